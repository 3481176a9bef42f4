/*
 * Contract for placing a layout or a view into a screen's content container, with optional
 * LayoutParams.
 */
package me.ele.base.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public interface ViewInjector {

    /*
     * 放置一个布局到 Activity 中。
     */
    View addLayout(@LayoutRes int layoutRes);

    View addView(View view);

    View addView(View view, ViewGroup.LayoutParams layoutParams);

    View inflateLayout(@LayoutRes int resId);

    View attachView(View contentView);

    View attachView(View contentView, ViewGroup.LayoutParams layoutParams);

}
