// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission): the kernel is not had here.
package com.alibaba.ariver.permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.resource.api.models.AppModel;

public class AppPermissionUtils {

    public static Object addSiteParams(SendMtopParams p0, App p1, String p2) { return null; }

    public static boolean isThirdPartyApp(App p0) { return false; }

    public static String getAggregationMainAppId(AppModel p0) { return null; }

    /** Whether an mtop call of the app (or of its plugin) carries the third-party (ISV) header: for third-party apps. */
    public static boolean isAddThirdHeader(App app, String api, String pluginId) { return isThirdPartyApp(app); }
}
