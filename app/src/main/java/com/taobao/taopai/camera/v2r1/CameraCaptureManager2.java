/*
 * Drives a still-picture capture as a chain of camera2 steps: lock focus, then run the
 * auto-exposure precapture trigger, then take the still picture, then cancel the focus trigger.
 * Each step is a capture callback stored in mCurrentStep. The results delivered to this callback
 * move the current step on, or call its onDeadlineReached once its one-second deadline has passed.
 * Each stage falls through to the next when the camera cannot trigger it or when a call throws.
 * The same results also drive pending auto-focus requests and scene-change notifications, which
 * are posted to mHandler. Whenever $ipChange is set, every method hands its call to it and skips
 * its own body.
 */
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.camera.Camera2Support;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.function.BiConsumer;
import com.taobao.tixel.logging.Log;

import java.util.concurrent.Callable;

/**
 * This class manages the sequence of captures to reach camera post-capture state.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraCaptureManager2 extends CameraCaptureSession.CaptureCallback {
  /**
   * When non-null, every method of this class forwards its arguments to this object and returns
   * its result instead of running its own code.
   */
  public static transient volatile IpChange $ipChange;
  private static final String TAG = "CameraCaptureManager2";
  /**
   * Each triggered step gets this budget. A result that arrives at or after the deadline calls
   * onDeadlineReached in place of onRepeatedCaptureCompleted.
   */
  private static final long STEP_TIMEOUT_MILLIS = 1000L;
  /**
   * Bit flags combined in updateAFState: a result with both a scene change and a new AF state
   * gives 1 | 2 = 3.
   */
  private static final int CHANGE_SCENE_BIT = (1 << 0);
  private static final int CHANGE_AF_STATE_BIT = (1 << 1);

  static {
    ReportUtil.addClassCallTime(-1963253194);
  }

  /*
   * Latest state of AF. Used to detect changes in the AF module.
   * */
  private int mLatestAfState = -1;

  private CameraCaptureSession mCaptureSession;

  /*
   * A {@link Handler} for running tasks in the background.
   */
  private Handler mBackgroundHandler;

  /**
   * Handler that receives the posted AF-state and scene-change work, so pending auto-focus
   * callbacks and the scene callback run on its thread.
   */
  private Handler mHandler;
  /**
   * Receives every exception caught while moving through the capture sequence.
   */
  private final Tracker mTracker;


  /**
   * A {@link CaptureRequest.Builder} for camera preview.
   */
  private CaptureRequest.Builder mPreviewRequestBuilder;

  /**
   * A {@link CaptureRequest.Builder} for still picture.
   */
  private Callable<CaptureRequest.Builder> mPictureRequestBuilder;

  /**
   * The step whose results advance the sequence. It is null when no sequence is running, and again
   * after unlockFocus, which enqueues a null step.
   */
  private Step mCurrentStep;

   /**
   * The current active PendingAutoFocus
   */
  private PendingAutoFocus mPendingAutoFocus;

  /**
   * A callback invoked when a change in the scene is detected
   */
  private BiConsumer<CaptureRequest,CaptureResult> mSceneChangeDetectedCallback;

  /**
   * The preview builder is mutated in place by enqueueCaptureStep. Trigger keys are set only for
   * one capture and are then restored to their idle values.
   */
  public CameraCaptureManager2(
    CaptureRequest.Builder previewRequestBuilder,
    Callable<CaptureRequest.Builder> pictureRequestBuilder,
    CameraCaptureSession captureSession,
    Handler handler,
    Handler backgroundHandler,
    Tracker tracker)
  {
    mPreviewRequestBuilder = previewRequestBuilder;
    mPictureRequestBuilder = pictureRequestBuilder;
    mCaptureSession = captureSession;
    mHandler = handler;
    mBackgroundHandler = backgroundHandler;
    mTracker = tracker;
  }

  /**
   * Returns this manager itself, so the results it receives reach updateAFState and the current
   * step.
   */
  public CameraCaptureSession.CaptureCallback getCaptureCallback()
  {
    IpChange change = $ipChange;
    if (change != null) {
      return (CameraCaptureSession.CaptureCallback) change.ipc$dispatch(
        "getCaptureCallback.()Landroid/hardware/camera2/CameraCaptureSession$CaptureCallback;",
        new Object[]{this});
    }
    return this;
  }

  /**
   * Set a callback when a change is detected in the scene.
   */
  public void setOnSceneChangeCallback(BiConsumer<CaptureRequest,CaptureResult> cb)
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("setOnSceneChangeCallback.(Lcom/taobao/tixel/function/BiConsumer;)V",
        new Object[]{this, cb});
      return;
    }
    // A null value turns scene-change notifications off, because the posted task checks for null.
    mSceneChangeDetectedCallback = cb;
  }
   /**
   * Cancel the pending auto-focus, if any.
   */
  public void release()
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("release.()V", new Object[]{this});
      return;
    }
    // Cancelling reports a failed focus to the caller's callback before the reference is dropped.
    // It leaves any running capture step untouched.
    if (null != mPendingAutoFocus) {
      mPendingAutoFocus.cancel();
      mPendingAutoFocus = null;
    }
  }

  /**
   * Lock the focus as the first step for a still image capture.
   */
  public void takePicture()
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("takePicture.()V", new Object[]{this});
      return;
    }
    // Starts the chain. Each stage calls the next one from its step callbacks, so this returns
    // before the picture is taken.
    lockFocus();
  }

  /**
   * Requests the auto-focus mechanism to be run once.
   * The provided callback is invoked when the auto-focus completes.
   * This operation cancels any prior pending auto-focus operation.
   *
   * @param cb The user specified callback that receives the result of the auto focus operation.
   * @param pendingCb The callback invoked when the auto-focus state settles, receiving the user
   *                  specified cb.
   */
  public void autoFocus(
    CameraClient client,
    CameraClient.AutoFocusCallback cb,
    PendingAutoFocusCallback pendingCb)
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("autoFocus.(Lcom/taobao/tixel/api/android/camera/CameraClient;Lcom/taobao/tixel/api/android/camera/CameraClient$AutoFocusCallback;Lcom/taobao/taopai/camera/v2r1/CameraCaptureManager2$PendingAutoFocusCallback;)V",
        new Object[]{this, client, cb, pendingCb});
      return;
    }
    // A replaced request is cancelled first, so its caller receives onAutoFocus(false) instead of
    // waiting forever.
    if (null != mPendingAutoFocus) {
      mPendingAutoFocus.cancel();
      mPendingAutoFocus = null;
    }

    // No trigger is sent here. The request completes only when a later result shows the AF state
    // changing into a settled state.
    mPendingAutoFocus = new PendingAutoFocus(client, cb, pendingCb);
  }

  /**
   * Lock the focus as the first step for a still image capture.
   */
  private void lockFocus()
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("lockFocus.()V", new Object[]{this});
      return;
    }
    // When the AF trigger is unsupported, or sending it throws, the chain moves straight to the
    // exposure stage without waiting on focus.
    if (Camera2Support.canTriggerAutoFocus(mPreviewRequestBuilder)) {
      try {
        enqueueCaptureStep(
          new LockFocusStep(),
          CaptureRequest.CONTROL_AF_TRIGGER,
          CameraMetadata.CONTROL_AF_TRIGGER_START,
          CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
      } catch(Exception ex) {
        // The error is reported and the sequence goes on, so a failing focus trigger still leads
        // to a picture.
        mTracker.sendError(ex);
        runPrecaptureSequence();
      }
    } else {
      runPrecaptureSequence();
    }
  }

  /**
   * Run the precapture sequence for capturing a still image. This method is called after
   * the focus lock step.
   */
  private void runPrecaptureSequence()
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("runPrecaptureSequence.()V", new Object[]{this});
      return;
    }
    // This has the same fallback shape as lockFocus. Without a usable precapture trigger the still
    // capture is taken right away.
    if (Camera2Support.canTriggerPrecaptureAutoExposure(mPreviewRequestBuilder)) {
      try {
        enqueueCaptureStep(
          new AutoExposureStep(),
          CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
          CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START,
          CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
      } catch (Exception ex) {
        mTracker.sendError(ex);
        captureStillPicture();
      }
    } else {
      captureStillPicture();
    }
  }

  /**
   * Capture a still picture. This method is called after the precapture sequence.
   */
  private void captureStillPicture()
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("captureStillPicture.()V", new Object[]{this});
      return;
    }
    try {
      // The still request comes from a fresh builder supplied by the caller, so preview trigger
      // keys do not leak into it.
      CaptureRequest.Builder pictureBuilder = mPictureRequestBuilder.call();

      StillCaptureStep step = new StillCaptureStep();
      // The step is passed as the capture's own callback. It is therefore told directly when this
      // single request completes or fails.
      mCaptureSession.capture(pictureBuilder.build(), step, mBackgroundHandler);

      // No deadline is set for this step, so mDeadline stays 0. In onCaptureCompleted the check
      // uptime < 0 is always false, which routes results to the base onDeadlineReached. That
      // method does nothing, so only this step's own callbacks end the sequence.
      mCurrentStep = step;
    } catch (Exception e) {
      mTracker.sendError(e);
      // If the still capture cannot be built or sent, the focus trigger is still cancelled so the
      // preview does not stay locked.
      unlockFocus();
    }
  }

  /**
   * Unlock the focus. This method should be called when still image capture sequence is
   * finished.
   */
  private void unlockFocus()
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("unlockFocus.()V", new Object[]{this});
      return;
    }
    try {
      // A null step ends the sequence. mCurrentStep becomes null, so later results no longer
      // advance anything.
      enqueueCaptureStep(
        null,
        CaptureRequest.CONTROL_AF_TRIGGER,
        CameraMetadata.CONTROL_AF_TRIGGER_CANCEL,
        CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
    } catch(Exception ex) {
      mTracker.sendError(ex);
    }
  }

  /**
   * Sends one capture of the preview builder with key set to beginValue, makes step current, and
   * gives it a deadline STEP_TIMEOUT_MILLIS ahead. For example, sent at uptime 5000 gives a
   * deadline of 6000. Exceptions from capture reach the caller, and mCurrentStep is then left
   * unchanged.
   */
  private void enqueueCaptureStep(
    Step step,
    CaptureRequest.Key<Integer> key, int beginValue, int endValue)
    throws Exception
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("enqueueCaptureStep.(Lcom/taobao/taopai/camera/v2r1/CameraCaptureManager2$Step;Landroid/hardware/camera2/CaptureRequest$Key;II)V",
        new Object[]{this, step, key, Integer.valueOf(beginValue), Integer.valueOf(endValue)});
      return;
    }
    Log.i(TAG, "capture step: " + step);
    try {
      // The trigger must appear in only this one request. A trigger value left on the shared
      // preview builder would be sent again with every later request built from it.
      mPreviewRequestBuilder.set(key, beginValue);
      mCaptureSession.capture(mPreviewRequestBuilder.build(), step, mBackgroundHandler);
      // This is assigned only after capture succeeded, so a failed send keeps the previous step
      // current.
      mCurrentStep = step;
      if (null != step) {
        step.setDeadline(SystemClock.uptimeMillis() + STEP_TIMEOUT_MILLIS);
      }
    } finally {
      // Runs even when capture throws, so the builder always goes back to the idle value such as
      // CONTROL_AF_TRIGGER_IDLE.
      mPreviewRequestBuilder.set(key, endValue);
    }
  }

  /**
   * Detects changes of the AF state and of the scene in the capture result and handles
   * them on {@link #mHandler}.
   */
  private void updateAFState(
    final CameraCaptureSession session,
    final CaptureRequest request,
    final CaptureResult result)
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("updateAFState.(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureResult;)V",
        new Object[]{this, session, request, result});
      return;
    }
    // A result without CONTROL_AF_STATE reads as 0. mLatestAfState starts at -1, so the first
    // result always counts as an AF change.
    final int afState = Camera2Support.getInteger(result, CaptureResult.CONTROL_AF_STATE, 0);
    int changes = afState != mLatestAfState ? CHANGE_AF_STATE_BIT : 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Scene-change reporting exists only from API 28, so on older devices only AF changes are
      // detected.
      int scene = Camera2Support.getInteger(result, CaptureResult.CONTROL_AF_SCENE_CHANGE, 0);
      if (CaptureRequest.CONTROL_AF_SCENE_CHANGE_DETECTED == scene) {
        changes |= CHANGE_SCENE_BIT;
      }
    }

    // Nothing is posted when neither the AF state changed nor a scene change was seen. A settled
    // AF state that stays the same therefore never completes a pending auto-focus.
    if (0 != changes) {
      final int detectedChanges = changes;
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          // The AF state is captured in the task, so it is handled as it was in this result, even
          // if later results arrive before the task runs.
          if (0 != (detectedChanges & CHANGE_AF_STATE_BIT)) {
            switch(afState) {
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN:
            case CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN:
            case CaptureRequest.CONTROL_AF_STATE_INACTIVE:
              break;
            // Only a settled state completes a request. Scanning or inactive states keep the
            // pending auto-focus waiting for a later change.
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED:
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
            case CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED:
            case CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
              // focus scan has settled, so we can fire an auto-focus callback
              if (mPendingAutoFocus != null) {
                // The pending request is cleared after delivery, so one request is completed at
                // most once.
                mPendingAutoFocus.doCaptureCompleted(session, request, result);
                mPendingAutoFocus = null;
              }
              break;
            default:
              break;
            }
          }

          // The scene callback receives the request and result of the frame where
          // CONTROL_AF_SCENE_CHANGE reported a detected change.
          if (0 != (detectedChanges & CHANGE_SCENE_BIT)) {
            if (null != mSceneChangeDetectedCallback) {
              mSceneChangeDetectedCallback.accept(request, result);
            }
          }
        }
      });
      // This is updated on the callback thread before the posted task runs. The next result is
      // therefore compared against this state.
      mLatestAfState = afState;
    }
  }

  @Override
  public void onCaptureCompleted(CameraCaptureSession session,
                                 CaptureRequest request,
                                 TotalCaptureResult result)
  {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("onCaptureCompleted.(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/TotalCaptureResult;)V",
        new Object[]{this, session, request, result});
      return;
    }
    // AF and scene tracking run for every result, whether or not a capture sequence is active.
    updateAFState(session, request, result);

    // The step is advanced from these results, not only from its own trigger capture. This lets it
    // wait for the AF or AE state to settle over later frames.
    if (null != mCurrentStep) {
      // Progress counts only once the step's trigger capture has started. Before that, results
      // before the deadline are ignored.
      if (SystemClock.uptimeMillis() < mCurrentStep.getDeadline()) {
        if (mCurrentStep.isStarted()) {
          mCurrentStep.onRepeatedCaptureCompleted(request, result);
        }
      } else {
        Log.e(TAG, "capture step deadline reached: " + mCurrentStep);
        // mCurrentStep is not cleared here. Each step's onDeadlineReached decides what follows,
        // usually by starting the next stage.
        mCurrentStep.onDeadlineReached();
      }
    }
  }


  /**
   * A stage of the sequence. It is registered as the callback of its trigger capture and is also
   * fed later results by the outer onCaptureCompleted. Being an inner class, it reads and moves
   * the manager's mCurrentStep.
   */
  public class Step extends CameraCaptureSession.CaptureCallback
  {
    public static transient volatile IpChange $ipChange;
    private long mDeadline;
    private boolean mStarted;

    static {
      ReportUtil.addClassCallTime(2096273562);
    }

    private Step()
    {
    }

    public void setDeadline(long deadline)
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("setDeadline.(J)V", new Object[]{this, Long.valueOf(deadline)});
        return;
      }
      mDeadline = deadline;
    }

    public long getDeadline()
    {
      IpChange change = $ipChange;
      if (change != null) {
        return ((Number) change.ipc$dispatch("getDeadline.()J", new Object[]{this})).longValue();
      }
      return mDeadline;
    }

    public boolean isStarted()
    {
      IpChange change = $ipChange;
      if (change != null) {
        return ((Boolean) change.ipc$dispatch("isStarted.()Z", new Object[]{this})).booleanValue();
      }
      return mStarted;
    }

    /**
     * True only while this step's capture has started and no newer step has replaced it. Late
     * callbacks from a superseded step therefore change nothing.
     */
    public boolean isActive()
    {
      IpChange change = $ipChange;
      if (change != null) {
        return ((Boolean) change.ipc$dispatch("isActive.()Z", new Object[]{this})).booleanValue();
      }
      return mStarted && this == mCurrentStep;
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber)
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onCaptureStarted.(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;JJ)V",
          new Object[]{this, session, request, Long.valueOf(timestamp), Long.valueOf(frameNumber)});
        return;
      }
      // Set when the camera starts this step's own request, which is the point from which repeated
      // results may advance it.
      mStarted = true;
    }

    /**
     * Called for results that arrive before the deadline once the step has started. In the base
     * class only the forwarding hook runs.
     */
    public void onRepeatedCaptureCompleted(CaptureRequest request, CaptureResult result)
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onRepeatedCaptureCompleted.(Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureResult;)V",
          new Object[]{this, request, result});
      }
    }

    /**
     * Called from the outer onCaptureCompleted once the deadline has passed. The base version does
     * nothing apart from the forwarding hook.
     */
    public void onDeadlineReached()
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onDeadlineReached.()V", new Object[]{this});
      }
    }
  }

  /**
   * Waits for the AF trigger to end in a locked state, focused or not, then starts the precapture
   * stage. A timeout also moves on.
   */
  public class LockFocusStep extends Step
  {
    public static transient volatile IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-1075497781);
    }

    private LockFocusStep()
    {
      super();
    }

    @Override
    public void onRepeatedCaptureCompleted(CaptureRequest request, CaptureResult result)
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onRepeatedCaptureCompleted.(Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureResult;)V",
          new Object[]{this, request, result});
        return;
      }
      // Missing AF state reads as 0, which matches neither locked state, so the step keeps waiting
      // until its deadline.
      int afState = Camera2Support.getInteger(result, CaptureResult.CONTROL_AF_STATE, 0);
      switch (afState) {
      case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
        doNext();
        break;
      case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
        doNext();
        break;
      default:
        break;
      }
    }

    @Override
    public void onDeadlineReached()
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onDeadlineReached.()V", new Object[]{this});
        return;
      }
      // After one second without a locked result, the sequence goes on to exposure rather than
      // stalling.
      doNext();
    }

    private void doNext()
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("doNext.()V", new Object[]{this});
        return;
      }
      runPrecaptureSequence();
    }
  }

  /**
   * Waits for auto-exposure to settle after the precapture trigger, then takes the still picture.
   * A failed trigger or a timeout also leads to the still capture.
   */
  public class AutoExposureStep extends Step
  {
    public static transient volatile IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(1530432656);
    }

    private AutoExposureStep()
    {
      super();
    }

    @Override
    public void onRepeatedCaptureCompleted(CaptureRequest request, CaptureResult result)
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onRepeatedCaptureCompleted.(Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureResult;)V",
          new Object[]{this, request, result});
        return;
      }
      // Missing AE state reads as 0, so the step keeps waiting until CONVERGED or FLASH_REQUIRED
      // shows up or the deadline passes.
      int aeState = Camera2Support.getInteger(result, CaptureResult.CONTROL_AE_STATE, 0);
      int aeMode = Camera2Support.getInteger(result, CaptureResult.CONTROL_AE_MODE, 0);
      Log.fi(TAG, "AE step: aeState=%d aeMode=%d", aeState, aeMode);
      // FLASH_REQUIRED also counts as done: exposure metering has finished, and the still request
      // itself decides how to use the flash.
      switch (aeState) {
      case CaptureResult.CONTROL_AE_STATE_CONVERGED:
      case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
        captureStillPicture();
        break;
      default:
        break;
      }
    }

    /* (non-Javadoc)
     * @see android.hardware.camera2.CameraCaptureSession.CaptureCallback#onCaptureFailed(android.hardware.camera2.CameraCaptureSession, android.hardware.camera2.CaptureRequest, android.hardware.camera2.CaptureFailure)
     */
    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure)
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onCaptureFailed.(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureFailure;)V",
          new Object[]{this, session, request, failure});
        return;
      }
      // Only the current, started step may move on, so a failure reported after a timeout already
      // advanced the chain is ignored.
      if (isActive()) {
        doNext();
      }
    }

    @Override
    public void onDeadlineReached()
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onDeadlineReached.()V", new Object[]{this});
        return;
      }
      doNext();
    }

    private void doNext()
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("doNext.()V", new Object[]{this});
        return;
      }
      captureStillPicture();
    }
  }

  /**
   * Callback of the single still-picture capture. Completion or failure both end the sequence by
   * cancelling the focus trigger.
   */
  public class StillCaptureStep extends Step
  {
    public static transient volatile IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(1646078264);
    }

    private StillCaptureStep()
    {
      super();
    }

    /* (non-Javadoc)
     * @see android.hardware.camera2.CameraCaptureSession.CaptureCallback#onCaptureCompleted(android.hardware.camera2.CameraCaptureSession, android.hardware.camera2.CaptureRequest, android.hardware.camera2.TotalCaptureResult)
     */
    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onCaptureCompleted.(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/TotalCaptureResult;)V",
          new Object[]{this, session, request, result});
        return;
      }
      // A success and a failure end the same way, so the focus lock is released whatever happened
      // to the picture.
      doNextIfActive();
    }

    /* (non-Javadoc)
     * @see android.hardware.camera2.CameraCaptureSession.CaptureCallback#onCaptureFailed(android.hardware.camera2.CameraCaptureSession, android.hardware.camera2.CaptureRequest, android.hardware.camera2.CaptureFailure)
     */
    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure)
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("onCaptureFailed.(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureFailure;)V",
          new Object[]{this, session, request, failure});
        return;
      }
      doNextIfActive();
    }

    private void doNextIfActive()
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("doNextIfActive.()V", new Object[]{this});
        return;
      }
      // unlockFocus makes mCurrentStep null, so after the first call isActive is false and a
      // second callback does nothing.
      if (isActive()) {
        unlockFocus();
      }
    }
  }

  /**
   * A callback object for tracking the AutoFocus completion.
   */
  public interface PendingAutoFocusCallback
  {
    /**
     * Receives the AF-settled result together with the caller's own callback, leaving it to decide
     * what success means.
     */
    public void onAutoFocusComplete(
      CameraCaptureSession session,
      CaptureRequest request,
      CaptureResult result,
      CameraClient.AutoFocusCallback callback);
  }

  /**
   * A pending AutoFocus operation
   */
  public class PendingAutoFocus {
    /**
     * Holds one auto-focus request until a settled AF state arrives or it is cancelled.
     */
    public static transient volatile IpChange $ipChange;
    private final CameraClient client;
    private final CameraClient.AutoFocusCallback callback;
    private final PendingAutoFocusCallback pendingAutoFocusCallback;
    /**
     * Set by cancel, so that a settle result processed afterwards does not also report completion.
     */
    private boolean cancelled;

    static {
      ReportUtil.addClassCallTime(125466976);
    }

    /**
     * Stores the client and both callbacks. Nothing is sent to the camera here.
     */
    public PendingAutoFocus(
      CameraClient client,
      CameraClient.AutoFocusCallback callback,
      PendingAutoFocusCallback pendingAutoFocusCallback)
    {
      this.client = client;
      this.callback = callback;
      this.pendingAutoFocusCallback = pendingAutoFocusCallback;
    }

    /**
     * Cancel the auto-focus operation, reporting a failed focus to the callback.
     */
    public void cancel()
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("cancel.()V", new Object[]{this});
        return;
      }
      // Marked before the callback runs, so doCaptureCompleted does nothing for this request from
      // then on.
      cancelled = true;
      if (null != callback) {
        // Reports a failed focus with the owning client. With a null callback the cancel stays
        // silent.
        callback.onAutoFocus(false, client);
      }
    }

    private void doCaptureCompleted(
      CameraCaptureSession session,
      CaptureRequest request,
      CaptureResult result)
    {
      IpChange change = $ipChange;
      if (change != null) {
        change.ipc$dispatch("doCaptureCompleted.(Landroid/hardware/camera2/CameraCaptureSession;Landroid/hardware/camera2/CaptureRequest;Landroid/hardware/camera2/CaptureResult;)V",
          new Object[]{this, session, request, result});
        return;
      }
      // The caller's callback is not invoked here. Only the pending callback gets it, together
      // with the settled result.
      if (!cancelled && null != pendingAutoFocusCallback) {
        pendingAutoFocusCallback.onAutoFocusComplete(session, request, result, callback);
      }
    }
  }
}
