/*
 * Acts as the single entry point for real-time feature queries. A JSON config switch gates every
 * query, and business scenes are mapped to feature scenes through an AB-info holder before the
 * work is handed to a FeatureQuerier. Until init receives a config whose
 * "lbehavor_rt_feature_switch" is "1", both query paths answer with the 60307 error. setAbInfo and
 * removeAbInfo change the scene mapping that later queries read. Building the singleton also
 * registers a WindVane plugin.
 */
package com.ralrolia.android.feature;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.data.QueryInfo;
import com.ralrolia.android.feature.query.FeatureCallback;
import com.ralrolia.android.feature.query.FeatureQuerier;
import com.ralrolia.android.feature.wvplugin.WVLBehavorAPI;
import com.ralrolia.android.ltracker.SpmLogCator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RTFeature {
    private final String KEY_RT_FEATURE_SWITCH = "lbehavor_rt_feature_switch";
    /**
     * Defaults to false and is written only by parseFeatureConfig, so queries stay closed until a
     * valid config arrives.
     */
    private boolean isOpen;
    private AbInfoHolder abInfoHolder;
    private FeatureQuerier featureQuerier;

    private RTFeature() {
        this.abInfoHolder = new AbInfoHolder();
        this.featureQuerier = new FeatureQuerier();
        // The constructor runs only from Holder's static initializer, so this registration happens
        // once per process.
        WVPluginManager.registerPlugin("WVLBehavorAPI", WVLBehavorAPI.class);
    }

    /**
     * The instance is created on the first call, when the JVM initializes Holder, and that class
     * initialization is thread-safe.
     */
    public static RTFeature inst() {
        return RTFeature.Holder.featureCenter;
    }

    public void init(String featureConfig) {
        // If parsing throws before the switch is assigned, isOpen keeps its previous value. If
        // initFeatureConfig throws afterwards, the switch is already open.
        try {
            this.parseFeatureConfig(featureConfig);
        } catch (Throwable e) {
            SpmLogCator.handleThrowable("RTFeature", e);
        }

    }

    @Deprecated
    public String query(String bizScene, String features) {
        if (!this.isOpen) {
            Logger.d("RTFeature", "query feature switch is off");
            return FeatureQuerier.errorResult("60307_lbehavor").toJSONString();
        } else {
            // Unlike queryFeature, a scene with no AB mapping is an error here (60305) rather than
            // falling back to the raw scene.
            String pufsScene = this.abInfoHolder.getAbInfo(bizScene);

            String result;
            if (StringUtils.isBlank(pufsScene)) {
                result = FeatureQuerier.errorResult("60305_lbehavor").toJSONString();
                Logger.d("RTFeature", "query feature:", result);
                return result;
            } else {
                result = this.featureQuerier.queryBufs(pufsScene, features);
                Logger.d("RTFeature", "query bufs feature:", result);
                return result;
            }
        }
    }

    public void queryFeature(List<String> bizScenes, String features, FeatureCallback callback) {
        // A null callback makes the call a no-op, because there is nowhere to deliver a result.
        if (callback != null) {
            if (bizScenes != null && !bizScenes.isEmpty()) {
                if (!this.isOpen) {
                    Logger.d("RTFeature", "query feature switch is off");
                    callback.onCallback(false, FeatureQuerier.errorResultWithSceneList(bizScenes, "60307_lbehavor"));
                } else {
                    List<QueryInfo> querys = new ArrayList();
                    Iterator iterator = bizScenes.iterator();

                    while(iterator.hasNext()) {
                        String bizScene = (String)iterator.next();
                        // Blank scene names are skipped. If every name is blank, an empty list is
                        // still passed to the querier.
                        if (StringUtils.isNotBlank(bizScene)) {
                            // Fall back to the business scene itself when no AB mapping exists
                            String realBizScene = this.abInfoHolder.getAbInfo(bizScene);
                            if (StringUtils.isBlank(realBizScene)) {
                                realBizScene = bizScene;
                            }

                            // Each QueryInfo keeps both the caller's scene, for reporting results,
                            // and the resolved scene, for the actual lookup.
                            QueryInfo info = new QueryInfo();
                            info.setBizScene(bizScene);
                            info.setFeatureScene((String)realBizScene);
                            querys.add(info);
                        }
                    }

                    this.featureQuerier.query(querys, features, callback);
                }

            } else {
                // A null or empty scene list is answered immediately with error 60309, without
                // checking the switch.
                callback.onCallback(false, FeatureQuerier.errorResultWithSceneList(bizScenes, "60309_lbehavor"));
            }
        }
    }

    public void setAbInfo(JSONObject abInfo) {
        Logger.d("RTFeature", "addAbInfo abInfo:", abInfo);
        this.abInfoHolder.addAbInfo(abInfo);
    }

    public void removeAbInfo(String bizScene) {
        this.abInfoHolder.remove(bizScene);
    }

    private void parseFeatureConfig(String featureConfig) {
        Logger.d("RTFeature", "parseFeatureConfig featureConfig:", featureConfig);
        // A blank config changes nothing, so a switch opened by an earlier init stays open.
        if (StringUtils.isNotBlank(featureConfig)) {
            JSONObject configObject = JSON.parseObject(featureConfig);
            String switchValue = configObject.getString("lbehavor_rt_feature_switch");
            // Any value other than the exact string "1", including a missing key, closes the
            // switch.
            this.isOpen = "1".equals(switchValue);
            if (this.isOpen) {
                // The querier is configured only when the switch is open, so a closed config never
                // reaches it.
                this.featureQuerier.initFeatureConfig(configObject);
            }
        }

    }

    private static class Holder {
        private static final RTFeature featureCenter = new RTFeature();
    }
}
