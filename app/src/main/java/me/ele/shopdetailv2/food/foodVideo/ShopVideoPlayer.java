/*
 * Wraps a MediaPlayCenter video player in a FrameLayout that fills its parent, inflating a layout
 * whose player_view holds the player's view and whose controller_layout holds the on-screen
 * controls. Construction configures the player, links it to the controls through a
 * VideoIntermediary, and registers a receiver that pauses playback when Wi-Fi is no longer
 * connected. Callers then use the setters and play/pause; some calls go through the intermediary
 * and others straight to the player. destroy tears down both the player and the receiver.
 */
package me.ele.shopdetailv2.food.foodVideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaType;

import me.ele.R;
import me.ele.base.utils.NetworkUtils2;

public class ShopVideoPlayer extends FrameLayout {
    /**
     * Static hook checked at the top of each method; when AndroidInstantRuntime reports support
     * for that method's key, the call is passed to it with the receiver and arguments, and the
     * body below does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Created in initViews and used by nearly every method, so no method may be called before
     * construction finishes.
     */
    private MediaPlayCenter mediaPlayCenter;

    private PlayControllerLayout mPlayControllerLayout;
    private VideoController mPlayControllerOperator;
    private VideoIntermediary mIntermediary;
    /**
     * Cached copy of the last value given to setHideBar, returned by isHideBar; it starts false.
     */
    private boolean mHideBar;
    /**
     * Kept in a field so that unregisterReceiver removes the same instance that
     * registerWifiListener added.
     */
    private WifiStatusReceiver mWifiStatusReceiver;

