package com.zentezo.lizhimobileshop.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView titleView2;
    private WebSettings webSettings;
    private LinearLayout shareLayout;


    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * Must run after setContentView, because it looks up the WebView and title view from the
     * layout; onCreate calls it last.
     */
    public void loadContent() {
        String tmp = getIntent().getStringExtra("html");
        webView = (WebView) findViewById(R.id.activity_web_wv);
        titleView2 = (TextView) findViewById(R.id.web_title);
        webSettings = webView.getSettings();
        //屏幕分辨率
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Picks the default zoom from screen density: 120 dpi gives CLOSE, 240 gives FAR, and 160
        // or any other value, such as 320, keeps MEDIUM.
        switch (densityDpi) {
            case 120:
                // 每英寸120个点
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                // 每英寸160个点，中等密屏
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 240:
                // 每英寸240个点，高密屏
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                break;
        }
        // An initial scale of 100 starts the page at 100 percent.
        webView.setInitialScale(100);
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The extra named html is used as a URL, not as markup.
        webView.loadUrl(tmp);

        // Content is always fetched from the network, while DOM storage, databases and the app
        // cache in the app's cache directory stay available to pages.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new JsWebChromeClient());
        // Both page callbacks copy the WebView's current title into the header.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                int currentapiVersion = Build.VERSION.SDK_INT;
                titleView2.setText(view.getTitle());
                // Below API level 18 the script runs through a javascript: URL. Otherwise
                // evaluateJavascript is used, and its returned value goes to a handler that does
                // nothing with it.
                if (currentapiVersion < 18) {
                    view.loadUrl("javascript:postH5IosVersionId(\"" + "11" + "\")");
                } else {
                    view.evaluateJavascript("javascript:postH5IosVersionId(\"" + "11" + "\")", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object o) {
                            handleResult((String) o);
                        }

                        public void handleResult(String receiveValue) {
                        }
                    });
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                titleView2.setText(view.getTitle());
            }
        });

    }

    /**
     * Leaves alerts and confirms to the default handling and uses prompts as a channel from page
     * script to the app.
     */
    private class JsWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Uri uri = Uri.parse(message);
            boolean ret = true;
            // Only messages with the js scheme are intercepted; any other prompt gets the default
            // handling. Under the js scheme the method returns true for every authority.
            if ("js".equals(uri.getScheme())) {
                if ("webview".equals(uri.getAuthority())) {
                    HashMap<String, String> params = new HashMap<>();
                    String goodId = uri.getQueryParameter("goodsid");
                    Set<String> collection = uri.getQueryParameterNames();
                    Intent intent = new Intent(WebActivity.this, ProductDetailTabActivity.class);
                    intent.putExtra("goodID", goodId);
                    startActivity(intent);
                    // Confirming answers the pending prompt on the page side, and returning true
                    // keeps the default dialog from showing.
                    result.confirm();
                }
            } else {
                ret = super.onJsPrompt(view, url, message, defaultValue, result);
            }
            return ret;
        }

        //接收标题并监听标题的变化
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Reads the title from the view rather than from the title argument.
            titleView2.setText(view.getTitle());

        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
            view.setFocusable(true);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        findViewById(R.id.web_back_btn).setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share_web);
        shareLayout.setOnClickListener(this);
        super.setupLayout();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        // Clears cached files too (argument true) as well as the back history, before the activity
        // goes away.
        webView.clearCache(true);
        webView.clearHistory();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session for this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the WebView focusable again each time the screen returns.
        webView.setFocusable(true);
        MobclickAgent.onResume(this);
    }

}
