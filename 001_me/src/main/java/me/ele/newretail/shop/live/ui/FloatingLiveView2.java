/*
 * Hosts a small floating live-stream player. It is a fixed 76.5 by 163.5 dp frame that inflates a
 * layout, puts the player's cover view into its videoViewLayout, and adds an 11 dp close button in
 * the top-right corner. The player is created once in the constructor with two listeners: one adds
 * a 40 dp centred retry view over the cover view's parent, the other shows the cover view again
 * and resets that retry view. The retry view's onRetry calls startLive with the last stored URL.
 * startLive, stopLive, resumeLive and destroyLive all drive the shared mPlayer, and the close
 * button calls destroyLive, detaches the view and notifies the listener set through
 * setFloatingLiveAction. Every method first checks whether the runtime supplies a replacement for
 * it and, if so, dispatches the call there and returns.
 */
package me.ele.newretail.shop.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.shop.live.LiveFloatingManager;
import me.ele.newretail.shop.live.player.LivePlayer;
import me.ele.newretail.shop.live.player.PlayerManager;

public class FloatingLiveView2 extends FrameLayout {
    /**
     * Checked at the top of each method; when the runtime reports support for a method's key, the
     * call and its arguments go to this object instead of the body below.
     */
    private static transient IpChange $ipChange;
    /**
     * Receives close, tap and show events; it may stay null, and every use checks it first.
     */
    private LiveFloatingManager.FloatingLiveListener mFloatingLiveAction;
    /**
     * Created lazily on the first call to the seek listener below and cleared by destroyLive, so a
     * later failure builds a fresh one.
     */
    private FloatingLiveErrView mFloatingLiveErrView = null;
    /**
     * Retry handler handed to the retry view; it replays the URL kept in mLiveUrl, so startLive
     * must have run at least once for it to have a source.
     */
    private FloatingLiveErrView.FloatingLiveErrAction mFloatingLiveErrListener = new FloatingLiveErrView.FloatingLiveErrAction() {
        private static transient IpChange $ipChange;

        @Override
        public void onRetry() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14783")) {
                ipChange.ipc$dispatch("14783", new Object[]{this});
                return;
            }
            FloatingLiveView2 floatingLiveView2 = FloatingLiveView2.this;
            floatingLiveView2.startLive(floatingLiveView2.mLiveUrl);
        }
    };
    // Shows a retry view over the player when playback fails.
    private LivePlayer.SeekListener mPlayerErrorListener = new LivePlayer.SeekListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onSeekComplete(@NonNull LivePlayer livePlayer, int i, @Nullable Object obj) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "14876")) {
                // The retry view is added to whatever currently holds the cover view
                // (videoViewLayout after init), not to this frame; if the cover view has no
                // parent, nothing is shown.
                ViewGroup viewGroup = (ViewGroup) FloatingLiveView2.this.mPlayer.getCoverView().getParent();
                if (viewGroup != null) {
                    if (FloatingLiveView2.this.mFloatingLiveErrView == null) {
                        FloatingLiveView2 floatingLiveView2 = FloatingLiveView2.this;
                        floatingLiveView2.mFloatingLiveErrView = new FloatingLiveErrView(floatingLiveView2.getContext());
                        FloatingLiveView2.this.mFloatingLiveErrView.setOnFloatingLiveErrAction(FloatingLiveView2.this.mFloatingLiveErrListener);
                        // Gravity 17 centres the view; the WRAP_CONTENT sizes given here are
                        // replaced right after by a fixed 40 dp square.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 17);
                        layoutParams.width = ScreenUtil2.dpToPx(40.0f);
                        layoutParams.height = ScreenUtil2.dpToPx(40.0f);
                        viewGroup.addView(FloatingLiveView2.this.mFloatingLiveErrView, layoutParams);
                        return;
                    }
                    // An existing retry view is reset with 0 instead of being added again, since a
                    // second addView of a child that already has a parent would throw.
                    FloatingLiveView2.this.mFloatingLiveErrView.resetFloatingErrViewDelay(0);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("14876", new Object[]{this, livePlayer, i, obj});
        }
    };
    private LivePlayer.CompletionListener mPlayerReadyListener = new LivePlayer.CompletionListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompletion(@NonNull LivePlayer livePlayer, @Nullable Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14798")) {
                ipChange.ipc$dispatch("14798", new Object[]{this, livePlayer, obj});
            } else if (FloatingLiveView2.this.mFloatingLiveErrView != null) {
                // Acts only once a retry view exists: 0 makes the cover view VISIBLE again and the
                // retry view is reset with 4; without an earlier failure this callback does
                // nothing.
                FloatingLiveView2.this.mPlayer.getCoverView().setVisibility(0);
                FloatingLiveView2.this.mFloatingLiveErrView.resetFloatingErrViewDelay(4);
            }
        }
    };
    /**
     * Created in initPlayer and set to null by destroyLive; startLive uses it without a null
     * check, so it relies on destroyLive not having run.
     */
    private LivePlayer mPlayer;
    /**
     * Last URL passed to startLive; both retry and resumeLive reuse it.
     */
    private String mLiveUrl;
    private int mVideoHeight;
    private int mVideoWidth;

    public FloatingLiveView2(Context context) {
        this(context, null);
    }

    public FloatingLiveView2(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FloatingLiveView2(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The size must be set before init, which copies it into the layout params; initPlayer
        // must come before init because init reads mPlayer's cover view.
        this.mVideoWidth = ScreenUtil2.dpToPx(76.5f);
        this.mVideoHeight = ScreenUtil2.dpToPx(163.5f);
        initPlayer();
        init(context);
    }

    private void initPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14824")) {
            ipChange.ipc$dispatch("14824", new Object[]{this});
            return;
        }
        // The listener fields are assigned by field initializers before the constructor body runs,
        // so both are non-null when registered here.
        this.mPlayer = PlayerManager.getInstance().createPlayer(2, null);
        this.mPlayer.attachContext(getContext());
        this.mPlayer.setRepeatMode(1);
        this.mPlayer.addSeekListener(this.mPlayerErrorListener);
        this.mPlayer.addCompletionListener(this.mPlayerReadyListener);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14816")) {
            ipChange.ipc$dispatch("14816", new Object[]{this, context});
            return;
        }
        // A view can have only one parent and addView throws otherwise, so the cover view is
        // detached from any previous holder first.
        ViewGroup viewGroup = (ViewGroup) this.mPlayer.getCoverView().getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.mPlayer.getCoverView());
        }
        // Gravity 1 centres horizontally, and the MATCH_PARENT sizes are overwritten by the fixed
        // video size; the same params object is then used for both the inflated layout and the
        // cover view, so both get 76.5 by 163.5 dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 1);
        layoutParams.width = this.mVideoWidth;
        layoutParams.height = this.mVideoHeight;
        addView(LayoutInflater.from(context).inflate(R.layout.newretail_live_floating, this, false), layoutParams);
        ((FrameLayout) findViewById(R.id.videoViewLayout)).addView(this.mPlayer.getCoverView(), 0, layoutParams);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.newretail_live_floating_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14889")) {
                    ipChange.ipc$dispatch("14889", new Object[]{this, view});
                    return;
                }
                // Tears the player down before removing this view, then tells the listener; after
                // this the view cannot play again because mPlayer is null.
                FloatingLiveView2.this.destroyLive();
                ViewGroup viewGroup = (ViewGroup) FloatingLiveView2.this.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(FloatingLiveView2.this);
                }
                if (FloatingLiveView2.this.mFloatingLiveAction != null) {
                    FloatingLiveView2.this.mFloatingLiveAction.onClose();
                }
            }
        });
        // Makes an 11 dp square close button; gravity 53 is TOP|RIGHT (48|5), placed 6 dp from the
        // top and right edges.
        int dpToPx = ScreenUtil2.dpToPx(11.0f);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(dpToPx, dpToPx);
        layoutParams2.gravity = 53;
        layoutParams2.topMargin = ScreenUtil2.dpToPx(6.0f);
        layoutParams2.rightMargin = ScreenUtil2.dpToPx(6.0f);
        addView(imageView, layoutParams2);
        // A tap elsewhere on the frame is forwarded as onFloatingClick; the close button has its
        // own click listener, so taps on it are consumed there.
        setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14776")) {
                    ipChange.ipc$dispatch("14776", new Object[]{this, view});
                } else if (FloatingLiveView2.this.mFloatingLiveAction != null) {
                    FloatingLiveView2.this.mFloatingLiveAction.onFloatingClick();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14829")) {
            ipChange.ipc$dispatch("14829", new Object[]{this, view, i});
            return;
        }
        super.onVisibilityChanged(view, i);
        // onShowLive fires only for VISIBLE (0). This callback also runs when an ancestor's
        // visibility changes, so it can fire more than once.
        if (i == 0 && this.mFloatingLiveAction != null) {
            this.mFloatingLiveAction.onShowLive();
        }
    }

    public void startLive(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14851")) {
            ipChange.ipc$dispatch("14851", new Object[]{this, str});
            return;
        }
        // Stores the URL first so that retry and resumeLive reuse it; playback is muted, looping
        // and without controls, and prepare runs before the new params are applied.
        this.mLiveUrl = str;
        LivePlayer.PlayerParam playerParam = new LivePlayer.PlayerParam.Builder().sourceUrl(this.mLiveUrl).controls(false).muted(true).looping(true).build();
        this.mPlayer.prepare();
        this.mPlayer.setPlayerParam(playerParam);
        this.mPlayer.getCoverView().setVisibility(0);
        this.mPlayer.start();
    }

    public void stopLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14861")) {
            ipChange.ipc$dispatch("14861", new Object[]{this});
            return;
        }
        LivePlayer livePlayer = this.mPlayer;
        if (livePlayer != null) {
            // Only calls prepare, the same call startLive makes before applying params; mLiveUrl
            // is kept so resumeLive can restart.
            livePlayer.prepare();
        }
    }

    public void resumeLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14838")) {
            ipChange.ipc$dispatch("14838", new Object[]{this});
        } else if (this.mPlayer != null && !TextUtils.isEmpty(this.mLiveUrl)) {
            startLive(this.mLiveUrl);
        }
    }

    public void destroyLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14812")) {
            ipChange.ipc$dispatch("14812", new Object[]{this});
            return;
        }
        LivePlayer livePlayer = this.mPlayer;
        if (livePlayer != null) {
            // The player is nulled after reset so the null checks in stopLive and resumeLive skip
            // it later; the retry view is destroyed and cleared so a new one is built on the next
            // failure.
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

    public void setFloatingLiveAction(LiveFloatingManager.FloatingLiveListener floatingLiveListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14840")) {
            ipChange.ipc$dispatch("14840", new Object[]{this, floatingLiveListener});
            return;
        }
        this.mFloatingLiveAction = floatingLiveListener;
    }
}
