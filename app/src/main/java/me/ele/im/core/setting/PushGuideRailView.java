/*
 * Shows a push-notification guide bar in the IM rail only while notifications are disabled,
 * keeping the inflated bar in a static field so resumeGuideBar can later forward a parent resume
 * to it.
 */
package me.ele.im.core.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.R;
import me.ele.im.uikit.EIMRailListener;
import me.ele.im.uikit.EIMRailView;
import me.ele.message.ui.PushMessageGuideBar;
import me.ele.message.util.MessageCenterUtils2;

public class PushGuideRailView implements EIMRailView {
    /**
     * Static and shared across instances; onAttach sets it and onDetach clears it, so
     * resumeGuideBar after detach does nothing.
     */
    private static PushMessageGuideBar guideBar;

    @Override
    public void onAttach(ViewGroup parent, Bundle arguments, EIMRailListener listener) {
        if (parent == null) {
            return;
        }
        // The parent is cleared before the check, so with notifications enabled the rail stays
        // empty.
        parent.removeAllViews();
        if (MessageCenterUtils2.isNotificationEnabled(parent.getContext())) {
            return;
        }
        try {
            // Inflating with a parent attaches the layout and returns the parent itself, so
            // findViewById searches within the parent.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.im_rail_view_layout, parent);
            if (view != null) {
                guideBar = (PushMessageGuideBar) view.findViewById(R.id.rl_notify);
                guideBar.setSourcePage(2);
                // The bar starts hidden; any inflation or cast failure is caught and only printed.
                guideBar.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach(ViewGroup parent) {
        parent.removeAllViews();
        guideBar = null;
    }

    public static void resumeGuideBar() {
        // Copied to a local so the null check and the call use the same reference even if onDetach
        // clears the field in between.
        PushMessageGuideBar bar = guideBar;
        if (bar == null) return;

        bar.onParentResume();
    }
}
