/*
 * Opens the system notification settings, but only when global fatigue control is open; it can be
 * triggered by a node event or a page action. Both entries first try the current Activity from
 * ActivityTracker and then fall back to the Context carried by the event or page context. If
 * neither is available, nothing happens. Throwables are swallowed, no callback is invoked, and the
 * page entry returns null.
 */
package me.ele.component.mist.push;

import android.app.Activity;

import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.ActivityTracker;
import me.ele.message.config.FatigueControlManager;
import me.ele.message.util.MessageCenterUtils2;

public class GoToAppNotificationSettingsAction
        extends CallbackableNodeAction implements Action3<Object> {

    public static final String ACTION_NAME = "goToAppNotificationSettings";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(final NodeEvent event, String actionName, Object param, final NodeActionCallback callback) {
        try {
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                // The current Activity is tried first. The fallback is whatever Context the event
                // holds, which need not be an Activity.
                Activity activity =  ActivityTracker.getInstance2().getCurrentActivity();
                if (activity != null) {
                    MessageCenterUtils2.openNotificationSettings(activity);
                } else if (event.context != null && event.context.context != null) {
                    MessageCenterUtils2.openNotificationSettings(event.context.context);
                }
            }
        } catch (Throwable throwable) {
            // 忽略异常
        }
    }

    @Override
    public Object invoke(final PageContext2 pageContext, Object param, Map<String, Object> map, final ActionCallback actionCallback) {
        try {
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                Activity activity =  ActivityTracker.getInstance2().getCurrentActivity();
                if (activity != null) {
                    MessageCenterUtils2.openNotificationSettings(activity);
                } else if (pageContext != null && pageContext.getContext() != null) {
                    MessageCenterUtils2.openNotificationSettings(pageContext.getContext());
                }
            }
        } catch (Throwable throwable) {
            // 忽略异常
        }
        return null;
    }

    @Override
    public String getName() {
        return name();
    }
}
