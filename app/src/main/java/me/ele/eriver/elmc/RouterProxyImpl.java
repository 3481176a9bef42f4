/*
 * Opens a URL for a mini-app page by trying handlers in a fixed order: Triver.openApp, then
 * Miniapp.directWml2H5Page, then an external-app launch for configured schemes, and finally
 * SchemeDispatcher. The external step reads a config switch and a scheme list through getConfig.
 * It then lets toUri check the URL, resolve a matching activity and start it. Each method first
 * defers to a replacement in $ipChange when one is registered for its key.
 */
package me.ele.eriver.elmc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;

import androidx.core.util.Pair;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.List;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.eriver.Miniapp;
import me.ele.eriver.kit_triver.utils.EriverConfigUtil;

public class RouterProxyImpl implements IRouterProxy {
    private static transient IpChange $ipChange;
    private static final String TAG = "RouterProxyImpl";

    /**
     * A null first bundle is replaced by a new one, so Miniapp.appendArgs always has a target.
     * That same bundle is then passed to both Triver.openApp and toOuterScheme.
     */
    @Override
    public void openURL(Context context, Page page, String str, Bundle bundle, Bundle bundle2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58048")) {
            ipChange.ipc$dispatch("58048", new Object[]{this, context, page, str, bundle, bundle2});
            return;
        }
        Uri parse = Uri.parse(str);
        if (bundle == null) {
            bundle = new Bundle();
        }
        Miniapp.appendArgs(bundle);
        // The order matters because of short-circuiting: a URL that Triver accepts never reaches
        // the external launch. SchemeDispatcher runs only when all three earlier handlers return
        // false.
        if (Triver.openApp(context, parse, bundle) || Miniapp.directWml2H5Page(context, str) || toOuterScheme(context, str, bundle)) {
            return;
        }
        SchemeDispatcher.dispatchUrl(context, str);
    }

    /**
     * Returns false when the config disables external launch or when reading the config or
     * launching throws. openURL then falls back to SchemeDispatcher instead of failing.
     */
    static boolean toOuterScheme(Context context, String str, Bundle bundle) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "58052")) {
            return ((Boolean) ipChange.ipc$dispatch("58052", new Object[]{context, str, bundle})).booleanValue();
        }
        try {
            Pair<Boolean, String> config = getConfig();
            if (config.first != null && config.first.booleanValue()) {
                z = toUri(context, str, config.second, bundle);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "toOuterScheme occur error", e);
        }
        return z;
    }

    /**
     * Reads the eriver_router_outer_url JSON config. With no value or an empty object, external
     * launch is on and the built-in default scheme is used. Only an "enable" of "0", in any letter
     * case, turns it off, and a non-empty "schemeList" replaces the default. Example:
     * {"enable":"1","schemeList":"a,b"} gives (true, "a,b").
     */
    private static Pair<Boolean, String> getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58042")) {
            return (Pair) ipChange.ipc$dispatch("58042", new Object[0]);
        }
        JSONObject parseObject = JSONUtils.parseObject(EriverConfigUtil.getValue("eriver_router_outer_url", null));
        boolean z = true;
        String str = "alipays";
        if (parseObject != null && !parseObject.isEmpty()) {
            z = !"0".equalsIgnoreCase(JSONUtils.getString(parseObject, "enable"));
            String string = JSONUtils.getString(parseObject, "schemeList");
            if (StringUtils2.isNotEmpty(string)) {
                str = string;
            }
        }
        return new Pair<>(Boolean.valueOf(z), str);
    }

    private static boolean toUri(Context context, String str, String str2, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58077")) {
            return ((Boolean) ipChange.ipc$dispatch("58077", new Object[]{context, str, str2, bundle})).booleanValue();
        } else if (context == null || StringUtils2.isEmpty(str) || Patterns.WEB_URL.matcher(str).matches() || str.startsWith("eleme://")) {
            return false;
        } else {
            String[] strArr = null;
            try {
                if (StringUtils2.isNotEmpty(str2)) {
                    strArr = str2.split(",");
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "toUri, split schemeList occur error", e);
            }
            RVLogger.d(TAG, "toUri, schemes: " + Arrays.toString(strArr) + ", bundle: " + bundle);
            if (strArr == null || strArr.length == 0) {
                return false;
            }
            // Only URLs whose scheme is in the configured list are opened externally
            boolean matched = false;
            for (String str3 : strArr) {
                if (str3 != null && str.startsWith(str3 + "://")) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return false;
            }
            RVLogger.d(TAG, "toUri, url: " + str + ", bundle: " + bundle);
            Intent intent = new Intent();
            intent.setData(Uri.parse(str));
            PackageManager packageManager = context.getPackageManager();
            // resolveActivity with MATCH_DEFAULT_ONLY (65536) looks for the default handler. When
            // none resolves, the first result of queryIntentActivities is used, and with no result
            // at all the URL is declined.
            ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 65536);
            if (resolveActivity == null) {
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
                if (queryIntentActivities == null || queryIntentActivities.size() < 1) {
                    resolveActivity = null;
                } else {
                    resolveActivity = queryIntentActivities.get(0);
                }
            }
            if (resolveActivity == null) {
                RVLogger.w(TAG, "toUri, can not find activity for url: " + str);
                return false;
            }
            // Setting the class name makes the intent explicit, so it goes straight to the
            // resolved activity.
            intent.setClassName(resolveActivity.activityInfo.packageName, resolveActivity.activityInfo.name);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK (268435456).
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            // The bundle is passed as activity options, which needs the startActivity overload
            // that exists from API 16 on.
            if (Build.VERSION.SDK_INT >= 16) {
                context.startActivity(intent, bundle);
            } else {
                context.startActivity(intent);
            }
            return true;
        }
    }
}
