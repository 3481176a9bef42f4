/*
 * Wraps one ShopVideoPlayer as a live-stream tile. The constructor inflates the item layout,
 * switches the player's MediaPlayCenter to live mode and registers listeners. Start, play,
 * complete and error events are each logged to SLS under "shopLiveVideo": normal events with 1,
 * errors with 0 plus the error codes and the URL. Among the controller callbacks, only the
 * play/pause button acts, forwarding to an optional PlayClickListener when playback is about to
 * begin. setUrl and mute pass straight to the player, which is destroyed when the view leaves the
 * window.
 */
package me.ele.shopdetailv2.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaType;

import java.util.HashMap;

import me.ele.R;
import me.ele.shopdetailv2.food.foodVideo.DefaultMediaListener;
import me.ele.shopdetailv2.food.foodVideo.ShopVideoPlayer;
import me.ele.shopdetailv2.food.foodVideo.VideoController;
import me.ele.wm.utils.SlsUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ShopLiveVideoView extends FrameLayout {
    /**
     * Set through setOnPlayClickListener; it can stay null, which onPlayPauseClick checks.
     */
    private PlayClickListener mOnPlayClickListener;

    public final static String TAG = "ShopLiveVideoView";
    private ShopVideoPlayer mShopVideoPlayer;
    private MediaPlayCenter mMediaPlayCenter;

    public ShopLiveVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ShopLiveVideoView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopLiveVideoView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.spd2_item_shop_live, this);

        mShopVideoPlayer = findViewById(R.id.shop_video);
        // Cached after the layout is inflated, so the listeners can query isPlaying and the
        // current URL later.
        mMediaPlayCenter = mShopVideoPlayer.getMediaPlayCenter();
        mMediaPlayCenter.setMediaType(MediaType.LIVE);

        mShopVideoPlayer.setPlayerStatusListener(new DefaultMediaListener() {
            @Override
            public void onMediaStart() {
                super.onMediaStart();
                HashMap<String, String> info = new HashMap<>();
                info.put("status", "onMediaStart");
                info.put("type", "taobaolive");
                // 1L marks a normal playback event here and in onMediaPlay and onMediaComplete;
                // onMediaError sends 0L instead.
                SlsUtils.slsTrackTimingBase("shopLiveVideo", 1L, info, null, true);
            }

            @Override
            public void onMediaPlay() {
                super.onMediaPlay();
                HashMap<String, String> info = new HashMap<>();
                info.put("status", "onMediaPlay");
                info.put("type", "taobaolive");
                SlsUtils.slsTrackTimingBase("shopLiveVideo", 1L, info, null, true);
            }

            @Override
            public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {
                super.onMediaError(iMediaPlayer, i, i1);
                HashMap<String, String> info = new HashMap<>();
                info.put("type", "taobaolive");
                HashMap<String, Object> extInfo = new HashMap<>();
                // The two ints from the player are logged as-is under separate keys, next to the
                // URL that was playing.
                extInfo.put("errorCode", i);
                extInfo.put("errorCode1", i1);
                extInfo.put("url", mMediaPlayCenter.getMediaPlayUrl());
                SlsUtils.slsTrackTimingBase("shopLiveVideo", 0L, info, extInfo, true);
            }

            @Override
            public void onMediaComplete() {
                super.onMediaComplete();
                HashMap<String, String> info = new HashMap<>();
                info.put("status", "onMediaComplete");
                info.put("type", "taobaolive");
                SlsUtils.slsTrackTimingBase("shopLiveVideo", 1L, info, null, true);
            }
        });

        mShopVideoPlayer.setViewListener(new VideoController.ControllerListener() {
            @Override
            public void onPlayPauseClick(View v) {
                // The button fires both for play and for pause. Only when nothing is playing does
                // a click count as play, so pausing a running stream is not reported.
                if (!mMediaPlayCenter.isPlaying()) {
                    if (mOnPlayClickListener != null) {
                        mOnPlayClickListener.onPlayClick();
                    }
                }
            }

            // The other controller callbacks take no action in this view.
            @Override
            public void onMuteClick(View v) {

            }

            @Override
            public void onControlsVisibilityChanged(View v, boolean showing) {

            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {

            }

            @Override
            public void onReplayClick(View v) {

            }

            @Override
            public void onPlayClick(View v) {

            }
        });
    }

    public void setUrl(String url) {
        mShopVideoPlayer.setUrl(url);
    }

    public void mute(boolean set) {
        mShopVideoPlayer.mute(set);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is released on every detach, for example when the activity finishes and its
        // tiles are torn down.
        mShopVideoPlayer.destroy();
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnPlayClickListener(PlayClickListener listener) {
        mOnPlayClickListener = listener;
    }

    /**
     * Takes no arguments, so a caller must capture its own context; ShopLiveActivity captures each
     * tile's spm D this way.
     */
    public interface PlayClickListener {
        void onPlayClick();
    }
}
