/*
 * Draws one image inside a node's rectangle and swaps the shown Drawable as local, inline or
 * network loads finish. loadImage stores the URL and resource names and shows a local default at
 * once when one is given. It then starts an asynchronous load whose callback either installs the
 * result through updateDrawable or falls back to the default or failure resource. updateDrawable
 * recomputes drawable bounds and the draw and shader matrices from the scale type. onDraw then
 * chooses between shader drawing through the ImageBorderManager, a matrix transform, or plain
 * drawing. init must run first, because the bounds and view size come from it.
 */
package com.lorrezo.android.mist.flex.node.image;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.ImageBorderManager;
import com.lorrezo.android.mist.flex.border.NoClipBorderManger;
import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.util.ImageLoader;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Map;

import me.ele.base.log.LogUtil2;

public class ImageDrawable extends NodeDrawable implements Drawable.Callback, ImageInfoHost {
    // matrix
    private int matrixCode = 0;
    private DrawableMatrix mDrawMatrix = null;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    // clip
    boolean mShouldClipRect;

    // shader
    ShaderMatrix mShaderMatrix;
    /**
     * True only when the ImageBorderManager accepted the current drawable with mShaderMatrix;
     * onDraw then hands all drawing to drawBitmap.
     */
    private boolean mUsingShader = false;

    /**
     * Reset to true by every updateDrawable and cleared by the first draw failure, so drawImg
     * reports at most one failure per installed drawable.
     */
    private boolean isUpdateDrawable = true;

    // offset
    private PointF offset = null;
    // error
    private Integer errorBackgroundColor = null;
    /**
     * Used instead of scaleType and matrixCode when a failure resource is shown, which is
     * updateDrawable called with isDefaultMode false.
     */
    private ImageView.ScaleType errorScaleType = null;
    private int errorMatrixCode = 0;


    private String mUrl;
    private String mDefaultRes;
    private String mFailureRes;

    private Resources mResources;
    /**
     * View size taken from the rect in init and truncated to int when building matrices.
     */
    private float vWidth;
    private float vHeight;
    /**
     * Intrinsic size of mCurrent, or -1 for both when no drawable is set.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;
    /**
     * Kept so that every drawable installed later receives the same alpha.
     */
    private int imageAlpha = 255;
    private ImageInfo loadedImageInfo = null;
    /**
     * The most recent load callback. Each callback compares itself with this field and ignores its
     * result once a newer load has replaced it.
     */
    private ImageDrawableDownloadedCallback downloadedCallback;

    Drawable mCurrent;



    /**
     * Must precede loading: updateBounds reads boundsF, vWidth and vHeight, which are only set
     * here.
     */
    public void init(RectF rect, int matrixMode, ImageView.ScaleType scaleType, Resources resources) {
        mResources = resources;
        this.matrixCode = matrixMode;
        this.scaleType = scaleType;
        this.boundsF = rect;
        vWidth = rect.width();
        vHeight = rect.height();
        setBounds(rect);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Clearing downloadedCallback also makes any pending load callback see itself as stale and
        // return without touching this drawable.
        mCurrent = null;
        downloadedCallback = null;
    }

    public void setErrorBackgroundColor(Integer errorBackgroundColor) {
        this.errorBackgroundColor = errorBackgroundColor;
    }

    public void setErrorContentMode(ImageView.ScaleType scaleType, int matrixMode) {
        errorScaleType = scaleType;
        errorMatrixCode = matrixMode;
    }

    /**
     * Applied as a canvas translation in drawImg, on top of any matrix.
     */
    public void setOffset(float x, float y) {
        offset = new PointF(x, y);
    }

