/*
 * Shared base for server replies: a numeric result code and an info message, filled in by each
 * subclass's parseJson.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public abstract class BaseResponse {
    //返回结果 1 成功
    public int result;
    public String info;
    /**
     * Each subclass must set result and info itself, plus any fields of its own.
     */
    public abstract void parseJson(JSONObject object);

    public int getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }
}
