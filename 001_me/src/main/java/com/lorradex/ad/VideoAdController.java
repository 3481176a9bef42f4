/*
 * Tracks whether a video ad is muted and passes mute, touch, size and resume changes to an
 * end-card player and an action callback. bind must run first, because most methods call player
 * directly. Mute and skip behaviour depends on AdFilter checks against the current ad.
 */
package com.lorradex.ad;

import com.lorradex.autotest.AdInfo;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.meta.VersionInfo;
import com.lorradex.util.AdFilter;

@VersionInfo(version = {0, 1, 647, 72})
public class VideoAdController {

    public final TTBaseVideoActivity activity;
    //配置好的广告
    public AdInfo ad;
    public EndCardController player;
    //自己的控制器
    public ActionCallback controller;
    //是否被静音
    public boolean muted;
    //是否已经绑定好了
    public boolean bound = false;

    public VideoAdController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * 只绑定一次 .
     */
    public void bind(EndCardController player, AdInfo ad, String pkg, ActionCallback controller) {

        // Later bind calls are ignored, so the first player, ad and callback stay in place.
        if (this.bound) {
            return;
        }
        this.bound = true;
        this.player = player;
        this.ad = ad;
        this.controller = controller;
    }

    public void refresh() {
        if (!AdFilter.isMuteSupported(ad)) {
            return;
        }
        if (!player.isFinishing() && !isPlayerReady()) {
            return;
        }
        if (muted) {
            return;
        }
    }


    public void setMuted(boolean muted) {
        if (null == player) {
            return ;
        }
        // Only a primary player may change mute; otherwise the flag and both listeners stay
        // untouched.
        if (!player.isPrimary()) {
            return;
        }

        this.muted = muted;
        this.controller.onMuteChanged(this.muted);
        this.player.onVisibilityChanged(this.muted);
    }

    public void toggleMute() {

        if (!AdFilter.isMuteSupported(ad)) {
            return;
        }
        // A finishing player toggles even when it is not open. For example, muted false becomes
        // true and the player receives true.
        if (player.isFinishing()) {
            muted = !muted;
            player.onVisibilityChanged(muted);
            return;
        }
        if (!isPlayerReady()) {
            return;
        }
        muted = !muted;
        player.onVisibilityChanged(muted);
    }

    public void reset(boolean muted, boolean touchable) {
        player.resetCard();
        // setMuted can return early for a non-primary player, but the touch setting is still
        // applied afterwards.
        setMuted(muted);
        setVolume(touchable);
    }

    public void refreshPlayback() {
        player.onResumeCard();
        controller.onRefresh(this.activity.le().tm());
    }


    public boolean isPlayerReady() {
        // This is false before bind, while player is still null.
        return null != player && player.isOpen();
    }

    public boolean isPlayable() {
        if (!AdFilter.isSkipSupported(ad)) {
            return false;
        }
        return player.canSkipNow();
    }

    public void setVolume(boolean touchable) {
        player.setTouchable(touchable);
    }

    public void setDimensions(int width, int height) {
        player.setSize(width, height);
    }

    // The ad can be replaced after bind, and later mute and skip checks then use the new ad.
    public void setAd(AdInfo ad) {
        this.ad = ad;
    }

    public boolean isMuted() {
        return muted;
    }
}
