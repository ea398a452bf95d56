/*
 * Row view inflated from right_arrow_row_view, with a title, a subtitle, an optional left icon and
 * a right arrow, set up from the ArrowView styleable attributes. The constructor reads the title,
 * icon and arrow flag, then widens the title's left margin to clear the icon when one is given.
 * setText, setSubText and setIndicatorShow change those parts later.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;

/**
 * 右箭头列表的自定义View
 */
public class ArrowRowView extends FrameLayout {

	private TextView titleView;
	private ImageView arrowView;
	public ImageView imageView;
	private TextView subTitleView;
	private boolean indicatorShow;

	public ArrowRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index 0, 1 and 2, so they follow the order in which the ArrowView
		// styleable declares them.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowView, 0, 0);
		// 属性依次为：标题、图标、是否显示箭头
		String title = a.getString(0);
		Drawable icon = a.getDrawable(1);
		// The arrow shows unless the layout sets this attribute to false.
		indicatorShow = a.getBoolean(2, true);
		View view = LayoutInflater.from(context).inflate(R.layout.right_arrow_row_view, this);
		titleView =(TextView)view.findViewById(R.id.title_txtv);
		subTitleView = (TextView)view.findViewById(R.id.sub_title_txtv);
		imageView = (ImageView)view.findViewById(R.id.image_imgv);
		arrowView = (ImageView)view.findViewById(R.id.arrow_imgv);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		if(icon != null) {
			// With an icon, the left margin is margin_space plus margin_space_half plus
			// arrow_image_size, truncated to whole pixels; for example 16 + 8 + 24 gives 48 px,
			// which leaves room for the icon before the title.
			params.setMargins(Float.valueOf(context.getResources().getDimension(R.dimen.margin_space)
					+ getResources().getDimension(R.dimen.margin_space_half)
					+ getResources().getDimension(R.dimen.arrow_image_size)).intValue(), 0, 0, 0);
			imageView.setBackgroundDrawable(icon);
		}else{
			params.setMargins(Float.valueOf(context.getResources().getDimension(R.dimen.margin_space)).intValue(), 0, 0, 0);
		}
		if(indicatorShow){
			arrowView.setVisibility(VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
			// when the arrow is hidden.
			arrowView.setVisibility(INVISIBLE);
		}
		titleView.setLayoutParams(params);
		titleView.setText(title);
	}

	public ImageView getImageImgv(){
		return imageView;
	}

	public void setIndicatorShow(boolean indicatorShow) {
		this.indicatorShow = indicatorShow;
		if(this.indicatorShow){
			arrowView.setVisibility(VISIBLE);
		}else{
			arrowView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 动态更改副标题
	 * @param subText 要更改的副标题
	 */
	public void setSubText(String subText) {
		// A null text leaves the current subtitle as it is.
		if(subTitleView != null && subText != null){
			subTitleView.setText(subText);
		}
	}

	/**
	 * 动态更改title
	 * @param text 要更改的title
	 */
	public void setText(String text){
		if(titleView != null && text != null){
			titleView.setText(text);
		}
	}
}
