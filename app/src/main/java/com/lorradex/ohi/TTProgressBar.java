/*
 * Extends the platform progress bar so that an interpolator requested from a resource is replaced
 * by a linear one, and a failed state restore is absorbed instead of thrown. It also offers a
 * static builder for rotating drawables. Each method first checks the shared static $ipChange hook
 * and, when it supports that method's key, forwards the arguments to it and skips its own body.
 */
package com.lorradex.ohi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

import java.lang.reflect.Field;

@VersionInfo(value = {0, 1, 417, 2464})
public class TTProgressBar extends ProgressBar {
    // Consulted at the start of every non-constructor method; the string key passed alongside it
    // identifies which method is asking.
    private static transient IpChange $ipChange;

    // Wraps the drawable so it rotates from n to n2 degrees about pivot (f, f2). The level is set
    // to 0, which puts the rotation at the start angle, e.g. n=0, n2=360 shows no rotation until
    // the level rises.
    public static RotateDrawable createRotateDrawable(Context context, Drawable drawable, int n, int n2, float f, float f2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209841")) {
            return (RotateDrawable) ipChange.ipc$dispatch("209841", new Object[]{context, drawable, n, n2, f, f2});
        }
        RotateDrawable rotateDrawable = new RotateDrawable();
        rotateDrawable.setDrawable(drawable);
        rotateDrawable.setFromDegrees(n);
        rotateDrawable.setToDegrees(n2);
        rotateDrawable.setPivotX(f);
        rotateDrawable.setPivotY(f2);
        rotateDrawable.setLevel(0);
        return rotateDrawable;
    }

    public TTProgressBar(Context context) {
        super(context);
    }

    public TTProgressBar(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    @Override
    public void setInterpolator(Context context, int n) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209832")) {
            ipChange.ipc$dispatch("209832", new Object[]{this, context, n});
            return;
        }
        // Ignores both the context and the resource id n, so every call yields constant-speed
        // animation.
        this.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209811")) {
            ipChange.ipc$dispatch("209811", new Object[]{this, parcelable});
            return;
        }
        // If the superclass rejects the parcelable, the exception is caught so the view keeps its
        // current state rather than crashing.
        try {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        catch (Exception e) {
            try {
                // Restoring failed; set bit 0x20000 in the view's private flags via reflection instead.
                Field field = this.getClass().getField("mPrivateFlags");
                field.setAccessible(true);
                field.set(this, ((Integer) field.get(this)).intValue() | 131072);
                return;
            }
            catch (Throwable ignored) {
                return;
            }
        }
    }
}
