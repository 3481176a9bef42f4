/*
 * Draws a remotely loaded image for a UI node inside the drawable's padded bounds, with an
 * optional nested placeholder of the same class that is drawn while no content is set. onMount or
 * setSrc stores the source and asks the instance's image adapter to load it, passing this object
 * as the target. The target callbacks setImage and loadImageFail must run on the main thread; they
 * store the result, may trigger an engine relayout for an Image node, and fire "load" or "fail"
 * events. onDraw builds a fit matrix for cover, contain or fill on first use and caches it in
 * drawMatrix; bounds, padding, fit mode and new content each reset it to null. onUnmount cancels
 * pending requests and releases the content of both this drawable and its placeholder.
 */
package com.taobao.android.weex_uikit.widget.img;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.MUSImageQuality;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.widget.UIDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UIImageDrawable extends UIDrawable implements Drawable.Callback, IMUSImageAdapter.ImageTarget {

    /**
     * Each method first checks AndroidInstantRuntime.support with a method-specific key. When that
     * check passes, the whole call goes to this IpChange with boxed arguments, the method returns
     * its result if it has one, and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "UIImageDrawable";

    /**
     * Source-retention marker for ints that hold COVER, CONTAIN or FILL. It is not kept in
     * bytecode, so it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResizeMode {
    }

    private static final int COVER = 1;
    private static final int CONTAIN = 2;
    private static final int FILL = 3;

    /**
     * Fit mode produced by getResizeMode; buildMatrix reads it to decide how the content fills the
     * padded area.
     */
    private @ResizeMode
    int resize;
    /**
     * Set by buildMatrix, coverMatrix and containMatrix. When false, onDraw draws the content
     * without changing the canvas matrix.
     */
    private boolean needMatrix;
    /**
     * Scratch rectangles reused by containMatrix, so rebuilding the matrix allocates no new
     * rectangles.
     */
    private final RectF tempSrc = new RectF();
    private final RectF tempDst = new RectF();
    /**
     * Image delivered through setImage. It is null until then, and while it is null onDraw falls
     * back to the placeholder.
     */
    private Drawable contentDrawable;
    /**
     * Cached fit transform; null means stale. On the next draw buildMatrix recreates it and
     * recomputes the content bounds.
     */
    private Matrix drawMatrix;
    /**
     * Content bounds chosen by the last matrix build. onDraw puts them back if the content's
     * bounds were changed elsewhere.
     */
    private final Rect lastImageRegion = new Rect();
    /**
     * Node that receives load and fail events. It is null after onUnmount, which makes those
     * notifications do nothing.
     */
    private UINode image;
    /**
     * Created on demand by ensurePlaceholder. It is given this drawable's padding, fit mode and
     * alpha whenever those change here.
     */
    @Nullable
    private UIImageDrawable placeHolderDrawable;
    private int blurRadius;
    /**
     * Requested size recorded by load and returned by getWidth and getHeight. It is not the drawn
     * bounds.
     */
    private int width;
    private int height;
    private String src;
    private Object tag;

    public UIImageDrawable() {
    }

    /**
     * The content and the placeholder both use this drawable as their callback. Their
     * invalidations go up to this drawable's own callback, and then this drawable invalidates
     * itself so it redraws too. With no callback attached, nothing happens.
     */
    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127545")) {
            change.ipc$dispatch("127545", new Object[]{this, who});
            return;
        }
        if (getCallback() == null) {
            return;
        }
        getCallback().invalidateDrawable(who);
        invalidateSelf();
    }

    /**
     * Schedules frames of child drawables through this drawable's own callback; it is skipped when
     * no callback is attached.
     */
    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127686")) {
            change.ipc$dispatch("127686", new Object[]{this, who, what, new Long(when)});
            return;
        }
        if (getCallback() == null) {
            return;
        }
        getCallback().scheduleDrawable(who, what, when);
        invalidateSelf();
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127762")) {
            change.ipc$dispatch("127762", new Object[]{this, who, what});
            return;
        }
        if (getCallback() == null) {
            return;
        }
        getCallback().unscheduleDrawable(who, what);
        invalidateSelf();
    }

    /**
     * Same as the overload below with blurRadius 0 for both the placeholder and the main image.
     * The placeholder is created and loaded only when the placeholder string is non-empty, and it
     * takes this drawable's current padding before loading.
     */
    public void onMount(
            UINode image,
            MUSDKInstance instance,
            String src,
            String placeholder,
            String objectFit,
            int width,
            int height,
            MUSImageQuality quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127615")) {
            change.ipc$dispatch("127615", new Object[]{this, image, instance, src, placeholder, objectFit, new Integer(width), new Integer(height), quality});
            return;
        }
        this.image = image;
        if (!TextUtils.isEmpty(placeholder)) {
            ensurePlaceholder();
            placeHolderDrawable.setPadding(this.padding);
            placeHolderDrawable.load(instance, placeholder, objectFit, 0, width, height, quality);
        }
        load(instance, src, objectFit, 0, width, height, quality);
    }

    /**
     * Stores the node, starts loading the placeholder if one is given, then loads the main source
     * with the same fit, blur, size and quality.
     */
    public void onMount(
            UINode image,
            MUSDKInstance instance,
            String src,
            String placeholder,
            String objectFit,
            int blurRadius,
            int width,
            int height,
            MUSImageQuality quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127632")) {
            change.ipc$dispatch("127632", new Object[]{this, image, instance, src, placeholder, objectFit, new Integer(blurRadius), new Integer(width), new Integer(height), quality});
            return;
        }
        this.image = image;
        if (!TextUtils.isEmpty(placeholder)) {
            ensurePlaceholder();
            placeHolderDrawable.setPadding(padding);
            placeHolderDrawable.load(instance, placeholder, objectFit, blurRadius, width, height, quality);
        }
        load(instance, src, objectFit, blurRadius, width, height, quality);
    }

    /**
     * Switches the source. With no image adapter nothing changes at all. Otherwise any request for
     * the old source is cancelled and its content released before the new src is stored. An empty
     * src leaves this drawable without content, so it draws the placeholder, if one exists.
     */
    void setSrc(MUSDKInstance instance, String src, MUSImageQuality quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127748")) {
            change.ipc$dispatch("127748", new Object[]{this, instance, src, quality});
            return;
        }
        if (instance.getImageAdapter() == null) {
            return;
        }
        releaseContent(instance);
        this.src = src;
        if (!TextUtils.isEmpty(this.src)) {
            instance.getImageAdapter().onLoadImage(instance.getContext().getUIContext(), this.src, this, quality);
        }
        invalidateSelf();
    }

    /**
     * Creates the placeholder if needed and sends the new source through its setSrc, so the
     * placeholder's earlier content is released in the same way.
     */
    void setPlaceHolder(MUSDKInstance instance, String src, MUSImageQuality quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127736")) {
            change.ipc$dispatch("127736", new Object[]{this, instance, src, quality});
            return;
        }
        if (instance.getImageAdapter() == null) {
            return;
        }
        ensurePlaceholder();
        placeHolderDrawable.setSrc(instance, src, quality);
    }

    /**
     * Recomputes the fit mode and passes the raw string on to the placeholder. It clears the
     * cached matrix so the next draw recomputes the content bounds for the new mode.
     */
    void setObjectFit(String objectFit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127719")) {
            change.ipc$dispatch("127719", new Object[]{this, objectFit});
            return;
        }
        resize = getResizeMode(objectFit);
        if (placeHolderDrawable != null) {
            placeHolderDrawable.setObjectFit(objectFit);
        }
        drawMatrix = null;
        invalidateSelf();
    }

    /**
     * Only stores the value, which getBlurRadius returns. No new load is started here.
     */
    public void setBlurRadius(int blurRadius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127704")) {
            change.ipc$dispatch("127704", new Object[]{this, new Integer(blurRadius)});
            return;
        }
        this.blurRadius = blurRadius;
    }

    /**
     * Padding changes the area that viewWidth and viewHeight are measured from, so the cached
     * matrix is dropped. The placeholder receives the same padding so the two line up.
     */
    @Override
    public void setPadding(Rect padding) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127730")) {
            change.ipc$dispatch("127730", new Object[]{this, padding});
            return;
        }
        super.setPadding(padding);
        drawMatrix = null;
        if (placeHolderDrawable != null) {
            placeHolderDrawable.setPadding(padding);
        }
    }

    /**
     * Acts only when a source is set: it cancels a pending request for that source, hands the
     * current content back to the adapter and clears it. Callers check beforehand that the adapter
     * is non-null.
     */
    private void releaseContent(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127664")) {
            change.ipc$dispatch("127664", new Object[]{this, instance});
            return;
        }
        if (!TextUtils.isEmpty(src)) {
            instance.getImageAdapter().onCancelImage(src, this);
            if (contentDrawable != null) {
                instance.getImageAdapter().onReleaseImage(contentDrawable, this);
            }
            contentDrawable = null;
        }
    }

    /**
     * Clears the node first, so callbacks arriving after unmount fire no events. Then it cancels
     * pending requests and resets the placeholder and this drawable.
     */
    public void onUnmount(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127659")) {
            change.ipc$dispatch("127659", new Object[]{this, instance});
            return;
        }
        this.image = null;
        cancel(instance);
        if (placeHolderDrawable != null) {
            placeHolderDrawable.cancel(instance);
            placeHolderDrawable.reset(instance);
        }
        reset(instance);
    }

    /**
     * Target callback for a loaded image; it throws RuntimeException off the main thread. It
     * registers this drawable as the content's callback so content redraws reach it. It drops the
     * matrix because the new intrinsic size may differ.
     */
    @Override
    public void setImage(Drawable contentDrawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127711")) {
            change.ipc$dispatch("127711", new Object[]{this, contentDrawable});
            return;
        }
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("should call this method from UI thread");
        }
        this.contentDrawable = contentDrawable;
        this.contentDrawable.setCallback(this);
        drawMatrix = null;
        invalidateSelf();
        // After unmount the content is still kept and drawn, but no relayout or load event
        // follows.
        if (this.image == null) {
            return;
        }
        // For an Image node, onSrcChanged receives the content's intrinsic size, and its boolean
        // result decides whether the engine must lay out again.
        if (image instanceof Image) {
            boolean layout = ((Image) image).mountState.onSrcChanged(this.contentDrawable.getIntrinsicWidth(), this.contentDrawable.getIntrinsicHeight());
            if (layout) {
                image.notifyEngineRelayout();
            }
        }
        notifyOnLoad();
    }

    /**
     * Failure callback. It has the same main-thread rule as setImage and does nothing after
     * unmount.
     */
    @Override
    public void loadImageFail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127577")) {
            change.ipc$dispatch("127577", new Object[]{this});
            return;
        }
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("should call this method from UI thread");
        }
        if (this.image == null) {
            return;
        }
        notifyFail();
    }

    /**
     * Marks the attached view as loaded, if there is one. The "load" event fires only when the
     * node has an instance and lists a "load" listener. The size is converted with px2dipf and
     * then truncated by the int cast. The size is left out of the detail when the instance has no
     * UI context.
     */
    void notifyOnLoad() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127587")) {
            change.ipc$dispatch("127587", new Object[]{this});
            return;
        }
        if (image == null) {
            return;
        }
        if (image.getAttachedView() != null) {
            image.getAttachedView().markImageLoaded();
        }
        if (image.getInstance() == null) {
            return;
        }
        if (image.getNodeInfo().containEvent("load")) {
            JSONObject detail = new JSONObject();
            if (image.getInstance().getUIContext() != null) {
                JSONObject size = new JSONObject();
                int width = (int) MUSSizeUtil.px2dipf(image.getInstance().getUIContext(), contentDrawable.getIntrinsicWidth());
                int height = (int) MUSSizeUtil.px2dipf(image.getInstance().getUIContext(), contentDrawable.getIntrinsicHeight());
                size.put("width", width);
                size.put("height", height);
                detail.put("size", size);
            }
            image.getInstance().fireEventOnNode(
                    image.getNodeId(),
                    "load",
                    detail);
        }
    }

    /**
     * Fires "fail" with a null detail, but only while the node is mounted, has an instance and
     * lists a "fail" listener.
     */
    void notifyFail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127582")) {
            change.ipc$dispatch("127582", new Object[]{this});
            return;
        }
        if (image == null) {
            return;
        }
        if (image.getInstance() == null) {
            return;
        }
        if (image.getNodeInfo().containEvent("fail")) {
            image.getInstance().fireEventOnNode(
                    image.getNodeId(),
                    "fail",
                    null);
        }
    }

    /**
     * Opaque value kept for whoever sets it; reset sets it back to null.
     */
    @Override
    public void setTag(Object tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127754")) {
            change.ipc$dispatch("127754", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127535")) {
            return (Object) change.ipc$dispatch("127535", new Object[]{this});
        }
        return tag;
    }

    @Override
    public int getWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127540")) {
            return ((java.lang.Number) change.ipc$dispatch("127540", new Object[]{this})).intValue();
        }
        return width;
    }

    @Override
    public int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127515")) {
            return ((java.lang.Number) change.ipc$dispatch("127515", new Object[]{this})).intValue();
        }
        return height;
    }

    /**
     * Without content, the placeholder is sized to this drawable's width and height at origin 0,0
     * and drawn. Otherwise the matrix is built if needed and applied between save and
     * restoreToCount, so the transform does not carry over to later drawing on the same canvas.
     * Errors while drawing are logged rather than thrown.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127604")) {
            change.ipc$dispatch("127604", new Object[]{this, canvas});
            return;
        }
        final int width = getBounds().width();
        final int height = getBounds().height();
        if (contentDrawable == null) {
            if (placeHolderDrawable != null) {
                // Sets bounds only when the size differs, so the placeholder's cached matrix
                // survives redraws at an unchanged size.
                if (placeHolderDrawable.getBounds().width() != width || placeHolderDrawable.getBounds().height() != height) {
                    placeHolderDrawable.setBounds(0, 0, width, height);
                }
                try {
                    placeHolderDrawable.onDraw(canvas);
                } catch (Throwable t) {
                    MUSLog.e(t);
                }
            }
            return;
        }
        buildMatrix();
        // The -1 is never passed to restore. Restoring happens only when needMatrix is true, which
        // is the same case that assigns saveCount.
        int saveCount = -1;
        if (needMatrix) {
            saveCount = canvas.save();
            canvas.concat(drawMatrix);
        }
        // Puts back the bounds computed by buildMatrix if anything changed the content's bounds
        // since then.
        if (!contentDrawable.getBounds().equals(lastImageRegion)) {
            contentDrawable.setBounds(lastImageRegion);
        }
        try {
            contentDrawable.draw(canvas);
        } catch (Throwable e) {
            MUSLog.e(e);
        }
        if (needMatrix) {
            canvas.restoreToCount(saveCount);
        }
    }

    public int getBlurRadius() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127507")) {
            return ((java.lang.Number) change.ipc$dispatch("127507", new Object[]{this})).intValue();
        }
        return blurRadius;
    }

    /**
     * Records all parameters before checking the adapter. Without an adapter it logs a warning and
     * stops, but the fit mode, blur and size are still kept. An empty src is stored, but nothing
     * is requested.
     */
    private void load(
            MUSDKInstance instance,
            String src,
            String objectFit,
            int blurRadius,
            int width,
            int height,
            MUSImageQuality quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127560")) {
            change.ipc$dispatch("127560", new Object[]{this, instance, src, objectFit, new Integer(blurRadius), new Integer(width), new Integer(height), quality});
            return;
        }
        this.resize = getResizeMode(objectFit);
        this.src = src;
        this.blurRadius = blurRadius;
        this.width = width;
        this.height = height;
        if (instance.getImageAdapter() == null) {
            MUSLog.w(TAG, "image Adapter is null");
            return;
        }
        if (!TextUtils.isEmpty(this.src)) {
            instance.getImageAdapter().onLoadImage(instance.getContext().getUIContext(), this.src, this, quality);
        }
    }

    /**
     * Cancels a pending request for the current src. It does nothing when there is no source or no
     * adapter. It does not release the content; reset does that.
     */
    private void cancel(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127414")) {
            change.ipc$dispatch("127414", new Object[]{this, instance});
            return;
        }
        if (TextUtils.isEmpty(this.src)) {
            return;
        }
        if (instance.getImageAdapter() == null) {
            return;
        }
        instance.getImageAdapter().onCancelImage(this.src, this);
    }

    /**
     * Sets this drawable as the placeholder's callback, so the placeholder's invalidations reach
     * invalidateDrawable here and are forwarded upward.
     */
    private void ensurePlaceholder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127497")) {
            change.ipc$dispatch("127497", new Object[]{this});
            return;
        }
        if (placeHolderDrawable == null) {
            placeHolderDrawable = new UIImageDrawable();
            placeHolderDrawable.setCallback(this);
        }
    }

    /**
     * Returns to the unmounted state by clearing src, padding and tag, then detaching the content.
     * Release through the adapter is skipped when there is no adapter, but the reference is
     * dropped either way.
     */
    private void reset(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127672")) {
            change.ipc$dispatch("127672", new Object[]{this, instance});
            return;
        }
        this.src = null;
        this.padding = null;
        if (contentDrawable != null) {
            contentDrawable.setCallback(null);
            if (instance.getImageAdapter() != null) {
                instance.getImageAdapter().onReleaseImage(contentDrawable, this);
            }
            contentDrawable = null;
        }
        tag = null;
    }

    /**
     * New bounds change the available area, so the matrix must be rebuilt on the next draw.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127595")) {
            change.ipc$dispatch("127595", new Object[]{this, bounds});
            return;
        }
        super.onBoundsChange(bounds);
        drawMatrix = null;
    }

    /**
     * Runs only when drawMatrix is null. For cover and contain the content keeps its intrinsic
     * size at the top-left padding offset and the matrix scales it. For fill the content bounds
     * are stretched to the padded area. A negative intrinsic size (Drawable's "no size") counts as
     * a match on that axis. Example: 120x120 bounds with 10 padding per side leave a 100x100 area.
     */
    private void buildMatrix() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127401")) {
            change.ipc$dispatch("127401", new Object[]{this});
            return;
        }
        if (drawMatrix == null) {
            drawMatrix = new Matrix();
            int intrinsicWidth = contentDrawable.getIntrinsicWidth();
            int intrinsicHeight = contentDrawable.getIntrinsicHeight();
            int viewWidth = getBounds().width() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getBounds().height() - getPaddingTop() - getPaddingBottom();
            // content already matches the available area, so no scaling is needed
            boolean fit =
                    ((intrinsicWidth < 0 || viewWidth == intrinsicWidth)
                            && (intrinsicHeight < 0 || viewHeight == intrinsicHeight));
            switch (resize) {
                case COVER:
                    contentDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + intrinsicWidth, getPaddingTop() + intrinsicHeight);
                    lastImageRegion.set(contentDrawable.getBounds());
                    // Content that already matches the area needs no transform. The early return
                    // skips the final region update, which was already done just above.
                    if (fit) {
                        needMatrix = false;
                        return;
                    }
                    coverMatrix(drawMatrix, intrinsicWidth, intrinsicHeight, viewWidth, viewHeight);
                    break;
                case CONTAIN:
                    contentDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + intrinsicWidth, getPaddingTop() + intrinsicHeight);
                    lastImageRegion.set(contentDrawable.getBounds());
                    if (fit) {
                        needMatrix = false;
                        return;
                    }
                    containMatrix(drawMatrix, intrinsicWidth, intrinsicHeight, viewWidth, viewHeight);
                    break;
                // Fill never uses drawMatrix; the padded area itself becomes the content bounds.
                case FILL:
                    needMatrix = false;
                    contentDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
                    break;
            }
            lastImageRegion.set(contentDrawable.getBounds());
        }
    }

    /**
     * Scales uniformly so the content covers the whole area, and centres the overflow along one
     * axis. Cross-multiplying compares aspect ratios without division. Example: 200x100 content in
     * a 100x100 area gives 20000 > 10000, so scale = 100/100 = 1, dx = (100 - 200) * 0.5 = -50 and
     * dy = 0, and the image extends 50 px past each side. Offsets are rounded to whole pixels.
     */
    private void coverMatrix(Matrix matrix, int contentWidth, int contentHeight, int containerWidth, int containerHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127477")) {
            change.ipc$dispatch("127477", new Object[]{this, matrix, new Integer(contentWidth), new Integer(contentHeight), new Integer(containerWidth), new Integer(containerHeight)});
            return;
        }
        final float scale;
        final float dx, dy;
        if (contentWidth * containerHeight > containerWidth * contentHeight) {
            scale = (float) containerHeight / (float) contentHeight;
            dx = (float) (containerWidth - contentWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = (float) containerWidth / (float) contentWidth;
            dx = 0;
            dy = (float) (containerHeight - contentHeight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        needMatrix = true;
    }

    /**
     * Matrix.setRectToRect with CENTER scales uniformly so the whole content fits, then centres
     * it. Example: 200x100 content in a 100x100 area is scaled by 0.5 to 100x50 and shifted down
     * by 25.
     */
    private void containMatrix(Matrix matrix, int contentWidth, int contentHeight, int containerWidth, int containerHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127441")) {
            change.ipc$dispatch("127441", new Object[]{this, matrix, new Integer(contentWidth), new Integer(contentHeight), new Integer(containerWidth), new Integer(containerHeight)});
            return;
        }
        tempSrc.set(0, 0, contentWidth, contentHeight);
        tempDst.set(0, 0, containerWidth, containerHeight);
        matrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.CENTER);
        needMatrix = true;
    }


    /**
     * Maps the object-fit string to a mode. Null, empty and unrecognised values all give FILL, and
     * matching is case-sensitive, so "Cover" also gives FILL.
     */
    private static @ResizeMode
    int getResizeMode(String objectFit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127525")) {
            return ((java.lang.Number) change.ipc$dispatch("127525", new Object[]{objectFit})).intValue();
        }
        if (TextUtils.isEmpty(objectFit)) {
            return FILL;
        }
        int resizeMode;
        switch (objectFit) {
            case "contain":
                resizeMode = CONTAIN;
                break;
            case "fill":
                resizeMode = FILL;
                break;
            case "cover":
                resizeMode = COVER;
                break;
            default:
                resizeMode = FILL;
                break;
        }
        return resizeMode;
    }

    /**
     * Passes alpha to the current content and to the placeholder; the value is not stored on this
     * drawable.
     */
    @Override
    public void setAlpha(int alpha) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127697")) {
            change.ipc$dispatch("127697", new Object[]{this, new Integer(alpha)});
            return;
        }
        if (contentDrawable != null) {
            contentDrawable.setAlpha(alpha);
        }
        if (placeHolderDrawable != null) {
            placeHolderDrawable.setAlpha(alpha);
        }
    }

    /**
     * True when no source string is set, whether or not any content has loaded.
     */
    @Override
    public boolean isContentEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "127553")) {
            return ((java.lang.Boolean) change.ipc$dispatch("127553", new Object[]{this})).booleanValue();
        }
        return this.src == null || TextUtils.isEmpty(this.src);
    }
}