    /**
     * Only the resName of the two Image holders is read. A non-empty default resource either
     * becomes the load source itself (inline data) or is shown at once as a placeholder. Otherwise
     * the old image is cleared. The URL is then requested with a callback that falls back on
     * failure.
     */
    public void loadImage(final Env env, Resources resources, final String url, final Image sourceImage,
                          final Image errorImage, final ImageLoadFinish callback,
                          Map<String, Object> param) {
        LogUtil2.setTag("");
        String defaultRes = sourceImage.imageInfo != null ? sourceImage.imageInfo.resName : null;
        String failureRes = errorImage.imageInfo != null ? errorImage.imageInfo.resName : null;

        mUrl = url;
        mDefaultRes = defaultRes;
        mFailureRes = failureRes;

        if (!TextUtils.isEmpty(defaultRes)) {
            // An inline "data:image/" string is passed to the loader as the image source. The
            // method returns early, so the url is not requested in this case.
            if (defaultRes.startsWith("data:image/")) {
                downloadedCallback = new ImageDrawableDownloadedCallback(this, callback) {
                    @Override
                    public boolean onFailure(String imageUrl, String errorCode, Throwable throwable) {
                        boolean ret = super.onFailure(imageUrl, errorCode, throwable);
                        // A newer load has replaced this callback, so it must not touch the
                        // drawable.
                        if (trigger.downloadedCallback != this) {
                            return ret;
                        }
                        // check fallback
                        if (sourceImage.imageInfo != null && TextUtils.isEmpty(imageUrl)) {
                            loadLocal(mDefaultRes, env, true);
                            trigger.bindImageInfo(new ImageInfo(ImageInfo.Type.LOCAL, mDefaultRes));
                        } else if (errorImage.imageInfo != null) {
                            loadLocal(mFailureRes, env, false);
                            trigger.bindImageInfo(new ImageInfo(ImageInfo.Type.FALLBACK, mFailureRes));
                            if (errorBackgroundColor != null) {
                                backgroundColor = errorBackgroundColor;
                            }
                        }
                        return ret;
                    }
                };
                ImageLoader.getInstance().loadImageInternal(env, resources, null, defaultRes, null, downloadedCallback, param);
                LogUtil2.init();
                return;
            } else {
                // The placeholder is drawn right away and recorded as LOCAL; the network result
                // replaces it later through the callback.
                Drawable drawable = ImageLoader.loadLocalImage(env, null, mResources, defaultRes, false, false);
                updateDrawable(drawable);
                bindImageInfo(new ImageInfo(ImageInfo.Type.LOCAL, defaultRes));
            }
        } else if (!TextUtils.isEmpty(url)) {
            // clear the current image
            updateDrawable(null);
            loadedImageInfo = null;
        }
        // Assigning a new callback here makes any still-pending earlier callback stale.
        downloadedCallback = new ImageDrawableDownloadedCallback(this, callback) {
            @Override
            public boolean onFailure(String imageUrl, String errorCode, Throwable throwable) {
                boolean ret = super.onFailure(imageUrl, errorCode, throwable);
                if (trigger.downloadedCallback != this) {
                    return ret;
                }
                // check fallback
                if (sourceImage.imageInfo != null && TextUtils.isEmpty(imageUrl)) {
                    loadLocal(mDefaultRes, env, true);
                    trigger.bindImageInfo(new ImageInfo(ImageInfo.Type.LOCAL, mDefaultRes));
                } else if (errorImage.imageInfo != null) {
                    loadLocal(mFailureRes, env, false);
                    trigger.bindImageInfo(new ImageInfo(ImageInfo.Type.FALLBACK, mFailureRes));
                    if (errorBackgroundColor != null) {
                        backgroundColor = errorBackgroundColor;
                    }
                }
                return ret;
            }
        };
        ImageLoader.getInstance().loadImageInternal(env, resources, null, url, defaultRes, downloadedCallback, param);

        LogUtil2.init();
    }

    /**
     * useDefaultMode false lays out the resource with errorScaleType (or scaleType when unset) and
     * errorMatrixCode.
     */
    private void loadLocal(String path, Env env, boolean useDefaultMode) {
        LogUtil2.setTag("");
        Drawable fallbackDrawable = ImageLoader.loadLocalImage(env, null, mResources, path, false, false);
        updateDrawable(fallbackDrawable, useDefaultMode);
        LogUtil2.init();
    }

    public Drawable getCurrentDrawable() {
        return mCurrent;
    }

    public void updateDrawable(Drawable drawable) {
        updateDrawable(drawable, true);
    }

    /**
     * Detaches the old drawable, attaches the new one as this callback with the current alpha,
     * then recomputes bounds. It also re-decides shader drawing and path clipping before
     * requesting a redraw.
     */
    private void updateDrawable(Drawable drawable, boolean isDefaultMode) {
        LogUtil2.setTag("");
        Drawable former = mCurrent;
        // Detaching stops the replaced drawable, for example an animation, from invalidating or
        // scheduling through this drawable.
        if (former != null) {
            former.setCallback(null);
        }
        mCurrent = drawable;
        isUpdateDrawable = true;
        if (mCurrent != null) {
            mCurrent.setCallback(this);
            mCurrent.setAlpha(imageAlpha);
        }
        if (drawable != null) {
            mDrawableWidth = drawable.getIntrinsicWidth();
            mDrawableHeight = drawable.getIntrinsicHeight();
            if (isDefaultMode) {
                updateBounds();
            } else {
                ImageView.ScaleType errorST = errorScaleType == null ? scaleType : errorScaleType;
                updateBounds(errorST, errorMatrixCode);
            }
        } else {
            // Marks that no drawable is set; updateBounds is skipped because it dereferences
            // mCurrent.
            mDrawableWidth = mDrawableHeight = -1;
        }

        // Shader use is decided again for each drawable. It needs both a border manager and a
        // shader matrix, and path clipping is turned on exactly when the shader is not used.
        mUsingShader = false;
        if (mBorderManager != null) {
            if (mShaderMatrix != null) {
                mUsingShader = ((ImageBorderManager)mBorderManager).updateDrawable(mCurrent, mShaderMatrix);
            }
            ((ImageBorderManager)mBorderManager).shouldClipPath(!mUsingShader);
        }
        invalidateSelf();
        LogUtil2.init();
    }

