/*
 * Shows a full-screen swipeable guide before the main screen, then obtains a ticket and moves on.
 * onCreate lays out the views, requests the boot pictures (request code 144) and wires the button
 * and pager listeners; onSuccess then routes each reply by its code. The picture reply fills
 * imageViews and adds one gray dot per page, and the measured pointOffset lets the pager listener
 * slide the red dot. The button on the last page sends an extension request (code 120) with the
 * current ticket. While the ticket is still empty, its reply yields a ticket, resends it and opens
 * MainActivity; any request error opens MainActivity directly.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.BeginPictureModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BootPageRequest;
import com.zentezo.lizhimobileshop.request.ExtensionRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.BeginPictureResponse;
import com.zentezo.lizhimobileshop.response.KeyResponse;
import com.zentezo.lizhimobileshop.utils.ByteCodec;
import com.zentezo.lizhimobileshop.utils.DimenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeginningActivity extends BaseActivity implements ApiRequest.Callback {
    private ViewPager guidePager;
    private Button expButton;
    /**
     * Fallback pages used when the server returns no picture URLs; the dot for the first of them
     * gets no left margin.
     */
    private int[] defaultImages = new int[]{R.mipmap.beginning_1, R.mipmap.beginning_2, R.mipmap.beginning_3};
    /**
     * Shared by the adapter, which serves these views as pages, and by onPageSelected, which
     * treats the last index as the final page.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private LinearLayout grayPoints;
    private ImagePagerAdapter pagerAdapter;
    private View redPoint;
    /**
     * Pixel distance between the left edges of two neighbouring gray dots, measured after the
     * first layout; it stays 0 until then, so the red dot does not move before measuring.
     */
    private int pointOffset;
    private List<String> imageUrls = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    public List<BeginPictureModel> pictures;
    /**
     * Empty until the first code-120 reply; onSuccess uses that emptiness to act on the reply only
     * once, and submitTicket sends whatever value it holds at the time.
     */
    private String ticket = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window setup comes before initView2 because requestWindowFeature must be called
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView2();
        // bindListeners only starts the picture request; pages and dots are built later in
        // onSuccess under code 144.
        bindListeners();
        initData();
    }

    private void initView2() {
        setContentView(R.layout.activity_beginning);
        guidePager = (ViewPager) findViewById(R.id.vp_guide_bg);
        grayPoints = (LinearLayout) findViewById(R.id.ll_guide_graypoints);
        redPoint = findViewById(R.id.v_guide_redpoint);
        expButton = (Button) findViewById(R.id.bt_guide_exp);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindListeners() {
        loadBanners();
    }

    /**
     * Any failed request, whether for pictures or for the ticket, skips the guide, opens
     * MainActivity and closes this screen.
     */
    @Override
    public void onError2(VolleyError error, int model) {
        Intent ticketIntent = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(ticketIntent);
        finish();
        MobclickAgent.onEvent(this,"needguid");
    }

    @Override
    public void onSuccess(BaseResponse response, int model) {
        switch (model) {
            case 120:
                KeyResponse keyResponse = (KeyResponse) response;
                // Only the first code-120 reply is acted on; the request sent below already
                // carries the ticket, so its reply finds the field non-empty and does nothing.
                if (TextUtils.isEmpty(ticket)) {
                    // Decode the key twice, dropping the first two characters in between
                    ticket = ByteCodec.decode(new String(ByteCodec.decode(keyResponse.key)).substring(2).getBytes());
                    // The ticket is sent on again before the screen finishes; the reply to this
                    // second request is handled by the check above.
                    submitTicket();
                    Intent ticketIntent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(ticketIntent);
                    finish();
                    MobclickAgent.onEvent(this,"needguid");
                }
                break;
            case 144:
                BeginPictureResponse bnpResponse = (BeginPictureResponse) response;
                int results = bnpResponse.getResult();
                // Only a result of 1 lets the picture URLs be collected.
                if (1 == results) {
                    pictures = bnpResponse.beginPictures;
                    for (int i = 0; i < pictures.size(); i++) {
                        BeginPictureModel mdel = pictures.get(i);
                        imageUrls.add(mdel.getImage());
                    }
                }
                // Without the server's pictures (none given, or any result but 1) the default guide shows.
                if (imageUrls.size() > 0) {
                    for (String url : imageUrls) {
                        ImageView imageView = new ImageView(BeginningActivity.this);
                        Glide.with(this)
                                .load(url)
                                .placeholder(R.mipmap.beging_default)
                                .into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageViews.add(imageView);
                        // Gray indicator dot
                        View point = new View(BeginningActivity.this);
                        point.setBackgroundResource(R.mipmap.ic_home_arrows_normal);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(getApplicationContext(), 10), DimenUtils.dp2px(getApplicationContext(), 10));
                        point.setLayoutParams(layoutParams);
                        // Every dot except the one for the first URL gets a 10dp gap on its left;
                        // a later URL equal to the first also gets none, because the check
                        // compares strings.
                        if (!url.equals(imageUrls.get(0))) {
                            layoutParams.leftMargin = DimenUtils.dp2px(getApplicationContext(), 10);
                        }
                        // Add gray dots
                        grayPoints.addView(point);
                    }
                    // Measure the distance between the first two gray dots once they are laid out
                    redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Only the first layout is needed, so the listener removes itself
                            if (grayPoints.getChildCount() > 1) {
                                pointOffset = grayPoints.getChildAt(1).getLeft() - grayPoints.getChildAt(0).getLeft();
                            }
                            redPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    // The adapter is attached only after imageViews is filled, since getCount
                    // reads its size.
                    pagerAdapter = new ImagePagerAdapter();
                    guidePager.setAdapter(pagerAdapter);
                } else {
                    for (int image : defaultImages) {
                        ImageView imageView = new ImageView(BeginningActivity.this);
                        imageView.setBackgroundResource(image);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageViews.add(imageView);
                        // Gray indicator dot
                        View point = new View(BeginningActivity.this);
                        point.setBackgroundResource(R.mipmap.ic_home_arrows_normal);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dp2px(getApplicationContext(), 10), DimenUtils.dp2px(getApplicationContext(), 10));
                        point.setLayoutParams(layoutParams);
                        // Only the first default image's dot starts flush left; the other two are
                        // spaced 10dp apart.
                        if (image != R.mipmap.beginning_1) {
                            layoutParams.leftMargin = DimenUtils.dp2px(getApplicationContext(), 10);
                        }
                        // Add gray dots
                        grayPoints.addView(point);
                    }
                    // Measure the distance between the first two gray dots once they are laid out
                    redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Only the first layout is needed, so the listener removes itself
                            pointOffset = grayPoints.getChildAt(1).getLeft() - grayPoints.getChildAt(0).getLeft();
                            redPoint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    pagerAdapter = new ImagePagerAdapter();
                    guidePager.setAdapter(pagerAdapter);
                }
                break;
        }
    }

    @Override
    public void initData() {
        expButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTicket();
            }
        });
        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Left margin of the red dot for the current scroll position
                float leftMargin = (position + positionOffset) * pointOffset;
                // Through the layout parameters to refresh the position of the red dots
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) redPoint.getLayoutParams();
                int margin = Math.round(leftMargin);
                layoutParams.leftMargin = margin;
                redPoint.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // The button shows only on the last page and hides again when the user swipes
                // back.
                if (position == imageViews.size() - 1) {
                    expButton.setVisibility(View.VISIBLE);
                } else {
                    expButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the current ticket with "0" as the first parameter; the reply comes back through
     * onSuccess or onError2 as code 120.
     */
    protected void submitTicket() {
        Map<String, String> params = new ApiParams().buildExtensionParams("0", ticket);
        ExtensionRequest extensionRequest = new ExtensionRequest(this, params, 120);
        extensionRequest.setCallback(this);
        extensionRequest.send();
    }

    /**
     * The reply arrives as code 144, which onSuccess uses to build the pages.
     */
    protected void loadBanners() {
        Map<String, String> params = new ApiParams().buildCommonParams();
        BootPageRequest bootPageRequest = new BootPageRequest(this, params, 144);
        bootPageRequest.setCallback(this);
        bootPageRequest.send();
    }
    /**
     * Pages are the prebuilt views in imageViews, so each view is added to the container when
     * shown and removed when the pager drops it, not created again.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
