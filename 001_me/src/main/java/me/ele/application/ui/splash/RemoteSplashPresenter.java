/*
 * Shows a splash ad that the loader supplies through a callback, and records in launch data
 * whether an ad was shown. requestAd uses tryShowSplash when SplashSwitcher.isContractV2 is true
 * and showFirstSplash otherwise. Both callbacks send a ready ad to showAd and handle an empty
 * result by dismissing, calling requestSplash and recording false. showAd stores the ad as
 * current, wires a click action when it has a URL and calls displayAd. displayAd records the
 * showing, renders video or image and then records true. startCountdown drives the skip text and
 * dismisses when time runs out, and onSplashFinished reports the end reason and finishes the
 * activity. setView has to come first.
 */
package me.ele.application.ui.splash;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.publish.LaunchDataRecord;
import me.ele.application.biz.model.SplashAd;
import me.ele.application.ui.splash.limit.SplashLimitManager;
import me.ele.application.ui.splash.util.SplashAdTracker;
import me.ele.application.ui.splash.util.SplashReporter;
import me.ele.application.ui.splash.util.SplashStatistics;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.TickCountdown;
import me.ele.base.utils.ViewUtils5;
import me.ele.service.share.AdInfo;

public class RemoteSplashPresenter implements SplashContract.SplashPresenter {

    /**
     * Each method first passes its own string key to AndroidInstantRuntime.support. When that
     * returns true, the arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Looked up once from BaseApplication in the constructor. It supplies the ad here and is used
     * again to prepare and save the shown ad and to call requestSplash.
     */
    protected SplashAdLoader adLoader;
    private SplashContract.SplashView2 view;
    /**
     * Holds the running countdown so cancelTimer can stop it; it is null before startCountdown and
     * after a cancel.
     */
    private TickCountdown timer;

    public RemoteSplashPresenter() {
        this.adLoader = BaseApplication.getInstance(SplashAdLoader.class);
    }

