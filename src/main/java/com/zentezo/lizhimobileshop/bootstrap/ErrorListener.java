package com.zentezo.lizhimobileshop.bootstrap;

/**
 * Receives the failure of a ShopApi or AddressRequest call: the message and the status code (-1
 * for a failed answer, 110 with no network).
 */
public abstract class ErrorListener {

    /**
     * msg holds the server's info text or the failure's message.
     */
    public abstract void onError(String msg, int code);
}
