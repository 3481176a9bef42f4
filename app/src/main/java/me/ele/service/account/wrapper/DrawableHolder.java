/*
 * Wrapper that carries one Drawable, set in the constructor and only read afterwards through
 * getDrawable.
 */
package me.ele.service.account.wrapper;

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
