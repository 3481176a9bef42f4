/*
 * Acts as a pass-through screen for incoming deep-link intents: onCreate turns the intent into a
 * Uri, passes it through SchemeRouter.upgradeWindvaneScheme, reports it to the LTraffic tracker,
 * then either opens a landing page for opaque URIs or records the back-link and routes through
 * SchemeRouter, and finishes in every case. The static helpers renderBackUrl, isKeepHistory and
 * handleLTraffic do the per-Uri work for onCreate. Step durations and page start/end go to the
 * shared RealTimeReporter. The static isActive flag is true between onCreate and onDestroy.
 */
package me.ele.application.ui.Launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launcher.real.time.data.util.UptimeClock;
import me.ele.application.DeepLinker;
import me.ele.base.AppLogger;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ExternalLinkStat;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

import org.json.JSONObject;

public class SchemeRouteActivity extends FixRouteActivity {
    /**
     * Dispatcher checked at the top of every method; when it supports the method's key, the whole
     * call is handed to it and nothing below runs.
     */
    private static transient IpChange $ipChange;
    public static boolean isActive;
    /**
     * Matches Intent.CATEGORY_NOTIFICATION_PREFERENCES, the category the system adds when opening
     * an app's notification settings from the system settings screen.
     */
    public static final String CAT_NOTIFICATION = "android.intent.category.NOTIFICATION_PREFERENCES";
    private static final String TAG = "SchemeRouteActivity";
    public static final String MODULE = "SchemeRoute";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37077")) {
            change.ipc$dispatch("37077", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        AltriaXLaunchTime.v2(TAG, "onCreate");
        isActive = true;
        RealTimeReporter realTimeReporter = RealTimeReporter.getInstance();
        AltriaXTrace.beginSection("SchemeRouteActivity#onCreate");
        realTimeReporter.onPageStart();
        ExternalLinkStat.startHotSession();
        ExternalLinkStat.recordExternalLinkWithMsg("routeActivityOnCreate", "SchemeRouteActivity");
        // Null when the intent carries neither the notification category nor data; the null check
        // comes only after the upgrade step.
        Uri realUri = parserUri(getIntent());
        long upgradeStartTime = UptimeClock.uptimeMillis();
        Uri url = SchemeRouter.upgradeWindvaneScheme(realUri);
        realTimeReporter.onTimedEvent("schemeRouteWindvaneSchemeUpgrade", UptimeClock.uptimeMillis() - upgradeStartTime);
        if (url != null) {
            AppLogger.logInfo(MODULE, TAG, true, url.toString());
            AltriaXTrace.beginSection("SchemeRouteActivity#handleLTraffic");
            long startTime = UptimeClock.uptimeMillis();
            handleLTraffic(this, url);
            realTimeReporter.onTimedEvent("schemeRouteHandleLTraffic", UptimeClock.uptimeMillis() - startTime);
            AltriaXTrace.endSection();
            // Opaque URIs such as "mailto:x" have no hierarchical part, and Android's
            // Uri.getQueryParameter throws on them, so they must leave here before renderBackUrl
            // and isKeepHistory read query parameters.
            if (url.isOpaque()) {
                UTAnalytics.getInstance().getDefaultTracker().
                        send(new UTHitBuilders.UTCustomHitBuilder("eleme_route").setProperty("uri", url.toString()).build());
                SchemeRouter.openLandingPage(this, url);
                realTimeReporter.onPageEnd();
                finish();
                return;
            }
            renderBackUrl(this, url);
            AltriaXTrace.beginSection("SchemeRouteActivity#core");

            // Keep-history routes skip realTimeReporter.onPageEnd(); the two paths differ only in
            // which SchemeRouter method runs and whether the page end is reported.
            if (isKeepHistory(url)) {
                AltriaXTrace.beginSection("SchemeRouteActivity#isKeepHistory");
                AltriaXLaunchTime.v2(TAG, "SchemeRouter#routeWithoutRedirect");
                SchemeRouter.routeWithoutRedirect(this, url);
                AltriaXTrace.endSection();
            } else {
                AltriaXLaunchTime.v2(TAG, "SchemeRouter#route");
                SchemeRouter.route(this, url);
                realTimeReporter.onPageEnd();
                AltriaXTrace.endSection();
            }
        } else {
            AppLogger.logInfo(MODULE, TAG, true, "url is null");
        }
        AltriaXTrace.endSection();
        finish();
    }

