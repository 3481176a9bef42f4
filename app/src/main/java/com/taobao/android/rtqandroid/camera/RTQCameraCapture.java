/*
 * Drives a Camera2 device on its own handler thread and hands each captured frame to registered
 * video sinks as a JPEG-backed frame. start() creates a camera thread and a separate JPEG encode
 * thread and posts openCamera, which picks a camera and preview size, builds an ImageReader and a
 * GL texture helper, and opens the device; the device callback then creates a session whose
 * repeating request always targets the GL surface and, when enabled, the ImageReader. ImageReader
 * frames are either copied out as hardware JPEG or converted to NV21 and compressed on the encode
 * thread. A TextureView handed in on the main thread gets a GL renderer fed by the texture helper.
 * stop() bumps a generation counter so late camera callbacks are thrown away, then tears down the
 * threads and the GL state.
 */
package com.taobao.android.rtqandroid.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anet.channel.util.Utils;

import com.taobao.android.rtqandroid.RTQLog;
import com.taobao.android.rtqandroid.RTQVideoSink;
import com.taobao.android.rtqandroid.model.config.RTQCameraConfig;
import com.taobao.android.rtqandroid.model.frame.NativeCPUFrameBuffer;
import com.taobao.android.rtqandroid.model.frame.RTQVideoBufferType;
import com.taobao.android.rtqandroid.model.frame.RTQVideoFrame;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;

/**
 * The annotation keeps the class from being removed or renamed by code shrinking, so lookups by
 * name keep working.
 */
@Keep
public class RTQCameraCapture
{
    private static final String TAG = "RTQCameraCapture";

    /**
     * Passed as maxImages to ImageReader; each callback uses acquireLatestImage and closes the
     * image (in software mode right after the NV21 copy), so two buffers let the reader fill one
     * while another is read.
     */
    private static final int MAX_IMAGES = 2;

    // -- state constants --
    public static final int STATE_IDLE = 0;
    /**
     * Set only in startRepeatingCapture once the repeating request is accepted; the image
     * callbacks drop frames unless the state is exactly this value.
     */
    public static final int STATE_RUNNING = 1;
    /**
     * Entered on device disconnect or error, on session configure failure, or when the repeating
     * request fails; start() treats it like idle and reopens the camera.
     */
    public static final int STATE_ERROR = 2;

    // -- encode mode --
    public static final int CODEC_TYPE_SOFTWARE = 0;
    /**
     * Chooses a JPEG-format ImageReader, so frames arrive already compressed; the software value
     * gives YUV_420_888 images that are compressed in this class.
     */
    public static final int CODEC_TYPE_HARDWARE = 1;

    // -- render mode --
    public static final int RENDER_MODE_FILL = 0;
    /**
     * Render modes are only stored here and passed on to the GL preview renderer; this class does
     * not interpret them.
     */
    public static final int RENDER_MODE_FIT = 1;
    public static final int RENDER_MODE_CENTER_CROP = 2;

    // -- fields --
    private final Context context;
    /**
     * Written by the caller of start/stop and by camera callbacks, and read on the camera and
     * encode threads, so it is atomic.
     */
    private final AtomicInteger state = new AtomicInteger(STATE_IDLE);
    /**
     * Copy-on-write lets the camera and encode threads iterate while sinks are added or removed
     * from another thread, without locking.
     */
    private final List<RTQVideoSink> listeners = new CopyOnWriteArrayList<>();
    /**
     * All TextureView and GL renderer setup and teardown is posted to this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced only by switchCamera, between stop and start; facing, width and height are read in
     * openCamera and in every frame callback.
     */
    private RTQCameraConfig config;
    /**
     * Created in start and joined in stop; cameraHandler serializes openCamera, the device and
     * session callbacks, the image callbacks and the codec and flash updates, so the camera fields
     * below are touched on that one thread.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private ImageReader imageReader;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;

    // Generation counters — must be checked *inside* CameraDevice/Session callbacks
    // to reject stale callbacks that arrive after start/stop has already moved on.
    private final AtomicInteger sessionGen = new AtomicInteger(0);
    /**
     * Incremented on every createCaptureSession call, including rebuilds from
     * recreateCaptureSession that leave sessionGen unchanged, so a session that finishes
     * configuring after a newer one was requested is closed instead of adopted.
     */
    private int sessionCreateGen = 0;

    /** JPEG 帧编码线程（独立于 cameraThread，防止编码阻塞帧采集） */
    private HandlerThread jpegEncodeThread;
    /**
     * Null before start and after stop; the software path reads it once into a local and drops the
     * frame when it is null.
     */
    private Handler jpegEncodeHandler;

    /** 编码器待处理帧计数（用于背压控制，防止编码队列无限堆积） */
    private final AtomicInteger pendingEncodeCount = new AtomicInteger(0);

    /** 最大并发编码任务数（超过此数帧直接丢弃） */
    private static final int MAX_PENDING_ENCODE_TASKS = 8;

    /**
     * Volatile because openCamera writes it on the camera thread while the main thread reads it to
     * build the renderer; it drives both the preview renderer and the rotation attached to each
     * frame.
     */
    private volatile int sensorOrientation = 0;
    /**
     * Preview buffer size in landscape form (width is the larger side); the ImageReader and the GL
     * texture helper are both created at this size.
     */
    private volatile int previewBufW = 0;
    private volatile int previewBufH = 0;
    /**
     * Torch state applied the next time a repeating request is built; flashInfoAvailable decides
     * whether FLASH_MODE is set at all.
     */
    private boolean flashEnabled = false;
    private boolean flashInfoAvailable = false;
    /**
     * When false the session holds only the GL surface, so no ImageReader callbacks run and sinks
     * get no frames; updateVideoCodec sets it from the codec name.
     */
    private boolean imageReaderEnabled = false;

    // -- codec type --
    private int preferCodecType = CODEC_TYPE_SOFTWARE;
    /**
     * Snapshot of preferCodecType taken in openCamera; it stays fixed for the life of that
     * ImageReader because the reader's format is set at creation.
     */
    private int activeCodecType = CODEC_TYPE_SOFTWARE;

    // -- JPEG quality (0~100, default 80) --
    private volatile int jpegQuality = 80;

