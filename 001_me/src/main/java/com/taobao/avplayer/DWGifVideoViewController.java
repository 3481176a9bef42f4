/*
 * Plays a clip through a TextureVideoView and exposes it as an IDWVideo, registering itself on the
 * DWContext when constructed. The constructor builds the view with the requested looping and
 * applies the play context's URL if one is present. It then mutes the view. Most later calls pass
 * straight to the view, many behind a null check. startVideo, retryVideo and getVideoState2 read
 * the view's state saved before release when the view is recycled, so a recycled view can still be
 * restarted from position zero.
 */
package com.taobao.avplayer;

import android.text.TextUtils;
import android.view.View;

import com.taobao.avplayer.common.IDWSurfaceTextureListener;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;

import java.util.List;

/**
 * Gif以播放视频的方式进行处理
 */

public class DWGifVideoViewController implements IDWVideo {
    /**
     * The one view that every playback call goes to; init creates it, so it is non-null once the
     * constructor returns.
     */
    private TextureVideoView mTextureVideoView;
    private DWContext mDWContext;


    /**
     * Order matters: init builds the view before setVideo(this) publishes this controller on the
     * shared context.
     */
    public DWGifVideoViewController(DWContext context, boolean isLoop) {
        mDWContext = context;
        init(isLoop);
        mDWContext.setVideo(this);
    }

