/*
 * Wraps one Drawable, set in the constructor and never replaced afterwards.
 */
package me.ele.service.address.model;

import android.graphics.drawable.Drawable;

public class IconHolder {
    private Drawable icon;

    public IconHolder(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
