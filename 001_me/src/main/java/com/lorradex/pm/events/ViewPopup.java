/*
 * Supplies a view built by a callback: getView delegates to createView, which applies the callback
 * to an event array of type 8113 with a View result type and no payload, and returns the result
 * only when it is a View. A missing callback, a non-View result or any exception all end in null.
 */
package com.lorradex.pm.events;

import android.util.SparseArray;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.builder.EventBuilder;
import com.lorradex.context.EventContext;

import java.util.function.Function;

@VersionInfo({0, 1, 521, 57})
public class ViewPopup extends EventHandlerBase {
    private static transient IpChange $ipChange;

    public ViewPopup(EventContext context, Function<SparseArray<Object>, Object> callback) {
        super(context, callback);
    }

    @Override
    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188416")) {
            // The hook's result is cast to View, so a non-View return here throws
            // ClassCastException.
            return (View) change.ipc$dispatch("188416", new Object[]{this});
        }
        return createView();
    }

    public View createView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "188426")) {
            return (View) change.ipc$dispatch("188426", new Object[]{this});
        }
        try {
            if (callback != null) {
                SparseArray<Object> context = EventBuilder.create()
                        .setType(8113)
                        .setResultType(View.class)
                        .build();

                Object result = callback.apply(context);
                // A callback that returns a String or null, for example, falls through to the null
                // return below.
                if (result instanceof View) {
                    return (View) result;
                }
            }
        } catch(Exception ex) {
            // non-fatal
        }
        return null;
    }
}
