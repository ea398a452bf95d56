/*
 * Reads a reply carrying a ticket string beside the status and message; a missing ticket gives an
 * empty string.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class TicketResponse extends BaseResponse {
    public String ticket;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        this.ticket = object.optString("ticket");
    }
}
