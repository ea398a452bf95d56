/*
 * Hosts four fragments in one container and switches among them with a bottom radio group.
 * selectTab ties a tab index (0 to 3) to its radio button, fragment and title, and records it in
 * selectedIndex, which is saved across recreation and read back in onCreate. Network replies
 * arrive in onSuccess and are told apart by the flag each request was built with: 56 for the
 * counts behind the cart badge, and 101 for the version check, whose result goes through the
 * handler to an update dialog. A new intent's "value" extra, "1" to "4", picks the tab on the next
 * resume.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.common.ServerMessageHelper;
import com.zentezo.lizhimobileshop.fragment.BaseFragment;
import com.zentezo.lizhimobileshop.fragment.NewCategoryFragment;
import com.zentezo.lizhimobileshop.fragment.NewHomeFragment;
import com.zentezo.lizhimobileshop.fragment.PersonFragment;
import com.zentezo.lizhimobileshop.fragment.ShopCartFragment;
import com.zentezo.lizhimobileshop.model.UpdateVersion;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CheckVersionRequest;
import com.zentezo.lizhimobileshop.request.RemarkCountRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.OrderCountResponse;
import com.zentezo.lizhimobileshop.response.UpdateVersionResponse;
import com.zentezo.lizhimobileshop.utils.AppUtils;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 新首页
 */
public class MainActivity extends BaseActivity implements ApiRequest.Callback {

	RadioGroup tabGroup;

	NewHomeFragment homeFragment;
	ShopCartFragment cartFragment;
	NewCategoryFragment categoryFragment;
	PersonFragment personFragment;

	RadioButton homeTab;
	RadioButton categoryTab;
	RadioButton cartTab;
	RadioButton mineTab;
	RadioButton extraTab;

	/**
	 * currentTab is the tab last styled as selected; onBackPressed and onKeyDown compare it with
	 * homeTab to decide whether back leaves or returns home.
	 */
	RadioButton currentTab;
	RadioButton previousTab;

	/**
	 * Set in onCreate, so getInstance returns null until an instance has been created, and after
	 * that returns the most recently created one.
	 */
	private static MainActivity instance;

	/**
	 * Fragment manager
	 */
	FragmentManager fragmentManager;

	private TextView cartBadge;// 购物车数量角标
	private String TAG = "MainActivity";
	/**
	 * Filled from a successful flag 56 reply; of these count fields, only cartNum is read in this
	 * class, to drive the badge.
	 */
	public int goodsCount;
	public int totalPrice;
	public int discount;
	public int freight;
	public int totalQuantity;
	public int cartNum;
	/**
	 * Index of the shown tab, 0 to 3; onSaveInstanceState stores it under "cacheSelectIndex".
	 */
	public int selectedIndex;
	/**
	 * Intent received by onNewIntent, consumed and cleared by the next onResume.
	 */
	private Intent pendingIntent;
	/**
	 * Latest version info, taken from a what-4 handler message.
	 */
	public UpdateVersion versionInfo;

	/**
	 * Hides all four fragments in one transaction, then shows the chosen one in a second; the
	 * fragments must already have been added (see onCreate).
	 */
	private void switchFragment(BaseFragment fragment) {
		hideFragments();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
	}

	public static MainActivity getInstance() {
		return instance;
	}

	private void checkUpdate() {
		Map<String, String> params = new ApiParams().buildVersionParams();
		// Flag 101 marks the reply so onSuccess can tell it from the count request.
		CheckVersionRequest request = new CheckVersionRequest(this, params,
				101);
		request.setCallback(this);
		request.send();
	}

	private void hideFragments() {
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.hide(homeFragment);
		fragmentTransaction.hide(cartFragment);
		fragmentTransaction.hide(categoryFragment);
		fragmentTransaction.hide(personFragment);
		fragmentTransaction.commit();
	}

