/*
 * Builds the screen shown when a live stream has ended: a root layout from the base class holding
 * a vertically centred group with a 72dp round image, a 14sp white label under it and a 20sp white
 * label under that. Each label is placed with a RelativeLayout BELOW rule pointing at the id set
 * on the view above it, so those ids and rules must change together. The patch check at the start
 * can return a different view and skip all of this.
 */
package com.lorradex.live;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.ry.RoundImageView;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 14, 57})
public class LiveEndView extends LiveBaseView {
    private static transient IpChange $ipChange;

    @Override
    public View createView(Context context) {
        // Hotfix hook: a loaded patch may replace this method
        IpChange change = $ipChange;
        // When support reports a patch for key "214881", the layout below is never built and the
        // patch's result is cast to View and returned.
        if (AndroidInstantRuntime.support(change, "214881")) {
            return (View) change.ipc$dispatch("214881", new Object[]{this, context});
        }
        // The base class creates the root with this id, and the content group is added to it only
        // at the end.
        RelativeLayout layout = createRootLayout(context, 0x7e06fff1);

        RelativeLayout contentLayout = new RelativeLayout(context);

        RelativeLayout.LayoutParams contentlayoutParams = new RelativeLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The group's height wraps its three children, so centring it vertically centres the whole
        // stack on the screen.
        contentlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.setLayoutParams(contentlayoutParams);


        RoundImageView endZhuchi = new RoundImageView(context);

        endZhuchi.setId(0x7e06fff6);

        RelativeLayout.LayoutParams endZhuchiParams = new RelativeLayout.
                LayoutParams(ViewUtils2.dpToPx(context,72), ViewUtils2.dpToPx(context,72));
        endZhuchiParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        endZhuchiParams.addRule(RelativeLayout.CENTER_VERTICAL);
        endZhuchiParams.setMargins(0, ViewUtils2.dpToPx(context,30), 0, 0);
        endZhuchi.setLayoutParams(endZhuchiParams);

        TextView endZhuchiname = new TextView(context);

        endZhuchiname.setId(0x7e06ffd6);

        RelativeLayout.LayoutParams endZhuchinamemes = new RelativeLayout.
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endZhuchinamemes.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // This label is tied to the image through id 0x7e06fff6, so changing the image id without
        // this rule would move the label to the top.
        endZhuchinamemes.addRule(RelativeLayout.BELOW, 0x7e06fff6);
        endZhuchinamemes.setMargins(0, ViewUtils2.dpToPx(context,8), 0, 0);
        endZhuchiname.setLayoutParams(endZhuchinamemes);
        endZhuchiname.setTextColor(context.getResources().getColor(android.R.color.white));
        endZhuchiname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        endZhuchiname.setText("直播结束");

        //结束
        TextView endjieshu = new TextView(context);

        endjieshu.setId(0x7e06ffa5);

        RelativeLayout.LayoutParams endjieshumes = new RelativeLayout.
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endjieshumes.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Chaining under the first label gives the order image, 8dp gap, label, 24dp gap, label.
        endjieshumes.addRule(RelativeLayout.BELOW, 0x7e06ffd6);
        endjieshumes.setMargins(0, ViewUtils2.dpToPx(context,24), 0, 0);
        endjieshu.setLayoutParams(endjieshumes);
        endjieshu.setTextColor(context.getResources().getColor(android.R.color.white));
        endjieshu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        endjieshu.setText("直播已结束");

        // Add order does not set the vertical order, since the BELOW rules do, but all three views
        // must share this parent for the id rules to resolve.
        contentLayout.addView(endZhuchi);
        contentLayout.addView(endZhuchiname);
        contentLayout.addView(endjieshu);

        layout.addView(contentLayout);
        return layout;
    }

}
