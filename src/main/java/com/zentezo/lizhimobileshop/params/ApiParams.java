/*
 * Builds the key-value parameter maps that the shop's API requests send, with one builder per
 * request shape. Nearly every builder fills its request keys and then adds a token. It reads the
 * expiry saved under expir_time and compares it with the current time in seconds. While that
 * expiry is still ahead, it uses the application's cached token; otherwise fetchToken starts a
 * TokenRequest and the map gets whatever token is cached at that moment. The TokenRequest reports
 * to onSuccess on the same instance, which saves the new token and expiry, or retries once when
 * the result is 0. The only builders that add no token are buildAppCredentialsParams and
 * buildExtensionParams.
 */
package com.zentezo.lizhimobileshop.params;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.AppUtils;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ApiRequest.Callback so that the token requests sent from fetchToken report back to
 * this same instance. Any builder can be called on any instance, but the retry flag below belongs
 * to the instance that sent the request.
 */
public class ApiParams implements ApiRequest.Callback {

    /**
     * Set once a token response with result 0 has caused one repeat request, and cleared by a
     * response with result 1. Until that success, onSuccess sends no further automatic retries,
     * though builder calls can still start new requests through fetchToken.
     */
    private boolean tokenRetried;

    /**
     * Sends act and page exactly as given, plus the token. HashMap accepts null values, so a null
     * argument is still put under its key rather than left out.
     */
    public Map<String, String> buildActPageParams(String act, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("act", act);
        params.put("page", page);
        // expir_time is compared as seconds, which is why currentTimeMillis is divided by 1000.
        // Example: stored 1000 and a clock of 999500 ms gives 999, and 1000 > 999 keeps the cached
        // token. At 1000000 ms both sides are 1000, the test fails and a fetch starts. A missing
        // entry reads as 0L, which never exceeds the clock, so it always fetches.
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            // Valid-expiry branch: uses the token the application object holds now and sends no
            // network request.
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            // fetchToken returns before its request completes, so this entry holds the token read
            // at call time. The token saved later by onSuccess does not change a map that has
            // already been built.
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and works_id, plus the token picked by the same expiry check as
     * buildActPageParams.
     */
    public Map<String, String> buildWorksTicketParams(String ticket, String worksId) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("works_id", worksId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends keywords (plural key) and page, plus the token. Compare buildKeywordPageOnlyParams and
     * buildKeywordOnlyParams, which use the singular key keyword.
     */
    public Map<String, String> buildKeywordSearchParams(String page, String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * For the same arguments, returns a map equal to the one from buildKeywordSearchParams:
     * keywords, page and token.
     */
    public Map<String, String> buildKeywordSearchPageParams(String page, String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The argument named ticket is sent under supplier_id, not under ticket. Example: ("2", "15")
     * gives page=2 and supplier_id=15, plus the token.
     */
    public Map<String, String> buildSupplierPageParams(String page, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("supplier_id", ticket);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Gives the same keys and values as buildSupplierPageParams: page, the second argument as
     * supplier_id, and the token.
     */
    public Map<String, String> buildSupplierListParams(String page, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("supplier_id", ticket);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and the comment argument under comment_id, plus the token.
     */
    public Map<String, String> buildCommentIdParams(String ticket, String comment) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("comment_id", comment);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Page comes first in the signature but is stored under page, and the second argument under
     * ticket, so argument order does not follow key order.
     */
    public Map<String, String> buildTicketPageParams(String page, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and phone as given, plus the token from the expiry check.
     */
    public Map<String, String> buildTicketPhoneParams(String ticket, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("phone", phone);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends attr and goods_id as given; attr is put even when empty or null, unlike the builders
     * that check attr with TextUtils.isEmpty.
     */
    public Map<String, String> buildGoodsAttrParams(String attr, String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("attr", attr);
        params.put("goods_id", goodsId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * ticket is left out when it is null or empty, because TextUtils.isEmpty covers both. source
     * is always put, even as null, so the map has two or three keys.
     */
    public Map<String, String> buildSourceParams(String ticket, String str) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(ticket))
            params.put("ticket", ticket);
        params.put("source", str);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The first argument, named ticket, goes under order_id, and the second goes under ticket.
     * Example: ("88", "abc") gives order_id=88 and ticket=abc.
     */
    public Map<String, String> buildOrderTicketParams(String ticket, String str) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", ticket);
        params.put("ticket", str);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Returns a map whose only entry is the token. It is useful for calls that need no other
     * field.
     */
    public Map<String, String> buildTokenParams() {
        Map<String, String> params = new HashMap<>();
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * page is an int and is turned into text by concatenating an empty string, so 2 becomes "2".
     * str is sent as order_id next to ticket.
     */
    public Map<String, String> buildOrderPageParams(int page, String ticket, String str) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("order_id", str);
        params.put("page", page + "");
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    public Map<String, String> buildTicketParams(String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Builds an address save or update. The value passed as address_str goes under consignee, and
     * the value passed as consignee goes under address. address_id is always sent under type, and
     * it decides whether the existing address id is included.
     */
    public Map<String, String> buildAddressParams(String ticket, ConsigneeAddress address, String consignee, String mobile, String address_str, String address_id, String zipcode) {
        Map<String, String> params = new HashMap<>();
        // address_id must be non-null, because equals is called on it. Only the exact text "save"
        // adds the id read from the address object. Any other text, such as "add", sends no
        // address_id key.
        if (address_id.equals("save")) {
            params.put("address_id", address.getAddress_id());
        }
        params.put("ticket", ticket);
        params.put("consignee", address_str);
        params.put("zipcode", zipcode);
        params.put("mobile", mobile);
        // The province, city and district labels are always read from the address object, so
        // address must be non-null even when address_id is not "save".
        params.put("province", address.getProvinceLabel());
        params.put("city", address.getCityLabel());
        params.put("district", address.getDistrictLabel());
        params.put("address", consignee);
        params.put("type", address_id);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The smsCode argument is sent under the password key next to phone. No separate code key
     * exists in this map.
     */
    public Map<String, String> buildLoginParams(String phone, String smsCode) {
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        params.put("password", smsCode);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * cid joins sortType and orderType with a pipe, and number repeats orderType as text. Example:
     * ("12", 3) gives cid=12|3 and number=3, together with ticket and token.
     */
    public Map<String, String> buildCartParams(String ticket, String sortType, long orderType) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("cid", sortType + "|" + orderType);
        params.put("number", String.valueOf(orderType));
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * smsCode is sent under codeyzm, and extension_id is always the literal "0" whatever the
     * caller passes.
     */
    public Map<String, String> buildRegisterParams(String phone, String password, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("codeyzm", smsCode);
        params.put("extension_id", "0");
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * When sort is null or empty, the literal "defult" is sent in its place, so the sort key is
     * always present. order, category_id and page are put as given.
     */
    public Map<String, String> buildCategoryGoodsParams(String categoryId, String page, String sort, String order) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either one selects the fixed fallback
        // below.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        } else {
            params.put("sort", "defult");
        }
        params.put("order", order);
        params.put("category_id", categoryId);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The parameter named nickname is sent under status, and the one named sex is sent under
     * nickname. openid, app_type and head_pic match their arguments.
     */
    public Map<String, String> buildThirdPartyLoginParams(String openid, String appType, String nickname, String headPic, String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("app_type", appType);
        params.put("status", nickname);
        params.put("head_pic", headPic);
        params.put("nickname", sex);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * msg and avtivtyId are checked only for null, so an empty string is still sent as spec_key or
     * spec_key_name. str is sent under reason next to ticket, order_id and goods_id.
     */
    public Map<String, String> buildRefundParams(String ticket, String orderId, String goodsId, String msg, String avtivtyId, String str) {
        Map<String, String> params = new HashMap();
        if (msg != null) {
            params.put("spec_key", msg);
        }
        if (avtivtyId != null)
            params.put("spec_key_name", avtivtyId);
        params.put("ticket", ticket);
        params.put("order_id", orderId);
        params.put("goods_id", goodsId);
        params.put("reason", str);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * uid goes under name and star under goods_rank. str becomes spec_key_name only when it is
     * non-empty; content is always put, even if msg is null.
     */
    public Map<String, String> buildCommentSubmitParams(String ticket, String orderId, String goodsId, String msg, String uid, String star, String str) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("order_id", orderId);
        params.put("goods_id", goodsId);
        params.put("content", msg);
        params.put("name", uid);
        params.put("goods_rank", star);
        if (!TextUtils.isEmpty(str))
            params.put("spec_key_name", str);

        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Mapping: msg goes to spec_key and address_id to spec_key_name, each only when non-null. str
     * goes to reason, hasSeller to type, sampleNumber to number and strm to money. uid goes to
     * name only when non-empty.
     */
    public Map<String, String> buildRefundApplyParams(String ticket, String orderId, String goodsId, String msg, String address_id, String str, String hasSeller, String sampleNumber, String strm, String uid) {
        Map<String, String> params = new HashMap();
        if (msg != null)
            params.put("spec_key", msg);
        params.put("ticket", ticket);
        if (address_id != null)
            params.put("spec_key_name", address_id);
        params.put("order_id", orderId);
        params.put("goods_id", goodsId);
        params.put("reason", str);
        params.put("type", hasSeller);
        params.put("number", sampleNumber);
        params.put("money", strm);
        if (!TextUtils.isEmpty(uid)) {
            params.put("name", uid);
        }
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Many arguments land under keys that differ from their names: sex goes to wechat, age to qq,
     * realName to address, mobile to type and money to education. imgOne to imgFour fill
     * id_card_positive, id_card_opposite, material1 and material2 in that order.
     */
    public Map<String, String> buildMerchantApplyParams(String ticket, String trueName, String cardId, String nickName, String sex, String age, String province, String city,
                                                        String area, String realName, String mobile, String desc, String imgOne, String imgTwo, String imgThree, String imgFour, String money) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("true_name", trueName);
        params.put("nick_name", nickName);
        params.put("id_card", cardId);
        params.put("wechat", sex);
        params.put("qq", age);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", realName);
        params.put("type", mobile);
        params.put("introduction", desc);
        params.put("id_card_positive", imgOne);
        params.put("id_card_opposite", imgTwo);
        params.put("material1", imgThree);
        params.put("material2", imgFour);
        params.put("education", money);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Builds an order request for one goods item. It adds one note per supplier from the cart
     * list, then attr when msg is non-empty, ticket, goods_id, number, address_id and the token.
     */
    public Map<String, String> buildCartOrderParams(String ticket, String goodsId, String msg, String number, String address_id, List<ShopCar> invoiceList) {
        Map<String, String> params = new HashMap();
        // invoiceList must be non-null. An empty list adds no notes. Each entry with a non-empty
        // message adds note_ plus its supplier id. Example: supplier 7 with message "x" adds
        // note_7=x. Two entries with the same supplier id share one key, and the later entry's
        // message wins.
        for (int i = 0; i < invoiceList.size(); i++) {
            if (!TextUtils.isEmpty(invoiceList.get(i).message))
                params.put("note_" + invoiceList.get(i).getSupplier_id(), invoiceList.get(i).message);
        }
        if (!TextUtils.isEmpty(msg)) {
            params.put("attr", msg);
        }
        params.put("ticket", ticket);
        params.put("goods_id", goodsId);
        params.put("number", number);
        params.put("address_id", address_id);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Uses the same per-supplier note_ loop as buildCartOrderParams, with the same rules on empty
     * messages and repeated supplier ids. It then adds ticket, cart_ids and address_id instead of
     * goods fields.
     */
    public Map<String, String> buildCartCheckoutParams(String ticket, String cartIds, String addressId, List<ShopCar> invoiceList) {
        Map<String, String> params = new HashMap();
        for (int i = 0; i < invoiceList.size(); i++) {
            if (!TextUtils.isEmpty(invoiceList.get(i).message))
                params.put("note_" + invoiceList.get(i).getSupplier_id(), invoiceList.get(i).message);
        }
        params.put("ticket", ticket);
        params.put("cart_ids", cartIds);
        params.put("address_id", addressId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The key type=register is added only when isRegister is true. Otherwise the map holds just
     * phone and the token.
     */
    public Map<String, String> buildSmsCodeParams(String mobile, boolean isRegister) {
        Map<String, String> params = new HashMap<>();
        if (isRegister) {
            params.put("type", "register");
        }
        params.put("phone", mobile);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Handles replies from TokenRequest objects sent by fetchToken. The request id 1 given there
     * is the only case acted on.
     */
    @Override
    public void onSuccess(BaseResponse response, int paramInt) {
        // Any other request id falls through without effect, since only case 1 exists.
        switch (paramInt) {
            case 1:
                // The cast assumes that every response with id 1 is a TokenResponse, which matches
                // the single place that uses id 1.
                TokenResponse mAppTokenResponse = (TokenResponse) response;
                // Result 1 means a token was issued. Clearing the flag lets a later failure be
                // retried once again.
                if (1 == mAppTokenResponse.result) {
                    tokenRetried = false;
                    TokenStore.saveToken(MobileApplication.getAppContext(), mAppTokenResponse.token.getToken());
                    // The expiry is saved under the same expir_time key that each builder reads,
                    // so later builder calls pick the cached branch until that time passes.
                    ConfigPrefs.putConfig(MobileApplication.getAppContext(), "expir_time", mAppTokenResponse.token.getExpir_time());
                } else if (mAppTokenResponse.result == 0 && !tokenRetried) {
                    tokenRetried = true;
                    // The returned token is ignored here. The repeat request also reports to this
                    // instance, so a result 1 from it clears the flag again.
                    fetchToken();
                }
                break;
        }
    }

    /**
     * A failed token request leaves the stored token, expiry and retry flag unchanged. The next
     * builder call that finds the expiry passed starts another request.
     */
    @Override
    public void onError2(VolleyError error, int paramInt) {

    }

    /**
     * Like buildTokenParams, it returns only the token entry.
     */
    public Map<String, String> buildAuthParams() {
        Map<String, String> params = new HashMap<>();
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Two keys: ticket as given and token.
     */
    public Map<String, String> buildTicketOnlyParams(String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * No token is added here, and no token request can start from this method. str is added only
     * when temp is non-empty, and system is always the literal "Android".
     */
    public Map<String, String> buildExtensionParams(String extensionId, String temp) {
        Map<String, String> params = new HashMap<>();
        params.put("extension_id", extensionId);
        if (!TextUtils.isEmpty(temp)) {
            params.put("str", temp);
        }
        params.put("system", "Android");
        return params;
    }

    /**
     * The argument named temp is sent as ticket, and the one named ticket is sent as type.
     * Example: ("a", "b", "1") gives ticket=a, type=b and page=1.
     */
    public Map<String, String> buildTypePageParams(String temp, String ticket, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", temp);
        params.put("type", ticket);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * mobile goes under back_id and uid under content. str is added as username only when it is
     * non-empty.
     */
    public Map<String, String> buildFeedbackParams(String ticket, String mobile, String uid, String str) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("back_id", mobile);
        params.put("content", uid);
        if (!TextUtils.isEmpty(str)) {
            params.put("username", str);
        }
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * str fills sort and the parameter named sort fills orderby. Both keys are always present,
     * with "" when the input is null or empty. filter goes under act and categoryId under g_id.
     */
    public Map<String, String> buildGoodsListParams(String categoryId, String page, String str, String filter, String sort) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(str))
            params.put("sort", str);
        else
            params.put("sort", "");

        if (!TextUtils.isEmpty(sort))
            params.put("orderby", sort);
        else
            params.put("orderby", "");
        params.put("act", filter);
        params.put("g_id", categoryId);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * companyname, order_sn, mobile and content are each added only when their argument is
     * non-empty, so the map can be as small as ticket, rec_id and token.
     */
    public Map<String, String> buildInvoiceParams(String ticket, String goodsId, String uid, String str, String str1, String desc, String simpleDate) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("rec_id", goodsId);
        if (!TextUtils.isEmpty(uid)) {
            params.put("companyname", uid);
        }
        if (!TextUtils.isEmpty(str)) {
            params.put("order_sn", str);
        }
        if (!TextUtils.isEmpty(str1)) {
            params.put("mobile", str1);
        }
        if (!TextUtils.isEmpty(desc)) {
            params.put("content", desc);
        }
        // "3".equals is safe for a null argument. type is sent only for exactly "3", and any other
        // value, null included, leaves the key out.
        if ("3".equals(simpleDate)) {
            params.put("type", simpleDate);
        }
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    // Starts an asynchronous token request and returns the currently stored token
    public String fetchToken() {
        // A separate ApiParams supplies the app credential map. Those credentials carry no token,
        // so building them cannot start another fetch.
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        // Request id 1 is the value onSuccess switches on to recognise token replies.
        TokenRequest mAppTokenRequest = new TokenRequest(MobileApplication.getAppContext(), params, 1);
        // The callback is this instance, so this instance's tokenRetried decides whether a failed
        // reply is retried.
        mAppTokenRequest.setCallback(this);
        mAppTokenRequest.send();
        // Read right after send, so the value is the token held before any reply to this request
        // arrives.
        return MobileApplication.getInstance().getToken();
    }

    /**
     * Holds ticket and token only. For the same argument the map equals the one from
     * buildTicketParams.
     */
    public Map<String, String> buildTicketCheckParams(String ticket) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and page as given, plus the token.
     */
    public Map<String, String> buildTicketListParams(String ticket, String page) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * third_id is sent under type, between ticket and page.
     */
    public Map<String, String> buildTicketTypePageParams(String ticket, String third_id, String page) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("type", third_id);
        params.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * smsCode is sent under password and s under password2. extension_id is fixed at "0", as in
     * buildRegisterParams, and ticket is included as well.
     */
    public Map<String, String> buildPasswordRegisterParams(String ticket, String phone, String smsCode, String s) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("phone", phone);
        params.put("password", smsCode);
        params.put("password2", s);
        params.put("extension_id", "0");
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * other goes to back_id, content to remark, desc to type and tempTime to status, so the
     * argument names do not predict the keys.
     */
    public Map<String, String> buildFeedbackReplyParams(String ticket, String other, String content, String desc, String tempTime) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("back_id", other);
        params.put("remark", content);
        params.put("type", desc);
        params.put("status", tempTime);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }


    /**
     * true_name is sent under province, expire_time under address, id_card under wechat and mobile
     * under qq. type and str fill type and introduction.
     */
    public Map<String, String> buildShopInfoParams(String ticket, String true_name, String expire_time, String id_card, String mobile, String type, String str) {
        Map<String, String> params = new HashMap();
        MobileApplication.getInstance().getCurrentUser().getUserID();
        params.put("ticket", ticket);
        params.put("province", true_name);
        params.put("address", expire_time);
        params.put("wechat", id_card);
        params.put("qq", mobile);
        params.put("type", type);
        params.put("introduction", str);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * ver is the app's version code from AppUtils, turned into text with String.valueOf, plus the
     * token.
     */
    public Map<String, String> buildVersionParams() {
        Map<String, String> params = new HashMap();
        params.put("ver", String.valueOf(AppUtils.getVersionCode(MobileApplication.getAppContext())));
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * One ticket entry and the token. It gives the same map as the other single-ticket builders.
     */
    public Map<String, String> buildTicketDetailParams(String ticket) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * temp is sent under log_id beside ticket.
     */
    public Map<String, String> buildLogParams(String ticket, String temp) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("log_id", temp);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket, examine and page, plus the token. The local map is named newsParams but holds
     * these keys.
     */
    public Map<String, String> buildExamineParams(String ticket, String page, String examine) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        newsParams.put("examine", examine);
        newsParams.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * Sends back_id with the shipping code and shipping name, each under its matching key, plus
     * ticket and token.
     */
    public Map<String, String> buildShippingParams(String ticket, String backId, String shippingCode, String shippingName) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("back_id", backId);
        params.put("shipping_code", shippingCode);
        params.put("shipping_name", shippingName);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }


    /**
     * head_pic is added only when non-empty, so the server field is left out rather than blanked.
     * The parameter trueName is sent under sex.
     */
    public Map<String, String> buildProfileParams(String ticket, String trueName, String birthday, String nickName, String headPic) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(headPic))
            params.put("head_pic", headPic);
        params.put("ticket", ticket);
        params.put("sex", trueName);
        params.put("birthday", birthday);
        params.put("nickname", nickName);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }


    /**
     * Holds only the app credentials. It must not add a token: fetchToken calls this method, and
     * the expiry branch would call fetchToken again, looping for as long as the expiry stays past.
     */
    public Map<String, String> buildAppCredentialsParams() {
        Map<String, String> params = new HashMap();
        params.put("appid", "YOUR_APP_ID");
        params.put("appsecert", "YOUR_APP_SECRET");
        return params;
    }

    /**
     * ticket plus token, the same shape as buildTicketParams.
     */
    public Map<String, String> buildTicketSessionParams(String ticket) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and goods_id, plus the token.
     */
    public Map<String, String> buildGoodsIdParams(String ticket, String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("goods_id", goodsId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * For the same arguments, returns a map equal to the one from buildExamineParams: ticket,
     * examine, page and token.
     */
    public Map<String, String> buildExamineListParams(String ticket, String page, String examine) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        newsParams.put("examine", examine);
        newsParams.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * remark is checked only for null, so an empty remark is still sent. agree and back_id are
     * always put.
     */
    public Map<String, String> buildAgreeParams(String ticket, String backId, String agree, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("back_id", backId);
        params.put("agree", agree);
        if (remark != null)
            params.put("remark", remark);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * tempTime goes to works_id, id to content, password to parent_id and content to
     * parent_user_id.
     */
    public Map<String, String> buildCommentReplyParams(String ticket, String tempTime, String id, String password, String content) {
        Map<String, String> params = new HashMap();
        params.put("works_id", tempTime);
        params.put("ticket", ticket);
        params.put("content", id);
        params.put("parent_id", password);
        params.put("parent_user_id", content);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }


    /**
     * Token-only map, the same result as buildTokenParams.
     */
    public Map<String, String> buildSessionParams() {
        Map<String, String> params = new HashMap();
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * paramString is sent as supplier_id. No ticket is included.
     */
    public Map<String, String> buildSupplierIdParams(String paramString) {
        Map<String, String> params = new HashMap<>();
        params.put("supplier_id", paramString);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The argument named ticket is sent under the singular key keyword, and page is put as given.
     */
    public Map<String, String> buildKeywordPageOnlyParams(String ticket, String page) {
        Map<String, String> params = new HashMap();
        params.put("page", page);
        params.put("keyword", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * third_id is sent under page and ticket under type. The parameter named page becomes act_id,
     * and only when it is non-empty.
     */
    public Map<String, String> buildActivityParams(String ticket, String page, String third_id) {
        Map<String, String> params = new HashMap();
        params.put("page", third_id);
        params.put("type", ticket);
        if (!TextUtils.isEmpty(page)) {
            params.put("act_id", page);
        }
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * date is sent as order_id, id as shipping_name and management_business as shipping_code. Note
     * the reverse naming compared with buildShippingParams.
     */
    public Map<String, String> buildShipOrderParams(String ticket, String date, String id, String management_business) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("order_id", date);
        params.put("shipping_name", id);
        params.put("shipping_code", management_business);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Another builder whose map has only the token entry.
     */
    public Map<String, String> buildSessionOnlyParams() {
        Map<String, String> params = new HashMap();
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The single argument, named ticket, is sent under page.
     */
    public Map<String, String> buildLogPageParams(String ticket) {
        Map<String, String> params = new HashMap();
        params.put("page", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Only the second argument is sent, under order_sn; no ticket key is included.
     */
    public Map<String, String> buildOrderSnParams(String order, String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * order is sent under ticket and the argument named ticket under order_sn. type is added only
     * when non-empty.
     */
    public Map<String, String> buildOrderSnTypeParams(String order, String ticket, String type) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("ticket", order);
        params.put("order_sn", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }


    /**
     * message becomes attr only when non-empty, and the argument named cartId is sent under number
     * next to goods_id.
     */
    public Map<String, String> buildGoodsCountParams(String ticket, String goodsId, String message, String cartId) {
        Map<String, String> params = new HashMap();
        if (!TextUtils.isEmpty(message))
            params.put("attr", message);
        params.put("ticket", ticket);
        params.put("goods_id", goodsId);
        params.put("number", cartId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Token-only map, built the same way as buildTokenParams.
     */
    public Map<String, String> buildTokenOnlyParams() {
        Map<String, String> params = new HashMap<>();
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The argument named ticket is sent under act.
     */
    public Map<String, String> buildActParams(String ticket) {
        Map<String, String> params = new HashMap();
        params.put("act", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * id is sent as region_id next to ticket.
     */
    public Map<String, String> buildRegionParams(String ticket, String id) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("region_id", id);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket, cid and type as given, plus the token.
     */
    public Map<String, String> buildCidTypeParams(String ticket, String cid, String type) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("cid", cid);
        params.put("type", type);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * attr is left out when null or empty, and count is sent under number.
     */
    public Map<String, String> buildAttrCountParams(String ticket, String goods_id, String attr, String count) {
        Map<String, String> parames = new HashMap();
        parames.put("ticket", ticket);
        if (!TextUtils.isEmpty(attr)) {
            parames.put("attr", attr);
        }
        parames.put("goods_id", goods_id);
        parames.put("number", count);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            parames.put("token", MobileApplication.getInstance().getToken());
        } else {
            parames.put("token", fetchToken());
        }
        return parames;
    }

    /**
     * Token-only map. The local name parames holds just the token entry.
     */
    public Map<String, String> buildLogTokenParams() {
        Map<String, String> parames = new HashMap();
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            parames.put("token", MobileApplication.getInstance().getToken());
        } else {
            parames.put("token", fetchToken());
        }
        return parames;
    }

    /**
     * ticket plus token. It gives the same result as the other single-ticket builders.
     */
    public Map<String, String> buildTicketSimpleParams(String ticket) {
        Map<String, String> parames = new HashMap();
        parames.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            parames.put("token", MobileApplication.getInstance().getToken());
        } else {
            parames.put("token", fetchToken());
        }
        return parames;
    }

    /**
     * Sends ticket and order_id, plus the token.
     */
    public Map<String, String> buildOrderStatusParams(String ticket, String orderId) {
        Map<String, String> params = new HashMap();
        params.put("ticket", ticket);
        params.put("order_id", orderId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * smsCode is sent under password and password under rpassword, next to phone.
     */
    public Map<String, String> buildPasswordResetParams(String phone, String smsCode, String password) {
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        params.put("password", smsCode);
        params.put("rpassword", password);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * page is sent under ticket, password under works_id, ticket under parent_id and third_id
     * under page. Example: ("t", "9", "3", "1") gives ticket=t, works_id=9, parent_id=3 and
     * page=1.
     */
    public Map<String, String> buildWorksParentParams(String page, String password, String ticket, String third_id) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", page);
        newsParams.put("works_id", password);
        newsParams.put("parent_id", ticket);
        newsParams.put("page", third_id);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * Token-only map with no request keys.
     */
    public Map<String, String> buildBareTokenParams() {
        Map<String, String> newsParams = new HashMap<>();
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * ticket plus token.
     */
    public Map<String, String> buildTicketBaseParams(String ticket) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * goods_Id is sent under order_id, so callers pass an order id in that position.
     */
    public Map<String, String> buildOrderCancelParams(String ticket, String goods_Id) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        newsParams.put("order_id", goods_Id);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * Sends old_password, new_password and ticket, plus the token.
     */
    public Map<String, String> buildPasswordChangeParams(String ticket, String currentPassword, String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", currentPassword);
        params.put("new_password", newPassword);
        params.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * messageInfo goes to true_name, num to number and sex to price.
     */
    public Map<String, String> buildPriceParams(String ticket, String messageInfo, String num, String sex) {
        Map<String, String> params = new HashMap<>();

        params.put("ticket", ticket);
        params.put("true_name", messageInfo);
        params.put("number", num);
        params.put("price", sex);

        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }

        return params;
    }

    /**
     * Token-only map.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();

        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }

        return params;
    }

    /**
     * ticket plus token, the same as buildTicketParams.
     */
    public Map<String, String> buildTicketRequestParams(String ticket) {
        Map<String, String> params = new HashMap<>();

        params.put("ticket", ticket);

        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }

        return params;
    }

    /**
     * Sends ticket and back_id, plus the token.
     */
    public Map<String, String> buildBackIdParams(String ticket, String backId) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("back_id", backId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * cate_id is left out when cate is null or empty. The argument named ticket is sent as
     * supplier_id, and no ticket key is set.
     */
    public Map<String, String> buildSupplierCateParams(String cate, String ticket, String page) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(cate))
            params.put("cate_id", cate);
        params.put("supplier_id", ticket);
        params.put("page", page);

        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * ticket plus token.
     */
    public Map<String, String> buildTicketOnlyRequestParams(String ticket) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and order_id as given, plus the token.
     */
    public Map<String, String> buildOrderIdParams(String ticket, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("order_id", orderId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * seminar_id is sent under works_id, together with ticket and page.
     */
    public Map<String, String> buildWorksTicketPageParams(String page, String ticket, String seminar_id) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("works_id", seminar_id);
        newsParams.put("ticket", ticket);
        newsParams.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * user_id is read from the current user when the map is built, so getCurrentUser must return a
     * user at that point.
     */
    public Map<String, String> buildUserIdParams(String ticket) {
        Map<String, String> newsParams = new HashMap<>();
        String userId = MobileApplication.getInstance().getCurrentUser().getUserID();
        newsParams.put("ticket", ticket);
        newsParams.put("user_id", userId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * Sends ticket and back_id, plus the token. It matches buildBackIdParams for the same
     * arguments.
     */
    public Map<String, String> buildBackIdTicketParams(String ticket, String backId) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        newsParams.put("back_id", backId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * tempTime is sent as works_id and str as content, beside ticket.
     */
    public Map<String, String> buildWorksContentParams(String ticket, String tempTime, String str) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("works_id", tempTime);
        newsParams.put("ticket", ticket);
        newsParams.put("content", str);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }


    /**
     * The argument named ticket is sent under page. The map has no ticket key.
     */
    public Map<String, String> buildPageOnlyParams(String ticket) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("page", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * Sends ticket and page, plus the token.
     */
    public Map<String, String> buildTicketPageOnlyParams(String ticket, String page) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        newsParams.put("page", page);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * cartId becomes attr only when non-empty, and the argument named page is sent as cart_id.
     */
    public Map<String, String> buildCartAttrParams(String ticket, String page, String cartId) {
        Map<String, String> newsParams = new HashMap<>();
        if (!TextUtils.isEmpty(cartId)) {
            newsParams.put("attr", cartId);
        }
        newsParams.put("cart_id", page);
        newsParams.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * The argument named ticket is sent under works_id.
     */
    public Map<String, String> buildWorksOnlyParams(String ticket) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("works_id", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * Sends ticket and oid, plus the token.
     */
    public Map<String, String> buildOidParams(String ticket, String oid) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        newsParams.put("oid", oid);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * ticket plus token.
     */
    public Map<String, String> buildTicketQueryParams(String ticket) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * Sends ticket and back_id, plus the token, the same as buildBackIdParams.
     */
    public Map<String, String> buildBackIdOnlyParams(String ticket, String backId) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        newsParams.put("back_id", backId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * ticket plus token.
     */
    public Map<String, String> buildTicketRequestOnlyParams(String ticket) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("ticket", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * ticket is sent under order_id and goodsId under act. No ticket key is set.
     */
    public Map<String, String> buildOrderActParams(String ticket, String goodsId) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("order_id", ticket);
        newsParams.put("act", goodsId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * The argument is sent under the singular key keyword.
     */
    public Map<String, String> buildKeywordOnlyParams(String ticket) {
        Map<String, String> newsParams = new HashMap<>();
        newsParams.put("keyword", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            newsParams.put("token", MobileApplication.getInstance().getToken());
        } else {
            newsParams.put("token", fetchToken());
        }
        return newsParams;
    }

    /**
     * Sends ticket and nickname, plus the token.
     */
    public Map<String, String> buildNicknameParams(String ticket, String nickname) {
        Map<String, String> params = new HashMap<>();

        params.put("ticket", ticket);
        params.put("nickname", nickname);

        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }

        return params;
    }

    /**
     * Sends ticket and address_id, plus the token.
     */
    public Map<String, String> buildAddressIdParams(String ticket, String addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("address_id", addressId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * The argument named ticket is sent as code, and code is sent as codeyzm.
     */
    public Map<String, String> buildCodeParams(String ticket, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", ticket);
        params.put("codeyzm", code);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and cart_ids as given, plus the token.
     */
    public Map<String, String> buildCartIdsParams(String ticket, String cartIds) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("cart_ids", cartIds);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * real_name is sent under ticket only when non-empty, and the argument named ticket is sent
     * under goods_id.
     */
    public Map<String, String> buildGoodsTicketParams(String ticket, String real_name) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(real_name))
            params.put("ticket", real_name);
        params.put("goods_id", ticket);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and goods_id, plus the token.
     */
    public Map<String, String> buildGoodsIdOnlyParams(String ticket, String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("goods_id", goodsId);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and back_id, plus the token.
     */
    public Map<String, String> buildBackTicketParams(String ticket, String back_id) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("back_id", back_id);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * ticket is left out when null or empty, so supplier_id and token may be the only keys.
     */
    public Map<String, String> buildSupplierTicketParams(String ticket, String admin_id) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(ticket))
            params.put("ticket", ticket);
        params.put("supplier_id", admin_id);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }

    /**
     * Sends ticket and supplier_id unconditionally, unlike buildSupplierTicketParams, which can
     * drop ticket.
     */
    public Map<String, String> buildSupplierOnlyParams(String ticket, String supplier_id) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("supplier_id", supplier_id);
        if ((Long) ConfigPrefs.getConfig(MobileApplication.getAppContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            params.put("token", MobileApplication.getInstance().getToken());
        } else {
            params.put("token", fetchToken());
        }
        return params;
    }
}
