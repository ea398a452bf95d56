/*
 * Shows the activity_networkfailure layout in a window without a title; its view, listener and
 * data hooks are left empty.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;

public class NetworkFailureActivity extends BaseActivity {

	@Override
	public void initView() {

	}

	@Override
	public void bindListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_networkfailure);

	}

}
