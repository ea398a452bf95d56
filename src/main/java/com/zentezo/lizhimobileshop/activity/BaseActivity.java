/*
 * Base for the app's activities. It provides shared toast, loading and confirm dialog helpers,
 * title-bar setup, and a static registry of activities that finishAllActivities closes. A subclass
 * calls setupLayout once its content view is set. setupLayout applies the flags stored by
 * configureTitleBar and then runs initView, initData and bindListeners in that order. The registry
 * is filled in onResume and emptied in onDestroy while holding the list's lock. currentActivity is
 * set on resume and cleared on pause.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.common.ActivityCallback;
import com.zentezo.lizhimobileshop.utils.ConfirmDialog;
import com.zentezo.lizhimobileshop.utils.LoadingDialog;
import com.zentezo.lizhimobileshop.utils.ToastHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity  implements ActivityCallback {
    private String logTag = "BaseActivity";

    public final int statusSuccess = 1;
    public final int statusFailed = 0;
    public final int statusPending = 2;

    public LoadingDialog loadingDialog;
    ToastHelper toastHelper = new ToastHelper();
    protected long lastActionTime = 0;

    /**
     * Points at the activity in the foreground, or is null between onPause and the next onResume.
     */
    private static BaseActivity currentActivity = null;

    /**
     * onResume adds the activity once, and onDestroy removes it.
     */
    private static final List<BaseActivity> activeActivities =
            new LinkedList<BaseActivity>();
    public JSONObject jsonData;
    public boolean titleBarEnabled;
    public boolean backButtonVisible;
    private String titleText;
    private TextView titleView;
    private ImageView backButton;

    /**
     * Finishes every activity that has been resumed so far.
     */
    public static void finishAllActivities() {
        List<BaseActivity> copy;
        // A copy is taken under the lock, and the lock is released before finishing. This way
        // finish and the onDestroy removals it leads to do not run against the list being
        // iterated.
        synchronized (activeActivities) {
            copy = new ArrayList<BaseActivity>(activeActivities);
        }
        for (BaseActivity activity : copy) {
            activity.finish();
        }
    }

    public void showLoginPrompt(Context context) {
        String text = getString(R.string.toast_person_unlogin);
        showToast(context, text);
    }

    public void showToast(Context context, String msg) {
        // A message exactly equal to "token wrong" is dropped without a toast. Null and any other
        // text are passed on to the toast helper.
        if ("token wrong".equals(msg)) {
            return;
        }

        toastHelper.makeText(context, msg).setStyle(-1, R.drawable.toast_radius).show();
    }


    /**
     * The positive button dismisses the dialog and then reports the given button value to the
     * listener, if one was passed. The negative button only dismisses.
     */
    public void showConfirmDialog(View contentView, String title, ConfirmDialog.OnItemSelectedListener listener, int button) {
        final int buttons = button;
        final ConfirmDialog.OnItemSelectedListener locallistener = listener;
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setContentView(contentView);
        builder.setTitle(title);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (locallistener != null) {
                            locallistener.onSelected(buttons);
                        }
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    public void setTitleText(String title) {
        titleText = title;

        // Until setupLayout has looked up titleView, only the text is stored, and setupLayout
        // applies it later.
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * Only stores the flags and text. They take effect when onCreate and setupLayout read them, so
     * this must be called before those run.
     */
    public void configureTitleBar(boolean backOn, boolean titleOn, String title) {
        titleBarEnabled = titleOn;
        backButtonVisible = backOn;
        this.titleText = title;
    }

    public void showIconToast(Context context, String msg) {
        toastHelper.makeText(context, msg).setStyle(-1, R.drawable.toast_radius).show();
    }

    public void showLoadingDialog(String msg) {
        // Each call creates a new dialog that replaces the field, so hideLoading dismisses only
        // the most recent one.
        loadingDialog = new LoadingDialog(this, msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Hook for setting up views.
     */
    public abstract void initView();

    /**
     * Hook for binding listeners to views.
     */
    public abstract void bindListeners();

    /**
     * Hook for loading data into views.
     */
    public abstract void initData();

    public void setupLayout(){
        if (titleBarEnabled) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.titlebar);
        }

       backButton = (ImageView) findViewById(R.id.titlebar_back_btn);

        // When backButtonVisible is set, the layout must contain titlebar_back_btn, because the
        // view is used without a null check.
        if (backButtonVisible) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
        } else if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }

        getTitle().toString();

        titleView = (TextView) findViewById(R.id.titlebar_title_txtv);

        if (titleView != null) {
            titleView.setText(titleText);
        }
        // The hooks run in this order, so initData can use views found in initView, and listeners
        // are bound last.
        initView();
        initData();
        bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (titleBarEnabled) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    protected void onPause() {
        currentActivity = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        currentActivity = this;
        synchronized (activeActivities) {
            // The contains check keeps each activity in the list once, however often it resumes.
            if (!activeActivities.contains(this)) {
                activeActivities.add(this);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        synchronized (activeActivities) {
            activeActivities.remove(this);
        }
        super.onDestroy();
    }

    public void showLoading() {
        showLoadingDialog(null);
    }

    public void hideLoading() {
        // Does nothing if no loading dialog has been created yet.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    public void gotoLogin(){
        this.startActivity(new Intent(this, LoginActivity.class));
    }

    public void onReady() {

    }
}
