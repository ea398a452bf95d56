/*
 * Shows the signed-in user's profile (phone, nickname, sex, birthday, head picture), lets the user
 * edit it, and saves it to the server. On create, the stored token expiry is compared with the
 * current time in seconds: if it is still valid, the profile is requested with the login ticket;
 * otherwise a token request runs first, and its success loads the profile. A new head picture goes
 * through the image selector (request 2) and the system crop screen (request 3), and is saved as a
 * local file. Saving uploads that file first, then submits the profile; on success, the merged
 * user is written to the application object and the screen closes. Network replies all arrive in
 * onSuccess and are told apart by request id: 1 token, 22 profile, 23 save. The fields
 * currentUser, sexIndex, croppedPath, headPicUrl and uploadedHeadPic carry state between these
 * steps.
 */
package com.zentezo.lizhimobileshop.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SaveUserRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.UserInfoRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ConfirmResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.UserInfoResponse;
import com.zentezo.lizhimobileshop.model.User;
import com.zentezo.lizhimobileshop.model.imagejson;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.ConfirmDialog;
import com.zentezo.lizhimobileshop.utils.DatePickerDialog;
import com.zentezo.lizhimobileshop.utils.DateUtils;
import com.zentezo.lizhimobileshop.utils.FileSaver;
import com.zentezo.lizhimobileshop.utils.JsonUtils;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 个人中心
 */
public class UserDetailsActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback, ConfirmDialog.OnItemSelectedListener {

    /**
     * These view fields are assigned by the subclass's onViewChanged once the layout is set, and
     * are null before that.
     */
    TextView phoneTxt;
    TextView nicknameTxt;
    TextView sexTxt;
    TextView ageTxt;
    TextView extraTxt;
    MoreImageView headImg;
    Button saveBtn;

    ImageView nickArrow;

    RelativeLayout nicknameRow;
    RelativeLayout sexRow;
    RelativeLayout ageRow;
    //标题栏返回键
    LinearLayout backRow;

    /**
     * Labels from R.array.user_sex_name, filled when the profile loads or the sex row is tapped;
     * sexIndex and the picker result index into this array.
     */
    private String[] sexNames = null;

    /**
     * The profile as returned by request 22; it stays null until that reply, and the save button
     * does nothing while it is null.
     */
    private User currentUser;

    /**
     * Input box of the nickname dialog; it is recreated each time the dialog opens and is also
     * read by onSelected.
     */
    private EditText nicknameEt;

    /**
     * Kept as a field so that onRequestPermissionsResult can start the same selector after read
     * permission is granted.
     */
    private Intent selectorIntent;

    // 网络异常广播接收器
    NetworkBroadcastReceiver networkReceiver;

    long lastTime = 0l;

    /**
     * Paths returned by the image selector; they are passed back as default_list so the previous
     * pick shows as selected.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * Local file of the cropped picture; once it is set, saveProfile uploads it before submitting.
     */
    private String croppedPath;
    /**
     * img_url from the upload reply, sent as the head picture parameter; when empty at submit time
     * it falls back to currentUser.getPath().
     */
    String headPicUrl;
    Bitmap croppedBitmap;
    private String headPhotoDir = "/sdcard/headPhoto";

    /**
     * path from the upload reply; it is shown in headImg and, after a successful save, stored as
     * the user's head picture.
     */
    private String uploadedHeadPic;

    /**
     * Sex as an index string into sexNames, as sent to the server, for example "1" for
     * sexNames[1].
     */
    private String sexIndex;

    /**
     * Allows one extra token request after a result of 0; it is reset when a token request
     * succeeds.
     */
    private boolean tokenRetried;
    // Set when a save waits for the new token; otherwise the new token loads the profile.
    private boolean saveAfterToken;

