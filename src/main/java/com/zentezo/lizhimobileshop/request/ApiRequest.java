/*
 * Base for every API call in this package: each subclass returns a fixed URL and a parameter map,
 * sets requestCode and assigns a concrete `response` in its constructor, and the caller sets a
 * Callback before calling send(). send() queues a Volley POST whose header and parse hooks read
 * and refresh one session cookie shared by all instances, kept both in the static `cookie` field
 * and in ConfigPrefs. A body that parses as JSON is loaded into `response` and reported through
 * onSuccess. Parse, network and HTTP failures are reported through onError2. All instances share
 * one request queue, created lazily by send().
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.NetworkUtils;
import com.zentezo.lizhimobileshop.utils.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest {
	private static final String TAG = ApiRequest.class.getName();
	/**
	 * Each subclass constructor fills this in; onResponse parses every reply into this same object
	 * and hands it to onSuccess, so repeated sends reuse one instance.
	 */
	protected BaseResponse response;
	//请求码，用来区分同一个回调的多个请求
	public int requestCode; 
	/**
	 * Session cookie shared by every request. getHeaders reloads it from ConfigPrefs under the key
	 * "cookie" when it is empty, and parseNetworkResponse overwrites it.
	 */
	public static String cookie;
	ToastHelper toaster = new ToastHelper();

	/**
	 * onSuccess fires for any body that parses as JSON, whatever its result code. onError2 covers
	 * parse, transport and HTTP errors.
	 */
	public interface Callback {
		void onError2(VolleyError error, int requestCode);

		void onSuccess(BaseResponse response, int requestCode);

	}

	/**
	 * The older form of Callback, with onError/onResponse in place of onError2/onSuccess.
	 */
	public interface ProductDataListener {
		void onError(VolleyError error, int requestCode);

		void onResponse(BaseResponse response, int requestCode);
	}

	/**
	 * One Volley queue for all instances, built on the first send(). A 401 clears it, so the next
	 * send() builds a new one.
	 */
	private static RequestQueue requestQueue = null;
	private Callback callback = null;
	private Context context = null;

	/**
	 * The context is used for the connectivity check, for toasts and for creating the shared
	 * queue.
	 */
	public ApiRequest(Context context) {
		this.context = context;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * 接口的地址
	 */
	public abstract String getUrl();

	/**
	 * 接口需要的参数
	 */

	public abstract Map<String, String> getParams2();

	@SuppressWarnings({ "rawtypes", "unchecked" ,"deprecation" })
	public void send() {
		// new Handler() binds to the calling thread's Looper, so send() needs a Looper thread such
		// as the main thread. The check runs later and does not stop the request built below,
		// which is queued either way.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtils.isNetworkAvailable(context)) {

					/**
					 * 自定义Toast 设置背景Drawable
					 */
					toaster.makeText(context, "网络未连接，请设置网络")
							.setStyle(
									-1,
									R.drawable.toast_radius).show();

					callback.onError2(new VolleyError(), 110);

				}
			}
		});

		getUrl();
		StringRequest request = new StringRequest(Request.Method.POST,
				getUrl(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "======Response=====\n"+response.toString());
						try {
							// An empty body is treated as "{}", so parseJson still runs on an
							// empty object.
							if (TextUtils.isEmpty(response)) {
								response = "{}";
							}
								JSONObject json = new JSONObject(response);
								ApiRequest.this.response.parseJson(json);
							// Either result value leads to onSuccess; callers check
							// response.getResult() themselves.
							if (ApiRequest.this.response.getResult() == 0) {
								callback.onSuccess(ApiRequest.this.response,
										requestCode);
							} else {
								callback.onSuccess(ApiRequest.this.response,
										requestCode);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callback.onError2(new ParseError(e), requestCode);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						String path = getUrl();
						Log.i(TAG, "======Response=====\n"+error.toString());
						// A null networkResponse means no HTTP reply arrived, for example on a
						// timeout. The user sees a toast and the callback gets code 110.
						if (error.networkResponse == null) {
							toaster.makeText(context, "网络请求超时，请检查网络")
							.setStyle(-1, R.drawable.toast_radius).show();
							callback.onError2(error, 110);
							
						} else if (error.networkResponse.statusCode == 401) {
							Log.i(TAG, "=== 401===cookie=====");
							requestQueue = null;
							callback.onError2(error, requestCode);
						} else {
							callback.onError2(error, requestCode);
						}
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Log.i(TAG, "===cookies==="+!TextUtils.isEmpty(cookie));
				// Reloading from prefs restores the session when the static field is empty, for
				// example after the process restarts.
				if(TextUtils.isEmpty(cookie)){
					 cookie = (String) ConfigPrefs.getConfig( MobileApplication.getAppContext(), "cookie", "");
				}
				 Map<String, String> sHeaders;
				// With a cookie, the headers are a new map holding only Cookie; without one,
				// Volley's default headers are sent.
				if(!TextUtils.isEmpty(cookie)){
					sHeaders =new HashMap<String, String>();
					sHeaders.put("Cookie", cookie);
				}else{
					sHeaders = super.getHeaders();
				}

				return sHeaders;
			}
			 
			@Override
			protected Map<String, String> getParams() {
				Log.i(TAG, "======Request=====\n"+getParams2().toString());

				// Subclasses return the map stored at construction, so the logged entries and the
				// posted entries are the same.
				return getParams2();
			}
			
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				Log.i(TAG, "======parseNetworkResponse=====" + response.headers.keySet());

				Map<String, String> responseHeaders = response.headers;
				// Only the first name=value pair is kept: "sid=abc; path=/" becomes "sid=abc".
				// Values containing "saeut" are ignored.
				if(responseHeaders.containsKey("Set-Cookie")){
					
					String rawCookies = responseHeaders.get("Set-Cookie");
					if(rawCookies.length()>0&&!rawCookies.contains("saeut")){
						String session=rawCookies.split(";")[0];
						Log.i(TAG, "======cookie=====");
						if(!TextUtils.isEmpty(session)){
							cookie= session;
							ConfigPrefs.putConfig(MobileApplication.getAppContext(), "cookie", session);
						}
					}
				}
                try {
                        // The body is decoded as UTF-8 whatever charset the server declares, and
                        // the cache headers are parsed for Volley.
                        String parsed = new String(response.data, "UTF-8");
                        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                }
			}
		};
		// The first attempt times out after 6000 ms; retries and backoff use Volley's defaults.
		request.setRetryPolicy(new DefaultRetryPolicy(6000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		requestQueue.add(request);

	}




}
