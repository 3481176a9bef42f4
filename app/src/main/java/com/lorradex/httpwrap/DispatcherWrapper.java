/*
 * Exposes the request queue of an r client through the Dispatcher2 API. The limit setters and idle
 * notification pass through to the object returned by client.q(). The queued and running lists
 * from that object are rewrapped as CallWrapper objects.
 */
package com.lorradex.httpwrap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Call2;
import com.lorradex.http8.Dispatcher2;
import com.lorradex.yht.r;
import com.lorradex.yht.tn;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0,1,173,218})
public class DispatcherWrapper extends Dispatcher2 {
    private static transient IpChange $ipChange;

    public r client;

    public DispatcherWrapper(r wrapped) {
        this.client = wrapped;
    }

    @Override
    public void setMaxRequestsPerHost(int maxRequestsPerHost) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196778")) {
            change.ipc$dispatch("196778", new Object[]{this, maxRequestsPerHost});
            return;
        }
        client.q().yb(maxRequestsPerHost);
    }

    @Override
    public void setMaxRequests(int maxRequests) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196774")) {
            change.ipc$dispatch("196774", new Object[]{this, maxRequests});
            return;
        }
        // Non-positive limits are clamped to 1, so setMaxRequests(0) and setMaxRequests(-5) both
        // pass 1. setMaxRequestsPerHost has no such clamp and passes its value unchanged.
        if (maxRequests <= 0) {
            client.q().ne(1);
        } else {
            client.q().ne(maxRequests);
        }
    }

    @Override
    public void notifyIdle(int milliseconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196776")) {
            change.ipc$dispatch("196776", new Object[]{this, milliseconds});
            return;
        }
        // Negative values are dropped silently; zero and above are passed on.
        if (milliseconds >= 0) {
            client.q().v(milliseconds);
        }
    }

    @Override
    public List<Call2> getQueuedCalls() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196777")) {
            return (List) change.ipc$dispatch("196777", new Object[]{this});
        }
        // Each call builds a new list of new wrappers. Adding to or removing from the returned
        // list does not touch the client's list, and the same call appears as a different Call2
        // object each time.
        List<Call2> calls = new ArrayList<>();
        List<tn> requests = client.q().ne();
        for (int i = 0; i < requests.size(); i++) {
            Call2 call = new CallWrapper(requests.get(i));
            calls.add(call);
        }
        return calls;
    }

    @Override
    public List<Call2> getRunningCalls() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196772")) {
            return (List) change.ipc$dispatch("196772", new Object[]{this});
        }
        List<Call2> calls = new ArrayList<>();
        // Same conversion as getQueuedCalls, but over client.q().v().
        List<tn> requests = client.q().v();
        for (int i = 0; i < requests.size(); i++) {
            Call2 call = new CallWrapper(requests.get(i));
            calls.add(call);
        }
        return calls;
    }
}
