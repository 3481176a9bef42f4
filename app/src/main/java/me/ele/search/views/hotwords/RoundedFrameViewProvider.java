/*
 * Supplies a white rounded-corner backdrop as a sticky item and keeps a reference to it so its
 * alpha can be changed later.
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

public class RoundedFrameViewProvider implements StickyItem {
    private static transient IpChange $ipChange;
    View view;

    @Override
    public View createView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6383")) {
            return (View) ipChange.ipc$dispatch("6383",
                new Object[]{this, parent});
        }
        // The layout fills its parent. A 6dp radius is set on the first four entries of the radius
        // array and zero on the last four, and an empty child View fills the frame.
        RoundedFrameLayout roundLayout = new RoundedFrameLayout(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        roundLayout.setLayoutParams(layoutParams);
        roundLayout.setBackgroundColor(Color.WHITE);
        int r = ScreenUtil2.dpToPx(6);
        roundLayout.setRadius(new float[]{r, r, r, r, 0, 0, 0, 0});
        roundLayout.addView(new View(parent.getContext()), new FrameLayout.LayoutParams(-1, -1));
        // Kept so applyAlpha can reach the most recent view; each createView call replaces it.
        view = roundLayout;
        return roundLayout;
    }

    public void applyAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6378")) {
            ipChange.ipc$dispatch("6378", new Object[]{this, alpha});
            return;
        }
        // Does nothing until createView has run.
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public RoundedFrameViewProvider(boolean providing) {
    }

    @Override
    public String getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6390")) {
            return (String) ipChange.ipc$dispatch("6390",
                new Object[]{this});
        }
        return "0|top:0|left:0,left:0|top:0,default&stickTop,背景";
    }

}