    // -- performance monitoring --
    private long fpsSinkStartTimeMs = 0;
    /**
     * These counters make up a one-second logging window; they are updated on the camera thread in
     * hardware mode and on the encode thread in software mode, depending on activeCodecType.
     */
    private int fpsSinkFrameCount = 0;
    private long jpegEncodeTotalMs = 0;
    private long jpegEncodeMaxMs = 0;
    private long jpegTotalBytes = 0;  // accumulated JPEG buffer bytes per period

    // -- GL preview redirect --
    /** 渲染模式（RENDER_MODE_* 常量），与 surface 创建绑定 */
    private volatile int renderMode = 2;  // RENDER_MODE_CENTER_CROP

    /**
     * The most recently added sink that is a NativeCameraFrameListener; its shouldSendVideoFrame
     * is asked before each frame is copied or encoded, so a rejected frame costs no copy.
     */
    @Nullable
    private volatile NativeCameraFrameListener nativeFrameListener;
    /**
     * Read and written only on the main thread, through posted work.
     */
    @Nullable
    private TextureView previewTextureView;
    /**
     * Created on the camera thread in openCamera and cleared in stop; its surface is the one
     * output every session has, and the main thread reads it when building a renderer, hence
     * volatile.
     */
    @Nullable
    private volatile RTQCameraTextureHelper glHelper;
    /**
     * Non-null only while a TextureView surface is bound; the helper's frame callback reads it on
     * every frame and renders nothing once it is cleared.
     */
    @Nullable
    private volatile RTQGLPreviewRenderer glRenderer;

    /**
     * Uses the application context so the instance holds no Activity; no camera work happens until
     * start().
     */
    public RTQCameraCapture(RTQCameraConfig config)
    {
        this.context = Utils.getAppContext().getApplicationContext();
        this.config = config;
        RTQLog.e(TAG, "RTQCameraCapture: " + config.width + "x" + config.height + " facing=" + config.cameraFacing);
    }

    // ---------------------------------------------------------------------------
    // listener management
    // ---------------------------------------------------------------------------

    void addVideoFrameListener(RTQVideoSink listener)
    {
        // Duplicates are not filtered, so a sink added twice gets each frame twice. Only one
        // native listener is tracked; adding a second replaces the first for frame gating while
        // both stay in the list.
        listeners.add(listener);
        if (listener instanceof NativeCameraFrameListener)
        {
            nativeFrameListener = (NativeCameraFrameListener) listener;
        }
    }

    void removeVideoFrameListener(RTQVideoSink listener)
    {
        listeners.remove(listener);
        // Compared by identity, so removing some other sink leaves the tracked native listener in
        // place.
        if (listener == nativeFrameListener)
        {
            nativeFrameListener = null;
        }
    }

    // ---------------------------------------------------------------------------
    // lifecycle
    // ---------------------------------------------------------------------------

    public boolean isRunning()
    {
        // Becomes true only after the repeating request succeeds, so it stays false while the
        // camera is still opening.
        return state.get() == STATE_RUNNING;
    }

    public int getState()
    {
        return state.get();
    }

    public void start()
    {
        RTQLog.e(TAG, "start: state=" + state.get());
        // Idle and error both fall through, so a start after a failure reopens the camera from
        // scratch.
        if (state.get() == STATE_RUNNING)
        {
            LogUtil2.warn(TAG, "start: already running");
            return;
        }
        // Without the permission this returns before any thread exists, so a later stop() finds
        // idle state and no thread and returns at once.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            notifyError(-1, "Camera permission not granted");
            return;
        }
        // Reset invalidated listeners so they can receive frames again
        for (RTQVideoSink listener : listeners)
        {
            // Undoes the invalidate() that stop() applies to the same listeners, so sinks kept
            // across a stop/start cycle are active again.
            if (listener instanceof NativeCameraFrameListener)
            {
                ((NativeCameraFrameListener) listener).revalidate();
                LogUtil2.error(TAG, "start: revalidated NativeCameraFrameListener");
            }
        }

