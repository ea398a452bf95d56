/*
 * Shows a product's remark HTML in a WebView inside a dialog pinned to the bottom of the screen.
 * Instances come only from Builder: its constructor creates the dialog and stores the product in a
 * static field, and build() inflates the layout and loads the HTML. When the page finishes
 * loading, the WebView client injects a script that fits images to the page width and allows
 * network images. Because the product field is static, each dialog renders whichever product the
 * latest Builder stored.
 */
package com.zentezo.lizhimobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;

public class RemarkDialog extends Dialog implements ApiRequest.Callback {

  public ProductDetailTabActivity activity;
  private WebView webView;
  private WebSettings webSettings;
  /**
   * Shared by all instances and set by Builder before build() reads it in loadRemark.
   */
  private static PriductDetailModel product;

  /**
   * The context must be a ProductDetailTabActivity, or the cast throws ClassCastException.
   */
  private RemarkDialog(Context context) {
    super(context, R.style.ShopTabDialog);
    this.activity = (ProductDetailTabActivity) context;
  }

  private void setupViews() {
    initViews();
    initDialog();
    initEvents();
  }

  private void initEvents() {

  }

  private void initDialog() {
  }

  private void initViews() {
    // The layout must be set before findViewById below, or webView would be null.
    setContentView(R.layout.goods_remark_diglog);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    // Bottom gravity with full width and wrap-content height makes the dialog a bottom sheet.
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    webView = (WebView) findViewById(R.id.goods_remark_wb);
    loadRemark();
  }

  /**
   * Runs a javascript: URL that caps every img at 100% width with auto height. It relies on the
   * JavaScript setting enabled in loadRemark.
   */
  private void injectImageStyles() {
    webView.loadUrl("javascript:(function(){"
        + "var objs = document.getElementsByTagName('img'); "
        + "for(var i=0;i<objs.length;i++)  " + "{"
        + "var img = objs[i];       "
        + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
        + "}" + "})()");
  }

  public void loadRemark() {
    StringBuffer buffer = new StringBuffer();
    // The viewport meta tag is placed before the remark so the page width follows the device
    // width.
    buffer.append("<meta name='viewport' content='width=device-width' />");
    buffer.append(product.getGoods_remark());

    webView.setFocusable(false);
    webSettings = webView.getSettings();

    Display display =
        ((WindowManager) this.getContext()
            .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    // The display width in pixels picks the initial scale. For example, 720 gives 190, 480 gives
    // 140, and exactly 300 falls through to 100.
    int newScale = display.getWidth();
    if (newScale > 650) {
      webView.setInitialScale(190);
    } else if (newScale > 520) {
      webView.setInitialScale(160);
    } else if (newScale > 450) {
      webView.setInitialScale(140);
    } else if (newScale > 300) {
      webView.setInitialScale(120);
    } else {
      webView.setInitialScale(100);
    }

    webSettings.setTextZoom(100);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setDefaultTextEncodingName("utf-8");

    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

    webSettings.setDisplayZoomControls(false);

    webSettings.setJavaScriptEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);

    // The client is set before loading, so onPageFinished fires for this content.
    webView.setWebViewClient(new RemarkWebViewClient());
    // The HTML is passed as is, so percent and hash characters are not decoded.
    webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);
  }

  @Override
  public void onSuccess(BaseResponse response, int cmd) {

  }

  @Override
  public void onError2(VolleyError error, int cmd) {

  }

  private class RemarkWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Each link is loaded inside this WebView instead of being handed to another app.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      injectImageStyles();
      // Image blocking is turned off only after the page has loaded and the style script has run.
      webSettings.setBlockNetworkImage(false);

    }
  }

  public static class Builder {

    private RemarkDialog product_rdl;

    public Builder(Context context, PriductDetailModel product1) {
      product_rdl = new RemarkDialog(context);
      // Overwrites the static product, which affects every dialog built from here on.
      product = product1;
    }

    public RemarkDialog build() {
      // The views are set up here and not in the constructor, so the product is already stored
      // when loadRemark reads it.
      product_rdl.setupViews();

      return product_rdl;
    }
  }
}
