/*
 * Runs the designer application form, where the user fills in identity, contact, region, style and
 * introduction fields and attaches images. There are three single images (ID card front, ID card
 * back, education proof) and up to two material images in a grid. On create it checks the stored
 * token expiry and refreshes the token first if it has lapsed. It then loads the designer type
 * list and, when the launching intent carries status 2, the stored application, which prefills the
 * form. Submitting validates the text fields, uploads each newly picked local image in its own
 * request, stores each returned URL by slot key, and sends the apply request once every upload has
 * answered. Every server reply returns through onSuccess, which branches on the request code each
 * request was created with.
 */
package com.zentezo.lizhimobileshop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.Designer;
import com.zentezo.lizhimobileshop.model.DesignerTypeModel;
import com.zentezo.lizhimobileshop.model.imagejson;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.DesignerInfoRequest;
import com.zentezo.lizhimobileshop.request.DesignerTypeRequest;
import com.zentezo.lizhimobileshop.request.SubmitRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerInfoResponse;
import com.zentezo.lizhimobileshop.response.DesignerTypeListResponse;
import com.zentezo.lizhimobileshop.response.OperationResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.BitmapUtils;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.JsonUtils;
import com.zentezo.lizhimobileshop.utils.LoadingDialog;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.CityPicker;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 入驻页面
 */