    @Override
    public void setView(SplashContract.SplashView2 view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35792")) {
            ipChange.ipc$dispatch("35792", new Object[]{this, view});
        } else {
            this.view = view;
        }
    }

    @Override
    public void requestAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35850")) {
            ipChange.ipc$dispatch("35850", new Object[]{this});
        } else if (SplashSwitcher.isContractV2()) {
            this.adLoader.tryShowSplash(new AdRequestCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onReady(SplashAd splashAd) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35875")) {
                        ipChange.ipc$dispatch("35875", new Object[]{this, splashAd});
                    } else {
                        RemoteSplashPresenter.this.showAd(splashAd);
                    }
                }

                @Override
                public void onEmpty() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35878")) {
                        ipChange.ipc$dispatch("35878", new Object[]{this});
                        return;
                    }
                    // With nothing to show, the splash is dismissed with reason 0 first, then
                    // requestSplash is called, and then the launch record is marked "0".
                    RemoteSplashPresenter.this.view.dismiss(0);
                    RemoteSplashPresenter.this.adLoader.requestSplash();
                    RemoteSplashPresenter.this.recordShowAdRequested(false);
                }
            });
        } else {
            this.adLoader.showFirstSplash(new AdRequestCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onReady(SplashAd splashAd) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35390")) {
                        ipChange.ipc$dispatch("35390", new Object[]{this, splashAd});
                    } else {
                        RemoteSplashPresenter.this.showAd(splashAd);
                    }
                }

                @Override
                public void onEmpty() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35397")) {
                        ipChange.ipc$dispatch("35397", new Object[]{this});
                        return;
                    }
                    // Same order as the other empty path: dismiss with reason 0, requestSplash,
                    // then record false.
                    RemoteSplashPresenter.this.view.dismiss(0);
                    RemoteSplashPresenter.this.adLoader.requestSplash();
                    RemoteSplashPresenter.this.recordShowAdRequested(false);
                }
            });
        }
    }

    /**
     * Writes "1" for true and "0" for false under splash_requested_show_ad, but only when a
     * LaunchDataRecord instance exists. The flag is logged in either case.
     */
    public void recordShowAdRequested(boolean requested) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35783")) {
            ipChange.ipc$dispatch("35783", new Object[]{this, Boolean.valueOf(requested)});
            return;
        }
        LaunchDataRecord record = LaunchDataRecord.getInstance();
        if (record != null) {
            record.put("splash_requested_show_ad", requested ? "1" : "0");
        }
        AltriaXLaunchTime.v("splash_requested_show_ad " + requested);
    }

    @Override
    public void cancelTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35857")) {
            ipChange.ipc$dispatch("35857", new Object[]{this});
            return;
        }
        TickCountdown tickCountdown = this.timer;
        if (tickCountdown != null) {
            tickCountdown.cancel();
            this.timer = null;
        }
    }

    @Override
    public SplashAd getCurrentAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35809")) {
            return (SplashAd) ipChange.ipc$dispatch("35809", new Object[]{this});
        }
        return SplashContractManager.getInstance().getCurrentAd();
    }

    protected void showAd(SplashAd splashAd) {
        int clickType;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35796")) {
            ipChange.ipc$dispatch("35796", new Object[]{this, splashAd});
        } else if (splashAd != null) {
            SplashContractManager.getInstance().setCurrentAd(splashAd);
            HashMap<String, Object> params = SplashAdTracker.buildTrackParams(splashAd);
            String url = splashAd.getUrl();
            ClickAction clickAction = null;
            // A null or empty URL leaves clickAction null and clickType 0. Otherwise a click opens
            // the URL and is tracked with clickType 1, the same value reported as shown.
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
        }
    }

    private void loadAdImage(String url, HashMap<String, Object> params, int clickType, SplashAd splashAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35822")) {
            ipChange.ipc$dispatch("35822", new Object[]{this, url, params, Integer.valueOf(clickType), splashAd});
            return;
        }
        // Opens the URL from the activity that holds the content view, dismisses with reason 3,
        // then tracks the click with the params built at show time.
        SchemeDispatcher.dispatch(ViewUtils5.getActivity(this.view.getSplashContentView()), url);
        this.view.dismiss(3);
        SplashAdTracker.trackSplashClick(this.view.getSplashContentView(), params, clickType, splashAd);
    }

    private void markAdShown(SplashAd splashAd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35830")) {
            ipChange.ipc$dispatch("35830", new Object[]{this, splashAd});
            return;
        }
        SplashReporter.recordShowTime();
        // Sets the application's show-ad value to 1 and calls markPending on SplashLimitManager
        // before the loader work.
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

    public void displayAd(SplashAd splashAd, ClickAction clickAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35836")) {
            ipChange.ipc$dispatch("35836", new Object[]{this, splashAd, clickAction});
            return;
        }
        // markAdShown runs before rendering, so its bookkeeping happens for both video and image
        // ads.
        markAdShown(splashAd);
        if (splashAd.isVideo()) {
            this.view.showVideo(splashAd, clickAction);
        } else {
            this.view.showImage(splashAd, clickAction);
        }
        // Recorded only after showVideo or showImage returns; an ad that reached rendering is
        // logged as "1", while the empty paths log "0".
        recordShowAdRequested(true);
    }

    @Override
    public void startCountdown(final AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35847")) {
            ipChange.ipc$dispatch("35847", new Object[]{this, adInfo});
            return;
        }
        // A duration of 0 falls back to 3, so getDuration 4 counts from 4 and 0 counts from 3.
        // Each tick passes the remaining count and isAd to updateSkipText, and the end dismisses
        // with reason 1.
        TickCountdown tickCountdown = new TickCountdown(adInfo.getDuration() == 0 ? 3 : adInfo.getDuration()) {

            private static transient IpChange $ipChange;

            @Override
            public void onTick(long left) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35727")) {
                    ipChange.ipc$dispatch("35727", new Object[]{this, Long.valueOf(left)});
                    return;
                }
                RemoteSplashPresenter.this.view.updateSkipText(left, adInfo.isAd());
            }

            @Override
            public void onFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35717")) {
                    ipChange.ipc$dispatch("35717", new Object[]{this});
                    return;
                }
                RemoteSplashPresenter.this.view.dismiss(1);
            }
        };
        // Stored before start so cancelTimer can reach it while it runs.
        this.timer = tickCountdown;
        tickCountdown.start();
    }

    @Override
    public void onSplashFinished(int reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35804")) {
            ipChange.ipc$dispatch("35804", new Object[]{this, Integer.valueOf(reason)});
            return;
        }
        // The reason is saved with flag false before the callback, if one is set, is notified and
        // the end is logged. The view is then finished as a SplashActivity.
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
        // Cleared on every finish, whatever the reason and whether or not a view was attached.
        SplashAdTracker.coldLaunch = false;
    }

    @Override
    public boolean hasSpotlightAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35815")) {
            return ((Boolean) ipChange.ipc$dispatch("35815", new Object[]{this})).booleanValue();
        } else if (getCurrentAd() == null || !getCurrentAd().canPlaySpotlight()) {
            return false;
        } else {
            return true;
        }
    }
}
