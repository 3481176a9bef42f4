/*
 * Node action base class that lets callers run an action without supplying a callback. The
 * three-argument invoke forwards to the inherited four-argument overload and passes a shared
 * callback whose success and error handlers do nothing on their normal path. Every method first
 * checks the static $ipChange hook. When AndroidInstantRuntime.support accepts that hook, the
 * method hands its arguments to ipc$dispatch and skips its own body.
 */
package me.ele.newretail.pack.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public abstract class BaseNodeAction extends CallbackableNodeAction {

    private static transient IpChange $ipChange;
    // Callback that ignores both outcomes, used when invoke is called without one.
    public static final NodeActionCallback callback = new NodeActionCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void success(NodeEvent event, Object args) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11436")) {
                ipChange.ipc$dispatch("11436", new Object[]{this, event, args});
            }
        }

        @Override
        public void error(NodeEvent event, Object args) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11425")) {
                ipChange.ipc$dispatch("11425", new Object[]{this, event, args});
            }
        }
    };

    @Override
    public void invoke(NodeEvent event, String type, Object args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11455")) {
            ipChange.ipc$dispatch("11455", new Object[]{this, event, type, args});
        } else {
            // One static callback instance is shared by every action and holds no state, so
            // passing it is the only difference from calling the four-argument overload directly.
            invoke(event, type, args, callback);
        }
    }
}
