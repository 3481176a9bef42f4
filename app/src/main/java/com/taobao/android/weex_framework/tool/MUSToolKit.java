/*
 * Adds and removes a log panel on an Activity's content frame, docked to the bottom. The panel is
 * tagged with the MUSLogView class so that it can be found again from the decor view. Toggling
 * removes the panel if one is attached and otherwise adds a new one. The FPS pair shows nothing.
 */
package com.taobao.android.weex_framework.tool;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.tool.log.MUSLogView;

public class MUSToolKit {

    /**
     * hideLogWindow returns true only after removing a panel, so a new panel is shown only when
     * none was attached.
     */
    public static void toggleLogWindow(Activity activity) {
        if (!hideLogWindow(activity)) {
            showLogWindow(activity);
        }
    }

    public static void showLogWindow(final Activity activity) {
        MUSLogView musLogView = new MUSLogView(activity);
        musLogView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLogWindow(activity);
            }
        });
        // hideLogWindow relies on this tag to find the panel.
        musLogView.setTag(MUSLogView.class);
        FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Without a content frame, the panel is built but never attached.
        if (contentView == null) {
            return;
        }

        // Converts 290 dp to pixels for the screen density, e.g. 580 px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290, activity.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.BOTTOM;
        contentView.addView(musLogView, layoutParams);
    }

    public static boolean hideLogWindow(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewWithTag(MUSLogView.class);
        // A match with no parent is reported as not hidden, so toggling would add another panel.
        if (view == null || view.getParent() == null) {
            return false;
        }

        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }

    public static void toggleFpsWindow(Activity activity) {
        if (!hideFpsWindow(activity)) {
            showFpsWindow(activity);
        }
    }

    /**
     * Always returns false, so toggleFpsWindow always falls through to showFpsWindow.
     */
    public static boolean hideFpsWindow(Activity activity) {
        return false;
    }

    public static void showFpsWindow(Activity activity) {
        // No FPS window is shown.
    }
}
