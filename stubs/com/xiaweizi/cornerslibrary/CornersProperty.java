package com.xiaweizi.cornerslibrary;

/**
 * Small working replacement for the xiaweizi corners library (not served), written from this app's
 * calls: the settings of a CornersTransformation, here the corner radius in dp.
 */
public class CornersProperty {

    int cornerRadius;

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
