/*
 * Decides whether the current user belongs to any crowd in a comma-separated id list by asking the
 * Auge SDK. Whether the SDK class can be loaded is found once by reflection and cached, and
 * getAugeMatch checks that cache before it touches the SDK, so devices without the SDK simply get
 * false.
 */
package com.taobao.android.jarviswe.util;

import com.taobao.augecore.AugeSdkManager;
import com.taobao.mrt.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

public class AugeUtil {
    private final static String AUGE_BIZCODE = "Jarvis-workflow-engine";
    private final static String AUGE_TOKEN = "dT1KYXJ2aXMtd29ya2Zsb3ctZW5naW5l";
    /**
     * Null until the first hasAuge call, then fixed to whether the SDK class loaded, so
     * Class.forName runs at most once per successful check.
     */
    private static Boolean hasAuge = null;

    public static boolean hasAuge() {
        if (null == hasAuge) {
            try {
                Class.forName("com.taobao.augecore.AugeSdkManager");
                hasAuge =  true;
            } catch (ClassNotFoundException e) {
                hasAuge = false;
            }
        }
        return hasAuge;
    }
    public static Boolean getAugeMatch(String crowdIds) {
        if(!hasAuge()){
            return false;
        }
        if (crowdIds== null){
            return false;
        }
        String[] arrays = crowdIds.split(",");
        if (arrays != null && arrays.length > 0) {
            try {
                // The SDK returns the subset of the given ids the user is in; any SDK failure is
                // logged and treated as no match.
                List<String> idsList = AugeSdkManager.instance().getAllCrowdIdListSyn(AUGE_BIZCODE, Arrays.asList(arrays), AUGE_TOKEN);
                //有命中人群，就判断为匹配
                if (idsList.size() > 0) {
                    return true;
                }
            } catch (Throwable e) {
                LogUtil.w("AugeUtil", "AugeSdkManager failed", e);
            }

        }
        return false;
    }
}
