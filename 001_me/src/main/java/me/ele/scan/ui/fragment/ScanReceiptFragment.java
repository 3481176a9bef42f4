/*
 * Drives a receipt-photo screen over Camera2. Once camera permission is granted, it waits for the
 * preview SurfaceView's surface, sizes it, opens the chosen camera, and builds one capture session
 * that feeds both the preview surface and an ImageReader. A tap on the shot button fires a single
 * still capture, and the Image whose timestamp matches that capture is turned into JPEG bytes.
 * Those bytes are rotated, cropped, compressed and stored in ScanResultJpeg, and then the result
 * activity is started; an OK result dispatches the returned URL and finishes. Camera objects live
 * in atomic references shared by the main thread and four named BackgroundHandler instances, and
 * each release method takes them with getAndSet(null), so a repeated release does nothing. Hiding
 * the SurfaceView destroys its surface, so onStop, error recovery and a result-return workaround
 * all tear the camera down and rebuild it through the surface callbacks.
 */
package me.ele.scan.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.toast.Toasts;
import me.ele.scan.biz.config.ScanConfig;
import me.ele.scan.biz.receipt.ScanReceiptGuidanceDirtyLocalConfig;
import me.ele.scan.biz.receipt.ScanReceiptShotGuidanceDirtyLocalConfig;
import me.ele.scan.biz.image.CameraOrientationListener;
import me.ele.scan.biz.image.ScanResultJpeg;
import me.ele.scan.biz.image.error.CameraErrorCode;
import me.ele.scan.biz.image.exception.CameraOnDisconnectedException;
import me.ele.scan.biz.image.exception.CameraOnErrorException;
import me.ele.scan.biz.image.exception.CameraServiceException;
import me.ele.scan.biz.image.exception.CreateCaptureSessionException;
import me.ele.scan.biz.image.exception.NoAvailableCameraException;
import me.ele.scan.biz.image.exception.OutputSizeException;
import me.ele.scan.biz.monitor.AppMonitorReporter;
import me.ele.scan.biz.monitor.SlsLogger;
import me.ele.scan.biz.monitor.UtLogger;
import me.ele.scan.ui.ScanReceiptResultActivity;
import me.ele.scan.ui.dlg.ScanReceiptGuidanceDlg;
import me.ele.scan.ui.view.custom.AutoFitSurfaceView;
import me.ele.scan.util.camera.CameraKey;
import me.ele.scan.util.camera.CameraSizes;
import me.ele.scan.util.camera.Cameras;
import me.ele.scan.util.camera.ExifRotation;
import me.ele.scan.util.camera.Images;
import me.ele.scan.util.core.task.ResultTask;
import me.ele.scan.util.core.task.VoidTask;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.util.function.Provider2;
import me.ele.scan.util.lazy.Lazy2;
import me.ele.scan.util.lazy.ThrowingLazy;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;
import me.ele.scan.util.spm.Spms;
import me.ele.scan.util.thread.BackgroundHandler;
import me.ele.scan.util.thread.MainHandler2;

/**
 * Takes a photo of a receipt with the Camera2 API and opens the result page.
 */
public class ScanReceiptFragment extends BaseFragment {
    private static final String TAG = "ScanReceiptFragment";

    /**
     * Request code for the result activity; onFragmentResult matches on it to tell a finished
     * receipt apart from any other result.
     */
    private static final int SCAN_RESULT_REQUEST_CODE = 3333;

    /**
     * Used both as the ImageReader's maxImages and as the capacity of the per-shot queue, so at
     * most 3 images are held at once.
     */
    private static final int MAX_IMAGES = 3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        b("onAttach", new LogEntry[]{b("context", context)});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b("onCreate", new LogEntry[]{b("savedInstanceState", savedInstanceState)});
        // Reset here and set in onDestroy; shouldAbort reads it before posted work touches views
        // or starts activities.
        this.destroyed = false;
        setContentView(R.layout.fragment_scan_receipt);
        SlsLogger.info("__scan__", TAG, "onCreate");
        UtLogger.info("__scan__", TAG, "onCreate", "create");
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        b("onFragmentViewCreated", new LogEntry[]{b("view", view), b("savedInstanceState", savedInstanceState)});
        // Must run first: setupToolbar and every later callback read the view fields assigned
        // here.
        bindViews(view);
        setupToolbar();

        // Track the device orientation so the shot can be rotated correctly
        ResultTask.executeSafely(new ResultTask<OrientationEventListener>() {
            @Override
            protected OrientationEventListener compute() throws Exception {
                // This is the first get of the camera lazies, so it resolves the camera manager,
                // the receipt camera and its characteristics in that order. A failure in any of
                // them makes compute throw, and the listener is only enabled from the success
                // handler. The orientation counter passed here is the one takePhoto reads when it
                // computes the JPEG rotation.
                return new CameraOrientationListener(
                        getActivity(),
                        2,
                        cameraCharacteristicsRef.get(),
                        orientation);
            }
        }).onSuccess((ResultTask.SuccessHandler<OrientationEventListener>) listener -> applyOrientation(listener));