    /**
     * Returns defaultValue when value is null or not a number, because parseInt throws for both,
     * e.g. ("1", 0) gives 1 and (null, 0) gives 0.
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        int res = defaultValue;
        try {
            res = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Handles request 104 by showing the bitmap in the "data" extra; it does nothing when the
     * result has no extras.
     */
    private void showCropResult(Intent result) {
        Bundle extras = result.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            headImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Asks the system crop activity for a square 150x150 bitmap, returned inside the result
     * intent's "data" extra because return-data is true; the result comes back to onActivityResult
     * as request 3.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//在android N版本中,对共享文件的访问权限进行了限制，通过addFlags添加临时访问权限。
        }
        startActivityForResult(intent, 3);
    }

    /**
     * Handles request 103 by writing the returned bitmap as a quality-90 JPEG to the external
     * storage root and then showing it.
     */
    private void saveCropResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            //保留图片
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            // The name is the current time in milliseconds, so each save creates a new file.
            File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.close();
            } catch (FileNotFoundException e) {
                // Write failures are only logged, and the bitmap is still shown below.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            headImg.setImageBitmap(bitmap);
        }

    }

    /**
     * Puts the chosen date text into ageTxt; when saving, submitUserInfo turns that text into a
     * timestamp with DateUtils.dateToTimestamp.
     */
    private void showBirthdayPicker() {
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(String dateDesc, boolean isLong) {
                ageTxt.setText(dateDesc);
            }
        });
        picker.setTitleText("");
        picker.showDialog();
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {
        // Sends clicks to onClick, which dispatches on view id; the view fields must already be
        // bound when this runs.
        sexTxt.setOnClickListener(this);
        headImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        ageRow.setOnClickListener(this);
        extraTxt.setOnClickListener(this);
        backRow.setOnClickListener(this);
    }

    //请求用户信息
    private void loadUserInfo() {
        //获取个人信息
        String ticket = SpUtils.getString(this, "ticket", null);
        // No stored ticket means no login, so the user is sent to log in and nothing is requested.
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }
        Map<String, String> apiParams = new ApiParams().buildTicketDetailParams(ticket);
        // Request id 22 routes the reply to the profile branch of onSuccess.
        UserInfoRequest userInfoRequest = new UserInfoRequest(this, apiParams, 22);
        userInfoRequest.setCallback(this);
        userInfoRequest.send();
    }

    /**
     * Saves the profile, uploading its picture first when one has been cropped.
     */
    private void saveProfile() {
        // A cropped path means a new picture was chosen; the upload's success callback then calls
        // submitUserInfo itself.
        if (croppedPath != null) {
            uploadHeadImage();
        } else {
            submitUserInfo();
        }
    }

    //提交用户信息
    private void submitUserInfo() {
        // Values are read from the views rather than from currentUser, so what is on screen is
        // what gets sent.
        String nickname = nicknameTxt.getText().toString();
        String sex = sexIndex;
        if (sexTxt.getText().equals("")) {
            sex = "1";
        } else if (sexTxt.getText().equals("")) {
            sex = "0";
        }
        // currentUser is non-null here because the save button returns early until the profile has
        // loaded.
        if (TextUtils.isEmpty(headPicUrl)) {
            headPicUrl = currentUser.getPath();
        }
        String birthday = ageTxt.getText().toString();
        // The displayed date text is turned back into the timestamp form the server sends in
        // getBirthday.
        String birthdayTimestamp = DateUtils.dateToTimestamp(birthday);
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }
        Map<String, String> apiParams = new ApiParams().buildProfileParams(ticket, sex, birthdayTimestamp + "",
                nickname, headPicUrl);
        // Request id 23 routes the reply to the save branch of onSuccess.
        SaveUserRequest saveUserRequest = new SaveUserRequest(this, apiParams, 23);
        saveUserRequest.setCallback(this);
        saveUserRequest.send();

    }

    /**
     * Requests an app token with request id 1; in onSuccess, saveAfterToken decides whether that
     * token leads to loading or saving the profile.
     */
    public void refreshToken() {
        Map<String, String> apiParams = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, apiParams, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * Posts the cropped file as multipart field "name", together with the ticket and the current
     * token.
     */
    public void uploadHeadImage() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }

        File file = new File(croppedPath);
        if (file != null) {

            String uploadUrl = "https://www.shop-api.example/newapp/api/order.php?act=upload_img";
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            RequestParams rp = new RequestParams();

            /* 添加要上传的文件 */
            try {
                rp.put("name", file);
                rp.put("ticket", ticket);
                rp.put("token", MobileApplication.getInstance().getToken());
            } catch (Exception e) {
                System.out.println("");
            }

            client.post(uploadUrl, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Any other status leaves the profile unsubmitted.
                    if (statusCode == 200) {
                        Log.i("====onSuccess====",
                                "");
                        String json = new String(responseBody);
                        // The same reply is parsed twice: img_url becomes the value sent with the
                        // profile, and path becomes the picture shown and stored locally.
                        headPicUrl = JsonUtils.fromJson(json, imagejson.class).getImg_url();

                        uploadedHeadPic = JsonUtils.fromJson(json, imagejson.class).getPath();
                        Glide.with(UserDetailsActivity.this).load(uploadedHeadPic).placeholder(R.mipmap.mine_img_head).into(headImg);

                        // The profile is submitted only after the upload reply, so it refers to
                        // the new picture.
                        submitUserInfo();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the profile is not submitted, and the user can press save again.
                    showToast(UserDetailsActivity.this, "图片上传失败，请重试");
                    error.printStackTrace();
                }
            });

        }

    }

    @Override
    public void setupLayout() {
        super.setupLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 2 selector, 3 crop, 101 nickname, 102 sex picker, 1 picture to crop from
        // the returned data URI, 103 and 104 crop results handled by helper methods.
        switch (requestCode) {
            case 2:
                // The selector allows one picture, so only the first path is used.
                if (data != null) {
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    File avatarFile = new File(selectedPaths.get(0));
                    Uri avatarUri;
                    // From Android N, plain file URIs cannot be handed to another app, so a
                    // FileProvider URI under this app's authority is used instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        avatarUri = Uri.fromFile(avatarFile);
                    } else {
                        avatarUri = FileProvider.getUriForFile(this, "com.zentezo.lizhimobileshop.fileprovider", avatarFile);
                    }
                    startCrop(avatarUri);
                }
            case 101:
                if (resultCode == 100) {
                    String nickname = data.getStringExtra("value");
                    nicknameTxt.setText(nickname);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    // Picker index stored as a string, e.g. 1 becomes "1" and shows sexNames[1].
                    int index = data.getIntExtra("index", 0);
                    sexIndex = index + "";
                    sexTxt.setText(sexNames[index]);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    startCrop(data.getData());
                }
                break;
            case 3:
                // The cropped bitmap is saved as head.jpg, and its path becomes croppedPath, which
                // makes the next save upload it.
                if (data != null) {
                    croppedBitmap = data
                            .getExtras().getParcelable("data");
                    croppedPath = FileSaver.saveBitmap(this, "head.jpg", croppedBitmap);
                    if (croppedBitmap != null) {
                        Glide.with(this).load(croppedPath).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImg);
                    }
                }
                break;
            case 103:
                saveCropResult(data);
                break;
            case 104:
                showCropResult(data);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView5:
                // The dialog's own listener rejects an empty trimmed nickname with a toast and
                // keeps the old one.
                final View v2 = LayoutInflater.from(this).inflate(R.layout.dialoginput, null);
                nicknameEt = (EditText) v2.findViewById(R.id.editText);
                showConfirmDialog(v2, "", new ConfirmDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected(int index) {
                        String nickname = nicknameEt.getText().toString().trim();
                        if (!TextUtils.isEmpty(nickname)) {
                            nicknameTxt.setText(nickname);
                        } else {
                            showToast(UserDetailsActivity.this, "昵称不能为空");
                        }
                    }
                }, 1);
                break;
            case R.id.txt_sex:
                sexNames = getResources().getStringArray(R.array.user_sex_name);
                Intent intentSex = new Intent(this, PopuListViewActivity.class);
                intentSex.putExtra("data", sexNames);
                // Preselects the loaded sex index, or 0 when the profile has not loaded or the
                // value is not numeric.
                intentSex.putExtra("defaultIndex", parseIntOrDefault(currentUser == null ? null : currentUser.getSex(), 0));
                startActivityForResult(intentSex, 102);
                break;
            case R.id.age_txt:
                showBirthdayPicker();
                break;
            case R.id.btn_save:
                // Nothing is saved before the profile it edits has loaded.
                if (currentUser == null) {
                    break;
                }
                // expir_time is compared in seconds; if it is not strictly in the future, a token
                // is fetched first and saveAfterToken makes its reply resume the save.
                long currentTime = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
                long expTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0l);

                if (expTime > currentTime) {
                    saveProfile();
                } else {
                    saveAfterToken = true;
                    refreshToken();
                }
                break;
            case R.id.head_img:
                selectorIntent = new Intent(this, MultiImageSelectorActivity.class);
                int hasReadSdcardPermission;
                // Before Android M there are no runtime permissions, so read access counts as
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hasReadSdcardPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                } else hasReadSdcardPermission = PackageManager.PERMISSION_GRANTED;
                List<String> permissionList = new ArrayList<String>();
                if (hasReadSdcardPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    selectorIntent.putExtra("show_camera", true);
                    //是否显示拍摄图片
                    selectorIntent.putExtra("max_select_count", 1);
                    //最大可选择图片数量
                    selectorIntent.putExtra("select_count_mode", 1);
                    //选择模式
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        selectorIntent.putExtra("default_list", selectedPaths);
                        //默认选择
                    }
                }
                // With permission missing, the selector is started from onRequestPermissionsResult
                // (request 1) instead of here.
                if (!permissionList.isEmpty()) {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, permissionList.toArray(new String[]{}), 1);
                    return;
                }
                selectorIntent.putExtra("show_camera", true);
                //是否显示拍摄图片
                selectorIntent.putExtra("max_select_count", 1);
                //最大可选择图片数量
                selectorIntent.putExtra("select_count_mode", 1);
                //选择模式
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    selectorIntent.putExtra("default_list", selectedPaths);
                    //默认选择
                }
                // Request 2 brings the chosen path back to onActivityResult.
                startActivityForResult(selectorIntent, 2);
                break;
            case R.id.person_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int reqId) {
        if (23 == reqId) {
            ConfirmResponse confirmResponse = (ConfirmResponse) response;
            // result 1 means saved; result 0 shows the server message and also closes.
            if (1 == confirmResponse.result) {

                showToast(this, confirmResponse.getInfo());

                // This local variable is the application's cached user; this.currentUser, the
                // loaded profile, supplies the path and the old head picture.
                User currentUser = MobileApplication.getInstance().getCurrentUser();

                String nickname = nicknameTxt.getText().toString();
                String sex = sexIndex;
                if (sexTxt.getText().equals("")) {
                    sex = "1";
                } else if (sexTxt.getText().equals("")) {
                    sex = "0";
                }
                currentUser.setPath(this.currentUser.getPath());
                currentUser.setNickname(nickname);
                currentUser.setSex(sex);
                // uploadedHeadPic is non-null only after an upload succeeded on this screen.
                if (uploadedHeadPic != null) {
                    currentUser.setHeadPic(uploadedHeadPic);
                } else {
                    currentUser.setHeadPic(this.currentUser.getHeadPic());
                }

                // Updates the user in memory and persists it with the current token before the
                // screen closes.
                MobileApplication.getInstance().setUser(currentUser);
                MobileApplication.getInstance().saveUser(currentUser, MobileApplication.getInstance().getToken());

                finish();

            } else if (confirmResponse.result == 0) {
                showToast(this, confirmResponse.getInfo());
                finish();
            }

        } else if (1 == reqId) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                // Stores the token and its expiry so later checks skip the token request until it
                // expires.
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                // Without a pending save, the token came from onCreate, so the profile is loaded
                // now.
                if (!saveAfterToken) {
                    loadUserInfo();
                } else {
                    saveAfterToken = false;
                    saveProfile();
                }
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                refreshToken();
            }
        } else if (22 == reqId) {
            UserInfoResponse infoResponse = (UserInfoResponse) response;
            if (1 == infoResponse.result) {
                // The view fields are bound by now, because this reply arrives after the layout
                // has been set.
                currentUser = infoResponse.user;
                phoneTxt.setText(currentUser.getMobile());
                nicknameTxt.setText(currentUser.getNickname());
                sexIndex = currentUser.getSex();
                sexNames = getResources().getStringArray(R.array.user_sex_name);
                // Unknown or non-numeric sex falls back to index 0, e.g. "1" shows sexNames[1].
                sexTxt.setText(sexNames[parseIntOrDefault(sexIndex, 0)]);
                ageTxt.setText(DateUtils.timestampToDateTime(currentUser.getBirthday()));

                // With no head picture, the layout's own image stays in place.
                if (currentUser.getHeadPic() != null) {

                    Glide.with(this).load(currentUser.getHeadPic()).placeholder(R.mipmap.mine_img_head).into(headImg);
                }

            } else if (infoResponse.result == 0) {
                showToast(this, infoResponse.getInfo());
            }
        }
    }

    @Override
    public void onError2(VolleyError error, int reqId) {
        // Request id 110 registers a connectivity receiver, which onDestroy unregisters; other
        // errors show the error message.
        if (reqId == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter); // 注册广播接收器
        } else {
            showToast(this, error.getMessage());
        }
    }

    @Override
    public void onSelected(int index) {
        // Copies the dialog text into the nickname; the nickname dialog itself uses its own
        // listener.
        nicknameTxt.setText(nicknameEt.getText());
    }

    @Override
    public void showConfirmDialog(View root, String title, final ConfirmDialog.OnItemSelectedListener callback, final int index) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setContentView(root);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onSelected(index);
                }

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here; the subclass calls setContentView after this method returns, so
        // this window feature request comes before any content is added, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        bindListeners();
        // Same expiry check as saving, but saveAfterToken stays false, so a token reply loads the
        // profile.
        long currentTime = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        long expTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0l);

        if (expTime > currentTime) {
            loadUserInfo();
        } else {
            refreshToken();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only by onError2, so it is unregistered only when it exists.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver); // 取消注册广播接收器
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent records time spent on this screen.
        MobclickAgent.onPause(this);
    }

    /**
     * Request 1 comes from the head picture permission request; each granted permission starts the
     * stored selector, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                        //允许
                        startActivityForResult(selectorIntent, 2);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //拒绝
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }
}
