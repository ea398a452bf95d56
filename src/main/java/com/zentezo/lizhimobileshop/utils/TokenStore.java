package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentezo.lizhimobileshop.model.User;

/**
 * Keeps the API token and the user saved with it (MobileApplication.saveUser) in a file of their
 * own, apart from SpUtils and StringPreferences.
 */
public class TokenStore {

    private static final String FILE_NAME = "token_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(Context context, String token) {
        // Storing null removes the key, so getToken returns null again.
        prefs(context).edit().putString("token", token).commit();
    }

    /**
     * Null until a token has been saved.
     */
    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void saveUser(Context context, User user) {
        // A null user removes the key, so getUser returns null afterwards.
        prefs(context).edit().putString("user", user == null ? null : JsonUtils.toJson(user)).commit();
    }

    /**
     * Null until a user has been saved.
     */
    public static User getUser(Context context) {
        String json = prefs(context).getString("user", null);
        // A corrupt stored value throws IllegalArgumentException rather than returning null.
        return json == null ? null : JsonUtils.fromJson(json, User.class);
    }
}
