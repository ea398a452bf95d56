/*
 * Collects a courier name and tracking number and hands them back to the calling screen instead of
 * sending them to a server. The save button checks both fields in order. When both are filled, it
 * returns them as "logisticsName" and "logisticsSn" extras with RESULT_OK and closes. The back
 * button closes without setting a result.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 填写物流信息
 *
 */
public class LogisticsInputActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText logisticsNameInput;
    private ClearEditText logisticsSnInput;
    private String logisticsName, logisticsSn;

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logisticsInput_back_btn:
                finish();
                break;

            case R.id.logisticsInput_bt:
                // The first empty field shows its prompt and returns, leaving the screen open with
                // no result set.
                logisticsName = logisticsNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(logisticsName)) {
                    showToast(LogisticsInputActivity.this, "请输入快递来源");
                    return;
                }

                logisticsSn = logisticsSnInput.getText().toString().trim();
                if (TextUtils.isEmpty(logisticsSn)) {
                    showToast(LogisticsInputActivity.this, "请输入快递单号");
                    return;
                }

                // The values are already trimmed, so surrounding spaces never reach the caller.
                Intent data = new Intent();
                data.putExtra("logisticsName", logisticsName);
                data.putExtra("logisticsSn", logisticsSn);

                setResult(RESULT_OK, data);
                finish();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logisticsinput);


        // Uses the same layout and view ids as LogisticsInputShipActivity; only what the save does
        // differs.
        logisticsNameInput = (ClearEditText) findViewById(R.id.des_logisticsname_et);
        logisticsSnInput = (ClearEditText) findViewById(R.id.logisticssn_et);

        findViewById(R.id.logisticsInput_bt).setOnClickListener(this);
        findViewById(R.id.logisticsInput_back_btn).setOnClickListener(this);


    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
