/*
 * Runs the video-player page of an ad activity: showing it reports "video_player", hiding it stops
 * playback, and resuming it stops the video. A click or detach picks how playback goes on. An
 * empty reward controller leads to either direct play or an end-card task that ends the video and
 * then hides the card. Any other controller gets an end-card task that falls back to direct play.
 */
package com.lorradex.adpage;

import android.view.View;

import com.lorradex.ad.EndCardController;
import com.lorradex.ad.ActionCallback;
import com.lorradex.autotest.AdInfo;
import com.lorradex.chain2.AdShowCallback;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.reward.RewardVideoController;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 778, 67})
public class VideoPlayerPage extends AdPage {

    // PLAY_AUTO is the argument handed to getPlayType and also the type chosen for card type 7
    // when stopped or skipping.
    private static final int PLAY_AUTO = 2;
    private static final int PLAY_READY = 1;

    public VideoPlayerPage(TTBaseVideoActivity runnable, AdInfo adInfo, EndCardController endCardController, ActionCallback closeCall, boolean flag) {
        super(runnable, adInfo, endCardController, closeCall, flag);
    }

    @Override
    public void onShow(final View view) {
        super.onShow(view);
        runnable.notifyCardType("video_player");
    }

    @Override
    public void onHide(View view) {
        super.onHide(view);
        // Only a RewardVideoController gets the card-hide notice, while onStop runs for every
        // controller.
        if (runnable.getRewardController() instanceof RewardVideoController) {
            runnable.onCardHide();
        }
        runnable.onStop();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (checkHandled()) {
            return;
        }
        runnable.getPanel().stop();
        if (runnable.getRewardController().isEmpty()) {
            playWithDelay();
        } else {
            playDirect();
        }
    }

    private void playWithDelay() {
        AdShowCallback end = new AdShowCallback() {
            @Override
            public void execute() {
                runnable.onEnd();
                // Hiding is posted to the ad overlay 100 ms later, so onEnd always runs first and
                // the hide comes on a later pass of the overlay's message queue.
                runnable.getAdOverlay().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runnable.hideEndCard();
                    }
                }, 100);
            }
        };
        int type = runnable.getPlayType(PLAY_AUTO);
        // card type 7 takes its play type from the controller's state instead
        if (endCardController.getCardType() == 7) {
            // Example: a playing controller while not skipping gives PLAY_READY; a stopped
            // controller, or skipping, gives PLAY_AUTO.
            type = !endCardController.isPlaying() || runnable.isSkipping() ? PLAY_AUTO : PLAY_READY;
        }
        // Only PLAY_READY tries the end-card task, running the end callback itself when the task
        // is refused; every other type plays directly.
        if (type == PLAY_READY) {
            if (!tryShowTask(end)) {
                end.execute();
            }
        } else {
            runnable.onPlayDirect();
        }
    }

    private void playDirect() {
        AdShowCallback end2 = new AdShowCallback() {
            @Override
            public void execute() {
                runnable.onPlayDirect();
            }
        };
        if (tryShowTask(end2)) {
            return;
        }
        end2.execute();
    }

    @Override
    public void onDetach(View view) {
        super.onDetach(view);
        onClick(view);
    }

    @Override
    public void onResume(View view) {
        super.onResume(view);
        runnable.stopVideo();
    }
}
