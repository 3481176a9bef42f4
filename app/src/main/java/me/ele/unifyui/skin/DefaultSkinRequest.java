/*
 * Builds one material for a fixed skin code locally, with no network or cache access, and passes
 * it on as fresh data so it goes through the same expiry check and resource lookup as an online
 * result.
 */
package me.ele.unifyui.skin;

import java.util.HashMap;
import java.util.Map;

import me.ele.unifyui.model.MaterialInfoResultDTO;

public class DefaultSkinRequest extends SkinRequest {

    private String skinCode = "black-gold-vip-skin";

    public DefaultSkinRequest(SkinStore store) {
        super(store);
    }

    /**
     * Takes effect only if called before load, because requestMaterials reads the field when it
     * builds the material.
     */
    public void setSkinCode(String skinCode) {
        this.skinCode = skinCode;
    }


    @Override
    void requestMaterials(ResultCallback callback) {
        MaterialInfoResultDTO.MaterialInfo info = new MaterialInfoResultDTO.MaterialInfo();
        info.materialCode = skinCode;
        info.style = new MaterialInfoResultDTO.Style();
        info.style.skinCode = skinCode;
        info.matchingRule = new MaterialInfoResultDTO.MatchingRule();
        info.matchingRule.TIME = new MaterialInfoResultDTO.Time();
        // the default skin expires one day from now
        long timeInSecond = System.currentTimeMillis() / 1000;
        // Epoch seconds plus 86400; parseMaterials compares this with the current epoch seconds,
        // so the material counts as valid for one day from the request.
        info.matchingRule.TIME.expirationTime = String.valueOf(timeInSecond + 24 * 60 * 60);
        Map<String, MaterialInfoResultDTO.MaterialInfo> data = new HashMap<>();
        data.put(skinCode, info);
        callback.onReceiveValue(data, false);
    }
}
