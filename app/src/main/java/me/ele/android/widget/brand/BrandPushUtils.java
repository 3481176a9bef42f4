/*
 * Reports whether the device's system switch for order push or status-bar display is on, by
 * querying system content providers. isHonorSwitchOn and isMiuiFocusAllowed use
 * ContentResolver.call and read a boolean from the returned Bundle. isOppoSwitchOn instead reads
 * the code and result columns from a cursor. The methods share no state and can be called in any
 * order. BrandUEFObserver calls them before deciding which token provider to use.
 */
package me.ele.android.widget.brand;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

import p.r.o.x.y.PrivacyApi;

public class BrandPushUtils {

    /**
     * Checked at the top of every method here: when AndroidInstantRuntime.support accepts the
     * method id, the call and its arguments go to $ipChange.ipc$dispatch and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "BrandPushUtils";

    public static boolean isHonorSwitchOn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93274")) {
            return (Boolean) change.ipc$dispatch("93274", new Object[0]);
        }
        if (BaseApplication.get() != null) {
            ContentResolver cr = BaseApplication.get().getContentResolver();
            if (cr != null) {
                Uri uri = Uri.parse("content://com.hihonor.brain.kitservice.provider.KitProvider");
                String params = "takeOut";
                // Calls the provider's queryBusinessSwitch method with "takeOut" as the argument.
                // There is no try block, so an exception thrown by call reaches the caller.
                Bundle extras = cr.call(uri, "queryBusinessSwitch", params, new Bundle());
                if (extras != null) {
                    return extras.getBoolean("result");
                }
            }
        }
        // A missing application, resolver or reply Bundle all count as switched on.
        return true;
    }

    public static boolean isOppoSwitchOn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93294")) {
            return (Boolean) change.ipc$dispatch("93294", new Object[0]);
        }
        try {
            if (BaseApplication.get() != null) {
                ContentResolver cr = BaseApplication.get().getContentResolver();
                if (null == cr) {
                    return true;
                }
                String[] args = new String[1];
                // The single selection argument is the string "102"; projection, selection and
                // sort order are left null.
                String params = String.valueOf(102);
                args[0] = params;
                Uri uri = Uri.parse("content://intelligent_data_expositor/switch");
                Cursor cursor = PrivacyApi.query(cr, uri, null, null, args, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int code = cursor.getInt(cursor.getColumnIndexOrThrow("code"));
                        String msg = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        int result = cursor.getInt(cursor.getColumnIndexOrThrow("result"));
                        AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "query oppo push switch code:  " + code + " result: " + result + " message: " + msg);
                        cursor.close();
                        // Both columns must equal 1. For example, code 1 with result 0 gives
                        // false.
                        return (code == 1) && (result == 1);
                    }
                } else {
                    AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "query oppo push switch cursor is null");
                    // A null cursor counts as off, unlike a null resolver, which counts as on.
                    return false;
                }
            }
        } catch (Exception e) {
            AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "query oppo push switch exception:  " + e.getMessage());
            return false;
        }
        // Reached when the application is null or the cursor has no first row; both count as
        // switched on.
        return true;
    }

    /**
     * 查询响应后台开关的状态
     * true：可以展示
     * false：不能展示
     */
    public static boolean isMiuiFocusAllowed(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93314")) {
            return (Boolean) change.ipc$dispatch("93314", new Object[]{context});
        }
        try {
            Uri uri = Uri.parse("content://miui.statusbar.notification.public");
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            // A null reply Bundle makes getBoolean throw, which the catch turns into false. A
            // missing key gives false through the default.
            return context.getContentResolver().call(uri, "canShowFocus", null, extras).getBoolean("canShowFocus", false);
        } catch (Exception ignored) {
            return false;
        }
    }
}
