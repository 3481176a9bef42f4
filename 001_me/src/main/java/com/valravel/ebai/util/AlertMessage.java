/*
 * Static helpers that show short-lived messages without blocking. The int and String show and
 * showShort overloads without a Context build a NaiveToast from the application context, with a
 * fixed duration of 3500 or 2000 milliseconds. The deprecated Context overloads use the platform
 * Toast instead and keep the last one in mCurToast, so each new message cancels the previous one.
 * Builder wraps a single NaiveToast so its settings can be chained before show.
 */
package com.valravel.ebai.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import me.ele.naivetoast.NaiveToast;

/**
 * 非阻塞提示信息工具类
 */
public class AlertMessage {

    /**
     * Used only by the deprecated platform-Toast path; the NaiveToast overloads neither read nor
     * set it.
     */
    private static Toast mCurToast = null;

    /**
     * 输出时长较长的toast
     *
     * @param message
     */
    public static void show(int message) {
        NaiveToast.makeText(AppUtils.getApplicationContext(), message, 3500).show();
    }

    /**
     * 输出时长较长的toast
     *
     * @param message
     */
    public static void show(String message) {
        NaiveToast.makeText(AppUtils.getApplicationContext(), message, 3500).show();
    }

    /**
     * 输出普通时长toast
     *
     * @param message
     */
    public static void showShort(int message) {
        NaiveToast.makeText(AppUtils.getApplicationContext(), message, 2000).show();
    }

    /**
     * 输出普通时长toast
     *
     * @param message
     */
    public static void showShort(String message) {
        NaiveToast.makeText(AppUtils.getApplicationContext(), message, 2000).show();
    }

    @Deprecated
    public static void showLong(Context mContext, int message) {
        // The resource string is looked up before show's try block, so an unknown id throws to the
        // caller instead of being swallowed.
        show(mContext.getApplicationContext(), mContext.getApplicationContext().getResources().getString(message), Toast.LENGTH_LONG);
    }

    @Deprecated
    public static void showShort(Context mContext, int message) {
        show(mContext.getApplicationContext(), mContext.getApplicationContext().getResources().getString(message), Toast.LENGTH_SHORT);
    }

    @Deprecated
    public static void showLong(Context mContext, String message) {
        show(mContext.getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    @Deprecated
    public static void showShort(Context mContext, String message) {
        show(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    @Deprecated
    private static void show(Context mContext, String message, int duration) {
        // The cancel happens before the empty check, so an empty or null message still clears the
        // current toast without showing a new one.
        if (mCurToast != null) mCurToast.cancel();

        try {
            if (TextUtils.isEmpty(message)) return;
            // If building or showing fails, the exception is swallowed silently and no message
            // appears.
            mCurToast = Toast.makeText(mContext, message, duration);
            mCurToast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Each setter forwards to the wrapped NaiveToast and returns this, so calls can be chained and
     * ended with show().
     */
    public static class Builder {
        private NaiveToast naiveToast;

        /**
         * Starts with no message or duration, so set them through the setters before calling show.
         */
        public Builder() {
            naiveToast = new NaiveToast(AppUtils.getApplicationContext());
        }

        public Builder(int message, int duration) {
            naiveToast = NaiveToast.makeText(AppUtils.getApplicationContext(), message, duration);
        }

        public Builder(String message, int duration) {
            naiveToast = NaiveToast.makeText(AppUtils.getApplicationContext(), message, duration);
        }

        /**
         * 设置自定义视图
         *
         * @param view 自定义视图
         * @return Builder
         */
        public Builder setView(View view) {
            naiveToast.a(view);
            return this;
        }

        /**
         * 设置资源的提示信息
         *
         * @param resId 资源id
         * @return Builder
         */
        public Builder setMessage(int resId) {
            naiveToast.a(resId);
            return this;
        }

        /**
         * 设置字符串的提示信息
         *
         * @param message 提示信息字符串
         * @return Builder
         */
        public Builder setMessage(String message) {
            naiveToast.a(message);
            return this;
        }

        /**
         * 设置Toast显示持续时间
         * 可传入{@link Toast#LENGTH_LONG}和{@link Toast#LENGTH_SHORT}
         * 或者任意数字，单位是毫秒
         *
         * @param duration 持续时间
         * @return Builder
         */
        public Builder setDuration(int duration) {
            naiveToast.b(duration);
            return this;
        }

        /**
         * 设置Toast视图的横竖外边距
         *
         * @param horizontalMargin 横向外边距系数
         * @param verticalMargin   纵向外边距系数
         * @return Builder
         */
        public Builder setMargin(float horizontalMargin, float verticalMargin) {
            naiveToast.a(horizontalMargin, verticalMargin);
            return this;
        }


        /**
         * 设置Toast视图相对于屏幕的位置
         * 对应Gravity值，分别是
         * {@link Gravity#TOP},{@link Gravity#BOTTOM},{@link Gravity#LEFT},{@link Gravity#RIGHT}
         * 以及这四个值的组合和{@link Gravity#CENTER_VERTICAL}和{@link Gravity#CENTER_HORIZONTAL}
         *
         * @param gravity 位置的Gravity值
         * @param xOffset X轴方向的偏移值
         * @param yOffset Y轴方向的偏移值
         * @return Builder
         */
        public Builder setGravity(int gravity, int xOffset, int yOffset) {
            naiveToast.a(gravity, xOffset, yOffset);
            return this;
        }

        /**
         * Ends the chain by calling f() on the same wrapped instance that the setters configured;
         * nothing is returned.
         */
        public void show() {
            naiveToast.f();
        }
    }
}
