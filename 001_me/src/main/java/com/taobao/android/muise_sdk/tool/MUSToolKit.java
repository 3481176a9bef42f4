/*
 * Shows, hides and toggles two debug overlays on an Activity: a log panel and an FPS readout. Each
 * overlay is added to the Activity's content FrameLayout and tagged with its own view class
 * object. The hide methods can then find it with findViewWithTag on the decor view and detach it
 * from its parent. The toggle methods try to hide first and show only when nothing was removed, so
 * one call flips the current state. Each method forwards to $ipChange when it is set.
 */
package com.taobao.android.muise_sdk.tool;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.tool.fps.MUSFpsView;
import com.taobao.android.muise_sdk.tool.log.MUSLogView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MUSToolKit {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1021450986);
    }

    public static void toggleLogWindow(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // hideLogWindow returns true only when it actually removed a panel, so a new one is
            // added only when none was attached.
            if (!hideLogWindow(activity)) {
                showLogWindow(activity);
            }
        } else {
            ipChange.ipc$dispatch("toggleLogWindow.(Landroid/app/Activity;)V", new Object[]{activity});
        }
    }

    public static void showLogWindow(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MUSLogView view = new MUSLogView(activity);
            // The close button detaches this panel by looking it up again through its tag on the
            // captured Activity.
            view.setOnCloseClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        MUSToolKit.hideLogWindow(activity);
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            // The Class object serves as a unique tag; findViewWithTag compares tags with equals,
            // so this is the key the hide method searches for.
            view.setTag(MUSLogView.class);
            // When the content frame is missing, the view is built but never attached.
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (rootView != null) {
                // -1 is MATCH_PARENT width. Unit 1 is COMPLEX_UNIT_DIP, so the height is 290 dp;
                // at density 3.0 that is 870 pixels.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int) TypedValue.applyDimension(1, 290.0f, activity.getResources().getDisplayMetrics()));
                // 80 is Gravity.BOTTOM, pinning the panel to the bottom edge of the content area.
                params.gravity = 80;
                rootView.addView(view, params);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showLogWindow.(Landroid/app/Activity;)V", new Object[]{activity});
    }

    public static boolean hideLogWindow(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View logView = activity.getWindow().getDecorView().findViewWithTag(MUSLogView.class);
            // Returns false both when no panel exists and when one is found but already detached.
            if (logView == null || logView.getParent() == null) {
                return false;
            }
            ((ViewGroup) logView.getParent()).removeView(logView);
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("hideLogWindow.(Landroid/app/Activity;)Z", new Object[]{activity})).booleanValue();
    }

    public static void toggleFpsWindow(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same toggle pattern as the log window: hide if present, otherwise show.
            if (!hideFpsWindow(activity)) {
                showFpsWindow(activity);
            }
        } else {
            ipChange.ipc$dispatch("toggleFpsWindow.(Landroid/app/Activity;)V", new Object[]{activity});
        }
    }

    public static void showFpsWindow(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MUSFpsView view = new MUSFpsView(activity);
            // A tap anywhere on the FPS view removes it.
            view.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        MUSToolKit.hideFpsWindow(activity);
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            view.setTag(MUSFpsView.class);
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (rootView != null) {
                // -2 is WRAP_CONTENT on both axes. No gravity is given, so the view sits at the
                // frame's default top-start corner.
                rootView.addView(view, new ViewGroup.LayoutParams(-2, -2));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showFpsWindow.(Landroid/app/Activity;)V", new Object[]{activity});
    }

    public static boolean hideFpsWindow(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The cast is safe because only MUSFpsView instances carry this tag in this class.
            MUSFpsView fpsView = (MUSFpsView) activity.getWindow().getDecorView().findViewWithTag(MUSFpsView.class);
            if (fpsView == null || fpsView.getParent() == null) {
                return false;
            }
            ((ViewGroup) fpsView.getParent()).removeView(fpsView);
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("hideFpsWindow.(Landroid/app/Activity;)Z", new Object[]{activity})).booleanValue();
    }
}
