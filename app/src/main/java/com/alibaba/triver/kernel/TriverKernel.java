/*
 * Keeps a process-wide map from EngineType to engine implementation class, filled by
 * registerEngine and read by getEngine. Also turns relative resource paths into absolute URLs
 * against the app's virtual host.
 */
package com.alibaba.triver.kernel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TriverKernel {

    public static final String TAG = "TriverKernel";

    private static Map<EngineType, Class<? extends BaseEngineImpl>>
        mClazzMap = new ConcurrentHashMap<EngineType, Class<? extends BaseEngineImpl>>();

    public static void registerEngine(EngineType engineType, Class<? extends BaseEngineImpl> engineClazz) {
        mClazzMap.put(engineType, engineClazz);
    }

    public static Class<? extends BaseEngineImpl> getEngine(EngineType engineType) {
        // ConcurrentHashMap.get throws on a null key, so a null type gets null here.
        if (null == engineType) {
            return null;
        }
        return mClazzMap.get(engineType);
    }

    /**
     * 将一个path转换成为一个完整的HTTP地址
     */
    public static String pathToResourceUrl(App app, String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        boolean isUrl = Boolean.FALSE;
        try {
            String scheme = Uri.parse(path).getScheme();
            isUrl = !TextUtils.isEmpty(scheme);
        } catch (Exception e) {
            RVLogger.e(TAG, "pathToResourceUrl parse path error. path:" + path, e);
            isUrl = path.startsWith("http://") || path.startsWith("https://") || path.contains("://");
        }
        if (isUrl) {
            return path;
        }

        String host = null;
        AppModel appModel = app != null ? app.getData(AppModel.class) : null;
        if (appModel != null) {
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            if (appInfoModel != null) {
                host = appInfoModel.getVhost();
            }
        }
        // fall back to the default host
        if (TextUtils.isEmpty(host)) {
            host = "https://hybrid.miniapp.example";
        }

        if (!path.startsWith("/")) {
            host += "/";
        }
        return host + path;
    }
}
