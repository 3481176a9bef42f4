/*
 * Recognizes and parses deep-link strings that start with one of the two discover-tab prefixes.
 * Each public method returns early for an empty string or a null Context, checks the prefix with
 * startsWith, and then builds a UrlRouter from the string to read its query values. The validity
 * check and the contentId parser use the same test: channel must equal deliciousPush and contentId
 * must be a positive number. parseSchemeParamsToString reuses parseSchemeParams and turns its map
 * into JSON with Gson.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.router.UrlRouter;

@UiThread
public class DeliciousPushUtils {
    /**
     * Patch hook used by every method below. When AndroidInstantRuntime.support returns true for a
     * method's key, that method forwards its arguments to this object and returns its answer
     * instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public static final String DELICIOUS_TAB_SCHEME = "eleme://discover";
    public static final String DELICIOUS_TAB_SCHEME_EXT = "eleme;//discovery_tab";

    static {
        ReportUtil.addClassCallTime(-272791577);
    }

    /**
     * 判断eleme://discover?channel=deliciousPush&contentId=12345是否是有效的吃货tab push scheme.
     */
    public static boolean isValidDeliciousPushScheme(Context context, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41860")) {
            return ((Boolean) ipChange.ipc$dispatch("41860", new Object[]{context, scheme})).booleanValue();
        }
        String _scheme = scheme;
        if (TextUtils.isEmpty(_scheme) || context == null) return false;
        if (_scheme.startsWith(DELICIOUS_TAB_SCHEME) || _scheme.startsWith(DELICIOUS_TAB_SCHEME_EXT)) {
            UrlRouter router = UrlRouter.from(context, _scheme).build();
            String channel = router.getString("channel");
            // A missing contentId falls back to 0, which the positive check below rejects. For
            // example, channel=deliciousPush&contentId=12345 gives true, while contentId=0 or no
            // contentId gives false.
            long contentId = router.getLong("contentId", 0L);
            if ("deliciousPush".equals(channel) && contentId > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取eleme://discover?channel=deliciousPush&contentId=12345这种scheme中的contentId.
     */
    public static String parseDeliciousPushScheme(Context context, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41865")) {
            return (String) ipChange.ipc$dispatch("41865", new Object[]{context, scheme});
        }
        String _scheme = scheme;
        if (TextUtils.isEmpty(_scheme) || context == null) return null;
        String contentId = null;
        if (_scheme.startsWith(DELICIOUS_TAB_SCHEME) || _scheme.startsWith(DELICIOUS_TAB_SCHEME_EXT)) {
            UrlRouter router = UrlRouter.from(context, _scheme).build();
            String channel = router.getString("channel");
            long id = router.getLong("contentId", 0L);
            if ("deliciousPush".equals(channel) && id > 0) {
                // The result is rebuilt from the parsed long, so contentId=12345 comes back as the
                // string "12345". Any case that fails the test leaves the initial null in place.
                contentId = String.valueOf(id);
            }
        }
        return contentId;
    }

    /**
     * 获取eleme://discover?channel=deliciousPush&type=image这种scheme中的type.
     */
    public static String parseDeliciousPushSchemeType(Context context, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41870")) {
            return (String) ipChange.ipc$dispatch("41870", new Object[]{context, scheme});
        }
        String _scheme = scheme;
        if (TextUtils.isEmpty(_scheme) || context == null) return null;
        if (_scheme.startsWith(DELICIOUS_TAB_SCHEME) || _scheme.startsWith(DELICIOUS_TAB_SCHEME_EXT)) {
            UrlRouter router = UrlRouter.from(context, _scheme).build();
            String channel = router.getString("channel");
            String type = router.getString("type");
            // Only type=image is accepted. Any other type, or any other channel, gives null, so a
            // non-null return is always the literal "image".
            if ("deliciousPush".equals(channel) && "image".equals(type)) {
                return type;
            }
        }
        return null;
    }

    public static String parseSchemeParamsToString(Context context, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41897")) {
            return (String) ipChange.ipc$dispatch("41897", new Object[]{context, scheme});
        }
        String _scheme = scheme;
        // Null is returned for an empty input, a null Context, or an absent or empty parameter
        // map. Any exception thrown while building or serializing is swallowed and also gives
        // null.
        if (TextUtils.isEmpty(_scheme) || context == null) return null;
        try {
            Map<String, Object> deliciousSchemeParams = parseSchemeParams(context, scheme);
            if (deliciousSchemeParams == null || deliciousSchemeParams.size() <= 0) return null;
            // For example, a map with channel=deliciousPush and contentId=12345 becomes
            // {"channel":"deliciousPush","contentId":"12345"}, because every value is stored as a
            // string.
            return new Gson().toJson(deliciousSchemeParams);
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

    /**
     * 获取eleme://discover?...这种scheme中的全部query参数.
     */
    public static Map<String, Object> parseSchemeParams(Context context, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41881")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("41881", new Object[]{context, scheme});
        }
        String _scheme = scheme;
        if (TextUtils.isEmpty(_scheme) || context == null) return null;
        try {
            if (_scheme.startsWith(DELICIOUS_TAB_SCHEME) || _scheme.startsWith(DELICIOUS_TAB_SCHEME_EXT)) {
                UrlRouter router = UrlRouter.from(context, _scheme).build();
                // Returns null when the router, or the URI it holds, could not be produced.
                if (router == null || router.getUri() == null) return null;
                Uri uri = router.getUri();
                Map<String, Object> deliciousSchemeParams = new HashMap<>();
                // android.net.Uri throws on this call for a non-hierarchical URI, and the
                // surrounding catch turns that into a null result.
                Set<String> parameterNames = uri.getQueryParameterNames();
                if (parameterNames == null) return null;
                for (String key : parameterNames) {
                    // Blank names are skipped and kept names are trimmed, so " a " and "a" end up
                    // under one key, and the later one in iteration order wins. For a repeated
                    // name, getQueryParameter returns only its first value.
                    if (key == null || TextUtils.isEmpty(key.trim())) continue;
                    String value = uri.getQueryParameter(key);
                    deliciousSchemeParams.put(key.trim(), value);
                }
                // An empty result is reported as null rather than as an empty map.
                if (deliciousSchemeParams.size() <= 0) return null;
                return deliciousSchemeParams;
            }
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }
}
