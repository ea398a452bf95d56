/*
 * Shows a product's HTML description in a WebView. onCreateView inflates the layout, enables
 * JavaScript and multiple windows, disables zoom, installs default WebView and Chrome clients,
 * then calls loadContent. loadContent loads htmlContent as inline data, at most once per created
 * view, guarded by pendingLoad.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

public class ProductPictureTextDetaiFragment extends BaseFragment {

    private Context hostContext;

    private WebView webView;


    boolean pendingLoad;
    /**
     * 这是html
     */
    private String htmlContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Raised before loadContent runs below, so each new view gets the HTML loaded once.
        pendingLoad = true;
        View view = inflater.inflate(R.layout.common_webview_main, null, false);
        webView = (WebView) view.findViewById(R.id.common_webview);
        WebSettings settings = webView.getSettings();
        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // Installing a WebViewClient keeps link navigation inside this WebView instead of passing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        loadContent();
        return view;
    }
    /**
     * 加载内容
     */
    public void loadContent() {

        // webView is only set in onCreateView, so calls before the view exists are skipped and
        // leave pendingLoad raised.
        if (pendingLoad && webView != null) {

            // A null base URL means relative links and images in the HTML are not resolved against
            // any site; the content is decoded as UTF-8 and no history URL is kept.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);

            pendingLoad = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostContext = activity;
    }


    @Override
    public void bindListeners() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViews(View view) {

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProductPictureTextDetaiFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductPictureTextDetaiFragment");
    }
}
