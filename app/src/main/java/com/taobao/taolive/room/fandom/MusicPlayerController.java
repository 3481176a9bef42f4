/*
 * Wraps one Android MediaPlayer that plays a looping track and reports its prepare and completion
 * events to a single listener. onCreate must run first. It builds the player only when the config
 * flag read at construction is on, then sets mInitialized, which every later call checks, so with
 * the flag off all calls do nothing. setDataSource starts async preparation, the listener's
 * onPrepared fires when the player is ready, and play, pause and stop act only when the player's
 * isPlaying state allows. setDataSource, play, pause and stop log player exceptions rather than
 * throwing them, and release frees the player and drops the listener.
 */
package com.taobao.taolive.room.fandom;

import android.media.MediaPlayer;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class MusicPlayerController {
    /**
     * When non-null, each method hands its call and arguments to this object through ipc$dispatch
     * instead of running its own body; both anonymous listeners follow the same pattern.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG;
    /**
     * Read once per instance at construction, so a later config change does not affect an existing
     * controller.
     */
    private boolean mEnable = TaoLiveConfig.fandomEnableMusic();
    /**
     * Set only at the end of onCreate, after both listeners are attached; every other player call
     * checks it first.
     */
    private boolean mInitialized = false;
    /**
     * Cleared by release, so callbacks that arrive afterwards reach no one.
     */
    private IMusicListener mListener;
    private MediaPlayer mMediaPlayer;

    public interface IMusicListener {
        void onCompletion();

        void onPrepared();
    }

    static {
        ReportUtil.addClassCallTime(1504988770);
        TAG = MusicPlayerController.class.getSimpleName();
    }

    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mEnable) {
                this.mMediaPlayer = new MediaPlayer();
                // With looping on, the player restarts the track at its end instead of stopping.
                this.mMediaPlayer.setLooping(true);
                this.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onPrepared(MediaPlayer mediaPlayer) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // The listener is read when the callback fires, so a listener set
                            // after onCreate still receives the event.
                            if (MusicPlayerController.this.mListener != null) {
                                MusicPlayerController.this.mListener.onPrepared();
                            }
                        } else {
                            ipChange.ipc$dispatch("onPrepared.(Landroid/media/MediaPlayer;)V", new Object[]{this, mediaPlayer});
                        }
                    }
                });
                this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onCompletion(MediaPlayer mediaPlayer) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            if (MusicPlayerController.this.mListener != null) {
                                MusicPlayerController.this.mListener.onCompletion();
                            }
                        } else {
                            ipChange.ipc$dispatch("onCompletion.(Landroid/media/MediaPlayer;)V", new Object[]{this, mediaPlayer});
                        }
                    }
                });
                this.mInitialized = true;
            }
        } else {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
        }
    }

    public void setDataSource(String dataSource) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // A second call without a reset makes MediaPlayer throw IllegalStateException,
                // which the catch below logs.
                if (this.mInitialized && this.mMediaPlayer != null) {
                    this.mMediaPlayer.setDataSource(dataSource);
                    // Returns at once; readiness is reported later through the onPrepared listener
                    // set in onCreate.
                    this.mMediaPlayer.prepareAsync();
                }
            } catch (Throwable unused) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "setDataSource exp.");
            }
        } else {
            ipChange.ipc$dispatch("setDataSource.(Ljava/lang/String;)V", new Object[]{this, dataSource});
        }
    }

    public void setListener(IMusicListener iMusicListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mListener = iMusicListener;
        } else {
            ipChange.ipc$dispatch("setListener.(Lcom/taobao/taolive/room/fandom/MusicPlayerController$IMusicListener;)V", new Object[]{this, iMusicListener});
        }
    }

    public void play() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The isPlaying check makes repeated play calls a no-op; calling start before
                // preparation finishes throws, and that exception is logged.
                if (this.mInitialized && this.mMediaPlayer != null && !this.mMediaPlayer.isPlaying()) {
                    this.mMediaPlayer.start();
                }
            } catch (Throwable unused) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "play exp.");
            }
        } else {
            ipChange.ipc$dispatch("play.()V", new Object[]{this});
        }
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Pausing only a playing player avoids a state error when pause is called twice or
                // before play.
                if (this.mInitialized && this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
                    this.mMediaPlayer.pause();
                }
            } catch (Throwable unused) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "pause exp.");
            }
        } else {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Only a playing player is stopped; after stop, MediaPlayer needs preparing again
                // before start will work.
                if (this.mInitialized && this.mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
                    this.mMediaPlayer.stop();
                }
            } catch (Throwable unused) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "stop exp.");
            }
        } else {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
        }
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mInitialized && this.mMediaPlayer != null) {
                // reset returns the player to its idle state before release frees its native
                // resources.
                this.mMediaPlayer.reset();
                this.mMediaPlayer.release();
            }
            // Cleared even when no player was ever created, so a disabled controller also drops
            // its listener.
            this.mListener = null;
            return;
        }
        ipChange.ipc$dispatch("release.()V", new Object[]{this});
    }
}
