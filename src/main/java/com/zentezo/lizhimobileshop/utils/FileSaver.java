/*
 * Writes JPEG-encoded bitmaps or raw bytes to a file and returns the written path. The bitmap
 * entry points compress to JPEG first and hand the bytes to saveBytes. saveBytes creates the
 * folder when needed and reports failure by returning an empty string rather than throwing.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 保存图片到SD卡
 */
public class FileSaver {

    /**
     * 保存bitmap到SD卡
     *
     * @param context
     * @param fileName
     * @param bitmap
     * @return
     */
    public static String saveBitmap(Context context, String fileName,
                                    Bitmap bitmap) {
        // The empty folder name sends the file to the default dated folder chosen in saveBytes.
        return saveBitmapWithName(context, "", fileName, bitmap);
    }

    /**
     * 保存bitmap到SD卡
     *
     * @param context
     * @param folderName
     * @param fileName
     * @param bitmap
     * @return
     */
    public static String saveBitmapWithName(Context context, String folderName, String fileName, Bitmap bitmap) {
        // 将图像压缩
        byte[] data = toJpegBytes(bitmap);
        return saveBytes(context, folderName, fileName, data);
    }

    public static String saveBytes(Context context, String folderName,
                                   String fileName, byte[] data) {
        String path = "";
        FileOutputStream fos = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String dateStr = sdf.format(new Date());
        try {
            // A null or blank folder becomes a per-day folder under external storage, named with
            // the yyyyMMdd date, so files saved on different days land in different folders.
            if (folderName == null || folderName.trim().length() == 0) {
                folderName = Environment.getExternalStorageDirectory()
                        + "/JiaXT/" + dateStr + "/";
            }
            File dir = new File(folderName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Appending an empty string turns a null fileName into the name null.
            File file = new File(folderName, fileName + "");
            path = file.getPath();
            fos = new FileOutputStream(new File(folderName, fileName + ""));
            fos.write(data);
        } catch (Exception e) {
            // Any failure, such as an uncreatable folder or a denied write, yields an empty string
            // instead of a path, and a failed close clears the path as well.
            path = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    path = "";
                }
            }
        }
        return path;
    }

    /**
     * @param bitmap
     * @return
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, keeping the most detail at the largest byte
        // size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
