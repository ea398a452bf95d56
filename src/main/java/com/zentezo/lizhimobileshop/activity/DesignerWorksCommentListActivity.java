/*
 * Shows one parent comment of a work as a list header and pages through its replies from the
 * server, with pull-to-refresh, load-more, replying and liking. bindListeners reads parent_id and
 * works_id from the intent, then either loads page 0 directly or first requests a token when the
 * stored expiry has passed; the token reply then starts the load. Every request is sent with this
 * activity as its callback, and onSuccess and onError2 tell the replies apart by request code.
 * Paging state (pageIndex, noMoreData, comments) is shared between refreshComments, loadNextPage
 * and the 89/104 reply branches. Click handlers set the reply target fields (commentId,
 * replyUserId) before submitComment reads them. initView must run before bindListeners and
 * initData, because both use the views it looks up.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.CommentsAdapter;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.zentezo.lizhimobileshop.request.CommentsCollectRequest;
import com.zentezo.lizhimobileshop.request.PostCommentRequest;
import com.zentezo.lizhimobileshop.request.SecondCommentsRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.CommentsResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyAckResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyResponse2;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.model.CommentsModel;
import com.zentezo.lizhimobileshop.model.ParentCommentsModel;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class DesignerWorksCommentListActivity extends BaseActivity implements OnClickListener, ApiRequest.Callback {
    /**
     * True once a page came back short or empty; loadNextPage sends nothing while it is set, and
     * refreshComments clears it.
     */
    private boolean noMoreData;
    private View headerView;
    private Button sendButton;
    private EditText commentInput;
    /**
     * Zero-based page sent to the server as a string. refreshComments resets it to 0, loadNextPage
     * increments it before sending, and a failed 104 request steps it back.
     */
    private int pageIndex = 0;
    /**
     * Server-reported count, stored again on every successful first-page load.
     */
    private int totalCount;
    private String parentId;
    private String worksId;
    /**
     * Target comment for replies and for the header like. The shown code only ever sets it to the
     * parent comment's id.
     */
    private String commentId;
    /**
     * Reply target user. The header click sets it, and so does a row click. bindView also sets it
     * for every row it binds, so it holds whichever of these happened last.
     */
    private String replyUserId;
    /**
     * Trimmed input text. onClick sets it right before submitComment sends it.
     */
    private String replyContent;
    /**
     * Id of the reply row whose like icon was tapped, read by likeSecondComment.
     */
    private String likedCommentId;

    /**
     * Replaced on every first-page load and extended in place by each next page.
     */
    public List<CommentsModel> comments;
    /**
     * Null until the first successful page-0 response.
     */
    public ParentCommentsModel parentComment;
    private LinearLayout replyLayout;
    private LinearLayout emptyLayout;
    private ListView commentListView;
    private LinearLayout backLayout;
    private CommentsAdapter commentAdapter;
    private ImageView parentLikeImg;
    private PtrClassicFrameLayout refreshLayout;
    private MoreImageView parentHeadImg;
    private ImageView backButton6;
    private TextView parentContentTv;
    private TextView parentTimeTv;
    private TextView parentLikeTv;
    private TextView parentNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_works_comment_list);
        super.setupLayout();
    }

    /**
     * Without a stored ticket it hides the loading view and sends the user to login. Otherwise it
     * requests the given page under code 89, which onSuccess treats as a full reload. The
     * parameter shadows the field.
     */
    private void loadComments(final int pageIndex) {
        String ticket = SpUtils.getString(this, "ticket", null);
        if(TextUtils.isEmpty(ticket)) {
            hideLoading();
            gotoLogin();
            return;
        }
        Map<String, String> paramsV = new ApiParams().buildWorksParentParams(ticket, worksId,
                parentId, "" + pageIndex);
        SecondCommentsRequest secondComments =
                new SecondCommentsRequest(this, paramsV, 89);
        secondComments.setCallback(this);
        secondComments.send();
    }

    /**
     * Posts replyContent as a reply to commentId addressed to replyUserId, with the result under
     * code 109. Unlike loadComments, a missing ticket only returns and does not open login.
     */
    private void submitComment() {
        final String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            hideLoading();
            return;
        }
        final Map<String, String> paramsV = new ApiParams().buildCommentReplyParams(ticket,
                worksId, replyContent, commentId, replyUserId);
        PostCommentRequest secondCommentsR =
                new PostCommentRequest(this, paramsV, 109);
        secondCommentsR.setCallback(this);
        secondCommentsR.send();
    }

    /**
     * Likes the comment in commentId. The reply comes back under code 87, the same code used for
     * reply likes.
     */
    private void likeParentComment() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            hideLoading();
            return;
        }
        Map<String, String> paramsV = new ApiParams().buildCommentIdParams(ticket, commentId);
        CommentsCollectRequest secondCommentsCR =
                new CommentsCollectRequest(this, paramsV, 87);
        secondCommentsCR.setCallback(this);
        secondCommentsCR.send();
    }
    /**
     * Shares code 87 with likeParentComment, so onSuccess handles both the same way, including the
     * header icon update and the reload.
     */
    private void likeSecondComment() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            hideLoading();
            return;
        }
        Map<String, String> paramsV = new ApiParams().buildCommentIdParams(ticket, likedCommentId);
        CommentsCollectRequest secondCommentsCR =
                new CommentsCollectRequest(this, paramsV, 87);
        secondCommentsCR.setCallback(this);
        secondCommentsCR.send();
    }

    /**
     * For 89 it ends the pull-to-refresh. For 104 it ends load-more and steps pageIndex back, so a
     * failed page 2 leaves pageIndex at 1 and the next load-more asks for page 2 again. Other
     * codes only show the toast.
     */
    @Override
    public void onError2(VolleyError error, int requestId) {
        if (requestId == 89) {
            hideLoading();
            refreshLayout.refreshComplete();
        } else if(requestId == 104) {
            hideLoading();
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
        showToast(this, error.getMessage());
    }
    /**
     * Outcome of the last like request: true on result 1, false on result 0.
     */
    boolean parentLiked;

    @Override
    public void onSuccess(final BaseResponse response, int requestCode) {
        // 89: first page, 104: next page, 109: reply posted, 87: like toggled
        if (requestCode == 89) {
            // Result 1 replaces the list, the parent comment and the count. It also resets
            // commentId to the parent's id.
            CommentsResponse commentsR = (CommentsResponse) response;
            if (commentsR.result == 1) {
                comments = commentsR.comments;
                parentComment = commentsR.parentComment;
                totalCount = commentsR.count;
                commentId = parentComment.getComment_id();
                if (comments != null && comments.size() > 0) {
                    // The adapter is rebuilt on each first-page load. The header views are filled
                    // only inside this row binding, so they update whenever a row is bound and are
                    // not filled when the reply list is empty.
                    commentAdapter = new CommentsAdapter(this, comments,
                            R.layout.designer_works_comment_list_item) {

                        @Override
                        public void bindView(ViewHolder holder, final CommentsModel comment, int position, View convertView) {
                            replyUserId = comment.getUser_id();
                            holder.setText(R.id.designer_name_tv, comment.getUser_name());
                            holder.setText(R.id.designer_comment_desc_tv, comment.getContent());
                            holder.setText(R.id.designer_comment_like_tv, comment.getCollect_count());
                            holder.setText(R.id.designer_comment_time_tv, comment.getTime());
                            holder.setText(R.id.parent_name_tv, comment.getParent_user_name());
                            holder.setImageUrl(R.id.designer_head_mimgv, comment.getHead_pic());
                            // Tapping a reply row opens the reply box, focuses the input and
                            // toggles the soft keyboard. The reply then goes to that row's author
                            // under the parent comment. replyContent read here is overwritten when
                            // Send is pressed.
                            holder.setOnClickListener(R.id.comment_second_desc_ll, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    replyLayout.setVisibility(View.VISIBLE);

                                    commentInput.setFocusable(true);
                                    commentInput.setFocusableInTouchMode(true);
                                    commentInput.requestFocus();
                                    ((InputMethodManager) DesignerWorksCommentListActivity.this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                    commentId = parentComment.getComment_id();
                                    replyUserId = comment.getUser_id();
                                    replyContent = commentInput.getText().toString().trim();
                                }
                            });
                            holder.setOnClickListener(R.id.second_comment_like_img, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    likedCommentId = comment.getComment_id();
                                    likeSecondComment();
                                }
                            });
                            // The count is a string parsed to an int: "3" shows rounded_pre and
                            // "0" shows rounded_rectangle. A non-numeric count throws
                            // NumberFormatException.
                            if (Integer.parseInt(comment.getCollect_count()) > 0) {
                                ((ImageView)holder.findView(R.id.second_comment_like_img )).setImageResource(R.mipmap.rounded_pre);
                            } else {
                                ((ImageView)holder.findView(R.id.second_comment_like_img )).setImageResource(R.mipmap.rounded_rectangle);
                            }

                            // The parent's icon follows the same rule, using the parent's count.
                            if (Integer.parseInt(parentComment.getCollect_count()) > 0) {
                                parentLikeImg .setImageResource(R.mipmap.rounded_pre);
                            } else {
                                parentLikeImg .setImageResource(R.mipmap.rounded_rectangle);
                            }

                            // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded
                            // image rather than resized copies.
                            Glide.with(DesignerWorksCommentListActivity.this).load(parentComment.getHead_pic()).
                                    diskCacheStrategy( DiskCacheStrategy.SOURCE ).into(parentHeadImg);
                            parentContentTv.setText(parentComment.getContent());
                            parentTimeTv.setText(parentComment.getTime());
                            parentLikeTv.setText(parentComment.getCollect_count());
                            parentNameTv.setText(parentComment.getUser_name());
                        }
                    };

                    // A page at least as long as the response's size value means more may follow,
                    // so load-more stays on. A shorter page turns it off.
                    if (comments.size() >= commentsR.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    // The header was added in initView before this first setAdapter call.
                    commentListView.setAdapter(commentAdapter);
                    commentAdapter.setItems(comments);
                } else  {
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (commentAdapter != null) {
                        commentAdapter.setItems(null);
                    }
                }
                // Ends the pull-to-refresh spinner in both the filled and the empty case.
                refreshLayout.refreshComplete();
            } else if (commentsR.getResult() == 0) {
                refreshLayout.refreshComplete();
                showToast(this, commentsR.info);
            }
        } else if (requestCode == 104) {
            // Appends to the list and adapter built by an earlier page-0 load. A null or empty
            // page marks the end and disables load-more. The spinner is ended either way.
            List<CommentsModel> list = ((CommentsResponse) response).comments;
            if (list != null && list.size() > 0) {
                comments.addAll(list);
                commentAdapter.setItems(comments);
                commentAdapter.notifyDataSetChanged();

                noMoreData = false;
                refreshLayout.setLoadMoreEnable(true);
                refreshLayout.loadMoreComplete(true);
            } else {
                noMoreData = true;
                refreshLayout.setLoadMoreEnable(false);
                refreshLayout.loadMoreComplete(true);
            }
        } else if(requestCode == 109) {
            // On success it toggles the keyboard, hides the reply box, clears the input and
            // reloads from page 0 so the new reply shows. On result 0 it only hides the box and
            // shows the server message.
            ResultOnlyAckResponse res = (ResultOnlyAckResponse) response;
            if (res.getResult() == 1) {
                ((InputMethodManager)DesignerWorksCommentListActivity.this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                replyLayout .setVisibility(View.GONE);
                showToast(this, res.info);
                commentInput.setText("");

                refreshComments();
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
            } else if(res.getResult() == 0) {
                replyLayout .setVisibility(View.GONE);
                showToast(this, res.info);
            }
        } else if(requestCode == 1) {
            // Second step of the expired-token path in bindListeners: it saves the new token and
            // expiry, then loads page 0.
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                // This expiry is compared against the current time in seconds in bindListeners.
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                refreshComments();
            }
        } else if(requestCode == 87) {
            // Result 1 marks the header icon as liked. Both outcomes reload page 0, so counts and
            // icons come from the server again.
            ResultOnlyResponse2 res = (ResultOnlyResponse2) response;
            if (res.getResult() == 1) {
                parentLikeImg.setImageResource(R.mipmap.rounded_pre);
                parentLiked = true;
                showToast(this, res.info);
                refreshComments();
            } else if (res.getResult() == 0) {
                parentLiked = false;
                showToast(this, res.info);
                refreshComments();
            }
        }
    }

    /**
     * Same parameters as loadComments but code 104, so the reply is appended. A missing ticket
     * only returns and does not open login.
     */
    public void loadMoreComments(final int pageIndex) {
        String ticket = SpUtils.getString(this, "ticket", null);
        if(TextUtils.isEmpty(ticket)) {
            hideLoading();
            return;
        }
        Map<String, String> paramsV = new ApiParams().buildWorksParentParams(ticket, worksId, parentId, "" + pageIndex);
        SecondCommentsRequest secondCommentsR =
                new SecondCommentsRequest(this, paramsV, 104);
        secondCommentsR.setCallback(this);
        secondCommentsR.send();
    }

    @Override
    public void initView() {
        backButton6 = ((ImageView)findViewById(R.id.collete_iv_back));
        backLayout = ((LinearLayout)findViewById(R.id.coupon_back));
        // The header is inflated without a parent and added to the list below, before any adapter
        // is set.
        headerView = getLayoutInflater().inflate(R.layout.second_comments_header, null);
        parentLikeImg = ((ImageView) headerView.findViewById(R.id.seconde_like_img));
        parentHeadImg = ((MoreImageView) headerView .findViewById(R.id.parent_designer_head_mimgv));
        parentContentTv = ((TextView) headerView.findViewById(R.id.parent_designer_comment_desc_tv));
        parentTimeTv = ((TextView) headerView.findViewById(R.id.parent_designer_comment_time_tv));
        parentLikeTv = ((TextView) headerView.findViewById(R.id.parent_designer_comment_like_tv));
        parentNameTv = ((TextView) headerView.findViewById(R.id.parent_designer_name_tv));
        replyLayout = ((LinearLayout)findViewById(R.id.second_comment_ll));
        emptyLayout = ((LinearLayout)findViewById(R.id.second_comment_non_ll));
        commentInput = ((EditText)findViewById(R.id.designer_name_et));
        sendButton = ((Button)findViewById(R.id.works_second_comments_btn));
        commentListView = ((ListView)findViewById(R.id.second_comment_listv));
        refreshLayout = ((PtrClassicFrameLayout)findViewById(R.id.second_comment_view_frame));
        commentListView.addHeaderView(headerView);
    }

    @Override
    public void bindListeners() {
        // Both extras are null if the launching intent does not supply them, and they are sent as
        // they are in every page request.
        parentId = getIntent().getStringExtra("parent_id");
        worksId = getIntent().getStringExtra("works_id");

        // refresh the ticket first when it has expired
        Long expir_time = (Long) ConfigPrefs.getConfig(this, "expir_time",
                0L);
        // The expiry is in seconds, so the current time is divided by 1000. With the default of 0
        // (nothing stored) the token path is taken. An expiry of 1000 at a current time of 999 s
        // loads directly.
        if (expir_time > (System.currentTimeMillis() / 1000)) {
            refreshComments();
        } else {
            // The comment load is sent once the token reply arrives, so it reads the new ticket.
            refreshTicket();
        }

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

       // Pull-down restarts from page 0, and reaching the end of the list asks for the next page.
       refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshComments();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    public void initData() {
        // These clicks go to onClick, which switches on the view id.
        backButton6.setOnClickListener(this);
        parentLikeImg.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Tapping the header opens the reply box for a reply to the parent comment's author.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Before the first load parentComment is null, so replyUserId keeps its previous
                // value.
                if (parentComment != null) {
                    replyUserId = parentComment.getUser_id();
                }
                replyLayout.setVisibility(View.VISIBLE);
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();

                ((InputMethodManager) DesignerWorksCommentListActivity.this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Resets paging and reloads page 0. It runs on pull-down, after a token reply, after a posted
     * reply and after each like.
     */
    public void refreshComments() {
        pageIndex = 0;
        noMoreData = false;
        loadComments(pageIndex);
    }

    public void loadNextPage() {
        // Ignored after the last page. The index is incremented before sending, so after page 0
        // the request asks for page 1.
        if(!noMoreData) {
            pageIndex++;
            loadMoreComments(pageIndex);
        }
    }

    /**
     * The token response returns under request code 1, on which onSuccess loads the comments.
     */
    public void refreshTicket() {
        // Token request built from app credential parameters only, with no ticket needed.
        Map<String, String> paramsV = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenR =
                new TokenRequest(this, paramsV, 1);
        tokenR.setCallback(this);
        tokenR.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.collete_iv_back:
            finish();
            break;
        case R.id.works_second_comments_btn:
            // Input that is empty or only whitespace sends nothing.
            replyContent = commentInput.getText().toString().trim();
            if (!TextUtils.isEmpty(replyContent)) {
                submitComment();
            }
            break;
        case R.id.seconde_like_img:
            likeParentComment();
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics sessions need onPause and onResume reported in pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
