/*
 * Splash screen that fades in the logo for three seconds while it makes sure the app token is
 * current and preloads an advertisement, then decides which screen comes next. With an expired
 * token it first requests a new one, and only a token success starts the advertisement query and
 * the saved-ticket check; otherwise those start at once. Every reply returns through onSuccess or
 * onError2 tagged with the number its request was built with, and that number picks the branch.
 * When the animation ends it routes to the guide on first run, to an automatic login guarded by a
 * countdown, or to the advertisement or main screen.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.DownloadService;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.AdvertisemntModel;
import com.zentezo.lizhimobileshop.model.User;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.AdvertisementRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CheckLoginStatusRequest;
import com.zentezo.lizhimobileshop.request.LoginRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.AdvertisementResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.LoginResponse;
import com.zentezo.lizhimobileshop.response.SortTypeResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InitialActivity extends BaseActivity implements ApiRequest.Callback {
	private ImageView logoView;
	/**
	 * Read again from the "isneedguid" preference when the animation ends, which also defaults to
	 * true, so the guide shows until that preference is written false.
	 */
	private boolean isNeedGuide = true;// 是否需要导航页
	private boolean splashDone = true;

	private List<AdvertisemntModel> adList;
	private AdvertisemntModel currentAd;
	private String adImageUrl;

	private String ticket;

	private boolean paused = false;
	private String platform = "Android";

	private User user;

	/**
	 * Limits token refreshing to one retry per run of failures; a successful token reply clears it
	 * so a later failure may retry again.
	 */
	private boolean tokenRetried;

	@Override
	public void initView() {
		logoView = (ImageView) findViewById(R.id.imageView_logo);
	}

	@Override
	public void bindListeners() {

	}

	@Override
	public void initData() {

	}

	/**
	 * Sends the ticket read again from preferences, not the field; its reply is matched by the
	 * number 154 in onSuccess.
	 */
	protected void loadTicketInfo() {
		String ticket = SpUtils.getString(this, "ticket", null);
		Map<String, String> params = new ApiParams()
				.buildTicketOnlyParams(ticket);
		CheckLoginStatusRequest request = new CheckLoginStatusRequest(this,
				params, 154);
		request.setCallback(this);
		request.send();
	}

	/**
	 * Tagged 1, so both token branches in onSuccess and onError2 handle the reply.
	 */
	public void refreshToken() {
		Map<String, String> params = new ApiParams().buildAppCredentialsParams();
		TokenRequest request = new TokenRequest(this, params, 1);
		request.setCallback(this);
		request.send();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_logo);
		setupLayout();
		// Token Info
		long time = (long) ConfigPrefs.getConfig(this, "expir_time", 0L);
		long endTime = System.currentTimeMillis() / 1000;
		ticket = SpUtils.getString(this, "ticket", null);
		// The stored expiry and the clock are both in seconds; with nothing stored the default 0
		// is always in the past, so the first launch always refreshes. Example: expiry 1000 and
		// now 1200 takes the refresh branch.
		if ((long) ConfigPrefs.getConfig(this, "expir_time", 0L) < System
				.currentTimeMillis() / 1000) {
			refreshToken();
		} else {
			loadAdvertisement();
			// With a lapsed token the login check waits for the new token.
			if (ticket != null)
				loadTicketInfo();
		}
		logoView.setImageDrawable(getResources().getDrawable(R.mipmap.init));

		// The end of this 3000 ms fade, not a network reply, is what triggers navigation.
		Animation anim = new AlphaAnimation(0.8f, 1.0f);
		anim.setDuration(3000);// 设置动画显示时间
		logoView.startAnimation(anim);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The reply to this request, numbered 145, matches no branch in either callback,
				// so it changes no state.
				fetchUserInfo();
				isNeedGuide = (Boolean) ConfigPrefs.getConfig(
						InitialActivity.this, "isneedguid", true);

				SpUtils.getString(InitialActivity.this, "device_token", null);
				if (isNeedGuide) {
					/********** 如果是第一次进入 ***********/
					Intent intent = new Intent(InitialActivity.this,
							BeginningActivity.class);
					startActivity(intent);
					finish();
					// finish() only schedules the close, so this write still runs and later
					// launches skip the guide.
					ConfigPrefs.putConfig(InitialActivity.this, "isneedguid",
							false);

				} else {

					user = MobileApplication.getInstance().getCurrentUser();
					if (user != null) {
						if (!TextUtils.isEmpty(user.getMobile())
								&& !TextUtils.isEmpty(user.getPassword())) {
							// Set before the login is sent, so by the time the login reply arrives
							// this flag is already true and the success branch turns only on
							// whether an ad image was found.
							paused = true;
							// If no login reply comes, the countdown opens the main screen after
							// about five seconds.
							startCountdown();
							login(user.getMobile(), user.getPassword());
						} else {
							Intent intent = new Intent(InitialActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
							cancelCountdown();
						}
					} else {
						// The ad URL is filled only by the 142 reply; if that reply has not
						// arrived when the fade ends, this is still empty and the main screen is
						// chosen.
						if (!TextUtils.isEmpty(adImageUrl)) {
							Intent intent = new Intent(InitialActivity.this,
									AdvertisementLoadingActivity.class);
							startActivity(intent);
							finish();
							cancelCountdown();
						} else {
							Intent intent = new Intent(InitialActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
							cancelCountdown();
						}
					}
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
		// Stopping before starting ends any running instance of the push library's download
		// service before the new start request.
		Intent intent = new Intent(MobileApplication.getAppContext(),
				DownloadService.class);
		MobileApplication.getAppContext().stopService(intent);
		startService(intent);
	}

	private void fetchUserInfo() {
		Map<String, String> params = new ApiParams().buildSourceParams(ticket,
				platform);
		com.zentezo.lizhimobileshop.request.LoginLogRequest request = new com.zentezo.lizhimobileshop.request.LoginLogRequest(
				this, params, 145);
		request.setCallback(this);
		request.send();
	}

	private void loadAdvertisement() {
		Map<String, String> params = new ApiParams().buildBareTokenParams();
		AdvertisementRequest request = new AdvertisementRequest(this, params,
				142);
		request.setCallback(this);
		request.send();
	}

	Timer timer;
	TimerTask timerTask;
	/**
	 * Counts down once per timer tick; with the 1000 ms delay and period below, ticks at 1 s to 5
	 * s take it from 5 to 0, and the fifth tick opens the main screen.
	 */
	int countdown = 5;

	private void startCountdown() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {

				@Override
				public void run() {
					// Runs on the Timer's own thread, not the UI thread.
					Log.i("TAG", "======@@@@@@@@@@@@@@=====" + countdown);
					countdown--;
					if (countdown <= 0) {
						Intent intent = new Intent(InitialActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
						cancelCountdown();
					}
				}
			};
		}
		if (timer != null && timerTask != null)
			timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * A cancelled Timer cannot be scheduled again and a TimerTask runs under one schedule only, so
	 * both are nulled here and startCountdown builds new ones.
	 */
	private void cancelCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void onError2(VolleyError error, int apiNo) {
		// A login answer that comes after the countdown has opened the main screen opens nothing more.
		if (5 == apiNo && !isFinishing()) {
			startActivity(new Intent(InitialActivity.this, MainActivity.class));
			finish();
			cancelCountdown();
		} else if (1 == apiNo) {
			// A failed token request is retried once; a second failure leaves the screen without a
			// token-driven advertisement or ticket check.
			if (!tokenRetried) {
				tokenRetried = true;
				refreshToken();
			}
		}
	}

	@Override
	public void onSuccess(BaseResponse response, int apiNo) {
		if (5 == apiNo && !isFinishing()) {
			LoginResponse loginResponse = (LoginResponse) response;
			// A result of 1 means the login was accepted and 0 means it was refused; any other
			// value takes neither branch, and the running countdown later opens the main screen.
			if (1 == loginResponse.result) {
				if (paused && TextUtils.isEmpty(adImageUrl)) {
					startActivity(new Intent(InitialActivity.this,
							MainActivity.class));
					finish();
					// user is non-null here because login is only sent from the branch that loaded
					// a user with a mobile number and password.
					MobclickAgent
							.onProfileSignIn(user.getUserID());
					cancelCountdown();
				} else {
					startActivity(new Intent(InitialActivity.this,
							AdvertisementLoadingActivity.class));
					finish();
					MobclickAgent
							.onProfileSignIn(user.getUserID());
					cancelCountdown();
				}
			} else if (loginResponse.result == 0) {
				startActivity(new Intent(InitialActivity.this, MainActivity.class));
				finish();
				cancelCountdown();
			}
		} else if (1 == apiNo) {
			TokenResponse tokenResponse = (TokenResponse) response;
			if (1 == tokenResponse.result) {
				// Clearing the flag lets a later failure get its own retry; the saved expiry is
				// what the next launch compares against the clock.
				tokenRetried = false;
				TokenStore
						.saveToken(this, tokenResponse.token.getToken());
				ConfigPrefs.putConfig(this, "expir_time",
						tokenResponse.token.getExpir_time());
				// These are the same two requests onCreate makes when the token is still valid.
				loadAdvertisement();
				if (ticket != null)
					loadTicketInfo();
			} else if (tokenResponse.result == 0 && !tokenRetried) {
				tokenRetried = true;
				refreshToken();
			}
		} else if (apiNo == 142) {
			AdvertisementResponse adResponse = (AdvertisementResponse) response;
			if (adResponse.getResult() == 1) {
				adList = adResponse.advertisements;
				if (adList != null && adList.size() > 0) {
					// Only the first advertisement is used; an empty or missing list leaves
					// adImageUrl unset.
					currentAd = adList.get(0);
					adImageUrl = currentAd.getImage();
				}
			}
		} else if (apiNo == 154) {
			SortTypeResponse loginResponse = (SortTypeResponse) response;
			if (loginResponse.getResult() == 1) {
				// A type of "2" clears the stored ticket, so the next launch skips the
				// login-status check; the ticket field already read for this run keeps its value.
				if ("2".equals(loginResponse.type)) {
					SpUtils.putString(this, "ticket", null);
				}
			}
		}
	}

	protected void login(String mobile, String password) {
		Map<String, String> params = new ApiParams().buildLoginParams(mobile,
				password);
		// Tagged 5, the number the login branches of both callbacks test for.
		LoginRequest request = new LoginRequest(this, params,
				5);
		request.setCallback(this);
		request.send();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Also makes the login success route depend only on the ad URL, as noted where login is
		// started.
		paused = true;
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
}