    public static void renderBackUrl(Activity activity, Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37092")) {
            change.ipc$dispatch("37092", new Object[]{activity, uri});
            return;
        }

        String name = uri.getQueryParameter("name");
        String source = uri.getQueryParameter("source");
        String backurl = uri.getQueryParameter("backurl");
        String icon = uri.getQueryParameter("icon");
        // A config lookup happens only when no icon was supplied and a back URL exists; a supplied
        // icon keeps the caller's name as well.
        if (TextUtils.isEmpty(icon) && !TextUtils.isEmpty(backurl)) {
            Uri backuri = Uri.parse(backurl);
            if (backuri != null) {
                String to = backuri.getScheme();
                if (!TextUtils.isEmpty(to)) {
                    JSONObject jsonObject = DeepLinker.getInstance().getBackLinkConfig(to);
                    // The DeepLinker back-link config is tried first and the bundled local config
                    // is the fallback.
                    if (jsonObject == null) {
                        jsonObject = DeepLinker.LocalConfig.getLocalConfig(to);
                    }
                    if (jsonObject != null) {
                        // Values from the config replace any name given in the query; optString
                        // yields "" for a missing key, which the default below then covers.
                        name = jsonObject.optString("name");
                        icon = jsonObject.optString("icon");
                    }
                }
            }
        }
        // Runs after the config step, so name is never empty past this point and the name check
        // below always passes.
        if (TextUtils.isEmpty(name)) {
            name = "返回";
        }
        if (StringUtils2.isNotEmpty(source) && StringUtils2.isNotEmpty(backurl) && StringUtils2.isNotEmpty(name)) {
            DeepLinker.getInstance().start(source, name, backurl, icon);
        }
        // Both analytics events fire whenever source is set, even when no back URL exists and no
        // back-link was started.
        if (StringUtils2.isNotEmpty(source)) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("url", uri.toString());
            properties.put("name", name);
            properties.put("source", source);
            EventTracker2.trackPageEventWithMap(activity, 103311, properties);
            Map<String, String> params = new HashMap<>(4);
            params.put("spm", "a2141.7631823.externalEvokeELE.1");
            params.put("source", source);
            params.put("url", uri.toString());
            params.put("name", name);
            UTTrackerUtil.trackCustomEvent("Exposure-ExternalEvokeELE", params);
        }
    }

    public static boolean isKeepHistory(Uri url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37072")) {
            return ((Boolean) change.ipc$dispatch("37072", new Object[]{url})).booleanValue();
        }

        if (url != null) {
            String urlStr = url.toString();
            return (urlStr.startsWith("eleme://miniapp") || urlStr.startsWith("eleme://web"))
                    && TextUtils.equals("1", url.getQueryParameter("keep_history"));
        }
        return false;
    }

    private Uri parserUri(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37087")) {
            return (Uri) change.ipc$dispatch("37087", new Object[]{this, intent});
        }
        // The notification-settings category takes precedence over any data Uri and always maps to
        // the general settings page.
        Set<String> categories = intent.getCategories();
        if (categories != null && categories.contains(CAT_NOTIFICATION)) {
            return Uri.parse("eleme://general_settings");
        }
        Uri uri = intent.getData();
        return uri == null ? null : uri;
    }

    /**
     * Passes the Uri to LTrafficUtil.handleTrack with fromOutside="true" and the caller's package
     * name, then logs the result as "result_true" or "result_false". onCreate ignores the returned
     * value.
     */
    public static boolean handleLTraffic(Activity activity, Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37066")) {
            return ((Boolean) change.ipc$dispatch("37066", new Object[]{activity, uri})).booleanValue();
        }
        java.util.Map<String, String> context = new java.util.HashMap<>();
        context.put("fromOutside", "true");
        context.put("packageName", LTrafficUtil.extractPackageName(activity));
        boolean result = LTrafficUtil.handleTrack(uri, context);
        ExternalLinkStat.recordExternalLinkWithMsg("handleTraffic", "result_" + result);
        return result;
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37082")) {
            change.ipc$dispatch("37082", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Cleared after super.onDestroy(), so isActive stays true until the activity is actually
        // destroyed, not when finish() is called.
        isActive = false;
    }
}
