/*
 * Decodes an image file into a bitmap whose sides are at most 1000 pixels by reading the file
 * twice: first for its dimensions only, then for the pixels with a power-of-two sample size.
 */
package com.zentezo.lizhimobileshop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    public static List<String> paths = new ArrayList<>();
    public static List<Bitmap> bitmaps = new ArrayList<>();

    public static Bitmap loadScaledBitmap(String path) throws IOException {

        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只获取尺寸
        BitmapFactory.decodeStream(bufferedInputStream, null, options);
        bufferedInputStream.close();

        int scale = 0;
        // Counts halvings until both sides fit in 1000. For 4000x3000, shift 1 gives 2000 (still
        // over) and shift 2 gives 1000 and 750, so scale ends at 2 and inSampleSize is 4.
        while ((options.outWidth >> scale) > 1000 || (options.outHeight >> scale) > 1000) {
            scale++;
        }

        bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2.0D, scale);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(bufferedInputStream, null, options);
        } finally {
            bufferedInputStream.close();
        }
    }

}
