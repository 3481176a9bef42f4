/*
 * Decides whether the splash screen should be suppressed, and reports the reason through
 * SplashTracker. shouldLimit runs its checks in a fixed order: a launcher switch that forces "no
 * limit", a cached answer, a pre-intercept switch, location permission and location services,
 * SplashLimitManager's verdict, today's display count against a stored maximum, and finally
 * whether any cached ad can be shown. The answer is kept in cachedResult, so later calls return it
 * without running the checks again. reevaluate clears that cache and runs the chain again. Both
 * methods lock the single shared instance, so a recheck cannot interleave with a running check.
 */
package me.ele.application.ui.splash.limit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.Switches;

import java.util.Iterator;
import java.util.List;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.biz.model.SplashAd;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.application.ui.splash.SplashAdLoader;
import me.ele.application.ui.splash.util.SplashConfig;
import me.ele.application.ui.splash.util.SplashStatistics;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.application.ui.splash.util.SplashAdTracker;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.application.ui.tools.LocationSettings;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.service.share.AdInfo;

public class SplashLimitDecider {
    private static transient IpChange $ipChange;
    /**
     * Milliseconds spent by the last uncached evaluation; left untouched when the switch or the
     * cache returns early.
     */
    public long checkDuration;
    /**
     * Display count read in the last full check; it is only refreshed when the location and
     * low-device checks pass.
     */
    public volatile int dailyCount;
    /**
     * Null means no answer has been computed since startup or since the last reevaluate.
     */
    private volatile Boolean cachedResult;

    /**
     * The instance is built on the first getInstance call, when the JVM initializes this holder
     * class.
     */
    private static class InstanceHolder {
        public static SplashLimitDecider instance = new SplashLimitDecider();
    }

    public static SplashLimitDecider getInstance() {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded through
        // $ipChange and the body below is skipped; the other methods follow the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "35917")) {
            return (SplashLimitDecider) ipChange.ipc$dispatch("35917", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private SplashLimitDecider() {
    }

    public synchronized boolean shouldLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35922")) {
            return ((Boolean) ipChange.ipc$dispatch("35922", new Object[]{this})).booleanValue();
        } else if (Switches.isSwitchOn(".splash_limit_switch")) {
            AltriaXLaunchTime.v("force open splash limit return false");
            return false;
        } else {
            long begin = System.currentTimeMillis();
            if (this.cachedResult != null) {
                return this.cachedResult.booleanValue();
            } else if (SplashSwitcher.isPreintercept()) {
                SplashTracker.reportLimitResult(null, null, "Orange Limit", null);
                this.cachedResult = true;
                this.checkDuration = System.currentTimeMillis() - begin;
                SplashTracker.reportClueList();
                if (!this.cachedResult.booleanValue()) {
                    SplashTracker.reportLimitResult((List) null, (SplashAd) null, (String) null, (Object) null);
                }
                return this.cachedResult.booleanValue();
            } else {
                // Both the coarse-location permission and enabled location services are required;
                // if either is missing, the result is "No Location Permission".
                if (PermissionUtils2.hasPermission("android.permission.ACCESS_COARSE_LOCATION") && LocationSettings.isLocationEnabled(BaseApplication.get())) {
                    if (SplashLimitManager.getInstance().shouldLimit()) {
                        SplashTracker.reportLimitResult(null, null, "Low Device Limit", SplashLimitManager.getInstance().getHistory());
                        this.cachedResult = true;
                    } else {
                        // Daily maximum from prefs, default 2. With that default, a dailyCount of
                        // 0 or 1 goes on to the material check, and 2 or more limits.
                        int valid_exp_times = SplashConfig.getInstance().getPrefs().getInt("splash_daily_count", 2);
                        this.dailyCount = SplashStatistics.getSplashDisplayCount();
                        // When no display has been counted yet, the last shown ad and the played
                        // records are cleared, so materials are judged afresh.
                        if (this.dailyCount == 0) {
                            refreshMaterials();
                        }
                        SplashAdTracker.computeValidExpoTimes(this.dailyCount, valid_exp_times);
                        if (this.dailyCount >= valid_exp_times) {
                            SplashTracker.reportOverMaxExposure();
                            this.cachedResult = true;
                        } else {
                            List<SplashAd> splashAds = SplashAdLoader.loadCachedAds();
                            if (CollectionUtils2.isNotEmpty(splashAds)) {
                                boolean hasMaterial = false;
                                boolean cached = false;
                                Iterator<SplashAd> it = splashAds.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    SplashAd ad = it.next();
                                    // hasMaterial becomes true at the first displayable ad; the
                                    // scan stops at the first ad that is displayable and cached.
                                    // For example, [null, displayable but not cached, displayable
                                    // and cached] gives hasMaterial true and cached true, so the
                                    // result is "no limit".
                                    if (ad != null && ad.canDisplay()) {
                                        hasMaterial = true;
                                        if (ad.isCached()) {
                                            cached = true;
                                            break;
                                        }
                                    }
                                }
                                // A missing displayable ad is reported before a missing cached
                                // one, so each limited result carries exactly one reason.
                                if (!hasMaterial) {
                                    SplashTracker.reportLimitResult(splashAds, null, "No Valid Materials", null);
                                    this.cachedResult = true;
                                } else if (!cached) {
                                    SplashTracker.reportLimitResult(splashAds, null, "No Cached Materials", null);
                                    this.cachedResult = true;
                                } else {
                                    this.cachedResult = false;
                                }
                            } else {
                                SplashTracker.reportLimitResult(null, null, "No Materials", null);
                                this.cachedResult = true;
                            }
                        }
                    }
                } else {
                    SplashTracker.reportLimitResult(null, null, "No Location Permission", null);
                    this.cachedResult = true;
                }
                // Measured only on the full path, from the start of the call, so it includes the
                // permission and ad-loading time.
                this.checkDuration = System.currentTimeMillis() - begin;
                SplashTracker.reportClueList();
                // A result that does not limit is reported with every argument null, after the
                // clue list.
                if (!this.cachedResult.booleanValue()) {
                    SplashTracker.reportLimitResult((List) null, (SplashAd) null, (String) null, (Object) null);
                }
                return this.cachedResult.booleanValue();
            }
        }
    }

    public synchronized boolean reevaluate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35920")) {
            return ((Boolean) ipChange.ipc$dispatch("35920", new Object[]{this})).booleanValue();
        }
        // Clearing the cache forces the full chain to run. The lock is reentrant, so calling the
        // synchronized shouldLimit while holding it is fine.
        this.cachedResult = null;
        return shouldLimit();
    }

    private void refreshMaterials() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35913")) {
            ipChange.ipc$dispatch("35913", new Object[]{this});
            return;
        }
        // Passing null clears the stored last shown ad.
        SplashAdLoader.saveLastShownAd((AdInfo) null);
        SplashContractManager.getInstance().clearPlayedRecords();
    }
}
