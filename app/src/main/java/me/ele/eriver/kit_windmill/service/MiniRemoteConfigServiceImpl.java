/*
 * Wraps the remote config service so that the group_windmill_common group always carries an
 * aboutUrlForWeb entry, while other groups pass through unchanged.
 */
package me.ele.eriver.kit_windmill.service;

import android.text.TextUtils;

import com.taobao.windmill.service.WMLOrangeServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class MiniRemoteConfigServiceImpl extends WMLOrangeServiceImpl {
    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        Map<String, String> windmillConfigs = null;
        if (TextUtils.equals(group, "group_windmill_common")) {
            windmillConfigs = super.getConfigsByGroup(group);
            // A null result from the superclass becomes an empty map so the entry can still be
            // added; an existing aboutUrlForWeb value is overwritten.
            if (windmillConfigs == null) {
                windmillConfigs = new HashMap<>();
            }
            windmillConfigs.put("aboutUrlForWeb", "https://market.m.taobao.com/app/mtb/taobao-app-more/pages/about");
        } else {
            windmillConfigs = super.getConfigsByGroup(group);
        }
        return windmillConfigs;
    }
}
