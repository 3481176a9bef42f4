/*
 * Supplies skin materials from the local cache: requestMaterials has SkinCacheHelper load the
 * saved skins and passes them on flagged as cached, so SkinRequest.handleMaterials skips
 * onMaterials for them.
 */
package me.ele.unifyui.skin;

import java.util.Map;

import me.ele.unifyui.model.MaterialInfoResultDTO;
import me.ele.unifyui.skincache.SkinCacheHelper;

public class CacheSkinRequest extends SkinRequest {

    public CacheSkinRequest(SkinStore store) {
        super(store);
    }

    @Override
    void requestMaterials(ResultCallback callback) {
        SkinCacheHelper.getInstance().loadSkins(data -> deliverCached(callback, data));
    }

    private static void deliverCached(ResultCallback callback, Map<String, MaterialInfoResultDTO.MaterialInfo> data) {
        callback.onReceiveValue(data, true);
    }
}
