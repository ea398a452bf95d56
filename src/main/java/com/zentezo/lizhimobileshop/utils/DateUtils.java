/*
 * Converts between epoch-second values, dates and formatted strings. The formatting helpers
 * multiply seconds by 1000, and the parser divides milliseconds by 1000.
 */
package com.zentezo.lizhimobileshop.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Digits are not pattern letters, so every formatted value ends in the literal 00:00:00
     * whatever the time of day.
     */
    public static final SimpleDateFormat DAY_START_FORMAT = new SimpleDateFormat("yyyy/MM/dd 00:00:00");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Returns milliseconds, unlike the seconds expected by format2 and timestampToDateTime.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static String format2(long time, SimpleDateFormat format) {
        return format.format(new Date(time * 1000));
    }

    /**
     * 日期转时间戳
     *
     * @param fromTop
     * @return
     */
    public static String dateToTimestamp(String fromTop) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = null;
        try {
            Date date = format.parse(fromTop);
            long ts = date.getTime();
            // Returns null when the text does not parse.
            time = String.valueOf(ts / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
    public static String timestampToDateTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Throws NumberFormatException for non-numeric text.
        Long date = Long.valueOf(time);
        String d = format.format(new Date(date * 1000));
        System.out.println(d);
        return d;
    }
}