    private void init(boolean isLoop) {
        mTextureVideoView = new TextureVideoView(mDWContext, false);
        mTextureVideoView.setLooping(isLoop);
        // Only a non-empty URL from the play context is applied; otherwise no path is set here and
        // setVideoUrl must supply one later.
        if (!TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl())) {
            setVideoUrl(mDWContext.mPlayContext.getVideoUrl());
        }
        // Playback always starts silent; a later setVolume call is the only way to make it
        // audible.
        mute();
    }

    boolean getUseCache() {
        if (mTextureVideoView != null && mTextureVideoView.isUseCache()) {
            return true;
        }
        return false;
    }
    boolean getHitCache(){
        if (mTextureVideoView != null && mTextureVideoView.isHitCache()) {
            return true;
        }
        return false;
    }
    void setVideoUrl(String url) {
        if (url.startsWith("//")) {
            if (mDWContext.mConfigAdapter == null || mDWContext.mConfigAdapter.useHttpsSchemeForVideoUrl()) {
                url = "https:" + url;
            } else {
                url = "http:" + url;
            }
        }
        mTextureVideoView.setVideoPath(url);
    }

    public View getView() {
        return mTextureVideoView.getView();
    }


    void registerIDWVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        if (mTextureVideoView != null) {
            mTextureVideoView.registerIVideoLifecycleListener(listener);
        }
    }

    /**
     * Returns false while the view reports state 1 or 2, and true for any other state.
     */
    public boolean canVideoStart() {
        return mTextureVideoView.getVideoState() != 1 &&
                mTextureVideoView.getVideoState() != 2;
    }

    public void mute() {
        if (mTextureVideoView != null) {
            mTextureVideoView.setVolume(0f);
        }
    }

    @Override
    public int getSurfaceWidth() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getSurfaceWidth();
        }
        return 0;
    }

    @Override
    public int getSurfaceHeight() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getSurfaceHeight();
        }
        return 0;
    }

    /**
     * If the state is 4, directly or as the state saved before a recycle, playback restarts from
     * the beginning. A recycled view gets last position 0 instead of a seek, because it has no
     * live player to seek, and then playVideo runs. Any other state uses the view's own
     * startVideo.
     */
    @Override
    public void startVideo() {
        if (mTextureVideoView.getVideoState() == 4
                || (mTextureVideoView.isRecycled() && mTextureVideoView.getStatebfRelease() == 4)) {
            if (mTextureVideoView.isRecycled()) {
                mTextureVideoView.setLastPosition(0);
            } else {
                mTextureVideoView.seekTo(0);
            }

            playVideo();
        } else {
            mTextureVideoView.startVideo();
        }
    }

    @Override
    public void playVideo() {
        if (mTextureVideoView != null) {
            mTextureVideoView.playVideo();
        }
    }

    @Override
    public void pauseVideo() {
        if (mTextureVideoView != null) {
            mTextureVideoView.pauseVideo(false);
        }
    }

    @Override
    public void asyncPrepareVideo() {
        if (mTextureVideoView != null) {
            mTextureVideoView.asyncPrepare();
        }
    }

    @Override
    public void prepareToFirstFrame() {
        if (mTextureVideoView != null) {
            mTextureVideoView.prepareToFirstFrame();
        }
    }

    @Override
    public void seekTo(int setpos) {
        if (mTextureVideoView != null) {
            mTextureVideoView.seekTo(setpos);
        }
    }

    @Override
    public void seekTo(int msec, boolean isClear) {
        if (mTextureVideoView != null) {
            mTextureVideoView.seekTo(msec, isClear);
        }
    }

    @Override
    public void instantSeekTo(int msec) {
        if (mTextureVideoView != null) {
            mTextureVideoView.instantSeekTo(msec);
        }
    }

    /**
     * Only the view is destroyed; the field is not cleared, so later calls still reach the
     * destroyed view.
     */
    public void destory() {
        if (mTextureVideoView != null) {
            mTextureVideoView.destroy();
        }
    }

    public void setSurfaceTextureListener(IDWSurfaceTextureListener surfaceTextureListener) {
        if (mTextureVideoView != null) {
            mTextureVideoView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }



    @Override
    public void closeVideo() {
        if (mTextureVideoView != null) {
            mTextureVideoView.closeVideo();
        }
    }

    @Override
    public int getDuration() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        if (mTextureVideoView != null) {
            mTextureVideoView.setVolume(volume);
        }
    }

    @Override
    public void setSysVolume(float volume) {
        if (mTextureVideoView != null) {
            mTextureVideoView.setSysVolume(volume);
        }
    }

    @Override
    public float getSysVolume() {
        if (mTextureVideoView != null) {
            return mTextureVideoView.getSysVolume();
        }
        return 0;
    }

    /**
     * No null check here, unlike most methods; this relies on the constructor having created the
     * view.
     */
    @Override
    public int getVideoState() {
        return mTextureVideoView.getVideoState();
    }

    /**
     * For a recycled view this reports the state saved before release, so callers see, for
     * example, 4 rather than the recycled view's current state.
     */
    @Override
    public int getVideoState2() {
        if (mTextureVideoView.isRecycled()) {
            return mTextureVideoView.getStatebfRelease();
        }
        return mTextureVideoView.getVideoState();
    }

    @Override
    public void retryVideo() {
        // Restarts only when the state is 3, either live or saved before a recycle; calls in any
        // other state are ignored.
        if (mTextureVideoView.getVideoState() == 3
                || (mTextureVideoView.isRecycled() && mTextureVideoView.getStatebfRelease() == 3)) {
            mTextureVideoView.startVideo();
        }
    }

    @Override
    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        // Same effect as registerIDWVideoLifecycleListener, but without its null check.
        mTextureVideoView.registerIVideoLifecycleListener(listener);
    }

    @Override
    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener preCompleteListener) {
        mTextureVideoView.registerIVideoPreCompleteListener(preCompleteListener);
    }

    @Override
    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener loopCompleteListener) {
        mTextureVideoView.registerIVideoLoopCompleteListener(loopCompleteListener);
    }

    @Override
    public void registerIDWVideoLayerListener(IDWVideoLayerListener idwVideoLayerListener) {
        mTextureVideoView.registerIDWVideoLayerListener(idwVideoLayerListener);
    }

    @Override
    public List<HitTestResult> hitTest(List<HitTestRequest> requests) {
        return null;
    }

    @Override
    public void refreshScreen() {

    }

    @Override
    public void setFov(float x, float y, float r) {

    }

    @Override
    public void setVideoLoop(boolean isLoop) {

    }

    @Override
    public void toggleScreen() {

    }

}
