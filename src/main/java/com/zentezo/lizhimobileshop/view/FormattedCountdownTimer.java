/*
 * Runs an Android CountDownTimer that writes the remaining time into a TextView it creates itself.
 * On each tick the remaining milliseconds are formatted with DurationFormatUtils using the time
 * pattern, and the string goes to showText. The first showText call splits that string into
 * segments and separators through parseContent, which subclasses override to build spans from the
 * style values held here. Style setters return this so they can be chained, and they must run
 * before the first tick, because spans are styled only once, at parse time.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.utils.CountDownBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.time.DurationFormatUtils;

public class FormattedCountdownTimer extends CountDownTimer {

    private int maxLength;
    protected TextView textView;

    /**
     * Makes parseContent run only on the first showText call, so later ticks reuse the same
     * segments and spans.
     */
    private boolean initialized = false;

    /**
     * 用于冒号的样式
     */
    protected List<ForegroundColorSpan> colorSpans;

    private Context context;

    private long totalDuration;

    /**
     * Only a default; both constructors overwrite it with the interval they pass to
     * CountDownTimer.
     */
    private long tickInterval = 1000;

    private String timeFormat = "HH:mm:ss";

    protected int offset;

    private int textSize;
    protected List<TextDrawableSpan> iconSpans;
    protected char[] separators;
    protected String[] segments;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private int color;

    public FormattedCountdownTimer(Context context, long totalDuration,
            String timeFormat, int icon) {
        // Delegates with a fixed one-second tick.
        this(context, totalDuration, 1000, timeFormat, icon);
    }

    /**
     *
     * @param totalDuration
     *            单位毫秒
     * @param tickInterval
     *            单位毫秒
     */
    public FormattedCountdownTimer(Context context, long totalDuration,
            int tickInterval, String timeFormat, int icon) {
        // CountDownTimer fixes the duration and interval here; the fields stored below are copies
        // and changing them does not change the timing.
        super(totalDuration, tickInterval);
        this.context = context;
        this.totalDuration = totalDuration;
        this.tickInterval = tickInterval;
        this.maxLength = icon;
        this.timeFormat = timeFormat;
        iconSpans = new ArrayList<TextDrawableSpan>();
        colorSpans = new ArrayList<ForegroundColorSpan>();
        // The view is built in code with no attributes; the caller has to add it to a layout to
        // show it.
        textView = new TextView(context, null);
    }

    public TextView getTextView() {
        // Starts the timer on every call, so fetching the view is also what begins the countdown.
        startCountdown();
        return textView;
    }

    /**
     * 设置字体大小
     */
    public FormattedCountdownTimer setTextSize(int size) {
        textSize = size;
        return this;
    }

    /**
     * 设置图标内文字的边距
     */
    public FormattedCountdownTimer setPadding(int pl, int pt, int pr,
            int pb) {
        paddingLeft = pl;
        paddingBottom = pb;
        paddingRight = pr;
        paddingTop = pt;
        return this;
    }

    /**
     * Copies the stored padding, color and text size onto one span; subclasses call it when they
     * create spans, so setters called afterwards do not reach spans that already exist.
     */
    protected void applyStyle(TextDrawableSpan ts) {
        ts.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        ts.setColor(color);
        ts.setTextSize(textSize);
    }

    /**
     * 解析传入的文字，拆分出数字和分隔符
     */
    public void parseContent(String content) {
        segments = CountDownBuilder.getSegments(content);
        separators = CountDownBuilder.getSeparators(content);
    }

    /**
     * 设置字体颜色
     */
    public FormattedCountdownTimer setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * 开始计时
     */
    public void startCountdown() {
        this.start();
    }

    public void showText(String text) {
        if (!initialized) {
            // Parsing only the first text means the number and lengths of pieces come from the
            // first formatted value and are assumed for every later tick.
            parseContent(text);
            initialized = true;
        }
        textView.setText(text);
    }

    public FormattedCountdownTimer setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public void onFinish() {
        // When time runs out, the countdown string is replaced by a fixed message.
        textView.setText("倒计时结束");
    }

    private String str;

    @Override
    public void onTick(long millisUntilFinished) {
        // Only positive remaining times are formatted. For example, 3725000 ms with "HH:mm:ss" is
        // 3725 s, which gives "01:02:05".
        if(millisUntilFinished > 0){
            str = DurationFormatUtils.formatDuration(millisUntilFinished, timeFormat);
        showText(str);
        }

    }
}
