/*
 * Adapts a panoramic VRVideoView to IMediaRenderView so that an IMediaPlayer can draw into its
 * surface. Surface lifecycle events from VRVideoView are forwarded to a single registered
 * IRenderCallback. Each event is wrapped in an InternalSurfaceHolder, which hands the view's
 * mSurface to the player through bindToMediaPlayer. Size, aspect-ratio, rotation and layout
 * requests from the player interface are accepted and ignored.
 */
package com.taobao.mediaplay.player;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.panovr.video.VRVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaVRRenderView extends VRVideoView implements IMediaRenderView {

    private Context mContext;

    private IRenderCallback mRenderCallback;

    private SurfaceHolder.Callback mCallback;

    public MediaVRRenderView(Context context, VRRenderType type, int previewWidth) {
        super(context, type, previewWidth);
        mContext = context;
    }

    public MediaVRRenderView(Context context, VRRenderType type, int previewWidth, int screenWidth, int modeParam) {
        super(context, type, previewWidth, screenWidth, modeParam);
        mContext = context;
        // Sets track mode 1 and, when both widths exceed 90, a finger bound of half the remaining
        // margin on each side. A previewWidth of 390 and a screenWidth of 1170 give 150, 150, 540,
        // 540.
        setTrackMode(1);
        if (previewWidth > 90 && screenWidth > 90){
            setFingerBound((previewWidth - 90) / 2, (previewWidth - 90) / 2, (screenWidth - 90) / 2, (screenWidth - 90) / 2);
        }

    }

    @Override
    public void setVideoSize(int i, int i1) {

    }

    @Override
    public void setVideoSampleAspectRatio(int i, int i1) {

    }

    @Override
    public void setVideoRotation(int i) {

    }

    @Override
    public void setAspectRatio(int i) {

    }

    /**
     * Only one callback is kept, so adding a callback replaces the previous one.
     */
    @Override
    public void addRenderCallback(IRenderCallback iRenderCallback) {
        mRenderCallback = iRenderCallback;
    }

    /**
     * Clears the stored callback whichever callback is passed in.
     */
    @Override
    public void removeRenderCallback(IRenderCallback iRenderCallback) {
        mRenderCallback = null;
    }

    @Override
    public void requestLayout() {

    }

    /**
     * Reports an aspect ratio of 0, and isAvailable below always reports true.
     */
    @Override
    public float getDisplayAspectRatio() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    protected void onSurfaceCreated() {
        super.onSurfaceCreated();
        if (mRenderCallback != null) {
            // Width and height are passed as 0 here. The real sizes arrive through
            // onSurfaceChanged.
            mRenderCallback.onSurfaceCreated(new InternalSurfaceHolder(this, mSurface), 0, 0);
        }
    }

    @Override
    protected void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);
        // The work is queued with the inherited queueEvent. When mContext is an Activity, the
        // callback and updateScreenOrientation are posted to the UI thread; otherwise they run
        // where the queued runnable runs.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                //context为Activity时切换到UI线程通知
                if (mContext != null && mContext instanceof Activity){
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRenderCallback != null) {
                                mRenderCallback.onSurfaceChanged(new InternalSurfaceHolder(MediaVRRenderView.this, mSurface), 0, width, height);
                            }
                            updateScreenOrientation();
                        }
                    });
                }else {
                    if (mRenderCallback != null) {
                        mRenderCallback.onSurfaceChanged(new InternalSurfaceHolder(MediaVRRenderView.this, mSurface), 0, width, height);
                    }
                    updateScreenOrientation();
                }
            }
        });

    }

    @Override
    protected void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();
        // As in the other lifecycle callbacks, a fresh holder is built around the current mSurface
        // for each event.
        if (mRenderCallback != null) {
            mRenderCallback.onSurfaceDestroyed(new InternalSurfaceHolder(this, mSurface));
        }
    }

    /**
     * Pairs the view with the surface that was current when the event fired. bindToMediaPlayer
     * does nothing for a null player.
     */
    private static final class InternalSurfaceHolder implements ISurfaceHolder {
        private MediaVRRenderView mVRRenderView;
        private Surface mSurface;
        public InternalSurfaceHolder(MediaVRRenderView videoView, Surface surface){
            mVRRenderView = videoView;
            mSurface = surface;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer iMediaPlayer) {
            if (iMediaPlayer != null) {
                iMediaPlayer.setSurface(mSurface);
            }
        }

        @Override
        public IMediaRenderView getRenderView() {
            return mVRRenderView;
        }

        @Override
        public Surface getSurface() {
            return mSurface;
        }

    }


}
