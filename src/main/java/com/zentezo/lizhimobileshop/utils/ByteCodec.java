package com.zentezo.lizhimobileshop.utils;

import android.util.Base64;

/**
 * Base64 decoding of the key the server sends in the first-run handshake (BeginningActivity):
 * the key is decoded, its first two characters dropped, and the rest decoded again.
 */
public class ByteCodec {

    /**
     * DEFAULT tolerates line breaks. Malformed Base64 throws IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /**
     * new String uses the platform default charset, which is UTF-8 on Android.
     */
    public static String decode(byte[] data) {
        return new String(Base64.decode(data, Base64.DEFAULT));
    }
}
