/*
 * Handles the "closeUponPage" event by bringing the activity given at construction back to the top
 * of its task. onEvent ignores the event payload and calls restartActivity. That method relaunches
 * the activity's own class only when the activity is alive and not the current foreground
 * activity. getEventName supplies the name the base handler is keyed on.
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
import me.ele.base.log.Logger2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class CloseUponPageEventHandler extends AlscBaseEventHandler {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String EVENT_NAME = "closeUponPage";
    private Activity activity;

    public CloseUponPageEventHandler(Activity activity, @NonNull CheckoutPage checkoutPage) {
        super(checkoutPage);
        this.activity = activity;
    }
    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventKey, BaseModel2 baseModel2, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15758")) {
            ipChange.ipc$dispatch("15758", new Object[]{this, eventHost, view, eventKey, baseModel2, jsonObject});
            return;
        }
        // The event host, view, key, model and JSON payload play no part here; only the stored
        // activity is used.
        restartActivity(activity);
    }

    private void restartActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15745")) {
            ipChange.ipc$dispatch("15745", new Object[]{this, activity});
            return;
        }
        // A null or finishing activity is left alone, since relaunching it would start a fresh
        // instance.
        if (activity != null && !activity.isFinishing()) {
            // If it is already the current activity, there is nothing above it to clear.
            if (ActivityTracker.getInstance2().getCurrentActivity() != activity) {
                Intent intent  = new Intent(activity, activity.getClass());
                // Together with SINGLE_TOP, CLEAR_TOP finishes the activities above the existing
                // instance and hands it the intent through onNewIntent, instead of recreating it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                // The log is written right after the start request, not once the activity is
                // actually shown.
                Logger2.error("me.ele.hd", "---finish up activity--->");
            }

        }

    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15753")) {
            return (String) ipChange.ipc$dispatch("15753", new Object[]{this});
        }
        return EVENT_NAME;
    }
}
