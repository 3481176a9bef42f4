/*
 * Base request body for the quick-phrase calls, plus static helpers that read their responses. The
 * constructor copies package name, version, role, industry, app name, device id and a trimmed user
 * id into the body; each subclass then sets its own endpoint names after calling it. The helpers
 * accept the untyped response object, check it is a JSONObject, and fall back to a default (-1, ""
 * or the caller's message) on a missing key, wrong type or exception.
 */
package me.ele.im.base.phrase.requestbody;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.emoji.network.RequestBody;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;

public class BasePhraseBody extends RequestBody {

    //短语接口 userTextType 固定值
    public String userTextType = "FAST_TEXT";
    /**
     * Holds the user id with its first two characters removed, as set in the constructor.
     */
    public String userId;

    //apiURL地址
    public String YD_URL;
    public String MTOP_URL;

    /**
     * A local userId shadows the field until the last assignment; the base leaves YD_URL and
     * MTOP_URL null for subclasses to fill.
     */
    public BasePhraseBody(Context context) {
        String sourceApp = AppUtils.getPackageName(context);
        String version = AppUtils.getVersionName(context);
        String userTypeCode = EIMUserManager.INT().getCurRoleCode();
        String industryCode = IndustryTypeManager.getInstance().getCurrentType().name;
        String appName = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();
        String userId = EIMClient.getCurrentUserId();
        // Ids of two characters or fewer are kept whole; for example "ab123" becomes "123".
        if (!TextUtils.isEmpty(userId) && userId.length() > 2) {
            userId = userId.substring(2);
        }

        this.sourceApp = sourceApp;
        //创建当前时间戳
        this.startTime = "" + System.currentTimeMillis();
        this.domain = "eleme";
        this.sysType = "ANDROID";
        this.appName = appName;
        this.appVersion = version;
        this.industryType = industryCode;
        this.userTypeCode = userTypeCode;
        this.deviceId = deviceId;
        this.userId = userId;
    }

    /**
     * Returns null for anything that is not a JSONObject, including null.
     */
    public static JSONObject parseJSON(Object response) {
        if (response != null && response instanceof JSONObject) {
            return (JSONObject) response;
        }
        return null;
    }

    public static String parseErrorMsg(Object response, String defaultMsg) {
        if (response != null && response instanceof JSONObject) {
            JSONObject object = (JSONObject) response;
            return parseErrorMsg(object, defaultMsg);
        }
        return defaultMsg;
    }

    //解析msg错误提示信息
    public static String parseErrorMsg(JSONObject object, String defaultMsg) {
        if (object == null) {
            return defaultMsg;
        }
        try {
            if (object.containsKey("msg")) {
                String tip = (String) object.get("msg");
                if (!TextUtils.isEmpty(tip)) {
                    return tip;
                }
            }
            return defaultMsg;
        } catch (Exception e) {
            return defaultMsg;
        }
    }

    /**
     * Reads the id returned after creating a phrase; -1 means absent, unusable or failed.
     */
    public static long parseLongFromJSON(JSONObject object) {
        if (object == null) {
            return -1;
        }
        //新建快捷短语返回contentId
        try {
            Integer mCount = -1;
            if (object.containsKey("contentId")) {
                // Only an Integer value passes this cast; a Long or other type throws and the
                // catch returns -1.
                mCount = (Integer) object.get("contentId");
            }

            if (mCount == -1) {
                return -1;
            } else {
                return mCount.longValue();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns "" when the object or key is missing, but returns null if the key maps to a null
     * value.
     */
    public static String parseStringFromJSON(JSONObject object) {
        if (object == null) {
            return "";
        }
        //查询快捷短语返回content
        try {
            String mCount = "";
            if (object.containsKey("content")) {
                mCount = (String) object.get("content");
            }
            return mCount;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 新建快捷短语/更新快捷短语/删除快捷短语/处理返回code
     */
    public static boolean checkResult(Object object) {
        if (object != null && object instanceof JSONObject) {
            try {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject.containsKey("code")) {
                    if ("SUCCESS".equals(jsonObject.getString("code"))) {
                        return true;
                    } else {
                        return false;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
