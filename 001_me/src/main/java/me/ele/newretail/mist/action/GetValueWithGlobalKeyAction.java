/*
 * Mist node action that resolves a String key through the Mist engine of the current pack page and
 * returns the value through the callback. Only a non-empty String key leads to a callback. If the
 * current activity is not a PackActivity whose showLocationFailDialog() yields a PackFragment, the
 * callback receives an error with null data.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.StringUtils;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.fragment.PackFragment;

public class GetValueWithGlobalKeyAction extends CallbackableNodeAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1721385033);
    }

    @Override
    public void invoke(NodeEvent event, String trigger, Object params, final NodeActionCallback callback) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16871")) {
            // When both are null nothing happens. A null params with a view also ends here without
            // a callback, because null is not a String.
            if (params != null || event.view != null) {
                if (params instanceof String) {
                    String key = (String) params;
                    // An empty or missing key returns silently, without success or error.
                    if (!StringUtils.isEmpty(key)) {
                        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                        if ((activity instanceof PackActivity) && (((PackActivity) activity).showLocationFailDialog() instanceof PackFragment)) {
                            // showLocationFailDialog() is called a second time and cast; the cast
                            // holds only if it still returns a PackFragment.
                            callback.success(event, ((PackFragment) ((PackActivity) activity).showLocationFailDialog()).getMistEngine().resolveKey(key));
                            return;
                        }
                        callback.error(event, null);
                    }
                }
            }
        } else {
            change.ipc$dispatch("16871", new Object[]{this, event, trigger, params, callback});
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16889")) {
            return "getValueWithGlobalKey";
        }
        return (String) change.ipc$dispatch("16889", new Object[]{this});
    }
}
