package com.taobao.taopai.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Sizes of the screen and of views, for laying out the editor. */
public class TPViewUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height as it is in portrait, whatever the orientation now. */
    public static int getPortraitScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The width that the view's text takes on one line, padding included. */
    public static int getTextViewWidth(TextView view) {
        CharSequence text = view.getText();
        float width = text == null ? 0 : view.getPaint().measureText(text, 0, text.length());
        return (int) width + view.getPaddingLeft() + view.getPaddingRight();
    }

    /** Makes a view in a ConstraintLayout keep the aspect ratio width:height. */
    public static void setConstraintRatio(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams && width > 0 && height > 0) {
            ((ConstraintLayout.LayoutParams) params).dimensionRatio = width + ":" + height;
            view.setLayoutParams(params);
        }
    }
}
