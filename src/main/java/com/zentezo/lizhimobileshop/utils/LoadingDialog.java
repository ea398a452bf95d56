/*
 * Shows a modal progress dialog with a colored progress wheel and a message. The message is read
 * once in onCreate, so it must be set before the dialog is first created.
 */
package com.zentezo.lizhimobileshop.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.ProgressHelper;

import com.zentezo.lizhimobileshop.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LoadingDialog extends Dialog {


    private ProgressHelper progressHelper;
    ProgressWheel progressWheel;
    Context context;
    private TextView messageView;
    public String message;

    public LoadingDialog(Context context,String message) {
        super(context,R.style.loadingDialogStyle);
        this.context = context;
        progressHelper = new ProgressHelper(context);
        this.message =message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        progressHelper.setProgressWheel(progressWheel);
        progressHelper.setBarColor(context.getResources().getColor(R.color.blue_btn_bg_color));
        messageView = (TextView) findViewById(R.id.tv);

        // A null message is replaced here rather than in the constructor, so assigning the public
        // field before showing still takes effect.
        if(message==null){
            message="正在加载数据, 请稍后";
        }
        messageView.setText(message);
        ((LinearLayout)findViewById(R.id.LinearLayout)).getBackground().setAlpha(210);
    }

}
