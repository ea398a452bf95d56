/*
 * Edit text that shows a hint-coloured delete icon at its right end while it has focus and holds
 * text, and clears the text when that icon is tapped. It registers itself as its own touch, focus
 * and text listener through the superclass. The overridden setters store outside listeners
 * instead, and the view calls them from its own handlers.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zentezo.lizhimobileshop.R;

/**
 * 清除内容的编辑框
 */
public class ClearEditText extends EditText implements
		TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

	private Drawable mClearIcon;
	private OnFocusChangeListener mOnFocusChangeListener;
	private OnTouchListener mOnTouchListener;

	public ClearEditText(Context context) {
		super(context);
		init(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClearEditText(Context context, AttributeSet attrs,
                         int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.svg_delete));
		DrawableCompat.setTint(d, getCurrentHintTextColor());
		mClearIcon = d;
		// Both bounds use the intrinsic height, so the icon is drawn as a square of that size.
		mClearIcon.setBounds(0, 0, mClearIcon.getIntrinsicHeight(),
				mClearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}


	private void setClearIconVisible(boolean visible) {
		// Only the right compound drawable is replaced; the left, top and bottom ones the view
		// already has are kept.
		mClearIcon.setVisible(visible, false);
		Drawable[] compoundDrawables = getCompoundDrawables();
		setCompoundDrawables(compoundDrawables[0],
				compoundDrawables[1],
				visible ? mClearIcon : null,
				compoundDrawables[3]);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		if (mOnFocusChangeListener != null) {
			mOnFocusChangeListener.onFocusChange(v, hasFocus);
		}
	}


	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
		// Typing updates the icon only while the view is focused, so text set on an unfocused view
		// leaves the icon hidden.
		if (isFocused()) {
			setClearIconVisible(s.length() > 0);
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		// The tap zone is the icon's intrinsic width inside the right padding: with width 400,
		// padding 20 and an icon 48 wide, any x above 332 hits it.
		if (mClearIcon.isVisible()
				&& x > getWidth() - getPaddingRight()
				- mClearIcon.getIntrinsicWidth()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setError(null);
				setText("");
			}
			// Every event in that zone is consumed, so the outside touch listener never sees it;
			// the text is cleared only on ACTION_UP.
			return true;
		} else if (mOnTouchListener != null
				&& mOnTouchListener.onTouch(v, event)) {
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Stored rather than passed to the superclass, so the view's own focus handler stays
		// registered and still forwards to this one.
		mOnFocusChangeListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		mOnTouchListener = l;
	}

}
