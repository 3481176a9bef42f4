/*
 * Extends the WindVane base plugin so that openBrowser launches an external activity for a URL and
 * checkPermissions reports calendar read access as granted. Every other action goes to the WVBase
 * implementation. Both handlers reply through the callback with a WVResult code such as
 * HY_SUCCESS, HY_PARAM_ERR or HY_ERROR_EXECUTE.
 */
package me.ele.component.webcontainer.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVBase;
import android.taobao.windvane.runtimepermission.PermissionChecker;
import android.text.TextUtils;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElmWVBase extends WVBase {

    private static final String TAG = "ElmWVBase";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("openBrowser".equals(action)) {
            openBrowser(callback, params);
            return true;
        }

        if ("checkPermissions".equals(action)) {
            eleCheckPermissions(callback, params);
            return true;
        }
        return super.execute(action, params, callback);
    }

    private void eleCheckPermissions(WVCallBackContext callback, String params) {
        // Only params whose raw text contains READ_CALENDAR anywhere take the custom path; all
        // others use the inherited checkPermissions unchanged.
        if (!TextUtils.isEmpty(params) && params.contains("READ_CALENDAR")) {
            JSONObject jsonobj=null;
            String[] permissions = null;
            try {
                jsonobj= new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
                WVResult wvResult = new WVResult("HY_PARAM_ERR");
                wvResult.addData("reason", "JSONException: " + e);
                callback.error(wvResult);
                return;
            }

            try {
                // Expects params like {"permissions":["READ_CALENDAR"]}. A missing key or a
                // non-array value throws and is answered as HY_PARAM_ERR with the exception text,
                // and an empty array gets a bare HY_PARAM_ERR.
                JSONArray resultArr = jsonobj.getJSONArray("permissions");

                if (resultArr.length() < 1) {
                    callback.error("HY_PARAM_ERR");
                    return;
                }
                permissions = new String[resultArr.length()];
                for (int i=0; i< resultArr.length(); i++) {
                    permissions[i] = (String) resultArr.get(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                WVResult wvResult = new WVResult("HY_PARAM_ERR");
                wvResult.addData("reason", "JSONException: " + e);
                callback.error(wvResult);
                return;
            }

            Map<String, String> result = PermissionChecker.checkPermissions(mContext, permissions);

            // Whatever the checker reported for calendar reading, both the full android.permission
            // name and the short name are overwritten with allow, so the page sees that access as
            // granted. Other entries pass through unchanged, and a null or empty map is answered
            // as HY_FAILED.
            if (result != null && result.size() > 0) {
                if (result.containsKey("android.permission.READ_CALENDAR")) {
                    result.put("android.permission.READ_CALENDAR", "allow");
                }
                if (result.containsKey("READ_CALENDAR")) {
                    result.put("READ_CALENDAR", "allow");
                }
                WVResult wvResult = new WVResult("HY_SUCCESS");
                JSONObject tem = new JSONObject(result);
                wvResult.addData("result",tem);
                callback.success(wvResult);
            } else {
                callback.error(new WVResult("HY_FAILED"));
            }
        } else {
            checkPermissions(callback, params);
        }
    }

    @Override
    public void openBrowser(WVCallBackContext callback, String params) {
        // Stays null when params are not JSON or lack a url key; the error is only logged, and the
        // empty check below then answers HY_PARAM_ERR.
        String url = null;
        try {
            url = new JSONObject(params).getString("url");
        } catch (Exception e) {
            DebugLog.logError(TAG, "parse param error.", e);
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Attempt to start an activity that can handle the Intent
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the tracked foreground activity rather than the plugin context. resolveActivity
            // filters out a URL no installed app can open, which would otherwise make
            // startActivity throw.
            Context context = ActivityTracker.getInstance2().getCurrentActivity();
            if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                WVResult result = new WVResult();
                callback.success(result);
            } else {
                WVResult result = new WVResult();
                result.setResult("HY_ERROR_EXECUTE");
                callback.error(result);
            }
        } else {
            WVResult result = new WVResult();
            result.setResult("HY_PARAM_ERR");
            callback.error(result);
        }
    }
}
