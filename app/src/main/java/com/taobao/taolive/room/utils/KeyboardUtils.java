/*
 * Shows and hides the soft keyboard through InputMethodManager, for a view or for an activity's
 * focused view, and records the last request in one shared static flag. The flag changes before
 * the framework call and regardless of its boolean result. It therefore tells what was last asked
 * for, not whether the keyboard is on screen.
 */
package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KeyboardUtils {
    private static transient IpChange $ipChange;
    public static boolean mbKeyboardShown;

    static {
        ReportUtil.addClassCallTime(1219245676);
        mbKeyboardShown = false;
    }

    /**
     * Focus is requested first so that the input method targets this view. The flags go to
     * showSoftInput unchanged and its result is returned. A null view returns false and leaves the
     * flag as it is.
     */
    public static boolean showKeyboard(View view, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93751")) {
            return ((Boolean) ipChange.ipc$dispatch("93751", new Object[]{view, Integer.valueOf(flags)})).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            view.requestFocus();
            mbKeyboardShown = true;
            return ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, flags);
        }
    }

    /**
     * Same as the two-argument form, with resultReceiver told by the input method how the request
     * turned out.
     */
    public static boolean showKeyboard(View view, int flags, ResultReceiver resultReceiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93756")) {
            return ((Boolean) ipChange.ipc$dispatch("93756", new Object[]{view, Integer.valueOf(flags), resultReceiver})).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            view.requestFocus();
            mbKeyboardShown = true;
            return ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, flags, resultReceiver);
        }
    }

    /**
     * Hides using the view's window token, so the view should be attached to a window. A null view
     * returns false without touching the flag.
     */
    public static boolean hideKeyboard(View view, ResultReceiver resultReceiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93743")) {
            return ((Boolean) ipChange.ipc$dispatch("93743", new Object[]{view, resultReceiver})).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            mbKeyboardShown = false;
            return ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0, resultReceiver);
        }
    }

    /**
     * Clears focus from the activity's focused view before hiding. With nothing focused, it
     * creates a new View on the activity and passes that view's window token; the new view is
     * never attached.
     */
    public static boolean hideKeyboard(Activity activity, ResultReceiver resultReceiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93748")) {
            return ((Boolean) ipChange.ipc$dispatch("93748", new Object[]{activity, resultReceiver})).booleanValue();
        } else if (activity == null) {
            return false;
        } else {
            mbKeyboardShown = false;
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            } else {
                currentFocus = new View(activity);
            }
            return ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0, resultReceiver);
        }
    }
}