    @Override
    public void bindImageInfo(ImageInfo info) {
        loadedImageInfo = info;
    }

    @Override
    public ImageInfo getImageInfo() {
        return loadedImageInfo;
    }

    private void updateBounds() {
        updateBounds(scaleType, matrixCode);
    }

    /**
     * MATRIX places the drawable at its intrinsic size at the origin and always clips. Other
     * non-FIT_XY modes with a positive intrinsic size build matrices from the scale type. FIT_XY,
     * or an unknown size such as -1, stretches the drawable to getBounds() and drops both
     * matrices.
     */
    private void updateBounds(ImageView.ScaleType scaleType, int matrixMode) {
        if (scaleType == ImageView.ScaleType.MATRIX) {
            mCurrent.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            mDrawMatrix = DrawableMatrix.create(mCurrent, (int) vWidth, (int) vHeight, matrixMode);
            mShaderMatrix = ShaderMatrix.create(mCurrent, (int) vWidth, (int) vHeight, matrixMode, boundsF);
            mShouldClipRect = true;
        } else {
            if (mDrawableWidth > 0 && mDrawableHeight > 0 && ImageView.ScaleType.FIT_XY != scaleType) {
                mDrawMatrix = DrawableMatrix.create(mCurrent, scaleType, (int) vWidth, (int) vHeight);
                mShaderMatrix = ShaderMatrix.create(mCurrent, scaleType, boundsF);
                // With a matrix, the drawable stays at the origin because onDraw translates to
                // bounds.left/top before concatenating the matrix. Without one, it is placed
                // directly at the node's top-left corner.
                int left = mDrawMatrix != null? 0 : (int) boundsF.left;
                int top = mDrawMatrix != null? 0 : (int) boundsF.top;
                mCurrent.setBounds(left, top, left + mDrawableWidth, top + mDrawableHeight);
                // An InsetDrawable is always clipped, even when the matrix itself does not need
                // it.
                mShouldClipRect = (mDrawMatrix != null && mDrawMatrix.shouldClipRect()) || (mCurrent instanceof InsetDrawable);
            } else {
                mCurrent.setBounds(getBounds());
                mDrawMatrix = null;
                mShaderMatrix = null;
            }
        }
    }

    @Override
    protected BorderManager createBorderManger() {
        return new ImageBorderManager();
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        Rect bounds = getBounds();
        if (backgroundColor != null) {
            if (Float.compare(boundsF.width(), 1) == 0) {
                float center =  Math.round((bounds.left + bounds.right) / 2 * MistContext.density) / MistContext.density;
                canvas.drawLine(center, boundsF.top, center, boundsF.bottom, mPaint);

            }
            else if (Float.compare(boundsF.height(), 1) == 0) {
                float center =  Math.round((bounds.top + bounds.bottom) / 2 * MistContext.density) / MistContext.density;
                canvas.drawLine(boundsF.left, center, boundsF.right, center, mPaint);
            } else if (mBorderManager != null) {
                ((NoClipBorderManger)mBorderManager).drawRect(canvas, backgroundColor);
            } else {
                mPaint.setColor(backgroundColor);
                canvas.drawRect(boundsF, mPaint);
            }
        }
        // The background drawable is stretched to the bounds and drawn over the background color.
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(bounds);
            backgroundDrawable.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mCurrent == null) {
            return;
        }
        if (mDrawableWidth == 0 || mDrawableHeight == 0) {
            return;
        }

