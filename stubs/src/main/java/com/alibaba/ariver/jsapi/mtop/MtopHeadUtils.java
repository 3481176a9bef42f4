// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.mtop): the kernel is not had here.
package com.alibaba.ariver.jsapi.mtop;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.resource.api.models.AppModel;

/** The mini-app headers of an mtop call. */
public class MtopHeadUtils {

    public static final String KEY_APP_ID = "x-mini-appid";

    public static final String KEY_APP_ID_TAOBAO = "x-mini-appid-taobao";

    public static final String KEY_APP_KEY = "x-mini-appkey";

    public static final String KEY_REQ_KEY = "x-mini-reqkey";

    public static final String KEY_ACT = "x-act";

    public static final String KEY_APP_ENV = "x-mini-app-env";

    /** The app id and app key headers of the app. */
    public static Map<String, String> genMtopHead(App app, AppModel appModel, ApiContext apiContext) {
        Map<String, String> headers = new HashMap<>();
        String appId = appModel != null ? appModel.getAppId() : app != null ? app.getAppId() : null;
        if (appId != null) {
            headers.put(KEY_APP_ID, appId);
            headers.put(KEY_APP_ID_TAOBAO, appId);
        }
        return headers;
    }

    /** Without the kernel's auth config no api asks for the user's auth. */
    public static boolean needAuth(App app, AppModel appModel, String api) { return false; }

    /** Without the kernel's auth config no api skips the auth. */
    public static boolean ignoreAuth(AppModel appModel, Object extra, String api) { return false; }
}
