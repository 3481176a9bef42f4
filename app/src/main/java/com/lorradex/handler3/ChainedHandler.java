/*
 * Links event handlers into a chain. dispatch runs this handler's execute only when isReady holds;
 * otherwise forward passes the event to next. handleAction always delegates to next. Readiness
 * depends on state set through setEnabled, setStatus and setPayload, so these must be called
 * before dispatch for execute to run. Each method except the constructor and execute first checks
 * whether $ipChange takes the call; if so, it passes its arguments there and skips its own body.
 */
package com.lorradex.handler3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.layout.AnimationContext;
import com.lorradex.action.ActionDescriptor;
import com.lorradex.template.EngineAdapter;
import com.lorradex.template.EventNode;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 2131, 57})
public abstract class ChainedHandler implements EngineAdapter {
    // When AndroidInstantRuntime.support accepts this for a method's id, that method's call is
    // routed here instead of running the body below.
    private static transient IpChange $ipChange;
    public boolean active = false;
    public boolean enabled = true;
    // Next handler in the chain; it may be null, in which case forward and handleAction do nothing
    // and the event stops here.
    public EngineAdapter next;
    public JSONObject payload;
    public String status;

    public ChainedHandler(EngineAdapter next) {
        this.next = next;
    }

    public void setPayload(JSONObject payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197651")) {
            ipChange.ipc$dispatch("197651", new Object[]{this, payload});
            return;
        }
        this.payload = payload;
    }

    public void setStatus(String status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197659")) {
            ipChange.ipc$dispatch("197659", new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197664")) {
            ipChange.ipc$dispatch("197664", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }

    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197670")) {
            return (Boolean) ipChange.ipc$dispatch("197670", new Object[]{this});
        }
        // ready when enabled, the status compares at or above "3" and a payload is set
        String str = this.status;
        // compareTo compares strings character by character, not as numbers, so status "4" passes
        // but "10" fails, because '1' sorts before '3'.
        return this.enabled && str != null && "3".compareTo(str) <= 0 && this.payload != null;
    }

    public void setActive(boolean active) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197635")) {
            ipChange.ipc$dispatch("197635", new Object[]{this, active});
            return;
        }
        this.active = active;
    }

    @Override
    public void dispatch(EventNode evt, EngineAdapter.ActionType type, EngineAdapter.ActionCallback cb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197671")) {
            ipChange.ipc$dispatch("197671", new Object[]{this, evt, type, cb});
        } else if (isReady()) {
            execute(evt, type, cb);
        } else {
            // A handler that is not ready still lets the event continue down the chain rather than
            // dropping it.
            forward(evt, type, cb);
        }
    }

    @Override
    public void handleAction(AnimationContext mtree, String k, ActionDescriptor.Definition json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197675")) {
            ipChange.ipc$dispatch("197675", new Object[]{this, mtree, k, json});
        } else if (this.next != null) {
            this.next.handleAction(mtree, k, json);
        }
    }

    public void forward(EventNode evt, EngineAdapter.ActionType type, EngineAdapter.ActionCallback cb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197643")) {
            ipChange.ipc$dispatch("197643", new Object[]{this, evt, type, cb});
        } else if (this.next != null) {
            this.next.dispatch(evt, type, cb);
        }
    }

    // Subclasses do the handler's own work here; dispatch calls it only after isReady has returned
    // true.
    public abstract void execute(EventNode node, EngineAdapter.ActionType type, EngineAdapter.ActionCallback callback);
}
