/*
 * Hosts DesignerFragment in the finddesigner_fl container, keeps a static reference to the newest
 * instance, and shows toasts for what 23 messages sent to its handler. onCreate adds the fragment
 * that initView creates, so initView must run first. The back key closes the screen only through
 * onKeyDown.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.common.ServerMessageHelper;
import com.zentezo.lizhimobileshop.fragment.DesignerFragment;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class FindDesignerActivity extends BaseActivity {

	/**
	 * Set at the end of onCreate to the newest instance.
	 */
	private static FindDesignerActivity instance;
	FragmentManager fragmentManager;
	DesignerFragment designerFragment;
	private String tag = "ShopCarActivity";

	/**
	 * Needs designerFragment to have been created by initView; it adds the fragment to
	 * finddesigner_fl and commits.
	 */
	private void initFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.finddesigner_fl, designerFragment);
		transaction.commit();
	}

	@Override
	public void initView() {
		designerFragment = new DesignerFragment();
	}

	@Override
	public void bindListeners() {
		// Hands this activity's handler to ServerMessageHelper; the callback methods are left
		// empty here.
		ServerMessageHelper.getInstance(this, handler).setCallback(new ServerMessageHelper.ServerMessageCallback() {
			
			@Override
			public void onFinish() {

			}
			
			@Override
			public void onMessage(String message) {

			}
			
			@Override
			public void onStart() {

			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar has to be turned off before setContentView is called.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finddesigner);
		super.setupLayout();
		fragmentManager = getSupportFragmentManager();
		initFragment();
		instance = this;
	}

	/**
	 * Left empty, so the default back handling does not close the screen; closing is done in
	 * onKeyDown.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; repeated events from a held key go to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the newest one.
		setIntent(intent);
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 23 shows the message object as a toast; a null object shows nothing.
			case 23:
				if(msg.obj!=null){
					ToastUtils.show2(FindDesignerActivity.this,
							msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};

}
