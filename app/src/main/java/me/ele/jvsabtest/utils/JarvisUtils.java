/*
 * Holds three groups of static helpers. The first compares and combines the query parameters of an
 * origin URL and a bucket URL through android.net.Uri. The second commits MonitorReporter counters
 * and success/failure alarms under the "JarvisModule" tag. The third reads string fields from
 * Experiment and JVSABTestResult models and returns null where any link is missing. mergeUrls
 * reads JarvisSwitchConfig.newUrlMergeRule on each call, so its output changes with that switch.
 * The helpers keep no state between calls.
 */
package me.ele.jvsabtest.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Set;

import me.ele.jvsabtest.model.BucketVariance;
import me.ele.jvsabtest.model.Experiment;
import me.ele.jvsabtest.model.ExperimentVariance;
import me.ele.jvsabtest.model.JVSABTestResult;
import me.ele.jvsabtest.model.ResultExt;
import me.ele.jvsabtest.request.JarvisSwitchConfig;
import me.ele.log.MonitorReporter;

public class JarvisUtils {
    private static transient IpChange $ipChange;

    /**
     * Treats url2 as the pattern: url1 matches when scheme, authority and path are equal and every
     * query parameter named in url2 agrees. Parameters found only in url1 are ignored, and a null
     * or empty input on either side gives false.
     */
    public static boolean isMatchingUrl(String url1, String url2) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148660")) {
            return ((Boolean) $ipChange.ipc$dispatch("148660", new Object[]{url1, url2})).booleanValue();
        }
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return false;
        }
        Uri uri1 = Uri.parse(url1);
        Uri uri2 = Uri.parse(url2);
        // TextUtils.equals counts two nulls as equal, so two URLs that both lack a scheme still
        // pass this step; authority and path follow the same rule.
        if (!TextUtils.equals(uri1.getScheme(), uri2.getScheme())) {
            return false;
        }
        if (!TextUtils.equals(uri1.getAuthority(), uri2.getAuthority())) {
            return false;
        }
        if (!TextUtils.equals(uri1.getPath(), uri2.getPath())) {
            return false;
        }
        Set<String> queryParameterNames2 = uri2.getQueryParameterNames();
        if (queryParameterNames2 != null) {
            for (String paramName : queryParameterNames2) {
                String param1 = uri1.getQueryParameter(paramName);
                String param2 = uri2.getQueryParameter(paramName);
                if (TextUtils.isEmpty(param2)) {
                    if (param1 == null) {
                        return false;
                    }
                } else if (!TextUtils.equals(param2, param1)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static final String VERSION_KEY = "version";
    private static final String TAG = "JarvisModule";

    /**
     * With newUrlMergeRule off, bucketUrl is returned unchanged and originUrl is ignored. With it
     * on, the result has the bucket's scheme, authority and path and the union of both query name
     * sets. A name present in the bucket keeps the bucket's value, and the origin supplies values
     * for the names the bucket lacks.
     */
    public static String mergeUrls(String originUrl, String bucketUrl) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148646")) {
            return (String) $ipChange.ipc$dispatch("148646", new Object[]{originUrl, bucketUrl});
        }
        if (!JarvisSwitchConfig.newUrlMergeRule) {
            return bucketUrl;
        }
        Uri originUri = Uri.parse(originUrl);
        Uri bucketUri = Uri.parse(bucketUrl);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(bucketUri.getScheme()).authority(bucketUri.getAuthority()).path(bucketUri.getPath());
        Set<String> originQueryParameterNames = originUri.getQueryParameterNames();
        Set<String> bucketQueryParameterNames = bucketUri.getQueryParameterNames();
        Set<String> mergedParamNames = new HashSet<>();
        mergedParamNames.addAll(bucketQueryParameterNames);
        mergedParamNames.addAll(originQueryParameterNames);
        for (String paramName : mergedParamNames) {
            if (bucketQueryParameterNames.contains(paramName)) {
                builder.appendQueryParameter(paramName, bucketUri.getQueryParameter(paramName));
            } else {
                builder.appendQueryParameter(paramName, originUri.getQueryParameter(paramName));
            }
        }
        return builder.toString();
    }

    /**
     * Unlike mergeUrls, starts from bucketUri.buildUpon(), which keeps the bucket's query order
     * and fragment, and appends only the origin parameters whose names the bucket lacks. Throws a
     * plain Throwable that names both inputs when either one is null or empty.
     */
    public static String appendMissingParams(String originUrl, String bucketUrl) throws Throwable {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148637")) {
            return (String) $ipChange.ipc$dispatch("148637", new Object[]{originUrl, bucketUrl});
        } else if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(bucketUrl)) {
            throw new Throwable("OriginUrl or BucketUrl is Empty, originUrl = " + originUrl + ", bucketUrl = " + bucketUrl);
        } else {
            Uri originUri = Uri.parse(originUrl);
            Uri bucketUri = Uri.parse(bucketUrl);
            Set<String> originQueryParameterNames = originUri.getQueryParameterNames();
            Set<String> bucketQueryParameterNames = bucketUri.getQueryParameterNames();
            Uri.Builder builder = bucketUri.buildUpon();
            if (originQueryParameterNames != null) {
                for (String originKey : originQueryParameterNames) {
                    if (bucketQueryParameterNames == null || !bucketQueryParameterNames.contains(originKey)) {
                        builder.appendQueryParameter(originKey, originUri.getQueryParameter(originKey));
                    }
                }
            }
            return builder.toString();
        }
    }

    /**
     * Joins names with & in the set's iteration order, skipping null and empty names: {a, "", b}
     * gives a&b, an empty set gives an empty string, and a null set gives null.
     */
    public static String joinParams(Set<String> queryParameterNames) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148642")) {
            return (String) $ipChange.ipc$dispatch("148642", new Object[]{queryParameterNames});
        }
        String result = null;
        if (queryParameterNames != null) {
            boolean first = true;
            StringBuilder builder = new StringBuilder();
            for (String paramName : queryParameterNames) {
                if (!TextUtils.isEmpty(paramName)) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append("&");
                    }
                    builder.append(paramName);
                }
            }
            result = builder.toString();
        }
        return result;
    }

    private static final String CONFIG_KEY = "config";

    /**
     * Each counter helper adds 1.0 to a MonitorReporter counter under the JarvisModule tag; here
     * the caller's type is the point and info is the argument.
     */
    public static void logCounter(String type, String info) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148678")) {
            $ipChange.ipc$dispatch("148678", new Object[]{type, info});
        } else {
            MonitorReporter.commitCounter(TAG, type, 1.0d, info, null);
        }
    }

    public static void logVersion(String version) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148760")) {
            $ipChange.ipc$dispatch("148760", new Object[]{version});
        } else {
            MonitorReporter.commitCounter(TAG, "version", 1.0d, version, null);
        }
    }

    private static final String HIT_BUCKET_KEY = "hitBucket";

    /**
     * The argument joins type and info with an underscore, e.g. type client and info b2 give
     * client_b2; logHitRoute builds its argument the same way.
     */
    public static void logHitBucket(String type, String info) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148722")) {
            $ipChange.ipc$dispatch("148722", new Object[]{type, info});
        } else {
            MonitorReporter.commitCounter(TAG, "hitBucket", 1.0d, type + "_" + info, null);
        }
    }

    private static final String SWITCH_KEY = "switch";
    private static final String FLAG_FALSE = "0";
    private static final String FLAG_TRUE = "1";

    public static void logSwitch(boolean open) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148715")) {
            $ipChange.ipc$dispatch("148715", new Object[]{Boolean.valueOf(open)});
        } else {
            MonitorReporter.commitCounter(TAG, "switch", 1.0d, open ? FLAG_FALSE : FLAG_TRUE, null);
        }
    }

    private static final String HIT_ROUTE_KEY = "hitRoute";

    public static void logHitRoute(String type, String targetUrl) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148734")) {
            $ipChange.ipc$dispatch("148734", new Object[]{type, targetUrl});
        } else {
            MonitorReporter.commitCounter(TAG, "hitRoute", 1.0d, type + "_" + targetUrl, null);
        }
    }

    private static final String ROUTE_CONVERT_KEY = "routeConvert";

    /**
     * The plain form commits a success alarm and the WithExtra form commits a failure alarm with
     * the caller's error code and message. Both use the routeConvert point, with type_targetUrl as
     * the argument.
     */
    public static void logRouteConvert(String type, String targetUrl) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148753")) {
            $ipChange.ipc$dispatch("148753", new Object[]{type, targetUrl});
        } else {
            MonitorReporter.commitAlarmSuccess(TAG, "routeConvert", type + "_" + targetUrl, null);
        }
    }

    public static void logRouteConvertWithExtra(String type, String targetUrl, String errorCode, String errorMessage) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148745")) {
            $ipChange.ipc$dispatch("148745", new Object[]{type, targetUrl, errorCode, errorMessage});
        } else {
            MonitorReporter.commitAlarmFail(TAG, "routeConvert", errorCode, errorMessage, type + "_" + targetUrl, null);
        }
    }

    private static final String HIT_KEY = "hit";

    /**
     * The same success/failure pairing on the hit point, with info as the argument and code and
     * extra as the failure details.
     */
    public static void logHit(String info) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148740")) {
            $ipChange.ipc$dispatch("148740", new Object[]{info});
        } else {
            MonitorReporter.commitAlarmSuccess(TAG, "hit", info, null);
        }
    }

    public static void logHitWithExtra(String info, String code, String extra) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148729")) {
            $ipChange.ipc$dispatch("148729", new Object[]{info, code, extra});
        } else {
            MonitorReporter.commitAlarmFail(TAG, "hit", code, extra, info, null);
        }
    }

    /**
     * The same pairing on the config point.
     */
    public static void logConfig(String info) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148706")) {
            $ipChange.ipc$dispatch("148706", new Object[]{info});
        } else {
            MonitorReporter.commitAlarmSuccess(TAG, "config", info, null);
        }
    }

    public static void logConfigWithExtra(String info, String code, String extra) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148700")) {
            $ipChange.ipc$dispatch("148700", new Object[]{info, code, extra});
        } else {
            MonitorReporter.commitAlarmFail(TAG, "config", code, extra, info, null);
        }
    }

    /**
     * Success alarm on a point chosen by the caller through type.
     */
    public static void logCustom(String type, String info) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148692")) {
            $ipChange.ipc$dispatch("148692", new Object[]{type, info});
        } else {
            MonitorReporter.commitAlarmSuccess(TAG, type, info, null);
        }
    }

    /**
     * Failure alarm on the point named by type, always passing the fixed string "1" ahead of code
     * and info.
     */
    public static void logCustomWithTag(String type, String code, String info) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148686")) {
            $ipChange.ipc$dispatch("148686", new Object[]{type, code, info});
        } else {
            MonitorReporter.commitAlarmFail(TAG, type, FLAG_TRUE, code, info, null);
        }
    }

    /**
     * True only when the experiment variance holds JARVIS_TYPE exactly equal to "1"; a null
     * experiment or variance, a missing key or any other value gives false.
     */
    public static boolean isJarvisTypeEnabled(Experiment experiment) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148667")) {
            return ((Boolean) $ipChange.ipc$dispatch("148667", new Object[]{experiment})).booleanValue();
        }
        boolean isJarvisExperiment = false;
        if (experiment != null) {
            ExperimentVariance experimentVariance = experiment.getExperimentVariance();
            if (experimentVariance != null) {
                isJarvisExperiment = TextUtils.equals(FLAG_TRUE, experimentVariance.getString(TYPE_KEY));
            }
        }
        return isJarvisExperiment;
    }

    private static final String TYPE_KEY = "JARVIS_TYPE";
    private static final String BASE_URL_SCHEME_KEY = "JARVIS_BASE_URL_SCHEME";
    private static final String BUCKET_URL_SCHEME_KEY = "JARVIS_BUCKET_URL_SCHEME";

    /**
     * Reads JARVIS_BASE_URL_SCHEME from the experiment-level variance, returning null when the
     * experiment or its variance is null.
     */
    public static String getBaseUrlScheme(Experiment experiment) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148619")) {
            return (String) $ipChange.ipc$dispatch("148619", new Object[]{experiment});
        }
        String baseUrlScheme = null;
        if (experiment != null) {
            ExperimentVariance experimentVariance = experiment.getExperimentVariance();
            if (experimentVariance != null) {
                baseUrlScheme = experimentVariance.getString(BASE_URL_SCHEME_KEY);
            }
        }
        return baseUrlScheme;
    }

    /**
     * Unlike the base scheme, reads from the bucket variance under JARVIS_BUCKET_URL_SCHEME; a
     * null experiment or bucket variance gives null.
     */
    public static String getBucketUrlScheme(Experiment experiment) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148629")) {
            return (String) $ipChange.ipc$dispatch("148629", new Object[]{experiment});
        }
        String bucketUrlScheme = null;
        if (experiment != null) {
            BucketVariance bucketVariance = experiment.getBucketVariance();
            if (bucketVariance != null) {
                bucketUrlScheme = bucketVariance.getString(BUCKET_URL_SCHEME_KEY);
            }
        }
        return bucketUrlScheme;
    }

    private static final String SNAPSHOOT_VERSION_KEY = "JARVIS_SNAPSHOOT_VERSION";

    /**
     * Reads JARVIS_SNAPSHOOT_VERSION from the result's ext, returning null when the result or its
     * ext is null.
     */
    public static String getSnapshotVersion(JVSABTestResult jvsabTestResult) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148649")) {
            return (String) $ipChange.ipc$dispatch("148649", new Object[]{jvsabTestResult});
        }
        String jarvisSnapshootVersion = null;
        if (jvsabTestResult != null) {
            ResultExt resultExt = jvsabTestResult.getExt();
            if (resultExt != null) {
                jarvisSnapshootVersion = resultExt.getString(SNAPSHOOT_VERSION_KEY);
            }
        }
        return jarvisSnapshootVersion;
    }
}