public class DesignerJoinActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private ImageView backButton2;
    private LinearLayout backLayout;
    private TextView submitText;
    private ClearEditText nameEdit, idCardEdit, wechatEdit, qqEdit, introductionEdit, addressEdit, nickNameEdit;
    private TextView positiveLabel, negativeLabel, typeText, addressText;
    /**
     * Three image slots with their delete buttons: deleteImage1 pairs with positiveImage,
     * deleteImage2 with nativeImage, deleteImage3 with educationImage.
     */
    private ImageView positiveImage, nativeImage, educationImage, backsImage, deleteImage1, deleteImage2, deleteImage3;
    private RelativeLayout addressEditLayout, addressLayout;
    private GridView pictureGrid;
    private DesignerAdapter gridAdapter;
    /**
     * Picker intent built before a permission request, so onRequestPermissionsResult can launch it
     * once access is granted.
     */
    private Intent selectIntent;
    /**
     * Material entries shown in the grid: local paths from the picker, or stored URLs after a
     * reload.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Number of uploads still waiting for a 200 reply; uploadImages sets it to the number of
     * entries and each 200 reply in uploadImage takes one off.
     */
    int pendingUploads;
    /**
     * Values sent by submitDesigner; validateForm fills most of them from the text views, while
     * the pickers or a loaded record fill type, province, city and area.
     */
    private String trueName, idCard, wechat, qq, address, type, province, city, area, nickname, designerStyle, introduction, userId;
    /**
     * Server URLs of the uploaded ID card and education images, plus the ticket that uploadImages
     * reads and uploadImage posts with each file.
     */
    private String idCardPositiveUrl, idCardNativeUrl, educationUrl, ticket;
    /**
     * material1Url and material2Url hold the grid images' URLs; region only holds the shown
     * address text for the empty check in validateForm.
     */
    private String material1Url, material2Url,region;
    /**
     * Walks the entries built in uploadImages; uploadImage checks that it is exhausted before
     * submitting.
     */
    private Iterator pendingIterator;
    /**
     * URL from the latest upload reply, copied into the field chosen by that reply's key.
     */
    String uploadedUrl;
    /**
     * Value of the launching intent's status extra; 2 marks a stored application being edited,
     * which changes how grid cells load and lets a submission with no new images go straight
     * through.
     */
    int status;
    /**
     * Image view of the grid cell bound most recently by the adapter.
     */
    SimpleDraweeView currentImageView;
    private Designer designer;
    /**
     * Bitmaps decoded from material picks; each confirmed grid pick appends to it.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Local paths picked for the ID card slots; an empty string means nothing new is picked for
     * that slot, so it is left out of the upload map.
     */
    String positivePath = "", nativePath = "";
    /**
     * Raw result list of the education picker; only its first entry is kept in educationPath.
     */
    ArrayList<String> educationPaths = new ArrayList<>();
    String educationPath = "";
    String imageDir = Environment.getExternalStorageDirectory()
            + "/shopimage/";
    /**
     * Types listed by the type picker; it stays empty until the reply to request code 81 replaces
     * it.
     */
    List<DesignerTypeModel> designerTypes = new ArrayList<>();
    /**
     * Set after one refused token refresh so that a second refusal ends the retries; reset on
     * success.
     */
    private boolean tokenRetried;

    /**
     * Takes the bitmap under the extras key data and compresses it to JPEG at quality 90 in
     * memory. It writes the bytes to a new file at the root of external storage, named by the
     * current time in milliseconds, then shows the bitmap in the ID card front view. A failed
     * write is only printed and the bitmap is still shown; without extras nothing happens.
     */
    private void saveCroppedImage(Intent data) {//保存返回的图片并显示
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            File file = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            positiveImage.setImageBitmap(photo);
        }
    }

    /**
     * Like saveCroppedImage but writes no file: only puts the returned bitmap into the ID card
     * front view.
     */
    private void showCroppedImage(Intent data) {//显示返回的图片
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            positiveImage.setImageBitmap(photo);
        }
    }

    /**
     * 选择图片
     */
    private void selectImage(int requestCode) {
        // Opens the single-image picker for one slot. requestCode chooses the slot (2 ID front, 3
        // ID back, 5 education) and comes back in onActivityResult, or first in
        // onRequestPermissionsResult when read access must be asked for.
        ArrayList<String> defaultData = new ArrayList<>();
        selectIntent = new Intent(DesignerJoinActivity.this, MultiImageSelectorActivity.class);
        // Starts at 0, the value of PERMISSION_GRANTED, so below API 23 the permission counts as
        // held and no request is made.
        int hasWriteContactsPermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<>();
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The picker's extras are set also when the permission is asked for first.
        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // Exactly one image may be picked for these slots.
        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        if (defaultData != null && defaultData.size() > 0) {
            selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedPaths);
        }

        if (!permissions.isEmpty()) {
            // The picker's own request code asks for the permission, so the image goes to its slot.
            ActivityCompat.requestPermissions(DesignerJoinActivity.this, permissions.toArray(new String[permissions.size()]), requestCode);
        } else {
            startActivityForResult(selectIntent, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 2 to 5 are the picker slots. On a grant, the intent prepared before the request is
        // launched with the same code, so the result still reaches the right slot. Only one
        // permission is ever requested, so at most one launch happens; a denial leaves the screen
        // unchanged.
        switch (requestCode) {
            case 2: case 3: case 4: case 5: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(selectIntent, requestCode);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    }
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * 展示设计师身份选择器
     *
     */
    private void showDesignerTypePicker() {

        // Lists the names of the loaded types. The chosen index option1 indexes the same names
        // list, so the shown text and the type field get the same string. A null list shows no
        // picker, and before the types load the picker gets an empty list.
        com.airsaid.pickerviewlibrary.OptionsPickerView picker = new com.airsaid.pickerviewlibrary.OptionsPickerView(this);
        final ArrayList<String> names = new ArrayList<>();
        if (designerTypes != null) {
            for (int i = 0; i < designerTypes.size(); i++) {
                names.add(designerTypes.get(i).getName());
            }
            picker.setPicker(names);
            picker.setOnOptionsSelectListener(new com.airsaid.pickerviewlibrary.OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    typeText.setText(names.get(option1));
                    type = names.get(option1);
                }
            });
            picker.show();
        }
    }

    /**
     * 提交入住
     */
    private void submitDesigner() {
        // Sends every form value and image URL in one apply request with code 72, using a ticket
        // read fresh from preferences. The fields must already be filled through validateForm and
        // the uploads. onSuccess opens the review screen on result 1 or shows the server message
        // on result 0.
        userId = MobileApplication.getInstance().getCurrentUser().getUserID();
        String ticket = SpUtils.getString(this, "ticket", null);
        ApiParams params = new ApiParams();
        Map<String, String> par = params.buildMerchantApplyParams(ticket, trueName, idCard, nickname, wechat, qq, province, city, area, address, type, introduction,
                idCardPositiveUrl, idCardNativeUrl, material1Url, material2Url, educationUrl);
        SubmitRequest request = new SubmitRequest(DesignerJoinActivity.this, par, 72);
        request.setCallback(this);
        request.send();
    }

    /**
     * 选择地址
     */
    private void showAddressPicker() {
        // Sets the region picker's texts, sizes and colours, then stores the chosen province, city
        // and county for submitDesigner and shows them joined.
        CityPicker cityPicker = new CityPicker(this);
        cityPicker.setCancelable(true);
        cityPicker.setSubmitTextSize(16f);
        cityPicker.setCancelText("取消");
        cityPicker.setCancelTextColor(getResources().getColor(R.color.designer_address_submit));
        cityPicker.setTextSize(16f);
        cityPicker.setSubmitText("确定");
        cityPicker.setSubmitTextColor(getResources().getColor(R.color.designer_address_submit));
        cityPicker.setCancelTextSize(16f);
        cityPicker.setTitleBackgroundColor(getResources().getColor(R.color.designer_address_title_bg));
        cityPicker.setOnCitySelectListener(new OnSimpleCitySelectListener() {

            @Override
            public void onCitySelect(String province, String city, String county) {
                // An empty city takes the province name, so city is never stored empty; for
                // example, province P, empty city and county C give city P and the text PPC.
                if (city.isEmpty()) {
                    city = province;
                }

                DesignerJoinActivity.this.province = province;
                DesignerJoinActivity.this.city = city;
                DesignerJoinActivity.this.area = county;
                addressText.setText(province + city + county);
            }

        });
        cityPicker.show();
    }

    private void validateForm() {
        // Reads and trims each field in a fixed order; the first empty one gets a toast and stops
        // the submit, so only a fully filled form reaches uploadImages. These reads replace the
        // text values that onClick copied from a loaded record.
        trueName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trueName)) {
            Toast.makeText(this, "请填写省份证上的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        idCard = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        wechat = wechatEdit.getText().toString().trim();
        if (TextUtils.isEmpty(wechat)) {
            Toast.makeText(this, "请填写微信号", Toast.LENGTH_SHORT).show();
            return;
        }
        qq = qqEdit.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            Toast.makeText(this, "请填写QQ号", Toast.LENGTH_SHORT).show();
            return;
        }
        address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The region is checked through the shown address text, which the region picker or a
        // loaded record sets.
        region = addressText.getText().toString().trim();
        if (TextUtils.isEmpty(region)) {
            Toast.makeText(this, "还没有选择设计师所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        introduction = introductionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(introduction)) {
            Toast.makeText(this, "设计师简介不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The style check reads the shown type text; the type value that is sent is set only by
        // the type picker or a loaded record.
        designerStyle = typeText.getText().toString().trim();
        if (TextUtils.isEmpty(designerStyle)) {
            Toast.makeText(this, "设计师风格不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        nickname = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "设计师昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        uploadImages();

    }

    @Override
    public void initView() {
        // Looks up each view by id and keeps it in a field for the other methods to use.
        backButton2 = (ImageView) findViewById(R.id.collete_iv_back);
        backLayout = (LinearLayout) findViewById(R.id.designer_join_back);
        submitText = (TextView) findViewById(R.id.designer_join_submit_tv);
        nameEdit = (ClearEditText) findViewById(R.id.designer_name_et);
        idCardEdit = (ClearEditText) findViewById(R.id.designer_id_card_num_et);
        wechatEdit = (ClearEditText) findViewById(R.id.designer_weixin_et);
        qqEdit = (ClearEditText) findViewById(R.id.designer_qq_et);
        addressEdit = (ClearEditText) findViewById(R.id.desiger_address_et);
        nickNameEdit = (ClearEditText) findViewById(R.id.designer_nick_name_et);
        introductionEdit = (ClearEditText) findViewById(R.id.designer_introdctin_et);
        positiveLabel = (TextView) findViewById(R.id.add_id_card_positive_tv);
        negativeLabel = (TextView) findViewById(R.id.add_id_card_negative_tv);
        typeText = (TextView) findViewById(R.id.designer_type_tv);
        positiveImage = (ImageView) findViewById(R.id.id_card_positive_img);
        nativeImage = (ImageView) findViewById(R.id.id_card_native_img);
        addressEditLayout = (RelativeLayout) findViewById(R.id.designer_address_edit);
        educationImage = (ImageView) findViewById(R.id.add_education_data_img);
        deleteImage1 = (ImageView) findViewById(R.id.iv_delimage1);
        deleteImage2 = (ImageView) findViewById(R.id.iv_delimage2);
        deleteImage3 = (ImageView) findViewById(R.id.iv_delimage3);
        backsImage = (ImageView) findViewById(R.id.collete_iv_backs);
        addressText = (TextView) findViewById(R.id.designer_address_tv);

        pictureGrid = (GridView) findViewById(R.id.designer_evaluation_picture);
        addressLayout = (RelativeLayout) findViewById(R.id.designer_join_address_rl);

    }

    @Override
    public void bindListeners() {


        // status is assigned only here and is 0 until then, so the reload of a stored application
        // in onCreate and onSuccess depends on this having run.
        status = getIntent().getIntExtra("status", 0);
        // The grid shows up to two material images plus an add tile; getCount decides which.
        gridAdapter = new DesignerAdapter();
        pictureGrid.setAdapter(gridAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the add tile, whose index equals the number of held entries, opens the
                // picker; tapping an image cell does nothing here.
                if (position == selectedPaths.size()) {
                    selectIntent = new Intent(DesignerJoinActivity.this, MultiImageSelectorActivity.class);
                    int hasWriteContactsPermission = 0;
                    if (Build.VERSION.SDK_INT >= 23) {
                        hasWriteContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    List<String> permissions = new ArrayList<>();
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (position == selectedPaths.size()) {
                        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                        // Up to two materials may be picked. The current entries go in as the
                        // default selection, so the result replaces the whole list.
                        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 2);
                        selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                        if (selectedPaths != null && selectedPaths.size() > 0) {
                            selectIntent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedPaths);
                        }
                    }
                    if (!permissions.isEmpty()) {
                        // Request code 4 routes both the grant and the picker result to the
                        // material grid.
                        ActivityCompat.requestPermissions(DesignerJoinActivity.this, permissions.toArray(new String[permissions.size()]), 4);
                    } else if (position == selectedPaths.size()) {
                        startActivityForResult(selectIntent, 4);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // Registers this activity as the click handler for each tappable view; onClick then
        // branches on the view id.
        backLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
        positiveLabel.setOnClickListener(this);
        negativeLabel.setOnClickListener(this);
        positiveImage.setOnClickListener(this);
        nativeImage.setOnClickListener(this);
        addressEditLayout.setOnClickListener(this);
        backsImage.setOnClickListener(this);
        educationImage.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        deleteImage1.setOnClickListener(this);
        deleteImage2.setOnClickListener(this);
        deleteImage3.setOnClickListener(this);
    }

    /**
     * 查询所有
     */
    public void loadDesignerTypes() {
        // Asks for the designer type list with token parameters; the reply to code 81 fills
        // designerTypes.
        ApiParams params = new ApiParams();
        Map<String, String> par = params.buildTokenParams();
        DesignerTypeRequest request = new DesignerTypeRequest(this, par, 81);
        request.setCallback(this);
        request.send();
    }

    /**
     * 请求服务器，判断用户的token等是否过期
     */
    public void refreshToken() {
        // Requests a new token with the app credentials. On success, the code 1 branch of
        // onSuccess saves it and starts the type and record loads.
        ApiParams params = new ApiParams();
        Map<String, String> par = params.buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, par, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * 查询设计师信息
     */
    public void loadDesignerInfo() {

        // Without a stored ticket, it prompts for login instead of sending the request. Otherwise
        // it asks for the current user's application with code 79, which onSuccess uses to prefill
        // the form.
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            ApiParams params = new ApiParams();
            Map<String, String> par = params.buildUserIdParams(ticket);
            DesignerInfoRequest request = new DesignerInfoRequest(this, par, 79);
            request.setCallback(this);
            request.send();

        }
    }

    /**
     * Errors are not handled for any request code here.
     */
    @Override
    public void onError2(VolleyError error, int requestCode) {

    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // Dispatches on the request code: 72 submit, 81 type list, 1 token, 79 stored record.
        // Result 1 is success; result 0 carries a message in getInfo.
        if (requestCode == 72) {
            OperationResponse submitResponse = (OperationResponse) response;
            if (1 == submitResponse.getResult()) {
                startActivity(new Intent(this, DesignerReviewActivity.class));
                // Closes the form so that going back does not return to it.
                finish();
            } else if (submitResponse.getResult() == 0) {
                // Hides the upload dialog opened in uploadImages before showing the refusal.
                hideLoading();
                showToast(this, submitResponse.getInfo());
            }
        } else if (81 == requestCode) {

            DesignerTypeListResponse designerTypeListResponse = (DesignerTypeListResponse) response;
            if (1 == designerTypeListResponse.result) {
                // Replaces the list that the type picker reads.
                designerTypes = designerTypeListResponse.types;
            } else if (designerTypeListResponse.result == 0) {
                showToast(this, designerTypeListResponse.getInfo());
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            // Saves the new token and its expiry so that a later onCreate can skip the refresh
            // while the expiry is still ahead of now. It then runs the loads that onCreate would
            // have started.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                loadDesignerTypes();
                if (status == 2) {
                    loadDesignerInfo();
                }
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                refreshToken();
            }
        } else if (79 == requestCode) {
            DesignerInfoResponse designerInfoResponse = (DesignerInfoResponse) response;
            if (1 == designerInfoResponse.result) {
                designer = designerInfoResponse.designer;
                // Each text field gets its stored value with the cursor placed at the end.
                nameEdit.setText(designer.getTruename());
                nameEdit.setSelection(designer.getTruename().length());
                idCardEdit.setText(designer.getId_card());
                idCardEdit.setSelection(designer.getId_card().length());
                wechatEdit.setText(designer.getWechat());
                wechatEdit.setSelection(designer.getWechat().length());
                qqEdit.setText(designer.getQq());
                qqEdit.setSelection(designer.getQq().length());
                addressText.setText(designer.getProvince() + designer.getCity() + designer.getArea());
                addressEdit.setText(designer.getAddress());
                addressEdit.setSelection(designer.getAddress().length());
                introductionEdit.setText(designer.getIntroduction());
                introductionEdit.setSelection(designer.getIntroduction().length());
                typeText.setText(designer.getType());
                // The stored type and region stand until the pickers change them.
                type = designer.getType();
                province = designer.getProvince();
                city = designer.getCity();
                area = designer.getArea();
                nickNameEdit.setText(designer.getNickname());
                nickNameEdit.setSelection(designer.getNickname().length());
                // The two stored material URLs become grid entries; with status 2 the adapter
                // loads them through Glide.
                selectedPaths.add(designer.getMaterial1());
                selectedPaths.add(designer.getMaterial2());
                gridAdapter.notifyDataSetChanged();
                // 根据图片的路径url加载图片
                Glide.with(DesignerJoinActivity.this).load(designer.getId_card_positive()).placeholder(R.mipmap.btn_add_photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(positiveImage);
                // Each delete button is shown because every slot now holds a stored image.
                deleteImage1.setVisibility(View.VISIBLE);
                Glide.with(DesignerJoinActivity.this).load(designer.getId_card_opposite()).placeholder(R.mipmap.btn_add_photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(nativeImage);
                deleteImage2.setVisibility(View.VISIBLE);
                Glide.with(DesignerJoinActivity.this).load(designer.getEducation()).placeholder(R.mipmap.btn_add_photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(educationImage);
                deleteImage3.setVisibility(View.VISIBLE);


            } else if (designerInfoResponse.result == 0) {
                showToast(this, designerInfoResponse.getInfo());
            }
        }
    }


    /**
     * Renders selectedPaths as image cells with delete buttons, plus a trailing add tile while
     * fewer than two entries are held.
     */
    public class DesignerAdapter extends BaseAdapter {

        private int selectedPosition = -1;

        @Override
        public int getCount() {
            // Two entries give two cells and no add tile; any other size adds one cell. For
            // example, 0 entries give just the add tile, and 1 entry gives the image plus the add
            // tile.
            return selectedPaths.size() != 2 ? selectedPaths.size() + 1 : 2;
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
            // Each call inflates a new cell rather than reusing convertView, and currentImageView
            // ends up pointing at the last cell bound.
            LinearLayout contentLayout = (LinearLayout) View.inflate(DesignerJoinActivity.this, R.layout.item_grid_designer, null);

            ImageView deleteView = (ImageView) contentLayout.findViewById(R.id.iv_delimage);
            currentImageView = (SimpleDraweeView) contentLayout.findViewById(R.id.des_iv_gridview);

            // The cell at index size is the add tile, drawn with the add selector and without a
            // delete button.
            if (position == selectedPaths.size()) {
                currentImageView.setImageDrawable(getResources().getDrawable(R.drawable.addimage_selector));
                deleteView.setVisibility(View.GONE);

                if (position == 2) {
                    currentImageView.setVisibility(View.GONE);
                }
            } else {
                // With status 2, entries may be server URLs, so Glide loads them. Otherwise they
                // are local picker paths decoded through BitmapUtils, and a failed decode leaves
                // the cell without its picture and only prints the error.
                if (status == 2) {
                    deleteView.setVisibility(View.VISIBLE);
                    // 根据图片的路径url加载图片
                    Glide.with(DesignerJoinActivity.this).load(selectedPaths.get(position)).placeholder(R.mipmap.btn_add_photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(currentImageView);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                    String path = new File(selectedPaths.get(position)).getAbsolutePath();
                    try {
                        Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
                        currentImageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the index captured when this cell was bound; after the removal,
                    // notifyDataSetChanged rebinds the cells so indexes match the list again.
                    selectedPaths.remove(position);
                    // The two go up again only as a pair, so neither earlier upload is sent.
                    material1Url = "";
                    material2Url = "";
                    gridAdapter.notifyDataSetChanged();
                }
            });

            return contentLayout;
        }
    }

    /**
     * Posts one file as the multipart field name, together with the ticket and the current token;
     * key names the slot whose URL field the reply fills.
     */
    public void uploadImage(File file, final String key) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("name", file);
            params.put("ticket", ticket);
            params.put("token", MobileApplication.getInstance().getToken());
        } catch (Exception e) {
            System.out.println("");
        }

        client.post("https://api.example/newapp/api/order.php?act=upload_img", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a 200 reply counts, and the counter drops before the message check. A reply
                // whose info is an empty string hides the dialog and shows that string, storing no
                // URL and not submitting from that reply.
                if (statusCode == 200) {
                    pendingUploads--;
                    Log.i("====onSuccess====", "");
                    String json = new String(responseBody);
                    uploadedUrl = JsonUtils.fromJson(json, imagejson.class).getImg_url();
                    String msg = JsonUtils.fromJson(json, imagejson.class).getInfo();

                    if ("".equals(msg)) {
                        hideLoading();
                        showToast(DesignerJoinActivity.this, msg);
                    } else {
                        // The key chooses which URL field is filled; for example, maternal1_2
                        // fills material2Url and imgEducationPath fills educationUrl. The keys
                        // come from the map built in uploadImages.
                        if (key.equals("maternal1_1")) {
                            material1Url = uploadedUrl;
                        } else if (key.equals("maternal1_2")) {
                            material2Url = uploadedUrl;
                        } else if (key.equals("imgPositivePath")) {
                            idCardPositiveUrl = uploadedUrl;
                        } else if (key.equals("imgNativePath")) {
                            idCardNativeUrl = uploadedUrl;
                        } else if (key.equals("imgEducationPath")) {
                            educationUrl = uploadedUrl;
                        }
                        Log.i("====onSuccess====", json + ""
                                + headers.toString() + responseBody.toString());
                        // 所有图片上传完成后提交资料
                        if (!pendingIterator.hasNext() && pendingUploads < 1) {
                            // Both conditions must hold: every upload has been issued and every
                            // one has answered with 200. For example, with three entries the
                            // counter starts at 3, and the third success brings it from 1 to 0.
                            submitDesigner();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure hides the dialog and asks for a retry. The counter is not lowered, so
                // this round does not submit and the user taps submit again.
                hideLoading();
                showToast(DesignerJoinActivity.this, "图片上传失败，请重试");
                error.printStackTrace();
            }


        });
    }


    public void uploadImages() {
        // The dialog cannot be dismissed by a touch outside it; hideLoading closes it on an upload
        // failure or a refusal.
        loadingDialog = new LoadingDialog(this, "正在上传图片......");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // Kept in the field because uploadImage posts it with each file.
        ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            uploadedUrl = "";
            // Maps each slot key to the local path picked in this session. Slots that hold only a
            // stored URL are not in the map and keep that URL.
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(positivePath)) {
                params.put("imgPositivePath", positivePath);
            }
            if (!TextUtils.isEmpty(nativePath)) {
                params.put("imgNativePath", nativePath);
            }
            if (!TextUtils.isEmpty(educationPath)) {
                params.put("imgEducationPath", educationPath);
            }
            // Materials are uploaded only when exactly two are held, and each one only if its
            // entry names an existing file, so entries that are not local files are skipped.
            if (selectedPaths.size() == 2) {
                File file1 = new File(selectedPaths.get(0));
                if (file1.exists()) {
                    params.put("maternal1_1", selectedPaths.get(0));
                }
                File file2 = new File(selectedPaths.get(1));
                if (file2.exists()) {
                    params.put("maternal1_2", selectedPaths.get(1));
                }
            }
            pendingIterator = params.entrySet().iterator();
            // With nothing to upload, an edited application (status 2) is submitted at once, using
            // the URLs that onClick copied.
            if (params.size() < 1) {
                if (status == 2) {
                    submitDesigner();
                } else {
                    // A new application needs its pictures.
                    hideLoading();
                    showToast(this, "请上传身份证及资料图片");
                }
            }
            // Each entry starts its own upload, and pendingUploads holds the full map size; for
            // example, 3 for both ID images plus education. The replies arrive on later callbacks.
            while (pendingIterator.hasNext()) {
                pendingUploads = params.size();
                Map.Entry entry = (Map.Entry) pendingIterator.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                File file = new File(val);
                uploadImage(file, key);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes picker results by slot code: 2 ID front, 3 ID back, 5 education, 4 material grid,
        // with 103 and 104 carrying cropped bitmaps.
        ArrayList<String> selectedPathList = new ArrayList<>();
        switch (requestCode) {

            case 2:
                if (data != null) {
                    selectedPathList = data
                            .getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                }
                // Only the first picked path is kept; if the picker returned nothing, the previous
                // path stays and is decoded and shown again.
                if (selectedPathList.size() > 0) {
                    positivePath = selectedPathList.get(0);
                }
                try {
                    Bitmap bmp = BitmapUtils.loadScaledBitmap(positivePath);
                    positiveImage.setImageBitmap(bmp);
                    deleteImage1.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                if (data != null) {
                    selectedPathList = data
                            .getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                }
                if (selectedPathList.size() > 0) {
                    nativePath = selectedPathList.get(0);
                }
                try {
                    Bitmap bmp = BitmapUtils.loadScaledBitmap(nativePath);
                    nativeImage.setImageBitmap(bmp);
                    deleteImage2.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Only a confirmed pick replaces the list. The picker was given the current
                // entries as its default, so the result is the full new selection.
                if (resultCode == RESULT_OK) {
                    //从数据中获取已经选中的图片
                    selectedPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        String path = selectedPaths.get(i);
                        try {
                            Bitmap bmp = BitmapUtils.loadScaledBitmap(path);
                            bitmaps.add(bmp);
                            gridAdapter.notifyDataSetChanged();//更新图片
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }
                break;
            case 104:
                showCroppedImage(data);
                break;

            case 103:
                saveCroppedImage(data);
                break;
            case 5:
                if (data != null) {
                    educationPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                }
                // Handled like the ID card slots: the first path is kept, then decoded into the
                // education view.
                if (educationPaths.size() > 0) {

                    educationPath = educationPaths.get(0);
                }

                try {
                    Bitmap bmp = BitmapUtils.loadScaledBitmap(educationPath);
                    educationImage.setImageBitmap(bmp);
                    deleteImage3.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Each tappable view id has its own case; a view without a case does nothing.
        switch (v.getId()) {

            case R.id.collete_iv_backs:
                finish();
                break;
            case R.id.designer_join_submit_tv:
                // For an edited application, the stored image URLs are copied in first so that
                // slots with no new pick are sent with their stored URL. The text values copied
                // here are read again from the fields in validateForm.
                if (status == 2 && designer != null) {
                    idCardPositiveUrl = designer.getId_card_positive();
                    idCardNativeUrl = designer.getId_card_opposite();
                    material1Url = designer.getMaterial1();
                    material2Url = designer.getMaterial2();
                    educationUrl = designer.getEducation();
                    nickname = designer.getNickname();
                    idCard = designer.getId_card();
                    trueName = designer.getTruename();
                    wechat = designer.getWechat();
                    qq = designer.getQq();
                    introduction = designer.getIntroduction();
                    address = designer.getAddress();

                }
                validateForm();
                break;
            case R.id.designer_address_edit:
                showAddressPicker();
                break;
            case R.id.designer_join_address_rl:
                showDesignerTypePicker();
                break;
            case R.id.id_card_positive_img:
                selectImage(2);
                break;
            case R.id.iv_delimage1:
                // Resets the slot to the add picture and clears both its local path and its URL,
                // so uploadImages leaves it out.
                positiveImage.setImageDrawable(getResources().getDrawable(R.drawable.addimage_selector));
                deleteImage1.setVisibility(View.GONE);
                positivePath = "";
                idCardPositiveUrl = "";
                break;
            case R.id.id_card_native_img:
                selectImage(3);
                break;
            case R.id.iv_delimage2:
                nativeImage.setImageDrawable(getResources().getDrawable(R.drawable.addimage_selector));
                deleteImage2.setVisibility(View.GONE);
                nativePath = "";
                idCardNativeUrl = "";
                break;
            case R.id.add_education_data_img:
                selectImage(5);
                break;
            case R.id.iv_delimage3:
                educationImage.setImageDrawable(getResources().getDrawable(R.drawable.addimage_selector));
                deleteImage3.setVisibility(View.GONE);
                educationPath = "";
                educationUrl = "";
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_join);
        super.setupLayout();
        // The expiry is in seconds, hence the division by 1000. A stored 0, the default when no
        // expiry is saved, is never ahead of now, so the first launch always refreshes the token.
        Long expir_time = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);

        if (expir_time > System.currentTimeMillis() / 1000) {

            loadDesignerTypes();
            // Reads status as bindListeners set it; this method does not read the intent itself.
            if (status == 2) {
                loadDesignerInfo();
            }
        } else {
            refreshToken();
        }

    }


}
