package me.ele.base.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * Puts a page's content views in place. Each pair of names (inflateLayout and inflate,
 * addContentView and addView, attachLayout and inflateInto) is one operation: an implementation
 * gives one name of each pair and the other leads to it.
 */
public interface ContentInflater {

    View attachView(View view);

    View attachView(View view, ViewGroup.LayoutParams params);

    default View inflateLayout(@LayoutRes int layoutResID) {
        return inflate(layoutResID);
    }

    default View inflate(@LayoutRes int layoutResID) {
        return inflateLayout(layoutResID);
    }

    default View addContentView(View view) {
        return addView(view);
    }

    default View addView(View view) {
        return addContentView(view);
    }

    default View addContentView(View view, ViewGroup.LayoutParams params) {
        return addView(view, params);
    }

    default View addView(View view, ViewGroup.LayoutParams params) {
        return addContentView(view, params);
    }

    default View attachLayout(@LayoutRes int layoutResID) {
        return inflateInto(layoutResID);
    }

    default View inflateInto(@LayoutRes int layoutResID) {
        return attachLayout(layoutResID);
    }
}
