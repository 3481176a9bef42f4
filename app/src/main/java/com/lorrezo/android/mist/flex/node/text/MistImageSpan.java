/*
 * Embeds a remotely loaded image in text as an ImageSpan, backed by an ImageDrawable taken from
 * ComponentPools or newly created. Callers set the size, baseline offset and sizing flags, then
 * call loadImage, which sizes the drawable in pixels and starts the load with this span as the
 * listener. On success, the host drawable given to loadImage is invalidated so the text redraws.
 * Both success and failure are forwarded to an optional caller callback that is held weakly.
 * getDrawable and draw place the image from the same size and offset fields, so the setters should
 * run before loadImage and before drawing.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.node.image.ImageDrawable;
import com.lorrezo.android.mist.flex.node.image.ImageDrawable.ImageLoadFinish;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.ImageComponent;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MistImageSpan extends ImageSpan implements ImageDrawable.ImageLoadFinish {
    public MistImageSpan(@NonNull Context context, @NonNull Uri uri,
                            ImageDrawable.Image placeholder) {
        // Alignment 0 is ImageSpan.ALIGN_BOTTOM, which draw below shifts toward the baseline.
        super(context, uri, 0);
        mContext = context;
        mPlaceholder = placeholder;

        this.src = uri;

        // sDensity starts at -1, so the display density is read here once per instance; every dp
        // value below is multiplied by it.
        if (sDensity < 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            sDensity = displayMetrics.density;
        }

        // Reuses a pooled drawable when the pool has one; a null result falls back to a fresh
        // ImageDrawable.
        ImageDrawable drawable = (ImageDrawable) ComponentPools.acquire(mContext, ImageComponent.get());
        mSrcDrawable = drawable == null ? new ImageDrawable() : drawable;
    }

    private ImageDrawable mSrcDrawable;
    private ImageDrawable.Image mPlaceholder;
    private Context mContext;

    private WeakReference<Drawable> targetDrawable;
    private Uri src;
    private boolean originalSize = false;
    /**
     * NaN means unset: loadImage then falls back to expectSize, while getDrawable rounds NaN to a
     * zero bound.
     */
    private float width = Float.NaN;
    private float height = Float.NaN;
    private float sDensity = -1;
    private float offset = 0f;
    private boolean baselineFix = false;

    /**
     * Set the size of this span in density-independent pixels.
     *
     * @param width The width in density-independent pixels.
     * @param height The height in density-independent pixels.
     */
    public void setSize(float width, float height) {
        // When AndroidInstantRuntime reports support for this key, the call goes to $ipChange and
        // this body is skipped; each method below repeats this check with its own key.
        if (AndroidInstantRuntime.support($ipChange,"80467")) {
            $ipChange.ipc$dispatch("80467", new Object[]{this, width, height});
            return;
        }
        this.width = width;
        this.height = height;
    }

    public void setOriginalSize(boolean originalSize) {
        if (AndroidInstantRuntime.support($ipChange,"80464")) {
            $ipChange.ipc$dispatch("80464", new Object[]{this, originalSize});
            return;
        }
        this.originalSize = originalSize;
    }

    /**
     * Set the baseline offset in density-independent pixels.
     * The positive number means the baseline would shift down.
     *
     * @param offset The downward offset in density-independent pixels.
     */
    public void setBaselineOffset(float offset) {
        if (AndroidInstantRuntime.support($ipChange,"80458")) {
            $ipChange.ipc$dispatch("80458", new Object[]{this, offset});
            return;
        }
        this.offset = offset;
    }

    public void setBaselineFix(boolean baselineFix) {
        if (AndroidInstantRuntime.support($ipChange,"80455")) {
            $ipChange.ipc$dispatch("80455", new Object[]{this, baselineFix});
            return;
        }
        this.baselineFix = baselineFix;
    }

    private WeakReference<ImageLoadFinish> externalImageLoadCallback = null;

    public void loadImage(Env env, Drawable view, int expectSize) {
        if (AndroidInstantRuntime.support($ipChange,"80437")) {
            $ipChange.ipc$dispatch("80437", new Object[]{this, env, view, expectSize});
            return;
        }
        // Passing null stores a weak reference to null, so load results only invalidate the host
        // drawable.
        loadImage(env, view, expectSize, null);
    }

    public void loadImage(Env env, Drawable view, int expectSize,
                          ImageLoadFinish callback) {
        if (AndroidInstantRuntime.support($ipChange,"80441")) {
            $ipChange.ipc$dispatch("80441", new Object[]{this, env, view, expectSize, callback});
            return;
        }
        // Unset dimensions fall back to expectSize; for example, width NaN with expectSize 20 and
        // density 2 gives 40 px.
        float finalImageWidth = Float.isNaN(width) ? expectSize : width;
        float finalImageHeight = Float.isNaN(height) ? expectSize : height;
        
        // 文字下移的高度使用Pixel数
        float finalYOffset = Float.isNaN(offset) ? 0 : offset * sDensity;
        
        // With offset 3 dp, density 2 (6 px) and a 20 dp size, baselineFix gives bounds 0,0,40,40
        // plus a drawable offset of 6; otherwise the offset is built into the bounds as 0,6,40,46.
        if (baselineFix) {
            mSrcDrawable.init(new RectF(0, 0, finalImageWidth * sDensity, finalImageHeight * sDensity), 0,
                    ImageView.ScaleType.FIT_XY, mContext.getResources());
            mSrcDrawable.setOffset(0, finalYOffset);
        } else {
            mSrcDrawable.init(new RectF(0, finalYOffset, finalImageWidth * sDensity, finalImageHeight * sDensity + finalYOffset), 0,
                    ImageView.ScaleType.FIT_XY, mContext.getResources());
        }
        
        // Weak references let the host drawable and the callback be collected without this span
        // keeping them alive; a cleared reference just skips that notification.
        targetDrawable = new WeakReference<Drawable>(view);
        externalImageLoadCallback = new WeakReference<ImageLoadFinish>(callback);
        ImageDrawable.Image placeholder = mPlaceholder;
        if (placeholder == null) {
            placeholder = new ImageDrawable.Image(env, null);
        }

        Map<String, Object> options = new HashMap<>();
        // In original-size mode, zero dimensions and origin=true are sent instead of the dp size.
        options.put("width", originalSize ? 0.0f : finalImageWidth);
        options.put("height", originalSize ? 0.0f : finalImageHeight);
        options.put("origin", originalSize);
        options.put("bizId", "MIST");
        // The same placeholder image fills both image arguments, and this span is the load
        // listener; a null src passes a null url.
        mSrcDrawable.loadImage(env, mContext.getResources(), src == null ? null : src.toString(), placeholder, placeholder, this, options);
    }

    @Override
    public boolean onSuccess(String url, Drawable drawable, int retryCount) {
        if (AndroidInstantRuntime.support($ipChange,"80450")) {
            return (boolean) $ipChange.ipc$dispatch("80450", new Object[]{this, url, drawable, retryCount});
        }
        // Invalidating the host drawable makes the text that holds this span redraw with the
        // loaded image.
        if (targetDrawable != null && targetDrawable.get() != null) {
            //Trigger render
            targetDrawable.get().invalidateSelf();
        }
        ImageLoadFinish callback = externalImageLoadCallback != null ? externalImageLoadCallback.get() : null;
        if (callback != null) {
            callback.onSuccess(url, drawable, retryCount);
        }
        return true;
    }

    @Override
    public void onFail(String msg) {
        if (AndroidInstantRuntime.support($ipChange,"80447")) {
            $ipChange.ipc$dispatch("80447", new Object[]{this, msg});
            return;
        }
        // Logs the failure with src, then forwards the message if the callback is still reachable.
        KbdLog.w("download image failed for url:" + src.toString() + ". reason:" + msg);
        ImageLoadFinish callback = externalImageLoadCallback != null? externalImageLoadCallback.get() : null;
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    @Override
    public Drawable getDrawable() {
        if (AndroidInstantRuntime.support($ipChange,"80433")) {
            return (Drawable) $ipChange.ipc$dispatch("80433", new Object[]{this});
        }
        // Bounds come from the dp size set by setSize, not from expectSize, so calling getDrawable
        // before setSize gives 0 by 0 bounds.
        mSrcDrawable.setBounds(0, 0,
                Math.round(width * sDensity), Math.round(height * sDensity));
        return mSrcDrawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        if (AndroidInstantRuntime.support($ipChange,"80423")) {
            $ipChange.ipc$dispatch("80423", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }
        // save and restore keep this translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        // ALIGN_BOTTOM draws the image against bottom; translating by y - bottom moves it onto
        // baseline y, then the offset shifts it down. For example, y 30, bottom 36, offset 2 dp
        // and density 3 give -6 + 6 = 0.
        float transY = y - bottom;
        if (!Float.isNaN(offset)) {
            transY += offset * sDensity;
        }
        canvas.translate(0, transY);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }

    private static transient IpChange $ipChange;
}
