/*
 * Wraps one Drawable, set in the constructor and never replaced, since no setter exists.
 */
package me.ele.service.account.event;

import android.graphics.drawable.Drawable;

public class DrawableHolder {

    private Drawable drawable;

    public DrawableHolder(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
