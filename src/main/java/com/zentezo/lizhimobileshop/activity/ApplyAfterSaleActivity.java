/*
 * Lets a user apply for a return or an exchange of one order item. It reads the item from the
 * launching intent, shows it with a count stepper and total, lets up to three pictures be picked,
 * and submits the application. Submitting first checks the stored token expiry; if it has passed,
 * refreshToken runs and the token branch of onSuccess resumes the send through sendApplication.
 * With pictures, each path is posted to uploadHandler, which calls uploadImage; the returned
 * addresses are joined into imageIds, and submitApplication runs only after the last reply. Every
 * API reply returns to onSuccess or onError2, which tell requests apart by index: 1 for the token,
 * 34 for the application and 36 for a price reply.
 */
package com.zentezo.lizhimobileshop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BackGoodsRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.PriceResponse;
import com.zentezo.lizhimobileshop.response.ResultResponse2;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.model.imagejson;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.BitmapUtils;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.JsonUtils;
import com.zentezo.lizhimobileshop.utils.LoadingDialog;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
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
 * The activity is both the click listener for its buttons and the callback for the ApiRequest
 * objects it sends, so every server reply lands in the methods below on this instance.
 */
public class ApplyAfterSaleActivity extends BaseActivity implements
        View.OnClickListener, ApiRequest.Callback {
    private DraweeView productImage;
    private TextView nameText;
    private TextView styleText;
    private Button returnButton;
    private Button replacementButton;
    private TextView maxNumberText;
    /**
     * Spec key sent with the application; it starts from the intent extra and a price reply
     * replaces it.
     */
    private String specKey;
    /**
     * Picker intent built when the add cell is tapped; it is kept in a field so
     * onRequestPermissionsResult can launch it after the storage permission is granted.
     */
    private Intent pickIntent;
    private GridView pictureGrid;
    private EditText countEdit;
    private EditText contentEdit;
    private TextView totalPriceText;
    private ScrollView scrollView;
    private TextView numText;
    LinearLayout returnMoneyLayout;
    /**
     * Comma-joined picture addresses from the upload endpoint, sent as the last parameter of the
     * application; each upload round clears it first.
     */
    private String imageIds = "";
    /**
     * Set to the last index of selectedPaths while uploads are queued; the upload success handler
     * records a reply only while it still equals that index.
     */
    private int uploadIndex;
    private String uploadedImageUrl;
    /**
     * Uploads still awaited: set to the picture count and lowered on each 200 reply, so zero marks
     * the last one. With 3 pictures it goes 3, 2, 1, 0, and only the reply that reaches 0 triggers
     * submitApplication.
     */
    private int pendingUploads;
    /**
     * Latest returned picture address with every "//" removed; it keeps its previous value when a
     * reply carries no address.
     */
    private String cleanImageUrl;

    /**
     * Created with the activity on the main thread, so each upload starts on that looper.
     * uploadImages posts one message per picture with what 2 and the File as obj; any other code
     * is ignored.
     */
    public Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    File file = (File) msg.obj;
                    uploadImage(file);
                    break;
                default:
                    break;
            }
        }
    };

    private String productName;
    private String goodsImageUrl;
    /**
     * Returnable count from the intent; the plus button never lets goodsCount go above it.
     */
    private int backNum;
    /**
     * Unit price from the intent. The shown total is goodsCount times this value, e.g. 2 × 19.5
     * shows 39.0.
     */
    private float goodsPrice;
    private String orderId;
    private String goodId;
    private String specKeyName;
    private String comment;
    /**
     * "1" for a return with a refund, "2" for an exchange. It stays null until one of those
     * buttons is pressed, and submit refuses to send while it is empty.
     */
    private String returnType;
    /**
     * Login ticket read in uploadImages and sent with each picture.
     */
    private String ticket;
    /**
     * Scaled bitmaps of the picked pictures, appended on each picker result.
     */
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Paths of the picked pictures. They drive the grid cells, the picker's preselection and the
     * uploads, and each picker result replaces the whole list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private PictureGridAdapter pictureAdapter;
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Count currently chosen in the stepper. onCreate first uses it for the ordered count shown in
     * numText, then overwrites it with backNum.
     */
    int goodsCount;
    /**
     * These three are filled only by a price reply (index 36).
     */
    int refundNum;
    double unitPrice;
    double totalAmount;
    /**
     * Limits a failed token reply to one retry; a successful token clears it again.
     */
    private boolean tokenRetried;
    // Set when a submit waits for the new token.
    private boolean submitAfterToken;

    /**
     * Binds the views and buttons, reads the order item from the intent extras, and refreshes the
     * token at once if the stored expiry has passed. It also wires the grid's add cell to the
     * image picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when
        // the keyboard opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_applyaftersale);
        pictureGrid = (GridView) findViewById(R.id.apply_picture);
        contentEdit = (EditText) findViewById(R.id.apply_content);
        scrollView = (ScrollView) findViewById(R.id.apply_sl);
        countEdit = (EditText) findViewById(R.id.apply_count_dtxtv);
        totalPriceText = (TextView) findViewById(R.id.apply_matchCount);
        nameText = (TextView) findViewById(R.id.after_apply_name);
        styleText = (TextView) findViewById(R.id.after_apply_style);
        numText = (TextView) findViewById(R.id.after_apply_num);
        maxNumberText = (TextView) findViewById(R.id.maxnumber_tv);
        productImage = (DraweeView) findViewById(R.id.after_apply);
        returnMoneyLayout = (LinearLayout) findViewById(R.id.return_money_ll);

        findViewById(R.id.apply_back_btn).setOnClickListener(this);
        returnButton = (Button) findViewById(R.id.return_btn);
        replacementButton = (Button) findViewById(R.id.replacement_btn);
        returnButton.setOnClickListener(this);
        replacementButton.setOnClickListener(this);
        findViewById(R.id.apply_submit_btn).setOnClickListener(this);
        findViewById(R.id.apply_minus_btn).setOnClickListener(this);
        findViewById(R.id.apply_plus_btn).setOnClickListener(this);
        contentEdit.setOnClickListener(this);

        scrollView.smoothScrollBy(0, 0);

        orderId = getIntent().getStringExtra("orderID");
        goodId = getIntent().getStringExtra("goodID");
        specKey = getIntent().getStringExtra("specKey");
        productName = getIntent().getStringExtra("productname");
        // goodsNum, back_num and goodprice must arrive as numeric strings; a missing or
        // non-numeric extra makes parseInt or Float.valueOf throw, and the activity fails in
        // onCreate.
        goodsCount = Integer.parseInt(getIntent().getStringExtra("goodsNum"));
        goodsImageUrl = getIntent().getStringExtra("imageUrl");
        specKeyName = getIntent().getStringExtra("spec_key_name");
        backNum = Integer.parseInt(getIntent().getStringExtra("back_num"));
        goodsPrice = Float.valueOf(getIntent().getStringExtra("goodprice"));
        countEdit.setText("" + backNum);
        if (!TextUtils.isEmpty(specKeyName)) {
            styleText.setText(specKeyName);
        }

        numText.setText("" + goodsCount);
        // The count field, its total and the plus and minus buttons start from the returnable count.
        goodsCount = backNum;
        // Float product shown in its default string form, e.g. 3 × 10.0 shows 30.0.
        totalPriceText.setText("" + (goodsCount * goodsPrice));
        maxNumberText.setText("" + backNum + "");
        nameText.setText(productName);
        Glide.with(this).load(goodsImageUrl)
                .placeholder(R.mipmap.product_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productImage);
        // The expiry is stored in seconds, so the clock is divided by 1000 before comparing. A
        // missing key reads as 0 and counts as expired.
        long now = System.currentTimeMillis() / 1000;
        long expir_time = (long) ConfigPrefs.getConfig(this, "expir_time", 0l);
        if (expir_time <= now) {
            refreshToken();
        }
        // The adapter reads selectedPaths directly, so every change to that list must be followed
        // by notifyDataSetChanged.
        pictureAdapter = new PictureGridAdapter();
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Only the add cell, which sits at index selectedPaths.size(), opens the picker;
                // tapping a picture cell does nothing.
                if (position == selectedPaths.size()) {
                    pickIntent = new Intent(ApplyAfterSaleActivity.this,
                            MultiImageSelectorActivity.class);
                    // Below API 23 storage access is granted at install, so the check starts as
                    // granted and only asks the system from 23 on.
                    int permissionCheckWriteE = PackageManager.PERMISSION_GRANTED;
                    if (Build.VERSION.SDK_INT >= 23) {
                        permissionCheckWriteE = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    List<String> permissions = new ArrayList<String>();
                    if (permissionCheckWriteE != PackageManager.PERMISSION_GRANTED) {
                        permissions
                                .add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    // The picker's extras are kept also when the permission is asked for first.
                    if (position == selectedPaths.size()) {
                        pickIntent.putExtra(
                                MultiImageSelectorActivity.EXTRA_SHOW_CAMERA,
                                true);
                        // At most 3 pictures, matching the three cells the adapter's getCount
                        // allows.
                        pickIntent
                                .putExtra(
                                        MultiImageSelectorActivity.EXTRA_SELECT_COUNT,
                                        3);
                        pickIntent.putExtra(
                                MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                                MultiImageSelectorActivity.MODE_MULTI);
                        // Passing the current paths makes the picker reopen with them ticked.
                        // Since its result replaces selectedPaths, unticking one there drops it
                        // here.
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            pickIntent
                                    .putExtra(
                                            MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
                                            selectedPaths);
                        }
                    }
                    // Request code 1 is matched in onRequestPermissionsResult, which starts the
                    // picker once access is granted. Otherwise the picker starts here with request
                    // code 2, which onActivityResult checks.
                    if (!permissions.isEmpty())
                        ActivityCompat.requestPermissions(
                                ApplyAfterSaleActivity.this,
                                permissions.toArray(new String[]{}),
                                1);
                    else if (position == selectedPaths.size()) {

                        startActivityForResult(pickIntent, 2);
                    }
                }
            }
        });
    }

    /**
     * These setup hooks stay empty because onCreate does all the view setup itself.
     */
    @Override
    public void initView() {
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * Error code 110 registers a connectivity receiver and keeps it in networkReceiver so
     * onDestroy can unregister it. Any other error shows the Volley message as a toast.
     */
    @Override
    public void onError2(VolleyError error, int integer) {
        if (integer == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        } else {
            showToast(this, error.getMessage());
        }
    }

    /**
     * Each branch hides the loading dialog and casts the reply to its own response type; result 1
     * means success, and 0 carries a server message in getInfo.
     */
    @Override
    public void onSuccess(BaseResponse arg0, int index) {
        if (36 == index) {
            this.hideLoading();
            PriceResponse r = (PriceResponse) arg0;
            if (1 == r.result) {
                // The server's count, total, spec key and unit price replace the local values;
                // number must be an integer string or parseInt throws.
                countEdit.setText(r.number);
                goodsCount = Integer.parseInt(r.number);
                totalPriceText.setText(r.goodsAmount);
                refundNum = Integer.parseInt(r.number);
                specKey = r.specKey;
                unitPrice = Double.valueOf(r.price);
                totalAmount = Double.valueOf(r.goodsAmount);
            } else if (r.result == 0) {
                showToast(this, r.getInfo());
            }

        } else if (1 == index) {
            this.hideLoading();
            TokenResponse response = (TokenResponse) arg0;
            if (1 == response.result) {
                // A good token clears the retry flag, so a later failure may retry once again.
                tokenRetried = false;
                TokenStore.saveToken(this, response.token.getToken());

                // 获取token过期时间戳expir_time
                ConfigPrefs.putConfig(this, "expir_time",
                        response.token.getExpir_time());
                // A submit that was held back by an expired token continues here, only after the
                // new token and its expiry are stored.
                if (submitAfterToken) {
                    submitAfterToken = false;
                    sendApplication();
                }

            } else if (response.result == 0 && !tokenRetried) {
                // The flag is set before the second request, so a second 0 reply ends the retries.
                tokenRetried = true;
                refreshToken();
            }

        } else if (34 == index) {
            this.hideLoading();
            ResultResponse2 response2 = (ResultResponse2) arg0;
            // The application was accepted: show the server's message and close the screen.
            if (1 == response2.result) {

                showToast(this, response2.getInfo());
                this.finish();
            } else if (response2.result == 0) {
                showToast(this, response2.getInfo());
            }

        }

    }

    /**
     * Sends the application, uploading its pictures first when there are any.
     */
    private void sendApplication() {
        // With no pictures the application goes out at once, carrying imageIds as it stands; that
        // is empty unless an earlier upload round filled it.
        if (null != selectedPaths && selectedPaths.size() >= 1) {
            // 先上传图片
            uploadImages();
        } else {
            submitApplication();
        }
    }

    /**
     * Requests a new token with the app credential parameters under index 1. The reply is handled
     * in onSuccess, which stores the token and its expiry.
     */
    public void refreshToken() {
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildAppCredentialsParams();

        TokenRequest tokenRequest = new TokenRequest(this,
                requestParams, 1);

        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * Shows one cell per picked picture plus a trailing add cell, three cells at most.
     */
    public class PictureGridAdapter extends BaseAdapter {
        private int selectedPosition = -1;

        @Override
        public int getCount() {
            // With 0, 1 or 2 pictures there is one extra cell for adding (1, 2 or 3 cells). With 3
            // pictures the add cell is dropped and the count stays at 3.
            return selectedPaths.size() != 3 ? selectedPaths.size() + 1 : 3;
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is not reused, so each delete
            // listener captures its own cell's position.
            LinearLayout view = (LinearLayout) LinearLayout.inflate(ApplyAfterSaleActivity.this,
                    R.layout.item_grid_repairs, null);

            ImageView iv_tip = (ImageView) view.findViewById(R.id.iv_delimage);
            SimpleDraweeView iv_gridview = (SimpleDraweeView) view
                    .findViewById(R.id.iv_gridview);
            // The add cell shows the add drawable and hides its delete icon.
            if (position == selectedPaths.size()) {
                iv_gridview
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.addimage_selector));
                iv_tip.setVisibility(View.GONE);
                if (position == 3) {
                    iv_gridview.setVisibility(View.GONE);
                }

            } else {

                iv_tip.setVisibility(View.VISIBLE);
                File file = new File(selectedPaths.get(position));
                file.getAbsolutePath();
                // Drawee views load local pictures from a file URI built from the absolute path.
                iv_gridview.setImageURI(Uri.parse("file:///"
                        + file.getAbsolutePath()));
            }
            // The delete icon removes this cell's path and redraws the grid. On the add cell the
            // icon is GONE, so its listener never receives taps.
            iv_tip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPaths.remove(position);
                    pictureAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

    }

    /**
     * Sends the application under index 34 with the login ticket, the order and goods ids read
     * again from the intent, the spec, comment and return type, the count as typed in countEdit,
     * the unit price as text, and imageIds. Without a ticket it shows the login prompt and opens
     * login instead.
     */
    public void submitApplication() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            this.showLoginPrompt(this);
            this.gotoLogin();
        } else {
            String orderID = getIntent().getStringExtra("orderID");
            String goodsID = getIntent().getStringExtra("goodID");
            ApiParams params = new ApiParams();
            Map<String, String> requestParams = params
                    .buildRefundApplyParams(ticket, orderID, goodsID, specKey,
                            specKeyName, comment, returnType, countEdit
                                    .getText().toString(), goodsPrice + "",
                            imageIds);
            BackGoodsRequest backGoodsRequest = new BackGoodsRequest(
                    this, requestParams, 34);

            backGoodsRequest.setCallback(this);
            backGoodsRequest.send();
        }
    }

    /**
     * Shows a non-dismissable loading dialog, then queues one upload message per picked path. The
     * HTTP posts are asynchronous, so their replies may come back in any order.
     */
    public void uploadImages() {
        this.loadingDialog = new LoadingDialog(this, "正在上传图片。。。请稍等！");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        ticket = SpUtils.getString(this, "ticket", null);
        // Without a ticket nothing is uploaded and the user is sent to log in.
        if (TextUtils.isEmpty(ticket)) {
            this.showLoginPrompt(this);
            this.gotoLogin();
        } else {
            // Both accumulators are cleared so a new submit does not append to the addresses of an
            // earlier round.
            uploadedImageUrl = "";
            imageIds = "";
            for (int i = 0; i < selectedPaths.size(); i++) {
                File originFile = new File(selectedPaths.get(i));
                if (originFile != null) {
                    // After the loop, uploadIndex ends at size - 1, which the success handler
                    // compares against.
                    if (i == selectedPaths.size() - 1) {
                        uploadIndex = selectedPaths.size() - 1;
                    }
                    // The full count is set before any reply can arrive, because the queued
                    // messages are handled only after this method returns to the main looper.
                    pendingUploads = selectedPaths.size();
                    Message message = new Message();
                    message.obj = originFile;
                    message.what = 2;
                    uploadHandler.sendMessage(message);
                }
            }

        }
    }

    /**
     * Posts one picture as multipart form data with the login ticket and the app token. On a 200
     * reply it appends the returned address to imageIds, and after the last reply it submits the
     * application.
     */
    public void uploadImage(File file) {
        getIntent().getStringExtra("goodsID");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            // RequestParams.put with a File can throw FileNotFoundException, which is why these
            // puts sit in a try block.
            params.put("name", file);
            params.put("ticket", ticket);
            params.put("token", MobileApplication.getInstance().getToken());

        } catch (Exception e) {
            System.out.println("");
        }
        client.post("https://www.shop.example/newapp/api/order.php?act=upload_img", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          byte[] arg2) {
                        // Only status 200 counts a picture as done; any other success code leaves
                        // pendingUploads unchanged.
                        if (arg0 == 200) {
                            pendingUploads--;
                            Log.i("====onSuccess====", "");
                            if (uploadIndex == selectedPaths.size() - 1) {
                                // 处理后台返回的图片地址
                                String aString = new String(arg2);
                                // The body is parsed as JSON whose img_url field holds the stored
                                // picture's address.
                                uploadedImageUrl = JsonUtils.fromJson(aString,
                                        imagejson.class).getImg_url();
                                if (null != uploadedImageUrl) {
                                    cleanImageUrl = uploadedImageUrl.replace(
                                            "//", "");
                                }
                                // A comma follows each address while uploads are still pending, so
                                // the last reply closes the list without one, e.g. a,b,c.
                                if (pendingUploads >= 1) {
                                    imageIds = imageIds + cleanImageUrl + ",";
                                } else {
                                    imageIds = imageIds + cleanImageUrl;
                                }

                                Log.i("====onSuccess====", aString + ""
                                        + arg1.toString()
                                        + arg2.toString());
                                if (pendingUploads < 1) {
                                    // 所有图片都上传完成，之后调取售后申请接口
                                    submitApplication();
                                }

                            }

                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {
                        // A failure closes the dialog and asks for a retry. pendingUploads is not
                        // lowered, so this round never reaches submitApplication.
                        hideLoading();
                        showToast(ApplyAfterSaleActivity.this, "图片上传失败，请重试");
                        arg3.printStackTrace();
                    }
                });
    }

    /**
     * Only the picker's request code 2 with RESULT_OK is handled; other results leave the
     * selection as it was.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {

            // The returned list replaces selectedPaths outright rather than being merged into it.
            selectedPaths = data
                    .getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

            // 通过for循环取出所有选中的相册图片
            for (int i = 0; i < selectedPaths.size(); i++) {
                String path = selectedPaths.get(i);
                try {
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
                    bitmaps.add(bitmap);
                    // The grid is redrawn after each decoded picture. A path that fails to decode
                    // is logged and gets no bitmap, but it stays in selectedPaths.
                    pictureAdapter.notifyDataSetChanged();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the back, type, stepper, comment and submit buttons; submit goes through the token
     * check before sending.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_back_btn:
                finish();
                break;
            case R.id.return_btn:
                // A return shows the refund block and highlights this button over the exchange
                // button.
                returnType = "1";
                returnMoneyLayout.setVisibility(View.VISIBLE);
                returnButton.setBackground(getResources().getDrawable(
                        R.drawable.line_btn_style_red));
                returnButton.setTextColor(getResources().getColor(
                        R.color.textColorYellow));
                replacementButton.setBackground(getResources().getDrawable(
                        R.drawable.server_line_btn_style_red));

                replacementButton.setTextColor(getResources().getColor(
                        R.color.textColorNormal));


                break;
            case R.id.replacement_btn:
                // An exchange hides the refund block and moves the highlight to the exchange
                // button.
                returnType = "2";
                returnMoneyLayout.setVisibility(View.GONE);
                replacementButton.setBackground(getResources().getDrawable(
                        R.drawable.line_btn_style_red));

                replacementButton.setTextColor(getResources().getColor(
                        R.color.textColorYellow));
                returnButton.setBackground(getResources().getDrawable(
                        R.drawable.server_line_btn_style_red));

                returnButton.setTextColor(getResources().getColor(
                        R.color.textColorNormal));

                break;
            case R.id.apply_minus_btn:
                // The count never goes below 1.
                if (goodsCount > 1) {
                    goodsCount--;
                    countEdit.setText("" + goodsCount);
                    totalPriceText.setText("" + (goodsCount * goodsPrice));
                } else {
                    showToast(this, "");
                }
                break;
            case R.id.apply_plus_btn:
                // The count never passes backNum; e.g. with backNum 2, pressing plus at 2 shows
                // the limit toast instead.
                if ((goodsCount + 1) <= backNum) {
                    goodsCount++;
                    countEdit.setText("" + goodsCount);
                    totalPriceText.setText("" + (goodsCount * goodsPrice));
                } else {
                    showToast(this, "不能超过订单总数");
                }
                break;
            case R.id.apply_content:
                contentEdit.setFocusable(true);
                break;
            case R.id.apply_submit_btn:

                // The comment is trimmed, so text made only of whitespace counts as empty.
                comment = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(returnType)) {
                    showToast(this, "");

                } else if (TextUtils.isEmpty(comment)) {
                    showToast(this, "评论不能为空！");

                } else {
                    // Same expiry test as onCreate: a live token sends at once, and an expired one
                    // defers the send until the token reply arrives.
                    long now = System.currentTimeMillis() / 1000;
                    long expir_time = (long) ConfigPrefs.getConfig(this,
                            "expir_time", 0l);

                    if (expir_time > now) {
                        sendApplication();
                    } else {
                        // The application is sent once the new token has been saved.
                        submitAfterToken = true;
                        refreshToken();

                    }// 联网上传
                }
                break;

            default:
                break;
        }
    }

    /**
     * Unregisters the connectivity receiver only if onError2 registered one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Pairs with onPause so the analytics SDK can record this page's sessions.
     */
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
     * Request code 1 is the storage permission asked for by the add cell. A granted entry starts
     * the saved pickIntent with request code 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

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
