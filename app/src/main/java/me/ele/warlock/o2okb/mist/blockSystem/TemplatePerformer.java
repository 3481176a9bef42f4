/*
 * Entry point for Mist resource requests. Local lookups and saves go straight to
 * TemplatePerformerFileExecutor, and remote fetches are adapted on the way. performRemote copies
 * the requested TemplateModel list into param.value and lets the executor fill a status map
 * through an inner callback. It then always answers the caller's callback with that map, even when
 * nothing was requested.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplatePerformer {

    private TemplatePerformerFileExecutor fileExecutor;

    /**
     * Package-private, so instances are created only from this package; each one holds its own
     * executor.
     */
    TemplatePerformer() {
        fileExecutor = new TemplatePerformerFileExecutor();
    }

    public void performLocal(String resourceGroup, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback, boolean immediate) {
        fileExecutor.performLocal(resourceGroup, param, callback, immediate);
    }

    /**
     * Relies on the executor calling cb before its performRemote returns, which it does after
     * downloads finish; otherwise the map passed on below would still be empty.
     */
    public void performRemote(String resourceGroup, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback, boolean immediate) {
        List taoKey = (List) param.value;
        final List<TemplateModel> tmps = new ArrayList<TemplateModel>();
        final Map<String, TemplateStatus> taoResults = new HashMap<String, TemplateStatus>();
        Env env = (Env) param.get("env");
        if (taoKey != null && taoKey.size() > 0) {
            for (TemplateModel key : (List<TemplateModel>) taoKey) {
                tmps.add(key);
            }
        }

        //执行回调
        Config.ResProvider.Callback cb = new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult result) {
                // Results whose value is not a status map are ignored.
                if (result == null || !(result.value instanceof Map)) {
                    return;
                }

                Map<String, TemplateStatus> backMap = (Map<String, TemplateStatus>) result.value;
                for (String key : backMap.keySet()) {
                    taoResults.put(key, backMap.get(key));
                }
            }
        };
        if (tmps.size() > 0) {
            //使用普通的参数
            param.value = tmps;
            fileExecutor.performRemote(resourceGroup, param, cb, immediate);
        }

        Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        result.value = taoResults;
        callback.onCallback(result);
    }

    public void saveResource(String resourceGroup, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback, boolean immediate) {
        fileExecutor.saveResource(resourceGroup, param, callback, immediate);
    }
}
