/*
 * A texture view that runs canvas operations on a per-session render thread and paces
 * animation-frame callbacks from that thread's vsync. After initCanvas, afterInitCanvas builds the
 * command parser and attaches a render thread by session id and token. It then registers a vsync
 * callback and a thread proxy, and sets the non-WebGL context type as soon as a surface texture
 * exists. Until the context type has been requested, handleRenderTask keeps work in
 * preRenderQueue, and the posted context-type task drains it. destroy moves to the UI thread, then
 * unregisters the callback and detaches the render thread once.
 */
package com.alibaba.mobile.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.CanvasCommandParser;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.thread.CanvasRenderThreadManager;
import com.alibaba.mobile.canvas.thread.CanvasRenderThreadWrap;
import com.taobao.gcanvas.view.GCanvasTextureView;
import com.taobao.gcanvas.view.RenderThreadProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A CanvasView can be used to render Canvas. The Canvas can be rendered by Canvas commands.
 */
public class NativeCanvasView extends GCanvasTextureView {

    /**
     * Guards frameList, which requestAnimationFrame fills from caller threads and flushFrame
     * drains on vsync.
     */
    private final Object frameLock = new Object();
    private final Object preRenderQueueLock = new Object();
    /**
     * Render tasks queued until the canvas context type has been set.
     */
    private List<Runnable> preRenderQueue;
    /**
     * The command parser can transform a json command list to Canvas object command interface
     */
    private CanvasCommandParser commandParser;
    /**
     * the render thread wrap
     */
    private CanvasRenderThreadWrap canvasRenderThreadWrap;
    /**
     * Volatile because handleRenderTask reads it on caller threads; once true it stays true and
     * tasks go straight to the render thread.
     */
    private volatile boolean hasCallSetCanvasContext = false;
    private boolean hasCallInitCanvas = false;
    /**
     * Identifies this view to CanvasRenderThreadManager and to the vsync callback registration.
     */
    private String renderThreadToken;

    /**
     * Counts vsync ticks since the last flush; with vsyncFrameSize 2, every second tick flushes.
     */
    private int vsyncFrameIndex;
    private int vsyncFrameSize;
    private List<Runnable> frameList;

    private int fps;
    private boolean destroyed = false;

