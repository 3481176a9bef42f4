/*
 * Supplies PHA scripts from the ZCache offline package store and otherwise defers to the base
 * handler's defaults. getPHAJs and getPHABridgeJSContent each look up a fixed script URL through
 * getAsset, which reads the installed resource as UTF-8 text. A null or empty result makes them
 * fall back to super. The static getAssetFromZCache is also called by the worker script handler,
 * so both read cached resources the same way.
 */
package com.taobao.pha.tb;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.utils.FileUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.zcache.ZCacheManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class DefaultPHAAssetsHandler extends IPHAAssetsHandler {
    private static final String TAG = "DefaultPHAAssetsHandler";

    @Override
    public String getPHAJs() {
        String cachedPHAContent = getAsset("//g.alicdn.com/pha/pha-js/pha-app/dist/index.min.js");
        // Null and empty content are treated alike, and either one means no usable cached copy.
        if (!TextUtils.isEmpty(cachedPHAContent)) {
            LogUtils.logi("use zcache pha-app");
            return cachedPHAContent;
        }

        return super.getPHAJs();
    }

    @Override
    public String getPHABridgeJSContent() {
        // The version is concatenated into the path, so the cached entry must be installed under
        // exactly that versioned name.
        String phaBridgeJSPath = "//g.alicdn.com/pha/pha-bridge/pha_bridge." + "1.7.0.1" + ".js";
        String phaBridgeContent = getAsset(phaBridgeJSPath);
        if (!TextUtils.isEmpty(phaBridgeContent)) {
            LogUtils.logi("Use cached PHABridge.js");

            return phaBridgeContent;
        }

        return super.getPHABridgeJSContent();
    }

    @Override
    public String getAsset(String url) {
        return getAssetFromZCache(url);
    }

    public static String getAssetFromZCache(String url) {
        // Only read the resource when it is installed in ZCache
        String jsContent = null;
        // Resources that are not installed skip the lookup entirely and return null.
        boolean resourceInstalled = ZCacheManager.instance().isResourceInstalled(url);
        if (resourceInstalled) {
            ZCacheResourceResponse resourceResponse = WVPackageAppRuntime.getZCacheResourceResponse(url);
            if (resourceResponse != null && resourceResponse.inputStream != null) {
                InputStreamReader reader = null;
                try {
                    // Decoding as UTF-8 explicitly keeps the text independent of the device's
                    // default charset.
                    reader = new InputStreamReader(resourceResponse.inputStream, Charset.forName("UTF-8"));
                    jsContent = FileUtils.readFully(reader);
                } catch (IOException ioException) {
                    // After a read error, jsContent keeps its null value and the failure is only
                    // logged.
                    LogUtils.loge(TAG, "Get zcache resource fail " + ioException.getMessage());
                }

                // The reader is closed after success or an IO failure, which also closes the
                // underlying ZCache stream; errors from closing are ignored.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ioException) {}
                }
            }
        }
        return jsContent;
    }
}
