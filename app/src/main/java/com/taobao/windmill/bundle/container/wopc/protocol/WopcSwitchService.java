/*
 * Answers wopc core switch queries from remote config, mapping each known key to one group and one
 * entry within it.
 */
package com.taobao.windmill.bundle.container.wopc.protocol;

import android.text.TextUtils;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLRemoteConfigService;
import com.taobao.wopccore.service.ISwitchService;

import java.util.Map;

public class WopcSwitchService implements ISwitchService  {

    /**
     * 获取需要查询的switch
     * 支持的switch：weex_validate_strict、closeAuth
     *
     * @param key
     * @return "true"、"false"; null表示没有该switch
     */
    @Override
    public String getSwitch(String key) {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);

        String ret = null;

        // For weex_validate_strict, the wx_module_auth entry is read from js_bridge_auth_config. A
        // missing service, group or value all give "false".
        if ("weex_validate_strict".equals(key)) {
            Map<String, String> configs = configService == null ? null : configService.getConfigsByGroup("js_bridge_auth_config");
            ret = configs == null ? "false" : configs.get("wx_module_auth");
            if (TextUtils.isEmpty(ret)) {
                ret = "false";
            }
        } else if ("closeAuth".equals(key)) {
            // For closeAuth, the entry of the same name is read from group_wopc_important, with
            // the same "false" default.
            Map<String, String> closeAuthSwtich = configService == null ? null : configService.getConfigsByGroup("group_wopc_important");
            ret = closeAuthSwtich == null ? "false" : closeAuthSwtich.get("closeAuth");
            if (TextUtils.isEmpty(ret)) {
                ret = "false";
            }
        }

        // Any other key, including null, skips both branches and returns null.
        return ret;
    }
}
