/*
 * Holds a token string and a long expir_time, and unlike the other models it does not implement
 * Model.
 */
package com.zentezo.lizhimobileshop.model;

public class Token {

	private String token;
	private long expir_time;
	public long getExpir_time() {
		return expir_time;
	}
	public String getToken() {
		return token;
	}
	public void setExpir_time(long expir_time) {
		this.expir_time = expir_time;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
