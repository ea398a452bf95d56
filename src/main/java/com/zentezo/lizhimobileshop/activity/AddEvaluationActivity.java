/*
 * Lets a signed-in user add a follow-up comment, with up to three pictures, to goods from one
 * order, and shows the comments already posted. loadOrderList fetches the order's goods and their
 * comments, and ProductCommentAdapter shows one row per item. A row's submit button fills the
 * shared fields goodsId, specName, rank and commentText, then goes through sendEvaluation, which
 * refreshes the token first when its stored expiry has passed. With pictures, each file is queued
 * through uploadHandler to uploadImage, whose callbacks count pendingUploads down and build the
 * comma-separated uploadedImages before submitEvaluation posts the comment. Request codes 150, 43
 * and 1 route the order list, the comment submit and the token refresh through onSuccess.
 */
package com.zentezo.lizhimobileshop.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.AddEvaluatOrderListModel;
import com.zentezo.lizhimobileshop.model.CommentsBean;
import com.zentezo.lizhimobileshop.model.imagejson;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CommentGoodsRequest;
import com.zentezo.lizhimobileshop.request.OrderListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.OrderCommentsResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyPostResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.BitmapUtils;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.DateUtils;
import com.zentezo.lizhimobileshop.utils.JsonUtils;
import com.zentezo.lizhimobileshop.utils.LoadingDialog;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.RoundCornersImageView;
import com.zentezo.lizhimobileshop.view.StarView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 添加评论页面
 */
public class AddEvaluationActivity extends BaseActivity implements ApiRequest.Callback {