    public NativeCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        afterCreate();
    }

    public NativeCanvasView(Context context) {
        this(context, null);
    }

    /**
     * Shared by both constructors: pacing starts at 60 fps (one flush per tick), and the token is
     * hashCode plus the current time in milliseconds.
     */
    private void afterCreate() {
        setRenderFps(60);
        preRenderQueue = new ArrayList<>();
        frameList = new ArrayList<>();
        renderThreadToken = hashCode() + "_" + System.currentTimeMillis();
    }

    public void initCanvas() {
        initCanvas(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only gaining focus requests a swap; before the context type is set the request waits in
        // preRenderQueue.
        if (hasWindowFocus) {
            CLog.i("requestSwapBuffer:onWindowFocusChanged true");
            handleRenderTask(new Runnable() {
                @Override
                public void run() {
                    NativeCanvasView.this.requestSwapBuffer();
                }

            });
        }

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        // If initCanvas ran before any surface existed, the context type gets set here; otherwise
        // this call does nothing.
        if (hasCallInitCanvas) {
            useCanvasContextType(false);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        super.onSurfaceTextureUpdated(surface);
        postInvalidate();
    }

    @Override
    public void initCanvas(Map<String, Object> options) {
        // 创建默认options
        if (options == null) {
            // A null argument becomes a fresh map, but a non-null map is changed in place, so the
            // caller sees the added keys.
            options = new HashMap<>();
        }

        // An existing sessionId is kept; otherwise views from the same Context share the default
        // id that afterInitCanvas uses to attach a render thread.
        if (!options.containsKey("sessionId")) {
            options.put("sessionId", "CanvasSession_" + getContext().hashCode());
        }

        // 这里强制设置，不走外部的设置
        // 强制设置不是async，不管外部如何设置
        options.put("asyncRender", false);
        // 强制设置不使用msaa，不管外部如何设置
        options.put("enableMsaa", false);

        super.initCanvas(options);
    }

    /**
     * The render thread wrap must exist before any task is posted, because postRenderTask and
     * handleRenderTask call it once the canvas object is non-null.
     */
    protected void afterInitCanvas() {
        super.afterInitCanvas();
        hasCallInitCanvas = true;
        commandParser = new CanvasCommandParser(getCanvasObject());
        canvasRenderThreadWrap = CanvasRenderThreadManager.getInstance().attachRenderThread(getCanvasSessionId(), renderThreadToken);
        canvasRenderThreadWrap.addVsyncCallback(new VsyncCallback(this));
        setRenderThreadProxy(new MyRenderThreadProxy(canvasRenderThreadWrap));
        SurfaceTexture surfaceTexture = getSurfaceTexture();
        // Without a surface texture, setting the context type waits for onSurfaceTextureAvailable.
        if (surfaceTexture != null) {
            useCanvasContextType(false);
        }
    }

    /**
     * Called by VsyncCallback on each tick; the counter resets after a flush so pacing starts
     * again from zero.
     */
    void doFrame() {
        vsyncFrameIndex++;
        if (vsyncFrameIndex >= vsyncFrameSize) {
            flushFrame();
            vsyncFrameIndex = 0;
        }
    }

    /**
     * The stored fps is capped at 60, but the divisor uses the argument: 60 gives a flush every
     * tick, 30 every 2, 20 every 3.
     */
    public void setRenderFps(int fps) {
        this.fps = Math.min(60, fps);
        vsyncFrameSize = 60 / fps;
        vsyncFrameIndex = 0;
    }

    public int getRenderFps() {
        return fps;
    }

    @Override
    public void useCanvasContextType(final boolean useWebGL) {
        // The flag is set before posting, so whichever of afterInitCanvas and
        // onSurfaceTextureAvailable calls second posts nothing; the task applies the type, then
        // runs the queued work.
        if (!hasCallSetCanvasContext) {
            hasCallSetCanvasContext = true;
            postRenderTask(new Runnable() {
                @Override
                public void run() {
                    NativeCanvasView.super.useCanvasContextType(useWebGL);
                    flushPreRenderQueue();
                }
            });
        }
    }

    @Override
    public void bindImages(final Map<String, Bitmap> imgs) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                NativeCanvasView.super.bindImages(imgs);
            }
        });
    }

    @Override
    public void bindImage(final String jsSrc, final Bitmap bitmap) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                NativeCanvasView.super.bindImage(jsSrc, bitmap);            }
        });
    }

    public void scheduleNextFrame(Runnable callback) {
        requestAnimationFrame(callback);
    }

    /*
     * 与js相对应的求情下一帧的接口
     * */
    public void requestAnimationFrame(Runnable callback) {
        // Callbacks only queue here; they run at the next paced flush.
        synchronized (frameLock) {
            frameList.add(callback);
        }

    }

    public void setCanvasDimension(final int width, final int height) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                NativeCanvasView.super.setCanvasDimension(width, height);
            }
        });
    }

    public void setCanvasWidth(final int width) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                NativeCanvasView.super.setCanvasWidth(width);
            }
        });
    }

    public void setCanvasHeight(final int height) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                NativeCanvasView.super.setCanvasHeight(height);
            }
        });
    }

    public void execCanvasCommandAndSwap(
            final Map<String, Object> JsonCommands) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                execCanvasCommandAndSwapInner(JsonCommands);
            }
        });
    }

    public void execCanvasStringCommandAndSwap(final String commands) {
        execCanvasStringCommandAndSwap(commands, null);
    }

    /**
     * The callback goes straight to execCommandsAndSwap on the render thread; the shorter overload
     * passes null.
     */
    public void execCanvasStringCommandAndSwap(final String commands, final CanvasDrawFrameCallback callback) {
        handleRenderTask(new Runnable() {
            @Override
            public void run() {
                getCanvasObject().execCommandsAndSwap(commands, true, callback);
            }
        });
    }

    private void execCanvasCommandAndSwapInner(Map<String, Object> mapCommands) {
        commandParser.execCanvasJsonCommands(mapCommands, false);
    }

    /**
     * Bypasses preRenderQueue, which is needed for the context-type task that drains it.
     */
    private void postRenderTask(Runnable task) {
        if (getCanvasObject() != null) {
            canvasRenderThreadWrap.run(task);
        }
    }

    /**
     * Tasks given before a canvas object exists are dropped, tasks given before the context type
     * is requested are queued, and later tasks go to the render thread.
     */
    protected void handleRenderTask(final Runnable task) {
        if (getCanvasObject() != null) {
            if (!hasCallSetCanvasContext) {
                synchronized (preRenderQueueLock) {
                    preRenderQueue.add(task);
                }
            } else {
                canvasRenderThreadWrap.run(task);
            }

        }
    }

    /**
     * Runs on the render thread in queue order, then clears the queue so no task runs twice.
     */
    private void flushPreRenderQueue() {
        synchronized (preRenderQueueLock) {
            CLog.i("NativeCanvasView:flushPreRenderQueue:size=" + preRenderQueue.size());
            for (Runnable task : preRenderQueue) {
                task.run();
            }
            preRenderQueue.clear();
        }
    }

    @Override
    public void destroy() {
        // Teardown always runs on the UI thread, whichever thread calls destroy, the finalizer
        // included.
        CanvasUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                innerDestroy();
            }
        });
    }

    private void innerDestroy() {
        try {
            if (!destroyed) {
                destroyed = true;
                CLog.i("NativeCanvasView destroy");
                // Read before super.destroy, falling back to an empty string when there is no
                // canvas object, so detachRenderThread still gets a value.
                String sessionId = getCanvasObject() != null ? getCanvasSessionId() : "";
                // The vsync callback is removed by token before the superclass teardown and the
                // detach.
                canvasRenderThreadWrap.removeVsyncCallbackByToken(renderThreadToken);
                super.destroy();
                CanvasRenderThreadManager.getInstance().detachRenderThread(sessionId, renderThreadToken);
                canvasRenderThreadWrap = null;
                synchronized (preRenderQueueLock) {
                    preRenderQueue.clear();
                }
            }
        } catch (Exception e) {
            // Teardown exceptions are logged, not passed on to the UI thread.
            CLog.w("GCanvas", e);
        }
    }

    @Override
    protected void finalize() {
        try {
            CLog.i("NativeCanvasView finalize");
            // destroy 会切到主线程执行
            destroy();
        } catch (Exception t1) {
        } finally {
            try {
                super.finalize();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Copies and clears the list under the lock, then runs the callbacks outside it, so a callback
     * that calls requestAnimationFrame fills a fresh list for a later flush. An empty list returns
     * at once.
     */
    private void flushFrame() {
        List<Runnable> runnableList;
        synchronized (frameLock) {
            if (frameList.size() <= 0) {
                return;
            }
            runnableList = new ArrayList<>(frameList);
            frameList.clear();
        }
        for (Runnable runnable : runnableList) {
            runnable.run();
        }
    }

    /**
     * Holds the render thread wrap weakly; once it is cleared or collected, isOnRenderThread
     * returns false and post drops the runnable.
     */
    private static class MyRenderThreadProxy extends RenderThreadProxy {
        private WeakReference<RenderThreadProxy> ref;

        public MyRenderThreadProxy(RenderThreadProxy proxy) {
            ref = new WeakReference<RenderThreadProxy>(proxy);
        }

        @Override
        public boolean isOnRenderThread() {
            return ref != null && ref.get() != null ? ref.get().isOnRenderThread() : false;
        }

        @Override
        public void post(Runnable r) {
            if (ref != null && ref.get() != null) {
                ref.get().post(r);
            }
        }

        public void disposeFromNative() {
            if (ref != null) {
                ref.clear();
                ref = null;
            }
        }
    }

    /**
     * The weak reference keeps the render thread's registration from holding the view alive, and
     * doFrame exceptions are logged instead of reaching the render thread.
     */
    private static class VsyncCallback implements CanvasRenderThreadWrap.VsyncCallback {
        private WeakReference<NativeCanvasView> ref;
        private String token;

        public VsyncCallback(NativeCanvasView view) {
            ref = new WeakReference<NativeCanvasView>(view);
            // innerDestroy passes this same token to removeVsyncCallbackByToken.
            token = view.renderThreadToken;
        }

        @Override
        public void doFrame() {
            try {
                if (ref != null && ref.get() != null) {
                    ref.get().doFrame();
                }
            } catch (Exception e) {
                CLog.w("GCanvas", e);
            }
        }

        @Override
        public void dispose() {
            if (ref != null) {
                ref.clear();
                ref = null;
            }
        }

        @Override
        public String getToken() {
            return token;
        }
    }
}
