/*
 * A single-instance enum whose query ignores both arguments and always returns a new, empty JSON
 * object.
 */
package me.ele.taobao.flash.sale.ability.behavior;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

public enum AppFeatureQuery {
    inst;

    public JSONObject queryAppFeature(Set<String> appFeatureName, boolean fromCache) {
        return new JSONObject();
    }
}
