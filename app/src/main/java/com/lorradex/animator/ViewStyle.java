/*
 * Holds a set of float effect values for one View and pushes changes onto that view's background
 * or drawing. The ripple, shine, stretch and rubIn setters store the value and call
 * postInvalidate, so the next draw can read it back through the getters. The corner radius and
 * color setters change the background drawable directly, and only for the drawable types they
 * recognise. Every method first checks $ipChange and, when that hook handles the method's key,
 * forwards the call to it and skips its own body.
 */
package com.lorradex.animator;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1407, 91})
public class ViewStyle implements EffectView {
    // Shared by all instances; while it is null or does not support a key, each method runs its
    // own body.
    private static transient IpChange $ipChange;
    public float cornerRadius;
    public float ripple;
    public float rubIn;
    public float shine;
    public float stretch;
    // When this is null, setCornerRadius, setRipple, setShine and setColor do nothing, and the
    // stored value keeps its previous setting.
    public View view;

    public ViewStyle(View view) {
        this.view = view;
    }

    public void setCornerRadius(float cornerRadius) {
        IpChange ipChange = $ipChange;
        // If the hook supports this key, the arguments go to ipc$dispatch and the rest of the
        // method does not run.
        if (AndroidInstantRuntime.support(ipChange, "218868")) {
            ipChange.ipc$dispatch("218868", new Object[]{this, Float.valueOf(cornerRadius)});
            return;
        }
        View target = this.view;
        if (target != null) {
            // The radius is stored even if the background cannot take it. For example,
            // setCornerRadius(12f) on a view with a ColorDrawable background sets the field to 12,
            // but the background's shape does not change.
            this.cornerRadius = cornerRadius;
            Drawable background = target.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setCornerRadius(cornerRadius);
            }
        }
    }

    public float getCornerRadius() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218872")) {
            return ((Float) ipChange.ipc$dispatch("218872", new Object[]{this})).floatValue();
        }
        return this.cornerRadius;
    }

    public void setRipple(float ripple) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218854")) {
            ipChange.ipc$dispatch("218854", new Object[]{this, Float.valueOf(ripple)});
            return;
        }
        View target = this.view;
        if (target != null) {
            this.ripple = ripple;
            // postInvalidate only schedules a redraw and may be called from any thread, so the new
            // ripple shows up on the next draw rather than right away.
            target.postInvalidate();
        }
    }

    @Override
    public float getRipple() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218828")) {
            return ((Float) ipChange.ipc$dispatch("218828", new Object[]{this})).floatValue();
        }
        return this.ripple;
    }

    public void setShine(float shine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218865")) {
            ipChange.ipc$dispatch("218865", new Object[]{this, Float.valueOf(shine)});
            return;
        }
        View target = this.view;
        if (target != null) {
            this.shine = shine;
            target.postInvalidate();
        }
    }

    @Override
    public float getShine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218840")) {
            return ((Float) ipChange.ipc$dispatch("218840", new Object[]{this})).floatValue();
        }
        return this.shine;
    }

    public void setStretch(float stretch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218850")) {
            ipChange.ipc$dispatch("218850", new Object[]{this, Float.valueOf(stretch)});
            return;
        }
        // Unlike ripple and shine, the value is stored before the view is used, with no null
        // check.
        this.stretch = stretch;
        this.view.postInvalidate();
    }

    @Override
    public float getStretch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218844")) {
            return ((Float) ipChange.ipc$dispatch("218844", new Object[]{this})).floatValue();
        }
        return this.stretch;
    }

    public void setRubIn(float rubIn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218858")) {
            ipChange.ipc$dispatch("218858", new Object[]{this, Float.valueOf(rubIn)});
            return;
        }
        this.rubIn = rubIn;
        this.view.postInvalidate();
    }

    @Override
    public float getRubIn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218834")) {
            return ((Float) ipChange.ipc$dispatch("218834", new Object[]{this})).floatValue();
        }
        return this.rubIn;
    }

    // The color is not stored in a field, so there is no getter to read it back, and any
    // background that is neither a GradientDrawable nor a ColorDrawable is left as it is.
    public void setColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218880")) {
            ipChange.ipc$dispatch("218880", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        View target = this.view;
        if (target != null) {
            Drawable background = target.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(color);
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background.mutate()).setColor(color);
            }
        }
    }
}
