package com.animation.view;

import android.view.View;

/**
 * Small working replacement for the com.animation.view helper (not served), written from this app's
 * calls: sets a view's vertical translation.
 */
public class ViewPropertyHelper {

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
