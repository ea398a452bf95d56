package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentezo.lizhimobileshop.model.User;

/**
 * String values kept in their own file: the logged-in user (as JSON) and the designer search
 * history. clear() empties the whole file at logout.
 */
public class StringPreferences {

    private static final String FILE_NAME = "string_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // commit finishes before returning, so a getString or getUser right after it sees the new
        // value.
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Stores the object as JSON text.
     */
    public static void put(Context context, String key, Object value) {
        // The text comes from JsonUtils.toJson, so a User stored here under "user" reads back
        // through getUser.
        putString(context, key, JsonUtils.toJson(value));
    }

    /**
     * Never null: with no stored user an empty one is returned, whose empty user id reads as
     * logged out.
     */
    public static User getUser(Context context) {
        String json = getString(context, "user");
        // A stored value that is not JSON object text makes fromJson throw
        // IllegalArgumentException.
        return json == null ? new User() : JsonUtils.fromJson(json, User.class);
    }

    public static void clear(Context context) {
        // Clears the user and the search history together.
        prefs(context).edit().clear().commit();
    }
}
