/*
 * Presents the camera preview directly in a TextureView and keeps a background view sized to the
 * camera frame's aspect ratio. The TextureView's surface callbacks track availability, record the
 * view size in PreviewImpl, recompute the transform and notify listeners, and readiness requires
 * both an existing SurfaceTexture and the availability flag. configureTransform is the shared step
 * run on each surface size event and on each setFrameSize: it builds a rotation matrix from the
 * display orientation, fits and centres the background inside the total view, and applies the
 * matrix to the TextureView.
 */
package com.alibaba.triver.embed.camera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.base.PreviewImpl;

import me.ele.R;

/**
 * Build preview with {@link android.view.TextureView}
 */
@TargetApi(14)
public class TextureViewPreview extends PreviewImpl {

    private static final String TAG = "TextureViewPreview";

    private final TextureView mTextureView;

    private final RelativeLayout mBackground;

    private final View mTotal;

    /**
     * Set true when the surface becomes available and false on destruction; isReady combines it
     * with a non-null SurfaceTexture.
     */
    private boolean mIsAvailable = false;

    /**
     * Degrees of display rotation; configureTransform acts on 90, 180 and 270 and leaves the
     * matrix at identity for any other value.
     */
    private int mDisplayOrientation;

    TextureViewPreview(Context context, ViewGroup parent) {
        View view = View.inflate(context, R.layout.triver_texture_view, parent);
        mTextureView = (TextureView) view.findViewById(R.id.texture_view);
        mBackground = view.findViewById(R.id.backend);
        mTotal = view.findViewById(R.id.total);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                RVLogger.d(TAG, "onSurfaceTextureAvailable in:" + surface + " " + width + " " + height);
                mIsAvailable = true;
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                RVLogger.d(TAG, "onSurfaceTextureSizeChanged in:" + surface + " " + width + " " + height);
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                RVLogger.d(TAG, "onSurfaceTextureDestroyed in:" + surface);
                mIsAvailable = false;
                // Returning true lets the TextureView release the SurfaceTexture; the size resets
                // to zero and no surface change is dispatched.
                setSize(0, 0);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                RVLogger.d(TAG, "onSurfaceTextureUpdated in:" + surface);
                dispatchSurfaceUpdate();
            }
        });
    }

    @TargetApi(15)
    @Override
    public void setBufferSize(int width, int height) {
        // Requires the SurfaceTexture to exist, so this belongs after the surface has become
        // available.
        mTextureView.getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mTextureView.getSurfaceTexture();
    }

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public boolean isReady() {
        return mTextureView.getSurfaceTexture() != null && mIsAvailable;
    }

    /**
     * The background is resized only when the frame size and mTotal's measured size are all
     * positive; the matrix is applied to the TextureView in every case.
     */
    void configureTransform() {
        Matrix matrix = new Matrix();

        try {
            // For 90 and 270 the four corners of the view are mapped onto rotated corners, turning
            // the image a quarter turn within the same width by height box.
            if (mDisplayOrientation % 180 == 90) {
                final int width = getWidth();
                final int height = getHeight();
                // Rotate the camera preview when the screen is landscape.
                matrix.setPolyToPoly(
                        new float[]{
                                0.f, 0.f,        // top left
                                width, 0.f,      // top right
                                0.f, height,     // bottom left
                                width, height,   // bottom right
                        }, 0,
                        mDisplayOrientation == 90 ?
                                // Clockwise
                                new float[]{
                                        0.f, height,     // top left
                                        0.f, 0.f,        // top right
                                        width, height,   // bottom left
                                        width, 0.f,      // bottom right
                                } : // mDisplayOrientation == 270, Counter-clockwise
                                new float[]{
                                        width, 0.f,      // top left
                                        width, height,   // top right
                                        0.f, 0.f,        // bottom left
                                        0.f, height,     // bottom right
                                }, 0,
                        4);
            } else if (mDisplayOrientation == 180) {
                // 180 is a plain half turn about the view's centre.
                matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
            }

            int totalWidth = mTotal.getWidth();
            int totalHeight = mTotal.getHeight();
            RVLogger.d(TAG, "Frame size: " + getFrameHeight() + " " + getFrameWidth() + " " + totalHeight + " " + totalWidth);
            if (getFrameWidth() > 0 && getFrameHeight() > 0
                    && totalHeight > 0 && totalWidth > 0) {
                FrameLayout.LayoutParams layoutParams;
                // A frame smaller than the total view in both dimensions is scaled up by the
                // smaller of the two ratios so it fits inside; e.g. total 1080x1920 and frame
                // 640x480 give ratios 1.6875 and 4.0, so ratio 1.6875 and size 1079x809 after the
                // one-pixel trim.
                if (getFrameWidth() < totalWidth && getFrameHeight() < totalHeight) {

                    float ratio;

                    if (((float) totalWidth / (float) getFrameWidth())
                            > ((float) totalHeight / (float) getFrameHeight())) {
                        ratio = (float) totalHeight / (float) getFrameHeight();
                    } else {
                        ratio = (float) totalWidth / (float) getFrameWidth();
                    }

                    layoutParams = new FrameLayout.LayoutParams((int) (getFrameWidth() * ratio) - 1,
                            (int) (getFrameHeight() * ratio) - 1);
                } else {
                    // Otherwise the frame size is used unscaled, even where it exceeds the total
                    // view.
                    layoutParams = new FrameLayout.LayoutParams(getFrameWidth(), getFrameHeight());
                }

                // Margins centre the background: for the 1079x809 example, vMargin = (1920 - 809)
                // / 2 = 555 and hMargin = (1080 - 1079) / 2 = 0.
                int vMargin = 0;
                if (totalHeight > layoutParams.height) {
                    vMargin = (totalHeight - layoutParams.height) / 2;
                }

                int hMargin = 0;
                if (totalWidth > layoutParams.width) {
                    hMargin = (totalWidth - layoutParams.width) / 2;
                }

                // Only left and top margins are set; the centring relies on the explicit width and
                // height above.
                layoutParams.setMargins(hMargin, vMargin, 0, 0);
                mBackground.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "configureTransform exception:", e);

            // On failure the matrix is rebuilt with the rotation alone, so the TextureView still
            // receives a transform while the background keeps its previous layout.
            matrix = new Matrix();
            if (mDisplayOrientation % 180 == 90) {
                final int width = getWidth();
                final int height = getHeight();
                // Rotate the camera preview when the screen is landscape.
                matrix.setPolyToPoly(
                        new float[]{
                                0.f, 0.f,        // top left
                                width, 0.f,      // top right
                                0.f, height,     // bottom left
                                width, height,   // bottom right
                        }, 0,
                        mDisplayOrientation == 90 ?
                                // Clockwise
                                new float[]{
                                        0.f, height,     // top left
                                        0.f, 0.f,        // top right
                                        width, height,   // bottom left
                                        width, 0.f,      // bottom right
                                } : // mDisplayOrientation == 270, Counter-clockwise
                                new float[]{
                                        width, 0.f,      // top left
                                        width, height,   // top right
                                        0.f, 0.f,        // bottom left
                                        0.f, height,     // bottom right
                                }, 0,
                        4);
            } else if (mDisplayOrientation == 180) {
                matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
            }
        }

        // Reached after both the normal and the failure path.
        mTextureView.setTransform(matrix);
    }

    @Override
    public void setFrameSize(int frameWidth, int frameHeight) {
        // super records the frame size first, since configureTransform reads it back through
        // getFrameWidth and getFrameHeight.
        super.setFrameSize(frameWidth, frameHeight);
        configureTransform();
    }
}
