/*
 * Plays a video from a URI with ExoPlayer on a TextureView, scaled to fill the view, and reports
 * the end through a single completion listener. Playback needs two things: setDataSource must have
 * created the player and media source, and the surface texture must be available. play() is called
 * from both paths, so their order does not matter. Video size reports rescale the view's
 * transform, and destroying the surface stops and releases the player. A normal end, player errors
 * and load errors all go to the same CompletionListener.
 */
package me.ele.application.ui.splash;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        ExoPlayer.EventListener, SimpleExoPlayer.VideoListener {
    /**
     * When this holds a dispatcher, each method passes its signature string and arguments to it
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private CompletionListener completionListener;
    private SimpleExoPlayer mExoPlayer;
    /**
     * Set when prepare is issued, so play() does not prepare the source a second time.
     */
    private boolean mIsPlaying;
    /**
     * Becomes true in onSurfaceTextureAvailable; play() waits for it because the player renders
     * into this view's surface.
     */
    private boolean mIsViewAvailable;
    private MediaSource mMediaSource;

    static {
        ReportUtil.addClassCallTime(489047737);
        ReportUtil.addClassCallTime(714349968);
        ReportUtil.addClassCallTime(-178021084);
        ReportUtil.addClassCallTime(1217536213);
    }

    /**
     * Receives the player when playback ends in state 4, on a player error, or on a media load
     * error.
     */
    interface CompletionListener {
        void onCompletion(ExoPlayer player);
    }

    public TextureVideoView(Context context) {
        super(context);
        initView();
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Registering itself as the surface listener is what later triggers play() once the surface
     * exists, so both constructors call this.
     */
    private void initView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        setSurfaceTextureListener(this);
    }

    /**
     * Rescales the view's transform about its center so the video covers the whole view while
     * keeping its own proportions.
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("adjustAspectRatio.(II)V", new Object[]{this, Integer.valueOf(videoWidth), Integer.valueOf(videoHeight)});
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Example: a 1080x1920 view and a 1280x720 video give aspectRatio 0.5625. 1080*0.5625
        // truncates to 607, which is below 1920, so newWidth = 1920/0.5625 = 3413 and newHeight =
        // 1920. That is a horizontal scale of about 3.16 and a vertical scale of 1.0.
        double aspectRatio = ((double) videoHeight) / ((double) videoWidth);
        int newWidth;
        int newHeight;
        // Scale so the video fills the whole view, cropping the overflowing side
        if (viewHeight > (int) (((double) viewWidth) * aspectRatio)) {
            newWidth = (int) (((double) viewHeight) / aspectRatio);
            newHeight = viewHeight;
        } else {
            newHeight = (int) (aspectRatio * ((double) viewWidth));
            newWidth = viewWidth;
        }
        // Matrix.setScale resets the matrix, so whatever getTransform copied in is replaced by a
        // pure scale pivoted at the view center.
        Matrix transform = new Matrix();
        getTransform(transform);
        transform.setScale(((float) newWidth) / ((float) viewWidth), ((float) newHeight) / ((float) viewHeight), (float) (viewWidth / 2), (float) (viewHeight / 2));
        setTransform(transform);
    }

    /**
     * Creates the player only once and reuses it until release() clears the field. Because
     * play-when-ready is set, playback starts by itself once prepare is done, with no separate
     * start call.
     */
    private void initPlayer() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initPlayer.()V", new Object[]{this});
            return;
        }
        if (this.mExoPlayer == null) {
            this.mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector(), new DefaultLoadControl());
            this.mExoPlayer.addListener(this);
            this.mExoPlayer.setVideoListener(this);
            this.mExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Creates the player if needed, builds a media source for the URI and tries to start. If the
     * surface is not ready yet, onSurfaceTextureAvailable starts playback later instead. Once
     * mIsPlaying is set, a new source is stored but play() does not prepare it.
     */
    public void setDataSource(Uri uri) throws IOException {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setDataSource.(Landroid/net/Uri;)V", new Object[]{this, uri});
            return;
        }
        initPlayer();
        // "ele.me" is passed as the data source's user agent. A load error goes to the completion
        // listener, the same as the end of playback.
        this.mMediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(getContext(), "ele.me"), new DefaultExtractorsFactory(), null, new ExtractorMediaSource.EventListener() {
            public transient volatile IpChange $ipChange;

            @Override
            public void onLoadError(IOException error) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("onLoadError.(Ljava/io/IOException;)V", new Object[]{this, error});
                    return;
                }
                if (TextureVideoView.this.completionListener != null) {
                    TextureVideoView.this.completionListener.onCompletion(TextureVideoView.this.mExoPlayer);
                }
            }
        });
        play();
    }

    /**
     * All four conditions must hold. setDataSource and onSurfaceTextureAvailable both call this,
     * so whichever runs second does the prepare. The view is set as the player's video output
     * before prepare.
     */
    private void play() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("play.()V", new Object[]{this});
            return;
        }
        if (!this.mIsPlaying && this.mIsViewAvailable && this.mExoPlayer != null && this.mMediaSource != null) {
            this.mIsPlaying = true;
            this.mExoPlayer.setVideoTextureView(this);
            this.mExoPlayer.prepare(this.mMediaSource);
        }
    }

    /**
     * stop() halts playback but keeps the player object; release() is still needed to free it.
     */
    public void pause() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        if (this.mExoPlayer != null) {
            this.mExoPlayer.stop();
        }
    }

    /**
     * Nulling the field turns later pause and release calls into no-ops and lets initPlayer build
     * a new player.
     */
    public void release() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("release.()V", new Object[]{this});
            return;
        }
        if (this.mExoPlayer != null) {
            this.mExoPlayer.release();
            this.mExoPlayer = null;
        }
    }

    /**
     * The field is read only when a callback fires, so a listener set after setDataSource still
     * receives later events.
     */
    public void setOnCompletionListener(CompletionListener completionListener) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setOnCompletionListener.(Lme/ele/application/ui/splash/TextureVideoView$a;)V", new Object[]{this, completionListener});
            return;
        }
        this.completionListener = completionListener;
    }

    /**
     * Marks the surface as usable and starts playback if setDataSource has already run.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onSurfaceTextureAvailable.(Landroid/graphics/SurfaceTexture;II)V", new Object[]{this, surface, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        this.mIsViewAvailable = true;
        play();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onSurfaceTextureSizeChanged.(Landroid/graphics/SurfaceTexture;II)V", new Object[]{this, surface, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    /**
     * Stops and frees the player. Returning true tells the TextureView to release the
     * SurfaceTexture itself, so nothing may render into it afterwards.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("onSurfaceTextureDestroyed.(Landroid/graphics/SurfaceTexture;)Z", new Object[]{this, surface})).booleanValue();
        }
        pause();
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onSurfaceTextureUpdated.(Landroid/graphics/SurfaceTexture;)V", new Object[]{this, surface});
        }
    }

    /**
     * Every reported video size recomputes the cropping transform through adjustAspectRatio.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onVideoSizeChanged.(IIIF)V", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(unappliedRotationDegrees), Float.valueOf(pixelWidthHeightRatio)});
            return;
        }
        adjustAspectRatio(width, height);
    }

    @Override
    public void onRenderedFirstFrame() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onRenderedFirstFrame.()V", new Object[]{this});
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onTimelineChanged.(Lcom/google/android/exoplayer2/Timeline;Ljava/lang/Object;)V", new Object[]{this, timeline, manifest});
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onTracksChanged.(Lcom/google/android/exoplayer2/source/TrackGroupArray;Lcom/google/android/exoplayer2/trackselection/TrackSelectionArray;)V", new Object[]{this, trackGroups, trackSelections});
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onLoadingChanged.(Z)V", new Object[]{this, Boolean.valueOf(isLoading)});
        }
    }

    /**
     * Only playback state 4 reaches the completion listener; every other state change is ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onPlayerStateChanged.(ZI)V", new Object[]{this, Boolean.valueOf(playWhenReady), Integer.valueOf(playbackState)});
            return;
        }
        if (this.completionListener != null && playbackState == 4) {
            this.completionListener.onCompletion(this.mExoPlayer);
        }
    }

    /**
     * Playback errors also go to the completion listener, so the listener cannot tell an error
     * from a normal end.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onPlayerError.(Lcom/google/android/exoplayer2/ExoPlaybackException;)V", new Object[]{this, error});
            return;
        }
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this.mExoPlayer);
        }
    }

    @Override
    public void onPositionDiscontinuity() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onPositionDiscontinuity.()V", new Object[]{this});
        }
    }
}
