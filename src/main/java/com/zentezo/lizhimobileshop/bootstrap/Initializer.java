package com.zentezo.lizhimobileshop.bootstrap;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The loopj client behind ShopApi and AddressRequest; MobileApplication.onCreate calls init first.
 */
public class Initializer {

    private static final String API_HOST = "http://shop-api.example";

    private static AsyncHttpClient client;

    public static void init(Context context) {
        // Must run before submit; until then client is null.
        client = new AsyncHttpClient();
    }

    /**
     * URL of a controller's action on the API host, e.g. ("Goods", "guessYouLike") gives
     * http://shop-api.example/index.php/Api/Goods/guessYouLike.
     */
    public static String buildUrl(String controller, String action) {
        // controller and action go into the path unescaped, exactly as given.
        return API_HOST + "/index.php/Api/" + controller + "/" + action;
    }

    /**
     * POSTs the params as a form; the handler gets the answer on the calling thread's looper.
     */
    public static void submit(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Asynchronous; returns before any answer arrives.
        client.post(url, params, handler);
    }

    /**
     * The image URLs of a JSON array of strings.
     */
    public static List<String> parseImages(JSONArray images) {
        List<String> urls = new ArrayList<String>();
        // The list keeps the array's order and one entry per element.
        for (int i = 0; i < images.length(); i++) {
            urls.add(images.optString(i));
        }
        return urls;
    }
}
