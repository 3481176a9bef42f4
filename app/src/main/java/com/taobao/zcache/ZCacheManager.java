package com.taobao.zcache;

import com.taobao.zcache.model.ZCacheResourceResponse;
import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.Error;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/**
 * Looks up installed resources of the offline package cache (see ZCache) by URL, and the mini-app
 * packages installed one folder per package name. No update server is had: an update of a package
 * that is not installed stays pending and fails.
 */
public class ZCacheManager {
    private static final ZCacheManager INSTANCE = new ZCacheManager();

    public static ZCacheManager instance() {
        return INSTANCE;
    }

    public boolean isResourceInstalled(String url) {
        File file = ZCache.fileFor(url);
        return file != null && file.isFile();
    }

    /** The resource; isSuccess is false when it is not installed. */
    public ZCacheResourceResponse getZCacheResource(String url) {
        ZCacheResourceResponse response = new ZCacheResourceResponse();
        ResourceResponse resource = ZCache.getResource(new ResourceRequest(url));
        response.isSuccess = resource.statusCode() == 200 && resource.getData() != null;
        if (response.isSuccess) {
            response.inputStream = new ByteArrayInputStream(resource.getData());
            response.headers = new HashMap<>(resource.getHeaders());
        }
        return response;
    }

    /** The folder of the installed package; null when it is not installed. */
    public String getMiniAppFilePath(String packName, String packInfo) {
        File dir = ZCache.packDir(packName);
        return dir != null && dir.isDirectory() ? dir.getAbsolutePath() : null;
    }

    public void updatePack(String packName, String packInfo, int config, IZCacheCore.UpdateCallback callback) {
        Error error;
        if (getMiniAppFilePath(packName, packInfo) != null) {
            error = new Error(0, null);
        } else {
            ZCache.prefetch(Collections.singletonList(packName), "update");
            error = new Error(-1, "no update server");
        }
        if (callback != null) {
            callback.finish(packName, error);
        }
    }

    public void removeAZCache(String packName) {
        File dir = ZCache.packDir(packName);
        if (dir != null) {
            delete(dir);
        }
    }

    /** Every process reads the same package folders, so there is no config to copy over. */
    public void syncSubProcessConfig() {
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
