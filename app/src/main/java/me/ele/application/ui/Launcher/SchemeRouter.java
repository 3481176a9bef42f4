/*
 * Decides how an incoming deep link URI is opened: either straight to its target page through
 * SchemeDispatcher, or by restarting LauncherActivity in a fresh task with the URI attached. route
 * first stores the link's mode with GlobalTrigger and PopManager. It then picks a path from the
 * link type (web, landing, retail checkout or widget), the launch state's direct-protocol-check
 * flag, and whether SchemeRouteActivity is active. routeWithoutRedirect is a narrower variant, and
 * upgradeWindvaneScheme rewrites a URI through LaunchTaskConfig when LaunchStrategy enables it.
 * The remaining predicates classify URI strings by scheme, authority and query parameters.
 */
package me.ele.application.ui.Launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.biz.strategy.config.LaunchTaskConfig;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.state.AltriaXLaunchState;
import me.ele.android.widget.device.DeviceInfo2;
import me.ele.application.route.webintercept.WeexInterceptor;
import me.ele.base.AppLogger;
import me.ele.base.PrivacyProtocolStore;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.intent.IntentUrls;
import me.ele.pops2.PopManager;
import me.ele.router.RouteRequest;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;

public class SchemeRouter {
    public static final String TAG = "SchemeRoute";

    private static final String REDIRECT_TAG = "SchemeRedirect";
    private static final String EXTLINK_LANDING_SCHEME = "eleme://extlink/landing";
    private static final String LTRAFFIC_SCHEME = "eleme://ltraffic";

    /**
     * Web and landing links open directly unless the direct-check flag is set; in that case only
     * the Page_uninstall_save page opens directly and everything else goes home. Retail checkout
     * links always open directly. Widget links open directly only while
     * SchemeRouteActivity.isActive is true, and any other link goes to LauncherActivity.
     */
    public static void route(@NonNull Activity activity, @NonNull Uri uri) {
        // The trace section opens and closes at once, so it marks a single point in time.
        AltriaXTrace.beginSection("SchemeRouteActivity#windvaneSchemeUpgrade");
        AltriaXTrace.endSection();

        String uriStr = uri.toString();
        boolean isWindvane = isWindvaneScheme(uriStr);
        boolean isExLink = isLandingScheme(uriStr);

        String mode = IntentUrls.getModeFromUrl(uriStr);
        //存储Fast模型
        GlobalTrigger.get().setFastMode(mode);
        PopManager.getInstance().setFastModeState(mode);

        if (isWindvane || isExLink) {
            boolean directCheckProtocol = AltriaXLaunchState.getInstance().isDirectCheckProtocol();
            if (directCheckProtocol && !isUninstallSavePage(uriStr, activity.getApplicationContext())) {
                redirectToHome(activity, uri);
            } else {
                launchToTargetPage(activity, uriStr);
            }
        } else if (isRetailOrderCheckout(uriStr)) {
            launchToTargetPage(activity, uriStr);
        } else {
            if (isWidgetUri(uri)) {
                AppLogger.logInfo(TAG, REDIRECT_TAG, "redirect hw live push");
                if (SchemeRouteActivity.isActive) {
                    AppLogger.logInfo(TAG, REDIRECT_TAG, "app running to target ");
                    launchToTargetPage(activity, uriStr);
                } else {
                    AppLogger.logInfo(TAG, REDIRECT_TAG, "app not running to home first");
                    redirectToHome(activity, uri);
                }
            } else {
                redirectToHome(activity, uri);
            }
        }
    }

