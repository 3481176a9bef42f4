/*
 * Turns camera preview frames, delivered as an external texture, into RGBA pixel buffers and
 * pushes them to the page's worker as frame events. onPreviewFrame runs on the caller's thread and
 * only filters frames. Accepted frames are posted to a private HandlerThread, so all EGL and GL
 * work happens on that one thread. The first posted frame only builds an offscreen EGL context
 * that shares the caller's context. Later frames are drawn scaled and cropped into a fixed-size
 * pbuffer, read back into a direct buffer and sent on. The volatile flags are shared between the
 * two threads, and release must run last, on the same handler.
 */
package com.alibaba.triver.embed.camera.egl;

import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.EmbedUniversalCameraView;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

@SuppressWarnings("all")
public class CameraFrameListener2 implements CameraViewImpl.PreviewTextureCallback {
    private static final String TAG = "CameraFrameListener";
    private static final String EVENT_ON_CAMERA_FRAME = "nbcomponent.camera.cameraFrame";

    /**
     * Output sizes for the small, medium and large tiers; initOpenGL picks one from the view's
     * target frame size, and the _4_3 set replaces it when 4:3 output is forced.
     */
    private final static Size smallOutputSize = new Size(288,352);
    private final static Size midOutputSize = new Size(480,640);
    private final static Size bigOutputSize = new Size(720,1280);

    private final static Size smallOutputSize_4_3 = new Size(240, 320);
    private final static Size midOutputSize_4_3 = new Size(480,640);
    private final static Size bigOutputSize_4_3 = new Size(720, 960);

    /**
     * Number of frames skipped while a send is pending before cleanMessagesIfNecessary drops the
     * queued work.
     */
    private static final int SKIP_FRAME_THRESHOLD = 15;

    private final boolean mSlowMode;
    private String mElementId;
    private String pageUrl;
    private EmbedUniversalCameraView mBaseEmbedView;

    private EGLHelper mEGLHelper = null;
    private ByteBuffer mByteBuffer;
    private FullScreenTextureDrawer mFullScreenTextureDrawer;
    /**
     * Set once in initOpenGL and read for every frame, so the pbuffer, byte buffer and event size
     * always match.
     */
    private Size mCurrentSize;

    /**
     * These flags are volatile because onPreviewFrame reads them on the caller's thread while the
     * frame thread writes them.
     */
    private volatile boolean mIsInitSuccess;
    private volatile boolean mIsInitDoing;
    private volatile boolean mIsDataSending;
    /**
     * Slow-mode toggle: starting false, frames 1, 3, 5… pass and frames 2, 4, 6… are dropped.
     */
    private volatile boolean mRecordedPrevious;
    private HandlerThread cameraFrameThread;
    private Handler cameraFrameHandler;
    /**
     * The render and worker are resolved lazily on the first send and cached until release.
     */
    private Render mAttachedRender;
    private Worker mAttachedWorker;
    /**
     * A cumulative count that is reset only when it reaches SKIP_FRAME_THRESHOLD.
     */
    private int mSkippedFrameNum;
    private boolean isCameraOutputStreamForce4by3;

    /**
     * 创建本类实例
     * @param baseEmbedView {@link EmbedUniversalCameraView} 创建自组件相关信息
     * @param slowMode 是否开启减缓模式（隔帧处理）
     */
    public CameraFrameListener2(EmbedUniversalCameraView baseEmbedView,String pageUrl,String instanceId,boolean isCameraOutputStream4by3,boolean slowMode) {
        mSlowMode = slowMode;
        // The dedicated thread owns the EGL context, because makeCurrent binds it to whichever
        // thread calls eglInit.
        cameraFrameThread = new HandlerThread("ProcessCameraFrameThread");
        cameraFrameThread.start();
        cameraFrameHandler = new Handler(cameraFrameThread.getLooper());
        this.mElementId = instanceId;
        this.pageUrl = pageUrl;
        this.mBaseEmbedView = baseEmbedView;
        this.isCameraOutputStreamForce4by3 = isCameraOutputStream4by3;
    }

