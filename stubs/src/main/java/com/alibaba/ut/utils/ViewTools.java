/* Stand-in for the UT4Aplus web tracking SDK: finds the web view an activity shows. */
package com.alibaba.ut.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ut.IWebView;

public class ViewTools {
    /** The first web view in the activity's window, depth first; null when it shows none. */
    public static IWebView findWebView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View found = find(activity.getWindow().getDecorView());
        return found == null ? null : new ReflectWebView(found);
    }

    private static View find(View v) {
        if (v == null) {
            return null;
        }
        if (ReflectWebView.isWebView(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