    /**
     * Index of the last picture in the batch, set by submitWithImages; upload callbacks compare it
     * with selectedImages to decide whether to record the returned URL.
     */
    private int imageIndex;
    private LinearLayout backBtn;
    private LRecyclerView recyclerView;
    private ProductCommentAdapter commentAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    private NetworkBroadcastReceiver networkReceiver;
    /**
     * Local file paths chosen in the picker; replaced as a whole on each picker result and passed
     * back to the picker as its default selection.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ImageSelectAdapter imageSelectAdapter;
    public List<AddEvaluatOrderListModel> orderList;
    public List<CommentsBean> commentList;
    private Intent pickIntent;//挑选图片的Intent
    /**
     * Scaled bitmaps decoded from each picker result; items are only ever added here.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Login ticket read in submitWithImages and sent with every image upload.
     */
    private String ticket;
    private String commentText;
    private String imageUrl;
    private String specName;
    private String goodsId;
    private String uploadedUrl;
    /**
     * Comma-separated list of uploaded image URLs sent with the comment; reset to empty before
     * each batch.
     */
    private String uploadedImages = "";
    /**
     * Uploads still outstanding in the current batch; set to the batch size when queued and
     * decremented by each HTTP 200 reply, so it reaches 0 only after every upload has succeeded.
     */
    private int pendingUploads;
    /**
     * Star rank taken from the row's StarView when submit is tapped; sent as a string.
     */
    private int rank;

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Any failing request clears the loading dialog first.
        hideLoading();
        // For request code 110 the screen stays open and listens for connectivity changes; any
        // other failure shows the error text and closes the screen.
        if (requestCode == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        } else {
            showToast(AddEvaluationActivity.this, error.getMessage());
            finish();
        }
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, int requestCode) {
        // Order list reply: result 1 stores the goods and comments and rebinds the rows, result 0
        // shows the server's message, and any other result changes nothing.
        if (requestCode == 150) {
            OrderCommentsResponse response = (OrderCommentsResponse) baseResponse;
            if (response.getResult()==1) {
                orderList = response.goodsList;
                commentList = response.comments;
                commentAdapter.setOrders(orderList);
            } else {
                if (response.getResult()==0) {
                    showToast(AddEvaluationActivity.this, response.getInfo());
                }
            }
        } else if (43 == requestCode) {
            // Comment submit reply: on result 1 the message is shown and the screen closes; on
            // result 0 the message is shown and the user can edit and retry.
            hideLoading();
            ResultOnlyPostResponse resultOnlyPostResponse = (ResultOnlyPostResponse) baseResponse;
            if (1 == resultOnlyPostResponse.result) {
                showToast(AddEvaluationActivity.this, resultOnlyPostResponse.getInfo());
                finish();
            } else if (resultOnlyPostResponse.result == 0) {
                showToast(AddEvaluationActivity.this, resultOnlyPostResponse.getInfo());
            }
        } else if (1 == requestCode) {
            // Token refresh reply: when result is not 1, nothing is stored and the comment is not
            // sent.
            TokenResponse tokenResponse = (TokenResponse) baseResponse;
            if (1 == tokenResponse.result) {
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                sendEvaluation();
            }
        }
    }

    /**
     * Handler built by the activity on the main thread, so each queued upload starts from the main
     * looper; message what 2 carries the File to upload and other codes are ignored.
     */
    public Handler uploadHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 2:
                    File imgFile = (File) msg.obj;
                    uploadImage(imgFile);
                    break;
                default:
                    break;
            }
        }

        ;
    };

   /**
    * Posts one image file as the multipart field "name" together with the ticket and token, and
    * folds the reply into uploadedImages. A failure for any file shows a retry toast and leaves
    * pendingUploads above zero, so the comment is not submitted until submitWithImages runs the
    * whole batch again.
    */
   public  void uploadImage(File file){
        getIntent().getStringExtra("goodsID");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("name", file);
            params.put("ticket", ticket);
            params.put("token", MobileApplication.getInstance().getToken());

        } catch (Exception e) {
            System.out.println("");
        }

        client.post("https://www.shop.example/newapp/api/order.php?act=upload_img", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int reponseCode, Header[] headers,byte[] response) {

                // Only HTTP 200 counts as done; other success codes leave pendingUploads
                // unchanged.
                if (reponseCode == 200) {
                    --pendingUploads;
                    Log.i("====onSuccess====", "" + "");
                    // imageIndex was set to the last index when the batch was queued, so this
                    // passes as long as selectedImages has not been replaced since.
                    if (imageIndex == selectedImages.size() - 1) {
                        String s = new String(response);
                        // The reply body is JSON parsed into imagejson, whose img_url is the
                        // stored image's address.
                        imagejson bean = JsonUtils.fromJson(s, imagejson.class);
                        imageUrl = bean.getImg_url();
                        if (imageUrl != null) {
                            // replace removes every "//" in the URL, not just the first one.
                            uploadedUrl = imageUrl.replace("//", "");
                        }
                        // Separator rule, worked for three files: replies leave pendingUploads at
                        // 2, 1 and 0, so uploadedImages grows to "a," then "a,b," then "a,b,c",
                        // with no trailing comma.
                        if (pendingUploads >= 1) {
                            uploadedImages = uploadedImages + uploadedUrl + ",";
                        } else {
                            uploadedImages = uploadedImages + uploadedUrl;
                        }
                        Log.i("====onSuccess====", s + "" + headers.toString() + response.toString());
                        // The comment is posted once, when the final outstanding upload has been
                        // recorded.
                        if (pendingUploads < 1) {
                            submitEvaluation();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable throwable) {
                // The dialog shown by submitWithImages is closed so the user can tap submit again.
                hideLoading();
                showToast(AddEvaluationActivity.this, "图片上传失败，请重试");
                throwable.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_evaluation);
        super.setupLayout();
    }

    @Override
    public void initView() {
        backBtn = (LinearLayout) findViewById(R.id.add_evaluation_back_btn);
        recyclerView = (LRecyclerView) findViewById(R.id.add_evaluation_lr);
    }

    @Override
    public void bindListeners() {
        // The order list request is sent before commentAdapter exists. Its reply is delivered
        // later, after this method has created the adapter that onSuccess passes the goods to.
        loadOrderList();
        commentAdapter = new ProductCommentAdapter(this);
        // A one-column grid lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // LRecyclerViewAdapter wraps the row adapter for LRecyclerView; pull-to-refresh is turned
        // off because the list is loaded once.
        recyclerAdapter = new LRecyclerViewAdapter(commentAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setPullRefreshEnabled(false);

    }

    @Override
    public void initData() {
        // The back button just closes the screen.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public  void submitWithImages(){
        // Queues every selected picture for upload behind a loading dialog that a tap outside
        // cannot dismiss; without a ticket the user is sent to log in instead.
        loadingDialog = new LoadingDialog(this, "正在上传图片......");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        ticket = SpUtils.getString(this, "ticket", null);
        if(TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else {
            // Both are cleared so URLs from an earlier batch that failed are not sent again.
            imageUrl = "";
            uploadedImages = "";
            for (int i = 0; i < selectedImages.size(); i++) {
                String path = selectedImages.get(i);
                File file = new File(path);
                if (file != null) {
                    if (i == selectedImages.size() - 1) {
                        imageIndex = selectedImages.size() - 1;
                    }
                    // Queued messages are handled only after this method returns on the main
                    // looper, so the count is in place before the first upload starts.
                    pendingUploads = selectedImages.size();
                    Message msg = new Message();
                    msg.obj = file;
                    msg.what = 2;
                    uploadHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Fetches the goods and comments of the order named by the "orderID" extra under request code
     * 150; without a saved ticket the user is sent to log in.
     */
    public void loadOrderList() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            String orderID = getIntent().getStringExtra("orderID");
            Map<String, String> params = new ApiParams().buildOrderTicketParams(orderID, ticket);
            OrderListRequest request = new OrderListRequest(this, params, 150);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * Posts the comment for the row submitted last under request code 43. It uses the shared
     * fields filled by that row's submit button and the image list built by uploadImage.
     */
    public void submitEvaluation() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            String orderId = getIntent().getStringExtra("orderID");
            // rank is sent as its decimal string, so 4 becomes "4".
            Map<String, String> params = new ApiParams().buildCommentSubmitParams(ticket,orderId, goodsId, commentText, uploadedImages, rank + "", specName);
            CommentGoodsRequest request = new CommentGoodsRequest(this, params, 43);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * Sends the comment, uploading its pictures first when there are any.
     */
    private void sendEvaluation() {
        // With no pictures the comment goes straight to the server; otherwise it waits for the
        // uploads.
        if (selectedImages == null || selectedImages.size() < 1) {
            submitEvaluation();
        } else {
            submitWithImages();
        }
    }

    public void requestRefreshTicket() {
        // Asks for a new app token under request code 1; onSuccess stores it and then sends the
        // comment.
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest refreshTicket = new TokenRequest(this, params, 1);
        refreshTicket.setCallback(this);
        refreshTicket.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据请求码和结果码区分不同来源的数据
        switch (requestCode) {
            // Code 2 is the picker launched from a row's add tile.
            case 2:
                if (resultCode == RESULT_OK) {
                    // The picker was given the previous selection as its default, so its result is
                    // the whole new selection, not an addition to it.
                    selectedImages = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // The row that opened the picker, saved under "addpostion" before launching; 0
                    // when nothing was saved.
                    int position = (int) ConfigPrefs.getConfig(this, "addpostion", 0);
                    List<CommentsBean> comments = orderList.get(position).getCommentsList();
                    // A row that came without its first comment holds only the add-on's slot; the pictures get their own.
                    if (comments.size() < 2) {
                        comments.add(new CommentsBean());
                    }
                    // The follow-up comment at index 1 holds the picked paths, and setOrders
                    // rebinds the rows so the grid shows them.
                    comments.get(1).setImg(selectedImages);
                    commentAdapter.setOrders(orderList);

                    // Each pick is also decoded into bitmaps, and a file that cannot be read is
                    // logged and skipped; imageSelectAdapter here is the adapter of the row bound
                    // most recently.
                    for (int i = 0; i < selectedImages.size(); i++) {
                        String imagePath = selectedImages.get(i);
                        try {
                            Bitmap bitmap = BitmapUtils.loadScaledBitmap(imagePath);
                            bitmaps.add(bitmap);
                            imageSelectAdapter.notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the MobclickAgent analytics session for this screen while it is paused.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 is the storage permission asked for from the add tile. On a grant the picker
        // opens with the pickIntent already filled in; on a denial nothing happens.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(pickIntent, 2);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the MobclickAgent analytics session for this screen.
        MobclickAgent.onResume(this);
    }

    /**
     * Binds one row per ordered item: the product, the first comment with its stars and pictures,
     * and either an editor for a follow-up comment or the follow-up already posted.
     */
    public class ProductCommentAdapter extends RecyclerView.Adapter<ProductCommentAdapter.CommentViewHolder> {

        @Override
        public int getItemCount() {
            // Until setOrders is first called there are no rows.
            return this.orders == null ? 0 : this.orders.size();
        }

        private Context context;
        private LayoutInflater inflater;
        private List<AddEvaluatOrderListModel> orders;

        public ProductCommentAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps a reference to the given list, not a copy, so changes that onActivityResult makes
         * to orderList show on the next rebind; null becomes an empty list.
         */
        public void setOrders(List<AddEvaluatOrderListModel> orders) {
            if (orders == null) {
                this.orders = new ArrayList<AddEvaluatOrderListModel>();
            } else {
                this.orders = orders;
            }
            notifyDataSetChanged();
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
            // attachToRoot must be false, because RecyclerView attaches the row view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_evaluation_item, parent, false);
            return new CommentViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            bindHolder((CommentViewHolder) holder, position);
        }

        public void bindHolder(final CommentViewHolder holder, final int position) {
            final AddEvaluatOrderListModel model = orders.get(position);
            List<CommentsBean> commentList = model.getCommentsList();
            // is_comment "1" means the item can still take a follow-up comment, so the editor and
            // a picture grid with an add tile are shown.
            if ("1".equals(model.getIs_comment())) {
                // Pictures come from the follow-up at index 1 when the list has one; otherwise the
                // grid starts empty with just the add tile.
                if (commentList.size() > 1) {
                    if (commentList.get(1).getImg() != null) {
                        // imageSelectAdapter is overwritten for each editing row bound, so it
                        // holds the adapter of the editing row bound most recently.
                        imageSelectAdapter = new ImageSelectAdapter(commentList.get(1).getImg());
                    } else {
                        imageSelectAdapter = new ImageSelectAdapter(new ArrayList<String>());
                    }
                    holder.imageGrid.setAdapter(imageSelectAdapter);
                } else {
                    imageSelectAdapter = new ImageSelectAdapter(new ArrayList<String>());
                    holder.imageGrid.setAdapter(imageSelectAdapter);
                }
                holder.addEvalLayout.setVisibility(View.VISIBLE);
                holder.timeTwoLayout.setVisibility(View.GONE);
                holder.suggestEdit.setVisibility(View.VISIBLE);
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id1) {
                        // The tile just after the selected pictures is the add tile; taps on
                        // picture tiles do nothing.
                        if (position1 == selectedImages.size()) {

                            pickIntent = new Intent(AddEvaluationActivity.this, MultiImageSelectorActivity.class);
                            //判断是否有读取内存卡的权限
                            int storagePermission = 0;
                            // Runtime permissions exist only from API 23. Below that,
                            // storagePermission stays 0, which equals PERMISSION_GRANTED, so no
                            // permission request is made.
                            if (Build.VERSION.SDK_INT >= 23) {
                                storagePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }

                            List<String> permissionList = new ArrayList<>();
                            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                            // The picker's extras and the row are kept also when the permission is asked for first.
                            if (position1 == selectedImages.size()) {
                                // 添加图片
                                // 是否显示拍摄图片
                                pickIntent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                // 最大可选择图片数量
                                pickIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 3);
                                // 选择模式
                                pickIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                                // 默认选择
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    pickIntent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedImages);
                                }
                                // The row's position is saved so onActivityResult can attach the
                                // picked paths to that row.
                                ConfigPrefs.putConfig(AddEvaluationActivity.this, "addpostion", position);
                            }

                            // If the permission is missing, request code 1 asks for it and
                            // onRequestPermissionsResult then opens the picker; otherwise the
                            // picker opens directly with request code 2.
                            if (!permissionList.isEmpty()) {
                                ActivityCompat.requestPermissions(AddEvaluationActivity.this, permissionList.toArray(new String[permissionList.size()]), 1);
                            } else {
                                if (position1 == selectedImages.size()) {
                                    startActivityForResult(pickIntent, 2);
                                }
                            }
                        }
                    }
                });
            } else if ("2".equals(model.getIs_comment())) {
                // is_comment "2" means the follow-up is already posted, so the editor is hidden
                // and the follow-up's text, time and pictures are shown read-only; this branch
                // needs at least two entries in the comments list.
                holder.addEvalLayout.setVisibility(View.GONE);
                holder.timeTwoLayout.setVisibility(View.VISIBLE);
                holder.suggestEdit.setVisibility(View.GONE);
                holder.commentContentTwo.setText(commentList.get(1).getContent());
                // A time is skipped when it is empty or is the literal text "null".
                if (!TextUtils.isEmpty(commentList.get(1).getAdd_time())&&!commentList.get(1).getAdd_time().equals("null")) {
                    holder.commentTimeTwo.setText(DateUtils.timestampToDateTime(commentList.get(1).getAdd_time()));
                }
                if (model.getCommentsList().get(1).getImg() != null && model.getCommentsList().get(1).getImg().size() > 0) {
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    ImagePreviewAdapter imagePreviewAdapter2 = new ImagePreviewAdapter((model.getCommentsList().get(1).getImg()));
                    holder.imageGrid.setAdapter(imagePreviewAdapter2);
                } else {
                    holder.imageGrid.setVisibility(View.GONE);
                }
            }
            // Every row shows the first comment's pictures; the grid is hidden when there are
            // none.
            if (model.getCommentsList().get(0).getImg() != null && model.getCommentsList().get(0).getImg().size() > 0) {
                holder.firstImageGrid.setVisibility(View.VISIBLE);
                ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(model.getCommentsList().get(0).getImg());
                holder.firstImageGrid.setAdapter(imagePreviewAdapter);
            } else {
                holder.firstImageGrid.setVisibility(View.GONE);
            }
            holder.commentContent.setText(commentList.get(0).getContent());
            if (!TextUtils.isEmpty(commentList.get(0).getAdd_time())&&!commentList.get(0).getAdd_time().equals("null")) {
                holder.commentTime.setText(DateUtils.timestampToDateTime(commentList.get(0).getAdd_time()));
            }
            if (!TextUtils.isEmpty(commentList.get(0).getDeliver_rank())) {
                // deliver_rank is 1-based while selectStar takes a 0-based index, so "5" selects
                // star 4; a non-numeric value throws NumberFormatException.
                holder.starView.selectStar(Integer.parseInt(commentList.get(0).getDeliver_rank()) - 1);
            }
            holder.starView.setIsResponseClickListener(false);
            holder.productName.setText(model.getGoods_name());
            holder.specText.setText(model.getSpec_key_name());
            // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and the placeholder
            // shows until it loads.
            Glide.with(context).load(model.getGoods_thumb()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.productImage);
            // The click copies this row's goods, spec, rank and text into the activity's shared
            // fields, so the next submit and the upload callbacks describe this row.
            holder.submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    specName = model.getSpec_key_name();
                    goodsId = model.getGoods_id();
                    rank = holder.starView.getRank();
                    commentText = holder.suggestEdit.getText().toString().trim();
                    // The text is trimmed first, so input made only of whitespace counts as empty.
                    if (TextUtils.isEmpty(commentText)) {
                        showToast(AddEvaluationActivity.this, "评论不能为空！");
                    } else {
                        // The stored expiry is in seconds and is compared with the current time in
                        // seconds. With no stored value it is 0, so the first submit refreshes the
                        // token. Worked: with expiry 1000 and now at 999 s the comment is sent at
                        // once; at 1000 s or later the token is refreshed first.
                        long expire = (long) ConfigPrefs.getConfig(AddEvaluationActivity.this,"expir_time",0L);
                        if(expire>(System.currentTimeMillis()/1000)){
                            sendEvaluation();
                        }else{
                            // The comment is sent once the new token has been saved.
                            requestRefreshTicket();
                        }
                    }
                }
            });

        }

        /**
         * Looks up each row's views once, when the row view is inflated.
         */
        public class CommentViewHolder extends RecyclerView.ViewHolder {
            RoundCornersImageView productImage;
            TextView productName;
            TextView specText;
            TextView commentContent;
            TextView commentTime;
            TextView commentTimeTwo;
            TextView commentContentTwo;
            GridView firstImageGrid;
            RelativeLayout timeTwoLayout;
            LinearLayout addEvalLayout;
            StarView starView;
            Button submitBtn;
            EditText suggestEdit;
            GridView imageGrid;

            public CommentViewHolder(View itemView) {
                super(itemView);
                productImage = (RoundCornersImageView) itemView.findViewById(R.id.order_pic_imgv);
                productName = (TextView) itemView.findViewById(R.id.order_name_txtv);
                specText = (TextView) itemView.findViewById(R.id.order_paramter_txtv);
                commentContent = (TextView) itemView.findViewById(R.id.comment_content_txtv);
                commentTime = (TextView) itemView.findViewById(R.id.comment_time_tv);
                commentTimeTwo = (TextView) itemView.findViewById(R.id.comment_time_two);
                commentContentTwo = (TextView) itemView.findViewById(R.id.comment_content_two);
                firstImageGrid = (GridView) itemView.findViewById(R.id.comment_product_scrollv);
                timeTwoLayout = (RelativeLayout) itemView.findViewById(R.id.comment_time_two_rl);
                addEvalLayout = (LinearLayout) itemView.findViewById(R.id.add_evaluation_rl);
                starView = (StarView) itemView.findViewById(R.id.commet_star_num);
                submitBtn = (Button) itemView.findViewById(R.id.submi_btn);
                suggestEdit = (EditText) itemView.findViewById(R.id.user_suggest_et);
                imageGrid = (GridView) itemView.findViewById(R.id.add_evaluation_gv);
            }

        }
    }

    /**
     * Shows remote picture URLs of posted comments read-only, with the delete icon hidden.
     */
    public class ImagePreviewAdapter extends BaseAdapter {
        private ArrayList<String> images = new ArrayList<>();

        public ImagePreviewAdapter(List<String> images) {
            // The list is cast to ArrayList, so callers must pass an ArrayList or a
            // ClassCastException is thrown.
            this.images = (ArrayList<String>) images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers get no item object, and ids are just the positions.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call; convertView is not reused.
            LinearLayout layout1 = (LinearLayout) View.inflate(AddEvaluationActivity.this, R.layout.item_grid_repairs, null);
            ImageView iv_delimage = (ImageView) layout1.findViewById(R.id.iv_delimage);
            SimpleDraweeView iv_gridview = (SimpleDraweeView) layout1.findViewById(R.id.iv_gridview);
            iv_delimage.setVisibility(View.GONE);
            Glide.with(AddEvaluationActivity.this).load(images.get(position)).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_gridview);

            return layout1;
        }
    }

    /**
     * Shows the locally picked pictures followed by an add tile, with at most three tiles.
     */
    public class ImageSelectAdapter extends BaseAdapter {
        private ArrayList<String> images = new ArrayList<>();

        public ImageSelectAdapter(List<String> images) {
            // As with the preview adapter, the list must be an ArrayList for this cast to succeed.
            this.images = (ArrayList<String>) images;
        }

        @Override
        public int getCount() {
            // Worked counts: 0 pictures give 1 tile (add only), 2 pictures give 3 tiles (two
            // pictures and add), and 3 pictures give 3 tiles with no add tile.
            return images.size() != 3 ? images.size() + 1 : 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout layout1 = (LinearLayout) View.inflate(AddEvaluationActivity.this, R.layout.item_grid_repairs, null);
            ImageView iv_delimage = (ImageView) layout1.findViewById(R.id.iv_delimage);
            SimpleDraweeView iv_gridview = (SimpleDraweeView) layout1.findViewById(R.id.iv_gridview);
            // The tile at index images.size() is the add tile, drawn with the selector drawable.
            if (position == images.size()) {
                iv_gridview.setImageDrawable(getResources().getDrawable(R.drawable.addimage_selector));
                iv_delimage.setVisibility(View.GONE);
                if (position == 3) {
                    iv_gridview.setVisibility(View.GONE);
                }
            } else {
                iv_delimage.setVisibility(View.GONE);
                String filepath = new File(images.get(position)).getAbsolutePath();
                try {
                    // Each picture is decoded at reduced size from its file path on every call; a
                    // file that fails to decode leaves the tile blank and logs the error.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(filepath);
                    iv_gridview.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return layout1;
        }

    }

}