        int saveCount;
        if (mUsingShader) {
            saveCount = canvas.save();
            ((ImageBorderManager) mBorderManager).drawBitmap(canvas);
            canvas.restoreToCount(saveCount);
            return;
        }
        // Translating first lets the matrix work in node-local coordinates, matching the
        // origin-based bounds set in updateBounds.
        if (mDrawMatrix != null) {
            saveCount = canvas.save();
            if (mShouldClipRect) {
                canvas.clipRect(bounds);
            }
            canvas.translate(bounds.left, bounds.top);
            canvas.concat(mDrawMatrix);
            drawImg(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            if (mShouldClipRect) {
                canvas.save();
                canvas.clipRect(bounds);
            }
            drawImg(canvas);
            if (mShouldClipRect) {
                canvas.restore();
            }
        }
    }

    /**
     * Draws mCurrent (or the shader bitmap) shifted by offset. Any Throwable while drawing is
     * caught and reported to the configured monitor only once until the next updateDrawable.
     */
    private void drawImg(Canvas canvas) {
        try{
            int count = 0;
            if (offset != null) {
                count = canvas.save();
                canvas.translate(offset.x, offset.y);
            }
            if (mUsingShader) {
                ((ImageBorderManager) mBorderManager).drawBitmap(canvas);
            } else {
                mCurrent.draw(canvas);
            }
            if (offset != null) {
                canvas.restoreToCount(count);
            }
        } catch (Throwable e) {
            if (isUpdateDrawable) {
                isUpdateDrawable = false;
                Map<String, String> dimens = new ArrayMap<>();
                String imgData = TextUtils.isEmpty(mUrl) ? "" : mUrl;
                String failureData = TextUtils.isEmpty(mFailureRes) ? "" : mFailureRes;
                String defaultData = TextUtils.isEmpty(mDefaultRes) ? "" : mDefaultRes;
                dimens.put("defaultRes", imgData);
                dimens.put("defaultRes", failureData);
                dimens.put("defaultRes", defaultData);
                dimens.put("", "image");
                dimens.put("window", "drawImg");
                MistCore.getInstance().getConfig().getMonitor().monitor("", "image", "drawImg", dimens);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored as well as applied, so a drawable installed later by updateDrawable gets the same
        // alpha.
        imageAlpha = alpha;
        super.setAlpha(alpha);
        if (mCurrent != null) {
            mCurrent.setAlpha(alpha);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        try {
            invalidateSelf();
        } catch (StackOverflowError e) {
            KbdLog.e("stackoverflow error occur while invalidateDrawable invoke.");
        } catch (Throwable e) {
            KbdLog.e("error occur while invalidateDrawable invoke.", e);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Pairs an Env with local image info; loadImage reads only imageInfo.resName from it.
     */
    public static class Image {
        public LocalImageInfo imageInfo;
        public Env env;
        public Image(Env e, LocalImageInfo info) {
            imageInfo = info;
            env = e;
        }
    }

    /**
     * The boolean from onSuccess decides whether the loaded drawable is installed and recorded as
     * NETWORK.
     */
    public static interface ImageLoadFinish {
        boolean onSuccess(String url, Drawable drawable, int usedTime);
        void onFail(final String msg);
    }

    /**
     * Carries the ImageDrawable and listener for one load. Results arriving after the drawable has
     * started another load, or was released, are dropped.
     */
    public static class ImageDrawableDownloadedCallback implements ImageLoader.OnImageDownloadedCallback {
        ImageDrawable trigger;
        ImageLoadFinish callback;

        ImageDrawableDownloadedCallback(ImageDrawable v, ImageLoadFinish c) {
            trigger = v;
            callback = c;
        }

        @Override
        public boolean onSuccess(String imageUrl, Drawable drawable, int loadedFrom) {
            if (trigger.downloadedCallback != this) {
                if (MistCore.getInstance().isDebug()) {
                    KbdLog.d("the callback in ImageDrawable has been updated.");
                }
                return true;
            }
            // The listener may veto the result; returning false leaves the current image and image
            // info unchanged.
            if (callback.onSuccess(imageUrl, drawable, loadedFrom)) {
                trigger.updateDrawable(drawable, true);
                trigger.bindImageInfo(new ImageInfo(ImageInfo.Type.NETWORK, imageUrl));
            }
            return true;
        }

        @Override
        public boolean onFailure(String imageUrl, final String msg, Throwable throwable) {
            if (trigger.downloadedCallback != this) {
                if (MistCore.getInstance().isDebug()) {
                    KbdLog.d("the callback in ImageDrawable has been updated.");
                }
                return true;
            }
            // Only reports the failure; the anonymous subclasses in loadImage add the fallback
            // display after this call.
            callback.onFail(msg);
            return true;
        }
    }

}
