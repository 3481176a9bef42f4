/*
 * Every name leads to from, which sorts the source by type: a View or Context goes to ViewHelper's
 * getActivity, and a Fragment answers for itself.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The activity behind a view, context or fragment, under the names callers use; see
 * {@link ViewHelper#getActivity(Context)}. Each gives null when there is none.
 */
public class ContextUtils extends ViewHelper {

    protected ContextUtils() {
    }

    /** The activity of a view, context or fragment. */
    public static Activity from(Object source) {
        // androidx returns null here while the fragment is not attached to a host.
        if (source instanceof Fragment) {
            return ((Fragment) source).getActivity();
        }
        if (source instanceof View) {
            return getActivity((View) source);
        }
        // Any other type, null included, falls through to null without throwing. An Activity is
        // itself a Context and takes this branch.
        return source instanceof Context ? getActivity((Context) source) : null;
    }

    public static Activity fromView(View view) {
        return from(view);
    }

    public static Activity fromContext(Context context) {
        return from(context);
    }

    public static Activity toActivity(Object source) {
        return from(source);
    }

    public static Activity findActivity(Object source) {
        return from(source);
    }

    public static Activity getActivityFromView(View view) {
        return from(view);
    }

    public static Activity getActivityFromContext(Context context) {
        return from(context);
    }

    public static Activity unwrap(Context context) {
        return from(context);
    }

    public static Activity getPage(Object source) {
        return from(source);
    }

    public static Activity toTrackContext(Object source) {
        return from(source);
    }

    /**
     * Unlike the rest, this returns the view's own context without unwrapping it to an activity.
     */
    public static Context getContext(View view) {
        return view == null ? null : view.getContext();
    }
}
