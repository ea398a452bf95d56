/*
 * Subclass that binds the parent's view fields once a layout is set. onCreate installs its own
 * notifier, registers itself with it, runs the parent's onCreate, restores the previous notifier,
 * and then sets the user_details layout. Each setContentView variant then notifies onViewChanged,
 * which looks up every view by id and calls setupLayout.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.view.MoreImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDetailsActivity_ extends UserDetailsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier that is installed during onCreate and is told about every content change.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    // HasViews wants a plain View; the platform's findViewById is generic since API 26.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed, which is injectionHelper because
        // onCreate swaps it in first.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the current layout, or the matching field becomes null.
        phoneTxt = (TextView) hasViews.findViewById(R.id.phone_num_txt);
        nicknameTxt = (TextView) hasViews.findViewById(R.id.nickname_txtv);
        sexTxt = (TextView) hasViews.findViewById(R.id.sex_txtv);
        ageTxt = (TextView) hasViews.findViewById(R.id.age_txtv);
        extraTxt = (TextView) hasViews.findViewById(R.id.textView3);
        headImg = (MoreImageView) hasViews.findViewById(R.id.head_img);
        saveBtn = (Button) hasViews.findViewById(R.id.btn_save);
        nickArrow = (ImageView) hasViews.findViewById(R.id.nick_arrow);
        nicknameRow = (RelativeLayout) hasViews.findViewById(R.id.textView5);
        sexRow = (RelativeLayout) hasViews.findViewById(R.id.txt_sex);
        ageRow = (RelativeLayout) hasViews.findViewById(R.id.age_txt);
        backRow = (LinearLayout) hasViews.findViewById(R.id.person_back_btn);

        // Runs only after all fields are assigned.
        setupLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after the parent's onCreate, so other screens keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so the parent's network requests start
        // before the views are bound.
        setContentView(R.layout.user_details);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds the views whenever content changes, for all three setContentView variants.
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged((HasViews) this);
    }
}