    public ShopVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public ShopVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 is MATCH_PARENT, so the player asks to fill its parent in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        inflate(getContext(),R.layout.spd2_video_layout_player,this);
        initViews();
        // Must follow initViews, which is what assigns mPlayControllerOperator.
        mPlayControllerOperator.showReplayButton();
    }

    /**
     * Order matters here: the player and the controller operator must both exist before the
     * VideoIntermediary is built from them, and the receiver must be created before
     * registerWifiListener registers it.
     */
    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25028")) {
            ipChange.ipc$dispatch("25028", new Object[]{this});
            return;
        }
        FrameLayout playerLayout = findViewById(R.id.player_view);
        mediaPlayCenter = new MediaPlayCenter(getContext());
        mediaPlayCenter.setMediaType(MediaType.VIDEO);
        mediaPlayCenter.setConfigGroup("DW");
        mediaPlayCenter.setMediaSource("CDNVideo");
        mediaPlayCenter.setPlayerType(3);
        mediaPlayCenter.setBusinessId("TBLive");
        mediaPlayCenter.setScenarioType(2);
        // The library's own control view is turned off and hidden, so the controls come from
        // controller_layout.
        mediaPlayCenter.setNeedPlayControlView(false);
        mediaPlayCenter.hideController();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,-1);
        // The player's view is added with MATCH_PARENT params so it fills player_view.
        playerLayout.addView(mediaPlayCenter.getView(), params);
        mPlayControllerLayout = findViewById(R.id.controller_layout);
        mPlayControllerOperator = mPlayControllerLayout.getPlayControllerOperator();
        mIntermediary = new VideoIntermediary(mediaPlayCenter, mPlayControllerOperator);
        mWifiStatusReceiver = new WifiStatusReceiver();
        registerWifiListener();
    }
    /**
     * Inner, non-static class, so it reads the outer player's mediaPlayCenter; the private
     * constructor means only this view creates it.
     */
    public class WifiStatusReceiver extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        private WifiStatusReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "25210")) {
                ipChange.ipc$dispatch("25210", new Object[]{this, context, intent});
                return;
            }
            // Only pauses, and only when a video is playing and Wi-Fi is not connected; it never
            // resumes playback when Wi-Fi comes back.
            if (isVideoPlaying()) {
                if (!NetworkUtils2.isWifiConnected(context)) {
                    mediaPlayCenter.pause();
                }
            }
        }
    }

    private void registerWifiListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25103")) {
            ipChange.ipc$dispatch("25103", new Object[]{this});
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // Listens for Wi-Fi state changes only, not for general connectivity changes.
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Registered on the view's context; destroy is the only caller of unregisterReceiver.
        getContext().registerReceiver(mWifiStatusReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25186")) {
            ipChange.ipc$dispatch("25186", new Object[]{this});
            return;
        }
        // Android throws IllegalArgumentException when the receiver is not registered, so destroy
        // should run at most once.
        getContext().unregisterReceiver(mWifiStatusReceiver);
    }

    public void mute(boolean mute) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25076")) {
            ipChange.ipc$dispatch("25076", new Object[]{this, Boolean.valueOf(mute)});
            return;
        }
        mIntermediary.setMuted(mute);
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25171")) {
            ipChange.ipc$dispatch("25171", new Object[]{this, url});
            return;
        }
        // The URL has to be set before setup so that setup prepares the new source.
        mediaPlayCenter.setMediaUrl(url);
        mediaPlayCenter.setup();
    }

    public void setProgressColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25158")) {
            ipChange.ipc$dispatch("25158", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        mPlayControllerLayout.setProgressColor(color);
    }

    public void setFirstFrameImage(String imageUrl, @Nullable Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25120")) {
            ipChange.ipc$dispatch("25120", new Object[]{this, imageUrl, drawable});
            return;
        }
        mPlayControllerOperator.setPlaceholder(imageUrl, drawable);
    }

    public void setFirstFrameImage(Bitmap cover) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25130")) {
            ipChange.ipc$dispatch("25130", new Object[]{this, cover});
            return;
        }
        mPlayControllerOperator.setCover(cover);
    }

    public void setImageListener(ImageListener imageListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25147")) {
            ipChange.ipc$dispatch("25147", new Object[]{this, imageListener});
            return;
        }
        mPlayControllerLayout.setImageListener(imageListener);
    }

    /**
     * Forwards to the intermediary's togglePlayback rather than starting the player directly,
     * unlike pause below.
     */
    public void play() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25094")) {
            ipChange.ipc$dispatch("25094", new Object[]{this});
            return;
        }
        mIntermediary.togglePlayback();
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25083")) {
            ipChange.ipc$dispatch("25083", new Object[]{this});
            return;
        }
        // Goes straight to the player and bypasses the intermediary.
        mediaPlayCenter.pause();
    }

    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25009")) {
            return ((Long) ipChange.ipc$dispatch("25009", new Object[]{this})).longValue();
        }
        return mediaPlayCenter.getDuration();
    }

    public int getProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25019")) {
            return ((Integer) ipChange.ipc$dispatch("25019", new Object[]{this})).intValue();
        }
        // Duration is widened to float so that the division below is not integer division.
        float duration = mediaPlayCenter.getDuration();
        // Percentage of playback as a whole number; for example, position 3000 of duration 12000
        // gives 3000 / 12000 * 100 = 25. With a zero duration, the float division gives NaN when
        // the position is 0, which casts to 0, or infinity otherwise, which casts to
        // Integer.MAX_VALUE.
        return (int) (mediaPlayCenter.getCurrentPosition() / duration * 100f);
    }

    public boolean isComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25036")) {
            return ((Boolean) ipChange.ipc$dispatch("25036", new Object[]{this})).booleanValue();
        }
        return mIntermediary.isCompleted();
    }

    public boolean isHideBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25043")) {
            return ((Boolean) ipChange.ipc$dispatch("25043", new Object[]{this})).booleanValue();
        }
        return mHideBar;
    }

    public void setHideBar(boolean hideBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25138")) {
            ipChange.ipc$dispatch("25138", new Object[]{this, Boolean.valueOf(hideBar)});
            return;
        }
        // The flag is stored before the layout is told, so isHideBar reports the requested value.
        mHideBar = hideBar;
        mPlayControllerLayout.hideBar(hideBar);
    }

    public long getCurrentPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25001")) {
            return ((Long) ipChange.ipc$dispatch("25001", new Object[]{this})).longValue();
        }
        return mediaPlayCenter.getCurrentPosition();
    }

    public boolean isMute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25055")) {
            return ((Boolean) ipChange.ipc$dispatch("25055", new Object[]{this})).booleanValue();
        }
        return mIntermediary.isMuted();
    }

    public boolean isVideoPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25063")) {
            return ((Boolean) ipChange.ipc$dispatch("25063", new Object[]{this})).booleanValue();
        }
        return mediaPlayCenter.isPlaying();
    }

    public void setViewListener(VideoController.ControllerListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25176")) {
            ipChange.ipc$dispatch("25176", new Object[]{this, listener});
            return;
        }
        mIntermediary.setControlListener(listener);
    }

    /**
     * A null listener is ignored, so any listener set earlier stays in place.
     */
    public void setPlayerStatusListener(DefaultMediaListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25154")) {
            ipChange.ipc$dispatch("25154", new Object[]{this, listener});
            return;
        }
        if (listener != null) {
            mIntermediary.setMediaListener(listener);
        }
    }

    /**
     * Exposes the underlying player, so callers can change its state without going through the
     * intermediary or the controls.
     */
    public MediaPlayCenter getMediaPlayCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25011")) {
            return (MediaPlayCenter) ipChange.ipc$dispatch("25011", new Object[]{this});
        }
        return mediaPlayCenter;
    }

    /**
     * Releases only the player; the Wi-Fi receiver stays registered, unlike in destroy.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25116")) {
            ipChange.ipc$dispatch("25116", new Object[]{this});
            return;
        }
        mediaPlayCenter.release();
    }

    /**
     * Full teardown: releases the player, destroys it, then removes the Wi-Fi receiver so it no
     * longer holds this view's context.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24990")) {
            ipChange.ipc$dispatch("24990", new Object[]{this});
            return;
        }
        mediaPlayCenter.release();
        mediaPlayCenter.destroy();
        unregisterReceiver();

    }


    /**
     * Given to the controller layout through setImageListener, which passes it the ImageView and
     * the URL to load.
     */
    public interface ImageListener {
        void loadImage(ImageView imageView, String url);
    }
}
