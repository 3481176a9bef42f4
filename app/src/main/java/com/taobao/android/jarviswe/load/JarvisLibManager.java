package com.taobao.android.jarviswe.load;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.downloader.Downloader;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.Util;

/**
 * Keeps the script engine's base library in step with its remote configuration: when the
 * unpacked library on disk does not match the configured one, it is downloaded and unpacked again.
 */
public class JarvisLibManager {
    private static final String TAG = "JarvisLibManager";

    /** Checks the base library against the configuration and fetches it when it differs. */
    public void reCheckJarvisLib() {
        String config = JarvisCoreManager.getInstance().getOrangeConfig().getWalleLib();
        if (TextUtils.isEmpty(config)) {
            return;
        }
        Config.PythonLib lib;
        try {
            lib = JSON.parseObject(config, Config.PythonLib.class);
        } catch (Exception e) {
            JarvisLog.e(TAG, "bad base lib config " + e.getMessage());
            return;
        }
        if (lib == null) {
            return;
        }
        if (Util.isMd5SameForDir(lib.md5, FileSystem.getPythonCorelibRoot())) {
            SdkContext.getInstance().setPythonLoader(true);
            return;
        }
        boolean ok = Downloader.getInstance().syncDownloadPythonBaseLibFile(lib,
                FileSystem.getPythonRootDir().getAbsolutePath(), lib.fileMd5 + ".zip");
        JarvisLog.d(TAG, "base lib " + lib.packageName + " updated: " + ok);
        if (ok) {
            SdkContext.getInstance().setPythonLoader(true);
        }
    }
}
