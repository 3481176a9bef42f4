/*
 * Declares the contracts between the splash screen and the code that drives it. SplashView2
 * renders and closes the screen, Presenter chooses and times the ad, and SplashAd and SplashModel
 * describe ad data and its source.
 */
package me.ele.application.ui.splash;

import android.net.Uri;
import android.view.View;

import me.ele.application.biz.model.SpotlightAd;
import me.ele.service.share2.AdInfo;

public interface SplashContract {

    interface SplashView2 {
        View getSplashContentView();

        void showImage(SpotlightAd ad, ShakeCallback shakeCallback);

        void showVideo(SpotlightAd ad, ShakeCallback shakeCallback);

        void updateSkipText(long time, boolean showCountdown);

        /**
         * The presenters pass 0 when no ad is shown or the material failed, 1 when the countdown
         * ends and 3 after a click.
         */
        void dismiss(int reason);

        void interactiveScene(SpotlightAd ad, ShakeCallback shakeCallback);

    }

    /**
     * attachView must come before show, startCountdown or finish2, since the implementations use
     * the view they were given.
     */
    interface Presenter {
        void attachView(SplashView2 view);

        void show();

        void startCountdown(AdInfo adInfo);

        /**
         * skipClick is a reason code that is forwarded to the contract manager and to the contract
         * callback.
         */
        void finish2(int skipClick);

        void cancelCountdown();

        SpotlightAd getAd();

        boolean hasSpotlight();
    }

    /**
     * Called once the home page is open, to fetch the splash ads of the next launch.
     */
    interface NavigatorCallback {
        void requestSplash();
    }

    interface SplashAd {
        boolean isInteractive();

        boolean isSkippable();

        int getDurationSeconds();

        long getDurationMillis();

        Uri getTargetUri();

        int getSceneType();

        String getButtonText();

        String getTitle();

        String getDescription();

        AdInfo.GradientBackground getSpotlightInfo();

        void markShown();

    }

    /** Fetches, keeps and hands out the splash material of a launch. */
    interface SplashModel {
        void clear();

        void preload();

        void requestSplash(boolean requestNetwork, int splashCount, SplashListener callback);

        void setSplashAd(AdInfo item);

        String getTitle();

        Uri getVideoUri();

        String getImageUrl();

        AdInfo.GradientBackground getFooterStyle();

        String getButtonImage();

        boolean isAd();

        long getDuration();

        int getAdType();

        boolean isSkippable();
    }
}
