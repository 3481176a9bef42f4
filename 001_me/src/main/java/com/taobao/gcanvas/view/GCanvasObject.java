/*
 * Wraps one native canvas behind a GCanvasNativeProxy: it tracks the drawing surface's lifecycle,
 * passes surface and frame events to listeners, and records startup, fps and memory statistics.
 * The constructor fills in option defaults, loads the native library and builds the proxy. An
 * offscreen canvas is marked ready at once with a null surface. The surface callbacks forward to
 * the proxy, cache the surface size and notify the single listener first, then each entry in the
 * list. Drawing goes through execCommandsAndSwap under surfaceLock. destroy posts innerDestroy to
 * the UI thread, where only the first run tears down the surface and proxy, drops the listeners
 * and emits trace data.
 */
package com.taobao.gcanvas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.alibaba.mobile.canvas.data.CanvasDesc;
import com.alibaba.mobile.canvas.data.CanvasDumpInfo;
import com.alibaba.mobile.canvas.data.CanvasFpsInfo;
import com.alibaba.mobile.canvas.data.CanvasMemoryInfo;
import com.alibaba.mobile.canvas.data.CanvasSize;
import com.alibaba.mobile.canvas.data.CanvasStartupInfo;
import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.CanvasDataTrace;
import com.alibaba.mobile.canvas.misc.CanvasOptions;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.view.CanvasCommonResult;
import com.alibaba.mobile.canvas.view.CanvasDrawFrameCallback;
import com.alibaba.mobile.canvas.view.CanvasDrawFrameResult;
import com.alibaba.mobile.canvas.view.CanvasRenderListener;
import com.alibaba.mobile.canvas.view.CanvasViewDumpInfo;
import com.taobao.gcanvas.GCanvasJNI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCanvasObject {
    
    /**
     * Monitor held around the native execCommandsAndSwap call; getSurfaceLock exposes it so other
     * code can synchronize on the same object.
     */
    private  final Object        surfaceLock              = new Object();
    private boolean offscreen;
    /**
     * Null for offscreen canvases and after handleSurfaceDestroy.
     */
    private volatile Surface     surface;
    /**
     * Last size passed to onSurfaceAvailable or onSurfaceSizeChanged; onSurfaceSizeChanged
     * compares against it and dumpCanvasInfo reports it.
     */
    private int                  surfaceWidth             = 0;
    private int                  surfaceHeight            = 0;
    /**
     * True from onSurfaceAvailable until handleSurfaceDestroy; it gates teardown and the immediate
     * onSurfaceAvailable call in setListener and addListener.
     */
    private boolean surfaceReady;
    /**
     * Assigned from the proxy only in innerDestroy, so dumpCanvasInfo reports "2d" until destroy
     * has run.
     */
    private volatile boolean     isWebGL                  = false;
    private CanvasOptions canvasOptions;
    private boolean asyncRender;
    private GCanvasNativeProxy nativeViewProxy;
    
    /**
     * Single listener set by setListener; each dispatch notifies it before the entries of
     * listenerList.
     */
    private GCanvasListener      listener;               
    /**
     * Created in onPreCreate; innerDestroy clears it and sets it to null.
     */
    private List<GCanvasListener> listenerList;
    private volatile boolean     hasDestroy;

    /**
     * Counts finished frames; while it is zero the next execCommandsAndSwap records first-frame
     * receipt and starts fps tracking.
     */
    private volatile int         frameCount;
    private CanvasStartupInfo startupInfo;
    private CanvasFpsInfo fpsInfo;
    private CanvasMemoryInfo memoryInfo;

    private CanvasDataTrace      canvasDataTrace;

    public GCanvasObject(Map<String, Object> params) {
        // Runs before the proxy is built, so the native library is loaded and the stats objects
        // exist first.
        onPreCreate();

        if (params == null) {
            params = new HashMap<>();
        }
        // Defaults for sessionId and canvasId embed this object's hashCode; for example, a
        // hashCode of 12345 gives canvas_12345.
        CanvasUtil.setMapStringValueIfUnset(params, "traceId", CanvasUtil.generateTraceId());
        CanvasUtil.setMapStringValueIfUnset(params, "sessionId", "DefaultCanvasSession_" + hashCode());
        CanvasUtil.setMapStringValueIfUnset(params, "canvasId", "canvas_" + hashCode());
        canvasOptions = CanvasOptions.fromMap(params);

        // canvasOptions must be set before this first log, because innerLog reads the trace id
        // from it.
        innerLog("CreateGCanvasObject:options=" + canvasOptions);

        nativeViewProxy = new GCanvasNativeProxy(canvasOptions);
        asyncRender = canvasOptions.asyncRender;
        offscreen = canvasOptions.offscreen;
        // An offscreen canvas has no view surface, so the surface-available path runs at once with
        // a null surface and the option size. No listener is attached yet, but surfaceReady stays
        // true, so listeners added later get onSurfaceAvailable immediately.
        if (offscreen) {
            onSurfaceAvailable(null, canvasOptions.canvasWidth, canvasOptions.canvasHeight);
        }
    }

    /**
     * The Context argument is not used; construction is identical to the params-only constructor.
     */
    public GCanvasObject(Context context, Map<String, Object> params) {
        this(params);
    }

    public static GCanvasObject createOffscreenCanvas(int width, int height, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A non-null caller map receives these three keys.
        params.put("canvasWidth", width);
        params.put("canvasHeight", height);
        params.put("isOffscreen", true);
        return new GCanvasObject(params);
    }

    private void onPreCreate() {
        frameCount = 0;

        // Checked before load so that startupInfo marks a cold start only when the library was not
        // already loaded.
        boolean alreadyLoad = GCanvasJNI.isLoaded();
        startupInfo = new CanvasStartupInfo();
        startupInfo.recordCreate();
        startupInfo.setColdStart(!alreadyLoad);
        GCanvasJNI.load();
        startupInfo.recordInitSo();

        fpsInfo = new CanvasFpsInfo();

        memoryInfo = new CanvasMemoryInfo();
        memoryInfo.recordCreate();

        listenerList = new ArrayList<GCanvasListener>();
        hasDestroy = false;
    }

    public void setRenderThreadProxy(RenderThreadProxy proxy) {
        nativeViewProxy.setRenderThreadProxy(proxy);
    }

    public void useCanvasContextType(boolean useWebgl) {
        // Only the first context-type choice made through this path reaches the proxy; later calls
        // do nothing once a context is set.
        if (!isCanvasContextSet()) {
            nativeViewProxy.useCanvasContextTypeIfNot(this, useWebgl);
        }
    }

    public void onSurfaceAvailable(final Surface surface, final int width, final int height) {
        innerLog("onSurfaceAvailable:" + surface + "," + width + ", " + height);

        // Order matters: the proxy gets the surface and the size is cached before surfaceReady is
        // set and listeners are told, so listeners see a fully attached surface.
        this.surface = surface;

        nativeViewProxy.onSurfaceTextureAvailable(surface);

        saveSurfaceSize(width, height);

        surfaceReady = true;
        dispatchSurfaceReady();
    }

    public boolean isCanvasContextSet() {
        return nativeViewProxy.isCanvasContextSet();
    }

    @SuppressLint("DefaultLocale")
    public void onSurfaceSizeChanged(final Surface surface, final int width, final int height) {
        // A change of one pixel or more in either dimension counts; for example, 100x200 to
        // 100x201 reaches the proxy and the listeners, while an identical size does not.
        final boolean sizeChanged = Math.abs(surfaceWidth - width) >= 1
                || Math.abs(surfaceHeight - height) >= 1;

        if (sizeChanged) {
            innerLog(String.format("onSurfaceSizeChanged:(%d,%d) to (%d,%d)", surfaceWidth,
                    surfaceHeight, width, height));

            nativeViewProxy.onSurfaceTextureSizeChanged(width, height);
            dispatchSurfaceChanged(width, height);
        }

        // Cached even when unchanged, so the next comparison uses the latest reported size.
        saveSurfaceSize(width, height);
    }

    public boolean onSurfaceDestroyed(final Surface surface) {
        innerLog("onSurfaceDestroyed:" + surface);
        // Always returns true; teardown itself happens only if the surface is still marked ready.
        handleSurfaceDestroy();
        return true;
    }

    /**
     * canvas core inited
     */
    public void onCanvasInited() {
        memoryInfo.recordInit();

        startupInfo.recordInitCanvasContext();
        // The proxy's native dump string is parsed; if deserialize returns null, the context and
        // EGL costs stay unset.
        CanvasViewDumpInfo info = CanvasViewDumpInfo.deserialize(dumpNativeCanvasViewInfo());
        if (info != null) {
            startupInfo.setInitCanvasContextCost(info.initCanvasCoreCost);
            startupInfo.setInitEGLCost(info.initEGLCost);
        }
    }

    /**
     * surface create
     */
    public void onCanvasSurfaceAvailable(CanvasCommonResult result) {
    }

    /**
     * surface size change
     */
    public void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
    }

    /**
     * surface destroy
     */
    public void onCanvasSurfaceDestroyed(CanvasCommonResult result) {
    }

    /**
     * canvas destroyed
     */
    public void onCanvasDestroyed(CanvasCommonResult result) {
        memoryInfo.recordAfterDestroy();

        // The memory trace is sent only when a data trace has been attached through
        // setCanvasDataTrace.
        if (canvasDataTrace != null) {
            CanvasDumpInfo dumpInfo = dumpCanvasInfo();
            canvasDataTrace.tracePerfMemory(dumpInfo.memoryInfo, dumpInfo);
        }
    }

    public void setRenderListener(CanvasRenderListener listener) {
        nativeViewProxy.setRenderListener(listener);
    }

    public void addRenderListener(CanvasRenderListener listener) {
        nativeViewProxy.addRenderListener(listener);
    }

    public void removeRenderListener(CanvasRenderListener listener) {
        nativeViewProxy.removeRenderListener(listener);
    }

    public void setListener(GCanvasListener listener) {
        this.listener = listener;
        // Replaces any earlier single listener; if the surface is already ready, the new one is
        // told right away so it does not miss the event.
        if (surfaceReady && listener != null) {
            listener.onSurfaceAvailable();
        }
    }

    public void addListener(GCanvasListener listener) {
        // Duplicates and nulls are accepted; dispatch loops skip null entries and notify a
        // duplicate once per occurrence.
        listenerList.add(listener);
        if (surfaceReady && listener != null) {
            listener.onSurfaceAvailable();
        }
    }

    public void removeListener(GCanvasListener listener) {
        if (listener != null) {
            listenerList.remove(listener);
        }
    }

    public void destroy() {
        // The teardown runs on the UI thread through CanvasUtil.runOnUiThread; the hasDestroy
        // check in innerDestroy makes later calls log and return.
        CanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                innerDestroy();
            }
        });
    }

    private void innerDestroy() {
        if (hasDestroy) {
            innerLog("destroy:skip, has destroyed");
            return;
        }

        innerLog("destroy");

        // Captured before nativeViewProxy.destroy so dumpCanvasInfo can report the context type
        // afterwards.
        isWebGL = nativeViewProxy.isWebgl();

        // Set before any teardown step, so a second innerDestroy returns at the check above.
        hasDestroy = true;

        memoryInfo.recordBeforeDestroy();
        fpsInfo.stop();

        // Runs while the listeners are still attached, so they still receive the destroy-start and
        // destroyed events.
        handleSurfaceDestroy();

        nativeViewProxy.destroy();

        listener = null;
        if (listenerList != null) {
            listenerList.clear();
            listenerList = null;
        }

        // Creation, startup and fps traces are emitted once per object, after the proxy is
        // destroyed.
        if (canvasDataTrace != null) {
            CanvasDumpInfo dumpInfo = dumpCanvasInfo();
            canvasDataTrace.traceCreate(dumpInfo);
            canvasDataTrace.tracePerfStarup(dumpInfo.startupInfo, dumpInfo);
            canvasDataTrace.tracePerfFps(dumpInfo.fpsInfo, dumpInfo);
        }

        // Reset only after the fps trace, so the trace carries the final values.
        fpsInfo.reset();
    }

    @Override
    protected void finalize() {
        try {
            innerLog("finalize");
            // destroy only posts work to the UI thread; any exception from this path is swallowed
            // so finalization continues.
            destroy();
        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                super.finalize();
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    private void handleSurfaceDestroy() {
        // The surfaceReady guard means a surface destroyed by onSurfaceDestroyed and then again by
        // innerDestroy notifies listeners only once. Listeners get the start event before the
        // proxy detaches and the end event after the flag is cleared.
        if (surfaceReady) {
            dispatchSurfaceDestroyStart();
            nativeViewProxy.onSurfaceTextureDestroyed();
            if (surface != null) {
                surface = null;
            }
            this.surfaceReady = false;
            dispatchSurfaceDestroyEnd();
        }
    }

    public void swapBuffer() {
        // An empty command string still runs a native exec and swap, and counts as a frame.
        this.execCommandsAndSwap("");
    }

    public void flushCommands() {
        nativeViewProxy.flushCommands();
    }

    public void execCommandsAndSwap(String commands) {
        this.execCommandsAndSwap(commands, false);
    }

    public void execCommandsAndSwap(String commands, boolean canvasLog) {
        this.execCommandsAndSwap(commands, canvasLog, null);
    }

    public void execCommandsAndSwap(String commands, boolean canvasLog, CanvasDrawFrameCallback callback) {
        // frameCount is zero only before the first finished frame, so receipt time and fps start
        // are recorded once, before the native call.
        if (frameCount <= 0) {
            startupInfo.recordReceiveFirstFrame();
            fpsInfo.startIfNot();
        }

        CanvasDrawFrameResult result;
        synchronized (surfaceLock) {
            // Only the native call is inside the lock; stats updates and the callback run after it
            // is released.
            result = nativeViewProxy.execCommandsAndSwap(commands, canvasLog);
        }

        onDrawFrameFinish(result, callback);
    }

    private void onDrawFrameFinish(CanvasDrawFrameResult result, CanvasDrawFrameCallback callback) {
        fpsInfo.update();
        frameCount++;
        // The first render is recorded after the native call returns, whereas receipt was recorded
        // before it.
        if (frameCount == 1) {
            startupInfo.recordRenderFirstFrame();
        }

        if (callback != null) {
            callback.onDrawFrameFinished(result);
        }
    }

    public void notifyFrameUpdate() {
        // Same order as the surface dispatches: the single listener first, then the list in
        // insertion order.
        if (this.listener != null) {
            this.listener.onFrameUpdated();
        }
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onFrameUpdated();
            }
        }
    }

    public void preloadImages(Map<String, Bitmap> bitmaps) {
        // Preloaded images are associated with this canvas's session id.
        nativeViewProxy.preloadImages(getCanvasSessionId(),bitmaps);
    }

    public void bindImages(Map<String, Bitmap> bitmaps) {
        nativeViewProxy.bindImages(bitmaps);
    }

    public void bindImage(String cmd, Bitmap bitmap) {
        nativeViewProxy.bindImage(cmd, bitmap);
    }

    public void setCanvasDimension(int width, int height) {
        nativeViewProxy.setCanvasDimension(width, height);
    }

    public void setCanvasWidth(int width) {
        nativeViewProxy.setCanvasWidth(width);
    }

    public void setCanvasHeight(int height) {
        nativeViewProxy.setCanvasHeight(height);
    }

    public String toDataURL() {
        // Always returns an empty string.
        return "";
    }


    public boolean isAsyncRender() {
        return asyncRender;
    }

    public String getCanvasId() {
        return canvasOptions.canvasId;
    }

    public String getCanvasIdPrefix() {
        return canvasOptions.canvasIdPrefix;
    }

    public String getCanvasSessionId() {
        return canvasOptions.canvasSessionId;
    }

    public int getCanvasWidth() {
        return nativeViewProxy.getCanvasWidth();
    }

    public int getCanvasHeight() {
        return nativeViewProxy.getCanvasHeight();
    }

    public String getLastFrameCommands() {
        return nativeViewProxy.getLastFrameCommands();
    }

    public GCanvas2DContext getCanvas2DContext() {
        return nativeViewProxy.getCanvas2DContext();
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean isReady() {
        return surfaceReady;
    }

    public boolean isOffscreen() {
        return offscreen;
    }

    public Object getSurfaceLock() {
        return surfaceLock;
    }

    public void setCanvasDataTrace(CanvasDataTrace dataTrace) {
        canvasDataTrace = dataTrace;
    }

    public CanvasDumpInfo dumpCanvasInfo() {
        // canvasStatus is always empty. canvasSize pairs the cached surface size with the proxy's
        // current canvas size. The stats objects are shared references, so later updates show
        // through in a dump already taken.
        CanvasDumpInfo info = new CanvasDumpInfo();
        info.canvasDesc = new CanvasDesc(canvasOptions);
        info.frameCount = frameCount;
        info.contextType = isWebGL ? "webgl" : "2d";
        info.canvasStatus = "";
        int canvasWidth = getCanvasWidth();
        int canvasHeight = getCanvasHeight();
        info.canvasSize = new CanvasSize(surfaceWidth, surfaceHeight, canvasWidth, canvasHeight);
        info.startupInfo = startupInfo;
        info.fpsInfo = fpsInfo;
        info.memoryInfo = memoryInfo;
        return info;
    }

    public String dumpNativeCanvasViewInfo() {
        return nativeViewProxy.dumpNativeCanvasInfo();
    }

    public String getTraceId() {
        return canvasOptions.traceId;
    }

    private void dispatchSurfaceReady() {
        if (this.listener != null) {
            this.listener.onSurfaceAvailable();
        }
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onSurfaceAvailable();
            }
        }
    }

    private void dispatchSurfaceChanged(int width, int height) {
        if (this.listener != null) {
            this.listener.onSurfaceSizeChanged(width, height);
        }
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onSurfaceSizeChanged(width, height);
            }
        }
    }

    private void dispatchSurfaceDestroyStart() {
        if (this.listener != null) {
            this.listener.onSurfaceDestroyStart();
        }
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onSurfaceDestroyStart();
            }
        }
    }

    private void dispatchSurfaceDestroyEnd() {
        if (this.listener != null) {
            this.listener.onSurfaceDestroyed();
        }
        for (GCanvasListener listener : listenerList) {
            if (listener != null) {
                listener.onSurfaceDestroyed();
            }
        }
    }

    private void saveSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    private boolean isValid() {
        // An offscreen canvas counts as valid without a surface; otherwise a surface must be
        // present.
        return offscreen || surface != null;
    }

    private void innerLog(String info) {
        // Each line is prefixed with the trace id, so logs from several canvases can be told
        // apart.
        CLog.i(String.format("GCanvasObject(%s) %s", getTraceId(), info));
    }
}
