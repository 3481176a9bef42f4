/*
 * Plays one media URI through a lazily created SimpleExoPlayer onto this TextureView and reports
 * the end of playback to a single listener. Preparing needs both a media source from setDataSource
 * and an available surface. prepareIfReady runs from both places, and only the second arrival
 * prepares the player, which then starts on its own. Each video size report rescales the view
 * transform. Reaching the ended state, a player error or a load error calls the completion
 * listener, and destroying the surface stops and releases the player.
 */
package me.ele.application.ui.splash;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

/**
 * TextureView that plays a video with ExoPlayer and scales it to cover the view.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener
        , ExoPlayer.EventListener
        , SimpleExoPlayer.VideoListener {

    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private TextureVideoView.OnCompletionListener completionListener;
    /**
     * Set when the surface texture becomes available; setDataSource may run before or after that.
     */
    private boolean surfaceReady;
    /**
     * Keeps the player from being prepared twice once both conditions have been met.
     */
    private boolean prepared;

    public TextureVideoView(Context context) {
        super(context);
        registerSurfaceListener();
    }


    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerSurfaceListener();
    }

    private void registerSurfaceListener() {
        setSurfaceTextureListener(this);
    }

    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // TextureView stretches the frame to the view size, so the scale below restores the
        // video's shape and enlarges it until it covers the view.
        double aspectRatio = (double) videoHeight / videoWidth;

        // scale so that the video covers the whole view, cropping the overflow
        int newWidth, newHeight;
        // Example: a 1080x1920 view with 1280x720 video gives a ratio of 0.5625 and a fitted
        // height of 607, which is less than 1920. The width therefore becomes 3413, so x is scaled
        // by about 3.16 while y stays 1. A video taller than the view scales y instead.
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        } else {
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        }
        Matrix txform = new Matrix();
        getTransform(txform);
        // Scaling about the view center crops equal amounts from both sides.
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight, viewWidth / 2, viewHeight / 2);
        setTransform(txform);
    }


    private void ensurePlayer() {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector(), new DefaultLoadControl());
            player.addListener(this);
            player.setVideoListener(this);
            // Playback starts as soon as preparation finishes, with no separate play call.
            player.setPlayWhenReady(true);
        }
    }

    public void setDataSource(Uri mediaUri) throws IOException {
        ensurePlayer();
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(getContext()
                , "ele.me");
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        mediaSource = new ExtractorMediaSource(mediaUri
                , mediaDataSourceFactory
                , extractorsFactory
                , null
                , new ExtractorMediaSource.EventListener() {
            @Override
            public void onLoadError(IOException error) {
                if (completionListener != null) {
                    completionListener.onCompletion(player);
                }
            }
        });

        prepareIfReady();
    }

    private void prepareIfReady() {
        if (prepared || !surfaceReady || player == null || mediaSource == null) {
            return;
        }
        prepared = true;
        // The texture view is attached before prepare so the first decoded frame has a surface to
        // draw on.
        player.setVideoTextureView(this);
        player.prepare(mediaSource);
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Nulling the player makes later stop and release calls no-ops.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setOnCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        prepareIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        //release player when view is destroyed
        stop();
        release();
        // Returning true lets the framework release the SurfaceTexture, since the player no longer
        // draws to it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Rotation and pixel ratio are ignored; only the raw width and height shape the transform.
        adjustAspectRatio(width, height);
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (completionListener != null && playbackState == ExoPlayer.STATE_ENDED) {
            completionListener.onCompletion(player);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors go to the same listener as normal completion, so one handler covers both
        // outcomes.
        if (completionListener != null) {
            completionListener.onCompletion(player);
        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    interface OnCompletionListener {
        void onCompletion(ExoPlayer mp);
    }


}
