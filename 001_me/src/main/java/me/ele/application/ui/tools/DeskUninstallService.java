/*
 * Handles WindVane JS bridge calls that report and clear the app's cache storage and open the
 * system app-details page. execute dispatches on the action name. The info and clear actions parse
 * an optional "path" JSON array from params and keep only entries that resolve inside the app's
 * own storage, checked by isInAppStorage. When no array is given, they fall back to DiskManager's
 * whole-cache size or whole-cache clear. Returning false reports the action as not handled, and
 * the percent and notification actions always fall through to false.
 */
package me.ele.application.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.DecimalFormat;

import me.ele.application.disk.DiskManager;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.DiskDetectUtil;

public class DeskUninstallService extends WVApiPlugin {
    private static final String TAG = "DeskUninstallService";

    public static final String CHECK_APP_MEMORY_PERCENT = "checkAppMemoryPercent";
    public static final String CHECK_APP_MEMORY_INFO = "checkAppMemoryInfo";
    public static final String CLEAR_APP_MEMORY_CACHE = "clearAppMemoryCache";
    public static final String CLOSE_APP_NOTIFICATION = "closeAppNotification";
    public static final String GO_APP_UNINSTALL_DETAIL = "goAppUninstallDetail";

    /**
     * Formats obtained/total as a percentage with up to two decimals: 30 of 120 gives "25%", and 1
     * of 3 gives "33.33%". A zero total returns "0%" instead of formatting an infinite or NaN
     * ratio.
     */
    public static String calculatePercentage(double obtained, double total) {
        if (total == 0) {
            return "0%";
        }
        return new DecimalFormat("0.##%").format(obtained / total);
    }

    /**
     * Canonicalises the file path, resolving ".." and symlinks, and accepts it only if it lies
     * under the app's data directory or under the parent of its external cache directory. The
     * appended separator stops a sibling path such as base + "2/x" from matching base. Any I/O or
     * security error yields false.
     */
    private static boolean isInAppStorage(Context context, File file) {
        try {
            String path = file.getCanonicalPath();
            File externalCache = context.getExternalCacheDir();
            File[] bases = {new File(context.getApplicationInfo().dataDir),
                    externalCache == null ? null : externalCache.getParentFile()};
            for (File base : bases) {
                if (base != null && path.startsWith(base.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        LogUtil2.error(TAG, "execute: " + action + " params: " + params);
        if (TextUtils.equals(action, GO_APP_UNINSTALL_DETAIL)) {
            // 打开系统的应用详情设置页
            String packagename = BaseApplication.get().getPackageName();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + packagename));
            BaseApplication.get().startActivity(intent);

            return true;
        } else if (TextUtils.equals(action, CHECK_APP_MEMORY_INFO)) {
            try {
                // The app size is converted to whole megabytes by truncating integer division, so
                // the percentage below compares MB with MB.
                long appSize = (DiskDetectUtil.getDiskSize(mContext, DiskDetectUtil.APP_SIZE_TYPE) / 1024) / 1024;
                long allCacheSize = 0;
                JSONArray cachePaths = null;
                try {
                    // Missing, malformed or wrongly typed params leave cachePaths null, which
                    // selects the whole-cache size instead of failing the call.
                    JSONObject params1 = (JSONObject) JSONObject.parse(params);
                    cachePaths = (JSONArray) params1.get("path");
                } catch (Exception e) {
                }
                if (cachePaths == null) {
                    allCacheSize = (long) DiskManager.getInstance(BaseApplication.get()).getCacheSize(BaseApplication.get());
                } else {
                    LogUtil2.error(TAG, "check params: " + params);
                    for (Object o : cachePaths) {
                        File file = new File(o.toString());
                        // Paths outside app storage are skipped and add nothing to the total.
                        if (!isInAppStorage(BaseApplication.get(), file)) {
                            continue;
                        }
                        allCacheSize = allCacheSize + DiskManager.getFileSize(file);
                    }
                }

                // For example, 300 MB of cache against a 1200 MB app reports size 300 and percent
                // "25%".
                String percent = calculatePercentage(allCacheSize / 1024 / 1024, appSize);
                LogUtil2.error(TAG, "execute allCacheSize: " + allCacheSize + " appSize: " + appSize + " percent:  " + percent);
                JSONObject result = new JSONObject();
                result.put("size", allCacheSize / 1024 / 1024);
                result.put("percent", percent);
                callbackContext.success(result.toJSONString());
            } catch (Throwable e) {
                // Any failure returns false without invoking the callback.
                return false;
            }
            return true;
        } else if (TextUtils.equals(action, CHECK_APP_MEMORY_PERCENT)) {
            // 暂不处理，返回 false
        } else if (TextUtils.equals(action, CLEAR_APP_MEMORY_CACHE)) {
            JSONArray cachePaths = null;
            try {
                try {
                    JSONObject params1 = (JSONObject) JSONObject.parse(params);
                    cachePaths = (JSONArray) params1.get("path");
                } catch (Exception e) {
                }
                if (cachePaths == null) {
                    DiskManager.getInstance(mContext).clearCache(mContext);
                    callbackContext.success(WVResult.RET_SUCCESS);
                } else {
                    for (Object o : cachePaths) {
                        File file = new File(o.toString());
                        if (!isInAppStorage(BaseApplication.get(), file)) {
                            continue;
                        }
                        DiskManager.clearFile(file, Integer.MIN_VALUE);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Success is reported even when clearing threw, because the exception is only printed.
            callbackContext.success(WVResult.RET_SUCCESS);
            return true;
        } else if (TextUtils.equals(action, CLOSE_APP_NOTIFICATION)) {
            // 暂不处理，返回 false
        }
        // Any action not handled above ends here and reports false.
        return false;
    }
}
