/*
 * Loads a persisted config string from shared preferences, hands it to RTFeature, and then listens
 * to the Orange "RTFeature" namespace for new values. Each non-blank "rt_feature" value that
 * arrives is kept in the field and persisted, so it reaches RTFeature only on a later init call.
 */
package com.ralrolia.android.lbehavor.adapter.orange;

import android.content.Context;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.feature.RTFeature;
import com.ralrolia.android.lbehavor.adapter.SharedPreUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * Description: 从orange获取config
 */
public class RTFeatureConfig {

    private static final String SHARE_KEY = "rt_feature_orange_config";
    private static final String NAMESPACE = "RTFeature";
    private String currentConfig;
    private Context context;
    public RTFeatureConfig(Context context) {
        this.context = context;
    }


    public void init(){
        currentConfig = SharedPreUtils.getStringData(context, SHARE_KEY);
        RTFeature.inst().init(currentConfig);
        OrangeConfig.getInstance().registerListener(
                new String[]{NAMESPACE},
                new OConfigListener() {
                    public void onConfigUpdate(String namepsace, Map<String, String> content) {
                        // The full namespace config map is fetched again instead of reading the
                        // listener's content argument.
                        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namepsace);
                        String v = configs.get(ORANGE_KEY_RT_FEATURE);
                        // A missing or blank value is ignored, so the previously persisted config
                        // stays in place.
                        if(StringUtils.isNotBlank(v)){
                            setCurrentConfig(v);
                        }
                    }
                },
                true);
    }

    /**
     * 注意：这个配置值在持久化之后，还需要重新调用init，触发RTFeature更新Feature
     */
    public void setCurrentConfig(String currentConfig) {
        this.currentConfig = currentConfig;
        // Stored under the same key that init reads, so the next init passes this value to
        // RTFeature.
        SharedPreUtils.putData(context, SHARE_KEY, currentConfig);
    }

    public static final String ORANGE_KEY_RT_FEATURE = "rt_feature";
}