	/**
	 * All four go into the same container once; afterwards tabs only toggle visibility, so a
	 * hidden fragment is not removed.
	 */
	private void addFragments() {
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragmentView, homeFragment);
		fragmentTransaction.add(R.id.fragmentView, cartFragment);
		fragmentTransaction.add(R.id.fragmentView, categoryFragment);
		fragmentTransaction.add(R.id.fragmentView, personFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Restyles the old tab as normal and the new one as focused, then checks the new one; a null
	 * previous tab is skipped, so the first call only styles the new tab, and a null argument
	 * styles nothing new.
	 */
	public void updateTabSelection(RadioButton radioButton) {
		this.previousTab = this.currentTab;
		this.currentTab = radioButton;
		if (previousTab != null) {
			this.previousTab.setTextColor(getResources().getColor(
					R.color.textColorNormal));
			previousTab.setSelected(false);
		}

		if (currentTab != null) {
			this.currentTab.setTextColor(getResources().getColor(
					R.color.color_tab_item_fous));
			this.currentTab.setChecked(true);
		}
	}

	@Override
	public void onError2(VolleyError error, int flag) {

	}

	@Override
	public void onSuccess(BaseResponse result, int flag) {
		// Flag 56 is the count request sent by refreshCartBadge.
		if (56 == flag) {
			OrderCountResponse response = (OrderCountResponse) result;

			// Result 1 copies the counts and sets the badge, 0 shows the server message, and any
			// other value changes nothing.
			if (1 == response.result) {
				// 更新底部角标
				goodsCount = response.noPayNum;
				totalPrice = response.sendGoodsNum;
				discount = response.waitGoodsNum;
				freight = response.commentNum;
				totalQuantity = response.backGoodsNum;
				cartNum = response.cartCount;

				// Example: cartCount 3 shows the badge reading "3"; 0 or a negative count hides
				// it.
				if (cartNum > 0) {
					cartBadge.setVisibility(View.VISIBLE);
					cartBadge.setText(cartNum + "");
				} else {
					cartBadge.setVisibility(View.GONE);
				}

			} else if (response.result == 0) {

				showToast(this, response.info);
			}
		} else if (101 == flag) {
			UpdateVersionResponse response = (UpdateVersionResponse) result;
			UpdateVersion version = response.getUpdateVersion();
			// A server version code above the installed one, for example 12 against 10, posts a
			// what-4 message whose handler shows the dialog; an equal or lower code does nothing.
			if (version.getVersion() > AppUtils
					.getVersionCode(MobileApplication.getAppContext())) {
					Message msg = new Message();
					msg.obj = version;
					msg.what = 4;
					handler.sendMessage(msg);

			}

		}
	}

	/**
	 * An index outside 0 to 3 matches no case and leaves tab, fragment, title and selectedIndex as
	 * they were.
	 */
	public void selectTab(int selectedIndex) {
		switch (selectedIndex) {
		case 0:
			updateTabSelection(homeTab);
			switchFragment(homeFragment);
			setTitleText(getString(R.string.home));
			this.selectedIndex = 0;
			break;
		case 1:
			updateTabSelection(categoryTab);
			switchFragment(categoryFragment);
			setTitleText(getString(R.string.tab_item_category));
			this.selectedIndex = 1;
			break;
		case 2:
			updateTabSelection(cartTab);
			switchFragment(cartFragment);
			setTitleText(getString(R.string.tab_item_shopcart));
			this.selectedIndex = 2;
			break;
		case 3:
			updateTabSelection(mineTab);
			switchFragment(personFragment);
			setTitleText(getString(R.string.tab_item_mine));
			this.selectedIndex = 3;
			break;
		}
	}

	/**
	 * 创建更新对话框
	 * 
	 * @param downloadApkUrl
	 */
	protected void showUpdateDialog(final String downloadApkUrl) {
		// Cancel only dismisses; confirm hands the URL to a VIEW intent and does not dismiss the
		// dialog itself.
		SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
		dialog.setTitleText("有新版本需要更新！")
				.setContentText("更新版本能有更完整，更流畅的体检哦！")
				.setCancelText("取消")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}

				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");

						// downloadApkUrl comes from UpdateVersion.getUrl, passed in by the
						// handler.
						intent.setData(Uri.parse(downloadApkUrl));
						startActivity(intent);
					}

				}).show();

	}

	@Override
	public void initView() {
		homeFragment = new NewHomeFragment();
		cartFragment = new ShopCartFragment();
		categoryFragment = new NewCategoryFragment();
		personFragment = new PersonFragment();
		// Only the home fragment is given a reference back to this activity here.
		homeFragment.setMainActivity(this);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		homeTab = (RadioButton) findViewById(R.id.rbtn_home);
		categoryTab = (RadioButton) findViewById(R.id.rbtn_category);
		cartTab = (RadioButton) findViewById(R.id.rbtn_shopcart);
		mineTab = (RadioButton) findViewById(R.id.rbtn_mine);
	}

	@Override
	public void bindListeners() {
		ServerMessageHelper
				.getInstance(this, handler)
				.setCallback(new ServerMessageHelper.ServerMessageCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onMessage(String jsonString) {

					}

					@Override
					public void onFinish() {

					}
				});
	}

	@Override
	public void initData() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rbtn_home:
					selectTab(0);
					// The "value" extra on the current intent tracks the tab as 1-based text (home
					// "1", category "2"), matching what onResume reads from a new intent.
					getIntent().putExtra("value", "1");
					break;
				case R.id.rbtn_category:
					selectTab(1);
					getIntent().putExtra("value", "2");

					break;
				case R.id.rbtn_shopcart:

					// Without a saved ticket the cart is not shown: cartTab is made current, then
					// the tab for selectedIndex is restyled and checked again, so the group points
					// back at the earlier tab before showLoginPrompt and gotoLogin run. Example:
					// from category (index 1), cartTab ends as previousTab in the normal color,
					// categoryTab is checked again and selectedIndex stays 1.
					if (TextUtils.isEmpty(SpUtils.getString(MainActivity.this,
							"ticket", null))) {
						updateTabSelection(cartTab);
						switch (selectedIndex) {

						case 0:
							updateTabSelection(homeTab);
							break;
						case 1:
							updateTabSelection(categoryTab);
							break;
						case 2:
							updateTabSelection(cartTab);
							break;
						case 3:
							updateTabSelection(mineTab);
							break;
						case 4:
							updateTabSelection(extraTab);
							break;
						}
						showLoginPrompt(MainActivity.this);
						gotoLogin();
					} else {
						// With a ticket the cart opens and "value" becomes "3", which onResume
						// maps back to index 2.
						getIntent().putExtra("value", "3");
						selectTab(2);
					}

					break;
				case R.id.rbtn_mine:
					getIntent().putExtra("value", "4");
					selectTab(3);
					break;

				default:
					break;
				}

			}

		});

	}

	/**
	 * 刷新购物车角标
	 */
	public void refreshCartBadge() {
		// The badge needs a stored ticket; with none it is hidden and no request is sent.
		String ticket = SpUtils.getString(this, "ticket", null);
		if (!TextUtils.isEmpty(ticket)) {
			Map<String, String> params = new ApiParams().buildTicketRequestParams(ticket);
			RemarkCountRequest request = new RemarkCountRequest(this, params,
					56);
			request.setCallback(this);
			request.send();
		} else {
			cartBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * 退出应用程序
	 */
	public void exitOnDoubleBack() {

		// Example: a first press at time t shows the toast and records t; a second press at t+1000
		// ms falls within 1500 ms and finishes all activities, while one at t+2000 ms shows the
		// toast again and restarts the window.
		if (System.currentTimeMillis() - lastActionTime > 1500) {
			showToast(this, "再按一次退出");
			lastActionTime = System.currentTimeMillis();
		} else {

			finishAllActivities();
		}
	}

	@Override
	public void onBackPressed() {
		// On any tab but home, back returns to the home tab instead of leaving.
		if (currentTab == homeTab) {
			super.onBackPressed();
		} else {
			selectTab(0);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, since it
		// cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		super.setupLayout();

		cartBadge = (TextView) findViewById(R.id.car_num);

		fragmentManager = getSupportFragmentManager();
		// Adding comes before hiding and before selectTab because show and hide only act on
		// fragments already added.
		addFragments();
		hideFragments();

		// After recreation the saved index restores the last tab; a fresh start opens home.
		if (savedInstanceState != null) {
			selectedIndex = savedInstanceState.getInt("cacheSelectIndex",
					0);
		} else {
			selectedIndex = 0;
		}
		selectTab(selectedIndex);
		instance = this;

		// Both this request and the version check report back to onSuccess under their own flags.
		refreshCartBadge();

		checkUpdate();

		MobclickAgent.onEvent(this, "mainactivity");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A back key press on the home tab reports the process kill to analytics and goes through
		// the double-press exit, and false is returned for it.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentTab == homeTab) {
			flag = false;
			MobclickAgent.onKillProcess(MobileApplication.getAppContext());
			exitOnDoubleBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		pendingIntent = intent;
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the "value" extras written by later
		// tab changes land on it.
		setIntent(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// An int "selectIndex" extra that is present and not -1 reselects that tab each time the
		// activity restarts.
		if (getIntent() != null && getIntent().hasExtra("selectIndex")) {
			int selectIndex = getIntent().getIntExtra("selectIndex", -1);
			if (selectIndex != -1) {
				selectTab(selectIndex);
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

		// pendingIntent is cleared once read, so only the first resume after a new intent applies
		// its tab; values 1 to 4 return early and skip the rest of this method, and only "1"
		// refreshes the cart badge.
		if (pendingIntent != null) {
			String keyValue = pendingIntent.getStringExtra("value");
			pendingIntent = null;

			if ("1".equals(keyValue)) {
				selectTab(0);
				switchFragment(homeFragment);
				getIntent().putExtra("value", "1");
				refreshCartBadge();
				return;

			} else if ("2".equals(keyValue)) {
				selectTab(1);
				switchFragment(categoryFragment);
				getIntent().putExtra("value", "2");
				return;
			} else if ("3".equals(keyValue)) {
				selectTab(2);
				switchFragment(cartFragment);
				getIntent().putExtra("value", "3");
				return;

			} else if ("4".equals(keyValue)) {
				selectTab(3);
				switchFragment(personFragment);
				getIntent().putExtra("value", "4");
				return;

			} else {
				selectTab(0);
				switchFragment(homeFragment);
				getIntent().putExtra("value", "1");
			}

		}

		// On the cart tab the cart list is reloaded on every resume; the personal fragment reloads
		// its order badges whichever tab shows.
		if (selectedIndex == 2 && cartFragment != null) {
			cartFragment.refreshCartList();
		}
		if (personFragment != null) {
			personFragment.loadOrderBadges();
		}

		refreshCartBadge();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate under the same key.
		outState.putInt("cacheSelectIndex", selectedIndex);
	}

	/**
	 * Created with the thread's default looper when the activity is constructed, so messages are
	 * handled on the main thread and may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// what 4 carries the UpdateVersion posted by onSuccess.
			case 4:
				versionInfo = (UpdateVersion) msg.obj;
				if (versionInfo != null) {
					showUpdateDialog(versionInfo.getUrl());
				}
				break;

			// what 23 shows obj's text as a toast when obj is present; other codes are ignored.
			case 23:
				if (msg.obj != null) {
					ToastUtils.show2(MainActivity.this, msg.obj.toString());
				}
				break;
			}
		};
	};
}
