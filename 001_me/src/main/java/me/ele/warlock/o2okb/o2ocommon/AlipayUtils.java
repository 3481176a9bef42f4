/*
 * Routes a URL to SchemeService after normalizing it. Whitespace is stripped, optional params are
 * appended, pre-location is started and tracker parameters are merged. The last page's spm id is
 * then written into the target as spmUrl, both directly and inside a nested query parameter.
 * executeUrl chooses goScheme or goUrl by prefix, and both end in mergeSpmUrl and
 * SchemeService.process. The class also holds small helpers for the client version string, a
 * bundled font, server time and a poor-device flag.
 */
package me.ele.warlock.o2okb.o2ocommon;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.monitor.track.spm.TrackerHelper;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2okb.adapter.impl.SchemeService;
import me.ele.warlock.o2okb.adapter.impl.TimeService;
import me.ele.warlock.o2okb.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class AlipayUtils {

    private static final String SPM_URL_PARAM = "spmUrl";
    private static final String QUERY_PARAM = "query";
    /**
     * A tri-state cache in which isPoorDevice reads null as false.
     */
    private static Boolean poorDeviceFlag = null;

    /**
     * Removes every run of whitespace, including inner spaces, tabs and newlines, so "a b\n c"
     * becomes "abc"; null input returns null.
     */
    public static String replaceBlank(String str) {
        String dest = null;
        if (str != null) {
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static void goScheme(String url) {
        goScheme(url, null);
    }

    public static void goScheme(String url, Map<String, String> params) {
        url = AlipayUtils.replaceBlank(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if(null != params && !params.isEmpty()){
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (url.contains("?")) {
                    url += ("&" + entry.getKey() + "=" + entry.getValue());
                } else {
                    url += ("?" + entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        LBSLocationWrap.getInstance().startPreLocate();

        String tmpUrl = TrackerHelper.instance.mergeTrackerParamToUrl(url);

        String lastSpm = TrackerHelper.instance.getLastSpmIdOfTopPage();
        // When the tracker has no spm for the top page, a fixed default id is used, so the spmUrl
        // value is never empty.
        String lastPageSPM = TextUtils.isEmpty(lastSpm) ? "a13.b42" : lastSpm;
        String finalUrl = mergeSpmUrl(tmpUrl, lastPageSPM);
        O2OLog.getInstance().debug("AlipayUtils", "goScheme finalUrl:" + finalUrl);
        SchemeService.getInstance().process(finalUrl);
    }

    public static void goUrl(String url) {
        goUrl(url, null);
    }

    public static void goUrl(String url, Map<String, String> params) {
        url = AlipayUtils.replaceBlank(url);
        // Rejects URLs shorter than two characters once whitespace is removed.
        if (TextUtils.isEmpty(url) || url.length() < 2) {
            return;
        }
        LBSLocationWrap.getInstance().startPreLocate();
        String tmpUrl = TrackerHelper.instance.mergeTrackerParamToUrl(url);
        String lastSpm = TrackerHelper.instance.getLastSpmIdOfTopPage();
        String lastPageSPM = TextUtils.isEmpty(lastSpm) ? "a13.b42" : lastSpm;
        String finalUrl = mergeSpmUrl(tmpUrl, lastPageSPM);
        O2OLog.getInstance().debug("AlipayUtils", "goUrl finalUrl:" + finalUrl);
        SchemeService.getInstance().process(finalUrl);
    }

    public static void executeUrl(String url) {
        executeUrl(url, null);
    }

    public static void executeUrl(String url, Map<String, String> params) {
        // The length check runs on the raw string, before whitespace is stripped.
        if (TextUtils.isEmpty(url) || url.length() < 2) {
            return;
        }
        String lowerCaseUrl = AlipayUtils.replaceBlank(url.toLowerCase());
        // The prefix test ignores case and whitespace; only lorrezo: and alipays: go through
        // goScheme.
        if (lowerCaseUrl.startsWith("lorrezo:") || lowerCaseUrl.startsWith("alipays:")) {
            goScheme(url, params);
        } else {
            goUrl(url, params);
        }
    }

    public static String clientVersion = "";

    public static String getClientVersion() {
        String version = "";
        if (!TextUtils.isEmpty(clientVersion)) {
            version = clientVersion;
        } else {
            Application application = BaseApplication.get();
            try {
                String v = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
                String[] vs = v.split("\\.");

                clientVersion = vs[0] + "." + vs[1] + "." + vs[2];
            } catch (Throwable e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
            version = clientVersion;
        }
        return version;
    }

    public static Typeface getFjallFont(Context context) {
        // Creates a new Typeface from assets on every call; createFromAsset throws if the font
        // file is not in assets.
        return Typeface.createFromAsset(context.getAssets(), "fonts/FjallaOneRegular.ttf");
    }

    public static final String KEY_APP_CLEAR_TOP = "appClearTop";

    /**
     * 获取服务器时间
     *
     * @return
     */
    public static long getServerTime() {
        TimeService timeService = TimeService.getInstance();
        // Falls back to the device clock when no TimeService instance is available.
        return null != timeService ? timeService.getServerTime() : System.currentTimeMillis();
    }

    /**
     * 获取精确服务器时间，在未与服务器对过时的情况下会产生很大偏差，在强场景下，请谨慎使用。
     *
     * @return
     */
    public static long getStrictServerTime() {
        TimeService timeService = TimeService.getInstance();
        // -1 means no TimeService exists, so check for it before using the result as a timestamp.
        return null != timeService ? timeService.getServerTime(true) : -1;
    }


    public static boolean isPoorDevice() {
        if (poorDeviceFlag == null) {
            return false;
        }
        return poorDeviceFlag;
    }


    /**
     * An empty url or value returns the url unchanged. Otherwise each "name=" text up to the next
     * "&" is replaced by "name=value".
     */
    private static String replaceQueryParam(String url, String queryParam, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)) {
            return url;
        }
        return url.replaceAll("(" + queryParam + "=[^&]*)", queryParam + "=" + value);
    }

    private static String mergeSpmUrl(String destUrl, String spmUrl) {
        try {
            String executeUrl = destUrl;
            if (destUrl.startsWith("eleme://miniapp?url=") || destUrl.startsWith("eleme://web?url=")) {
                executeUrl = Uri.parse(destUrl).getQueryParameter("url");
            }
            O2OLog.getInstance().debug("AlipayUtils", "mergeSpmUrl executeUrl:" + executeUrl);

            Uri uri = Uri.parse(executeUrl);
            Uri.Builder builder = uri.buildUpon();
            // spmUrl is added as a top-level parameter only when it is not already there after "?"
            // or "&".
            if (!executeUrl.contains("&spmUrl=") && !executeUrl.contains("?spmUrl=")) {
                builder.appendQueryParameter(SPM_URL_PARAM, spmUrl);
            }
            if (executeUrl.contains("&query=") || executeUrl.contains("?query=")) {
                String query = uri.getQueryParameter(QUERY_PARAM);
                // An empty nested query becomes just "spmUrl=<spm>". Otherwise spmUrl is appended
                // unless "&spmUrl=" already appears: query "k=v" with spm "s1" becomes
                // "k=v&spmUrl=s1".
                if (TextUtils.isEmpty(query)) {
                    query = "spmUrl=" + spmUrl;
                } else if (!query.contains("&spmUrl=")) {
                    query += "&spmUrl=" + spmUrl;
                }

                // The builder still carries the old query value, so after building,
                // replaceQueryParam swaps in the UTF-8 encoded new one.
                String newUri = builder.build().toString();
                String encodeQuery = UrlCoderHelper.encoderUtf8(query);
                newUri = replaceQueryParam(newUri, QUERY_PARAM, encodeQuery);
                destUrl = replaceQueryParam(destUrl, "url", UrlCoderHelper.encoderUtf8(newUri));
            } else {
                // With no query parameter present, one holding "spmUrl=<spm>" is added, and the
                // builder encodes it.
                builder.appendQueryParameter(QUERY_PARAM, "spmUrl=" + spmUrl);
                String newUri = builder.build().toString();
                destUrl = replaceQueryParam(destUrl, "url", UrlCoderHelper.encoderUtf8(newUri));
            }
        } catch (Throwable e) {
            O2OLog.getInstance().error("mergeSpmUrl StackTrace", e);
        }

        return destUrl;
    }
}
