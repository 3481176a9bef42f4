/*
 * A FrameLayout video player view. It inflates its layout and pairs the Player from the PlayerView
 * with the PlaybackStateListener from the control layout through an Intermediary. Playback calls
 * are forwarded straight to the Player, while listeners are handed to the Intermediary. A Wi-Fi
 * broadcast receiver is registered at construction and unregistered only in release, so release
 * ends both playback and the registration.
 */
package me.ele.eleplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.eleplayer.api.Player;
import me.ele.eleplayer.api.PlaybackStateListener;
import me.ele.eleplayer.api.PlayerListener;

public class ElePlayer extends FrameLayout {


    private PlayerControlLayout mPlayerControlLayout;
    private PlaybackStateListener mPlayerControllerView;
    private Player mPlayer;
    private Intermediary mIntermediary;
    private String TAG = "ElePlayer";
    private Drawable mBackgroundDrawable;

    public ElePlayer(Context context) {
        this(context, null);
    }

    public ElePlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the layout must be inflated before initViews looks up its children, and
     * initViews must assign mPlayerControllerView before init() is called on it.
     */
    public ElePlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.player_main, this);
        initViews();
        mPlayerControllerView.init();
        registerWifiListener();
    }

    /**
     * Listens for WIFI_STATE_CHANGED_ACTION on this view's context. The receiver must be
     * unregistered from the same context, which unregisterReceiver does.
     */
    private void registerWifiListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getContext().registerReceiver(mWifiStatusReceiver, filter);
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when
     * registerWifiListener runs.
     */
    public WifiStatusReceiver mWifiStatusReceiver = new WifiStatusReceiver();

    /**
     * An inner class, so it reads the enclosing view's mPlayer when a broadcast arrives.
     */
    public class WifiStatusReceiver extends BroadcastReceiver {

        private WifiStatusReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Notify the player when Wi-Fi is lost during playback.
            if (mPlayer.isPlaying() && !NetworkUtils2.isWifiConnected(context)) {
                mPlayer.onWifiLost();
            }
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, so release
     * must run at most once.
     */
    private void unregisterReceiver() {
        getContext().unregisterReceiver(mWifiStatusReceiver);
    }

    private void initViews() {
        Log.d("dbg","initViews version=1");
        mPlayerControlLayout = (PlayerControlLayout) findViewById(R.id.player_controller_view);
        PlayerView playerView = (PlayerView) findViewById(R.id.player_view);
        if (mBackgroundDrawable != null) {
            FrameLayout layout = (FrameLayout) findViewById(R.id.player_layout);
            // View.setBackground exists from API 16, so on older devices no background is applied.
            if (Build.VERSION.SDK_INT >= 16) {
                layout.setBackground(mBackgroundDrawable);
            }
        }

        // The Intermediary receives the player, the controller and this view, and it is the object
        // that setPlayerListener and setViewListener configure.
        mPlayerControllerView = mPlayerControlLayout.getViewOperator();
        mPlayer = playerView.getPlayer();
        mIntermediary = new Intermediary(mPlayer, mPlayerControllerView, this);
        // A click anywhere on the player is passed to the controller with the clicked view.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerControllerView.onPlayerClicked(v);
            }
        });
    }

    /**
     * 设置播放事件回调。
     *
     * @param playerListener  播放事件回调
     */
    public void setPlayerListener(PlayerListener playerListener) {
        mIntermediary.setPlayerListener(playerListener);
    }

    /**
     * 设置view事件回调。
     *
     * @param listener view事件回调
     */
    public void setViewListener(PlaybackStateListener.ViewListener listener) {
        mIntermediary.setViewListener(listener);
    }

    public interface ImageListener {
        void loadImage(ImageView thumbImageView, String url);
    }

    /**
     * Thumbnail loading is left to the caller's ImageListener, passed on to the control layout.
     */
    public void setImageListener(ImageListener imageListener) {
        mPlayerControlLayout.setImageListener(imageListener);
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public PlaybackStateListener getPlayerControllerView() {
        return mPlayerControllerView;
    }

    /**
     * 显示第一帧图片
     * @param url 图片url
     * @param previewImage 图片drawable
     */
    public void setFirstFrameImage(String url, @Nullable Drawable previewImage) {
        mPlayerControllerView.setFirstFrameImage(url, previewImage);
    }

    public void setFirstFrameImage(Bitmap bitmap) {
        mPlayerControllerView.setFirstFrameImage(bitmap);
    }

    /**
     * 设置播放源
     * @param uri 播放源
     */
    public void setUri(Uri uri) {
        mPlayer.setUri(uri);
    }

    /**
     * 播放。
     */
    public void play() {
        mPlayer.play();
    }

    /**
     * 暂停后继续播放
     */
    public void resume() {
        mPlayer.resume();
    }

    /**
     * 暂停功能，可以结合{@link #resume()}方法使用。
     */
    public void pause() {
        mPlayer.pause();
    }

    /**
     * 静音
     */
    public void silence() {
        mPlayer.silence();
    }

    /**
     * 停止播放。
     */
    public void stop() {
        mPlayer.stop();
    }

    /**
     * 设置声音
     *
     * @param volume 音量大小
     */
    public void setVolume(float volume) {
        mPlayer.setVolume(volume);
    }

    /**
     * 释放播放器。
     */
    public void release() {
        // The player is released before the Wi-Fi receiver is removed.
        mPlayer.release();
        unregisterReceiver();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public float getVolume() {
        return mPlayer.getVolume();
    }

    public boolean isVideoPlaying() {
        return mPlayer.isPlaying();
    }

    public void setPlayerBackground(Drawable drawable) {
        mBackgroundDrawable = drawable;
    }

    public void hideBar(boolean hide) {
        Log.d("dbg",TAG+" hideBar="+hide);
        mPlayerControlLayout.hideBar(hide);
    }
}
