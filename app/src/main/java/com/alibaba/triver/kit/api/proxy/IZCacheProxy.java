package com.alibaba.triver.kit.api.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

/**
 * The package cache of mini-apps and plugins (ZCacheProxy): where a cached file is, and
 * updating or dropping a package, in this process or through the main one ("Remote").
 */
public interface IZCacheProxy extends Proxiable {

    /** The cache as an extension of this process. */
    interface ZCachePoint extends Extension {
        String getMiniAppFilePath(String packName, String packInfo);

        void syncSubProcessConfig();

        void onInitialized();

        void onFinalized();
    }

    /** The cache's calls that run in the main process. */
    interface ZCachePointRemote extends Extension {
        String getMiniAppFilePathRemote(String packName, String packInfo);

        Bundle updatePackRemote(String packName, String url, int timeoutSec);

        void removeAZCacheRemote(String packName);
    }

    String getMiniAppFilePathRemote(String packName, String packInfo);

    Bundle updatePackRemote(String packName, String url, int timeoutSec);

    void updatePackRemoteDiscOnly(AppModel appModel);

    void updatePackRemoteDiscOnly(AppModel appModel, PluginModel pluginModel);

    void removeAZCacheRemote(String packName);

    String getMiniAppFilePath(String packName, String packInfo);

    void syncSubProcessConfig();

    void setConfig(boolean mainSwitchOpen, String blackList);

    boolean isZCacheOpenByAppKey(String appKey);
}
