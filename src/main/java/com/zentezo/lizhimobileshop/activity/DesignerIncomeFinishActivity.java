/*
 * Confirmation screen shown after a withdrawal is accepted: the back icon closes it, and its
 * button opens DesignerIncomeActivity for a result with request code 2.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentezo.lizhimobileshop.R;

public class DesignerIncomeFinishActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private LinearLayout backLayout;
    private Button withdrawBtn;
    private int REQUEST_CODE = 2;

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.collete_iv_backs);
        backLayout = (LinearLayout) findViewById(R.id.designer_join_back);
        withdrawBtn = (Button) findViewById(R.id.withdraw_money_btn);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {
        backIv.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // backLayout is registered but matches no case. No break follows the last case, so a case
        // added after it would receive fall-through from the withdraw button.
        switch (view.getId()) {
            case R.id.collete_iv_backs:
                finish();
                break;
            case R.id.withdraw_money_btn:
                Intent intent = new Intent(this, DesignerIncomeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉标题栏
        this.setContentView(R.layout.activity_designer_income_finish);
        super.setupLayout();
    }

}
