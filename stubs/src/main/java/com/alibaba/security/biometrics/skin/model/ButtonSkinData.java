// Stand-in for the maker's face SDK skin data: only the members that the program calls.
package com.alibaba.security.biometrics.skin.model;

import android.graphics.Bitmap;

/** How a button is drawn: its text plus a background image or colour. */
public class ButtonSkinData extends TextViewSkinData {
    private String backgroundColor;
    private Bitmap backgroundImageBitmap;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Bitmap getBackgroundImageBitmap() {
        return backgroundImageBitmap;
    }

    public void setBackgroundImageBitmap(Bitmap backgroundImageBitmap) {
        this.backgroundImageBitmap = backgroundImageBitmap;
    }
}
