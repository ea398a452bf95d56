package com.zentezo.lizhimobileshop.bootstrap;

/**
 * Defines the interface for receiving results of API calls.
 */
public interface DataCallback {
    /**
     * Receives the server message and a payload whose type depends on the request.
     */
    void onSuccess(String msg, Object data);
}
