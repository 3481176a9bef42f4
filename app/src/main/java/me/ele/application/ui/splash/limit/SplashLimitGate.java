/*
 * Decides whether the splash ad is suppressed and caches the verdict in limited until
 * recheckLimited clears it. Before the cache is read, a launcher switch can force false. The
 * checks then run in a fixed order: remote config, location permission and service, slow-startup
 * history from SplashLimitManager, daily display count, and finally material availability. The
 * first check that fires records its reason through SplashLimitReporter. Both public methods are
 * synchronized on the singleton, so a recheck cannot interleave with a first evaluation.
 */
package me.ele.application.ui.splash.limit;

import android.Manifest;

import com.taobao.android.launcher.common.Switches;

import java.util.List;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.application.ui.splash.SplashCounter;
import me.ele.application.ui.splash.util.SplashDailyLogger;
import me.ele.application.ui.splash.util.SplashLimitReporter;
import me.ele.application.ui.splash.util.SplashOrangeConfig;
import me.ele.application.ui.splash.SplashPreferences;
import me.ele.application.ui.tools.LocationUtils;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.PermissionUtils2;
import me.ele.service.share2.AdInfo;

public class SplashLimitGate {

    /**
     * Cached verdict; null means not yet evaluated. The switch bypass returns without reading or
     * setting it.
     */
    private volatile Boolean limited;
    /**
     * Updated only when an evaluation reaches the daily-count step; otherwise it keeps its earlier
     * value.
     */
    public volatile int dailyCount;
    /**
     * Written only at the end of a full evaluation; cached returns and the bypass leave it
     * unchanged.
     */
    public long elapsedMillis;   //判断是否耗时

    private SplashLimitGate() {
    }

    public static SplashLimitGate getInstance() {
        return SplashLimitGate.InstanceHolder.instance;
    }

    // 检测启动广告是否被限制
    public synchronized boolean isSplashLimited() {
        if (Switches.isSwitchOn(".splash_limit_switch")) {
            AltriaXLaunchTime.v("force open splash limit return false");
            return false;
        }

        long start = System.currentTimeMillis();
        // Cached path: start is taken but unused here, so elapsedMillis is not touched.
        if (limited != null) {
            return limited;
        }

        // 情况一：配置限制
        if (SplashOrangeConfig.isLimitEnabled()) {
            SplashLimitReporter.reportLimit(null, null, "Orange Limit", null);
            limited = true;

            // 情况二：低端机
        } else if (PermissionUtils2.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && LocationUtils.isLocationEnabled(BaseApplication.get())) {
            if (SplashLimitManager.getInstance().shouldLimit()) {
                SplashLimitReporter.reportLimit(null, null, "Low Device Limit", SplashLimitManager.getInstance().getDurations());
                limited = true;

            } else {
                // Defaults to 2 when the preference is absent, so a second display today (count 2)
                // limits further ones.
                int dailyLimitCount = SplashPreferences.getInstance().getPreferences().getInt("splash_daily_count", 2);
                dailyCount = SplashCounter.getCount();
                // 当日展示次数为0时重新拉取素材
                if (dailyCount == 0) {
                    refreshMaterials();
                }
                SplashDailyLogger.log(dailyCount, dailyLimitCount);
                if (dailyCount >= dailyLimitCount) {
                    SplashLimitReporter.reportDailyLimit();
                    limited = true;

                    // 情况三：没有素材
                } else {
                    List<SpotlightAd> materials = SplashAdManager.getMaterials();
                    if (CollectionUtils.isNotEmpty(materials)) {
                        boolean hasValidAd = false;
                        boolean isCachedAd = false;
                        // Stops at the first ad that is both displayable and cached. Displayable
                        // but uncached ads only set hasValidAd, so a list made only of them yields
                        // No Cached Materials.
                        for (SpotlightAd ad : materials) {
                            if (ad == null) {
                                continue;
                            }
                            if (ad.canDisplay()) {
                                hasValidAd = true;
                                if (ad.isCached()) {
                                    isCachedAd = true;
                                    break;
                                }
                            }
                        }
                        if (hasValidAd == false) {
                            SplashLimitReporter.reportLimit(materials, null, "No Valid Materials", null);
                            limited = true;
                        } else if (isCachedAd == false) {
                            SplashLimitReporter.reportLimit(materials, null, "No Cached Materials", null);
                            limited = true;
                        } else {
                            limited = false;
                        }
                    } else {
                        SplashLimitReporter.reportLimit(null, null, "No Materials", null);
                        limited = true;
                    }
                }
            }

            // 情况四：无定位权限
        } else {
            SplashLimitReporter.reportLimit(null, null, "No Location Permission", null);
            limited = true;
        }

        elapsedMillis = System.currentTimeMillis() - start;
        SplashLimitReporter.commit();

        // Only the not-limited path issues this all-null report, and it runs after commit.
        if (!limited) {
            SplashLimitReporter.reportLimit((List<SpotlightAd>) null, (SpotlightAd) null, (String) null, (Object) null);
        }

        return limited;
    }

    // 重新检查是否限制启动广告
    public synchronized boolean recheckLimited() {
        // Clearing the cache forces the whole chain to rerun. The nested synchronized call is on
        // the same monitor, which Java locks allow to re-enter.
        limited = null;
        return isSplashLimited();
    }

    private void refreshMaterials() {
        // Passes a null AdInfo to fetchMaterials and then resets the display cache of
        // SplashContractManager.
        SplashAdManager.fetchMaterials((AdInfo) null);
        SplashContractManager.getInstance().resetDisplayCache();
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        public static SplashLimitGate instance = new SplashLimitGate();
    }

}
