/*
 * Hosts three list fragments behind a three-tab bar, with a cursor that slides under the selected
 * tab. initFragments creates the fragments once and puts the first into the content container with
 * replace. Later tab clicks hide the visible fragment and add or show the chosen one, so each
 * fragment stays alive while hidden. currentFragment records which fragment is visible and is
 * updated after every switch. tabIndex and cursorX drive the cursor animation, and the orderStatus
 * extra is read from the launching intent.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.fragment.DesignerSafeVerifyFragment;
import com.zentezo.lizhimobileshop.fragment.DesignerSafeedFragment;
import com.zentezo.lizhimobileshop.fragment.DesignerSafeingFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DesignerWorkSaleActivity extends BaseActivity implements OnClickListener {
	private LinearLayout verifyTab;
	private LinearLayout networkListLayout;
	private RelativeLayout networkFailLayout;
	private Button networkFailButton;
	private View tabCursor;
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Selected tab, 0 to 2; onClick sets it before moveCursor reads it.
	 */
	private int tabIndex;
	/**
	 * Left offset in pixels where the cursor's last animation ended, used as the start of the next
	 * one.
	 */
	private float cursorX;
	int screenWidth;
	public int orderStatus;
	DesignerSafeingFragment salingFragment;
	DesignerSafeedFragment saledFragment;
	DesignerSafeVerifyFragment verifyFragment;
	/** 导航切换按钮 */
	private LinearLayout salingTab, saledTab;

	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Does nothing when the target is already current; otherwise hides fragment and, in one
	 * committed transaction, adds the target on first use or shows it later. Callers pass
	 * currentFragment as fragment and set currentFragment to the target afterwards.
	 */
	private void switchFragment(Fragment fragment, Fragment targetFragment) {
		if (currentFragment != targetFragment) {
			fragmentTransaction = fragmentManager.beginTransaction();
			if (!targetFragment.isAdded()) {
				fragmentTransaction.hide(fragment).add(R.id.fl_content_designer, targetFragment).commit();
			} else {
				fragmentTransaction.hide(fragment).show(targetFragment).commit();
			}
		}
	}

	private void moveCursor() {
		// Slides from the last end position to tabIndex cursor widths; with a 360-pixel cursor,
		// choosing tab 2 moves it to 720.
		TranslateAnimation animation = new TranslateAnimation(cursorX, tabIndex * tabCursor.getWidth(), 0, 0);
		animation.setFillAfter(true);// True:停在动画结束位置
		animation.setDuration(50);
		// Stored before the animation starts so the next tap animates from where this one ends.
		cursorX = tabIndex * tabCursor.getWidth();
		tabCursor.startAnimation(animation);
	}

	@Override
	public void initView() {
		initFragments();
		// currentFragment already points at this fragment, so tapping the first tab only moves the
		// cursor and switches nothing.
		fragmentManager.beginTransaction().replace(R.id.fl_content_designer, salingFragment).commit();
	}

	@Override
	public void bindListeners() {

	}

	@Override
	public void initData() {
		salingTab.setOnClickListener(this);
		saledTab.setOnClickListener(this);
		verifyTab.setOnClickListener(this);
	}

	public void initFragments() {
		salingFragment = new DesignerSafeingFragment();
		saledFragment = new DesignerSafeedFragment();
		verifyFragment = new DesignerSafeVerifyFragment();
		currentFragment = salingFragment;
	}

	public void initParams() {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_saleing_designer://进行中
				tabIndex = 0;
				moveCursor();
				switchFragment(currentFragment, salingFragment);
				currentFragment = salingFragment;
				break;
			case R.id.ll_saleed_designer://已完成
				tabIndex = 1;
				moveCursor();
				switchFragment(currentFragment, saledFragment);
				currentFragment = saledFragment;
				break;
			case R.id.ll_saleverify_designer://已审核
				tabIndex = 2;
				moveCursor();
				switchFragment(currentFragment, verifyFragment);
				currentFragment = verifyFragment;
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.designer_worksale);
		initParams();
		if (getIntent() != null) {
			// Stays 0 when the extra is absent.
			orderStatus = getIntent().getIntExtra("orderStatus", 0);
		}
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		fragmentManager = getSupportFragmentManager();
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		networkListLayout = (LinearLayout) findViewById(R.id.network_designerwork_list);
		salingTab = (LinearLayout) findViewById(R.id.ll_saleing_designer);
		saledTab = (LinearLayout) findViewById(R.id.ll_saleed_designer);
		verifyTab = (LinearLayout) findViewById(R.id.ll_saleverify_designer);
		networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
		networkFailButton = (Button) findViewById(R.id.networkfail_btn);
		tabCursor = findViewById(R.id.v_tab_cursor);
		// One third of the screen width, so the cursor spans one of the three tabs.
		tabCursor.setMinimumWidth(screenWidth / 3);
		findViewById(R.id.designerworksale_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		super.setupLayout();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics session pauses and resumes with the activity.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
