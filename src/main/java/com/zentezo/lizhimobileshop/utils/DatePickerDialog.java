/*
 * Shows a year and month-day picker built from two wheels inside a separate Dialog that this
 * object owns and shows, instead of showing itself. The constructor inflates the views first, then
 * fills both wheels and attaches their listeners, because the wheel setup uses the views found by
 * initViews. The wheel listeners keep selectedYear and selectedDate in step with the wheels and
 * re-highlight the centered item. The confirm button formats those two strings into a hyphenated
 * date, hands it with the long-term flag to the callback, and then dismisses.
 */
package com.zentezo.lizhimobileshop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ArrayWheelAdapter;
import com.zentezo.lizhimobileshop.common.OnWheelChangedListener;
import com.zentezo.lizhimobileshop.common.OnWheelScrollListener;
import com.zentezo.lizhimobileshop.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期选择器
 * 
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Called from onClick on confirm without a null check, so it must be non-null.
     */
    private OnDateSelectedListener listener;
    private Context context;
    /**
     * The dialog actually put on screen, styled with R.style.dialog. showDialog and dismissAll
     * work on it.
     */
    private Dialog dialog;

    /** 时间滚轮页面 */
    private WheelView yearWheel;            // 装载“年的时间”滚轮

    private WheelView dateWheel;            // 装载“日期”滚轮

    private TextView titleView;             // 标题

    private Button sureButton;              // 确定按钮

    private Button closeButton;             // 取消按钮

    private LinearLayout longTermLayout;

    private TextView longTermView;          // 长期校验框

    private Drawable longTermUncheckedBackground;   // 长期校验框未选中时的背景


    /**
     * Holds yearList and backs yearWheel; dateAdapter and yearAdapter are crossed this way
     * everywhere they are used below.
     */
    private StringWheelAdapter dateAdapter;		//"年" 时间适配器
    private StringWheelAdapter yearAdapter; 	//"日期" 时间适配器

    private ArrayList<String> dateList = new ArrayList<String>();
    private ArrayList<String> hourList = new ArrayList<>();
    private ArrayList<String> minuteList = new ArrayList<>();
    private ArrayList<String> yearList = new ArrayList<String>();

    private String selectedYear;
    private String selectedDate;
    private String selectedHour;
    private String selectedMinute;

    /**
     * Position of today's month and day in dateList, set by fillDateList.
     */
    private int dateIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;
    /**
     * Position of the current year in yearList, which initYearWheel always sets to 30.
     */
    private int yearIndex = 0;

    /**
     * Toggled by the long-term checkbox and passed unchanged to the callback on confirm.
     */
    private boolean longTermChecked = false;

	/** 选中滚轮时的字体大小*/
	private final int selectedTextSize = 18;

	/** 正常情况下的字体大小*/
	private final int normalTextSize = 16;

	/**判断选择日期还是 日期+时间*/
	private boolean dateOnly = true;

    /**
     * 构造方法
     * @param context                   Activity环境变量
     * @param listener                  日期(日期+时间)选择显示回调接口
     */
    public DatePickerDialog(Context context, OnDateSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // initViews puts the layout on this separate dialog, so showing the instance itself would
        // not display the wheels.
        dialog = new Dialog(context, R.style.dialog);
        initViews();
        initWheels();
    }


    /**
     * 格式化日期
     * @param year                      年
     * @param date                      日期
     * @return
     */
    private String formatDate(String year, String date) {
        // Turns 年 and 月 into hyphens and drops 日. A year item ending in 年 followed by 3月5日
        // therefore yields the year, then -3-5, and month and day are not zero-padded.
        return year.replace("年", "-") + date.replace("月", "-").replace("日", "");
    }

	/**
	 * 格式化日期+时间
	 * @param year                      年
	 * @param date                      日期
	 * @param hour                      小时
	 * @param minute                    分钟
	 * @return
	 */
	private String formatDateTime(String year, String date, String hour, String minute) {
		// Same conversion, but 日 becomes a space, after which hour and minute are joined by a
		// colon.
		return year.replace("年", "-") + date.replace("月", "-").replace("日", " ") + hour + ":" + minute;
	}

    /**
     * 填充日期
     * @param year
     */
    private void fillDateList(int year) {
        int month;
        int day = 0;
        // February gets 29 entries only when the given year is a leap year. initDateWheel passes
        // the current year, and the list is not rebuilt when the year wheel moves.
        boolean isLeapYear = isLeapYear(year);
        Calendar cal = Calendar.getInstance();
        int nowMonth = cal.get(Calendar.MONTH) + 1;
        int nowDay = cal.get(Calendar.DAY_OF_MONTH);
        for (month = 1; month <= 12; month++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    for (day = 1; day <= 31; day++) {
                        dateList.add(month + "月" + day + "日");
                        // Records the index of today's entry. For March 5 in a non-leap year, that
                        // is 31 January entries plus 28 February entries plus 4, giving 63.
                        if (month == nowMonth && day == nowDay)
                            dateIndex = dateList.size() - 1;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    for (day = 1; day <= 30; day++) {
                        dateList.add(month + "月" + day + "日");
                        if (month == nowMonth && day == nowDay)
                            dateIndex = dateList.size() - 1;
                    }
                    break;
                case 2:
                    if (isLeapYear) {
                        for (day = 1; day <= 29; day++) {
                            dateList.add(month + "月" + day + "日");
                            if (month == nowMonth && day == nowDay)
                                dateIndex = dateList.size() - 1;
                        }
                    } else {
                        for (day = 1; day <= 28; day++) {
                            dateList.add(month + "月" + day + "日");
                            if (month == nowMonth && day == nowDay)
                                dateIndex = dateList.size() - 1;
                        }
                    }
                    break;
            }
        }

    }

    /**
     * 初始化滚轮显示
     */
    private void initWheels() {
		initYearWheel();
		initDateWheel();
        addWheelListeners();
    }
    /**
     * 判断是否是闰年
     * @param year
     * @return
     */
    private boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400, so 2000 is a leap year and 1900 is
        // not.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
            return true;
        else
            return false;
    }

    /**
     * 添加滚轮的滑动事件
     */
    private void addWheelListeners() {

	    //设定年份改变的滑动事件
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

				//获取当前选中的日期
				String currentValue = (String) dateAdapter.getItemText(wheel.getCurrentItem());

				//高亮所选中的选项
				highlightSelectedItem(currentValue, dateAdapter);

	            //当前选中的年份
	            String nowSelectDate = yearList.get(wheel.getCurrentItem());
				// Stored with its trailing 年; formatDate strips it on confirm.
				selectedYear = "" + nowSelectDate;		//获得当前年份
			}
		});
	    
	    yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

			}

            @Override
            public void onScrollingFinished(WheelView wheel) {

				//获取焦点后改变当前滚动项目的显示
				String currentValue = (String) dateAdapter.getItemText(wheel.getCurrentItem());

				//高亮所选中的选项
				highlightSelectedItem(currentValue, dateAdapter);
            }
        });


        //添加对日期滚轮的滑动事件
        dateWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

				//获取当前选中的日期
				String currentValue = (String) yearAdapter.getItemText(wheel.getCurrentItem());

				//高亮所选中的选项
				highlightSelectedItem(currentValue, yearAdapter);

                //当前选中的日期
                selectedDate = dateList.get(wheel.getCurrentItem());
            }
        });
        
        dateWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

			}

            @Override
            public void onScrollingFinished(WheelView wheel) {

				//获取焦点后改变当前滚动项目的显示
				String currentValue = (String) yearAdapter.getItemText(wheel.getCurrentItem());

				//高亮所选中的选项
				highlightSelectedItem(currentValue, yearAdapter);
            }
        });

    }

	/**
	 * 对年的时间滚轮添加列表数据
	 * 从当前年的前30年开始，共100年
	 */
	private void initYearWheel(){

		//获得当前时间的日历
		Calendar cal = Calendar.getInstance();
		int nowYear = cal.get(Calendar.YEAR);
		yearList.clear();

		//填充年份
		for (int i = 0; i <= 99; i ++){

			//[-30,69]皆可选
			int year = nowYear - 30 + i;
			yearList.add(year + "年");

			//让当前年作为默认显示
			if (nowYear == year){

				//当前年的选中项下标
				yearIndex = yearList.size() - 1;
			}
		}

		// The adapter gets yearIndex as its current item and the sizes 18 and 16 as its largest
		// and smallest text. Five rows are visible at once.
		dateAdapter = new StringWheelAdapter(context, yearList, yearIndex, selectedTextSize, normalTextSize);
		yearWheel.setVisibleItems(5);
		yearWheel.setViewAdapter(dateAdapter);
		yearWheel.setCurrentItem(yearIndex);

		// Seeds selectedYear so that confirming without touching the wheel returns the current
		// year.
		selectedYear = yearList.get(yearIndex);
	}

	/**
	 * 填充日期列表
	 */
	private void initDateWheel(){

		//获得当前时间的日历
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Clearing before filling keeps the list at exactly one year's 365 or 366 entries.
		dateList.clear();
		fillDateList(year);

		yearAdapter = new StringWheelAdapter(context, dateList, dateIndex, selectedTextSize, normalTextSize);
		dateWheel.setVisibleItems(5);
		dateWheel.setViewAdapter(yearAdapter);
		dateWheel.setCurrentItem(dateIndex);

		// Seeds selectedDate with today's entry and highlights it, since no change event has fired
		// yet.
		selectedDate = dateList.get(dateIndex);
		highlightSelectedItem(selectedDate, yearAdapter);
	}

    /**
     * 初始化页面内容
     */
    private void initViews() {
        // Inflated with a null parent and set as the content of the inner dialog; every view below
        // is found in this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_choose, null);
        dialog.setContentView(view);

	    //时间滚轮容器
        yearWheel = (WheelView) view.findViewById(R.id.year_wv);
        dateWheel = (WheelView) view.findViewById(R.id.date_wv);

	    //标题，确认和取消按钮
	    titleView = (TextView) view.findViewById(R.id.title_tv);
	    sureButton = (Button) view.findViewById(R.id.sure_btn);
	    closeButton = (Button) view.findViewById(R.id.date_choose_close_btn);

	    //长期选择布局
	    longTermLayout = (LinearLayout) view.findViewById(R.id.long_term_layout);
	    longTermView = (TextView) view.findViewById(R.id.long_term_tv);
	    // Saves the checkbox's original background so onClick can restore it when long-term is
	    // unchecked.
	    longTermUncheckedBackground = longTermView.getBackground();

	    //为按钮设置点击事件
		sureButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	    longTermView.setOnClickListener(this);
    }

    /**
     * dialog 消失
     */
    private void dismissAll() {
        // Returns silently when called off the main thread, leaving the dialog open, so callers on
        // other threads must post to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper())
            return;
        if (dialog == null || !dialog.isShowing() || context == null)
            return;
        // The cast requires the context to be an Activity. A finishing activity skips the
        // dismissal.
        if (!((Activity) context).isFinishing()){
            dialog.dismiss();
            // Dismisses this instance too, alongside the inner dialog that showDialog displays.
            this.dismiss();
        }
        return;
    }

    //展示dialog
    public void showDialog() {
        // Shows only the inner dialog, and only on the main thread with an Activity context that
        // is not finishing.
        if (Looper.myLooper() != Looper.getMainLooper())
            return;
        if (context == null || ((Activity) context).isFinishing())
            return;
        if (dialog != null) {
	        dialog.show();
	    } else {
	        if (dialog != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

	/**
	 *  滚轮标题的自定义设置
	 *
	 *  @param title 需要修改的标题
	 */
	public void setTitleText(String title){

		//修改标题文字
		titleView.setText(title);
	}

	/**
	 * 更改被选中的日期的字体大小和颜色
	 * @param item					当前被选中的项目
	 */
	public void highlightSelectedItem(String item ,StringWheelAdapter selectAdapter){

		//被选中的字体大小
		int selectedTextSize = this.selectedTextSize;
		TextView selectedText;

		//获取该适配器的条目布局集合
		ArrayList<View> list = selectAdapter.getItemViews();

		//条目的个数
		int size = list.size();

		//更改其字体大小和颜色
		for (int i = 0; i < size; i ++){
			selectedText = (TextView) list.get(i);

			// Matches by displayed text, so every item view whose text equals the selected string
			// is set to size 18 and the highlight color. All other item views are reset to size 16
			// and the normal color.
			if(item.equals(selectedText.getText().toString())){

				//对应选中的条目，高亮颜色
				selectedText.setTextSize(selectedTextSize);
				selectedText.setTextColor(context.getResources().getColor(R.color.text_10));
			}
			else{

				//未选中的条目，普通颜色
				selectedText.setTextSize(this.normalTextSize);
				selectedText.setTextColor(context.getResources().getColor(R.color.text_11));
			}
		}

	}

    /**
     * 日期(日期+时间)选择回调接口
     */
    public interface OnDateSelectedListener {
        /**
         * date is the string built by formatDate, such as the year followed by -3-5, and longTerm
         * is the checkbox state at the moment of confirming.
         */
        void onDateSelected(String date, boolean longTerm);
    }

    //时间滚轮的适配器
    private class StringWheelAdapter extends ArrayWheelAdapter {
        /**
         * Kept by reference, not copied, so getItemText and getCount read the dialog's own list.
         */
        ArrayList<String> items;
        protected StringWheelAdapter(Context context, ArrayList<String> items, int currentItem, int maxTextSize, int minTextSize) {
            super(context, R.layout.item_birth_year, R.id.tempValue, currentItem, maxTextSize, minTextSize);
	        this.items = items;
        }

		@Override
		public View getView(int index, View cachedView, ViewGroup parent){

			View view = super.getView(index, cachedView, parent);

			return view;
		}

        @Override
	    protected CharSequence getItemText(int index) {
	        // Concatenating with an empty string turns a null entry into the text null instead of
	        // throwing.
	        return "" + items.get(index);
	    }

        @Override
        public int getCount() {
            return items.size();
        }
    }

    //所有按钮的点击事件监听器
    @Override
    public void onClick(View v) {
        // Confirm passes the formatted selection to the callback before dismissing, so the
        // callback runs while the dialog is still showing.
        switch (v.getId()) {
            case R.id.sure_btn:
	            if(dateOnly)
		            listener.onDateSelected(formatDate(selectedYear, selectedDate), longTermChecked);
	            else
		            listener.onDateSelected(formatDateTime(selectedYear, selectedDate, selectedHour, selectedMinute),longTermChecked);
                dismissAll();
                break;
            case R.id.date_choose_close_btn:
	            this.dismissAll();
                break;
            case R.id.long_term_tv:
                if (!longTermChecked) {
                    // Swaps in the checked image. Unchecking restores the background saved in
                    // initViews rather than a fixed resource.
                    longTermView.setBackgroundResource(R.mipmap.gouxuanok);
                    longTermChecked = true;
                } else {
                    longTermView.setBackgroundDrawable(longTermUncheckedBackground);
                    longTermChecked = false;
                }
                break;
        }
    }

}
