/*
 * Provides a do-nothing default for handling UltronEvent objects: onHandleEvent runs no code of
 * its own and only forwards the event to the $ipChange dispatcher when
 * AndroidInstantRuntime.support accepts it.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.ultronage.base.UltronEvent;

public class EventHandler {

    private static transient IpChange $ipChange;

    public void onHandleEvent(@NonNull UltronEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32340")) {
            change.ipc$dispatch("32340", new Object[]{this, event});
        }
    }
}
