/*
 * Adapts the Windmill remote configuration service to the wopc strategies interface, turning
 * config groups into URL rule lists, license maps and a component whitelist. Each method looks up
 * the config service afresh, reads one named group, and either returns that map or flattens it
 * into a list of non-empty strings. A rule list is built either from every value in a group or by
 * splitting one comma-separated entry. When the service is missing, the list methods return an
 * empty list while the license methods return null. No state is kept between calls.
 */
package com.taobao.windmill.bundle.container.wopc.protocol;

import android.text.TextUtils;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLRemoteConfigService;
import com.taobao.wopccore.service.IStrategiestService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMLStrategiesProtocol implements IStrategiestService {

    /**
     * These are remote config group names. The jae group supplies the H5 rules and the mapp group
     * supplies the Weex rules.
     */
    private static final String GROUP_WOPC_MAPP_RULE = "wopc_mapp_rule";
    private static final String GROUP_WOPC_JAE_RULES = "wopc_jae_rules";
    private static final String GROUP_WOPC_DEFAULT_COMPONENTS = "wopc_default_components_new";
    private static final String GROUP_WOPC_DEFAULT_WV_LICENSES = "wopc_default_wv_licenses";
    private static final String GROUP_WOPC_DEFAULT_WX_LICENSES = "wopc_default_wx_licenses";
    private static final String GROUP_WOPC_CUSTOM_MAPP_RULE = "wopc_mapp_custom_rule";

    @Override
    public List<String> getH5UrlRules() {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        // A missing config service or a missing group leaves configs null, so the caller gets an
        // empty list rather than null.
        Map<String, String> configs = configService == null ? null : configService.getConfigsByGroup(GROUP_WOPC_JAE_RULES);
        List<String> rules = new ArrayList<>();
        if (configs != null) {
            Set<String> keys = configs.keySet();
            // Keys are ignored and every non-empty value becomes one rule, in the map's iteration
            // order. A value stored under two keys therefore appears twice.
            for (String key : keys) {
                String value = configs.get(key);
                if (!TextUtils.isEmpty(value)) {
                    rules.add(value);
                }
            }
        }
        return rules;
    }

    @Override
    public List<String> getWeexUrlRules() {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        // This uses the same flattening as the H5 rules, but reads the mapp rule group.
        Map<String, String> configs = configService == null ? null : configService.getConfigsByGroup(GROUP_WOPC_MAPP_RULE);
        List<String> rules = new ArrayList<>();
        if (configs != null) {
            Set<String> keys = configs.keySet();
            for (String key : keys) {
                String value = configs.get(key);
                if (!TextUtils.isEmpty(value)) {
                    rules.add(value);
                }
            }
        }
        return rules;
    }

    /**
     * 定制的app拦截策略 kernal 需要处理的rule
     * key = ruleList， value = rule1,rul2,rule3...
     */
    @Override
    public List<String> getCustomizedUrlRules() {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        Map<String, String> configs = configService == null ? null : configService.getConfigsByGroup(GROUP_WOPC_CUSTOM_MAPP_RULE);
        List<String> rules = new ArrayList<>();
        if (configs != null) {
            String ruleList = configs.get("ruleList");
            if (!TextUtils.isEmpty(ruleList)) {
                // For example, "a,,b" splits into "a", "" and "b", and the empty piece is dropped
                // to give [a, b]. Spaces around commas stay inside the rules.
                String[] rulesArray = ruleList.split(",");
                for (String rule : rulesArray) {
                    if (!TextUtils.isEmpty(rule))
                        rules.add(rule);
                }
            }
        }
        return rules;
    }

    /**
     * 默认h5 license
     */
    @Override
    public Map<String, String> getH5DefaultLicense() {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        // Unlike the list methods, this returns null when no config service is registered, and
        // otherwise returns whatever the group lookup returns.
        return configService == null ? null : configService.getConfigsByGroup(GROUP_WOPC_DEFAULT_WV_LICENSES);
    }

    /**
     * 默认weex ilicense
     */
    @Override
    public Map<String, String> getWeexDefaultLicense() {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        // This also returns null when the config service is absent.
        return configService == null ? null : configService.getConfigsByGroup(GROUP_WOPC_DEFAULT_WX_LICENSES);
    }

    /**
     * 获取组件白名单
     */
    @Override
    public List<String> getComponentWhiteList() {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        Map<String, String> config = configService == null ? null : configService.getConfigsByGroup(GROUP_WOPC_DEFAULT_COMPONENTS);
        List<String> whiteList = new ArrayList<>();

        // An empty map is skipped up front. The whitelist comes only from the whiteList entry and
        // is split on commas like the custom rules.
        if (config != null && !config.isEmpty()) {
            String list = config.get("whiteList");
            if (!TextUtils.isEmpty(list)) {
                String[] listArray = list.split(",");
                for (String s : listArray) {
                    if (!TextUtils.isEmpty(s)) {
                        whiteList.add(s);
                    }
                }
            }
        }
        return whiteList;
    }
}
