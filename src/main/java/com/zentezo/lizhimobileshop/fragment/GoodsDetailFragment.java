/*
 * Renders the product's description followed by its remark as one HTML page in a WebView sized to
 * the device. The host ProductDetailTabActivity is captured in onAttach, and onCreateView pulls
 * content and remark from its productDetail. initWebView picks an initial zoom from the screen
 * width in pixels, configures caching and layout, and loads the combined HTML. When a load
 * finishes, the web client injects a script that keeps images within the page width. Links are
 * followed inside the same WebView, and Umeng analytics receives page start and end on resume and
 * pause.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.umeng.analytics.MobclickAgent;

public class GoodsDetailFragment extends Fragment {

    public WebView webView;
    private ProductDetailTabActivity activity;
    private WebSettings webSettings;
    private PriductDetailModel detailModel;
    private String content;
    private String remark;
    private String specLabel;

    // 限制页面内图片宽度不超过屏幕
    private void scaleImages() {
        // The script must run after load because the img elements have to exist first. Each image
        // gets max-width 100% and auto height, so it keeps its aspect ratio but never exceeds the
        // viewport width. This depends on JavaScript being enabled, which initWebView does.
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, null);
        // Relies on onAttach having stored the host. Content and remark are read once here, so
        // later changes to productDetail only show after the view is recreated.
        detailModel = activity.productDetail;
        content = detailModel.getGoods_content();
        remark = detailModel.getGoods_remark();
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
        // Content and remark are joined with no separator. device-width makes the layout width
        // match the screen, so the initial scale set below decides how large the page appears.
        htmlData.append("<meta name='viewport' content='width=device-width' />")
                .append(content)
                .append(remark);
        webView = (WebView) view.findViewById(R.id.wv_goods_detail);
        webView.setFocusable(false);
        webSettings = webView.getSettings();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // getWidth returns physical pixels, not dp, so the thresholds compare raw pixels. For
        // example, a 1080-pixel screen takes the first branch and starts at 190 percent, a
        // 480-pixel screen starts at 140, and a 300-pixel screen falls to 100.
        int width = wm.getDefaultDisplay().getWidth();
        if (width > 650) {
            webView.setInitialScale(190);
        } else if (width > 520) {
            webView.setInitialScale(160);
        } else if (width > 450) {
            webView.setInitialScale(140);
        } else if (width > 300) {
            webView.setInitialScale(120);
        } else {
            webView.setInitialScale(100);
        }
        // Fixing text zoom at 100 percent stops the system font-size setting from enlarging text
        // beyond the scale chosen above.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Cached resources are used whenever present, even if expired, and the network is used
        // only when the cache has nothing.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        //允许文件打开访问
        webView.getSettings().setAllowFileAccess(true);
        //设置启用缩放功能
        webSettings.setBuiltInZoomControls(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new GoodsDetailWebClient());
        webView.loadDataWithBaseURL(null, htmlData.toString(), "text/html", "UTF-8", null);
    }

    private class GoodsDetailWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished load, including pages reached by following a link, gets the image
            // scaling applied again.
            scaleImages();
            webSettings.setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same view and returning true keeps navigation inside the
            // fragment instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GoodsDetailFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsDetailFragment");
    }
}
