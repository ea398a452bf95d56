/*
 * Shows a centered dialog on a transparent background, with scrollable message text and one button
 * that closes it. Text passed to setContent before the dialog is created is kept in a field and
 * applied in onCreate, once the text view exists.
 */
package com.zentezo.lizhimobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;

public class DiscountAlertDialog extends Dialog {

    private RelativeLayout discountContainer;
    private TextView contentText;
    private LinearLayout confirmButton;

    private String content;

    private ScrollView contentScroll;
    private Context context;

    public DiscountAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns this so calls can be chained. Before onCreate the text view is still null, so the
     * text is only stored here.
     */
    public DiscountAlertDialog setContent(String content) {
        this.content = content;
        if (contentText != null && this.content != null) {
            contentText.setText(this.content);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        window.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        window.setTitle(null);
        window.setContentView(R.layout.alertdiscount_dialog);
        // The window takes 80% of the display width and 70% of its height, cut to whole pixels; on
        // a 1080 by 1920 display that is 864 by 1344.
        window.setLayout((int) (d.getWidth() * 0.8),
                (int) (d.getHeight() * 0.7));
        window.setGravity(Gravity.CENTER);

        discountContainer = (RelativeLayout) findViewById(R.id.discount_counte);
        confirmButton = (LinearLayout) findViewById(R.id.discount_sure_btn);
        contentScroll = (ScrollView) findViewById(R.id.discount_counte_sl);
        contentText = (TextView) findViewById(R.id.content_text);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Applies text stored before creation; a null content leaves the layout's own text in
        // place.
        setContent(content);
    }
}
