/*
 * Lets the user rate, comment on and attach up to three pictures to each goods row of one order,
 * then send that row. bindListeners asks for the order's rows (request id 152), and
 * EvaluationAdapter shows them. Each row's picture grid opens the image picker, and
 * onActivityResult writes the picked paths back into that row's model. A row's submit button
 * copies its values into shared activity fields and gets a new token if the stored expiry has
 * passed. It then uploads any pictures, one request per picture, joins the returned paths and
 * posts the comment (id 43). All request results arrive in onSuccess or onError2 and are
 * dispatched by request id.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CommentGoodsRequest;
import com.zentezo.lizhimobileshop.request.CommentListRequest2;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.EvaluateOrderListResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyPostResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.model.EvaluatOrderListModel;
import com.zentezo.lizhimobileshop.model.imagejson;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.BitmapUtils;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.JsonUtils;
import com.zentezo.lizhimobileshop.utils.LoadingDialog;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.StarView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Acts as the callback for every ApiRequest it sends; the integer id given to each request chooses
 * the branch in onSuccess and onError2.
 */
public class EvaluationDetailActivity extends BaseActivity implements
        View.OnClickListener, ApiRequest.Callback {

    private LinearLayout backButton7;
    private LRecyclerView listView;
    public List<EvaluatOrderListModel> orderList;
    private EvaluationAdapter evaluationAdapter;
    private String ticket;
    private String goodsId;
    private String content;
    private int rank;
    private String specKeyName;
    /**
     * Picture paths of the row being edited or submitted; the grid click, the picker result and
     * the submit button each replace it, and the upload loop reads it.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Set by uploadImages to the last index of selectedImages; an upload reply is used only while
     * this still equals selectedImages.size() - 1.
     */
    private int lastImageIndex;
    private Intent pickIntent;
    private String imageUrl;
    private ImageGridAdapter imageAdapter;
    public List<Bitmap> bitmaps = new ArrayList<>();
    private String imagePath;
    /**
     * Comma-joined server paths of the uploaded pictures; it is reset before each upload round and
     * sent as the images field of the comment.
     */
    private String uploadedImages = "";
    /**
     * Uploads still waiting for a 200 reply; it is set to the picture count before the messages
     * are handled and lowered once per reply, so reaching zero triggers submitEvaluation.
     */
    private int pendingUploads;
    /**
     * Action value passed to buildOrderActParams when loading the order's rows.
     */
    private String commentType = "comment_list";
    private int rankScore = 5;
    NetworkBroadcastReceiver networkReceiver;
    private com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Allows one repeat token request after a result of 0; it is cleared again when a token is
     * obtained.
     */
    private boolean tokenRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar has to be turned off before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_evaluation);
        listView = (LRecyclerView) findViewById(R.id.evaluation_lr);
        backButton7 = (LinearLayout) findViewById(R.id.evaluation_back_btn);

        super.setupLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts one picture as the multipart field name, together with the ticket read by uploadImages
     * and the application's token; the reply is handled in the callbacks below, not returned.
     */
    public void uploadImage(File filename) {
        String goodName = getIntent().getStringExtra("goodsID");
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("name", filename);
            params.put("ticket", ticket);
            params.put("token", MobileApplication.getInstance().getToken());
        } catch (Exception e) {
            System.out.println("");
        }
        client.post("https://shop.example/newapp/api/order.php?act=upload_img", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    // Each 200 reply lowers the pending count, whether or not its path is then
                    // appended.
                    pendingUploads--;
                    Log.i("====onSuccess====", "");
                    if (lastImageIndex == selectedImages.size() - 1) {
                        String str = new String(bytes);
                        imageUrl = JsonUtils.fromJson(str, imagejson.class).getImg_url();
                        if (imageUrl != null) {
                            // Removes every double slash from the returned URL; for example, a
                            // value of //img/a.jpg becomes img/a.jpg.
                            imagePath = imageUrl.replace("//", "");
                        }
                        // Paths are joined in the order replies arrive: with three pictures the
                        // count goes 2, 1, 0, giving "a,", then "a,b,", and finally "a,b,c" with
                        // no trailing comma.
                        if (pendingUploads >= 1) {
                            uploadedImages = uploadedImages + imagePath + ",";
                        } else {
                            uploadedImages = uploadedImages + imagePath;
                        }
                        Log.i("====onSuccess====", str + "" + headers.toString() + bytes.toString());
                        // Only the reply that brings the count to zero sends the comment, so it
                        // goes out once per upload round.
                        if (pendingUploads < 1) {
                            submitEvaluation();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed upload hides the dialog and asks the user to retry; the count never
                // reaches zero in this round, so the comment is not sent.
                hideLoading();
                showToast(EvaluationDetailActivity.this, "图片上传失败，请重试");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Error id 110 starts listening for connectivity changes through NetworkBroadcastReceiver,
     * which onDestroy unregisters; every other error shows its message and closes the screen.
     */
    @Override
    public void onError2(VolleyError error, int id) {
        hideLoading();
        if (id == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        } else {
            showToast(this, error.getMessage());
            finish();
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int id) {
        // Id 1 is the token request from requestLogin. A good token is stored with its expiry
        // time, which the submit button later compares with the clock, and the waiting comment is
        // then sent.
        if (1 == id) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                sendEvaluation();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                requestLogin();
            }
        } else if (43 == id) {
            hideLoading();
            ResultOnlyPostResponse resultResponse = (ResultOnlyPostResponse) response;
            if (1 == resultResponse.result) {
                showToast(this, resultResponse.getInfo());
                finish();
            } else if (resultResponse.result == 0) {
                showToast(this, resultResponse.getInfo());
            }
        } else if (id == 152) {
            EvaluateOrderListResponse orderResponse = (EvaluateOrderListResponse) response;
            if (orderResponse.getResult() == 1) {
                orderList = orderResponse.evaluateList;
                evaluationAdapter.setItems(orderList);
            } else if (orderResponse.getResult() == 0) {
                showToast(this, orderResponse.getInfo());
            }
        }
    }

    @Override
    public void initView() {

    }

    /**
     * Sends the row request, then sets up the one-column list without pull-to-refresh; the id 152
     * reply fills evaluationAdapter through setItems.
     */
    @Override
    public void bindListeners() {
        loadComments();
        evaluationAdapter = new EvaluationAdapter(this);
        listView.setLayoutManager(new GridLayoutManager(this, 1));
        lRecyclerViewAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(evaluationAdapter);
        listView.setAdapter(lRecyclerViewAdapter);
        listView.setPullRefreshEnabled(false);
    }

    @Override
    public void initData() {
        backButton7.setOnClickListener(this);
    }


    /**
     * Sends the comment, uploading its pictures first when there are any.
     */
    private void sendEvaluation() {
        // A null or empty picture list goes straight to submission without any upload.
        if (selectedImages == null || selectedImages.size() < 1) {
            submitEvaluation();
        } else {
            uploadImages();
        }
    }

    /**
     * Requests a new token with the app credentials under id 1; onSuccess stores it and calls
     * sendEvaluation, so the comment goes out only after this reply.
     */
    public void requestLogin() {
        ApiParams apiParams = new ApiParams();
        Map<String, String> params = apiParams.buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(EvaluationDetailActivity.this, params, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * Shows a loading dialog that an outside touch does not close, then queues one handler message
     * per picture; hideLoading in the upload failure or the id 43 reply removes the dialog.
     */
    public void uploadImages() {
        loadingDialog = new LoadingDialog(this, "正在上传图片......");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        ticket = SpUtils.getString(this, "ticket", null);
        // With no saved ticket the user is not logged in, so the login prompt is shown instead of
        // uploading.
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            // Clears the results of any earlier round, so the joined path list holds only this
            // round's pictures.
            imageUrl = "";
            uploadedImages = "";
            for (int i = 0; i < selectedImages.size(); i++) {
                File filename = new File(selectedImages.get(i));
                if (filename != null) {
                    if (i == (selectedImages.size() - 1)) {
                        lastImageIndex = selectedImages.size() - 1;
                    }
                    // The count is set to the full picture total before any message is handled, so
                    // each reply counts down from that total.
                    pendingUploads = selectedImages.size();
                    Message message = new Message();
                    message.obj = filename;
                    message.what = 2;
                    // Uploads start through the handler rather than directly, so each one begins
                    // from the main thread's message queue after the current work returns.
                    handler.sendMessage(message);
                }
            }
        }
    }

    // Each picked image is posted here and uploaded one by one
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 2 is handled, and its obj must be the File to upload.
            switch (msg.what) {
                case 2:
                    File filename = (File) msg.obj;
                    uploadImage(filename);
                    break;
            }
        }
    };

    /**
     * Sends the comment for the row last captured by the submit button, reading goodsId, content,
     * rank, specKeyName and uploadedImages from the shared fields. The saved ticket goes in as the
     * token, and rank is sent as a decimal string, so 4 becomes "4".
     */
    public void submitEvaluation() {
        String token = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(token)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            String orderID = getIntent().getStringExtra("orderID");
            ApiParams params = new ApiParams();
            Map<String, String> buildCommentSubmitParams = params
                    .buildCommentSubmitParams(token, orderID, goodsId, content, uploadedImages, rank + "", specKeyName);
            CommentGoodsRequest request = new CommentGoodsRequest(
                    EvaluationDetailActivity.this, buildCommentSubmitParams, 43);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * Asks for the goods rows of the order whose id came in the starting intent; the reply arrives
     * as id 152.
     */
    public void loadComments() {
        String order_id = getIntent().getStringExtra("orderID");

        ApiParams params = new ApiParams();
        Map<String, String> buildCommentParams = params
                .buildOrderActParams(order_id, commentType);
        CommentListRequest2 request = new CommentListRequest2(this, buildCommentParams, 152);
        request.setCallback(this);
        request.send();
    }


    /**
     * Request code 2 is the image picker started from a row's add tile. Its result replaces that
     * row's pictures, and the row is found through the position saved under the postion key before
     * launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            selectedImages = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            int position = (int) ConfigPrefs.getConfig(this, "postion", 0);
            EvaluatOrderListModel model = orderList.get(position);
            model.setEvaluatImgs(selectedImages);
            // Rebinding the list rebuilds each row's grid adapter from its model, so the new
            // pictures appear.
            evaluationAdapter.setItems(orderList);
            // Each picture is also decoded into bitmaps, and imageAdapter (the grid adapter of the
            // last bound row) is notified; a picture that fails to load is only logged.
            for (int i = 0; i < selectedImages.size(); i++) {
                String imagePath = selectedImages.get(i);
                try {
                    Bitmap bmp = BitmapUtils.loadScaledBitmap(imagePath);
                    bitmaps.add(bmp);
                    imageAdapter.notifyDataSetChanged();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the goods rows. Each row gets its own picture grid and submit button and writes its
     * values into the activity's shared fields when used.
     */
    public class EvaluationAdapter extends RecyclerView.Adapter {
        private List<EvaluatOrderListModel> items;
        private LayoutInflater inflater;
        private Context context;

        public EvaluationAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Shows no rows until setItems has been called.
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public EvaluationViewHolder createItemHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluation_item, parent, false);
            return new EvaluationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((EvaluationViewHolder) holder, position);
        }


        public void bindItemHolder(final EvaluationViewHolder holder,
                                   final int position) {

            EvaluatOrderListModel orderInfo = items.get(position);
            String uri = orderInfo.getGoods_thumb();

            if (TextUtils.isEmpty(uri)) {
                uri = orderInfo.getGoods_thumb();
            }

            holder.nameView.setText(orderInfo.getGoods_name());
            holder.paramView.setText(orderInfo.getSpec_key_name());

            rankScore = holder.starView.getRank();
            holder.starView.selectStar((rankScore - 1));


            // A row without pictures gets an empty list, so its grid still shows the add tile;
            // either way the new adapter is also stored in imageAdapter, which therefore points at
            // the most recently bound row's grid.
            if (orderInfo.getEvaluatImgs() == null) {
                imageAdapter = new ImageGridAdapter(new ArrayList<String>());

            } else {
                imageAdapter = new ImageGridAdapter(orderInfo.getEvaluatImgs());
            }


            holder.imageGrid.setAdapter(imageAdapter);
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int gridPosition, long id) {
                    // This row's own pictures decide the add tile and the picker's first choice.
                    selectedImages = ((ImageGridAdapter) parent.getAdapter()).imagePaths;
                    // Only the tile whose index equals the picture count is the add tile; with
                    // three pictures there is none, since getCount stops at 3.
                    if (gridPosition == selectedImages.size()) {
                        pickIntent = new Intent(EvaluationDetailActivity.this, MultiImageSelectorActivity.class);
                        int hasWriteExternalStoragePermission = 0;
                        // Below Android M the value stays 0, which equals PERMISSION_GRANTED, so
                        // no runtime request is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                        List<String> permissions = new ArrayList<String>();
                        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                        // The picker's extras and the row are kept also when the permission is asked for first.
                        if (gridPosition == selectedImages.size()) {
                            pickIntent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                            // The picker allows at most three pictures, matching the grid's
                            // three-tile limit, and preselects the row's current ones.
                            pickIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 3);
                            pickIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                            if (selectedImages != null && selectedImages.size() > 0) {

                                pickIntent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedImages);
                            }
                            // Saves the row index in preferences under the key postion, so
                            // onActivityResult can find the row again.
                            ConfigPrefs.putConfig(EvaluationDetailActivity.this, "postion", position);
                        }
                        // When the permission is missing, the picker is started later from
                        // onRequestPermissionsResult, using the intent built above.
                        if (!permissions.isEmpty()) {
                            String[] params = permissions.toArray(new String[permissions.size()]);
                            android.support.v4.app.ActivityCompat.requestPermissions(EvaluationDetailActivity.this, params, 1);
                        } else {
                            if (gridPosition == selectedImages.size()) {
                                startActivityForResult(pickIntent, 2);
                            }
                        }
                    }
                }
            });


            Glide.with(this.context).load(uri).placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.picView);
            holder.submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Copies this row's values into activity fields, which submitEvaluation and
                    // the upload callbacks read later.
                    specKeyName = orderList.get(position).getSpec_key_name();
                    selectedImages = orderList.get(position).getEvaluatImgs();
                    goodsId = orderList.get(position).getGoods_id();
                    rank = holder.starView.getRank();
                    content = holder.suggestEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast(EvaluationDetailActivity.this, "评论不能为空！");
                    } else {
                        // The stored expiry is in seconds, so the clock is divided by 1000. With
                        // the default 0, or any expiry not after now (for example 100 against
                        // 200), a new token is requested first.
                        long expir_time = (long) ConfigPrefs.getConfig(EvaluationDetailActivity.this, "expir_time", 0l);
                        long systemTime = System.currentTimeMillis() / 1000;
                        if (expir_time > systemTime) {
                            sendEvaluation();
                        } else {
                            // The comment is sent once the new token has been saved.
                            requestLogin();
                        }
                    }
                }
            });
        }

        /**
         * Null becomes an empty list, so getCount and binding never see null items after a load.
         */
        public void setItems(List<EvaluatOrderListModel> items) {
            if (items == null) {
                this.items = new ArrayList<EvaluatOrderListModel>();
            } else {
                this.items = items;
            }
            // refreshes the list with the new items
            notifyDataSetChanged();
        }


        /**
         * Caches the row's views, looked up once for each inflated row.
         */
        public class EvaluationViewHolder extends RecyclerView.ViewHolder {
            public EvaluationViewHolder(View itemView) {
                super(itemView);
                picView = (ImageView) itemView.findViewById(R.id.evaluation_order_pic_imgv);
                nameView = (TextView) itemView.findViewById(R.id.evaluation_order_name_txtv);
                paramView = (TextView) itemView.findViewById(R.id.evaluation_order_paramter_txtv);
                submitButton = (Button) itemView.findViewById(R.id.submit_btn);
                starView = (StarView) itemView.findViewById(R.id.evaluation_commet_star_num);
                suggestEdit = (EditText) itemView.findViewById(R.id.evaluation_user_suggest_et);
                imageGrid = (GridView) itemView.findViewById(R.id.evaluation_gv);
            }

            ImageView picView;
            TextView nameView;
            TextView paramView;
            StarView starView;
            EditText suggestEdit;
            Button submitButton;
            GridView imageGrid;
        }
    }

    /**
     * 图片适配器
     */
    public class ImageGridAdapter extends BaseAdapter {
        private int selectedIndex = -1;
        /**
         * Paths of the row's pictures; the grid click handler reads this directly to learn the
         * picture count.
         */
        private ArrayList<String> imagePaths = new ArrayList<String>();

        /**
         * The list passed in must be an ArrayList, or the cast throws ClassCastException; the same
         * list is kept, so changes to the model's list show here.
         */
        public ImageGridAdapter(List<String> list) {
            imagePaths = (ArrayList<String>) list;
        }

        @Override
        public int getCount() {
            // One extra tile is shown for the add button until three pictures are chosen: 0 paths
            // give 1 tile, 2 give 3, and 3 give exactly 3 with no add tile.
            if (imagePaths.size() != 3) {
                return imagePaths.size() + 1;
            }
            return 3;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new tile view is inflated on every call without using convertView, and each
            // picture is decoded from disk every time it is drawn.
            LinearLayout layout = (LinearLayout) View.inflate(EvaluationDetailActivity.this, R.layout.item_grid_repairs, null);
            ImageView delImage = (ImageView) layout.findViewById(R.id.iv_delimage);
            SimpleDraweeView image = (SimpleDraweeView) layout.findViewById(R.id.iv_gridview);
            // The tile after the last picture shows the add icon; the delete icon is hidden on
            // every tile.
            if (position == imagePaths.size()) {
                image.setImageDrawable(getResources().getDrawable(R.mipmap.add_comment));
                delImage.setVisibility(View.GONE);
                if (position == 3) {
                    image.setVisibility(View.GONE);
                }
            } else {
                delImage.setVisibility(View.GONE);
                File file = new File(imagePaths.get(position));
                String imgpath = file.getAbsolutePath();
                Bitmap bitmap = null;
                try {
                    // A picture that cannot be decoded is logged, and its tile is left without an
                    // image.
                    bitmap = BitmapUtils.loadScaledBitmap(imgpath);
                    image.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return layout;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluation_back_btn:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver only when onError2 has registered one.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the storage permission asked for by the grid click; a grant starts the
        // prepared picker intent, and a denial does nothing.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(pickIntent, 2);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    }
                }

                break;
            default:
                break;
        }
    }
}
