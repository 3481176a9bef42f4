/*
 * Shows a splash ad chosen from ads that SplashContractManager already holds, without asking the
 * loader for a new one first. requestAd picks the first non-null of the special, birthday, preview
 * and current ads. handleAd checks that ad's material cache state, stores it as the current ad and
 * builds a click action when it has a URL. displayAd then records the showing and asks the view
 * for a video or an image. startCountdown drives the skip text and dismisses the splash when time
 * runs out, and onSplashFinished reports the end reason and finishes the activity. setView has to
 * run before any method that touches the view.
 */
package me.ele.application.ui.splash;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.biz.model.SplashAd;
import me.ele.application.ui.splash.limit.SplashLimitManager;
import me.ele.application.ui.splash.util.SplashAdTracker;
import me.ele.application.ui.splash.util.SplashMaterialCache;
import me.ele.application.ui.splash.util.SplashReporter;
import me.ele.application.ui.splash.util.SplashStatistics;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.TickCountdown;
import me.ele.base.utils.ViewUtils5;
import me.ele.service.share.AdInfo;

public class CachedSplashPresenter implements SplashContract.SplashPresenter {

    /**
     * Each method first passes its own string key to AndroidInstantRuntime.support. When that
     * returns true, the arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Looked up once from BaseApplication in the constructor; after an ad is shown it is used to
     * prepare and save that ad and to call requestSplash.
     */
    protected SplashAdLoader adLoader;
    private SplashContract.SplashView2 view;
    /**
     * Holds the running countdown so cancelTimer can stop it; it is null before startCountdown and
     * after a cancel.
     */
    private TickCountdown timer;

    public CachedSplashPresenter() {
        this.adLoader = BaseApplication.getInstance(SplashAdLoader.class);
    }

