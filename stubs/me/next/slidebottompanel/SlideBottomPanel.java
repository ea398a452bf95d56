package me.next.slidebottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Small working replacement for the SlideBottomPanel library (not served), written from this app's
 * calls: a layer over the screen holding a bottom panel (its children, e.g. the share sheet). It
 * starts hidden; displayPanel() shows it, hide() hides it, and a tap outside its children hides it.
 * While shown it takes the touches, so the screen below cannot be used.
 */
public class SlideBottomPanel extends FrameLayout {

    public SlideBottomPanel(Context context) {
        this(context, null);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void displayPanel() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isPanelShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !onChild(event)) {
            hide();
        }
        return true;
    }

    private boolean onChild(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    && event.getX() >= child.getLeft() && event.getX() < child.getRight()
                    && event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
                return true;
            }
        }
        return false;
    }
}
