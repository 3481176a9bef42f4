/*
 * Supplies a rail view that shows a push-notification guide bar only while system notifications
 * are disabled. onAttach clears the container, inflates the bar into it and stores it in a static
 * field. resumeGuideBar forwards resume to that bar, and onDetach clears the field, so resume
 * calls after detach do nothing.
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

public class PushGuideRail implements EIMRailView {
    /**
     * Static, so it holds the bar from the most recent attach that inflated one, whichever
     * instance made it.
     */
    private static PushMessageGuideBar guideBar;

    public static void resumeGuideBar() {
        if (guideBar == null)
            return;
        guideBar.onParentResume();
    }

    @Override
    public void onAttach(ViewGroup container, Bundle bundle, EIMRailListener listener) {
        if (container == null)
            return;
        container.removeAllViews();

        // With notifications enabled the container stays empty and guideBar keeps its previous
        // value.
        if (MessageCenterUtils2.isNotificationEnabled(container.getContext())) return;

        try {
            // Passing the container as root attaches the layout and returns the container, so
            // findViewById searches inside it.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.im_rail_view_layout, container);
            if (view != null) {
                guideBar = view.findViewById(R.id.rl_notify);
                guideBar.setSourcePage(2);
                // The bar starts hidden.
                guideBar.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach(ViewGroup container) {
        container.removeAllViews();
        guideBar = null;
    }
}
