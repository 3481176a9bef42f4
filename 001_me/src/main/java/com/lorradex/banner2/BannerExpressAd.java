/*
 * Builds a banner express ad whose container is a video view, forwards the listener given to
 * setCloseListener to that view, and resolves the video model from a still-referenced backup view
 * first, then from the container, else null.
 */
package com.lorradex.banner2;

import android.content.Context;

import com.lorradex.autotest.AdInfo;
import com.lorradex.video.AdListener;
import com.lorradex.tracking.LogTracker;
import com.lorradex.request.AdRequest;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(versions = {0, 1, 171, 754})
public class BannerExpressAd extends BannerExpressAd2 {

    public BannerExpressAd(Context context, AdInfo adInfo, AdRequest adRequest) {
        super(context, adInfo, adRequest);
    }


    @Override
    public void initView(Context context, AdInfo adInfo, AdRequest adRequest) {
        // With a null context no container is created here, so setCloseListener does nothing.
        if (context == null) {
            return;
        }
        expressContainer = new BannerExpressVideoView(context, adInfo, adRequest);
    }

    @Override
    public void setCloseListener(LogTracker logTracker) {
        if(expressContainer!=null){
            expressContainer.setVideoAdListener(logTracker);
        }
    }

    @Override
    public AdListener getVideoModel2() {
        // Prefer the backup view's video model while it is still alive
        if (backupViewRef!=null&&backupViewRef.get() != null) {
            return backupViewRef.get().getVideoModel();
        }
        if(expressContainer!=null){
            // The cast relies on initView having stored a BannerExpressVideoView in
            // expressContainer.
            return ((BannerExpressVideoView) expressContainer).getVideoModel();
        }
        return null;
    }

}
