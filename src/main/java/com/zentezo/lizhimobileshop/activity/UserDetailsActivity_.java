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

import org.androidannotations.api.a.a_2;
import org.androidannotations.api.a.b_2;
import org.androidannotations.api.a.c;

public final class UserDetailsActivity_ extends UserDetailsActivity
        implements a_2, b_2 {

    private final c injectionHelper = new c();

    private void initAnnotations(Bundle savedInstanceState) {
        c.a((b_2) this);
    }

    @Override
    public void a(a_2 hasViews) {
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

        setupLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousNotifier = c.a(injectionHelper);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
        setContentView(R.layout.user_details);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a((a_2) this);
    }
}
