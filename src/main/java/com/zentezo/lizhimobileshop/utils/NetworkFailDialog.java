/*
 * Dialog in the loading dialog style whose networkfail_ll area opens the system Settings screen
 * when tapped, using the context passed to the constructor to start that activity.
 */
package com.zentezo.lizhimobileshop.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.zentezo.lizhimobileshop.R;

public class NetworkFailDialog extends Dialog{
	
	/**
	 * Kept so that the click handler, which runs after construction, can call startActivity.
	 */
	Context context;
	
	public NetworkFailDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.networkfail_loading_dialog);
		findViewById(R.id.networkfail_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				context.startActivity(intent);
			}
		});
	}
}
