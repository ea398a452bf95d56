/*
 * Sends two form POSTs through Initializer, each carrying the item id, the user's ticket and the
 * application's token. One shared handler routes the JSON answer: success depends on the "result"
 * field, and transport failures are reported with the HTTP status code.
 */
package com.zentezo.lizhimobileshop.bootstrap;

import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Deletes an address and unfollows a shop; both answer {"result", "info"} like ShopApi.
 */
public class AddressRequest {

    public static void delete(String addressId, String ticket, DataCallback callback, ErrorListener errorListener) {
        RequestParams params = new RequestParams();
        params.put("address_id", addressId);
        params.put("ticket", ticket);
        // The token is fetched from MobileApplication when the call is made, so each request
        // carries the current one.
        params.put("token", MobileApplication.getInstance().getToken());
        Initializer.submit("http://shop-api.example/newapp/api/user.php?act=del_address", params,
                new ResultHandler(callback, errorListener));
    }

    public static void cancelCollectStore(String supplierId, String ticket, DataCallback callback, ErrorListener errorListener) {
        RequestParams params = new RequestParams();
        params.put("supplier_id", supplierId);
        params.put("ticket", ticket);
        params.put("token", MobileApplication.getInstance().getToken());
        Initializer.submit("http://shop-api.example/newapp/api/index.php?act=cancel_collect_store", params,
                new ResultHandler(callback, errorListener));
    }

    /**
     * A result above 0 reaches the callback with the info text and the result; anything else
     * reaches the error listener.
     */
    private static class ResultHandler extends JsonHttpResponseHandler {
        private final DataCallback callback;
        private final ErrorListener errorListener;

        ResultHandler(DataCallback callback, ErrorListener errorListener) {
            this.callback = callback;
            this.errorListener = errorListener;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            String msg = response.optString("info");
            // optInt gives 0 and optString gives "" when a field is missing, so an answer without
            // "result" goes to the error listener.
            int result = response.optInt("result");
            if (result > 0) {
                // For example, {"result":1,"info":"ok"} calls onSuccess("ok", 1), and
                // {"result":0,"info":"failed"} calls onError("failed", -1).
                callback.onSuccess(msg, result);
            } else {
                errorListener.onError(msg, -1);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Reached when the request fails or the body is not JSON. The status code goes along
            // as the error code.
            errorListener.onError(throwable.getMessage(), statusCode);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Handled the same way when the failure body did parse as JSON; its contents are not
            // read.
            errorListener.onError(throwable.getMessage(), statusCode);
        }
    }
}