        // Keeps the shot button clear of system bars on the right and bottom edges.
        shotView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                return applyInsets(v, insets);
            }
        });

        final ScanReceiptFragment fragment = this;
        // Surface callbacks are registered only once permission is held; on denial the activity
        // finishes and no camera work starts.
        requireCameraPermission(new Runnable() {
            @Override
            public void run() {
                fragment.setupSurfaceCallback();
            }
        });
    }

    /**
     * When the sensor cannot report orientation the listener stays disabled, and the orientation
     * counter keeps whatever it holds, 0 initially.
     */
    private static void applyOrientation(OrientationEventListener listener) {
        if (listener.canDetectOrientation()) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /**
     * Moves the view out of the system window insets on the right and at the bottom.
     */
    private static WindowInsets applyInsets(View v, WindowInsets insets) {
        // Example: a right inset of 96 px and a bottom inset of 48 px give translations of -96 and
        // -48, shifting the view left and up. The returned insets have their system window part
        // consumed.
        v.setTranslationX(-insets.getSystemWindowInsetRight());
        v.setTranslationY(-insets.getSystemWindowInsetBottom());
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        b("onViewStateRestored", new LogEntry[]{b("savedInstanceState", savedInstanceState)});
    }

    @Override
    public void onStart() {
        super.onStart();
        b("onStart");
        // Making the SurfaceView visible again recreates its surface, which fires surfaceCreated
        // and reopens the camera after the teardown done in onStop.
        previewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        b("onResume");
        {
            // These exposures are tracked on every resume, while the guidance below runs only once
            // per fragment instance.
            UTTrackerUtil.trackExpo(null, Spms.parse("a2ogi.bx111355.cx90395.dx89331"));
            UTTrackerUtil.trackExpo(null, Spms.parse("a2ogi.bx111355.cx90395.dx89699"));
            UTTrackerUtil.trackExpo(null, Spms.parse("a2ogi.bx111355.cx90395"));
        }
        if (guidancePending) {
            // only on the first resume
            guidancePending = false;
            // The dialog appears only while its dirty flag is unset. In both branches the flow
            // ends in showShotGuidance, either from the dialog listeners once it closes or
            // directly.
            if (!ScanReceiptGuidanceDirtyLocalConfig.getInstance().isDirty()) {
                ScanReceiptGuidanceDlg dlg = new ScanReceiptGuidanceDlg(getActivity());
                // A Dialog cancel also dismisses it, so a cancel can run both listeners; each
                // marks the flag dirty and shows the shot hint.
                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onGuidanceCancel(dialog);
                    }
                });
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onGuidanceDismiss(dialog);
                    }
                });
                dlg.show();
            } else {
                showShotGuidance();
            }
        }
    }

    private void onGuidanceCancel(DialogInterface dialog) {
        ScanReceiptGuidanceDirtyLocalConfig.getInstance().markDirty();
        showShotGuidance();
    }

    private void onGuidanceDismiss(DialogInterface dialog) {
        ScanReceiptGuidanceDirtyLocalConfig.getInstance().markDirty();
        showShotGuidance();
    }

    @Override
    public void onPause() {
        super.onPause();
        b("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        b("onStop");
        // Hiding the SurfaceView destroys its surface, which triggers surfaceDestroyed and
        // releaseResources, so the camera is closed while the fragment is stopped.
        previewView.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        b("onSaveInstanceState", new LogEntry[]{b("outState", outState)});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        b("onDestroyView");
        // Runs after the surface, and with it the camera, is gone; each handler created so far has
        // its looper quit.
        quitHandlers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b("onDestroy");
        this.destroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        b("onDetach");
    }

    @Override
    public String getSpmb() {
        return "bx111355";
    }

    /**
     * Caches views that later camera callbacks, posted runnables and the flash overlay reach
     * without a lookup.
     */
    private void bindViews(View rootView) {
        this.rootView = rootView;
        previewView = rootView.findViewById(R.id.view_finder);
        overlayView = rootView.findViewById(R.id.overlay);
        shotView = rootView.findViewById(R.id.shot);
        shotGuidanceView = rootView.findViewById(R.id.shot_guidance);
    }

    private void setupToolbar() {
        // Clears the title and turns off the transition animation. The background colour 0 below
        // is fully transparent, so the status bar and toolbar sit over the preview.
        getActivity().setTitle("");
        getActivity().overridePendingTransition(0, 0);
        StatusBarView statusBarView = rootView.findViewById(R.id.status_bar_view);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        statusBarView.setBackgroundColor(0);
        toolbar.setBackgroundColor(0);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The help button opens the help URL from ScanConfig through SchemeDispatcher and records
        // a click.
        helpView = rootView.findViewById(R.id.help);
        helpView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                UTTrackerUtil.trackClick(helpView, null, Spms.parse("a2ogi.bx111355.cx90395.dx89699"));
                SchemeDispatcher.dispatchUrl(getActivity(), ScanConfig.getInstance().getHelpUrl());
            }
        });
    }

    private void requireCameraPermission(Runnable action) {
        // If permission is already granted, the action runs synchronously inside
        // onFragmentViewCreated; otherwise it runs from the BaseActivity permission callback under
        // request code 2333.
        if (PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
            action.run();
            return;
        }
        ((BaseActivity) getActivity()).requestPermissions(
                new String[]{Manifest.permission.CAMERA}, 2333,
                new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        action.run();
                    }

                    @Override
                    public void onPermissionsDenied(List<String> permissions, List<String> notGrantPermissions) {
                        // Shows a toast and finishes the activity, because the screen has no use
                        // without the camera.
                        Toasts.show(getActivity(), "拍小票需要相机权限");
                        getActivity().finish();
                    }
                });
    }

    private void setupSurfaceCallback() {
        b("bootstrap");
        // Added once per view creation, but surfaceCreated can fire many times as the preview is
        // hidden and shown. Each time it runs the configure and open chain again.
        previewView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                b("SurfaceHolder.Callback.surfaceCreated", new LogEntry[]{b("holder", holder)});
                // Failures while sizing and failures while opening both end in handleException,
                // which hides the preview and shows it again, so this chain runs once more.
                VoidTask.executeSafely(new VoidTask() {
                    @Override
                    protected void compute() throws Exception {
                        configurePreviewSize();
                    }
                }).onSuccess(() -> postConfigure())
                        .onError(exception -> handleConfigureError(exception));
            }

            void postConfigure() {
                // Posting moves the camera open to a later main-loop message, after the size
                // change just applied to the SurfaceView.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        openCameraAsync();
                    }
                });
            }

            void openCameraAsync() {
                VoidTask.executeSafely(new VoidTask() {
                    @Override
                    protected void compute() throws Exception {
                        openCamera3();
                    }
                }).onError(exception -> handleOpenError(exception));
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                b("SurfaceHolder.Callback.surfaceDestroyed", new LogEntry[]{b("holder", holder)});
                // Closing happens only through this path and the shot paths; later steps guard
                // against the cleared device and session references.
                releaseResources();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                b("SurfaceHolder.Callback.surfaceChanged", new LogEntry[]{
                        b("holder", holder),
                        b("format", format),
                        b("width", width),
                        b("height", height)});
            }

            void handleOpenError(Exception exception) {
                handleException(exception);
            }

            void handleConfigureError(Exception exception) {
                handleException(exception);
            }
        });
    }

    private void configurePreviewSize() throws Exception {
        b("setSurfaceViewAspectRatio");
        // previewSizeRef is computed once and then reused when the surface is recreated, by
        // createImageReader and by the crop step; it needs rootView to be bound.
        previewView.setPreviewSize(previewSizeRef.get());
    }

    /**
     * Permission is checked in requireCameraPermission before this path can run, hence the lint
     * suppression. All device callbacks below arrive on the camera handler.
     */
    @SuppressLint("MissingPermission")
    private void openCamera3() throws Exception {
        b("openCamera");
        cameraManagerRef.get().openCamera(
                receiptCameraRef.get().getId(), new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(@NonNull CameraDevice device) {
                        b("CameraDevice.StateCallback.onOpened", new LogEntry[]{b("device", device)});
                        // The device is stored before the session task, because
                        // createCaptureSession3 reads it from deviceRef.
                        deviceRef.set(device);
                        VoidTask.executeSafely(new VoidTask() {
                            @Override
                            protected void compute() throws Exception {
                                createCaptureSession3();
                            }
                        }).onError(exception -> handleError(exception));
                    }

                    void handleError(Exception exception) {
                        ScanReceiptFragment.this.handleException(exception);
                    }

                    @Override
                    public void onDisconnected(@NonNull CameraDevice camera) {
                        b("CameraDevice.StateCallback.onDisconnected", new LogEntry[]{b("camera", camera)});
                        // Disconnect and device errors are passed as distinct exception types, and
                        // handleException derives the reported code from the exception.
                        handleException(new CameraOnDisconnectedException());
                    }

                    @Override
                    public void onError(@NonNull CameraDevice camera, int error) {
                        b("CameraDevice.StateCallback.onError", new LogEntry[]{b("camera", camera), b("error", error)});
                        handleException(new CameraOnErrorException());
                    }

                    @Override
                    public void onClosed(@NonNull CameraDevice camera) {
                        super.onClosed(camera);
                        b("CameraDevice.StateCallback.onClosed", new LogEntry[]{b("camera", camera)});
                        // Clearing it makes createCaptureSession3, startPreview and takePhoto see
                        // null and return early.
                        deviceRef.set(null);
                    }
                }, cameraHandlerRef.get());
    }

    private Size computePreviewSize() throws Exception {
        // rootView supplies the Display used to choose the size; without it, or when no size fits,
        // an OutputSizeException is thrown.
        require(rootView != null, OutputSizeException::new);
        Size size = CameraSizes.choosePreviewSize(
                rootView.getDisplay(),
                cameraCharacteristicsRef.get(),
                receiptCameraRef.get().getFormat()
        );
        require(size != null, OutputSizeException::new);
        return size;
    }

    private ImageReader createImageReader() throws Exception {
        // The reader uses the preview size rather than a separate still size, so the captured
        // image and the crop step work with the same dimensions.
        Size OUTPUT_SIZE = previewSizeRef.get();
        int PICTURE_IMAGE_FORMAT = receiptCameraRef.get().getFormat();
        c("newImageReader",
                LogEntry.of("size", OUTPUT_SIZE),
                LogEntry.of("format", PICTURE_IMAGE_FORMAT),
                LogEntry.of("bufferSize", MAX_IMAGES)
        );
        return ImageReader.newInstance(
                OUTPUT_SIZE.getWidth(), OUTPUT_SIZE.getHeight(),
                PICTURE_IMAGE_FORMAT,
                MAX_IMAGES);
    }

    private void createCaptureSession3() throws Exception {
        b("createCaptureSession");
        // The device may have closed between onOpened and this task running; in that case no
        // reader or session is made.
        if (deviceRef.get() == null) {
            b("createCaptureSession", "deviceRef.get return null");
            return;
        }
        // A new reader is made for each session; the release methods take and close the previous
        // one through getAndSet.
        imageReaderRef.set(createImageReader());
        // the session outputs both to the preview and to the image reader
        List<Surface> surfaces = Arrays.asList(
                previewView.getHolder().getSurface(),
                imageReaderRef.get().getSurface());
        // Camera2 only accepts requests that target surfaces configured in the session, so both
        // surfaces are listed even though the preview request uses only one.
        deviceRef.get().createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(@NonNull CameraCaptureSession session) {
                b("CameraCaptureSession.StateCallback.onConfigured", new LogEntry[]{b("session", session)});
                // Stored before startPreview and takePhoto, which both read the session from
                // sessionRef.
                sessionRef.set(session);
                VoidTask.executeSafely(new VoidTask() {
                    @Override
                    protected void compute() throws Exception {
                        // The preview starts first; the shot button becomes usable only once a
                        // live session exists.
                        startPreview();

                        prepareShot();
                    }
                }).onError(exception -> handleError(exception));
            }

            void handleError(Exception exception) {
                ScanReceiptFragment.this.handleException(exception);
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                b("CameraCaptureSession.StateCallback.onConfigureFailed", new LogEntry[]{b("session", session)});
                handleException(new CreateCaptureSessionException());
            }
        }, cameraHandlerRef.get());
    }

    private void startPreview() throws Exception {
        b("startPreview");
        if (deviceRef.get() == null) {
            b("setCaptureRequest", "deviceRef.get return null");
            return;
        }
        final CaptureRequest.Builder builder =
                deviceRef.get().createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        builder.addTarget(previewView.getHolder().getSurface());
        // The repeating request targets only the preview surface, so the ImageReader receives
        // frames only from still captures.
        sessionRef.get().setRepeatingRequest(builder.build(), null, previewHandlerRef.get());
    }

    private void prepareShot() {
        b("prepareShot");
        // onConfigured runs on the camera handler, so the button is enabled through a post to the
        // view's main thread.
        shotView.post(new Runnable() {
            @Override
            public void run() {
                enableShotButton();
            }
        });
    }

    private void enableShotButton() {
        shotView.setVisibility(View.VISIBLE);
        shotView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                UTTrackerUtil.trackClick(shotView, "", Spms.parse("a2ogi.bx111355.cx90395.dx89331"));
                // Disabling the button blocks a second shot until finishShot enables it again.
                // Hiding the hint marks it dirty, and the capture itself runs on the default
                // background handler, not on the main thread.
                v.setEnabled(false);
                /* hide guidance */ hideShotGuidance();
                /* take a photo */ BackgroundHandler.getDefault().execute(new Runnable() {
                    @Override
                    public void run() {
                        takePhotoAsync();
                    }
                });
            }

            void takePhotoAsync() {
                VoidTask.executeSafely(new VoidTask() {
                    @Override
                    protected void compute() throws Exception {
                        takePhoto();
                    }
                }).onError(exception -> handleError(exception));
            }

            void handleError(Exception exception) {
                ScanReceiptFragment.this.handleException(exception);
            }
        });
    }

    private void takePhoto() throws Exception {
        b("shot");
        // Returns quietly if the device was closed before the tap was handled.
        if (deviceRef.get() == null) {
            b("shot", "deviceRef.get return null");
            return;
        }
        // drop the stale frame left in the reader before the shot
        Image img_clear = imageReaderRef.get().acquireLatestImage();
        // acquireLatestImage returns the newest frame and drops older ones; closing it returns the
        // buffer, so stale frames cannot be mistaken for this shot.
        if (img_clear != null) img_clear.close();

        // A fresh queue for each shot. The listener set below replaces the previous one, so an
        // earlier queue is no longer fed.
        final ArrayBlockingQueue<Image> queue = new ArrayBlockingQueue<>(MAX_IMAGES);
        // Images arrive on the image handler while the completion work blocks in queue.take on the
        // shot handler. Because these are separate threads, the blocking wait cannot stop images
        // being queued.
        imageReaderRef.get().setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                enqueueImage(queue, reader);
            }
        }, imageHandlerRef.get());

        final CaptureRequest.Builder captureRequestBuilder =
                sessionRef.get().getDevice().createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        captureRequestBuilder.addTarget(imageReaderRef.get().getSurface());

        sessionRef.get().capture(
                captureRequestBuilder.build(),
                new CameraCaptureSession.CaptureCallback() {

                    @Override
                    public void onCaptureStarted(@NonNull CameraCaptureSession session,
                                                 @NonNull CaptureRequest request, long timestamp, long frameNumber) {
                        // flash the overlay as shutter feedback
                        overlayView.post(flashRunnableRef.get());
                    }

                    @Override
                    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                        // The sensor timestamp identifies which Image in the queue belongs to this
                        // capture.
                        Long timestamp_ = result.get(CaptureResult.SENSOR_TIMESTAMP);
                        c("takePhoto.CameraCaptureSession.CaptureCallback.onCaptureCompleted", b("timestamp", timestamp_));

                        VoidTask.executeSafely(new VoidTask() {
                            @Override
                            protected void compute() throws Exception {
                                // wait for the image that belongs to this capture result
                                Image image;
                                // Example: the queue holds images stamped 100 and 200 and the
                                // result says 200; the first take gets 100, logs it and closes it,
                                // and the second take gets 200 and breaks.
                                while (true) {
                                    image = queue.take();
                                    if (Long.valueOf(image.getTimestamp()).equals(timestamp_)) {
                                        break;
                                    }
                                    b("takePhoto.CameraCaptureSession.CaptureCallback.onCaptureCompleted", "image timestamp not equals, continue...");
                                    image.close();
                                }

                                // The orientation is read when the capture completes, not when the
                                // button was tapped.
                                int RdevOrientation = orientation.get();
                                // The comparison is done on boxed values, so a missing LENS_FACING
                                // entry counts as not front-facing instead of failing on unboxing.
                                boolean isFrontFacing = Integer.valueOf(CameraCharacteristics.LENS_FACING_FRONT)
                                        .equals(cameraCharacteristicsRef.get().get(CameraCharacteristics.LENS_FACING));
                                c("takePhoto.CameraCaptureSession.CaptureCallback.onCaptureCompleted", b("image.timestamp", image.getTimestamp()));
                                c("takePhoto.CameraCaptureSession.CaptureCallback.onCaptureCompleted", b("image.format", image.getFormat()));
                                c("takePhoto.CameraCaptureSession.CaptureCallback.onCaptureCompleted", b("image.width", image.getWidth()));
                                c("takePhoto.CameraCaptureSession.CaptureCallback.onCaptureCompleted", b("image.height", image.getHeight()));

                                int rotation_degress = ExifRotation.computeRotation(RdevOrientation, isFrontFacing);
                                long l_ = SystemClock.elapsedRealtime();
                                // The image is closed as soon as its bytes are copied, which frees
                                // the reader buffer before the slower crop runs.
                                byte[] data = Images.toJpegBytes(image);
                                image.close();
                                // Stops the session and closes the reader on the main thread while
                                // the crop still runs here.
                                MainHandler2.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        releaseAfterShot();
                                    }
                                });

                                // The crop uses the same preview size as the reader and the
                                // rotation computed above. The intent started later carries no
                                // extras; the bytes are handed over through the ScanResultJpeg
                                // instance.
                                byte[] resultBytes = ScanResultJpeg.cropAndCompress(previewSizeRef.get(), data, rotation_degress);
                                c("takePhoto.CameraCaptureSession.CaptureCallback.onCaptureCompleted", LogEntry.of("process bytes cost ms", SystemClock.elapsedRealtime() - l_));

                                ScanResultJpeg.getInstance().setResultBytes(resultBytes);

                                // The activity start and button re-enable must happen on the main
                                // thread.
                                MainHandler2.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishShot("takePhoto.CameraCaptureSession.CaptureCallback.onCaptureCompleted");
                                    }
                                });
                            }

                            void releaseAfterShot() {
                                stopCapturing();
                                closeImageReader();
                            }

                            // Repeats the release done by releaseAfterShot; because each release
                            // method uses getAndSet(null), these calls do nothing if that release
                            // already ran.
                            void finishShot(String fromWhere) {
                                stopCapturing();
                                closeImageReader();
                                // Re-enabled before the abort check, so the button is usable again
                                // even when no result screen opens.
                                shotView.setEnabled(true);
                                // the UI may already be gone
                                if (shouldAbort(fromWhere + "__startActivityForResult")) {
                                    return;
                                }
                                Intent intent = new Intent(
                                        getActivity(),
                                        ScanReceiptResultActivity.class
                                );
                                // The camera is reopened on return through onStart, which shows
                                // the preview again and recreates the surface.
                                startActivityForResult(intent, SCAN_RESULT_REQUEST_CODE);
                            }
                        }).onError(exception -> handleCaptureError(exception));
                    }

                    void handleCaptureError(Exception exception) {
                        handleException(exception);
                    }

                    @Override
                    public void onCaptureBufferLost(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull Surface target, long frameNumber) {
                        super.onCaptureBufferLost(session, request, target, frameNumber);
                    }
                }, shotHandlerRef.get());
    }

    /**
     * Called once per image-available event on the image handler; each image is queued for the
     * completion task to match or close.
     */
    private static void enqueueImage(ArrayBlockingQueue<Image> queue, ImageReader reader) {
        Image image = reader.acquireNextImage();
        c("takePhoto.ImageReader.OnImageAvailableListener.onImageAvailable", b("image.timestamp", image.getTimestamp()));
        queue.add(image);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only an OK result acts: the "url" extra is dispatched and the activity finishes.
        // Otherwise the user stays and can shoot again.
        if (SCAN_RESULT_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                SchemeDispatcher.dispatchUrl(getActivity(), data.getStringExtra("url"));
                finishActivity();
            }
        } else {
            // on vivo x6d and before Android M the preview is hidden and shown again
            boolean shouldWaitFor300Min = false;
            // The model check trims and ignores case; either this model or an API level below 23
            // is enough to trigger the preview reset.
            if (Build.MODEL.trim().equalsIgnoreCase("vivo x6d")) {
                shouldWaitFor300Min = true;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                shouldWaitFor300Min = true;
            }
            // This branch handles request codes other than SCAN_RESULT_REQUEST_CODE.
            if (shouldWaitFor300Min) {
                MainHandler2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        hidePreviewThenRestore();
                    }
                });
            }
        }
    }

    /**
     * Hiding and showing again 66 ms later destroys and recreates the preview surface, which
     * reruns the cleanup and then the configure and open chain.
     */
    private void hidePreviewThenRestore() {
        previewView.setVisibility(View.GONE);
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPreview();
            }
        }, 66);
    }

    private void showPreview() {
        // By the time the 66 ms have passed, the fragment or activity may already be gone.
        if (shouldAbort("onFragmentResult.VISIBLE")) {
            return;
        }
        previewView.setVisibility(View.VISIBLE);
    }

    /**
     * The lazies depend on each other: characteristics need the receipt camera, which needs the
     * manager. Each value is computed once, on its first get.
     */
    private final ThrowingLazy<CameraManager, Exception> cameraManagerRef = ThrowingLazy.of(() -> getCameraManager());

    private CameraManager getCameraManager() throws Exception {
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        // A null camera service is turned into a CameraServiceException.
        require(manager != null, CameraServiceException::new);
        return manager;
    }

    private final ThrowingLazy<CameraKey, Exception> receiptCameraRef = ThrowingLazy.of(() -> findReceiptCamera());

    private CameraKey findReceiptCamera() throws Exception {
        CameraKey camera = Cameras.enumerateReceiptCamera(
                cameraManagerRef.get()
        );
        c("enumerateReceiptCamera", LogEntry.of("camera", camera));
        // No matching camera ends the chain with NoAvailableCameraException, which handleException
        // reports.
        require(camera != null, NoAvailableCameraException::new);
        return camera;
    }

    private final ThrowingLazy<CameraCharacteristics, Exception> cameraCharacteristicsRef = ThrowingLazy.of(() -> getCameraCharacteristics3());

    private CameraCharacteristics getCameraCharacteristics3() throws Exception {
        return cameraManagerRef.get().getCameraCharacteristics(receiptCameraRef.get().getId());
    }

    private final ThrowingLazy<Size, Exception> previewSizeRef = ThrowingLazy.of(() -> computePreviewSize());

    private void releaseResources() {
        b("cleanup");
        // Cleanup is posted as a main-thread message, so it runs in order after work that is
        // already queued there.
        MainHandler2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cleanupOnMainThread();
            }
        });
    }

    private void cleanupOnMainThread() {
        b("cleanup.MainHandler");
        // The session is stopped before the reader and device it uses are closed, and pending
        // handler messages are dropped last.
        stopCapturing();
        closeImageReader();
        closeCameraDevice();
        removeHandlerCallbacks();
    }

    private void stopCapturing() {
        b("stopCapturing");
        // getAndSet(null) gives the session to exactly one caller, so concurrent or repeated stops
        // never touch it twice.
        CameraCaptureSession session = sessionRef.getAndSet(null);
        if (session != null) {
            try {
                // Each call has its own try block, so a failed abort still lets stopRepeating run;
                // errors are logged, never rethrown.
                session.abortCaptures();
            } catch (Throwable throwable2) {
                b("stopCapturing", LogEntry.of("sessionRef.get().abortCaptures() error =>  ", throwable2), new LogEntry[0]);
            }
            try {
                session.stopRepeating();
            } catch (Throwable throwable2) {
                b("stopCapturing", LogEntry.of("sessionRef.get().stopRepeating() error =>  ", throwable2), new LogEntry[0]);
            }
        }
    }

    private void closeImageReader() {
        b("closeReader");
        // Taking the reader with getAndSet means releaseAfterShot, finishShot and cleanup can each
        // call this, and only the first one closes it.
        ImageReader reader = imageReaderRef.getAndSet(null);
        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable throwable2) {
                b("closeReader", LogEntry.of("imageReaderRef.get().close error =>  ", throwable2), new LogEntry[0]);
            }
        }
    }

    private void closeCameraDevice() {
        b("closeDevice");
        // The device is taken the same way; onClosed clearing deviceRef afterwards finds it
        // already null.
        CameraDevice device = deviceRef.getAndSet(null);
        if (device != null) {
            try {
                device.close();
            } catch (Throwable throwable2) {
                b("closeDevice", LogEntry.of("deviceRef.get().close() error =>  ", throwable2), new LogEntry[0]);
            }
        }
    }

    private void removeHandlerCallbacks() {
        b("cleanupHandlers");
        // Passing null removes every pending callback and message. Each handler is checked with
        // isInitialized first, so only handlers already in use are touched.
        if (cameraHandlerRef.isInitialized()) {
            cameraHandlerRef.get().removeCallbacksAndMessages(null);
        }
        if (previewHandlerRef.isInitialized()) {
            previewHandlerRef.get().removeCallbacksAndMessages(null);
        }
        if (shotHandlerRef.isInitialized()) {
            shotHandlerRef.get().removeCallbacksAndMessages(null);
        }
        if (imageHandlerRef.isInitialized()) {
            imageHandlerRef.get().removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives the device state callbacks and the session configuration callbacks.
     */
    private final Lazy2<BackgroundHandler> cameraHandlerRef = new Lazy2<BackgroundHandler>() {
        @Override
        protected Lazy2.Initializer2<BackgroundHandler> getInitializer() {
            return new Lazy2.Initializer2<BackgroundHandler>() {
                @Override
                public BackgroundHandler init() {
                    return createHandler();
                }

                BackgroundHandler createHandler() {
                    return BackgroundHandler.named("scan_receipt_camera");
                }
            };
        }
    };

    private void quitHandlers() {
        b("quitHandlers");
        if (cameraHandlerRef.isInitialized()) {
            // quitSafely lets messages already due run and drops later ones; this happens once the
            // view is destroyed.
            cameraHandlerRef.get().getLooper().quitSafely();
        }
        if (previewHandlerRef.isInitialized()) {
            previewHandlerRef.get().getLooper().quitSafely();
        }
        if (shotHandlerRef.isInitialized()) {
            shotHandlerRef.get().getLooper().quitSafely();
        }
        if (imageHandlerRef.isInitialized()) {
            imageHandlerRef.get().getLooper().quitSafely();
        }
    }

    /**
     * Handler passed with the repeating preview request.
     */
    private final Lazy2<BackgroundHandler> previewHandlerRef = new Lazy2<BackgroundHandler>() {
        @Override
        protected Lazy2.Initializer2<BackgroundHandler> getInitializer() {
            return new Lazy2.Initializer2<BackgroundHandler>() {
                @Override
                public BackgroundHandler init() {
                    return createHandler();
                }

                BackgroundHandler createHandler() {
                    return BackgroundHandler.named("scan_receipt_preview_capture");
                }
            };
        }
    };
    /**
     * Runs the still-capture callbacks, including the blocking queue wait and the JPEG work.
     */
    private final Lazy2<BackgroundHandler> shotHandlerRef = new Lazy2<BackgroundHandler>() {
        @Override
        protected Lazy2.Initializer2<BackgroundHandler> getInitializer() {
            return new Lazy2.Initializer2<BackgroundHandler>() {
                @Override
                public BackgroundHandler init() {
                    return createHandler();
                }

                BackgroundHandler createHandler() {
                    return BackgroundHandler.named("scan_receipt_shot_capture");
                }
            };
        }
    };

    /**
     * Delivers image-available events, which fill the per-shot queue.
     */
    private final Lazy2<BackgroundHandler> imageHandlerRef = new Lazy2<BackgroundHandler>() {
        @Override
        protected Lazy2.Initializer2<BackgroundHandler> getInitializer() {
            return new Lazy2.Initializer2<BackgroundHandler>() {
                @Override
                public BackgroundHandler init() {
                    return createHandler();
                }

                BackgroundHandler createHandler() {
                    return BackgroundHandler.named("scan_receipt_image_reader");
                }
            };
        }
    };
    /**
     * One runnable, created on first use and posted for every shot.
     */
    private final Lazy2<Runnable> flashRunnableRef = Lazy2.of(new Lazy2.Initializer2<Runnable>() {
        @Override
        public Runnable init() {
            return createFlashRunnable();
        }

        Runnable createFlashRunnable() {
            return new Runnable() {
                @Override
                public void run() {
                    showFlashOverlay();
                    // The white flash is removed 100 ms after it appears.
                    overlayView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideFlashOverlay();
                        }
                    }, 100);
                }
            };
        }

        private void showFlashOverlay() {
            // White at alpha 150 of 255, so the preview stays partly visible through the flash.
            overlayView.setBackground(new ColorDrawable(Color.argb(150, 255, 255, 255)));
        }

        private void hideFlashOverlay() {
            overlayView.setBackground(null);
        }
    });

    /**
     * Set in onOpened and cleared by onClosed or closeCameraDevice; null means no usable device.
     */
    private final AtomicReference<CameraDevice> deviceRef = new AtomicReference<>();

    /**
     * Set in onConfigured and cleared by stopCapturing.
     */
    private final AtomicReference<CameraCaptureSession> sessionRef = new AtomicReference<>();

    /**
     * Set by createCaptureSession3 and cleared by closeImageReader.
     */
    private final AtomicReference<ImageReader> imageReaderRef = new AtomicReference<>();

    /**
     * Handed to CameraOrientationListener and read by takePhoto to compute the JPEG rotation.
     */
    private final AtomicInteger orientation = new AtomicInteger();

    private void handleException(Exception exception) {
        c("handleException", b("exception", exception));
        // An exception with no mapping gives a null code, so "null" is reported along with a
        // default message.
        CameraErrorCode errorCode = CameraErrorCode.from(exception);
        String code;
        if (errorCode == null) {
            code = "null";
        } else {
            code = errorCode.code;
        }
        String message;
        if (errorCode == null) {
            message = "发生错误";
        } else {
            message = errorCode.message;
        }
        SlsLogger.error("__scan__", TAG, "handleException, exception =>  " + exception);
        UtLogger.error("__scan__", TAG, "handleException", code);
        AppMonitorReporter.reportFailure("__scan__", TAG, code, message);
        final String toastMessage = message;
        // Logging and reporting happen on the calling thread; the toast and preview reset go to
        // the main thread.
        MainHandler2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                showErrorThenRestorePreview(exception, toastMessage);
            }
        });
    }

    private void showErrorThenRestorePreview(Exception exception, String message) {
        if (shouldAbort("handleException.MainHandler.run")) {
            return;
        }
        // Debuggable builds also log the full stack trace.
        if (BuildVariant.isDebuggable(getActivity())) {
            c("handleException", b("exception", (Object) Arrays.toString(exception.getStackTrace())));
        }
        // The toast is skipped for the same model and API conditions that onFragmentResult uses.
        if (!Build.MODEL.trim().equalsIgnoreCase("vivo x6d") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toasts.show(getActivity(), message);
        }
        // Hiding the preview for 666 ms destroys the surface, which releases the camera; showing
        // it again reopens everything, which acts as the retry.
        previewView.setVisibility(View.GONE);
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPreviewAfterError();
            }
        }, 666);
    }

    private void showPreviewAfterError() {
        if (shouldAbort("handleException.VISIBLE")) {
            return;
        }
        previewView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks, in order, this fragment's destroyed flag, a missing activity, an activity that is
     * finishing or destroyed, and a fragment that is removing or detached. The first match is
     * logged with its caller's position and returns true.
     */
    boolean shouldAbort(String fromPosition) {
        if (destroyed) {
            b("dying." + fromPosition, "died ...");
            return true;
        }
        if (getActivity() == null) {
            b("dying." + fromPosition, "getActivity null ...");
            return true;
        }
        if (getActivity().isFinishing()) {
            b("dying." + fromPosition, "getActivity isFinishing ...");
            return true;
        }
        if (getActivity().isDestroyed()) {
            b("dying." + fromPosition, "getActivity isDestroyed ...");
            return true;
        }
        if (isRemoving()) {
            b("dying." + fromPosition, "removing ...");
            return true;
        }
        if (isDetached()) {
            b("dying." + fromPosition, "detached ...");
            return true;
        }
        return false;
    }

    /**
     * The exception is built only when the condition fails, so a passing check creates nothing.
     */
    private static <E extends Exception> void require(boolean condition, Provider2<E> exceptionProvider) throws E {
        if (!condition) {
            throw exceptionProvider.get();
        }
    }

    private void showShotGuidance() {
        b("showShotGuidanceView");
        // Once the hint has been dismissed by a shot, it never shows again for as long as the flag
        // stays dirty.
        if (ScanReceiptShotGuidanceDirtyLocalConfig.getInstance().isDirty()) {
            c("showShotGuidanceView", b("ScanReceiptShotGuidanceDirtyLocalConfig", (Object) "isDirty"));
            return;
        }

        shotGuidanceView.setVisibility(View.VISIBLE);
    }

    private void hideShotGuidance() {
        shotGuidanceView.setVisibility(View.INVISIBLE);

        // Marking it dirty here makes later showShotGuidance calls return early.
        ScanReceiptShotGuidanceDirtyLocalConfig.getInstance().markDirty();
    }

    /**
     * Overload for a cause plus text, logged as a warning.
     */
    private static void b(String cause, String extras) {
        Logger2.warn(TAG, cause, extras);
    }

    /**
     * Overload for a cause plus a leading entry, such as the caught throwable in the release
     * methods, logged through errorFields.
     */
    private static void b(String cause, LogEntry throwableExtra, @NonNull LogEntry... extras) {
        Logger2.errorFields(TAG, cause, throwableExtra, extras);
    }

    /**
     * Builds a key/value entry; this is the overload chosen for any two-argument call whose second
     * argument is not a String or an array of entries.
     */
    private static LogEntry b(String key, Object value) {
        return Logger2.entry(key, value);
    }

    /**
     * Overload for a cause with or without entries, logged verbosely. Calls that pass a LogEntry
     * array land here, because LogEntry[] is more specific than Object.
     */
    private static void b(String cause, LogEntry... extras) {
        Logger2.verboseList(TAG, cause, extras);
    }

    private static void c(String cause, LogEntry logEntry, LogEntry... entries) {
        Logger2.verboseFields(TAG, cause, logEntry, entries);
    }

    private boolean destroyed = false;

    /**
     * Starts true and is cleared on the first resume, so the guidance logic runs once per fragment
     * instance.
     */
    private boolean guidancePending = true;

    /**
     * Its surface is the one shared by the preview request and the session outputs; its visibility
     * drives camera teardown and reopening.
     */
    private AutoFitSurfaceView previewView;

    private View overlayView;
    private View shotView;
    private View rootView;
    private View helpView;
    private ImageView shotGuidanceView;
}
