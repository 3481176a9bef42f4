/*
 * Declares a singleton store for one TabConfig plus listeners that receive a TabConfig through
 * onConfigChanged. setConfig accepts null, and getConfig may return null.
 */
package me.ele.service.ui;

import androidx.annotation.Nullable;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.share.TabConfig;

@Singleton
@RegistryMarker
public interface TabConfigManager {

    void addListener(TabConfigListener listener);

    void setConfig(@Nullable TabConfig config);

    @Nullable
    TabConfig getConfig();

    interface TabConfigListener {
        void onConfigChanged(TabConfig tabConfig);
    }
}
