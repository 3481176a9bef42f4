/*
 * Handles the "closeUponPage" event from the trade page. It relaunches the activity captured at
 * construction with a fresh Intent aimed at that activity's own class. The relaunch happens only
 * when the activity is alive and the tracker does not report it as the current one. onEvent
 * ignores every event argument, and getEventName ties the handler to that single event name.
 */
package me.ele.epay.ultron;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class CloseUponPageHandler extends AlscTradeEventHandler {
    /**
     * When the runtime reports a method id as supported, that method's call goes to ipc$dispatch
     * and its body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String EVENT_NAME = "closeUponPage";
    /**
     * Held from construction and used as the target of every relaunch; if it is null, events do
     * nothing.
     */
    private Activity activity;

    public CloseUponPageHandler(Activity activity, @NonNull CheckoutPage bridge) {
        super(bridge);
        this.activity = activity;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject eventParams) {
        IpChange $ipChange = CloseUponPageHandler.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32392")) {
            $ipChange.ipc$dispatch("32392", new Object[]{this, eventHost, view, eventName, model, eventParams});
        } else {
            // The event's host, view, name, model and params are not consulted.
            relaunchActivity(activity);
        }
    }

    // brings the given activity back to the top, closing everything above it
    private void relaunchActivity(Activity activity) {
        IpChange $ipChange = CloseUponPageHandler.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32384")) {
            $ipChange.ipc$dispatch("32384", new Object[]{this, activity});
            return;
        }
        // Skips activities that are null or already finishing. It also does nothing when
        // ActivityTracker reports this activity as current, so a page already on top is not
        // started again.
        if (activity != null && !activity.isFinishing()) {
            if (ActivityTracker.getInstance2().getCurrentActivity() != activity) {
                Intent intent = new Intent(activity, activity.getClass());
                // The flag value is added as-is to the new Intent before it is started from the
                // activity itself.
                intent.addFlags(603979776);
                activity.startActivity(intent);
                LogUtil2.error("me.ele.hd", "---finish up activity--->");
            }
        }
    }

    @Override
    protected String getEventName() {
        IpChange $ipChange = CloseUponPageHandler.$ipChange;
        // Returns the same constant for every instance, so each handler answers to the one event
        // name.
        return AndroidInstantRuntime.support($ipChange, "32388") ? (String) $ipChange.ipc$dispatch("32388", new Object[]{this}) : EVENT_NAME;
    }
}
