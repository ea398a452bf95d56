/*
 * Shows a launch-screen advertisement with a countdown, then moves on to MainActivity. onCreate
 * binds the views and starts an ad request tagged 142; onSuccess takes the first returned ad and
 * loads its image. onResume starts a one-second countdown run by countdownHandler, and it opens
 * MainActivity once the count is spent. Tapping skip leaves at once. Tapping the ad opens
 * MainActivity plus a target screen chosen from the first ad's fields. adList and currentAd stay
 * null until a successful response arrives, so the click handler and onSuccess guard against that.
 */
package com.zentezo.lizhimobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.AdvertisementRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.response.AdvertisementResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.model.AdvertisemntModel;
import com.zentezo.lizhimobileshop.utils.TimerUtils;
import com.zentezo.lizhimobileshop.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：启动开机广告
 */

public class AdvertisementLoadingActivity extends Activity implements ApiRequest.Callback {

    private ImageView welcomeImage;
    private RelativeLayout adLayout;
    private LinearLayout skipButtonLayout;
    private ImageView adImage;
    private TextView countdownText;
    private AdvertisemntModel currentAd;
    /**
     * Message id used to queue countdown ticks; onDestroy and the ad click use it to cancel
     * pending ticks.
     */
    private final int MSG_COUNTDOWN = 0x67;
    /**
     * Decremented once per tick: the screen shows 4, 3, 2, 1 at one-second steps, and the tick
     * that finds 0 tries to leave.
     */
    private int countdownSeconds = 4;
    /**
     * Null until onSuccess stores a non-error response, so every reader checks it first.
     */
    private List<AdvertisemntModel> adList;
    private boolean autoJumpEnabled = true;

    private void openMainActivity() {
        startActivity(new Intent(AdvertisementLoadingActivity.this, MainActivity.class));
    }

    private void loadAdvertisement() {
        // Only the bare token parameters are sent, and the request carries flag 142 so onSuccess
        // can recognise its own reply.
        Map<String, String> params = new ApiParams().buildBareTokenParams();
        // 142: 广告请求标识
        AdvertisementRequest advertisementRequest = new AdvertisementRequest(this, params, 142);
        advertisementRequest.setCallback(this);
        advertisementRequest.send();
    }

    @Override
    public void onError2(VolleyError error, int flag) {

    }

    @Override
    public void onSuccess(BaseResponse responseData, int flag) {
        // Only the reply tagged 142 by loadAdvertisement is handled; a result code other than 1,
        // or an empty list, leaves the default welcome image in place.
        if (flag == 142) {
            AdvertisementResponse adResponse = (AdvertisementResponse) responseData;
            if (adResponse.getResult() == 1) {
                adList = adResponse.advertisements;
                if (adList != null && adList.size() > 0) {
                    // Only the first ad is used, and the click handler reads the same element
                    // again through adList.get(0).
                    currentAd = adList.get(0);
                    Glide.with(this)
                            .load(currentAd.getImage())
                            .placeholder(R.mipmap.product_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(welcomeImage);
                }
            }
        }
    }

    /**
     * Each tick queues the next one a second later, so a single message sent from onResume drives
     * the whole countdown.
     */
    private android.os.Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    if (countdownSeconds > 0) {
                        countdownText.setText(countdownSeconds + "");
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        countdownSeconds--;
                    } else {
                        // If TimerUtils.canProceed() returns false, no new message is queued, so
                        // the screen stays until skip or an ad tap.
                        if (TimerUtils.canProceed()) {
                            openMainActivity();
                            finish();
                        }
                    }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advertisement_loading_activity);
        welcomeImage = (ImageView) findViewById(R.id.iv_welcome_img);
        adLayout = (RelativeLayout) findViewById(R.id.rl_show_ad);
        skipButtonLayout = (LinearLayout) findViewById(R.id.skip_btn_ll);
        adImage = (ImageView) findViewById(R.id.iv_ad_img);
        countdownText = (TextView) findViewById(R.id.tv_time);
        // The request is sent before the listeners are set; if the ad is tapped before the reply
        // arrives, adList is still null and the tap does nothing.
        loadAdvertisement();

