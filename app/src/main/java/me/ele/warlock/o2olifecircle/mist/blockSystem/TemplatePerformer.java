/*
 * Hands local lookups and resource saving to a TemplatePerformerFileExecutor unchanged, and wraps
 * remote loading so the caller always gets a status map back. performRemote copies the requested
 * TemplateModel list, passes it to the executor only when it is non-empty, merges every status map
 * the executor reports into one map, and then calls the caller's callback exactly once with that
 * map.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplatePerformer {
    private static transient IpChange $ipChange;
    private TemplatePerformerFileExecutor fileExecutor = new TemplatePerformerFileExecutor();

    static {
        ReportUtil.addClassCallTime(-177763606);
    }

    TemplatePerformer() {
    }

    public void performLocal(String type, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41644")) {
            ipChange.ipc$dispatch("41644", new Object[]{this, type, resParam, callback, Boolean.valueOf(flag)});
            return;
        }
        this.fileExecutor.performLocal(type, resParam, callback, flag);
    }

    public void performRemote(String type, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41648")) {
            ipChange.ipc$dispatch("41648", new Object[]{this, type, resParam, callback, Boolean.valueOf(flag)});
            return;
        }
        // resParam.value must be a List of TemplateModel; a null or empty list is allowed and
        // leads to an empty result.
        List list = (List) resParam.value;
        List models = new ArrayList();
        // Env is read from the parameters but only used by the executor through resParam.
        Env env = (Env) resParam.get("env");
        if (list != null && list.size() > 0) {
            for (TemplateModel templateModel : (List<TemplateModel>) list) {
                models.add(templateModel);
            }
        }
        // The same map object is handed to the caller, so statuses the executor reports after
        // performRemote returns still land in it.
        final Map resultStatus = new HashMap();
        Config.ResProvider.Callback statusCallback = new Config.ResProvider.Callback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(967867639);
                ReportUtil.addClassCallTime(-1148212193);
            }

            @Override
            public void onCallback(Config.ResProvider.ResResult resResult) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41634")) {
                    ipChange.ipc$dispatch("41634", new Object[]{this, resResult});
                } else if (resResult != null && (resResult.value instanceof Map)) {
                    Map map = (Map) resResult.value;
                    for (String key : (Set<String>) map.keySet()) {
                        resultStatus.put(key, map.get(key));
                    }
                }
            }
        };
        // With no models the executor is not called at all, and the caller receives an empty map.
        if (models.size() > 0) {
            // resParam.value is replaced by the copied list before the executor sees it.
            resParam.value = models;
            this.fileExecutor.performRemote(type, resParam, statusCallback, flag);
        }
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        resResult.value = resultStatus;
        // Called after the executor call returns, whether or not any status has been reported yet.
        callback.onCallback(resResult);
    }

    public void saveResource(String type, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41655")) {
            ipChange.ipc$dispatch("41655", new Object[]{this, type, resParam, callback, Boolean.valueOf(flag)});
            return;
        }
        this.fileExecutor.saveResource(type, resParam, callback, flag);
    }
}
