/*
 * Passes an activity event on to an inherited page contract. onActivityEvent calls
 * dispatchActivity, which flushes the inherited logger if one is set and then applies an event
 * that carries the activity. Each method first asks the static hook whether it handles that
 * method's key, and if so forwards all arguments to it and returns.
 */
package com.lorradex.pm.events;

import android.app.Activity;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.fe.EventBuilder;
import com.lorradex.qz.EventContext;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

@VersionInfo(codes = {0,1,521,257})
public class ActivityEventHandler extends EventHandlerBase {
    // Static, so one installed hook applies to every handler instance.
    private static transient IpChange $ipChange;

    public ActivityEventHandler( EventContext eventContext,
                                 Function<SparseArray<Object>, Object> onFireEvent)
    {
        super(eventContext, onFireEvent);
    }

    @Override
    public void onActivityEvent(Activity act, Object extra, String event)
    {
        // Hot patch hook: a loaded patch takes over this method
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188429")) {
            change.ipc$dispatch("188429", new Object[]{this, act, extra, event});
            return;
        }
        try
        {
            // Only the activity is used here; extra and event are not passed on.
            dispatchActivity(act);
        }
        catch (Exception ex)
        {
            // failures are ignored
        }
    }

    public void dispatchActivity(Activity act)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188413")) {
            change.ipc$dispatch("188413", new Object[]{this, act});
            return;
        }
        // The flush runs before the page contract is applied, and is skipped when no logger is
        // set.
        if(bridgeLogger != null){
            bridgeLogger.flush();
        }
        if (pageContract != null)
        {
            // The activity is stored under key 20033 in an event with id 8113 and result type
            // Void.
            SparseArray<Object> eventArgs =
                    EventBuilder
                            .getInstance()
                            .newEvent(8113)
                            .put(20033, act)
                            .withType(Void.class)
                            .build();

            // The return value of apply is discarded, and nothing is dispatched while pageContract
            // is null.
            pageContract.apply(eventArgs);
        }
    }




}
