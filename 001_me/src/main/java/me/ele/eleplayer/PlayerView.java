/*
 * Shows video in a TextureView and exposes playback through the Player abstraction, which the
 * inner ExoPlayerAdapter implements by driving a SimpleExoPlayer. The adapter's setListener
 * creates the SimpleExoPlayer, binds it to this view and registers an ExoPlayerListener that wraps
 * the caller's listener. So setListener must run before any other adapter method that uses the
 * player. setDataSource then builds a media source, and start prepares that source when the player
 * is idle or ended before asking it to play. Volume changes and load errors are reported back
 * through the same listener, and scaleVideo sets this view's transform to fit a given video size.
 */
package me.ele.eleplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;

import me.ele.eleplayer.core.Player;
import me.ele.eleplayer.core.PlayerListener;

public class PlayerView extends TextureView {

    /**
     * Created along with the view, and getPlayer hands out this single adapter. Most of the
     * adapter's methods work on mExoPlayer.
     */
    private Player mPlayer = new ExoPlayerAdapter();
    /**
     * Stays null until the adapter's setListener runs, so any adapter call that touches it before
     * then throws a NullPointerException.
     */
    private SimpleExoPlayer mExoPlayer;
    private PlayerListener mPlayerStatusListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Player getPlayer() {
        return mPlayer;
    }

    /**
     * Inner and non-static, so it can reach getContext, getWidth, getHeight and setTransform of
     * the enclosing view.
     */
    public class ExoPlayerAdapter extends Player {

        private ExtractorMediaSource mediaSource;

        @Override
        public void setListener(PlayerListener listener) {
            super.setListener(listener);
            // Kept in mListener because setVolume and the load-error paths report through it.
            mListener = listener;

            // Each call creates a fresh SimpleExoPlayer and stores it in the outer view's field.
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(
                    getContext(),
                    new DefaultTrackSelector(),
                    new DefaultLoadControl());

            final ExoPlayerListener videoListener =
                    new ExoPlayerListener(listener);

            // Renders into this view, which is why scaleVideo can reshape the picture with
            // setTransform.
            mExoPlayer.setVideoTextureView(PlayerView.this);
            // The same listener object receives both video-size events and player state events.
            mExoPlayer.setVideoListener(videoListener);
            mExoPlayer.addListener(videoListener);
        }

        @Override
        public void setDataSource(Uri uri) {
            try {
                // Only builds the source; nothing loads until start passes it to prepare.
                mediaSource =
                        new ExtractorMediaSource(
                                uri,
                                new VideoDataSourceFactory(getContext(), 100 * 1024 * 1024, 10 * 1024 * 1024),
                                new DefaultExtractorsFactory(), null,
                                new ExtractorMediaSource.EventListener() {
                                    @Override
                                    public void onLoadError(IOException error) {
                                        // Load failures surface only as the listener's onError,
                                        // and no error detail is passed on.
                                        mListener.onError();
                                    }
                                });

            } catch (Exception e) {
                mListener.onError();
            }
        }

        @Override
        public void start() {
            // Prepares only from IDLE (the first start, or after stopPlayback) or from ENDED; in
            // any other state start just sets playWhenReady.
            if (mExoPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED ||
                    mExoPlayer.getPlaybackState() == ExoPlayer.STATE_IDLE)
                mExoPlayer.prepare(mediaSource);
            mExoPlayer.setPlayWhenReady(true);
        }

        @Override
        public void stopPlayback() {
            // stop moves ExoPlayer to IDLE, so the next start prepares mediaSource again.
            mExoPlayer.setPlayWhenReady(false);
            mExoPlayer.stop();
        }

        @Override
        public void mute() {
            // Routed through setVolume so that the listener also hears the change to 0.
            setVolume(0f);
        }

        @Override
        public void setVolume(float volume) {
            mExoPlayer.setVolume(volume);
            mListener.onVolumeChanged(volume);
        }

        @Override
        public float getVolume() {
            return mExoPlayer.getVolume();
        }

        @Override
        public void resume() {
            // Unlike start, this never prepares, so it only plays a source that is already
            // prepared.
            mExoPlayer.setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            mExoPlayer.setPlayWhenReady(false);
        }

        @Override
        public void release() {
            mExoPlayer.release();
        }

        @Override
        public boolean isPlaying() {
            // A player that is buffering with playWhenReady set counts as not playing, and so does
            // a ready but paused player.
            return mExoPlayer.getPlaybackState() == ExoPlayer.STATE_READY
                    && mExoPlayer.getPlayWhenReady();
        }

        @Override
        public boolean isStopped() {
            return mExoPlayer.getPlaybackState() == ExoPlayer.STATE_IDLE
                    || mExoPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED;
        }

        @Override
        public long getCurrentPosition() {
            return mExoPlayer.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return mExoPlayer.getDuration();
        }

        // Fits the video into the view while keeping its aspect ratio.
        @Override
        public void scaleVideo(int videoWidth, int videoHeight) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float videoW = videoWidth;
            float videoH = videoHeight;
            Matrix matrix = new Matrix();

            // Shrinks only one axis, around the view centre. For a 1080x1920 view and a 1920x1080
            // video, 0.5625 is not above 1.78, so the else branch scales y by
            // 1080*1080/(1920*1920) ≈ 0.316. That gives a 1080x607 picture centred vertically.
            if (viewWidth / viewHeight > videoW / videoH) {
                matrix.postScale(videoW * viewHeight / (videoH * viewWidth), 1, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(1, videoH * viewWidth / (videoW * viewHeight), viewWidth / 2, viewHeight / 2);
            }
            setTransform(matrix);
        }

        @Override
        public int getProgressPercent() {
            // Duration is a float so that the division keeps its fraction: a position of 30000 ms
            // out of 120000 ms gives 0.25, then 25. With a zero duration, a zero position gives
            // NaN, which casts to 0, and a positive position gives Infinity, which casts to
            // Integer.MAX_VALUE.
            float dur = mExoPlayer.getDuration();
            return (int) ((mExoPlayer.getCurrentPosition() / dur) * 100);
        }
    }
}
