/*
 * Base class for fragments that split their setup into initViews, bindListeners and loadData,
 * which setupView runs in that order. Running them in this order means listeners attach to views
 * already looked up, and data loads only after both are ready. It also offers shared helpers for a
 * loading dialog, toasts and opening the login screen.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.common.ActivityCallback;
import com.zentezo.lizhimobileshop.utils.LoadingDialog;
import com.zentezo.lizhimobileshop.utils.ToastHelper;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements ActivityCallback {
	ToastHelper toast = new ToastHelper();
	LoadingDialog loadingDialog;
	JSONObject jsonResult;


	public abstract void initViews(View view);

	public  abstract void bindListeners();
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
		  
	public abstract void loadData();
	

	/**
	 * Each call creates a new dialog and overwrites the field, so dismissLoading closes only the
	 * most recent one.
	 */
	public void showLoading(String message) {
		loadingDialog = new LoadingDialog(getActivity(), message);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void showToast(Context context, String message) {
		// Messages equal to "token wrong" are silently dropped; a null message still passes this
		// check.
		if(!"token wrong".equals(message)){
			toast.makeText(context, message)
			.setStyle(-1, R.drawable.toast_radius)
			.show();
		}
	}

	public void showLoginPrompt(Context context) {
		showToast(context, getString(R.string.toast_person_unlogin));
	}

	public void gotoLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		getActivity().startActivity(intent);
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void setupView(View view) {
		this.initViews(view);
		this.bindListeners();
		this.loadData();
	}

}
