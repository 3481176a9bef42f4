/*
 * Supplies a sticky item whose view is a white, full-size rounded frame layout holding one blank
 * child, with its placement given by a fixed config string. createView builds the layout and
 * stores it in rootView, so setAlpha changes nothing until createView has run. Each method first
 * hands the call to the IpChange dispatcher when AndroidInstantRuntime reports support for its
 * key, and returns the dispatcher's result instead of running its own body.
 */
package me.ele.search.views.hotwords;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.search.newsearch.view.StickyItem;

public class RoundedTopBackgroundView implements StickyItem {
    private static transient IpChange $ipChange;
    /**
     * Null until createView runs; each later createView call replaces it with the newest layout.
     */
    View rootView;

    @Override
    public View createView(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24475")) {
            return (View) change.ipc$dispatch("24475", new Object[]{this, parent});
        }
        RoundedFrameLayout layout = new RoundedFrameLayout(parent.getContext());
        // -1 is MATCH_PARENT, so the layout fills its parent in both directions.
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        layout.setBackgroundColor(Color.WHITE);
        // 12 dp converted to pixels for the current screen, used as the corner radius.
        int dp = ScreenUtil2.dpToPx(12.0F);
        float radius = dp;
        // only the top corners are rounded
        layout.setRadius(new float[]{radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F});
        layout.addView(new View(parent.getContext()), new FrameLayout.LayoutParams(-1, -1));
        rootView = layout;
        return layout;
    }

    /**
     * The int is widened to the float that View.setAlpha takes.
     */
    public void setAlpha(int alpha) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24472")) {
            change.ipc$dispatch("24472", new Object[]{this, alpha});
            return;
        }
        if (rootView != null) {
            rootView.setAlpha(alpha);
        }
    }

    @Override
    public String getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24476")) {
            return (String) change.ipc$dispatch("24476", new Object[]{this});
        }
        // Fixed string, the same on every call.
        return "0|top:0|left:0,left:0|top:0,default&stickTop,\u80cc\u666f";
    }
}
