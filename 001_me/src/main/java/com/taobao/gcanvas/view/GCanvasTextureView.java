/*
 * A transparent TextureView that hosts a GCanvasObject. It creates one Surface from its
 * SurfaceTexture and forwards surface availability, resize and destruction to the canvas, while
 * most public methods simply delegate to that canvas object. The canvas reports back through
 * InnerRenderListener, which routes each render event to the matching protected hook here and then
 * into the canvas again, so subclasses can override the hooks. initCanvas or setCanvasObject must
 * run before the delegating methods, which dereference the canvas directly. Through reflection the
 * view also toggles TextureView's private mUpdateLayer flag: it clears the flag on surface
 * callbacks, and sets it and invalidates after a canvas resize.
 */
package com.taobao.gcanvas.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.alibaba.mobile.canvas.data.CanvasDumpInfo;
import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.view.CanvasCommonResult;
import com.alibaba.mobile.canvas.view.CanvasRenderListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class GCanvasTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public GCanvasTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only an Activity context is accepted; any other context makes construction fail with
        // IllegalArgumentException before the view is set up.
        if ((context instanceof Activity)) {
            initView();
        } else {
            throw new IllegalArgumentException("Please pass activity as parameter");
        }
    }

    public GCanvasTextureView(Context context) {
        this(context, null);
    }

    /**
     * 初始化
     */
    private void initView() {
        // The view is made non-opaque and registers itself for its own SurfaceTexture callbacks.
        // It then resolves the mUpdateLayer field once and gets a trace id, which initCanvas later
        // injects into the canvas options and innerLog prints.
        setOpaque(false);
        setSurfaceTextureListener(this);
        initGetLayerUpdateField();
        traceId = CanvasUtil.generateTraceId();
    }

    public void initCanvas() {
        initCanvas(new HashMap<String, Object>());
    }

    public void initCanvas(Map<String, Object> options) {
        // A null map is replaced, but a caller's map is modified in place: traceId is always
        // overwritten, and devicePixelRatio is filled from the device density only when the caller
        // did not supply one.
        if (options == null) {
            options = new HashMap<String, Object>();
        }
        options.put("traceId", traceId);
        if (!options.containsKey("devicePixelRatio")) {
            options.put("devicePixelRatio", CanvasUtil.queryDeviceDensity(getContext()));
        }
        setCanvasObject(new GCanvasObject(getContext(), options));
        afterInitCanvas();
    }

    protected void afterInitCanvas() {}

    public void setCanvasObject(GCanvasObject canvas) {
        // Only one canvas object per view: passing a different one while one is held throws, but
        // passing the same instance again is allowed. A render listener stored earlier by
        // setRenderListener is applied here, so the order of the two calls does not matter.
        if (this.canvas != null && this.canvas != canvas) {
            throw new IllegalStateException("GCanvasTextureView.setCanvasObject() not allowed when already set");
        }
        this.canvas = canvas;
        this.canvas.addRenderListener(new InnerRenderListener(this));
        if (externalRenderListener != null) {
            this.canvas.setRenderListener(externalRenderListener);
        }
    }

    public void addListenerLegacy(GCanvasListener canvasListener) {
        canvas.addListener(canvasListener);
    }

    public void setListener(GCanvasListener canvasListener) {
        canvas.setListener(canvasListener);
    }

    public void setListenerLegacy(GCanvasViewListener canvasListener) {
        canvas.setListener(new GCanvasListenerAdapter(canvasListener));
    }

    public void addListenerLegacy(GCanvasViewListener listener) {
        canvas.addListener(new GCanvasListenerAdapter(listener));
    }

    public void setRenderListener(CanvasRenderListener listener) {
        // The listener is kept so that a canvas attached later receives it too.
        this.externalRenderListener = listener;
        if (canvas != null) {
            canvas.setRenderListener(listener);
        }
    }

    /**
     * Like the other plain delegates, this throws NullPointerException if no canvas was set, or
     * after onCanvasDestroyed has cleared it.
     */
    public boolean isReady() {
        return canvas.isReady();
    }

    public void requestSwapBuffer() {
        execCommandAndSwap("");
    }

    public void useCanvasContextType(boolean use2d) {
        canvas.useCanvasContextType(use2d);
    }

    public void setGraphicContextType(boolean use2d) {
        useCanvasContextType(use2d);
    }

    public void execCommandAndSwap(String cmd) {
        execCommandAndSwap(cmd, false);
    }

    public void execCommandAndSwap(String cmd, boolean force) {
        canvas.execCommandsAndSwap(cmd, force);
    }

    public String getLastFrameCommands() {
        return canvas.getLastFrameCommands();
    }

    public void setRenderThreadProxy(RenderThreadProxy proxy) {
        canvas.setRenderThreadProxy(proxy);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        innerLog("onWindowFocusChanged:" + hasWindowFocus);
        // On gaining focus, the current visibility is re-dispatched through onVisibilityChanged,
        // which here only logs and calls super; any exception is logged rather than thrown.
        if (hasWindowFocus) {
            try {
                onVisibilityChanged(this, getVisibility());
            } catch (Exception e) {
                CLog.w(TAG, e);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        innerLog("onVisibilityChanged:" + (visibility == View.VISIBLE ? "true" : "false"));
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        innerLog("onSizeChanged:" + w + ", " + h);
        // When a canvas exists, the base resize runs while holding the canvas's surface lock, so
        // it cannot overlap other code synchronized on that same lock.
        if (getCanvasObject() != null) {
            synchronized (getCanvasObject().getSurfaceLock()) {
                super.onSizeChanged(w, h, oldw, oldh);
            }
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The mUpdateLayer flag is cleared first on each available and size-changed callback.
        hackCancelLayerUpdate();

        // 系统回调onSurfaceTextureAvailable,可能会回调多次只需创建一次surface
        if (surface == null) {
            surface = new Surface(surfaceTexture);
            innerLog("createSurface from SurfaceTexture:" + surface);
            // The canvas hears of the new surface only if it was set before this callback; a
            // canvas set later is not given this surface here.
            if (canvas != null) {
                canvas.onSurfaceAvailable(surface, width, height);
            }
        } else {
            innerLog("onSurfaceAvailable again, but surface already inited,maybe wrong? " + surface);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        hackCancelLayerUpdate();

        if (canvas != null) {
            // The existing Surface is reused; only the new size is passed on.
            canvas.onSurfaceSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        innerLog("onSurfaceTextureDestroyed:" + surfaceTexture);
        // The canvas is told before the Surface is released, and the field is then nulled so that
        // the next available callback creates a fresh Surface. Returning true lets TextureView
        // release the SurfaceTexture itself.
        if (canvas != null) {
            canvas.onSurfaceDestroyed(surface);
        }
        if (surface != null && surface.isValid()) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        innerLog("onSurfaceTextureUpdated:" + surfaceTexture);
    }

    public void destroy() {
        // Removing the listener first stops further surface callbacks from reaching this view;
        // canvas.destroy throws NullPointerException if no canvas is held.
        setSurfaceTextureListener(null);
        canvas.destroy();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        innerLog("onDetachedToWindow");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        innerLog("onAttachedToWindow");
    }

    public String toDataURL() {
        return canvas.toDataURL();
    }

    public Bitmap toBlob() {
        // Always returns null; no bitmap is produced.
        return null;
    }

    public void preloadImages(Map<String, Bitmap> bitmapMap) {
        canvas.preloadImages(bitmapMap);
    }

    public void bindImages(Map<String, Bitmap> bitmapMap) {
        canvas.bindImages(bitmapMap);
    }

    public void bindImage(String imageId, Bitmap image) {
        canvas.bindImage(imageId, image);
    }

    public void setCanvasDimension(int w, int h) {
        canvas.setCanvasDimension(w, h);
    }

    public void setCanvasWidth(int w) {
        canvas.setCanvasWidth(w);
    }

    public void setCanvasHeight(int h) {
        canvas.setCanvasHeight(h);
    }

    public String getCanvasId() {
        return canvas.getCanvasId();
    }

    public String getCanvasIdPrefix() {
        return canvas.getCanvasIdPrefix();
    }

    public String getCanvasSessionId() {
        return canvas.getCanvasSessionId();
    }

    public int getCanvasWidth() {
        return canvas.getCanvasWidth();
    }

    public int getCanvasHeight() {
        return canvas.getCanvasHeight();
    }

    public GCanvas2DContext getCanvas2DContext() {
        return canvas.getCanvas2DContext();
    }

    public GCanvasObject getCanvasObject() {
        return canvas;
    }

    public CanvasDumpInfo dumpCanvasInfo() {
        // Unlike the other delegates, this tolerates a missing canvas and returns null.
        return canvas != null ? canvas.dumpCanvasInfo() : null;
    }

    /**
     * Holds the view only weakly, so registering this listener on the canvas does not keep the
     * view reachable; each callback does nothing once the view has been collected.
     */
    private static class InnerRenderListener extends CanvasRenderListener {

        private WeakReference<GCanvasTextureView> ref;

        public InnerRenderListener(GCanvasTextureView view) {
            ref = new WeakReference<GCanvasTextureView>(view);
        }

        @Override
        public void onCanvasInit(CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasInited();
            }
        }

        @Override
        public void onCanvasSurfaceAvailable(CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasSurfaceAvailable(result);
            }
        }

        @Override
        public void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasSurfaceSizeChanged(width, height, result);
            }
        }

        @Override
        public void onCanvasSurfaceDestroyed(CanvasCommonResult result) {
            if (ref != null && ref.get() != null) {
                ref.get().onCanvasSurfaceDestroyed(result);
            }
        }

        @Override
        public void onCanvasDestroyed(CanvasCommonResult result) {
            // After the final event is forwarded, the reference is cleared and nulled, so any
            // later callback on this listener is ignored.
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().onCanvasDestroyed(result);
                }
                ref.clear();
                ref = null;
            }
        }

    }

    /**
     * Looks up the private mUpdateLayer field on TextureView once, at construction. If the lookup
     * fails or finds nothing, the field stays null and the hack methods only log.
     */
    private void initGetLayerUpdateField() {
        try {
            // Android 9 及以后通过反射调用 getDeclaredFields()
            if (mUpdateLayerField == null) {
                // Below Android P the fields are read directly. From P on, Class.getDeclaredFields
                // is called through Method.invoke on TextureView.class, and the result is used
                // only if it is a Field array.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    mUpdateLayerField = queryUpdateLayer(TextureView.class.getDeclaredFields());
                } else {
                    Class clazz = Class.class;
                    Method getDeclaredFieldMethod = clazz.getDeclaredMethod("getDeclaredFields");
                    Object filedsObj = getDeclaredFieldMethod.invoke(TextureView.class);
                    if (filedsObj instanceof Field[]) {
                        Field[] fields = (Field[]) filedsObj;
                        Field field = queryUpdateLayer(fields);
                        if (field != null) {
                            mUpdateLayerField = field;
                        }
                    }
                }
            }
            // 反射调用偶尔也有可能会失败
        } catch (Exception e) {
            CLog.e(TAG, e);
        }
    }

    // 强制刷新TextureView
    private void hackUpdateLayer() {
        hackInnerUpdateLayer(true);
    }

    private void hackCancelLayerUpdate() {
        hackInnerUpdateLayer(false);
    }

    /**
     * Writes the boolean into this view's mUpdateLayer through reflection, making the field
     * accessible on each call. A missing field is logged, and any reflection exception is logged
     * and swallowed.
     */
    private void hackInnerUpdateLayer(boolean update) {
        try {
            if (mUpdateLayerField != null) {
                mUpdateLayerField.setAccessible(true);
                mUpdateLayerField.set(this, update);
            } else {
                innerLog("forceCancelLayerUpdate:fail,mUpdateLayer not exist");
            }
            // 反射调用偶尔也有可能会失败
        } catch (Exception e) {
            CLog.e(TAG, e);
        }
    }

    /**
     * Linear scan that returns the first field whose name equals KEY_UPDATE_LAYER, or null when
     * none matches.
     */
    private Field queryUpdateLayer(Field[] fields) {
        Field mUpdateLayerField;
        for (int i = 0; i < fields.length; i++) {
            String fieldName = fields[i].getName();
            if (TextUtils.equals(KEY_UPDATE_LAYER, fieldName)) {
                mUpdateLayerField = fields[i];
                return mUpdateLayerField;
            }
        }
        return null;
    }

    /**
     * The flag is set before invalidate, so the redraw that invalidate requests happens with the
     * flag already true.
     */
    private void hackUpdateAndInvalidate() {
        hackUpdateLayer();
        invalidate();
    }

    /**
     * These protected hooks are where InnerRenderListener lands. Each forwards to the canvas when
     * one is held, and subclasses can override them.
     */
    protected void onCanvasInited() {
        if (canvas != null) {
            canvas.onCanvasInited();
        }
    }

    protected void onCanvasSurfaceAvailable(CanvasCommonResult result) {
        if (canvas != null) {
            canvas.onCanvasSurfaceAvailable(result);
        }
    }

    protected void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
        if (canvas != null) {
            canvas.onCanvasSurfaceSizeChanged(width, height, result);
        }
        // After the canvas is told, the layer refresh is posted to the view's message queue, so
        // hackUpdateAndInvalidate runs on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                hackUpdateAndInvalidate();
            }
        });
    }

    protected void onCanvasSurfaceDestroyed(CanvasCommonResult result) {
        if (canvas != null) {
            canvas.onCanvasSurfaceDestroyed(result);
        }
    }

    protected void onCanvasDestroyed(CanvasCommonResult result) {
        if (canvas != null) {
            canvas.onCanvasDestroyed(result);
        }
        // Clearing the field ends this view's use of the canvas: a new one may then be set, and
        // the plain delegates throw until one is.
        canvas = null;
    }

    public String getTraceId() {
        return traceId;
    }

    private void innerLog(String msg) {
        CLog.i(String.format("GCanvasTextureView(%s) %s", getTraceId(), msg));
    }

    /// 以下是状态相关的变量 ///

    private volatile GCanvasObject canvas;

    /**
     * Created once per SurfaceTexture availability and nulled on destruction; the size-changed and
     * destroyed callbacks read it.
     */
    private Surface surface;

    private volatile CanvasRenderListener externalRenderListener;

    private volatile Field mUpdateLayerField;

    private final String KEY_UPDATE_LAYER = "mUpdateLayer";

    private String traceId;

    private static final String TAG = "GCanvas";

}
