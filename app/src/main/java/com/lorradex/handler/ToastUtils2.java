/*
 * Shows messages as toasts with a custom view: a rounded, partly transparent dark box with
 * dp-based padding around white 14sp text. showToast rebuilds that view on the Toast from getToast
 * and shows it, and showBottomToast calls showToast with bottom gravity. makeToast builds the same
 * look on a new Toast that it returns unshown. dpToPx converts every size using the display
 * density.
 */
package com.lorradex.handler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.lang.ref.SoftReference;

/**
 * toast工具类2
 */
@VersionInfo(value = {0, 1, 660, 1039})
public class ToastUtils2 {

    private static transient IpChange $ipChange;
    // Held softly, so the cached Toast may be cleared under memory pressure.
    public static SoftReference<Toast> cachedToast;

    /**
     * 获取soft_toast
     */
    private static Toast getToast(Context context) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200514")) {
            return (Toast) ipChange2.ipc$dispatch("200514", new Object[]{context});
        } else if (context == null) {
            SoftReference<Toast> softReference = cachedToast;
            if (softReference != null) {
                return softReference.get();
            }
            return null;
        } else {
            // A non-null context always creates a fresh Toast on the application context and
            // replaces the cache. The empty text and duration 0 (LENGTH_SHORT) are overwritten by
            // the caller's view and setDuration.
            cachedToast = new SoftReference<>(Toast.makeText(context.getApplicationContext(), "", 0));
            return cachedToast.get();
        }
    }

    /**
     * 制作toast
     */
    public static Toast makeToast(Context context, String str, int i, int i2, int i3, int i4) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200541")) {
            return (Toast) ipChange2.ipc$dispatch("200541", new Object[]{context, str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
        }
        // Not cached and not shown; the caller must call show() on the returned Toast.
        Toast toast = new Toast(context);
        toast.setDuration(i);
        toast.setGravity(i2, i3, i4);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE; the 10dp corner radius makes it a rounded box.
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius((float) dpToPx(context, 10.0f));
        // An ARGB colour whose leading CC alpha byte leaves the background partly transparent.
        gradientDrawable.setColor(Color.parseColor("#CC161823"));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dpToPx(context, 20.0f), dpToPx(context, 12.0f), dpToPx(context, 20.0f), dpToPx(context, 12.0f));
        TextView textView = new TextView(context);
        // -1 is 0xFFFFFFFF, opaque white.
        textView.setTextColor(-1);
        textView.setText(str);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 14 size follows the user's font scale.
        textView.setTextSize(2, 14.0f);
        linearLayout.addView(textView);
        toast.setView(linearLayout);
        return toast;
    }

    /**
     * 在屏幕底部显示toast，借用showToast方法
     */
    public static void showBottomToast(Context context, String str, int i) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200557")) {
            ipChange2.ipc$dispatch("200557", new Object[]{context, str, Integer.valueOf(i)});
        } else {
            // Gravity 80 is Gravity.BOTTOM; the toast is not shifted sideways and sits 40dp above
            // the bottom edge.
            showToast(context, str, i, 80, 0, dpToPx(context, 40.0f));
        }
    }

    /**
     * 显示toast
     */
    public static void showToast(Context context, String str, int i, int i2, int i3, int i4) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200480")) {
            ipChange2.ipc$dispatch("200480", new Object[]{context, str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            return;
        }
        Toast toast = getToast(context);
        // Nothing is shown when getToast has no Toast to give.
        if (toast != null) {
            toast.setDuration(i);
            toast.setGravity(i2, i3, i4);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius((float) dpToPx(context, 10.0f));
            gradientDrawable.setColor(Color.parseColor("#CC161823"));
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackground(gradientDrawable);
            linearLayout.setOrientation(1);
            linearLayout.setPadding(dpToPx(context, 20.0f), dpToPx(context, 12.0f), dpToPx(context, 20.0f), dpToPx(context, 12.0f));
            TextView textView = new TextView(context);
            textView.setTextColor(-1);
            // 17 is Gravity.CENTER, which centres the text; makeToast leaves this out.
            textView.setGravity(17);
            textView.setText(str);
            textView.setTextSize(2, 14.0f);
            linearLayout.addView(textView);
            toast.setView(linearLayout);
            toast.show();
        }
    }

    private static int dpToPx(Context context, float f) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200565")) {
            return ((Integer) ipChange2.ipc$dispatch("200565", new Object[]{context, Float.valueOf(f)})).intValue();
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
