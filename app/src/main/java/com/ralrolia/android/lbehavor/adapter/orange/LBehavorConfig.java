/*
 * Keeps the LBehavor config string in memory and in shared preferences, and passes it to an
 * optional ConfigListener. init reads the cache and, if it is non-blank and a listener exists,
 * reports it at once; it then registers an Orange listener that saves each new lbehavor value and
 * reports the config only when the cache was not reported. getConfig returns the value last set by
 * init or an update.
 */
package com.ralrolia.android.lbehavor.adapter.orange;

import android.content.Context;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.lbehavor.adapter.SharedPreUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class LBehavorConfig {

    private Context context;
    public LBehavorConfig(Context context) {
        this.context = context;
    }
    private static final String SHARE_KEY = "lbehavor_orange_config";
    private static final String NAMESPACE = "LBehavor";
    private static final String ORANGE_KEY_LBEHAVOR = "lbehavor";
    private String currentConfig;
    public void init(final ConfigListener configListener){
        String cacheConfig = SharedPreUtils.getStringData(context, SHARE_KEY);
        currentConfig = cacheConfig;
        final boolean hasUsedCacheConfig;
        // The flag picks the single source that notifies the listener: the cache here, or Orange
        // later. For example, an empty cache with a listener gives false, so the listener waits
        // for the first Orange update.
        if (!StringUtils.isNotBlank(cacheConfig) || configListener == null) {
            hasUsedCacheConfig = false;
        } else {
            hasUsedCacheConfig = true;
            configListener.onConfigUpdate(cacheConfig);
        }
        OrangeConfig.getInstance().registerListener(
            new String[]{NAMESPACE},
            new OConfigListener() {
                public void onConfigUpdate(String namepsace, Map<String, String> content) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namepsace);
                    String v = configs.get(ORANGE_KEY_LBEHAVOR);
                    // Only null is skipped, so an empty string is still stored and overwrites the
                    // cache.
                    if(v!=null){
                        setCurrentConfig(v);
                    }
                    // The listener was already notified with the cached config
                    if(configListener!=null){
                        // The flag is final, so once the cache was reported, later updates are
                        // saved but not passed on; otherwise each update passes currentConfig,
                        // which keeps the old cached value when the lbehavor key is absent.
                        if(!hasUsedCacheConfig){
                            configListener.onConfigUpdate(currentConfig);
                        }
                    }
                }
            },
            true);
    }

    public void setCurrentConfig(String currentConfig) {
        this.currentConfig = currentConfig;
        SharedPreUtils.putData(context, SHARE_KEY, currentConfig);
    }

    public String getConfig(){
        return currentConfig;
    }

    public static interface ConfigListener{
        void onConfigUpdate(String content);
    }
}
