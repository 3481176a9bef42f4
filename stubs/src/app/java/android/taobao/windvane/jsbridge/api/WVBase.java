// Stand-in for the web container's built-in JS APIs (android.taobao.windvane.jsbridge.api): the container SDK is not had here.
package android.taobao.windvane.jsbridge.api;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionChecker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** The page's basic API: whether it runs in the container, which permissions the app holds, and opening a URL in the browser. */
public class WVBase extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isWindVaneSDK".equals(action)) {
            WVResult result = new WVResult();
            result.addData("os", "android");
            callback.success(result);
        } else if ("checkPermissions".equals(action)) {
            checkPermissions(callback, params);
        } else if ("openBrowser".equals(action)) {
            openBrowser(callback, params);
        } else {
            return false;
        }
        return true;
    }

    /** Params {"permissions": [names]}; answers {"result": {name: "allow" or "deny"}}. */
    public void checkPermissions(WVCallBackContext callback, String params) {
        try {
            JSONArray names = new JSONObject(params).getJSONArray("permissions");
            String[] permissions = new String[names.length()];
            for (int i = 0; i < names.length(); i++) permissions[i] = names.getString(i);
            Map<String, String> granted = PermissionChecker.checkPermissions(mContext, permissions);
            if (granted == null || granted.isEmpty()) {
                callback.error(new WVResult(WVResult.FAIL));
                return;
            }
            WVResult result = new WVResult();
            result.addData("result", new JSONObject(granted));
            callback.success(result);
        } catch (Exception e) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
        }
    }

    /** Params {"url": url}: opens it in a browser app. */
    public void openBrowser(WVCallBackContext callback, String params) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new JSONObject(params).getString("url")));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mContext == null || intent.resolveActivity(mContext.getPackageManager()) == null) {
                callback.error(new WVResult(WVResult.FAIL));
                return;
            }
            mContext.startActivity(intent);
            callback.success(new WVResult());
        } catch (Exception e) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
        }
    }
}
