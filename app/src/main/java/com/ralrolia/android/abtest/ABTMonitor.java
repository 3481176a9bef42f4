/*
 * Builds per-business A/B experiment info from two helpers, one fed by the config center and one
 * named VictorHelper, and returns it as a JSON object. init registers this enum singleton as a
 * config listener and registers a WindVane plugin named WVEConfigWebAPI. After that, config-center
 * callbacks push namespace and index changes into the helpers, whose experiment maps getExperiInfo
 * later reads. updateExperisByWeb passes web-supplied arrays to the config helper.
 */
package com.ralrolia.android.abtest;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.abtest.utils.ABTMonitorUtils;
import com.ralrolia.android.abtest.wvplugin.WVEConfigWebAPI;
import com.ralrolia.android.econfig.ConfigCenter;
import com.ralrolia.android.econfig.EConfigListenerExt;
import com.ralrolia.android.econfig.model.NameSpaceDO;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum ABTMonitor implements EConfigListenerExt {
    inst;// 定义一个枚举的元素，它就是ABTMonitor的一个实例
    private final EConfigHelper eConfigHelper;
    private final VictorHelper  victorHelper;

    ABTMonitor() {
        this.eConfigHelper = new EConfigHelper();
        this.victorHelper = new VictorHelper();
    }

    /**
     * The helpers receive no config callbacks until this listener is added, so this must run
     * before experiment info is expected.
     */
    public void init() {
        ConfigCenter.getInstance().addEConfigsListenerExt(this);
        WVPluginManager.registerPlugin("WVEConfigWebAPI", WVEConfigWebAPI.class);
    }

    @Override
    public <T> void onConfigGet(NameSpaceDO nameSpaceDO, T t, String from) {
        // Null inputs and values restored from persistence ("fromPersist") are ignored.
        if (t == null || nameSpaceDO == null || "fromPersist".equals(from)) {
            return;
        }
        // Tracker params refresh only when the setup call returns true, and each of the two
        // namespace paths is checked on its own.
        if (eConfigHelper.setupNamespace(nameSpaceDO)) {
            eConfigHelper.updateTrackerParams();
        }
        if (eConfigHelper.setupNamespace2(nameSpaceDO)) {
            eConfigHelper.updateTrackerParams2();
        }
    }

    @Override
    public void onConfigUpdate(String s, Map<String, String> map) {
    }

    @Override
    public void onIndexUpdated(Set<NameSpaceDO> nameSpaceDOs, String from) {
        if (nameSpaceDOs == null) {
            return;
        }
        // The config helper rebuilds experiments only for a cached index, while the victor helper
        // rebuilds on every non-null index update whatever the source.
        if ("fromCache".equals(from)) {
            eConfigHelper.setupExperiment(nameSpaceDOs);
        }
        victorHelper.setupExperiment();
    }

    /**
     * Each key is added only when its value is non-empty, so an empty object is possible. For
     * example, a set of {a,b} becomes "ecExpInfo":"a.b", with order following HashSet iteration.
     */
    public JSONObject getExperiInfo(String bizType) {
        JSONObject expeInfo = new JSONObject();
        Set<String> ecInfoSet = getECExperiments(bizType);
        if (!ecInfoSet.isEmpty()) {
            String ecExpInfo = ABTMonitorUtils.join(ecInfoSet, ".");
            expeInfo.put("ecExpInfo", ecExpInfo);
        }

        String globalEcInfo = eConfigHelper.getGlobalExperiInfo();
        if (StringUtils.isNotBlank(globalEcInfo)) {
            expeInfo.put("globalExperiInfo", globalEcInfo);
        }

        Set<String> vctInfoSet = getVictorExperiments(bizType);
        if (!vctInfoSet.isEmpty()) {
            String vctExpInfo = ABTMonitorUtils.join(vctInfoSet, ".");
            expeInfo.put("vctExpInfo", vctExpInfo);
        }
        return expeInfo;
    }

    /**
     * A key matches if it starts with bizType or the fixed prefix. Matching values are split on
     * dots and merged, so "x.y" and "y.z" give {x,y,z}. A blank bizType or empty map gives an
     * empty set.
     */
    private Set<String> getECExperiments(String bizType) {
        Set<String> ecExpSet = new HashSet<>();
        Map<String, String> expInfoMap = eConfigHelper.getExperimentInfo();
        if (StringUtils.isNotBlank(bizType) && expInfoMap != null && !expInfoMap.isEmpty()) {
            for (String key : expInfoMap.keySet()) {
                if (key.startsWith(bizType) || key.startsWith("a2ogi.bx1179739")) {
                    String epInfo = expInfoMap.get(key);
                    if (StringUtils.isNotBlank(epInfo)) {
                        String[] ecs = epInfo.split("\\.");
                        ecExpSet.addAll(Arrays.asList(ecs));
                    }
                }
            }
        }
        return ecExpSet;
    }

    /**
     * Same prefix matching and dot-splitting as getECExperiments, applied to the victor helper's
     * map.
     */
    private Set<String> getVictorExperiments(String bizType) {
        Set<String> vctExpSet = new HashSet<>();
        Map<String, String> expInfoMap = victorHelper.getExperimentInfo();
        if (StringUtils.isNotBlank(bizType) && expInfoMap != null && !expInfoMap.isEmpty()) {
            for (String key : expInfoMap.keySet()) {
                if (key.startsWith(bizType) || key.startsWith("a2ogi.bx1179739")) {
                    String epInfo = expInfoMap.get(key);
                    if (StringUtils.isNotBlank(epInfo)) {
                        String[] ecs = epInfo.split("\\.");
                        vctExpSet.addAll(Arrays.asList(ecs));
                    }
                }
            }
        }
        return vctExpSet;
    }

    public void updateExperisByWeb(JSONArray jsonArray) {
        eConfigHelper.updateExperisByWeb(jsonArray);
    }
}
