/*
 * Wraps one Drawable, passed in by reference and never replaced. getDrawable returns that same
 * instance unless the static dispatch target accepts the call.
 */
package me.ele.service.delivery.model;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DrawableHolder {
    private static transient IpChange $ipChange;

    private Drawable drawable;

    public DrawableHolder(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151861")) {
            return (Drawable) change.ipc$dispatch("151861", new Object[]{this});
        } else {
            return drawable;
        }
    }
}
