// Stand-in for the mini-app kernel's API (com.alibaba.ariver.jsapi.mtop): the kernel is not had here.
package com.alibaba.ariver.jsapi.mtop;

import java.util.Map;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * genMtopHead always gives null and needAuth false here, whatever the arguments, unlike the
 * kernel's utility.
 */
public class MtopHeadUtils {

    public static Map<String,String> genMtopHead(App p0, AppModel p1, ApiContext p2) { return null; }

    public static boolean needAuth(App p0, AppModel p1, String p2) { return false; }

    public Object ignoreAuth(AppModel p0, Object p1, String p2) { return null; }

    public static final MtopHeadUtils KEY_APP_ID = new MtopHeadUtils();

    public static final MtopHeadUtils KEY_APP_ID_TAOBAO = new MtopHeadUtils();

    public static final MtopHeadUtils KEY_APP_KEY = new MtopHeadUtils();

    public static final MtopHeadUtils KEY_ACT = new MtopHeadUtils();

    public static final MtopHeadUtils KEY_APP_ENV = new MtopHeadUtils();
}
