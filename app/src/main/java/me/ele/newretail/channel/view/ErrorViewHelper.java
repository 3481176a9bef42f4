/*
 * Keeps a single tagged error view inside a parent. `showErrorView` first removes any view found
 * with `TAG`, then tags the new view and adds it with the given layout params.
 */
package me.ele.newretail.channel.view;

import android.view.View;
import android.view.ViewGroup;

public class ErrorViewHelper {
    public static final String TAG = "ele_error_view";

    public void removeErrorView(ViewGroup parent) {
        View view = findErrorView(parent);
        if (null != view) {
            parent.removeView(view);
        }
    }

    private View findErrorView(ViewGroup parent) {
        return parent.findViewWithTag(TAG);
    }

    /**
     * Any exception from removing, tagging or adding is swallowed, for example when the view
     * already has another parent.
     */
    public void showErrorView(ViewGroup parent, View view, ViewGroup.MarginLayoutParams child) {
        try {
            removeErrorView(parent);
            view.setTag(TAG);
            parent.addView(view, child);
            // Marking the view clickable makes it consume touches, so they do not reach the views
            // beneath it.
            view.setClickable(true);
        } catch (Exception e) {

        }
    }
}
