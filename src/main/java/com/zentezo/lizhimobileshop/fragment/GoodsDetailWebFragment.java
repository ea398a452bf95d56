/*
 * Shows the product's description, a fixed spec-parameter label and the remark as one HTML page in
 * a WebView zoomed by screen density. onAttach stores the host ProductDetailTabActivity, and
 * onCreateView reads content and remark from its productDetail. initWebView builds the HTML,
 * derives an initial scale from densityDpi, configures the view and loads the page. Links inside
 * the page do not navigate, and Umeng analytics receives page start and end on resume and pause.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GoodsDetailWebFragment extends Fragment {

    public WebView webView;
    private ProductDetailTabActivity activity;
    private WebSettings webSettings;
    private LayoutInflater inflater;
    private PriductDetailModel detailModel;
    private String content;
    private String remark;
    private String specLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_item_detail_web, null);
        detailModel = activity.productDetail;
        content = detailModel.getGoods_content();
        remark = detailModel.getGoods_remark();
        // initWebView inserts this label between content and remark, so it has to be assigned
        // before that call.
        specLabel = "规格参数:";
        initWebView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ProductDetailTabActivity) context;
    }


    public void initWebView(View view) {


        StringBuffer htmlData = new StringBuffer();
        htmlData.append("<meta name='viewport' content='width=320' />")
                .append(content);
        // The label text sits directly before the remark, with no markup or line break between
        // them.
        htmlData.append(specLabel).append(remark);
        webView = (WebView) view.findViewById(R.id.wv_detail);
        webView.setFocusable(false);
        webSettings = webView.getSettings();
        // Text whose size the HTML does not set falls back to 14.
        webView.getSettings().setDefaultFontSize(14);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;

        // 按屏幕密度计算初始缩放比例
        float m = densityDpi / 320f;
        // The ratio to 320 dpi is formatted to two decimals with US symbols, so the decimal
        // separator is always a dot and Float.valueOf can parse it whatever the device locale. For
        // example, 480 dpi gives "1.50".
        DecimalFormat fnum = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String dd = fnum.format(m);
        // The ratio becomes a percentage and then 10 is subtracted. For example, 480 dpi gives 150
        // and then 140, 320 dpi gives 90, and 240 dpi gives 75 and then 65.
        int f = (int) (Float.valueOf(dd) * 100);
        webView.setInitialScale(f - 10);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Single-column layout fits content to the screen width, while wide viewport and overview
        // mode scale the 320-wide layout to the view.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        //允许文件打开访问
        webView.getSettings().setAllowFileAccess(true);
        //设置启用缩放功能
        webSettings.setBuiltInZoomControls(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new GoodsDetailWebPageClient());
        webView.loadDataWithBaseURL(null, htmlData.toString(), "text/html", "UTF-8", null);
    }

    private class GoodsDetailWebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears any network-image block once loading completes.
            webSettings.setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true without loading anything means a tapped link leaves the page as it
            // is.
            return true;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GoodsDetailWebFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsDetailWebFragment");
    }

}
