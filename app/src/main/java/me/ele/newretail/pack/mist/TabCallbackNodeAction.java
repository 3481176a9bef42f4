/*
 * Base class for Tab Mist node actions that lets an action be fired without supplying a callback.
 * The three-argument invoke forwards to the four-argument invoke from CallbackableNodeAction,
 * passing DEFAULT_CALLBACK. Because that callback's success and error do nothing, results of such
 * calls are dropped. The class is abstract and defines no four-argument body itself.
 */
package me.ele.newretail.pack.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class TabCallbackNodeAction extends CallbackableNodeAction {
    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(1903469955);
    }

    // Callback that ignores both results
    public static final NodeActionCallback DEFAULT_CALLBACK = new NodeActionCallback() {
        private static transient IpChange $ipChange;
        static {
            ReportUtil.addClassCallTime(-421440176);
            ReportUtil.addClassCallTime(-825808762);
        }

        // Both overrides only run the hook check. With no replacement installed, they return
        // without reading nodeEvent or data.
        @Override
        public void error(NodeEvent nodeEvent, Object data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15048")) {
                change.ipc$dispatch("15048", new Object[]{this, nodeEvent, data});
                return;
            }
        }

        @Override
        public void success(NodeEvent nodeEvent, Object data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15054")) {
                change.ipc$dispatch("15054", new Object[]{this, nodeEvent, data});
                return;
            }
        }
    };

    @Override
    public void invoke(NodeEvent event, String params, Object paramsMap) {

        IpChange $ipChange = TabCallbackNodeAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14944")) {
            $ipChange.ipc$dispatch("14944", new Object[]{this, event, params, paramsMap});
            return;
        }

        // The shared static callback is reused, so no callback object is allocated per call and no
        // state is carried between calls.
        invoke(event, params, paramsMap, DEFAULT_CALLBACK);
    }
}
