/*
 * A dialog for the product detail screen that slides up from the bottom. It is built through the
 * nested Builder, whose create runs init, and init sets up the window, content layout and cancel
 * behaviour. Until create is called, the dialog has no content view.
 */
package com.zentezo.lizhimobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;

public class ServiceDialog extends Dialog implements ApiRequest.Callback {

    public ProductDetailTabActivity activity;

    /**
     * The context is cast to ProductDetailTabActivity, so building the dialog from any other kind
     * of context throws a ClassCastException.
     */
    private ServiceDialog(Context context) {
        super(context, R.style.ShopTabDialog);
        activity = (ProductDetailTabActivity) context;
    }

    private void init() {
        setupWindow();
        bindListeners();
        bindViews();
    }

    private void bindViews() {
    }

    private void bindListeners() {
    }

    /**
     * Full width, wrap-content height and bottom gravity make the layout sit as a bottom sheet.
     * Tapping outside it or pressing back cancels it.
     */
    private void setupWindow() {
        setContentView(R.layout.service_diglog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {

    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {

    }

    public static class Builder {

        private ServiceDialog dialog;

        public Builder(Context context, PriductDetailModel model) {
            this.dialog = new ServiceDialog(context);
        }

        /**
         * Each call runs init again on the same dialog object, which resets its content view and
         * window.
         */
        public ServiceDialog create() {
            this.dialog.init();
            return this.dialog;
        }
    }
}
