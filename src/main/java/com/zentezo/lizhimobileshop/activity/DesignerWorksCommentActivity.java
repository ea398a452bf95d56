/*
 * Shows the comments on one work in a pull-to-refresh list and lets the signed-in user post a
 * comment, reply to one or like one. Every server call is an ApiRequest whose callback is this
 * activity. The integer passed with each request (1 token, 84 first page, 86 new comment, 87 like,
 * 103 next page, 109 reply) is how onSuccess and onError2 tell responses apart. Paging state lives
 * in page and noMoreData, which refreshComments resets and loadMoreComments advances. Taps on list
 * rows set parentCommentId and replyUserId, and these decide whether submitComment posts a new
 * comment or a reply.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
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

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.CommentListAdapter;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.response.DesignerWorksCommentsResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyAckResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyResponse2;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.request.CommentListRequest;
import com.zentezo.lizhimobileshop.request.CommentsCollectRequest;
import com.zentezo.lizhimobileshop.request.PostCommentRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.model.DesignerWorksCommentModel;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;

import java.util.List;
import java.util.Map;

public class DesignerWorksCommentActivity extends BaseActivity implements OnClickListener, ApiRequest.Callback {
	private ImageView backButton5;
	private EditText commentInput;
	private Button submitButton;
	private int totalCount;
	/**
	 * Zero-based page of the last list request: 0 after a refresh, incremented before each
	 * load-more request.
	 */
	private int page = 0;
	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	private String worksId;
	// 点赞状态
	private boolean liked;
	public List<DesignerWorksCommentModel> comments;
	private LinearLayout emptyLayout, backLayout;
	private CommentListAdapter adapter;
	/**
	 * Set when a page comes back short or empty; it blocks loadMoreComments until refreshComments
	 * clears it.
	 */
	private boolean noMoreData;
	// 点赞或回复的评论ID
	private String parentCommentId;
	// 被回复评论的用户ID
	private String replyUserId;
	/**
	 * Trimmed input text sent by submitComment and replyToComment; re-read from the input box on
	 * each submit click.
	 */
	private String commentText;

	// 获取用户评论数据
	private void requestComments(int pageno) {
		// Without a stored ticket the list is not requested, and the login screen opens instead.
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		} else {
			Map<String, String> params = new ApiParams().buildWorksTicketPageParams("" + pageno, ticket, worksId);
			// Code 84 marks this as a first-page load for the callbacks.
			CommentListRequest request = new CommentListRequest(this, params, 84);
			request.setCallback(this);
			request.send();
		}

	}

	/**
	 * 对评论点赞
	 */

	private void likeComment() {
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			hideLoading();
		} else {
			// Sends whatever comment ID is in parentCommentId, so callers set it first.
			Map<String, String> params = new ApiParams().buildCommentIdParams(ticket, parentCommentId);
			CommentsCollectRequest request = new CommentsCollectRequest(this, params, 87);
			request.setCallback(this);
			request.send();
		}
	}

	// 回复评论
	private void replyToComment() {
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			hideLoading();
		} else {
			// submitComment only comes here when both reply IDs are non-null.
			Map<String, String> params = new ApiParams().buildCommentReplyParams(ticket, worksId, commentText, parentCommentId, replyUserId);
			PostCommentRequest request = new PostCommentRequest(this, params, 109);
			request.setCallback(this);
			request.send();
		}
	}

	@Override
	public void onError2(VolleyError error, int funcId) {
		// Only list requests get cleanup here. 84 ends the refresh indicator; 103 ends load more
		// and steps page back, so a failed page 3 leaves page at 2 and the next load more asks for
		// 3 again.
		if (funcId == 84) {
			hideLoading();
			refreshLayout.refreshComplete();
		} else if (funcId == 103) {
			hideLoading();
			refreshLayout.loadMoreComplete(true);
			page--;
		}
		// Every failure, including likes and posts, shows the error message.
		showToast(this, error.getMessage());
	}

	@Override
	public void onSuccess(BaseResponse response, int funcId) {
		if (funcId == 1) {
			TokenResponse tokenResponse = (TokenResponse) response;
			if (1 == tokenResponse.result) {
				TokenStore.saveToken(this, tokenResponse.token.getToken());
				// The expiry is saved under the key bindListeners checks, so a later launch skips
				// the token request while it is still in the future.
				ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
				refreshComments();
			}
		} else if (funcId == 84) {
			DesignerWorksCommentsResponse resp = (DesignerWorksCommentsResponse) response;
			if (resp.result == 1) {
				// A first-page response replaces the whole list and builds a new adapter, so rows
				// from earlier pages are dropped.
				comments = resp.comments;
				totalCount = resp.count;
				if (comments != null && comments.size() > 0) {

					adapter = new CommentListAdapter(this, comments, R.layout.designer_works_comment_item) {

						@Override
						public void bindView(ViewHolder holder, final DesignerWorksCommentModel model, int position, View convertView) {
							holder.setText(R.id.designer_name_tv, model.getUser_name());
							holder.setText(R.id.designer_comment_desc_tv, model.getContent());
							holder.setText(R.id.designer_comment_like_tv, model.getCollect_count());
							holder.setText(R.id.designer_comment_time_tv, model.getTime());
							holder.setImageUrl(R.id.designer_head_mimgv, model.getHead_pic());

							// Tapping a comment focuses the input and opens the keyboard, then
							// stores that comment and its author so the next submit becomes a
							// reply.
							holder.setOnClickListener(R.id.comment_designer_desc_ll, new OnClickListener() {

								@Override
								public void onClick(View v) {
									commentInput.setFocusable(true);
									commentInput.setFocusableInTouchMode(true);
									commentInput.requestFocus();
									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

									// Captures the text typed before the tap; the submit click
									// reads the box again and overwrites it.
									commentText = commentInput.getText().toString().trim();
									parentCommentId = model.getComment_id();
									replyUserId = model.getUser_id();
								}
							});

							holder.setOnClickListener(R.id.designer_like_img, new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Shares parentCommentId with the reply path, so if
									// replyUserId is still set from an earlier row tap, the next
									// submit replies to this comment's ID.
									parentCommentId = model.getComment_id();
									likeComment();

								}
							});
							// A reply count of "0" hides the thread link; otherwise the link opens
							// the replies for this comment and work.
							if (model.getComment_count().equals("0")) {
								holder.findView(R.id.dialogue_tv).setVisibility(View.GONE);
							} else {
								holder.findView(R.id.dialogue_tv).setVisibility(View.VISIBLE);
								holder.setOnClickListener(R.id.dialogue_tv, new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, DesignerWorksCommentListActivity.class);
										intent.putExtra("parent_id", model.getComment_id());
										intent.putExtra("works_id", model.getWorks_id());
										context.startActivity(intent);
									}
								});
							}
							// The pressed icon shows whenever collect_count parses to more than
							// zero, whoever gave the likes.
							if (Integer.parseInt(model.getCollect_count()) > 0) {
								((ImageView) holder.findView(R.id.designer_like_img)).setImageResource(R.mipmap.rounded_pre);
							} else {
								((ImageView) holder.findView(R.id.designer_like_img)).setImageResource(R.mipmap.rounded_rectangle);
							}

						}
					};
					// A full page keeps load more on: with resp.size 10, ten returned rows enable
					// it and seven disable it.
					if (comments.size() >= resp.size) {
						noMoreData = false;
						refreshLayout.setLoadMoreEnable(true);
					} else {
						noMoreData = true;
						refreshLayout.setLoadMoreEnable(false);
					}
					listView.setAdapter(adapter);
					adapter.setComments(comments);
				} else {// 无评论,评论数为0
					noMoreData = true;
					refreshLayout.setLoadMoreEnable(false);
					// Shown for an empty list; a successful new comment hides it again.
					emptyLayout.setVisibility(View.VISIBLE);
					if (adapter != null) {
						// Clears rows left over from an earlier refresh.
						adapter.setComments(null);
					}
				}
				// The refresh indicator is completed on result 1 here. On result 0 it is completed
				// after the toast is shown.
				refreshLayout.refreshComplete();
			} else if (resp.getResult() == 0) {// 获取信息错误
				String info = resp.info;
				showToast(this, info);
				refreshLayout.refreshComplete();
			}
		} else if (funcId == 86) {// 添加评论
			ResultOnlyAckResponse resp = (ResultOnlyAckResponse) response;
			if (resp.getResult() == 1) {
				String info = resp.info;
				showToast(this, info);
				commentInput.setText("");
				// Reloads from page 0 and resets paging so the list is rebuilt.
				refreshComments();
				emptyLayout.setVisibility(View.GONE);
			} else if (resp.getResult() == 0) {// 获取信息错误
				String info = resp.info;
				showToast(this, info);
			}
		} else if (funcId == 87) {// 对评论点赞
			ResultOnlyResponse2 resp = (ResultOnlyResponse2) response;
			if (resp.getResult() == 1) {
				// Both outcomes refresh the list so like counts redraw from the server; liked only
				// records the last result.
				liked = true;// 已点赞
				String info = resp.info;
				showToast(this, info);
				refreshComments();
			} else if (resp.getResult() == 0) {// 获取信息错误
				liked = false;// 已取消赞
				String info = resp.info;
				showToast(this, info);
				refreshComments();
			}
		} else if (funcId == 103) {
			DesignerWorksCommentsResponse resp = (DesignerWorksCommentsResponse) response;
			List<DesignerWorksCommentModel> comment = resp.comments;
			if (comment != null && comment.size() > 0) {
				// Appends the new rows to comments and hands the grown list back to the adapter.
				comments.addAll(comment);
				adapter.setComments(comments);
				adapter.notifyDataSetChanged();
				noMoreData = false;
				refreshLayout.setLoadMoreEnable(true);
				refreshLayout.loadMoreComplete(true);
			} else {
				// An empty page ends paging until the next refresh.
				noMoreData = true;
				refreshLayout.setLoadMoreEnable(false);
				refreshLayout.loadMoreComplete(true);
			}
			// The error toast comes after the load-more indicator is closed, which both branches
			// above do.
			if (resp.getResult() == 0) {
				String info = resp.info;
				showToast(this, info);
			}
		} else if (funcId == 109) {
			ResultOnlyAckResponse resp = (ResultOnlyAckResponse) response;
			if (resp.getResult() == 1) {
				String info = resp.info;
				showToast(this, info);
				commentInput.setText("");
				// Clearing the reply target makes the next submit a new top-level comment.
				parentCommentId = null;
				replyUserId = null;
				refreshComments();
				adapter.notifyDataSetChanged();
			} else if (resp.getResult() == 0) {// 获取信息错误
				String info = resp.info;
				showToast(this, info);
			}
		}
	}

	public void loadMoreComments(int pageno) {
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			hideLoading();
		} else {
			Map<String, String> params = new ApiParams().buildWorksTicketPageParams("" + pageno, ticket, worksId);
			CommentListRequest request = new CommentListRequest(this, params, 103);
			request.setCallback(this);
			request.send();
		}

	}

	@Override
	public void initView() {
		backButton5 = (ImageView) findViewById(R.id.collete_iv_back);
		backLayout = (LinearLayout) findViewById(R.id.coupon_back);
		commentInput = (EditText) findViewById(R.id.designer_name_et);
		submitButton = (Button) findViewById(R.id.works_comments_btn);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.comment_view_frame);
		listView = (ListView) findViewById(R.id.comment_listv);
		emptyLayout = (LinearLayout) findViewById(R.id.comment_non_ll);
	}

	@Override
	public void bindListeners() {
		// Read before any request, since every list, comment and reply request sends worksId.
		worksId = getIntent().getStringExtra("works_id");
		// 判断Token是否过期
		Long expir_time = (Long) ConfigPrefs.getConfig(this, "expir_time", (long) 0);
		// Expiry is stored in seconds, so the clock is converted. The default of 0 means a first
		// launch always fetches a token, and an expiry of 1000 against a current time of 1000 also
		// counts as expired.
		long curr_time = System.currentTimeMillis() / 1000;
		if (expir_time > curr_time) {// 未过期,加载数据
			refreshComments();
		} else {// 获取Token并加载数据
			// The comment request is sent once the new token has been saved.
			requestInitInfo();
		}
	}

	@Override
	public void initData() {
		backButton5.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		refreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 150);
		// 刷新
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshComments();
			}
		});
		// 加载更多评论
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				loadMoreComments();
			}
		});
	}

	/**
	 * 获取Token
	 */
	public void requestInitInfo() {
		Map<String, String> param = new ApiParams().buildAppCredentialsParams();
		TokenRequest request = new TokenRequest(this, param, 1);
		request.setCallback(this);
		request.send();

	}

	/**
	 * 刷新评论列表
	 */
	public void refreshComments() {
		page = 0;
		noMoreData = false;
		requestComments(page);
	}

	/**
	 * 加载更多评论
	 */
	public void loadMoreComments() {
		// Increments page before requesting; a failed request restores it in onError2.
		if (!noMoreData) {
			page++;
			loadMoreComments(page);
		}

	}

	/**
	 * 评论数据提交
	 */
	public void submitComment() {
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			hideLoading();
		} else {
			// A reply needs both fields set; otherwise the text is posted as a new comment with
			// code 86.
			if (parentCommentId != null && replyUserId != null) {
				replyToComment();
			} else {
				Map<String, String> params = new ApiParams().buildWorksContentParams(ticket, worksId, commentText);
				PostCommentRequest request = new PostCommentRequest(this, params, 86);
				request.setCallback(this);
				request.send();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.collete_iv_back:// 返回键
				finish();
				break;
			case R.id.works_comments_btn:// 评论提交按钮
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				// Trimmed so whitespace-only input counts as empty and shows the prompt instead of
				// posting.
				commentText = commentInput.getText().toString().trim();
				if (TextUtils.isEmpty(commentText)) {
					showToast(this, "你还没写评论哦");
				} else {
					submitComment();
				}
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_designer_works_comment);
		super.setupLayout();
	}
}
