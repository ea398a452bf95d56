/*
 * Wraps the shop's HTTP endpoints as static calls. Each method fills a RequestParams, hands it to
 * Initializer.submit with a JsonHttpResponseHandler, and turns the reply into either
 * DataCallback.onSuccess with parsed data or ErrorListener.onError with a message and code.
 * searchGoods, loadComments and deleteCartItem also send the session token held by
 * MobileApplication. The endpoints differ in their reply fields: getGuessYouLike reads "status"
 * and "msg", while the others read "result" and "info". Transport failures in all three onFailure
 * overloads pass the throwable's message with the HTTP status code, and parse or cast errors are
 * reported with code -1.
 */
package com.zentezo.lizhimobileshop.bootstrap;

import android.content.Context;
import android.os.Handler;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.GoodsComment;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.utils.NetworkUtils;
import com.zentezo.lizhimobileshop.utils.ToastHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soubao.tpshop.utils.SPJsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopApi {
    private static String TAG = "SPShopRequest";

    /**
     * Sends the page number as "p" to a URL that Initializer builds from a controller and action
     * name; on a positive status the "result" array is mapped to a list of Product and passed on.
     */
    public static void getGuessYouLike(int page, final DataCallback callback, final ErrorListener errorListener) {
        // Java assertions only run when enabled, so with them off a null callback or listener
        // fails later, inside the response handler.
        assert (callback != null);
        assert (errorListener != null);
        String url = Initializer.buildUrl("Goods", "guessYouLike");

        RequestParams params = new RequestParams();
        params.put("p", page);

        Initializer.submit(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The cast throws ClassCastException if "msg" is not a string; the generic
                    // Exception branch below reports that with -1.
                    String msg = (String) response.get("msg");
                    int status = response.getInt("status");
                    // Zero or a negative status discards the server's msg and reports the fixed
                    // text "not found data" with code -1.
                    if (status > 0) {
                        List<Product> products = SPJsonUtil.fromJsonArrayToList(response.getJSONArray("result"),
                                Product.class);
                        callback.onSuccess(msg, products);
                    } else {
                        errorListener.onError("not found data", -1);
                    }
                } catch (JSONException e) {
                    errorListener.onError(e.getMessage(), -1);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorListener.onError(e.getMessage(), -1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }
        });
    }
    /**
     * Keywords, page and order are always sent; sort is left out when it equals the literal
     * "defult", so the server falls back to its own ordering.
     */
    public static void searchGoods(final Context context,int page,final String keywords, final String sort, 
                                   String order, final DataCallback callback,
                                   final ErrorListener errorListener) {
        assert (callback != null);
        assert (errorListener != null);
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("keywords", keywords);
        if(!"defult".equals(sort)){
        	params.put("sort", sort);
        }
        params.put("order", order);
        params.put("token", MobileApplication.getInstance().getToken());
        
		 // A Handler with no Looper argument binds to the calling thread's Looper, so this method
		 // must be called from a thread that has one, normally the main thread; the check then
		 // runs later on that thread's queue, shows a toast and reports code 110.
		 final Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					new ToastHelper().makeText(context, "网络未连接，请设置网络")
							.setStyle(-1, R.drawable.toast_radius).show();
					errorListener.onError("网络未连接，请设置网络", 110);	
				}
			}
		});
        
        
        Initializer.submit("http://shop-api.example/newapp/api/index.php?act=search_goodslist", params,
        		new JsonHttpResponseHandler() {
        	@Override
        	public void onSuccess(int Code, Header[] arg1, JSONObject arg2) {
        		try {
					String info = (String) arg2.get("info");
					// optInt yields 0 for a missing or non-numeric "result", which sends the reply
					// to the error branch; "info" is read with get, so a missing "info" throws
					// JSONException instead.
					int result = arg2.optInt("result");
                    	JSONObject data = new JSONObject();
                    	List<Object> goodsSerials = new ArrayList<Object>();
                    	if (result == 1) {
                    		// isNull is true for both an absent key and a JSON null, so the
                    		// callback can receive data without a "product" entry.
                    		if(!arg2.isNull("goods_list")){
                    			JSONArray ja0 = arg2.getJSONArray("goods_list");
                    			if (ja0 != null) {
                    				List<Product> products = SPJsonUtil.fromJsonArrayToList(ja0,
                    						Product.class);
                    				data.put("product", products);
                    			}
                    		}
                    		// "filter" is always present and always an empty list, so callers can
                    		// read it without a presence check.
                    		data.put("filter", goodsSerials);
        					callback.onSuccess(info, data);
        				}else {
        					errorListener.onError("not found data", -1);
        				}
        			} catch (JSONException e) {
        				errorListener.onError(e.getMessage(), -1);
        				e.printStackTrace();
        			} catch (Exception e) {
        				e.printStackTrace();
        				errorListener.onError(e.getMessage(), -1);
        			}

        	}

        	@Override
        	public void onFailure(int Code, Header[] arg1, String arg2,
        			Throwable arg3) {
       		 errorListener.onError(arg3.getMessage(), Code);

        	}

        	@Override
        	public void onFailure(int Code, Header[] arg1, Throwable arg2,
        			JSONArray arg3) {
        		 errorListener.onError(arg2.getMessage(), Code);

        	}

        	@Override
        	public void onFailure(int Code, Header[] arg1, Throwable arg2,
        			JSONObject arg3) {
        		 errorListener.onError(arg2.getMessage(), Code);
        	}
        }) ;
    }
    /**
     * On a positive "result" the callback gets a list of GoodsComment; if the reply has no
     * "comments" key the data passed is null, not an empty list.
     */
    public static void loadComments(String goodsId, int page, final DataCallback callback,
                                    final ErrorListener errorListener) {
        assert (callback != null);
        assert (errorListener != null);
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        params.put("page", page);
        params.put("token", MobileApplication.getInstance().getToken());

        Initializer.submit("http://shop-api.example/newapp/api/index.php?act=comment_list",params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String msg = response.getString("info");
                    int status = response.getInt("result");
                    if (status > 0) {
                        List<GoodsComment> comments = null;
                        if(response.has("comments")){ 
                        	comments =  SPJsonUtil.fromJsonArrayToList(response.getJSONArray("comments"),GoodsComment.class);
                        		// The loop has no braces, so its body is only the following if;
                        		// comments whose image array is null keep no parsed images.
                        		for(GoodsComment comment:comments)
                        		if (comment.getImageArray() != null) {
									comment.setImages(Initializer.parseImages(comment.getImageArray()));
								}
                        }
                        callback.onSuccess(msg, comments);
                    } else {
                        // Unlike getGuessYouLike, a non-positive result reports the server's own
                        // "info" text.
                        errorListener.onError(msg, -1);
                    }
                } catch (Exception e) {
                    errorListener.onError(e.getMessage(), -1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }
        });
    }

    /**
     * The session id is sent as "ticket" along with the item's "cid" and the token.
     */
    public static void deleteCartItem(String cid, String session_id, final DataCallback callback,
                                      final ErrorListener errorListener) {
        assert (callback != null);
        assert (errorListener != null);
        RequestParams params = new RequestParams();
        params.put("cid", cid);
        params.put("token", MobileApplication.getInstance().getToken());
        params.put("ticket", session_id);

        Initializer.submit("http://shop-api.example/newapp/api/flow.php?act=del_cart", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String msg = response.getString("info");
                    int status = response.getInt("result");
                    if (status > 0) {

                        int result = response.getInt("result");

                        // The positive "result" is boxed to an Integer as the data, so a reply
                        // with result 1 calls onSuccess(info, 1).
                        callback.onSuccess(msg, result);
                    } else {
                        errorListener.onError(msg, -1);
                    }
                } catch (Exception e) {
                    errorListener.onError(e.getMessage(), -1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                errorListener.onError(throwable.getMessage(), statusCode);
            }
        });
    }
}
