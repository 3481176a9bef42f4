/*
 * Builds the User-Agent string for network requests from device build fields, app version, channel
 * and app UUID, then adds a system-info part after a ";". Expensive pieces are kept in static
 * fields once computed: the base agent, the system info, the full plain agent, and the raw and
 * encrypted identity values. Because those caches never reset, the channel and context of the
 * first call decide the base agent for every later call. Both public builders are synchronized on
 * the class, which serialises access to the caches they share.
 */
package me.ele.android.network.gateway.error;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Checks;
import me.ele.android.network.gateway.CallbackContextSource;
import me.ele.foundation.Device;

public class UserAgent {
    private static transient IpChange $ipChange;
    /**
     * Shared by both public builders, so the plain agent and the identity agent always start with
     * the same base.
     */
    private static String baseUserAgent;
    private static String cachedUserAgent;
    /**
     * The raw and encrypted pairs are each filled once, when first non-empty, so the callback is
     * queried and encryption runs only until a value is obtained.
     */
    private static String owid;
    private static String owidRaw;
    private static String owoa;
    private static String owoaRaw;
    private static String systemInfo;

    static {
        ReportUtil.addClassCallTime(-1214666943);
    }

    private UserAgent() {
    }

    public static synchronized String getUserAgent(Context context, String channel) {
        String replace;
        synchronized (UserAgent.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112472")) {
                replace = (String) ipChange.ipc$dispatch("112472", new Object[]{context, channel});
            } else {
                // The first result is cached for good; later calls return it whatever context or
                // channel they pass.
                if (cachedUserAgent == null) {
                    cachedUserAgent = (buildBaseAgent(context, channel) + ";" + buildSystemInfo(context)).replace("\n", "");
                }
                replace = cachedUserAgent;
            }
        }
        return replace;
    }

    public static String getUserAgent(Context context, String channel, me.ele.android.network.gateway.IdentityProvider ids) {
        return getUserAgentWithIds(context, channel, ids);
    }

    /**
     * Rebuilt on every call, unlike the cached plain agent, but reuses cached base, identity and
     * system-info parts. Output looks like "<base> OWID/<enc> OWOA/<enc>;<system info>", and each
     * identity segment is left out while its value is empty.
     */
    public static synchronized String getUserAgentWithIds(Context context, String channel, CallbackContextSource callback) {
        String replace;
        synchronized (UserAgent.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112475")) {
                replace = (String) ipChange.ipc$dispatch("112475", new Object[]{context, channel, callback});
            } else {
                StringBuilder ua = new StringBuilder(buildBaseAgent(context, channel));
                if (callback != null) {
                    // A null or empty raw value from the callback is asked for again on the next
                    // call, so a late-available value is still picked up.
                    if (TextUtils.isEmpty(owidRaw)) {
                        owidRaw = callback.isActive();
                    }
                    // Encryption runs only while the encrypted value is still empty; a result of
                    // "" leaves it empty, so the next call retries.
                    if (!TextUtils.isEmpty(owidRaw) && TextUtils.isEmpty(owid)) {
                        owid = Checks.encrypt(owidRaw, context, "publicKey", 16, "");
                    }
                    if (!TextUtils.isEmpty(owid)) {
                        ua.append(" OWID/").append(owid);
                    }
                    if (TextUtils.isEmpty(owoaRaw)) {
                        owoaRaw = callback.getContext();
                    }
                    if (!TextUtils.isEmpty(owoaRaw) && TextUtils.isEmpty(owoa)) {
                        owoa = Checks.encrypt(owoaRaw, context, "publicKey", 16, "");
                    }
                    if (!TextUtils.isEmpty(owoa)) {
                        ua.append(" OWOA/").append(owoa);
                    }
                }
                ua.append(";").append(buildSystemInfo(context));
                // Newlines are stripped because a header value must stay on one line.
                replace = ua.toString().replace("\n", "");
            }
        }
        return replace;
    }

    private static String buildBaseAgent(Context context, String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112467")) {
            return (String) ipChange.ipc$dispatch("112467", new Object[]{context, channel});
        }
        // Build fields go through stripWhitespace so their spaces do not break the space-separated
        // "Name/value" tokens; channel and the version name are inserted as given.
        if (baseUserAgent == null) {
            baseUserAgent = "Rajax/1 " + stripWhitespace(Build.MODEL) + "/" + stripWhitespace(Build.PRODUCT) + " Android/" + stripWhitespace(Build.VERSION.RELEASE) + " Display/" + stripWhitespace(Build.DISPLAY) + " Shopapp/" + NetworkUtils2.getAppVersion(context) + " Channel/" + channel + " ID/" + getAppUuid();
        }
        return baseUserAgent;
    }

    private static String buildSystemInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112461")) {
            return (String) ipChange.ipc$dispatch("112461", new Object[]{context});
        }
        if (systemInfo == null) {
            // Computed once; the hardware id comes from DeviceInfo2 for the context of the first
            // call.
            systemInfo = " KERNEL_VERSION:" + stripWhitespace(System.getProperty("os.version")) + " API_Level:" + Build.VERSION.SDK_INT + " Hardware:" + DeviceInfo2.getDeviceId(context);
        }
        return systemInfo;
    }

    private static String getAppUuid() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "112478") ? (String) ipChange.ipc$dispatch("112478", new Object[0]) : Device.getAppUUID();
    }

    /**
     * Null or empty input becomes "" and runs of whitespace become one underscore, for example
     * "Pixel 5" becomes "Pixel_5".
     */
    private static String stripWhitespace(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112480")) {
            return (String) ipChange.ipc$dispatch("112480", new Object[]{string});
        } else if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            return string.replaceAll("\\s+", "_");
        }
    }
}