    public static boolean isUninstallSavePage(String uriStr, Context context) {
        try {
            if (!PrivacyProtocolStore.hasProtocolVersion(context)) {
                return false;
            }

            Uri uri = Uri.parse(uriStr);
            String page = uri.getQueryParameter("page_name");

            if (TextUtils.equals(page, "Page_uninstall_save")) {
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
        return false;
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the existing task and makes LauncherActivity its
     * new root. The original URI travels along as intent data, together with the from_alsc_exsrc
     * extra.
     */
    public static void redirectToHome(@NonNull Activity activity, @NonNull Uri uri) {

        Intent intent = new Intent(activity, LauncherActivity.class);
        intent.setData(uri);
        intent.putExtra("from_alsc_exsrc", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        AppLogger.logInfo(TAG, REDIRECT_TAG, true, "redirectToHome: " + uri);
    }

    public static void openLandingPage(@NonNull Activity activity, @NonNull Uri uri) {
        RouteRequest.newBuilder(activity, uri).open();
    }

    /**
     * Unlike route, this stores no mode and makes no exception for checkout, widget or uninstall
     * pages. Only web or landing links with the direct-check flag off open directly; everything
     * else restarts LauncherActivity.
     */
    public static void routeWithoutRedirect(@NonNull Activity activity, @NonNull Uri uri) {
        AltriaXTrace.beginSection("SchemeRouteActivity#windvaneSchemeUpgrade");
        AltriaXTrace.endSection();

        String uriStr = uri.toString();
        boolean isWindvane = isWindvaneScheme(uriStr);
        boolean isExLink = isLandingScheme(uriStr);

        if (isWindvane || isExLink) {
            boolean directCheckProtocol = AltriaXLaunchState.getInstance().isDirectCheckProtocol();
            if (!directCheckProtocol) {
                launchToTargetPage(activity, uriStr);
            } else {
                launchLauncher(activity, uri);
            }
        } else {
            launchLauncher(activity, uri);
        }
    }

    /**
     * True only when packageName equals widget and the device either runs EMUI 4 or later or
     * reports the brand HONOR, compared case-insensitively.
     */
    public static boolean isWidgetUri(Uri uri) {
        String channel = uri.getQueryParameter("packageName");
        boolean isHuwei = Build.BRAND.equalsIgnoreCase("HONOR");
        return (DeviceInfo2.isEmuiAtLeast4() && TextUtils.equals(channel, "widget"))
                || isHuwei && TextUtils.equals(channel, "widget");
    }

    /**
     * Performs the same launch as redirectToHome but writes no log entry.
     */
    private static void launchLauncher(@NonNull Activity activity, @NonNull Uri uri) {
        Intent intent = new Intent(activity, LauncherActivity.class);
        intent.setData(uri);

        intent.putExtra("from_alsc_exsrc", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Returns the input unchanged when the switch is off, the string is empty, the link is a Weex
     * scheme, or LaunchTaskConfig gives no replacement. A null input comes back as null in every
     * case.
     */
    public static Uri upgradeWindvaneScheme(@Nullable Uri uri) {
        LogUtil2.error(REDIRECT_TAG, "windvaneSchemeUpgrade: " + LaunchStrategy.enableWindvaneSchemeUpgrade);
        // 不开
        if (!LaunchStrategy.enableWindvaneSchemeUpgrade) {
            return uri;
        }
        if (uri == null) {
            return null;
        }
        String schemeStr = uri.toString();
        if (TextUtils.isEmpty(schemeStr)) {
            return uri;
        }
        // 排除Weex
        if (WeexInterceptor.isWeexScheme(schemeStr)) {
            return uri;
        }
        // 动态识别
        String newSchemeStr = LaunchTaskConfig.upgradeScheme(schemeStr);
        if (TextUtils.isEmpty(newSchemeStr)) {
            return uri;
        }
        return Uri.parse(newSchemeStr);
    }

    private static void launchToTargetPage(@NonNull Activity activity, @NonNull String uriStr) {
        AppLogger.logInfo(TAG, REDIRECT_TAG, true, "launchToTargetPage: " + uriStr);
        SchemeDispatcher.dispatchUrlWithFlag(activity, uriStr, true);
    }

    public static boolean isRetailOrderCheckout(String uriStr) {
        Uri uri = Uri.parse(uriStr);
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        return "eleme".equals(scheme) && "retail_order_checkout".equals(host);
    }

    /**
     * Any http or https URL counts whatever its host; for the eleme scheme the authority must be
     * exactly web, windvane or windvane2.
     */
    public static boolean isWindvaneScheme(@NonNull String uriStr) {
        Uri uri = Uri.parse(uriStr);
        String scheme = uri.getScheme();
        String host = uri.getAuthority();
        boolean windvane = "eleme".equals(scheme) && ("web".equals(host) ||
                "windvane".equals(host) || "windvane2".equals(host));
        boolean http = "http".equals(scheme) || "https".equals(scheme);
        return windvane || http;
    }

    public static boolean isLandingScheme(@NonNull String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        if (uriStr.startsWith(EXTLINK_LANDING_SCHEME)) {
            return true;
        }
        try {
            if (uriStr.startsWith("http") || uriStr.startsWith(LTRAFFIC_SCHEME)) {
                String realUri = Uri.parse(uriStr).getQueryParameter("url");
                if (TextUtils.isEmpty(realUri)) {
                    return false;
                }
                if (realUri.startsWith(EXTLINK_LANDING_SCHEME)) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }
}
