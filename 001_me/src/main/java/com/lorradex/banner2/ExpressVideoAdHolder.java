/*
 * Native express ad holder whose view is a NativeExpressVideoView. When given a LogTracker, it
 * relays the view's playback events to that tracker. getVideoModel2 returns the video model, using
 * the dislike dialog's model first and the view's own model otherwise.
 */
package com.lorradex.banner2;

import android.content.Context;

import com.lorradex.ad.AdListener;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.request.AdRequest;
import com.lorradex.tracking.LogTracker;
import com.lorradex.video.VideoController;

@VersionInfo(value = {0, 1, 171, 517})
public class ExpressVideoAdHolder extends NativeExpressAdImpl {
    public ExpressVideoAdHolder(Context context, AdInfo AdInfo, AdRequest AdRequest, int groupType) {
        super(context, AdInfo, AdRequest, groupType);
    }

    @Override
    public void initExpressView(Context context, AdInfo AdInfo, AdRequest AdRequest) {
        // The video view replaces expressView before bindView, so the superclass's adData is bound
        // to the video view.
        expressView = new NativeExpressVideoView(context, AdInfo, AdRequest,"embeded_ad");
        bindView(expressView, adData);
    }

    @Override
    public void setLogTracker(LogTracker logTracker) {
        // When expressView is null, this call registers nothing and the tracker is not kept.
        if (expressView != null) {
            expressView.setVideoAdListener(new VideoController.VideoAdListener() {
                @Override
                public void onVideoStart() {
                    // Every callback checks the tracker, so a null tracker is accepted and the
                    // events are dropped.
                    if (logTracker != null) {
                        logTracker.trackStart();
                    }
                }

                @Override
                public void onVideoCounts(int playCounts, int duration) {
                    if (logTracker != null) {
                        logTracker.trackCounts(playCounts, duration);
                    }
                }
            });

            // Stop, resume, pause, duration and close come through the interaction listener, while
            // start and play counts come through the ad listener above.
            expressView.setVideoAdInteractionListener(new VideoController.VideoInteractionListener() {
                @Override
                public void onVideoStop() {
                    if (logTracker != null) {
                        logTracker.trackStop();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (logTracker != null) {
                        logTracker.trackResume();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (logTracker != null) {
                        logTracker.trackPause();
                    }
                }

                @Override
                public void onVideoDuration(long remained, long playCounts) {
                    if (logTracker != null) {
                        logTracker.trackDuration(remained, playCounts);
                    }
                }

                @Override
                public void onVideoClose() {
                    if (logTracker != null) {
                        logTracker.trackClose();
                    }
                }
            });
        }
    }

    @Override
    public AdListener getVideoModel2() {
        // The dislike dialog's model is used when that dialog is still reachable through its weak
        // reference.
        if (dislikeDialogRef != null && dislikeDialogRef.get() != null) {
            return dislikeDialogRef.get().getVideoModel();
        } else {
            // The model is prepared on the video view before it is read; any other view type
            // yields null.
            if (expressView instanceof NativeExpressVideoView) {
                ((NativeExpressVideoView) expressView).prepareVideoModel();
                return ((NativeExpressVideoView) expressView).getVideoModel();
            }
            return null;
        }
    }
}
