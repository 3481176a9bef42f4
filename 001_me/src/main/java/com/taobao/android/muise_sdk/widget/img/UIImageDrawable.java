/*
 * Draws an image for a UI node: a nested placeholder drawable is shown until the image adapter
 * hands over content through setImage, and the content is then fitted into the padded bounds by
 * the object-fit mode. onMount stores the node and starts the loads, setSrc and setPlaceHolder
 * restart them, and onUnmount cancels requests and releases the content. The fit transform is
 * cached in drawMatrix, which is cleared whenever bounds, padding, fit mode or content change, and
 * onDraw rebuilds it lazily. The adapter callbacks must arrive on the main thread, and they fire
 * the node's "load" or "fail" event when it registered one.
 */
package com.taobao.android.muise_sdk.widget.img;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.MUSImageQuality;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSThreadUtil;
import com.taobao.android.muise_sdk.widget.UIDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UIImageDrawable extends UIDrawable implements Drawable.Callback, IMUSImageAdapter.ImageTarget {
    private static final String TAG = "UIImageDrawable";
    /**
     * The placeholder is itself a UIImageDrawable, created by ensurePlaceholder with this drawable
     * as its callback, so its redraw requests pass up through invalidateDrawable.
     */
    private UIImageDrawable placeHolderDrawable;
    private Drawable contentDrawable;
    private String src;
    /**
     * Cached fit transform; null means buildMatrix must recompute it on the next draw.
     */
    private Matrix drawMatrix;

    /**
     * Holds COVER, CONTAIN or FILL from getResizeMode; an empty or unknown object-fit string gives
     * FILL.
     */
    private int resize;
    private static final int COVER = 1;
    private static final int CONTAIN = 2;
    private static final int FILL = 3;


    /**
     * Requested size passed to load and reported back to the adapter through getWidth and
     * getHeight; it is not the drawable's bounds.
     */
    private int width;
    private int height;
    private Object tag;
    /**
     * Set by buildMatrix; when false, onDraw skips the canvas save, concat and restore.
     */
    private boolean needMatrix;

    private final RectF tempSrc = new RectF();
    private final RectF tempDst = new RectF();
    /**
     * Content bounds recorded by buildMatrix and reapplied before each draw.
     */
    private final Rect lastImageRegion = new Rect();
    private UINode image;

    @IntDef({COVER, CONTAIN, FILL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResizeMode {}

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Forwards only when a host callback is attached; invalidateSelf then asks the host to
        // redraw this wrapper as well.
        if (getCallback() != null) {
            getCallback().invalidateDrawable(drawable);
            invalidateSelf();
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {
        if (getCallback() != null) {
            getCallback().scheduleDrawable(drawable, runnable, l);
            invalidateSelf();
        }
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
        if (getCallback() != null) {
            getCallback().unscheduleDrawable(drawable, runnable);
            invalidateSelf();
        }
    }

    public void onMount(UINode image,
                        MUSDKInstance instance,
                        String src,
                        String placeHolder,
                        String objectFit,
                        int width,
                        int height,
                        MUSImageQuality quality) {
        // The node is kept so the adapter callbacks can fire events; after onUnmount clears it,
        // those callbacks only update drawable state.
        this.image = image;
        if (!TextUtils.isEmpty(placeHolder)) {
            ensurePlaceholder();
            // The placeholder gets the current padding and the same fit mode, size and quality as
            // the main image.
            placeHolderDrawable.setPadding(padding);
            placeHolderDrawable.load(instance,
                    placeHolder, objectFit, width, height, quality);
        }

        load(instance, src, objectFit, width, height, quality);
    }

    public void setSrc(MUSDKInstance instance, String src, MUSImageQuality quality) {
        // With no adapter it returns before releasing, so the old source and content stay as they
        // are.
        if (instance.getImageAdapter() == null) {
            return;
        }
        // releaseContent cancels by the previous src, so it must run before src is replaced.
        releaseContent(instance);
        this.src = src;
        if (!TextUtils.isEmpty(src)) {
            instance.getImageAdapter().onLoadImage(instance.getContext().getUIContext(), this.src, this, quality);
        }
        // Once the old content is released, onDraw falls back to the placeholder until the new
        // image arrives.
        invalidateSelf();
    }

    public void setPlaceHolder(MUSDKInstance instance, String placeHolder, MUSImageQuality quality) {
        if (instance.getImageAdapter() == null) {
            return;
        }
        ensurePlaceholder();
        placeHolderDrawable.setSrc(instance, placeHolder, quality);
    }

    public void setObjectFit(String objectFit) {
        this.resize = getResizeMode(objectFit);
        if (placeHolderDrawable != null) {
            placeHolderDrawable.setObjectFit(objectFit);
        }
        // Drops the cached transform so the next draw rebuilds it for the new mode.
        drawMatrix = null;
        invalidateSelf();
    }

    @Override
    public void setPadding(Rect p) {
        super.setPadding(p);
        // Padding changes the content area used by buildMatrix, so the cached transform is
        // dropped.
        drawMatrix = null;
        if (placeHolderDrawable != null) {
            placeHolderDrawable.setPadding(p);
        }
    }

    private void releaseContent(MUSDKInstance instance) {
        // Acts only when a source was set, since onCancelImage is keyed by src.
        if (!TextUtils.isEmpty(src)) {
            instance.getImageAdapter().onCancelImage(src, this);
            if (contentDrawable != null) {
                instance.getImageAdapter().onReleaseImage(contentDrawable, this);
            }
            contentDrawable = null;
        }
    }

    public void onUnmount(MUSDKInstance instance) {
        image = null;
        // Cancel runs before reset because reset clears src, which cancel needs.
        cancel(instance);
        if (placeHolderDrawable != null) {
            placeHolderDrawable.cancel(instance);
            placeHolderDrawable.reset(instance);
        }
        reset(instance);
    }

    @Override
    public void setImage(Drawable d) {
        // Accepts the image only on the main thread and throws a RuntimeException otherwise.
        if (MUSThreadUtil.isMainThread()) {
            contentDrawable = d;
            // With this drawable as its callback, an animated image's frame scheduling is routed
            // through scheduleDrawable and invalidateDrawable.
            contentDrawable.setCallback(this);
            drawMatrix = null;
            invalidateSelf();
            if (image != null) {
                if (image instanceof Image) {
                    // The mount state compares the new intrinsic size; when it reports a change,
                    // the layout engine is asked to lay the node out again.
                    if (((Image) image).mountState.onSrcChanged(contentDrawable.getIntrinsicWidth(), contentDrawable.getIntrinsicHeight())) {
                        image.notifyEngineRelayout();
                    }
                }
                notifyOnLoad();
            }
        } else {
            throw new RuntimeException("should call this method from UI thread");
        }
    }

    @Override
    public void loadImageFail() {
        if (MUSThreadUtil.isMainThread()) {
            if (image != null) {
                notifyFail();
            }
        } else {
            throw new RuntimeException("should call this method from UI thread");
        }
    }

    public void notifyOnLoad() {
        // Fires only when the node still has an instance and registered a "load" listener;
        // notifyFail follows the same rule for "fail".
        if (image != null && image.getInstance() != null
                && image.getNodeInfo().containEvent("load")) {
            image.getInstance().fireEventOnNode(image.getNodeId(), "load", null);
        }
    }

    public void notifyFail() {
        if (image != null && image.getInstance() != null
                && image.getNodeInfo().containEvent("fail")) {
            image.getInstance().fireEventOnNode(image.getNodeId(), "fail", null);
        }
    }

    @Override
    public void setTag(Object o) {
        tag = o;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        final int width = getBounds().width();
        final int height = getBounds().height();

        if (contentDrawable == null) {
            if (placeHolderDrawable != null) {
                // Keeps the placeholder at this drawable's size with origin 0,0, resizing it only
                // when the size differs.
                if (placeHolderDrawable.getBounds().width() != width
                        || placeHolderDrawable.getBounds().height() != height) {
                    placeHolderDrawable.setBounds(0, 0, width, height);
                }
                placeHolderDrawable.onDraw(canvas);
            }
        } else {
            // Returns at once when a transform is already cached.
            buildMatrix();
            int count = -1;
            if (needMatrix) {
                count = canvas.save();
                canvas.concat(drawMatrix);
            }
            //此时 contentDrawable添加了 padding
            if (!contentDrawable.getBounds().equals(lastImageRegion)) {
                contentDrawable.setBounds(lastImageRegion);
            }
            contentDrawable.draw(canvas);
            if (needMatrix) {
                // Restores the canvas to the save count, undoing the concat.
                canvas.restoreToCount(count);
            }
        }
    }

    private void load(MUSDKInstance instance, String src, String objectFit, int width, int height, MUSImageQuality quality) {
        // Mode, source and size are recorded even without an adapter; only the load request is
        // skipped.
        this.resize = getResizeMode(objectFit);
        this.src = src;
        this.width = width;
        this.height = height;
        if (instance.getImageAdapter() == null) {
            MUSLog.w(TAG, "image Adapter is null");
        } else {
            if (!TextUtils.isEmpty(this.src)) {
                instance.getImageAdapter().onLoadImage(instance.getContext().getUIContext(), this.src, this, quality);
            }
        }

    }

    private void cancel(MUSDKInstance instance) {

        if (!TextUtils.isEmpty(src) && instance.getImageAdapter() != null) {
            instance.getImageAdapter().onCancelImage(src, this);
        }
    }

    private void ensurePlaceholder() {
        if (placeHolderDrawable == null) {
            // The placeholder is created once and reused by later setPlaceHolder and onMount
            // calls.
            placeHolderDrawable = new UIImageDrawable();
            placeHolderDrawable.setCallback(this);
        }
    }

    private void reset(MUSDKInstance instance) {
        // TODO: lastImageRegion 在此处需要置空吗
        this.src = null;
        // Padding is cleared along with the source, so a later mount must supply it again.
        this.padding = null;

        if (contentDrawable != null) {
            // The callback is detached before release so the released drawable can no longer
            // invalidate this one.
            contentDrawable.setCallback(null);
            if (instance.getImageAdapter() != null) {
                instance.getImageAdapter().onReleaseImage(contentDrawable, this);
            }
            contentDrawable = null;
        }

        this.tag = null;
    }

    @Override
    public void onBoundsChange(Rect b) {
        super.onBoundsChange(b);
        // New bounds change the content area, so the cached transform is dropped.
        drawMatrix = null;
    }

    private void buildMatrix() {

        if (drawMatrix != null) {
            return;
        }
        drawMatrix = new Matrix();
        // Intrinsic sizes can be negative for drawables without a fixed size, and the fits test
        // counts a negative size as matching. Example: bounds 200x100 with padding 10 on each side
        // give vwidth 180 and vheight 80.
        final int dwidth = contentDrawable.getIntrinsicWidth();
        final int dheight = contentDrawable.getIntrinsicHeight();
        final int vwidth = getBounds().width() - getPaddingLeft() - getPaddingRight();
        final int vheight = getBounds().height() - getPaddingTop() - getPaddingBottom();
        // the drawable already matches the content area, so no scaling is needed
        final boolean fits = (dwidth < 0 || vwidth == dwidth) && (dheight < 0 || vheight == dheight);
        switch (resize) {
            case FILL:
                needMatrix = false;
                // FILL stretches the drawable through its own bounds over the padded area, so no
                // matrix is needed.
                contentDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + vwidth, getPaddingTop() + vheight);
                break;
            case CONTAIN:
                // CONTAIN and COVER place the drawable at its intrinsic size at the padding origin
                // and scale it with the matrix unless it already fits.
                contentDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + dwidth, getPaddingTop() + dheight);
                lastImageRegion.set(contentDrawable.getBounds());
                if (fits) {
                    needMatrix = false;
                } else {
                    containMatrix(drawMatrix, dwidth, dheight, vwidth, vheight);
                }
                break;
            case COVER:
                contentDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + dwidth, getPaddingTop() + dheight);
                lastImageRegion.set(contentDrawable.getBounds());
                if (fits) {
                    needMatrix = false;
                } else {
                    coverMatrix(drawMatrix, dwidth, dheight, vwidth, vheight);
                }
                break;
        }
        lastImageRegion.set(contentDrawable.getBounds());
    }

    private void coverMatrix(final Matrix matrix, final int dwidth, final int dheight,
                             final int vwidth, final int vheight) {
        float scale;
        float dx = 0, dy = 0;
        // Compares aspect ratios by cross-multiplying to avoid division. Example: a 400x200 image
        // in a 100x100 area gives 40000 > 20000, so scale = 100/200 = 0.5 and dx = (100 - 200) *
        // 0.5 = -50, which crops the sides equally.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
        } else {
            scale = (float) vwidth / (float) dwidth;
            dy = (vheight - dheight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // The centering offset is rounded to whole pixels.
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        needMatrix = true;
    }

    private void containMatrix(final Matrix matrix, final int dwidth, final int dheight,
                               final int vwidth, final int vheight) {
        tempSrc.set(0, 0, dwidth, dheight);
        tempDst.set(0, 0, vwidth, vheight);
        // CENTER scales uniformly so the whole image fits and centers it. Example: 400x200 into
        // 100x100 scales by 0.25 to 100x50, with a 25-pixel vertical offset.
        matrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.CENTER);
        needMatrix = true;
    }


    private static int getResizeMode(String objectFit) {
        // Null, empty and unrecognised values all fall through to FILL.
        if (!TextUtils.isEmpty(objectFit)) {
            switch (objectFit) {
                case "fill":
                    return FILL;
                case "cover":
                    return COVER;
                case "contain":
                    return CONTAIN;
                default:
                    break;
            }
        }
        return FILL;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to whichever of the content and placeholder exist at the time of the call.
        if (contentDrawable != null) {
            contentDrawable.setAlpha(alpha);
        }
        if (placeHolderDrawable != null) {
            placeHolderDrawable.setAlpha(alpha);
        }
    }
}
