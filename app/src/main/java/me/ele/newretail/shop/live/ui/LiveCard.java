/*
 * Embeds a live-stream player that fills the card and keeps it in step with window visibility:
 * playback stops when the window is hidden or the card is detached, and restarts from the stored
 * URL when it is shown again. The player is created in the constructor with two listeners, and its
 * cover view is added as the card's first child. One listener puts a 40 dp retry view over the
 * cover view's parent and records a playFailure event with the error code, live id and URL. The
 * other restores the cover view, resets the retry view and records playSuccess. The retry view's
 * onRetry and resumeLive both go through startLive, which does nothing while the player is already
 * playing.
 */
package me.ele.newretail.shop.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.shop.live.player.LivePlayer;
import me.ele.newretail.shop.live.player.PlayerManager;

public class LiveCard extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Built on the first call to the seek listener and reused after that; destroyLive destroys and
     * clears it.
     */
    private FloatingLiveErrView mFloatingLiveErrView = null;
    private FloatingLiveErrView.FloatingLiveErrAction mFloatingLiveErrListener = new FloatingLiveErrView.FloatingLiveErrAction() {
        private static transient IpChange $ipChange;

        @Override
        public void onRetry() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14832")) {
                ipChange.ipc$dispatch("14832", new Object[]{this});
                return;
            }
            LiveCard liveCard = LiveCard.this;
            // Retries with mLiveUrl; startLive ignores the call while the player reports that it
            // is playing.
            liveCard.startLive(liveCard.mLiveUrl);
        }
    };
    // Shows a retry view over the player when playback fails and reports the failure.
    private LivePlayer.SeekListener mPlayerErrorListener = new LivePlayer.SeekListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onSeekComplete(@NonNull LivePlayer livePlayer, int i, @Nullable Object obj) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "14867")) {
                // The retry view goes into the cover view's parent, which after init is this card.
                ViewGroup viewGroup = (ViewGroup) LiveCard.this.mPlayer.getCoverView().getParent();
                if (viewGroup != null) {
                    if (LiveCard.this.mFloatingLiveErrView == null) {
                        LiveCard liveCard = LiveCard.this;
                        liveCard.mFloatingLiveErrView = new FloatingLiveErrView(liveCard.getContext());
                        LiveCard.this.mFloatingLiveErrView.setOnFloatingLiveErrAction(LiveCard.this.mFloatingLiveErrListener);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 17);
                        layoutParams.width = ScreenUtil2.dpToPx(40.0f);
                        layoutParams.height = ScreenUtil2.dpToPx(40.0f);
                        viewGroup.addView(LiveCard.this.mFloatingLiveErrView, layoutParams);
                    } else {
                        // An existing retry view is reset with 0 rather than added again, which
                        // would throw for a child that already has a parent.
                        LiveCard.this.mFloatingLiveErrView.resetFloatingErrViewDelay(0);
                    }
                }
                // The failure event is sent whether or not a retry view could be placed; errCode
                // is the listener's int argument, and id is whatever setLiveId stored, null if it
                // was never called.
                Tracking.newTimingEvent("playFailure", 0L).putStringParam("page", "shopDetail").putStringParam("id", LiveCard.this.mLiveId).putStringParam("errCode", String.valueOf(i)).putStringParam("detail", LiveCard.this.mLiveUrl).track();
                return;
            }
            ipChange.ipc$dispatch("14867", new Object[]{this, livePlayer, i, obj});
        }
    };
    private LivePlayer.CompletionListener mPlayerReadyListener = new LivePlayer.CompletionListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompletion(@NonNull LivePlayer livePlayer, @Nullable Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14842")) {
                ipChange.ipc$dispatch("14842", new Object[]{this, livePlayer, obj});
                return;
            }
            // The cover view is made VISIBLE and the retry view reset with 4 only after a failure
            // has created it; playSuccess is tracked on every call.
            if (LiveCard.this.mFloatingLiveErrView != null) {
                LiveCard.this.mPlayer.getCoverView().setVisibility(0);
                LiveCard.this.mFloatingLiveErrView.resetFloatingErrViewDelay(4);
            }
            Tracking.newTimingEvent("playSuccess", 1L).putStringParam("page", "shopDetail").track();
        }
    };
    private String mLiveId;
    private String mLiveUrl;
    /**
     * Null after destroyLive; startLive and stopLive check for that.
     */
    private LivePlayer mPlayer;

    public LiveCard(Context context) {
        this(context, null);
    }

    public LiveCard(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LiveCard(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // initPlayer must run first because init reads the player's cover view.
        initPlayer();
        init(context);
    }

    private void initPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14802")) {
            ipChange.ipc$dispatch("14802", new Object[]{this});
            return;
        }
        this.mPlayer = PlayerManager.getInstance().createPlayer(2, null);
        this.mPlayer.attachContext(getContext());
        // The listener fields are set by field initializers before the constructor body, so both
        // exist when registered here.
        this.mPlayer.setRepeatMode(1);
        this.mPlayer.addSeekListener(this.mPlayerErrorListener);
        this.mPlayer.addCompletionListener(this.mPlayerReadyListener);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14796")) {
            ipChange.ipc$dispatch("14796", new Object[]{this, context});
            return;
        }
        // The cover view is detached from any previous parent first, since addView throws for a
        // child that already has one.
        ViewGroup viewGroup = (ViewGroup) this.mPlayer.getCoverView().getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.mPlayer.getCoverView());
        }
        // Index 0 keeps the cover view beneath any later children, such as the retry view;
        // MATCH_PARENT with gravity 1 makes it fill the card.
        addView(this.mPlayer.getCoverView(), 0, new FrameLayout.LayoutParams(-1, -1, 1));
    }

    @Override
    protected void onWindowVisibilityChanged(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14809")) {
            ipChange.ipc$dispatch("14809", new Object[]{this, i});
            return;
        }
        super.onWindowVisibilityChanged(i);
        // Restarts only when the window is VISIBLE (0) and the card is attached; any other value,
        // for example INVISIBLE (4) or GONE (8), or a detached card, calls stopLive.
        if (i != 0 || !isAttachedToWindow()) {
            stopLive();
        } else {
            resumeLive();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14805")) {
            ipChange.ipc$dispatch("14805", new Object[]{this, view, i});
            return;
        }
        // Only forwards to the superclass; playback follows window visibility instead.
        super.onVisibilityChanged(view, i);
    }

    public void startLive(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14818")) {
            ipChange.ipc$dispatch("14818", new Object[]{this, str});
            return;
        }
        this.mLiveUrl = str;
        // The URL is stored even when playback is skipped, so a later resumeLive uses the newest
        // one; if the player is null or already playing, nothing else happens.
        if (this.mPlayer != null && !this.mPlayer.isPlaying()) {
            LivePlayer.PlayerParam playerParam = new LivePlayer.PlayerParam.Builder().sourceUrl(this.mLiveUrl).controls(false).muted(true).looping(true).build();
            this.mPlayer.prepare();
            this.mPlayer.setPlayerParam(playerParam);
            this.mPlayer.getCoverView().setVisibility(0);
            this.mPlayer.start();
        }
    }

    public void stopLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14822")) {
            ipChange.ipc$dispatch("14822", new Object[]{this});
            return;
        }
        LivePlayer livePlayer = this.mPlayer;
        if (livePlayer != null) {
            // Calls prepare only; mLiveUrl is kept for resumeLive.
            livePlayer.prepare();
        }
    }

    public void resumeLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14813")) {
            ipChange.ipc$dispatch("14813", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.mLiveUrl)) {
            startLive(this.mLiveUrl);
        }
    }

    public void destroyLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14791")) {
            ipChange.ipc$dispatch("14791", new Object[]{this});
            return;
        }
        LivePlayer livePlayer = this.mPlayer;
        if (livePlayer != null) {
            // The player is nulled after reset so later startLive and stopLive calls skip it; the
            // retry view is destroyed and cleared as well.
            livePlayer.prepare();
            this.mPlayer.reset();
            this.mPlayer = null;
        }
        FloatingLiveErrView floatingLiveErrView = this.mFloatingLiveErrView;
        if (floatingLiveErrView != null) {
            floatingLiveErrView.destroyView();
            this.mFloatingLiveErrView = null;
        }
    }

    public void setLiveId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14815")) {
            ipChange.ipc$dispatch("14815", new Object[]{this, str});
            return;
        }
        // Stored only for the playFailure event, so it can be set before or after startLive.
        this.mLiveId = str;
    }
}
