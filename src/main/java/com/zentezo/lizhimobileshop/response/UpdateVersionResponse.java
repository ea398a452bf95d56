/*
 * Parses an app-update reply into an UpdateVersion model. The model is exposed through a getter,
 * and a new one is built on every parse.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.UpdateVersion;

import org.json.JSONObject;

/**
 * "version": "版本号",
 * "type": "类型",
 * "url": "下载地址"
 */

public class UpdateVersionResponse extends BaseResponse {

    private UpdateVersion updateVersion;

    @Override
    public void parseJson(JSONObject obj) {
        this.result = obj.optInt("result");
        // The message is read from the msg key here, not from info.
        this.info = obj.optString("msg");
        String type = obj.optString("type");
        // The version is read as an int, so a missing or non-numeric value becomes 0.
        int version = obj.optInt("version");
        String url = obj.optString("url");
        updateVersion = new UpdateVersion();
        updateVersion.setUrl(url);
        updateVersion.setType(type);
        updateVersion.setVersion(version);
    }

    public UpdateVersion getUpdateVersion() {
        return updateVersion;
    }
}
