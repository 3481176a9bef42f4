/*
 * Builds the user-agent string for gateway requests from device build properties, app version,
 * channel and app UUID, followed by a kernel, API level and hardware suffix. The base part and the
 * suffix are each computed once and kept in static fields, so the context and channel passed on
 * the first call fix them for the rest of the process. getUserAgent caches the whole combined
 * string, while buildUserAgent rebuilds it per request and inserts header pairs and two encrypted
 * tokens between the base and the suffix. Both public methods are synchronized on the class, and
 * that lock also covers the lazily filled statics they touch.
 */
package me.ele.android.network.gateway.error;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.gateway.RequestInfo;
import me.ele.android.network.util.StringUtils2;
import me.ele.foundation.Device;

public class UserAgentBuilder {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id, the method hands
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Null until buildBaseAgent first runs; after that it is reused even if a later call passes a
     * different channel.
     */
    private static String baseAgentCache;
    private static String kernelInfoCache;
    /**
     * Encrypted form of owidSource, computed once and then appended to every request-specific
     * agent.
     */
    private static String owid;
    /**
     * Taken from the first request whose method is non-blank; later requests never replace it.
     */
    private static String owidSource;
    private static String owoa;
    /**
     * Taken from the first request whose URL is non-blank and encrypted once into owoa.
     */
    private static String owoaSource;
    /**
     * Full agent without request parts, filled by getUserAgent only.
     */
    private static String userAgentCache;

    private UserAgentBuilder() {
    }

    public static synchronized String getUserAgent(Context context, String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122277")) {
            return (String) ipChange.ipc$dispatch("122277", new Object[]{context, channel});
        }
        if (userAgentCache == null) {
            // Channel, app version, UUID and fingerprint are not whitespace-normalised, so newline
            // characters are stripped here to keep the header value on one line.
            userAgentCache = (buildBaseAgent(context, channel) + ";" + getKernelInfo(context)).replace("\n", "");
        }
        return userAgentCache;
    }

    public static synchronized String buildUserAgent(Context context, String channel, RequestInfo requestInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122292")) {
            return (String) ipChange.ipc$dispatch("122292", new Object[]{context, channel, requestInfo});
        }
        StringBuilder sb = new StringBuilder(buildBaseAgent(context, channel));
        // With a null requestInfo the result is just base + ";" + kernel info, the same shape
        // getUserAgent caches.
        if (requestInfo != null) {
            if (requestInfo.getHeaders() != null && requestInfo.getHeaders().size() > 0) {
                for (String key : requestInfo.getHeaders().keySet()) {
                    // Only pairs with non-blank key and value are added, each as " key/value" in
                    // the map's iteration order; for example {"lat":"31"} adds " lat/31".
                    if (StringUtils2.isNotBlank(key) && StringUtils2.isNotBlank((String) requestInfo.getHeaders().get(key))) {
                        sb.append(" ");
                        sb.append(key);
                        sb.append("/");
                        sb.append((String) requestInfo.getHeaders().get(key));
                    }
                }
            }
            if (StringUtils2.isBlank(owidSource)) {
                owidSource = requestInfo.getMethod();
            }
            // Encryption runs only while owid is still blank, so a blank result is retried on the
            // next call instead of being cached.
            if (StringUtils2.isNotBlank(owidSource) && StringUtils2.isBlank(owid)) {
                owid = SecureCodec.encrypt(owidSource, context, "publicKey", 16, "");
            }
            if (StringUtils2.isNotBlank(owid)) {
                sb.append(" OWID/");
                sb.append(owid);
            }
            if (StringUtils2.isBlank(owoaSource)) {
                owoaSource = requestInfo.getUrl();
            }
            if (StringUtils2.isNotBlank(owoaSource) && StringUtils2.isBlank(owoa)) {
                owoa = SecureCodec.encrypt(owoaSource, context, "publicKey", 16, "");
            }
            if (StringUtils2.isNotBlank(owoa)) {
                sb.append(" OWOA/");
                sb.append(owoa);
            }
        }
        // The kernel suffix starts with a space, so the tail reads "; KERNEL_VERSION:...".
        sb.append(";");
        sb.append(getKernelInfo(context));
        return sb.toString().replace("\n", "");
    }

    private static String buildBaseAgent(Context context, String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122270")) {
            return (String) ipChange.ipc$dispatch("122270", new Object[]{context, channel});
        }
        if (baseAgentCache == null) {
            // Build values pass through replaceWhitespace, so a model "Pixel 7" appears as
            // "Pixel_7"; channel, app version and UUID are inserted as given.
            baseAgentCache = "Rajax/1" + " " + replaceWhitespace(Build.MODEL) + "/" + replaceWhitespace(Build.PRODUCT) + " Android/" + replaceWhitespace(Build.VERSION.RELEASE) + " Display/" + replaceWhitespace(Build.DISPLAY) + " Eleme/" + CommonUtils2.getAppVersion(context) + " Channel/" + channel + " ID/" + getDeviceUuid();
        }
        return baseAgentCache;
    }

    private static String getKernelInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122262")) {
            return (String) ipChange.ipc$dispatch("122262", new Object[]{context});
        }
        if (kernelInfoCache == null) {
            // os.version is whitespace-normalised, while the SDK level is an int and the
            // fingerprint is inserted as returned.
            kernelInfoCache = " KERNEL_VERSION:" + replaceWhitespace(System.getProperty("os.version")) + " API_Level:" + Build.VERSION.SDK_INT + " Hardware:" + DeviceInfo2.getDeviceFingerprint(context);
        }
        return kernelInfoCache;
    }

    private static String getDeviceUuid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122301")) {
            return (String) ipChange.ipc$dispatch("122301", new Object[0]);
        }
        return Device.getAppUUID();
    }

    private static String replaceWhitespace(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122306")) {
            return (String) ipChange.ipc$dispatch("122306", new Object[]{str});
        }
        // Input rejected by StringUtils2.isBlank becomes an empty string, so a missing property
        // leaves an empty segment such as "Display/".
        if (StringUtils2.isBlank(str)) {
            return "";
        }
        // Each run of whitespace collapses to one underscore: "a  b\tc" becomes "a_b_c".
        return str.replaceAll("\\s+", "_");
    }
}
