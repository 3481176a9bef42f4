/*
 * Node action, named commonPageContextInfo, that answers a Mist event with the current page's tab
 * information. It finds the foreground activity through ActivityTracker. When that activity is a
 * PackActivity and its showLocationFailDialog() result is a PackFragment, the fragment's
 * getTabInfo() goes to callback.success. Every other case reports callback.error with no data.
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
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.fragment.PackFragment;

/**
 * 获取当前页面上下文信息
 */
public class CommonPageContextAction extends CallbackableNodeAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-604773986);
    }

    @Override
    public void invoke(NodeEvent event, String action, Object component, NodeActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16837")) {
            ipChange.ipc$dispatch("16837", new Object[]{this, event, action, component, callback});
            return;
        }
        // An event without a view gets neither success nor error, so the callback is never called
        // in that case.
        if(event.view == null){
            return;
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if(activity instanceof PackActivity){
            PackActivity packActivity = (PackActivity)activity;
            // showLocationFailDialog() is called twice, once for the type check and once for the
            // cast, and the fragment that is used is the one the second call returns.
            if(packActivity.showLocationFailDialog() instanceof PackFragment){
                PackFragment packFragment = (PackFragment)packActivity.showLocationFailDialog();
                Object tabInfoObj = packFragment.getTabInfo();
                callback.success(event, tabInfoObj);
                return;
            }
        }
        callback.error(event, null);
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16855")) {
            return (String) ipChange.ipc$dispatch("16855", new Object[]{this});
        }
        return "commonPageContextInfo";
    }
}
