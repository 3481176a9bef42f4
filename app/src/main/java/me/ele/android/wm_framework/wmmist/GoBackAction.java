/*
 * Closes the current screen when a Mist node fires the "goback" action, by finishing the Activity
 * behind the event's context.
 */
package me.ele.android.wm_framework.wmmist;

import android.app.Activity;
import android.content.Context;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

/**
 * Action关闭当前Activity
 */
public class GoBackAction implements NodeAction {
    public static final String ACTION_NAME = "goback";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String methodName, Object object) {
        // A missing event or context, or a context that is not an Activity, makes the action do
        // nothing.
        if (null != nodeEvent && nodeEvent.context != null) {
            Context context = nodeEvent.context.context;
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }


}
