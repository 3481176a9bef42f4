/*
 * Connects the mini-app runtime's IZCacheProxy interface to the ZCacheManager package cache. The
 * remote methods look up local file paths, remove packages, and run a blocking update that waits
 * on a latch for the cache callback, up to a configured timeout, and returns the outcome in a
 * Bundle. The disc-only methods start an asynchronous update from parsed package data, or from a
 * package URL when none is parsed. They notify PackagePreloadPoint when the callback reports error
 * code 0. A main switch and a blacklist string, set through setConfig, decide per app key whether
 * the cache is used.
 */
package com.alibaba.triver.kit.zcache.ipc;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.PackagePreloadPoint;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ZCacheProxy implements IZCacheProxy {

    private static final String TAG = ".ZCacheProxy";
    /**
     * Starts true, so isZCacheOpenByAppKey can allow keys before setConfig is ever called.
     */
    private boolean mainSwitchOpen = true;
    /**
     * Stays null until setConfig runs, and it is then matched by substring rather than split into
     * entries.
     */
    private String blackList;

    @Override
    @Remote
    public String getMiniAppFilePathRemote(String packName, String packInfo) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "getMiniAppFilePathRemote , packName = " + packName + ", packeInfo = " + packInfo);
        return ZCacheManager.instance().getMiniAppFilePath(packName, packInfo);
    }

    @Remote
    @Override
    public Bundle updatePackRemote(final String packName, String url, int config) {
        final CountDownLatch cdl = new CountDownLatch(1);
        final Bundle bundle = new Bundle();
        ZCacheManager.instance().updatePack(packName, url, 6, new IZCacheCore.UpdateCallback() {
            // Only the first finish call fills the bundle and releases the latch, and any later
            // calls return at once.
            volatile boolean called = false;
            @Override
            public void finish(String url, Error error) {
                if (called) {
                    return;
                }
                called = true;
                // The URL that the callback reports is stored under the key packName, and the
                // caller reads it back from there.
                bundle.putString("packName", url);
                bundle.putSerializable("error", error);
                cdl.countDown();
            }
        });
        try {
            // The boolean result of await is not checked, so after the timeout the bundle is
            // returned even if finish never ran, and it then has neither key set.
            cdl.await(TROrangeController.getZCacheTimeout(), TimeUnit.MILLISECONDS);
            RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "updatePackRemote success, packName = " + packName);
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(RVLogger.makeLogTag("TriverRes") + TAG, "updatePackRemote fail, packName = " + packName);
            return null;
        }
        return bundle;
    }

    @Override
    public void updatePackRemoteDiscOnly(AppModel appModel) {
        if (appModel != null) {
            try {
                HashMap<String, JSONObject> packDatas = ResUtils.parsePackData(appModel);
                if (packDatas != null && packDatas.size() > 0) {
                    // Only one entry is updated, and because HashMap iteration order is
                    // unspecified, which entry is picked among several is not fixed.
                    String packName = packDatas.keySet().iterator().next();
                    ZCacheManager.instance().updatePack(packName, packDatas.get(packName).toJSONString(), 6, new IZCacheCore.UpdateCallback() {
                        @Override
                        public void finish(String s, Error error) {
                            RVLogger.d("ZCacheProxy", "updatePack with packName finish:" + s + " , " + error);
                            // The preload hook fires only when the callback passes a non-null
                            // error object whose errCode is 0, so a null error does not trigger
                            // it.
                            if (error != null && error.errCode == 0) {
                                ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create())
                                        .onMainPkgPreLoad(appModel);
                            }
                        }
                    });
                } else {
                    // When no pack data is parsed, the package URL itself serves as the pack name,
                    // with empty pack info.
                    String packUrl = ResUtils.getPackUrl(appModel);
                    if (!TextUtils.isEmpty(packUrl)) {
                        ZCacheManager.instance().updatePack(packUrl, "", 6, new IZCacheCore.UpdateCallback() {
                            @Override
                            public void finish(String s, Error error) {
                                RVLogger.d("ZCacheProxy", "updatePack with url finish:" + s + " , " + error);
                                if (error != null && error.errCode == 0) {
                                    ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create())
                                            .onMainPkgPreLoad(appModel);
                                }
                            }
                        });
                    }
                }
            } catch (Throwable t) {
                // Any failure in parsing or in starting the update is logged and swallowed, so the
                // caller continues unaffected.
                RVLogger.e("ZCacheProxy", t);
            }
        }
    }

    @Override
    public void updatePackRemoteDiscOnly(AppModel appModel, PluginModel pluginModel) {
        // Only pluginModel is checked for null here, and appModel is handed to ResUtils and
        // TRiverUtils as it is.
        if (pluginModel != null) {
            try {
                ResUtils.PackPluginData packPluginData = ResUtils.parseSinglePackPluginData(appModel, pluginModel);
                if (packPluginData != null) {
                    ZCacheManager.instance().updatePack(packPluginData.name, packPluginData.config.toString(), 6, new IZCacheCore.UpdateCallback() {
                        @Override
                        public void finish(String packName, Error error) {
                            RVLogger.d("ZCacheProxy", packName + " , " + error);
                            if (error != null && error.errCode == 0) {
                                ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create())
                                        .onPluginPkgPreLoad(appModel, pluginModel);
                            }
                        }
                    });
                } else {
                    // The URL lookup depends on whether the app is appx2, as reported by
                    // TRiverUtils.isAppx2 for appModel.
                    String packUrl = ResUtils.getPackUrl(TRiverUtils.isAppx2(appModel), pluginModel);
                    if (!TextUtils.isEmpty(packUrl)) {
                        ZCacheManager.instance().updatePack(packUrl, "", 6, new IZCacheCore.UpdateCallback() {
                            @Override
                            public void finish(String packName, Error error) {
                                RVLogger.d("ZCacheProxy", packName + " , " + error);
                                if (error != null && error.errCode == 0) {
                                    ((PackagePreloadPoint) ExtensionPoint.as(PackagePreloadPoint.class).create())
                                            .onPluginPkgPreLoad(appModel, pluginModel);
                                }
                            }
                        });
                    }
                }
            } catch (Throwable t) {
                RVLogger.e("ZCacheProxy", t);
            }
        }
    }

    @Remote
    @Override
    public void removeAZCacheRemote(String packName) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "removeAZCacheRemote , packName = " + packName);
        ZCacheManager.instance().removeAZCache(packName);
    }

    @Override
    public String getMiniAppFilePath(String packName, String packeInfo) {
        // The in-process lookup takes the same direct ZCacheManager path as the remote variant.
        return getMiniAppFilePathRemote(packName, packeInfo);
    }

    @Override
    public void syncSubProcessConfig() {
        // Forwards straight to ZCacheManager and keeps no state of its own.
        ZCacheManager.instance().syncSubProcessConfig();
    }

    @Override
    public void setConfig(boolean mainSwitchOpen, String blackList) {
        this.mainSwitchOpen = mainSwitchOpen;
        this.blackList = blackList;
    }

    @Override
    public boolean isZCacheOpenByAppKey(String appKey) {
        // A closed main switch disables the cache for every key, whatever the blacklist holds.
        if (!mainSwitchOpen) {
            return false;
        }
        // An empty key or an empty blacklist allows the cache. Otherwise a plain substring test
        // decides, so with blackList "1234,5678" the key "234" is blocked because "1234" contains
        // it.
        return TextUtils.isEmpty(appKey) || TextUtils.isEmpty(blackList) || !blackList.contains(appKey);
    }
}