    @Override
    public void setView(SplashContract.SplashView2 view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35414")) {
            ipChange.ipc$dispatch("35414", new Object[]{this, view});
        } else {
            this.view = view;
        }
    }

    @Override
    public void requestAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35456")) {
            ipChange.ipc$dispatch("35456", new Object[]{this});
            return;
        }
        // Only the first non-null ad in this order is handled. For example, with no special ad and
        // a birthday ad set, the birthday ad wins even if preview and current ads exist. If all
        // four are null, handleAd(null) dismisses with reason 0.
        SplashAd specialAd = SplashContractManager.getInstance().getSpecialAd();
        SplashAd birthdayAd = SplashContractManager.getInstance().getBirthdayAd();
        SplashAd previewAd = SplashContractManager.getInstance().getPreviewAd();
        SplashAd cachedAd = SplashContractManager.getInstance().getCurrentAd();
        if (specialAd != null) {
            handleAd(specialAd);
        } else if (birthdayAd != null) {
            handleAd(birthdayAd);
        } else if (previewAd != null) {
            handleAd(previewAd);
        } else {
            handleAd(cachedAd);
        }
        // Counted after handleAd returns, on every path, including the ones that only dismissed
        // the view.
        SplashStatistics.recordSplashDisplay();
    }

    protected void handleAd(SplashAd splashAd) {
        int clickType;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "35418")) {
            boolean z = false;
            // With no ad, the splash is dismissed with reason 0 when a view is attached; with no
            // view, nothing happens.
            if (splashAd == null) {
                SplashContract.SplashView2 splashView2 = this.view;
                if (splashView2 != null) {
                    splashView2.dismiss(0);
                    return;
                }
                return;
            }
            SplashMaterialCache.CacheState cacheState = SplashMaterialCache.getInstance().getState(splashAd);
            // CHECKING, SUCCESS and any other state only log and then go on to display the ad;
            // FAILED is the only state that stops here.
            if (cacheState == SplashMaterialCache.CacheState.CHECKING) {
                AltriaXLaunchTime.v("displayAd check ad checking");
            } else if (cacheState == SplashMaterialCache.CacheState.SUCCESS) {
                AltriaXLaunchTime.v("displayAd check ad success");
            } else if (cacheState == SplashMaterialCache.CacheState.FAILED) {
                // The logged text ends in true when no view is attached and false otherwise; the
                // ad is then dropped and the view, if any, is dismissed with reason 0.
                StringBuilder sb = new StringBuilder();
                sb.append("displayAd check ad failed: ");
                if (this.view == null) {
                    z = true;
                }
                sb.append(z);
                AltriaXLaunchTime.v(sb.toString());
                SplashContract.SplashView2 splashView22 = this.view;
                if (splashView22 != null) {
                    splashView22.dismiss(0);
                    return;
                }
                return;
            } else {
                AltriaXLaunchTime.v("displayAd check ad unknown");
            }
            // Stored as current before display, so getCurrentAd and hasSpotlightAd see this ad
            // from now on.
            SplashContractManager.getInstance().setCurrentAd(splashAd);
            HashMap<String, Object> params = SplashAdTracker.buildTrackParams(splashAd);
            String url = splashAd.getUrl();
            ClickAction clickAction = null;
            // A null or empty URL leaves clickAction null and clickType 0. Otherwise a click opens
            // the URL and is tracked with clickType 1, the same value reported here as shown.
            if (TextUtils.isEmpty(url)) {
                clickType = 0;
            } else {
                clickAction = () -> loadAdImage(url, params, 1, splashAd);
                clickType = 1;
            }
            displayAd(splashAd, clickAction);
            // Needs a non-null view. reportShowMaterial gets the content view, the tracking
            // params, the result of loadCachedAds and the click type.
            View contentView = this.view.getSplashContentView();
            SplashAdLoader splashAdLoader = this.adLoader;
            SplashTracker.reportShowMaterial(contentView, params, SplashAdLoader.loadCachedAds(), clickType, splashAd);
            return;
        }
        ipChange.ipc$dispatch("35418", new Object[]{this, splashAd});
    }

    private void loadAdImage(String url, HashMap<String, Object> params, int clickType, SplashAd splashAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35437")) {
            ipChange.ipc$dispatch("35437", new Object[]{this, url, params, Integer.valueOf(clickType), splashAd});
            return;
        }
        // Opens the URL from the activity that holds the content view, dismisses with reason 3,
        // then tracks the click with the params built when the ad was shown.
        SchemeDispatcher.dispatch(ViewUtils5.getActivity(this.view.getSplashContentView()), url);
        this.view.dismiss(3);
        SplashAdTracker.trackSplashClick(this.view.getSplashContentView(), params, clickType, splashAd);
    }

    public void displayAd(SplashAd splashAd, ClickAction clickAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35449")) {
            ipChange.ipc$dispatch("35449", new Object[]{this, splashAd, clickAction});
            return;
        }
        // markAdShown runs before the view renders, so the bookkeeping happens for both video and
        // image ads.
        markAdShown(splashAd);
        if (splashAd.isVideo()) {
            this.view.showVideo(splashAd, clickAction);
        } else {
            this.view.showImage(splashAd, clickAction);
        }
    }

    private void markAdShown(SplashAd splashAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35444")) {
            ipChange.ipc$dispatch("35444", new Object[]{this, splashAd});
            return;
        }
        SplashReporter.recordShowTime();
        // Sets the application's show-ad value to 1.
        BaseApplication.get().getShowAd().set(1);
        SplashLimitManager.getInstance().markPending();
        // This ad is prepared and saved through the loader before requestSplash is called on it.
        this.adLoader.prepareAds(splashAd);
        SplashAdLoader.saveAds(splashAd);
        this.adLoader.requestSplash();
        if (splashAd.isSpotlight()) {
            SplashStatistics.recordSpotlightDisplay();
        }
        SplashStatistics.recordSplashDisplay();
        // The callback's type decides what is forwarded. A SplashResultCallback gets the card
        // unless noSceneCard is true, an AdListener gets the floor, and a null or other callback
        // gets nothing.
        SplashContractManager.ControlListener callback = SplashContractManager.getInstance().getCallback();
        if (callback instanceof SplashContractManager.SplashResultCallback) {
            if (!splashAd.noSceneCard()) {
                callback.onSceneCard(splashAd.getCard());
            }
        } else if (callback instanceof SplashContractManager.AdListener) {
            callback.onFloor(splashAd.getFloor());
        }
    }

    @Override
    public void cancelTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35460")) {
            ipChange.ipc$dispatch("35460", new Object[]{this});
            return;
        }
        // A second call finds the field null and does nothing.
        TickCountdown tickCountdown = this.timer;
        if (tickCountdown != null) {
            tickCountdown.cancel();
            this.timer = null;
        }
    }

    @Override
    public SplashAd getCurrentAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35429")) {
            return (SplashAd) ipChange.ipc$dispatch("35429", new Object[]{this});
        }
        return SplashContractManager.getInstance().getCurrentAd();
    }

    @Override
    public void startCountdown(final AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35451")) {
            ipChange.ipc$dispatch("35451", new Object[]{this, adInfo});
            return;
        }
        // A duration of 0 falls back to 3, so getDuration 5 counts from 5 and 0 counts from 3.
        // Each tick passes the remaining count and isAd to updateSkipText, and the end dismisses
        // with reason 1.
        TickCountdown tickCountdown = new TickCountdown(adInfo.getDuration() == 0 ? 3 : adInfo.getDuration()) {

            private static transient IpChange $ipChange;

            @Override
            public void onTick(long left) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35785")) {
                    ipChange.ipc$dispatch("35785", new Object[]{this, Long.valueOf(left)});
                    return;
                }
                CachedSplashPresenter.this.view.updateSkipText(left, adInfo.isAd());
            }

            @Override
            public void onFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35778")) {
                    ipChange.ipc$dispatch("35778", new Object[]{this});
                    return;
                }
                CachedSplashPresenter.this.view.dismiss(1);
            }
        };
        // Stored before start so cancelTimer can reach it while it runs.
        this.timer = tickCountdown;
        tickCountdown.start();
    }

    @Override
    public void onSplashFinished(int reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35424")) {
            ipChange.ipc$dispatch("35424", new Object[]{this, Integer.valueOf(reason)});
            return;
        }
        // The reason is saved with flag false before the callback, if one is set, is told the
        // splash ended. The view is then finished as a SplashActivity, and coldLaunch is cleared
        // on every call.
        SplashContractManager.getInstance().setState(reason, false);
        SplashContractManager.ControlListener controlListener = SplashContractManager.getInstance().getCallback();
        if (controlListener != null) {
            controlListener.notifySplashEnd(reason);
            SplashLog.logInfo("聚光灯", "通知首页开屏结束" + reason);
        }
        SplashContract.SplashView2 splashView2 = this.view;
        if (splashView2 != null) {
            ((SplashActivity) splashView2).finish();
        }
        SplashAdTracker.coldLaunch = false;
    }

    @Override
    public boolean hasSpotlightAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35433")) {
            return ((Boolean) ipChange.ipc$dispatch("35433", new Object[]{this})).booleanValue();
        } else if (getCurrentAd() == null || !getCurrentAd().canPlaySpotlight()) {
            return false;
        } else {
            return true;
        }
    }
}
