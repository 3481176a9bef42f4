/*
 * Opens the system notification settings, but only when FatigueControlManager reports that global
 * fatigue control is open. Both invoke overloads run the same logic: one serves the mist
 * node-action framework and the other serves the lmagex ActionHandler interface. Neither overload
 * reports anything through its callback.
 */
package me.ele.component.mist.push;

import android.app.Activity;

import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.ActivityTracker;
import me.ele.message.config.FatigueControlManager;
import me.ele.message.util.MessageCenterUtils;

public class GoToNotificationSettingsAction extends CallbackableNodeAction implements ActionHandler<Object> {

    public static final String NAME = "goToAppNotificationSettings";

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object args, NodeActionCallback callback) {
        try {
            // Nothing happens unless global fatigue control is open. The check and the open run
            // inside a try that swallows any Throwable, so no error ever reaches the caller.
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                // The tracked current Activity is preferred. The event's own Context is used only
                // when no Activity is tracked, and nothing opens if that reference chain is null.
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                if (activity != null) {
                    MessageCenterUtils.openNotificationSettings(activity);
                } else if (null != event.context && null != event.context.context) {
                    MessageCenterUtils.openNotificationSettings(event.context.context);
                }
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public Object invoke(PageContext2 host, Object args, Map<String, Object> attributes, ActionCallback callback) {
        try {
            // Same flow as the node-event overload, except that it falls back to the host page's
            // context. It returns null in every case.
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                if (activity != null) {
                    MessageCenterUtils.openNotificationSettings(activity);
                } else if (null != host && null != host.getContext()) {
                    MessageCenterUtils.openNotificationSettings(host.getContext());
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    @Override
    public String getName() {
        // Delegating here gives both action frameworks the same registered name.
        return name();
    }
}
