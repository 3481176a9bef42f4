/*
 * Builds one material locally, without any request: the configured skin code becomes both the map
 * key and the style's skin code, and the material expires one day ahead so SkinRequest accepts it
 * as valid.
 */
package me.ele.unifyui.skinrequest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.unifyui.model.MaterialInfoResultDTO;

public class DefaultSkinRequest extends SkinRequest {
    private static transient IpChange $ipChange;
    /**
     * Skin code used unless setSkinCode replaces it; it has to be set before load(), because
     * fetchMaterials reads it when the material is built.
     */
    private String skinCode = "black-gold-vip-skin";

    public DefaultSkinRequest(SkinCallback callback) {
        super(callback);
    }

    public void setSkinCode(String skinCode) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112324")) {
            ipChange$.ipc$dispatch("112324", new Object[]{this, skinCode});
            return;
        }
        this.skinCode = skinCode;
    }

    @Override
    void fetchMaterials(ResultCallback callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112311")) {
            ipChange$.ipc$dispatch("112311", new Object[]{this, callback});
            return;
        }
        MaterialInfoResultDTO.MaterialInfo info = new MaterialInfoResultDTO.MaterialInfo();
        info.materialCode = skinCode;
        info.style = new MaterialInfoResultDTO.Style();
        info.style.skinCode = skinCode;
        info.matchingRule = new MaterialInfoResultDTO.MatchingRule();
        info.matchingRule.TIME = new MaterialInfoResultDTO.Time();
        // Seconds since the epoch, the same unit SkinRequest compares against; 3600 * 24 adds one
        // day, so a clock of 1000 seconds gives "87400".
        long current = System.currentTimeMillis() / 1000;
        info.matchingRule.TIME.expirationTime = String.valueOf(current + 3600 * 24);
        Map<String, MaterialInfoResultDTO.MaterialInfo> materialInfos = new HashMap<>();
        materialInfos.put(skinCode, info);
        // Delivered as fresh data, so handleResult will call onMaterialInfo with this map.
        callback.onReceiveValue(materialInfos,false);
    }
}