        // 跳过广告，直接进入主界面
        skipButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
                finish();
            }
        });

        // Branches are tried in order (ad link, goods id, ad type, minus flag "1"), and the first
        // non-empty field decides the target. With no network, or no ad loaded yet, the tap does
        // nothing.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoJumpEnabled = false;
                if (NetworkUtils.isNetworkAvailable(AdvertisementLoadingActivity.this)) {
                    if (adList != null && !adList.isEmpty()) {
                        if (!TextUtils.isEmpty(adList.get(0).getAd_link())) {
                            // finish() comes first, then MainActivity and then the target are
                            // started, so the target opens on top of MainActivity and Back returns
                            // there.
                            finish();
                            openMainActivity();
                            // Either of these two fixed addresses is handed to an external viewer
                            // through ACTION_VIEW; any other link opens in WebActivity under the
                            // "html" extra.
                            if ("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(currentAd.getAd_link())
                                    || "https://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(currentAd.getAd_link())) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(currentAd.getAd_link()));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(AdvertisementLoadingActivity.this,
                                        WebActivity.class);
                                intent.putExtra("html",
                                        currentAd.getAd_link());
                                startActivity(intent);
                            }
                            // The analytics event records which link was followed, under the
                            // "advertisement" event name.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", adList.get(0).getAd_link());
                            MobclickAgent.onEvent(AdvertisementLoadingActivity.this,
                                    "advertisement", map);
                            // finish() does not destroy the activity at once, so a pending tick is
                            // cancelled here to keep it from starting MainActivity a second time.
                            countdownHandler.removeMessages(MSG_COUNTDOWN);
                        } else if (!TextUtils.isEmpty(adList.get(0).getGoods_id())) {
                            finish();
                            openMainActivity();
                            Intent intent1 = new Intent(AdvertisementLoadingActivity.this,
                                    ProductDetailTabActivity.class);
                            intent1.putExtra("goodID", adList.get(0).getGoods_id());
                            startActivity(intent1);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", adList.get(0).getGoods_id());
                            MobclickAgent.onEvent(AdvertisementLoadingActivity.this,
                                    "advertisement", map);
                            countdownHandler.removeMessages(MSG_COUNTDOWN);
                        } else if (!TextUtils.isEmpty(adList.get(0).getAd_type())) {
                            finish();
                            openMainActivity();
                            Intent intent2 = new Intent(AdvertisementLoadingActivity.this,
                                    TimeLimitActivity.class);
                            intent2.putExtra("ad_type", adList.get(0).getAd_type());
                            // TimeLimitActivity receives both the ad type and the activity id from
                            // the same first ad.
                            intent2.putExtra("act_id", adList.get(0).getAct_id());
                            startActivity(intent2);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", adList.get(0).getAd_type());
                            MobclickAgent.onEvent(AdvertisementLoadingActivity.this,
                                    "advertisement", map);
                            countdownHandler.removeMessages(MSG_COUNTDOWN);
                        } else if ("1".equals(adList.get(0).getMinus())) {
                            finish();
                            openMainActivity();
                            Intent intent3 = new Intent(AdvertisementLoadingActivity.this,
                                    DiscountActivity.class);
                            startActivity(intent3);
                            HashMap<String, String> map = new HashMap<>();
                            // This branch logs under the "banner" event and records the goods id,
                            // which is empty or null whenever this branch is reached.
                            map.put("type", adList.get(0).getGoods_id());
                            MobclickAgent.onEvent(AdvertisementLoadingActivity.this,
                                    "banner", map);
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            // Dropping every queued message stops any tick from running after the activity is
            // gone. The field is then set to null, so this cleanup runs only once.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.removeMessages(MSG_COUNTDOWN);
            countdownHandler = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Schedules the first tick one second out; the handler then reschedules itself until the
        // count reaches zero.
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }
}