        // A fresh thread for each start, because stop() quits the previous one and drops its
        // reference.
        cameraThread = new HandlerThread("RTQCameraThread");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());

        // 启动独立的 JPEG 编码线程，防止软编码阻塞帧采集
        jpegEncodeThread = new HandlerThread("RTQJpegEncodeThread");
        // Set a little below the default Java thread priority so long compressions give way to
        // frame capture on the camera thread.
        jpegEncodeThread.setPriority(Thread.NORM_PRIORITY - 1);
        jpegEncodeThread.start();
        jpegEncodeHandler = new Handler(jpegEncodeThread.getLooper());

        // Opening is deferred to the camera thread, so start() returns before the camera is open
        // and the state stays idle until the session begins repeating.
        cameraHandler.post(this::openCamera);
    }

    public void stop()
    {
        RTQLog.e(TAG, "stop: state=" + state.get());
        // Returns early only when nothing was started; an error state or a live thread still goes
        // through the full teardown.
        if (state.get() == STATE_IDLE && cameraThread == null)
        {
            return;
        }
        // Set first so image callbacks and queued encode tasks, which all check the state, stop
        // delivering before the threads are torn down.
        state.set(STATE_IDLE);
        // Invalidate any in-flight session callbacks immediately
        sessionGen.incrementAndGet();
        // Invalidate listeners so no frames are delivered after stop
        for (RTQVideoSink listener : listeners)
        {
            if (listener instanceof NativeCameraFrameListener)
            {
                ((NativeCameraFrameListener) listener).invalidate();
            }
        }

        // Close camera on the camera thread (stops session, device, ImageReader).
        if (cameraHandler != null)
        {
            // Posted rather than called so session, device and reader are closed on the thread
            // that owns them, after any camera work already queued.
            cameraHandler.post(this::closeCamera);
        }
        // quitSafely() still runs the already-posted closeCamera; join waits for it (up to 2s).
        if (cameraThread != null)
        {
            cameraThread.quitSafely();
            try
            {
                // Waits at most two seconds; on timeout the fields are still cleared and teardown
                // carries on.
                cameraThread.join(2000);
            }
            catch (InterruptedException ignored)
            {
                Thread.currentThread().interrupt();
            }
            cameraThread = null;
            cameraHandler = null;
        }

        // 停止 JPEG 编码线程，等待待处理帧编码完成
        if (jpegEncodeThread != null)
        {
            // quitSafely lets already-queued encode tasks run, but each checks the state first and
            // returns, so none of them dispatch a frame.
            jpegEncodeThread.quitSafely();
            try
            {
                jpegEncodeThread.join(2000);
            }
            catch (InterruptedException ignored)
            {
                Thread.currentThread().interrupt();
            }
            jpegEncodeThread = null;
            jpegEncodeHandler = null;
        }

        // Clear GL helper listener immediately to stop frame pulling
        final RTQCameraTextureHelper helperToDispose = glHelper;
        // Cleared before disposal so the main-thread renderer path, including the retry openCamera
        // posts, finds no helper and cannot bind a renderer to a disposed one.
        glHelper = null;
        if (helperToDispose != null)
        {
            helperToDispose.setFrameListener(null);
        }

        // Dispose GL resources on main thread
        final CountDownLatch latch = new CountDownLatch(1);
        // Renderer release and helper disposal run on the main thread, where the renderer was
        // created; the latch makes stop() wait up to two seconds for them.
        mainHandler.post(() ->
        {
            try
            {
                destroyRenderer();
                if (helperToDispose != null)
                {
                    helperToDispose.dispose();
                }
            }
            finally
            {
                // Counted down in finally so a release that throws still frees the waiting caller.
                latch.countDown();
            }
        });
        try
        {
            latch.await(2, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        RTQLog.e(TAG, "stop: done");
    }

    /**
     * Full teardown and restart with the new config; a null config restarts with the old one.
     * Always returns 0, even when start() reports an error through the listeners.
     */
    public int switchCamera(RTQCameraConfig newConfig)
    {
        stop();
        if (newConfig != null)
        {
            this.config = newConfig;
        }
        start();
        return 0;
    }

    /**
     * 接收来自 Java 层的预览 TextureView，支持运行时动态切换。
     */
    public void setPreviewCanvas(@Nullable Object view, int renderMode)
    {
        RTQLog.e(TAG, "setPreviewCanvas: view=" + view + " renderMode=" + renderMode);
        // Stored at once so the surface-available callback, which reads this field, uses the
        // latest mode even when several calls are queued.
        this.renderMode = renderMode;
        // 所有 TextureView 操作（注册 listener、动态 startRenderer）统一切到主线程
        mainHandler.post(() -> applyPreviewView(view, renderMode));
    }

    /**
     * 在主线程执行，切换预览 TextureView。
     * 包括：注销旧 view listener、绑定新 view、动态创建/销毁 GL renderer。
     */
    private void applyPreviewView(@Nullable Object view, int renderMode)
    {
        // 1. 注销旧 view 的 listener（防止旧 view 的回调干扰）
        if (previewTextureView != null)
        {
            previewTextureView.setSurfaceTextureListener(null);
        }
        previewTextureView = view instanceof TextureView ? (TextureView) view : null;
        if (previewTextureView == null)
        {
            // A null or non-TextureView argument clears the preview and releases any renderer,
            // while the camera keeps streaming into the GL helper.
            destroyRenderer();
            return;
        }

        // 2. 监听新 view 的 surface 生命周期，动态创建/销毁 GL renderer
        final TextureView tv = previewTextureView;
        tv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
        {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height)
            {
                // 防御：回调中确认仍是当前 view（防止旧 view 的延迟回调）
                if (tv != previewTextureView) return;
                RTQLog.e(TAG, "onSurfaceTextureAvailable: " + width + "x" + height);
                // Reads the field rather than the parameter, so a mode set after this listener was
                // installed still applies.
                startRendererForTextureView(tv, RTQCameraCapture.this.renderMode);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height)
            {
                RTQLog.e(TAG, "onSurfaceTextureSizeChanged: " + width + "x" + height + " — pushed to renderer");
                RTQGLPreviewRenderer renderer = glRenderer;
                if (renderer != null)
                {
                    // Only forwards the new size; no renderer is created here if none exists.
                    renderer.updateSurfaceSize(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface)
            {
                RTQLog.e(TAG, "onSurfaceTextureDestroyed — releasing renderer");
                destroyRenderer();
                // Returning false tells TextureView not to release the SurfaceTexture itself after
                // this callback.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {}
        });

        // 如果新 view 的 surface 已经 available（切换时），立即启动 renderer
        if (tv.isAvailable())
        {
            RTQLog.e(TAG, "applyPreviewView: tv available size=" + tv.getWidth() + "x" + tv.getHeight());
            startRendererForTextureView(tv, renderMode);
        }
        // 若未 available，等 onSurfaceTextureAvailable 回调
    }

    /**
     * 在 TextureView surface 可用时创建 OpenGL ES 渲染器，并将 Camera2 帧重定向到该渲染器。
     */
    private void startRendererForTextureView(TextureView tv, int renderMode)
    {
        // The helper is read once into a local so a stop() clearing the field cannot null it
        // halfway through setup.
        final RTQCameraTextureHelper helper = glHelper;
        if (helper == null)
        {
            // When the camera has not opened yet, openCamera later posts a retry for the current
            // view once the helper exists.
            RTQLog.e(TAG, "startRendererForTextureView: glHelper not ready yet");
            return;
        }
        // Any earlier renderer is released first, so at most one renderer holds the helper's frame
        // listener.
        destroyRenderer();
        // Mirroring is requested only when the configured facing is front.
        boolean mirror = (config.cameraFacing == CameraCharacteristics.LENS_FACING_FRONT);
        // Built with the helper's EGL context and the current sensorOrientation, which openCamera
        // sets before it creates the helper.
        RTQGLPreviewRenderer renderer = new RTQGLPreviewRenderer(
                helper.getEglContext(), sensorOrientation, mirror, renderMode);
        glRenderer = renderer;
        helper.setFrameListener((textureId, stMatrix, bufW, bufH) ->
        {
            // Reads the field on every frame, so once destroyRenderer nulls it a late callback
            // renders nothing.
            RTQGLPreviewRenderer r = glRenderer;
            if (r != null) r.renderFrame(textureId, stMatrix, bufW, bufH);
        });
        renderer.setOutputSurface(tv.getSurfaceTexture(), renderMode);
        RTQLog.e(TAG, "startRendererForTextureView: renderer created, tv=" + tv.getWidth() + "x" + tv.getHeight());
    }

    private void destroyRenderer()
    {
        // A no-op without a renderer, so repeated calls from surface destruction, view changes and
        // stop do nothing extra.
        RTQGLPreviewRenderer renderer = glRenderer;
        if (renderer == null) return;
        RTQCameraTextureHelper helper = glHelper;
        // The helper callback is detached before release so no frame is drawn on a renderer being
        // torn down.
        if (helper != null) helper.setFrameListener(null);
        glRenderer = null;  // 先置空，停止接收新帧
        renderer.release();
        RTQLog.e(TAG, "destroyRenderer: released");
    }

    // ---------------------------------------------------------------------------
    // camera open / close
    // ---------------------------------------------------------------------------

    @SuppressLint("MissingPermission")
    private void openCamera()
    {
        // Captures the generation at open time; the device callbacks compare against it, so a
        // device that opens after stop() is closed at once.
        final int myGen = sessionGen.get();
        RTQLog.e(TAG, "openCamera: gen=" + myGen + " facing=" + config.cameraFacing);

        CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cm == null)
        {
            notifyError(-2, "CameraManager not available");
            return;
        }

        final String cameraId;
        try
        {
            cameraId = findCameraId(cm);
            if (cameraId == null)
            {
                notifyError(-3, "No camera found");
                return;
            }
            CameraCharacteristics cc = cm.getCameraCharacteristics(cameraId);
            Integer so = cc.get(CameraCharacteristics.SENSOR_ORIENTATION);
            Boolean fi = cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // Missing metadata falls back to no rotation and no flash.
            sensorOrientation = so != null ? so : 0;
            flashInfoAvailable = fi != null && fi;

            // 选取与 config 长宽比接近的预览尺寸
            StreamConfigurationMap map = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The target is put in landscape form because camera output sizes list width as the
            // longer side; a 720x1280 config searches for 1280x720.
            int targetW = Math.max(config.width, config.height);
            int targetH = Math.min(config.width, config.height);
            // With no configuration map or no sizes, the landscape target size is used directly.
            Size previewSize = (map != null) ? getBestSize(map.getOutputSizes(SurfaceTexture.class), targetW, targetH) : null;
            previewBufW = previewSize != null ? previewSize.getWidth()  : targetW;
            previewBufH = previewSize != null ? previewSize.getHeight() : targetH;
            RTQLog.e(TAG, "openCamera: id=" + cameraId + " sensor=" + sensorOrientation + " flash=" + flashInfoAvailable + " buf=" + previewBufW + "x" + previewBufH);

            // The preferred codec is latched here, so a change made while stopped takes effect on
            // the next open.
            activeCodecType = preferCodecType;
            int imageFormat = activeCodecType == CODEC_TYPE_HARDWARE
                        ? ImageFormat.JPEG
                        : ImageFormat.YUV_420_888;
            // Only the format depends on the codec type; both use the preview buffer size and
            // MAX_IMAGES.
            imageReader = ImageReader.newInstance(previewBufW, previewBufH,
                                imageFormat, MAX_IMAGES);
            // Image callbacks run on the camera thread, the same thread as session setup and the
            // codec and flash updates.
            imageReader.setOnImageAvailableListener(this::onImageAvailable, cameraHandler);

            // 创建 OpenGL ES 纹理辅助，其 surface 作为 Camera2 output target。
            // 注意：renderer 不在这里立即创建，等 Java 端通过 setPreviewCanvas() 传入 TextureView 后再创建，
            // 以支持预览视图的动态切换。
            glHelper = RTQCameraTextureHelper.create(previewBufW, previewBufH);

            // 若 Java 端已早于 openCamera 调用 setPreviewCanvas（且预览 TextureView 已就绪），
            // 切回主线程为该 TextureView 创建 renderer
            mainHandler.post(() -> {
                // Runs on the main thread, which owns previewTextureView, and covers a view that
                // was set before the helper existed.
                if (previewTextureView != null && previewTextureView.isAvailable())
                {
                    RTQLog.e(TAG, "openCamera post: creating renderer for existing tv " + previewTextureView.getWidth() + "x" + previewTextureView.getHeight());
                    startRendererForTextureView(previewTextureView, renderMode);
                }
            });

            // Re-check permission before Camera2 API calls
            if (context.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
            {
                // This early return leaves the ImageReader and GL helper in place; stop() later
                // closes the reader through closeCamera and disposes the helper.
                notifyError(-1, "Permission denied");
                return;
            }

            cm.openCamera(cameraId, new CameraDevice.StateCallback()
            {
                @Override
                public void onOpened(@NonNull CameraDevice camera)
                {
                    // A generation mismatch means stop() ran while the device was opening, so the
                    // device is closed instead of kept.
                    if (sessionGen.get() != myGen)
                    {
                        camera.close();
                        return;
                    }
                    cameraDevice = camera;
                    // Passes the open-time generation so the session callbacks apply the same
                    // staleness check.
                    createCaptureSession(myGen);
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera)
                {
                    // The device is closed whatever the generation; only the current generation
                    // updates the state and notifies sinks.
                    camera.close();
                    if (sessionGen.get() == myGen)
                    {
                        cameraDevice = null;
                        state.set(STATE_ERROR);
                        notifyError(-4, "Camera disconnected");
                    }
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error)
                {
                    camera.close();
                    if (sessionGen.get() == myGen)
                    {
                        cameraDevice = null;
                        state.set(STATE_ERROR);
                        notifyError(-5, "Camera error: " + error);
                    }
                }
            }, cameraHandler);
        }
        catch (CameraAccessException e)
        {
            // Failures from the characteristics lookup or from openCamera itself land here; the
            // state is left as it was, so isRunning stays false.
            notifyError(-6, "CameraAccessException: " + e.getMessage());
        }
        catch (SecurityException e)
        {
            notifyError(-1, "Permission denied");
        }
    }

    /**
     * Runs on the camera thread. Closes session, then device, then reader, so the repeating
     * request stops before its output surfaces go away; exceptions from closing the session are
     * ignored.
     */
    private void closeCamera()
    {
        if (captureSession != null)
        {
            try
            {
                captureSession.stopRepeating();
                captureSession.close();
            }
            catch (Exception ignored)
            {
            }
            captureSession = null;
        }
        if (cameraDevice != null)
        {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null)
        {
            imageReader.close();
            imageReader = null;
        }
    }

    // ---------------------------------------------------------------------------
    // capture session
    // ---------------------------------------------------------------------------

    private void createCaptureSession(int generation)
    {
        // Returns without error if the device was closed in the meantime.
        if (cameraDevice == null)
        {
            return;
        }

        final RTQCameraTextureHelper helper = glHelper;
        final Surface glSurface = (helper != null) ? helper.getSurface() : null;
        if (glSurface == null)
        {
            // Without the GL surface no session is created, because that surface is the one output
            // every session has.
            notifyError(-8, "GL helper not ready");
            return;
        }

        final List<Surface> surfaces = new ArrayList<>();
        // The ImageReader output is added only when updateVideoCodec enabled it; otherwise the
        // session has just the GL surface.
        if (imageReaderEnabled && imageReader != null)
        {
            surfaces.add(imageReader.getSurface());
        }
        surfaces.add(glSurface);

        // Pre-increment gives each call a new id; a rebuild requested before the previous session
        // finished configuring makes the older callback's id stale.
        final int createGen = ++sessionCreateGen;
        RTQLog.e(TAG, "createCaptureSession: gen=" + generation + " createGen=" + createGen
            + " preview=" + glSurface
            + " total=" + surfaces.size());

        try
        {
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback()
            {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session)
                {
                    // Both counters must still match: sessionGen catches a stop, sessionCreateGen
                    // catches a newer rebuild under the same sessionGen. A stale session is closed
                    // so it does not keep the outputs.
                    if (sessionGen.get() != generation || sessionCreateGen != createGen)
                    {
                        try
                        {
                            session.close();
                        }
                        catch (Exception ignored)
                        {
                        }
                        return;
                    }
                    captureSession = session;
                    startRepeatingCapture();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session)
                {
                    // A stale failure is ignored; only the latest attempt sets the error state.
                    if (sessionGen.get() != generation || sessionCreateGen != createGen)
                    {
                        return;
                    }
                    state.set(STATE_ERROR);
                    notifyError(-7, "Session config failed");
                }
            }, cameraHandler);
        }
        catch (CameraAccessException e)
        {
            notifyError(-6, "CameraAccessException: " + e.getMessage());
        }
    }

    private void startRepeatingCapture()
    {
        // Builds the same request as updateRepeatingRequest, but this one also sets the running
        // state and treats failures as errors.
        if (cameraDevice == null || captureSession == null)
        {
            return;
        }
        try
        {
            CaptureRequest.Builder builder =
                cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // 采集后端（ImageReader）
            if (imageReaderEnabled && imageReader != null)
            {
                builder.addTarget(imageReader.getSurface());
                if (activeCodecType == CODEC_TYPE_HARDWARE)
                {
                    // JPEG_QUALITY 仅在硬件 JPEG 的 ImageReader 输出链路上设置
                    builder.set(CaptureRequest.JPEG_QUALITY,
                        (byte) jpegQuality);
                }
            }
            // GL 帧缓存：始终附加
            final RTQCameraTextureHelper helper = glHelper;
            if (helper != null)
            {
                final Surface glSurface = helper.getSurface();
                if (glSurface != null)
                {
                    builder.addTarget(glSurface);
                }
            }
            // Continuous-picture autofocus is set on every request.
            builder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            if (flashInfoAvailable)
            {
                builder.set(CaptureRequest.FLASH_MODE,
                    flashEnabled ? CaptureRequest.FLASH_MODE_TORCH
                                 : CaptureRequest.FLASH_MODE_OFF);
            }
            // No capture callback is passed: frames are consumed only through the ImageReader and
            // the GL surface.
            captureSession.setRepeatingRequest(builder.build(), null, cameraHandler);
            // Running is reached only here, so sinks start getting frames only after the repeating
            // request is in place.
            state.set(STATE_RUNNING);
            RTQLog.e(TAG, "startRepeatingCapture: running");
        }
        catch (CameraAccessException | IllegalStateException | IllegalArgumentException e)
        {
            Log.e(TAG, "startRepeatingCapture failed", e);
            state.set(STATE_ERROR);
            notifyError(-6, e.getMessage());
        }
    }

    /**
     * 当 imageReaderEnabled 变更时，用当前的 sessionGen 重建 session 以使设置生效。
     * 必须在 cameraThread（cameraHandler）上调用。
     */
    private void recreateCaptureSession()
    {
        // 停止现有 session
        if (captureSession != null)
        {
            // Close failures are ignored and the old session reference is cleared either way
            // before the new session is requested.
            try
            {
                captureSession.stopRepeating();
                captureSession.close();
            }
            catch (Exception ignored)
            {
            }
            captureSession = null;
        }
        // 用当前 sessionGen 重建（不递增，因为配置变更不算真正的 stop/start）
        createCaptureSession(sessionGen.get());
    }

    /**
     * 仅更新 captureSession 的 repeating request，不重建 session、不销毁 glHelper。
     * 用于闪光灯等轻量参数变更。
     */
    private void updateRepeatingRequest()
    {
        // Targets match what createCaptureSession gave the session: the ImageReader surface is
        // added only when enabled, the GL surface whenever the helper has one.
        if (cameraDevice == null || captureSession == null)
        {
            return;
        }
        try
        {
            CaptureRequest.Builder builder =
                cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // 采集后端
            if (imageReaderEnabled && imageReader != null)
            {
                builder.addTarget(imageReader.getSurface());
                if (activeCodecType == CODEC_TYPE_HARDWARE)
                {
                    builder.set(CaptureRequest.JPEG_QUALITY,
                        (byte) jpegQuality);
                }
            }
            // GL 帧缓存
            final RTQCameraTextureHelper helper = glHelper;
            if (helper != null)
            {
                final Surface glSurface = helper.getSurface();
                if (glSurface != null)
                {
                    builder.addTarget(glSurface);
                }
            }
            builder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            if (flashInfoAvailable)
            {
                builder.set(CaptureRequest.FLASH_MODE,
                    flashEnabled ? CaptureRequest.FLASH_MODE_TORCH
                                 : CaptureRequest.FLASH_MODE_OFF);
            }
            // Unlike startRepeatingCapture, a failure here only logs and leaves the state
            // unchanged.
            captureSession.setRepeatingRequest(builder.build(), null, cameraHandler);
        }
        catch (CameraAccessException e)
        {
            Log.e(TAG, "updateRepeatingRequest failed", e);
        }
    }

    // ---------------------------------------------------------------------------
    // ImageReader callback  —  apply orientation, convert, dispatch
    // ---------------------------------------------------------------------------

    private void onImageAvailable(ImageReader reader)
    {
        // Images arriving before the session repeats, or after stop, are not acquired here;
        // acquireLatestImage in a later running callback skips past them.
        if (state.get() != STATE_RUNNING)
        {
            return;
        }
        // Dispatch follows the format the reader was created with in openCamera.
        if (activeCodecType == CODEC_TYPE_HARDWARE)
        {
            processImageHardwareJpeg(reader);
        }
        else
        {
            processImageSoftwareJpeg(reader);
        }
    }

    /** 硬件 JPEG：直接取回 JpegBytes，Java 不做任何编码工作 */
    private void processImageHardwareJpeg(ImageReader reader)
    {
        // Timestamps are wall-clock microseconds taken at callback time, not the sensor timestamp
        // carried by the Image.
        final long pts = System.currentTimeMillis() * 1000L;
        Image image = null;
        try
        {
            // acquireLatestImage discards older queued images, so under load frames are dropped
            // rather than delayed.
            image = reader.acquireLatestImage();
            if (image == null)
            {
                return;
            }

            final int effectiveRotation;
            if (config.cameraFacing == CameraCharacteristics.LENS_FACING_FRONT)
            {
                // Front-lens rotation is reversed: a sensor orientation of 270 gives 90, 90 gives
                // 270, and 0 stays 0 because of the modulo.
                effectiveRotation = (360 - sensorOrientation) % 360;
            }
            else
            {
                effectiveRotation = sensorOrientation;
            }

            // Plane 0 of a JPEG image holds the compressed bytes; remaining() serves as the size
            // passed to the gate and the length of the copy.
            ByteBuffer planeBuf = image.getPlanes()[0].getBuffer();
            NativeCameraFrameListener frameListener = nativeFrameListener;
            // The native listener can veto the frame before the byte copy, which saves the
            // allocation.
            if (frameListener != null
                && !frameListener.shouldSendVideoFrame(
                    image.getWidth(), image.getHeight(), pts,
                    effectiveRotation, CODEC_TYPE_HARDWARE,
                    planeBuf.remaining()))
            {
                return;
            }
            // Copied to a heap array because the plane buffer is no longer valid once the image is
            // closed in finally.
            byte[] jpegBytes = new byte[planeBuf.remaining()];
            planeBuf.get(jpegBytes);

            // HW JPEG 流程：NativeCPUFrameBuffer 统一管理 JPEG bytes
            jpegTotalBytes += jpegBytes.length;

            RTQVideoFrame videoFrame = new RTQVideoFrame(
                image.getWidth(), image.getHeight(),
                RTQVideoBufferType.JPEG,
                pts, effectiveRotation,
                new NativeCPUFrameBuffer(RTQVideoBufferType.JPEG, jpegBytes));

            // Checked again because stop() on another thread may run between the entry check and
            // dispatch.
            if (state.get() != STATE_RUNNING) return;
            for (RTQVideoSink listener : listeners)
            {
                try
                {
                    // Each sink gets the same frame object; one sink throwing does not stop
                    // delivery to the rest.
                    listener.onVideoFrame(videoFrame);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "listener error in onVideoFrame", e);
                }
            }

            // One-second window: the first frame only stamps the start, later frames log FPS once
            // 1000 ms have passed and then reset. For example, 28 frames over 1012 ms logs about
            // 27.7 FPS.
            fpsSinkFrameCount++;
            long _now = System.currentTimeMillis();
            if (fpsSinkStartTimeMs == 0)
            {
                fpsSinkStartTimeMs = _now;
            }
            else if (_now - fpsSinkStartTimeMs >= 1000)
            {
                float fps = fpsSinkFrameCount * 1000.0f / (_now - fpsSinkStartTimeMs);
                float totalKB = jpegTotalBytes / 1024.0f;
                RTQLog.e(TAG, "Sink FPS (HW): " + fps
                    + ", totalBytes=" + jpegTotalBytes
                    + ", totalKB=" + totalKB);
                fpsSinkFrameCount = 0;
                fpsSinkStartTimeMs = _now;
                jpegTotalBytes = 0;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "processImageHardwareJpeg failed", e);
        }
        finally
        {
            if (image != null)
            {
                // Always closed here so the reader buffer goes back even when a sink or the copy
                // throws.
                image.close();
            }
        }
    }

    /** 软件 JPEG：YuvImage.compressToJpeg 输出 JPEG bytes 后交给 listeners */
    private void processImageSoftwareJpeg(ImageReader reader)
    {
        // Same wall-clock microsecond stamp as the hardware path, taken before acquiring, so it
        // reflects callback time rather than encode time.
        final long pts = System.currentTimeMillis() * 1000L;
        final int width, height;
        final byte[] nv21Bytes;
        final int quality;
        final int effectiveRotation;
        Image image = null;
        try
        {
            image = reader.acquireLatestImage();
            if (image == null)
            {
                return;
            }

            NativeCameraFrameListener frameListener = nativeFrameListener;
            // The size hint given to the gate is the raw NV21 size, width*height*3/2; for 1280x720
            // that is 1382400 bytes.
            if (frameListener != null
                && !frameListener.shouldSendVideoFrame(
                        image.getWidth(),
                        image.getHeight(),
                        pts,
                        config.cameraFacing == CameraCharacteristics.LENS_FACING_FRONT
                            ? (360 - sensorOrientation) % 360
                            : sensorOrientation,
                        CODEC_TYPE_SOFTWARE,
                        (long) image.getWidth() * image.getHeight() * 3 / 2))
            {
                return;
            }

            // 背压：待编码任务过多时丢弃该帧，防止队列无限堆积
            int pending = pendingEncodeCount.get();
            // Frames are dropped once eight tasks are waiting; the native gate above has already
            // been consulted for a frame that is dropped here.
            if (pending >= MAX_PENDING_ENCODE_TASKS)
            {
                RTQLog.e(TAG, "processImageSoftwareJpeg: dropping frame, encoder queue full (pending=" + pending + ", max=" + MAX_PENDING_ENCODE_TASKS + ")");
                return;
            }

            width   = image.getWidth();
            height  = image.getHeight();

            // The NV21 copy is the only heavy work done on the camera thread; compression happens
            // later on the encode thread.
            nv21Bytes = yuv420888ToNv21(image);

            // close Image immediately — releases ImageReader buffer back to queue
            image.close();
            // Nulling the local stops finally from closing the image a second time.
            image = null;

            // Quality and rotation are captured now so a later change does not alter a frame
            // already queued.
            quality = this.jpegQuality;
            // The orientation is carried with the frame for downstream use.
            effectiveRotation = (config.cameraFacing
                == CameraCharacteristics.LENS_FACING_FRONT)
                ? (360 - sensorOrientation) % 360
                : sensorOrientation;

            final Handler encodeHandler = jpegEncodeHandler;
            // Null once stop() has dropped the encode thread; the frame is discarded before the
            // counter is incremented.
            if (encodeHandler == null)
            {
                return;
            }
            // Incremented before posting so the next camera callback already counts this task.
            pendingEncodeCount.incrementAndGet();
            encodeHandler.post(() ->
            {
                // Decremented at task start, so the counter tracks tasks still waiting in the
                // queue rather than ones being encoded.
                pendingEncodeCount.decrementAndGet();
                // 异步编码回调到 jpegEncodeHandler 时 state 可能已变
                if (state.get() != STATE_RUNNING) return;
                long encodeStart = System.currentTimeMillis();

                // YUV→JPEG 软编码
                YuvImage yuv = new YuvImage(nv21Bytes, ImageFormat.NV21, width, height, null);
                // Initial capacity is half the pixel count; for 1280x720 that is 460800 bytes, and
                // the stream grows if the JPEG is larger.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(width * height / 2);
                // Compresses the whole frame; rotation is not applied to the pixels, only carried
                // with the frame.
                yuv.compressToJpeg(new Rect(0, 0, width, height), quality, baos);
                byte[] jpegBytes = baos.toByteArray();

                long encodeCost = System.currentTimeMillis() - encodeStart;
                // Checked again after the slow compression so a stop during encoding suppresses
                // dispatch.
                if (state.get() != STATE_RUNNING) return;

                // runtime stats
                jpegEncodeTotalMs += encodeCost;
                // These encode stats are touched only on the encode thread in software mode.
                if (encodeCost > jpegEncodeMaxMs) jpegEncodeMaxMs = encodeCost;

                // SW JPEG 流程：NativeCPUFrameBuffer 统一管理 JPEG bytes
                jpegTotalBytes += jpegBytes.length;

                RTQVideoFrame videoFrame = new RTQVideoFrame(
                    width, height,
                    RTQVideoBufferType.JPEG,
                    pts, effectiveRotation,
                    new NativeCPUFrameBuffer(RTQVideoBufferType.JPEG, jpegBytes));

                for (RTQVideoSink listener : listeners)
                {
                    try
                    {
                        listener.onVideoFrame(videoFrame);
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "listener error in onVideoFrame", e);
                    }
                }

                fpsSinkFrameCount++;
                long _now = System.currentTimeMillis();
                if (fpsSinkStartTimeMs == 0)
                {
                    fpsSinkStartTimeMs = _now;
                }
                else if (_now - fpsSinkStartTimeMs >= 1000)
                {
                    float fps = fpsSinkFrameCount * 1000.0f / (_now - fpsSinkStartTimeMs);
                    // The average uses the window's frame count; 30 frames with 900 ms of total
                    // encode time logs 30 ms.
                    long avgEncodeMs = fpsSinkFrameCount > 0 ? jpegEncodeTotalMs / fpsSinkFrameCount : 0;
                    float totalKB = jpegTotalBytes / 1024.0f;
                    RTQLog.e(TAG, "Sink FPS (SW): " + fps
                        + ", JPEG encode avg=" + avgEncodeMs + "ms"
                        + ", max=" + jpegEncodeMaxMs + "ms"
                        + ", totalBytes=" + jpegTotalBytes
                        + ", totalKB=" + totalKB);
                    fpsSinkFrameCount = 0;
                    fpsSinkStartTimeMs = _now;
                    jpegEncodeTotalMs = 0;
                    jpegEncodeMaxMs = 0;
                    jpegTotalBytes = 0;
                }
            });
        }
        catch (Exception e)
        {
            Log.e(TAG, "processImageSoftwareJpeg failed", e);
        }
        finally
        {
            if (image != null)
            {
                image.close();
            }
        }
    }

    // ---------------------------------------------------------------------------
    // codec / quality
    // ---------------------------------------------------------------------------

    public void updateVideoCodec(String codec)
    {
        // 将 imageReaderEnabled 的更新调度到 cameraHandler 线程，
        // 与 openCamera / createCaptureSession / startRepeatingCapture
        // 共享同一串行队列。
        final boolean enabled = "jpeg".equals(codec);
        // Only the exact string "jpeg" enables the ImageReader output; any other value, including
        // null, disables it.
        final Handler handler = cameraHandler;
        if (handler == null)
        {
            // Before start there is no camera thread, so the flag is set directly and picked up by
            // the first session.
            imageReaderEnabled = enabled;
            return;
        }
        handler.post(() ->
        {
            // An unchanged value skips the session rebuild.
            if (imageReaderEnabled == enabled) return;
            imageReaderEnabled = enabled;
            RTQLog.e(TAG, "updateVideoCodec: imageReaderEnabled=" + imageReaderEnabled);
            if (state.get() == STATE_RUNNING)
            {
                // 采集后端（ImageReader）切换需要重建 session
                recreateCaptureSession();
            }
        });
    }

    public void setFlashEnabled(boolean enabled)
    {
        final Handler handler = cameraHandler;
        if (handler == null)
        {
            // Before start the flag is set directly and applied by the first repeating request.
            flashEnabled = enabled;
            return;
        }
        handler.post(() ->
        {
            flashEnabled = enabled;
            if (state.get() == STATE_RUNNING)
            {
                // Flash only needs a new repeating request, not a new session, because the output
                // surfaces stay the same.
                updateRepeatingRequest();
            }
        });
    }

    /**
     * 动态更新 JPEG 编码质量（0 ~ 100）。
     */
    public void updateJpegQuality(int quality)
    {
        // Not range-checked. Software mode reads it per frame; hardware mode applies it only when
        // a repeating request is next built, such as after a flash or codec change.
        this.jpegQuality = quality;
        RTQLog.e(TAG, "updateJpegQuality: quality=" + quality);
    }

    public void setPreferVideoCodecType(int codecType)
    {
        // Ignored while running because the reader format is chosen at open; it applies on the
        // next start or switchCamera.
        if (state.get() == STATE_RUNNING)
        {
            RTQLog.e(TAG, "setPreferVideoCodecType: ignored, camera is already running");
            return;
        }
        // Any value other than hardware falls back to software.
        preferCodecType = (codecType == CODEC_TYPE_HARDWARE)
            ? CODEC_TYPE_HARDWARE : CODEC_TYPE_SOFTWARE;
        RTQLog.e(TAG, "setPreferVideoCodecType: type=" + preferCodecType);
    }

    // ---------------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------------

    /**
     * 将 YUV_420_888 Image 转换为 NV21（Y[全平面] + VU交织[半分辨率]）。
     *
     * 分两阶段执行：
     *   1. Y 平面：无 row padding 时整平面一次拷贝，否则按 rowStride 逐行 get(byte[]) 批量拷贝
     *   2. VU 交织：
     *      快速路径（semi-planar，pixelStride==2 && rowStride==width）：从 V buffer 一次批量拷贝，
     *        最后一个 U 字节用单次标量 get() 从 U buffer 补上
     *      慢速路径（任意格式）：双层 for 循环标量 get(index)
     */
    private static byte[] yuv420888ToNv21(Image image)
    {
        int width  = image.getWidth();
        int height = image.getHeight();

        Image.Plane yPlane = image.getPlanes()[0];
        Image.Plane uPlane = image.getPlanes()[1];
        Image.Plane vPlane = image.getPlanes()[2];

        ByteBuffer yBuf = yPlane.getBuffer();
        ByteBuffer uBuf = uPlane.getBuffer();
        ByteBuffer vBuf = vPlane.getBuffer();

        int yRowStride  = yPlane.getRowStride();
        int uvRowStride = uPlane.getRowStride();
        int uvPixelStride = uPlane.getPixelStride();

        // NV21 layout is a full Y plane followed by interleaved V,U at quarter resolution;
        // 1280x720 gives 921600 Y bytes plus 460800 VU bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];

        // ---- 阶段1：Y 平面 ----
        int pos = 0;
        // Equal stride means rows are contiguous, so one bulk get copies the whole plane.
        if (yRowStride == width)
        {
            // Y 无 row padding，整平面一次拷贝
            yBuf.get(nv21, 0, width * height);
            pos = width * height;
        }
        else
        {
            // Padded rows are copied one at a time by moving the buffer to row*rowStride, which
            // skips the padding bytes.
            for (int row = 0; row < height; row++)
            {
                ((Buffer) yBuf).position(row * yRowStride);
                yBuf.get(nv21, pos, width); // 每行1条 get(byte[])
                pos += width;
            }
        }

        // ---- 阶段2：UV 平面交织 V,U ----
        int uvHeight     = height / 2;
        // Zero padding together with pixel stride 2 means each chroma row is width bytes of
        // interleaved samples.
        int uvRowPadding = uvRowStride - width;

        if (uvPixelStride == 2 && uvRowPadding == 0)
        {
            // 快速路径：semi-planar，V buffer 中已是交织排列（V0,U0,V1,U1,...），
            // 但末尾缺最后一字节 U[last]，用单次标量 get 从 U buffer 填补。
            int vuLen = width * uvHeight - 1;
            // Copies width*uvHeight-1 bytes from the V plane from its current position; for
            // 1280x720 that is 1280*360-1 = 460799 bytes.
            vBuf.get(nv21, pos, vuLen);
            // The final byte is read by absolute index from the U buffer; the index vuLen-1 is
            // 460798 in the 1280x720 case.
            nv21[pos + vuLen] = uBuf.get(vuLen - 1);
        }
        else
        {
            // 慢速路径：任意 stride 格式的标量 get(index)
            for (int row = 0; row < uvHeight; row++)
            {
                // Each chroma sample covers a 2x2 pixel block, so there are width/2 samples per
                // row and height/2 rows.
                for (int col = 0; col < width / 2; col++)
                {
                    // The same offset indexes both planes, relying on U and V sharing row and
                    // pixel strides; only the U plane's strides are read.
                    int offset = row * uvRowStride + col * uvPixelStride;
                    nv21[pos++] = vBuf.get(offset);
                    nv21[pos++] = uBuf.get(offset);
                }
            }
        }

        return nv21;
    }

    private String findCameraId(CameraManager cm) throws CameraAccessException
    {
        // Any facing other than front maps to back.
        int target = config.cameraFacing == CameraCharacteristics.LENS_FACING_FRONT
            ? CameraCharacteristics.LENS_FACING_FRONT
            : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : cm.getCameraIdList())
        {
            CameraCharacteristics cc = cm.getCameraCharacteristics(id);
            Integer f = cc.get(CameraCharacteristics.LENS_FACING);
            if (f != null && f == target)
            {
                return id;
            }
        }
        // fallback: first camera
        String[] all = cm.getCameraIdList();
        // With no id matching the facing, the first listed id is used; null only when the device
        // lists no camera.
        return all.length > 0 ? all[0] : null;
    }

    private Size getBestSize(Size[] sizes, int width, int height)
    {
        if (sizes == null || sizes.length == 0)
        {
            return null;
        }
        // Ratio of the landscape target; 1280/720 gives about 1.78.
        float ratio = (float) width / height;
        Size best = null;
        long minDiff = Long.MAX_VALUE;
        for (Size s : sizes)
        {
            float r = (float) s.getWidth() / s.getHeight();
            // Sizes more than 0.1 off the target ratio are skipped; 1440x1080 at 1.33 is excluded
            // for a 1.78 target.
            if (Math.abs(r - ratio) > 0.1f)
            {
                continue;
            }
            // Among matching ratios the closest pixel count wins, using long math to avoid
            // overflow; ties keep the earlier size. For a 1280x720 target, 1280x720 scores 0 and
            // beats 1920x1080 at 1152000.
            long diff = Math.abs((long) s.getWidth() * s.getHeight() - (long) width * height);
            if (diff < minDiff)
            {
                minDiff = diff;
                best = s;
            }
        }
        if (best != null)
        {
            return best;
        }
        // fallback: closest area
        minDiff = Long.MAX_VALUE;
        // With no size near the ratio, the closest pixel count is chosen regardless of shape.
        for (Size s : sizes)
        {
            long diff = Math.abs((long) s.getWidth() * s.getHeight() - (long) width * height);
            if (diff < minDiff)
            {
                minDiff = diff;
                best = s;
            }
        }
        return best;
    }

    private void notifyError(int code, String msg)
    {
        LogUtil2.error(TAG, "error [" + code + "]: " + msg);
        // Runs on the thread that raised the error: the caller of start() for the first permission
        // check, the camera thread otherwise. Codes: -1 permission, -2 no CameraManager, -3 no
        // camera, -4 disconnect, -5 device error, -6 access or request failure, -7 configure
        // failure, -8 no GL surface.
        for (RTQVideoSink listener : listeners)
        {
            try
            {
                listener.onError(code, msg);
            }
            catch (Exception e)
            {
                Log.e(TAG, "listener error in onError", e);
            }
        }
    }
}
