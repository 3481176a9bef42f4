/*
 * Supplies skin materials from the local skin cache instead of the network: fetchMaterials asks
 * SkinCacheHelper to load its stored map and hands it on with cached set to true, so
 * SkinRequest.handleResult processes it without passing it to onMaterialInfo again.
 */
package me.ele.unifyui.skinrequest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.unifyui.model.MaterialInfoResultDTO;
import me.ele.unifyui.skincache.SkinCacheHelper;

public class CacheSkinRequest extends SkinRequest {
    private static transient IpChange $ipChange;

    public CacheSkinRequest(SkinCallback callback) {
        super(callback);
    }

    @Override
    void fetchMaterials(ResultCallback callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112315")) {
            ipChange$.ipc$dispatch("112315", new Object[]{this, callback});
            return;
        }
        SkinCacheHelper.getInstance().loadCache(result -> notifyCached(callback, result));
    }

    private static void notifyCached(ResultCallback callback, Map<String, MaterialInfoResultDTO.MaterialInfo> result) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112308")) {
            ipChange$.ipc$dispatch("112308", new Object[]{callback, result});
            return;
        }
        // Whatever the cache load returns, including null, is passed on; a null or empty map makes
        // the base class remove all skins.
        callback.onReceiveValue(result,true);
    }

}
