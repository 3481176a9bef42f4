package com.taobao.taopai.business.degrade.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A camera preview drawn on a SurfaceView. It tells its listener when the surface is made, changed
 * or gone, so the camera can be (re)attached to it.
 */
class SurfaceViewPreview extends PreviewImpl {

    interface SurfaceListener {
        void onSurfaceChanged();

        void onSurfaceDestroyed();
    }

    private final SurfaceView mSurfaceView;
    private SurfaceListener mListener;
    private boolean mReady;

    SurfaceViewPreview(Context context, ViewGroup parent) {
        mSurfaceView = new SurfaceView(context);
        parent.addView(mSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mReady = width > 0 && height > 0;
                if (mListener != null) {
                    mListener.onSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mReady = false;
                if (mListener != null) {
                    mListener.onSurfaceDestroyed();
                }
            }
        });
    }

    void setListener(SurfaceListener listener) {
        mListener = listener;
    }

    SurfaceHolder getSurfaceHolder() {
        return mSurfaceView.getHolder();
    }

    boolean isReady() {
        return mReady;
    }

    @Override
    View getView() {
        return mSurfaceView;
    }
}
