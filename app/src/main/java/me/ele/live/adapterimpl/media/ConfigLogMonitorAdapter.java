/*
 * Routes three adapter interfaces onto app services: configuration reads go to OrangeConfig, the
 * five log levels go to the matching AdapterForTLog calls, and monitoring calls go to the app
 * monitor obtained from TLiveAdapter.getInstance(). Every method first asks AndroidInstantRuntime
 * whether its string key is supported. If it is, the method passes itself and its arguments to
 * ipc$dispatch and skips its own body. register is the only method that reshapes data, copying
 * measure and dimension objects into the taolive SDK model types before registering.
 */
package me.ele.live.adapterimpl.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.adapter.MonitorAdapter;
import com.taobao.adapter.MonitorDimension;
import com.taobao.adapter.MonitorMeasure;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigLogMonitorAdapter implements ConfigAdapter, LogAdapter, MonitorAdapter {
    /**
     * Static, so one value is shared by all instances. Each method passes it, with that method's
     * own key, to AndroidInstantRuntime.support before running its body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(398285333);
        ReportUtil.addClassCallTime(893314682);
        ReportUtil.addClassCallTime(-596762178);
        ReportUtil.addClassCallTime(-802537112);
    }

    public ConfigLogMonitorAdapter() {
    }

    @Override // com.taobao.adapter.ConfigAdapter
    public String getConfig(String groupName, String itemName, String defaultValue) {
        IpChange ipChange = $ipChange;
        // Both branches return directly. On the non-dispatched branch, all three arguments go
        // unchanged to OrangeConfig.getInstance().getConfig.
        return AndroidInstantRuntime.support(ipChange, "33012") ? (String) ipChange.ipc$dispatch("33012", new Object[]{this, groupName, itemName, defaultValue}) : OrangeConfig.getInstance().getConfig(groupName, itemName, defaultValue);
    }

    @Override // com.taobao.adapter.LogAdapter
    public void onLogv(String s, String s1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33056")) {
            ipChange.ipc$dispatch("33056", new Object[]{this, s, s1});
            return;
        }
        // s and s1 are forwarded in order to the verbose TLog call. The other four level methods
        // follow the same pattern with logd, logi, logw and loge, and each one reaches TLog only
        // when its key is unsupported.
        AdapterForTLog.logv(s, s1);
    }

    @Override // com.taobao.adapter.LogAdapter
    public void onLogd(String s, String s1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33023")) {
            ipChange.ipc$dispatch("33023", new Object[]{this, s, s1});
            return;
        }
        AdapterForTLog.logd(s, s1);
    }

    @Override // com.taobao.adapter.LogAdapter
    public void onLogi(String s, String s1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33044")) {
            ipChange.ipc$dispatch("33044", new Object[]{this, s, s1});
            return;
        }
        AdapterForTLog.logi(s, s1);
    }

    @Override // com.taobao.adapter.LogAdapter
    public void onLogw(String s, String s1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33059")) {
            ipChange.ipc$dispatch("33059", new Object[]{this, s, s1});
            return;
        }
        AdapterForTLog.logw(s, s1);
    }

    @Override // com.taobao.adapter.LogAdapter
    public void onLoge(String s, String s1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33039")) {
            ipChange.ipc$dispatch("33039", new Object[]{this, s, s1});
            return;
        }
        AdapterForTLog.loge(s, s1);
    }

    @Override // com.taobao.adapter.MonitorAdapter
    public void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33071")) {
            ipChange.ipc$dispatch("33071", new Object[]{this, module, monitorPoint, measures, dimensions});
            return;
        }
        // Each measure is copied field by field (name, value, min, max) into the SDK model type. A
        // null measures list yields an empty list rather than null. For example, two measures in
        // gives a two-element list in the same order.
        List<com.taobao.taolive.sdk.model.common.MonitorMeasure> arrayList = new ArrayList<>();
        if (measures != null) {
            for (MonitorMeasure measure : measures) {
                arrayList.add(new com.taobao.taolive.sdk.model.common.MonitorMeasure(measure.name, measure.value, measure.min, measure.max));
            }
        }
        // Dimensions are converted the same way, using only name and value. A null dimensions list
        // again becomes an empty list.
        List<com.taobao.taolive.sdk.model.common.MonitorDimension> arrayList2 = new ArrayList<>();
        if (dimensions != null) {
            for (MonitorDimension dimension : dimensions) {
                arrayList2.add(new com.taobao.taolive.sdk.model.common.MonitorDimension(dimension.name, dimension.value));
            }
        }
        // Runs only after both conversions finish. A null element inside either input list throws
        // in its loop before this call is reached.
        TLiveAdapter.getInstance().getAppMonitor().register(module, monitorPoint, arrayList, arrayList2);
    }

    @Override // com.taobao.adapter.MonitorAdapter
    public void statCommit(String module, String monitorPoint, Map<String, String> tags, Map<String, Double> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33079")) {
            ipChange.ipc$dispatch("33079", new Object[]{this, module, monitorPoint, tags, map});
            return;
        }
        // Unlike register, the tags map and the measure map are passed through as given, without
        // conversion or null checks.
        TLiveAdapter.getInstance().getAppMonitor().commit(module, monitorPoint, tags, map);
    }

    @Override // com.taobao.adapter.MonitorAdapter
    public void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32995")) {
            ipChange.ipc$dispatch("32995", new Object[]{this, module, monitorPoint, arg});
            return;
        }
        // Forwards module, monitorPoint and arg to commitSuccess in the same order, without
        // checks.
        TLiveAdapter.getInstance().getAppMonitor().commitSuccess(module, monitorPoint, arg);
    }

    @Override // com.taobao.adapter.MonitorAdapter
    public void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32978")) {
            ipChange.ipc$dispatch("32978", new Object[]{this, module, monitorPoint, errorCode, errorMsg});
            return;
        }
        // errorCode and errorMsg keep their order when forwarded to commitFail.
        TLiveAdapter.getInstance().getAppMonitor().commitFail(module, monitorPoint, errorCode, errorMsg);
    }
}