    @Override
    public void onPreviewFrame(final int externalTexture, final EGLContext context, final int imageWidth, final int imageHeight, final float[] transformMatrix) {
        if (cameraFrameHandler == null) {
            return;
        }
        if (mIsInitDoing) {
            // 初始化动作执行中，直接跳过该帧数据
            return;
        }
        if (mSlowMode) {
            // 处于减缓模式下，实施跳帧法
            if (mRecordedPrevious) {
                mRecordedPrevious = false;
                return;
            } else {
                mRecordedPrevious = true;
            }
        }

        // 当单次数据传送动作还没执行完成，则跳过本次数据。以免堆积造成卡顿
        if (mIsDataSending) {
            RVLogger.d(TAG, "skip current frame");
            cleanMessagesIfNecessary();
            return;
        }

        // 将任务分发到帧处理线程进行执行
        cameraFrameHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsInitSuccess) {
                    mIsDataSending = true;
                    processFrameDataWithOpenGL(externalTexture, imageWidth, imageHeight, transformMatrix);
                } else {
                    // 初始化OpenGL环境
                    initOpenGL(context, imageWidth, imageHeight);
                }
            }
        });
    }

    public void release() {
        if (cameraFrameHandler != null) {
            // Pending frame tasks are dropped first so that teardown is the next task on the
            // looper, on the thread where the context is current.
            cameraFrameHandler.removeCallbacksAndMessages(null);
            cameraFrameHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        releaseGL();
                        mAttachedRender = null;
                        mAttachedWorker = null;
                        if (cameraFrameThread != null) {
                           // quitSafely (API 18+) lets messages already due finish before the
                           // looper stops; older versions fall back to quit.
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                cameraFrameThread.quitSafely();
                           } else {
                                cameraFrameThread.quit();
                           }
                            cameraFrameThread = null;
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "release exception:", e);
                    }
                }
            });
        }
    }

    private void initOpenGL(EGLContext sharedContext, int width, int height) {
        // Without the caller's context the external texture cannot be shared, so init is skipped
        // and retried on the next posted frame.
        if (sharedContext == null) {
            RVLogger.e(TAG, "invalid shared EGL Context!");
            return;
        }
        RVLogger.d(TAG, "try init openGL context...");

        try {
            // While this is true, onPreviewFrame drops incoming frames so no draw is queued
            // against a half-built context.
            mIsInitDoing = true;
            // 初始化EGL环境
            mEGLHelper = new EGLHelper();
            mEGLHelper.setSurfaceType(EGLHelper.SURFACE_PBUFFER); // 目前支持 窗口surface和PBuffer surface
            if(mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.mediumFrameSize){
                mCurrentSize = midOutputSize;
                if (this.isCameraOutputStreamForce4by3) {
                    mCurrentSize = midOutputSize_4_3;
                }
            } else if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.largeFrameSize) {
                mCurrentSize = bigOutputSize;
                if (this.isCameraOutputStreamForce4by3) {
                    mCurrentSize = bigOutputSize_4_3;
                }
            } else {
                mCurrentSize = smallOutputSize;
                if (this.isCameraOutputStreamForce4by3) {
                    mCurrentSize = smallOutputSize_4_3;
                }
            }

            final int outPutWidth = mCurrentSize.getWidth();
            final int outPutHeight = mCurrentSize.getHeight();
            // The pbuffer is sized to the output, not the camera image, so glReadPixels later
            // reads exactly outPutWidth×outPutHeight pixels.
            mEGLHelper.eglInit(outPutWidth, outPutHeight, sharedContext);

            // 计算缩放比例及裁剪比例
            float scaleRate = Math.min(width / (float) outPutWidth, height / (float) outPutHeight);
          float horizontalClip = Math.max(0, (width / scaleRate - outPutWidth) / 2f / (width / scaleRate));
          float verticalClip = Math.max(0, (height / scaleRate - outPutHeight) / 2f / (height / scaleRate));

            // 创建OpenGL相关的对象，如全屏纹理绘制类，输出字节流缓冲区
            if (mFullScreenTextureDrawer == null) {
                mFullScreenTextureDrawer = new FullScreenTextureDrawer(new Texture2dProgram());
                mFullScreenTextureDrawer.applyScale(scaleRate, scaleRate);
                mFullScreenTextureDrawer.applyClip(horizontalClip, verticalClip);
            }
            // Four bytes per pixel for RGBA, e.g. 480×640×4 = 1,228,800 bytes. A direct buffer is
            // needed for glReadPixels.
            mByteBuffer = ByteBuffer.allocateDirect(outPutWidth * outPutHeight * 4);

            // 标记初始化动作执行成功
            mIsInitSuccess = true;
            mIsInitDoing = false;

            RVLogger.d(TAG, "init openGL success. scaleRate: " + scaleRate
                    + ", horizontalClip: " + horizontalClip
                    + ", verticalClip: " + verticalClip);

        } catch (GlUtil.GLException e) {
            // 捕获自定义类型异常
            RVLogger.e(TAG, "gl exception:" + e.getMessage());

        } catch (Throwable e) {
            // 捕获其他异常
            RVLogger.e(TAG, "initOpenGL exception:", e);
            mIsInitSuccess = false;
            mIsInitDoing = false;
        }
    }

    private void processFrameDataWithOpenGL(int externalTexture, int imageWidth, int imageHeight, float[] transformMatrix) {
        // These early returns leave mIsDataSending as set by the caller.
        if (this.mBaseEmbedView == null || this.mBaseEmbedView.getOuterPage() == null) {
            RVLogger.e(TAG, "embedView is invalid");
            return;
        }

        if (externalTexture <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            RVLogger.e(TAG, "invalid external texture or image size");
            return;
        }

        try {
            final int outPutWidth = mCurrentSize.getWidth();
            final int outPutHeight = mCurrentSize.getHeight();

            // 绘制纹理并将像素读取到内存中
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, outPutWidth, outPutHeight);
            mFullScreenTextureDrawer.drawFrame(externalTexture, transformMatrix);
            // clear resets the position to 0 so glReadPixels writes from the start of the reused
            // buffer.
            mByteBuffer.clear();
            GLES20.glReadPixels(0, 0, outPutWidth, outPutHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);

            // 将需要发送的数据打包并发送
            wrapDataAndSendEvent(outPutWidth, outPutHeight);
        } catch (GlUtil.GLException e) {
            // 捕获自定义类型异常
            RVLogger.e(TAG, "gl exception:" + e.getMessage());
        } catch (Throwable e) {
            RVLogger.e(TAG, "unexpected error when process frame data with OpenGL", e);
        }
    }

    private void wrapDataAndSendEvent(int width, int height) {
        if (this.mBaseEmbedView.getOuterPage() == null) {
            return;
        }

        if (mAttachedRender == null) {
            mAttachedRender = this.mBaseEmbedView.getOuterPage().getRender();
        }
        // The worker is looked up by the id that EngineUtils derives from the render, through the
        // engine's router.
        if (mAttachedWorker == null && mAttachedRender != null) {
            String workerId = EngineUtils.getWorkerId(mAttachedRender);
            mAttachedWorker = mAttachedRender.getEngine().getEngineRouter().getWorkerById(workerId);
        }

        // If either lookup fails the frame is silently dropped and retried on the next send.
        if (mAttachedRender == null || mAttachedWorker == null) {
            return;
        }

        JSONObject extraData = new JSONObject();
        extraData.put("type", "camera");
        extraData.put("width", width);
        extraData.put("height", height);
        extraData.put("func", EVENT_ON_CAMERA_FRAME);
        extraData.put("element", mElementId);
        extraData.put("viewId", this.mBaseEmbedView.getOuterPage().getPageId());
        extraData.put("NBPageUrl", pageUrl);
        // The same reused buffer is attached to every event, so its contents reflect the latest
        // read at the time it is consumed.
        extraData.put("data", mByteBuffer);

        // The dispatched function name is built from the view type, while the payload's func field
        // always carries the fixed camera event name.
        String func = "nbcomponent."+mBaseEmbedView.getType()+".cameraFrame";
        JSONObject data = new JSONObject();
        data.put("data", extraData);
        EngineUtils.sendPushWorkMessage(mAttachedRender, mAttachedWorker, func,
                data, new SendToWorkerCallback() {
                    @Override
                    public void onCallBack(JSONObject responseData) {
                        // The worker's reply clears the sending flag, which lets the next frame
                        // through onPreviewFrame.
                        mCallback.onResponse(responseData);
                    }
                });
    }

    private void releaseGL() {
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        if (mFullScreenTextureDrawer != null) {
            mFullScreenTextureDrawer.release();
            mFullScreenTextureDrawer = null;
        }
        if (mEGLHelper != null) {
            // destroy unbinds the context before destroying the surface and context, so this must
            // run on the frame thread.
            mEGLHelper.destroy();
        }
    }

    /**
     * 数据发送完成后的回调，重置发送状态
     */
    private final IEmbedCallback mCallback = new IEmbedCallback() {
        @Override
        public void onResponse(JSONObject response) {
            mIsDataSending = false;
        }
    };

    /*
     * 跳过的帧数达到阈值时，清理帧处理线程和 Worker 线程的 messageQ
     */
    private void cleanMessagesIfNecessary() {
        // Only called from onPreviewFrame when a frame is skipped because a send is still pending.
        mSkippedFrameNum++;
        if (mSkippedFrameNum >= SKIP_FRAME_THRESHOLD) {
            mSkippedFrameNum = 0;

            try {
                if (cameraFrameHandler != null) {
                    // Dropping both queues discards stale frames and worker messages. This can
                    // also remove the worker's pending response, so mIsDataSending may stay set.
                    cameraFrameHandler.removeCallbacksAndMessages(null);
                }
                if (mAttachedWorker != null) {
                    Handler workerHandler = mAttachedWorker.getWorkerHandler();
                    if (workerHandler != null) {
                        workerHandler.removeCallbacksAndMessages(null);
                    }
                }

                RVLogger.d(TAG, "too many skipped frames, try clear messageQ...");
            } catch (Throwable e) {
                RVLogger.e(TAG, "unexpected error when clean messages", e);
            }
        }
    }
}
