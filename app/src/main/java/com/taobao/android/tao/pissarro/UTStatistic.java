/*
 * Forwards click, custom-event and page-tracking calls from the Statistic interface to the TBS
 * logger and to the UTAnalytics default tracker, passing every argument through unchanged. Each
 * method first checks the shared static $ipChange with its own key string, and it forwards the
 * call there instead when support returns true. The class holds no other state.
 */
package com.taobao.android.tao.pissarro;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.adaptive.stat.Statistic;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.Map;

public class UTStatistic implements Statistic {
    /**
     * Shared by all instances. When support returns true for a method's key, that method sends
     * this and its arguments, in parameter order, to ipc$dispatch and returns without running its
     * own body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void buttonClicked(String page, String name, String... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113418")) {
            change.ipc$dispatch("113418", new Object[]{this, page, name, args});
            return;
        }
        // Logged as a Button-type control click on page, and the args array is handed on as is.
        TBS.Adv.ctrlClicked(page, CT.Button, name, args);
    }

    @Override
    public void commitEvent(String page, int eventCode, Object arg1, Object arg2, Object arg3, String... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113428")) {
            change.ipc$dispatch("113428", new Object[]{this, page, eventCode, arg1, arg2, arg3, args});
            return;
        }
        // Neither page nor eventCode is checked here, so any values, null included, reach
        // TBS.Ext.commitEvent directly.
        TBS.Ext.commitEvent(page, eventCode, arg1, arg2, arg3, args);
    }

    @Override
    public void pageAppear(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113449")) {
            change.ipc$dispatch("113449", new Object[]{this, object});
            return;
        }
        // The tracker is looked up from UTAnalytics on every call rather than kept in a field.
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(object);
    }

    @Override
    public void pageDisAppear(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113462")) {
            change.ipc$dispatch("113462", new Object[]{this, object});
            return;
        }
        // Takes the same kind of Object key as pageAppear, and pairing the two calls is left to
        // the tracker.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(object);
    }

    @Override
    public void updatePageName(Object object, String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113483")) {
            change.ipc$dispatch("113483", new Object[]{this, object, pageName});
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(object, pageName);
    }

    @Override
    public void updatePageProperties(Object object, Map<String, String> properties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113503")) {
            change.ipc$dispatch("113503", new Object[]{this, object, properties});
            return;
        }
        // The map is passed by reference, so later changes the caller makes to it are not isolated
        // from the tracker.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(object, properties);
    }
}
