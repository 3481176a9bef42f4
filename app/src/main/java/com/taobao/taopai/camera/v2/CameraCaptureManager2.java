/*
 * Drives still capture on a camera2 session through a small state machine fed by capture results,
 * and relays autofocus completion to one pending request. takePicture either captures at once with
 * AF off, or sends an AF trigger and lets mCaptureCallback advance mState through focus lock,
 * optional AE precapture and the still capture, after which unlockFocus returns to preview. The
 * same callback watches AF state changes and posts the settled result to the pending autofocus
 * request on the capture handler. mState, mLatestAfState and mPendingAutoFocus are shared between
 * result callbacks on the background handler and calls from the owner, who gets the callback
 * through getCaptureCallback.
 */
package com.taobao.taopai.camera.v2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.taopai.android.media.SharedImageReader;
import com.taobao.tixel.api.android.camera.CameraClient;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraCaptureManager2 {
    private static final String TAG = "CameraCaptureManager2";

    /**
     * Only the three waiting states make processCapture act on a result; STATE_PREVIEW and
     * STATE_PICTURE_TAKEN ignore it.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;

    private int mState = STATE_PREVIEW;
    /**
     * -1 matches no CONTROL_AF_STATE value, so the first non-null AF state always counts as a
     * change.
     */
    private int mLatestAfState = -1;

    private CameraDevice mCamera;
    private CameraCaptureSession mCaptureSession;
    private CaptureRequest.Builder mPreviewRequestBuilder, mPictureRequestBuilder;
    private Handler mHandler;
    private Handler mBackgroundHandler;
    private SharedImageReader mPicImageReader;

    private CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        // Acts only when the AF state differs from the last one, so repeated results don't
        // re-deliver. A settled state (locked or passive) posts to mHandler, where the pending
        // request is consumed once and cleared. If AF had already settled before autoFocus was
        // called, the request waits for the next change.
        private void updateAFState(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, CaptureResult partialResult) {
            Integer afstate = partialResult.get(CaptureResult.CONTROL_AF_STATE);
            if (null != afstate && afstate != mLatestAfState) {
                mLatestAfState = afstate;
                if (afstate == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                        afstate == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED ||
                        afstate == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED ||
                        afstate == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED
                ) {
                    mHandler.post(() -> {
                        if (mPendingAutoFocus != null) {
                            mPendingAutoFocus.doCaptureCompleted(session, request, partialResult);
                            mPendingAutoFocus = null;
                        }
                    });
                }
            }
        }

        // Example: takePicture(true) sets WAITING_LOCK; a result with AF FOCUSED_LOCKED and AE
        // SEARCHING runs the precapture, giving WAITING_PRECAPTURE; AE PRECAPTURE moves on to
        // WAITING_NON_PRECAPTURE; the next result whose AE state is not PRECAPTURE takes the
        // still.
        private void processCapture(CaptureResult partialResult) {
            //监听自动曝光和自动对焦状态
            switch (mState) {
                case STATE_PREVIEW://当前处在预览状态
                {
                    break;
                }

                case STATE_WAITING_LOCK://当前处在等待对焦状态
                {
                    Integer afState = partialResult.get(CaptureResult.CONTROL_AF_STATE);
                    // Without an AF state there is nothing to wait for, so the still is taken
                    // straight away.
                    if (afState == null) {
                        captureStillPicture();
                        break;
                    }

                    if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                            || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        //当前对焦处于锁定状态,判断当前的曝光状态
                        //如果当前曝光未收敛,执行runPrecaptureSequence进行预曝光
                        //如果当前曝光已收敛,则直接拍照
                        Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            captureStillPicture();
                        } else {
                            runPrecaptureSequence();
                        }
                    } else if (CaptureResult.CONTROL_AF_STATE_INACTIVE == afState) {
                        //如果未进如此状态，及未执行lockAF操作，直接拍照
                        captureStillPicture();
                    }
                    // Scanning AF states keep WAITING_LOCK, so a later result decides.
                    break;
                }
                case STATE_WAITING_PRECAPTURE://当前处于预曝光阶段
                {
                    // A null AE state also advances, so devices that don't report AE move on
                    // instead of stalling here.
                    Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                    //如果当前处在预曝光或需要闪光状态，进如STATE_WAITING_NON_PRECAPTURE状态
                    if (aeState == null ||
                            aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                            aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        mState = STATE_WAITING_NON_PRECAPTURE;
                    }
                    break;
                }
                case STATE_WAITING_NON_PRECAPTURE://等待预曝光结束
                {
                    Integer aeState = partialResult.get(CaptureResult.CONTROL_AE_STATE);
                    // Null, or any state other than PRECAPTURE (for example CONVERGED or
                    // FLASH_REQUIRED), ends the wait.
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureStillPicture();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        // Partial results are handled too, so the sequence can advance before the full result
        // arrives.
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            updateAFState(session, request, partialResult);
            processCapture(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            updateAFState(session, request, result);
            processCapture(result);
        }
    };

    private PendingAutoFocus mPendingAutoFocus;

    /**
     * captureHandler runs autofocus completion; backgroundHandler receives the results of every
     * capture this class sends.
     */
    public CameraCaptureManager2(CaptureRequest.Builder mPreviewRequestBuilder, CaptureRequest.Builder mPictureRequestBuilder,
                                 CameraCaptureSession mCaptureSession,
                                 Handler captureHandler, Handler backgroundHandler, CameraDevice camera, SharedImageReader pictureImageReader) {
        this.mPreviewRequestBuilder = mPreviewRequestBuilder;
        this.mPictureRequestBuilder = mPictureRequestBuilder;
        this.mCaptureSession = mCaptureSession;
        this.mHandler = captureHandler;
        this.mBackgroundHandler = backgroundHandler;
        this.mCamera = camera;
        this.mPicImageReader = pictureImageReader;
    }

    public CameraCaptureSession.CaptureCallback getCaptureCallback() {
        return mCaptureCallback;
    }

    /**
     * Cancelling reports failure to the client callback before the request is dropped.
     */
    public void release() {
        if (null != mPendingAutoFocus) {
            mPendingAutoFocus.cancel();
            mPendingAutoFocus = null;
        }
    }

    /**
     * 拍照
     */
    public void takePicture(boolean isFocusLock) {
        // Without a picture request builder, no capture is attempted.
        if (null == mPictureRequestBuilder) return;

        if (isFocusLock) {
            // With focus lock, the still uses continuous-picture AF and waits for the state
            // machine; otherwise AF is turned off and the capture is immediate.
            mPictureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            //锁焦，在mCaptureCallback中监听自动曝光和自动对焦状态
            lockFocus();
        } else {
            mPictureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            captureStillPicture();
        }
    }

    /**
     * Only one autofocus request is pending at a time; a previous one is cancelled first, which
     * reports false to its callback.
     */
    public void autoFocus(CameraClient she, @Nullable CameraClient.AutoFocusCallback callback, PendingAutoFocusCallback pendingCallback) {
        if (null != mPendingAutoFocus) {
            mPendingAutoFocus.cancel();
            mPendingAutoFocus = null;
        }

        mPendingAutoFocus = new PendingAutoFocus(she, callback, pendingCallback);
    }

    public interface PendingAutoFocusCallback {
        public void onAutoFocusComplete(CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult result, @Nullable CameraClient.AutoFocusCallback callback);
    }

    /**
     * An autofocus request waiting for a settled AF state. The cancelled flag stops a completion
     * that was already posted from reaching the handler after cancel.
     */
    public class PendingAutoFocus {
        private final CameraClient client;
        private final CameraClient.AutoFocusCallback callback;
        private final PendingAutoFocusCallback pendingAutoFocusCallback;
        private boolean cancelled;

        PendingAutoFocus(
                CameraClient she,
                @Nullable CameraClient.AutoFocusCallback callback,
                PendingAutoFocusCallback pendingCallback) {
            this.client = she;
            this.callback = callback;
            this.pendingAutoFocusCallback = pendingCallback;
        }

        public void cancel() {
            cancelled = true;
            if (null != callback) {
                // The client callback is optional; with none, cancelling only sets the flag.
                callback.onAutoFocus(false, client);
            }
        }

        /**
         * The completion handler receives the client callback and decides the reported result
         * itself.
         */
        private void doCaptureCompleted(CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            if (cancelled) return;
            if (null != pendingAutoFocusCallback) {
                pendingAutoFocusCallback.onAutoFocusComplete(session, request, partialResult, callback);
            }
        }
    }

    /**
     * 锁定焦点的方法
     */
    private void lockFocus() {
        try {
            // The START trigger stays on the preview builder until unlockFocus sets CANCEL. mState
            // is set before the capture is sent, so this request's results are read as waiting for
            // the lock.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            // Tell #mCaptureCallback to wait for the lock.
            mState = STATE_WAITING_LOCK;
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.w(TAG, "", e);
        }
    }

    /**
     * 预曝光的方法，对焦锁定后如果曝光未收敛，则首先开启预曝光，预曝光结束后在监听部分通过
     * captureStillPicture()来拍照
     */
    private void runPrecaptureSequence() {
        // mState switches before the capture is sent, so its results are checked for precapture AE
        // states.
        try {
            // This is how to tell the camera to trigger.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // Tell #mCaptureCallback to wait for the precapture sequence to be set.
            mState = STATE_WAITING_PRECAPTURE;
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.w(TAG, "", e);
        }
    }

    /**
     * 拍照的方法，拍照完成后解锁对焦
     */
    private void captureStillPicture() {
        try {
            // Setting PICTURE_TAKEN first makes processCapture ignore further results from this
            // sequence, including ones already queued, so they don't request another still.
            mState = STATE_PICTURE_TAKEN;
            if (mCamera == null || null == mPicImageReader || null == mPictureRequestBuilder) return;

            CameraCaptureSession.CaptureCallback CaptureCallback
                    = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                               @NonNull CaptureRequest mPictureRequestBuilder,
                                               @NonNull TotalCaptureResult result) {
                    // Focus is unlocked only once the still's result has completed.
                    unlockFocus();
                }
            };
            // Pending and in-progress captures are discarded so the still request isn't queued
            // behind them.
            mCaptureSession.abortCaptures();
            mCaptureSession.capture(mPictureRequestBuilder.build(), CaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.w(TAG, "", e);
        }
    }

    /**
     * 解锁的方法，将自动对焦触发设成取消自动对焦
     */
    private void unlockFocus() {
        // Sends a single capture carrying the CANCEL trigger, then marks preview.
        // IllegalStateException is caught as well, since the session throws it once it has been
        // closed.
        try {
            // Reset the AF trigger.
            mPreviewRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);

            // After this, the camera will go back to the normal state of preview.
            mState = STATE_PREVIEW;
        } catch (CameraAccessException e) {
            Log.w(TAG, "", e);
        } catch (IllegalStateException e) {
            Log.w(TAG, "", e);
        }
    }
}
