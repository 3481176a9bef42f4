// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays an extractor source (looped when wrapped in LoopingMediaSource) with android.media.MediaPlayer
 * onto a TextureView or SurfaceView, and reports state, size, first frame and errors as ExoPlayer does.
 */
public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Context context;
    private final Set<EventListener> listeners = new CopyOnWriteArraySet<>();
    private VideoListener videoListener;
    private MediaPlayer player;
    private ExtractorMediaSource source;
    private Surface surface;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private float volume = 1f;
    private long pendingSeekMs = -1;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setVideoTextureView(TextureView view) {
        // Takes only the texture the view has at this moment. A view whose texture is not yet
        // available gives no surface, and none is set later. ExoPlayer instead listens on the view
        // and attaches the surface once the texture appears.
        SurfaceTexture texture = view == null ? null : view.getSurfaceTexture();
        setSurface(texture == null ? null : new Surface(texture));
    }

    public void setVideoSurfaceView(SurfaceView view) {
        setSurface(view == null ? null : view.getHolder().getSurface());
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        boolean looping = mediaSource instanceof LoopingMediaSource;
        MediaSource inner = looping ? ((LoopingMediaSource) mediaSource).getChildSource() : mediaSource;
        // Any source other than an extractor source, looped or not, is dropped here with no
        // player, no state report and no error, whereas ExoPlayer prepares any MediaSource.
        if (!(inner instanceof ExtractorMediaSource)) return;
        source = (ExtractorMediaSource) inner;
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setVolume(volume, volume);
        if (surface != null) player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            if (pendingSeekMs >= 0) mp.seekTo((int) pendingSeekMs);
            pendingSeekMs = -1;
            if (playWhenReady) mp.start();
            for (EventListener l : listeners) l.onLoadingChanged(false);
            setState(STATE_READY);
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            // Rotation and pixel ratio are always 0 and 1 in this stub, whereas ExoPlayer passes
            // the values from the video's format.
            if (videoListener != null) videoListener.onVideoSizeChanged(width, height, 0, 1f);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && videoListener != null) videoListener.onRenderedFirstFrame();
            return false;
        });
        player.setOnCompletionListener(mp -> setState(STATE_ENDED));
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("media player error " + what + "/" + extra));
            return true;
        });
        try {
            player.setDataSource(context, source.getUri());
            setState(STATE_BUFFERING);
            for (EventListener l : listeners) l.onLoadingChanged(true);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    private void fail(IOException error) {
        if (source != null) source.reportLoadError(error);
        ExoPlaybackException exception = new ExoPlaybackException(error);
        for (EventListener l : listeners) l.onPlayerError(exception);
        releasePlayer();
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (player != null && state == STATE_READY) {
            if (playWhenReady) player.start(); else player.pause();
        }
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(long positionMs) {
        if (player != null && (state == STATE_READY || state == STATE_ENDED)) {
            player.seekTo((int) positionMs);
            for (EventListener l : listeners) l.onPositionDiscontinuity();
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && state != STATE_IDLE && state != STATE_BUFFERING ? player.getCurrentPosition() : Math.max(pendingSeekMs, 0);
    }

    /** The length in milliseconds, or C.TIME_UNSET's value while it is not known. */
    @Override
    public long getDuration() {
        return player != null && (state == STATE_READY || state == STATE_ENDED) ? player.getDuration() : -9223372036854775807L;
    }

    @Override
    public void stop() {
        releasePlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releasePlayer();
        listeners.clear();
        videoListener = null;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }
}
