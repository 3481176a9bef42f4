/*
 * Runs a Camera2 photo screen inside a fragment: it asks for camera permission, shows a live
 * preview on an AutoFitSurfaceView, and on a shutter tap captures one still frame whose bytes are
 * stored in ScanResultJpeg before ScanMedicinesResultActivity is started; a picked gallery image
 * takes the same route through BitmapLoader. Setup is a chain of callbacks: surfaceCreated sizes
 * the view, openCamera2 opens the device, onOpened builds an ImageReader and a capture session,
 * and onConfigured starts the repeating preview and reveals the shutter button. The device,
 * session and reader sit in AtomicReferences shared by the main thread and four lazily created
 * BackgroundHandlers. Hiding the SurfaceView tears all of this down through surfaceDestroyed and
 * showing it again rebuilds it, which is how onStop/onStart and error handling restart the camera.
 */
package me.ele.scan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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
import me.ele.component.barcode.scan.helper.BitmapLoader;
import me.ele.component.barcode.scan.task.ScanTaskHelper;
import me.ele.design.toast.AlscToast;
import me.ele.naivetoast.NaiveToast;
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
import me.ele.scan.ui.ScanMedicinesResultActivity;
import me.ele.scan.ui.dlg.IdentifyingDialogFragment;
import me.ele.scan.ui.view.custom.AutoFitSurfaceView;
import me.ele.scan.util.ScanErrorReporter;
import me.ele.scan.util.ScanPreferences;
import me.ele.scan.util.camera.CameraKey;
import me.ele.scan.util.camera.CameraSizes;
import me.ele.scan.util.camera.Cameras;
import me.ele.scan.util.camera.ExifRotation;
import me.ele.scan.util.camera.Images;
import me.ele.scan.util.core.task.ResultTask;
import me.ele.scan.util.core.task.VoidTask;
import me.ele.scan.util.function.Provider2;
import me.ele.scan.util.lazy.Lazy2;
import me.ele.scan.util.lazy.ThrowingLazy;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;
import me.ele.scan.util.spm.SpmTracker;
import me.ele.scan.util.thread.BackgroundHandler;
import me.ele.scan.util.thread.MainHandler2;

public class ScanMedicinesFragment extends BaseFragment {

    /**
     * Each method here first asks AndroidInstantRuntime.support whether its key is handled; if it
     * is, the call and its arguments go to ipc$dispatch and the body below is skipped, otherwise
     * the body runs as written. No code in this class assigns this field.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ScanMedicinesFragment";
    /**
     * Request code for the gallery picker started by the album button; onFragmentResult decodes
     * the returned Uri when it sees this code.
     */
    private static final int REQUEST_PICK_IMAGE = 2222;
    /**
     * Request code shared by openResultPage (gallery path) and showResult (camera path);
     * onFragmentResult dispatches the returned URL and finishes on result -1, and shows the help
     * dialog on 0.
     */
    private static final int REQUEST_RESULT = 3333;
    private static final int MAX_IMAGES = 3;
    /**
     * Preference key read with a default of true, so the help dialog appears on the first visit;
     * it is written false before the dialog is shown, so later visits skip it.
     */
    private static final String FIRST_ENTER_KEY = "first_enter_medicines_page";

    /**
     * Set in bindViews; getPreviewSize reads its Display and postOpenCamera posts onto it, so both
     * depend on bindViews having run.
     */
    private View rootView;

    private Toolbar toolbar;

    /**
     * Besides showing the preview, its visibility drives the camera lifecycle: going gone destroys
     * the surface and triggers stopAndRelease, going visible creates a new surface and reopens the
     * camera.
     */
    private AutoFitSurfaceView surfaceView;

    /**
     * Target of the white flash posted from onCaptureStarted.
     */
    private View overlayView;
    /**
     * Shutter button; enableTakePhotoButton makes it visible and attaches its click listener only
     * once a capture session is configured, and a tap disables it until showResult re-enables it.
     */
    private ImageView takePhotoView;

    /**
     * Holds the open device from CameraDeviceCallback.onOpened until closeCameraDevice or onClosed
     * clears it; createCaptureSession2, startPreview and captureImage return early when it is
     * null.
     */
    private final AtomicReference<CameraDevice> cameraDeviceRef = new AtomicReference<>();
    /**
     * Set in onConfigured and cleared by stopCapturing, which runs after every shot, so a new
     * session is needed before the next capture.
     */
    private final AtomicReference<CameraCaptureSession> cameraSessionRef = new AtomicReference<>();
    /**
     * Replaced on each createCaptureSession2 and cleared by closeImageReader; getAndSet(null) in
     * that method means each reader is closed at most once even when teardown runs twice.
     */
    private final AtomicReference<ImageReader> imageReaderRef = new AtomicReference<>();
    /**
     * Handed to CameraOrientationListener and read in onCaptureCompleted to pick the rotation; if
     * the listener was never created it stays 0.
     */
    private final AtomicInteger orientationRef = new AtomicInteger();

    /**
     * These suppliers form a chain: the camera key needs the manager, the characteristics need
     * both, and the preview size needs the characteristics, the key and rootView. Any link failing
     * surfaces as the exception from its checkState call.
     */
    private final ThrowingLazy<CameraManager, Exception> cameraManagerSupplier = ThrowingLazy.of(this::getCameraManager);
    private final ThrowingLazy<CameraKey, Exception> cameraInfoSupplier = ThrowingLazy.of(this::getCameraInfo);
    private final ThrowingLazy<CameraCharacteristics, Exception>
            characteristicsSupplier = ThrowingLazy.of(this::getCameraCharacteristics2);
    /**
     * Used twice per session, once to size the SurfaceView in applyPreviewSize and once to size
     * the ImageReader, so both buffers come from the same getPreviewSize computation.
     */
    private final ThrowingLazy<Size, Exception> previewSizeSupplier = ThrowingLazy.of(this::getPreviewSize);

    /**
     * Handler passed to openCamera and createCaptureSession, so CameraDeviceCallback and the
     * session StateCallback run on it.
     */
    private final Lazy2<BackgroundHandler> cameraThread = new Lazy2<BackgroundHandler>() {

        private static transient IpChange $ipChange;

        private static BackgroundHandler createHandler() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133679")) {
                return (BackgroundHandler) ipChange.ipc$dispatch("133679", new Object[0]);
            }
            // The name labels the handler's thread so it can be told apart from the other three.
            return BackgroundHandler.named("scan_medicines_camera");
        }

        @Override
        protected Lazy2.Initializer2<BackgroundHandler> getInitializer() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133678")) {
                return (Lazy2.Initializer2<BackgroundHandler>) ipChange.ipc$dispatch("133678", new Object[]{this});
            }
            return () -> createHandler();
        }
    };

    /**
     * Handler for the repeating preview request set in startPreview.
     */
    private final Lazy2<BackgroundHandler> captureThread = new Lazy2<BackgroundHandler>() {

        private static transient IpChange $ipChange;

        private static BackgroundHandler createHandler() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133657")) {
                return (BackgroundHandler) ipChange.ipc$dispatch("133657", new Object[0]);
            }
            return BackgroundHandler.named("scan_medicines_preview_capture");
        }

        @Override
        protected Lazy2.Initializer2<BackgroundHandler> getInitializer() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133655")) {
                return (Lazy2.Initializer2<BackgroundHandler>) ipChange.ipc$dispatch("133655", new Object[]{this});
            }
            return () -> createHandler();
        }
    };

    /**
     * Handler for the still-capture callbacks; onCaptureCompleted runs here and its task can block
     * on the image queue.
     */
    private final Lazy2<BackgroundHandler> shotThread = new Lazy2<BackgroundHandler>() {

        private static transient IpChange $ipChange;

        private static BackgroundHandler createHandler() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133494")) {
                return (BackgroundHandler) ipChange.ipc$dispatch("133494", new Object[0]);
            }
            return BackgroundHandler.named("scan_medicines_shot_capture");
        }

        @Override
        protected Lazy2.Initializer2<BackgroundHandler> getInitializer() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133493")) {
                return (Lazy2.Initializer2<BackgroundHandler>) ipChange.ipc$dispatch("133493", new Object[]{this});
            }
            return () -> createHandler();
        }
    };

    /**
     * Handler for the ImageReader's image-available listener, kept apart from shotThread so
     * enqueueImage can keep feeding the queue while onCaptureCompleted waits on it.
     */
    private final Lazy2<BackgroundHandler> imageThread = new Lazy2<BackgroundHandler>() {

        private static transient IpChange $ipChange;

        private static BackgroundHandler createHandler() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133496")) {
                return (BackgroundHandler) ipChange.ipc$dispatch("133496", new Object[0]);
            }
            return BackgroundHandler.named("scan_medicines_image_reader");
        }

        @Override
        protected Lazy2.Initializer2<BackgroundHandler> getInitializer() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133495")) {
                return (Lazy2.Initializer2<BackgroundHandler>) ipChange.ipc$dispatch("133495", new Object[]{this});
            }
            return () -> createHandler();
        }
    };

    // Briefly flashes the overlay white when a shot starts.
    private final Lazy2<Runnable> overlayRunnable = Lazy2.of(new Lazy2.Initializer2<Runnable>() {

        private static transient IpChange $ipChange;

        @Override
        public Runnable init() {
            return createFlashRunnable();
        }

        public Runnable createFlashRunnable() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133457")) {
                return (Runnable) ipChange.ipc$dispatch("133457", new Object[]{this});
            }
            // Lazy2.of builds this runnable once, so every shot reposts the same instance.
            return () -> showBackground();
        }

        private void showBackground() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133460")) {
                ipChange.ipc$dispatch("133460", new Object[]{this});
                return;
            }
            // White at alpha 150 of 255, laid over the preview as a shutter flash.
            ScanMedicinesFragment.this.overlayView.setBackground(new ColorDrawable(Color.argb(150, 255, 255, 255)));
            // postDelayed on the view runs hideBackground on the UI thread 100 ms later, which
            // clears the background again.
            ScanMedicinesFragment.this.overlayView.postDelayed(() -> hideBackground(), 100L);
        }

        private void hideBackground() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133461")) {
                ipChange.ipc$dispatch("133461", new Object[]{this});
                return;
            }
            ScanMedicinesFragment.this.overlayView.setBackground(null);
        }
    });

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133753")) {
            ipChange.ipc$dispatch("133753", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // The layout is set here rather than inflated in onCreateView; the views are looked up
        // later in onFragmentViewCreated.
        setContentView(R.layout.fragment_scan_medicines);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133758")) {
            ipChange.ipc$dispatch("133758", new Object[]{this, view, bundle});
            return;
        }
        super.onFragmentViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        // With no stored value the default true applies, so a first visit shows the dialog; the
        // flag is written false first so a crash while showing it still prevents a repeat.
        if (activity != null && ScanPreferences.getBoolean(activity, FIRST_ENTER_KEY, true)) {
            ScanPreferences.putBoolean(activity, FIRST_ENTER_KEY, false);
            IdentifyingDialogFragment.showDialog(activity, true);
        }
        // Views are bound before anything touches the camera, because the permission callback
        // inside bindViews may open the surface pipeline immediately.
        bindViews(view);
        // The listener needs the camera characteristics, which can throw (no camera service or no
        // camera); executeSafely keeps that failure inside the task, and the listener is only
        // enabled on success.
        ResultTask.executeSafely(new ResultTask() {

            private static transient IpChange $ipChange;

            @Override
            protected Object compute() throws Exception {
                return createOrientationListener();
            }

            protected OrientationEventListener createOrientationListener() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133665")) {
                    return (OrientationEventListener) ipChange.ipc$dispatch("133665", new Object[]{this});
                }
                // The listener receives orientationRef itself, so the orientation it tracks is
                // visible to the capture code without further calls.
                return new CameraOrientationListener(ScanMedicinesFragment.this.getActivity(), 2,
                        ScanMedicinesFragment.this.characteristicsSupplier.get(),
                        ScanMedicinesFragment.this.orientationRef);
            }
        }).onSuccess((ResultTask.SuccessCallback<OrientationEventListener>) listener -> toggleOrientationListener(listener));
    }

    /**
     * Enables the listener only when the device can report orientation; otherwise it stays off and
     * orientationRef keeps its last value (0 if never set).
     */
    private static void toggleOrientationListener(OrientationEventListener orientationEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133750")) {
            ipChange.ipc$dispatch("133750", new Object[]{orientationEventListener});
            return;
        }
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133760")) {
            ipChange.ipc$dispatch("133760", new Object[]{this});
            return;
        }
        super.onResume();
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 != null) {
            // Sets the title again on every resume, as other code may have changed the shared
            // toolbar while the fragment was paused.
            toolbar2.setTitle("拍药品");
        }
    }

    private void bindViews(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133725")) {
            ipChange.ipc$dispatch("133725", new Object[]{this, view});
            return;
        }
        // rootView must be set before initTakePhotoButton, since that call may lead straight into
        // surface callbacks that read rootView.
        rootView = view;
        initToolbar(view);
        // initSurfaceView runs before initTakePhotoButton because addSurfaceCallback dereferences
        // surfaceView and may run synchronously when permission is already granted.
        initSurfaceView(view);
        initTakePhotoButton(view);
    }

    private void initToolbar(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133723")) {
            ipChange.ipc$dispatch("133723", new Object[]{this, view});
            return;
        }
        StatusBarView statusBarView = (StatusBarView) view.findViewById(R.id.status_bar_view_medicines);
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar_medicines);
        // Translucent black with alpha 153 of 255, applied to both the status bar view and the
        // toolbar so they look like one strip over the preview.
        int argb = Color.argb(153, 0, 0, 0);
        statusBarView.setBackgroundColor(argb);
        this.toolbar.setBackgroundColor(argb);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.addFlags(128);
            }
            // Zero animation ids turn off the pending activity transition.
            activity.overridePendingTransition(0, 0);
            ((BaseActivity) activity).setSupportActionBar(this.toolbar);
            // The toolbar has just been installed as the action bar above, so this returns that
            // toolbar's ActionBar when present.
            ActionBar supportActionBar = ((BaseActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            this.toolbar.setTitle("拍药品");
            // Two exposure events are logged for the toolbar, the second with an extra code;
            // onBackClick logs the click with that same code.
            SpmTracker.trackExposure(this.toolbar, "tabName", "拍药品", "cx189932", "");
            SpmTracker.trackExposure(this.toolbar, "tabName", "拍药品", "cx189932", "dx275204");
            this.toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo_album);
        SpmTracker.trackExposure(imageView, "tabName", "拍药品", "cx189932", "dx275220");
        imageView.setOnClickListener(new SafeClickListener2() {

            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133492")) {
                    ipChange.ipc$dispatch("133492", new Object[]{this, view});
                    return;
                }
                Logger2.info(ScanMedicinesFragment.TAG, "chooseImage", "clickPhotoAlbumImageView");
                SpmTracker.trackClick(imageView, "tabName", "拍药品", "cx189932", "dx275220");
                // Tries a PICK intent first and, when no activity resolves it, falls back to
                // GET_CONTENT; either way the type filter is any image.
                Intent intent = new Intent("android.intent.action.PICK");
                if (intent.resolveActivity(ScanMedicinesFragment.this.getActivity().getPackageManager()) == null) {
                    intent = new Intent("android.intent.action.GET_CONTENT");
                }
                intent.setType("image/*");
                // If starting the picker throws, the help dialog is shown in its false mode
                // instead.
                try {
                    ScanMedicinesFragment.this.startActivityForResult(intent, ScanMedicinesFragment.REQUEST_PICK_IMAGE);
                    ScanMedicinesFragment.this.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {
                    IdentifyingDialogFragment.showDialog(ScanMedicinesFragment.this.getActivity(), false);
                }
            }
        });
        final ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_help);
        SpmTracker.trackExposure(imageView2, "tabName", "拍药品", "cx189932", "dx275212");
        imageView2.setOnClickListener(new SafeClickListener2() {

            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133485")) {
                    ipChange.ipc$dispatch("133485", new Object[]{this, view});
                    return;
                }
                Logger2.info(ScanMedicinesFragment.TAG, "help", "clickHelpImageView");
                SpmTracker.trackClick(imageView2, "tabName", "拍药品", "cx189932", "dx275212");
                // Opens the same dialog as the first-visit case, in its true mode.
                IdentifyingDialogFragment.showDialog(ScanMedicinesFragment.this.getActivity(), true);
            }
        });
    }

    /**
     * Logs the click with the code used for the toolbar exposure, then ends the host activity.
     */
    private void onBackClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133735")) {
            ipChange.ipc$dispatch("133735", new Object[]{this, view});
            return;
        }
        SpmTracker.trackClick(this.toolbar, "tabName", "拍药品", "cx189932", "dx275204");
        finishActivity();
    }

    private void initTakePhotoButton(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133721")) {
            ipChange.ipc$dispatch("133721", new Object[]{this, view});
            return;
        }
        SpmTracker.trackExposure(this.takePhotoView, "", "", "cx189948", "");
        this.takePhotoView = (ImageView) view.findViewById(R.id.iv_take_photo);
        SpmTracker.trackExposure(this.takePhotoView, "", "", "cx189948", "dx275244");
        // Insets are applied by translating the button, not by padding, so its layout position
        // stays fixed.
        this.takePhotoView.setOnApplyWindowInsetsListener((v, insets) -> applyInsets(v, insets));
        // The surface callback, and thus the whole camera chain, is only installed once camera
        // permission is granted.
        requestCameraPermission(() -> addSurfaceCallback());
    }

    // Keeps the shutter button clear of the system bars.
    private static WindowInsets applyInsets(View view, WindowInsets windowInsets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133733")) {
            return (WindowInsets) ipChange.ipc$dispatch("133733", new Object[]{view, windowInsets});
        }
        // Moving by negative inset values shifts the button left and up by the size of the right
        // and bottom system bars.
        view.setTranslationX(-windowInsets.getSystemWindowInsetRight());
        view.setTranslationY(-windowInsets.getSystemWindowInsetBottom());
        // Consuming the insets stops them being passed on to other views.
        return windowInsets.consumeSystemWindowInsets();
    }

    private void initSurfaceView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133719")) {
            ipChange.ipc$dispatch("133719", new Object[]{this, view});
            return;
        }
        this.surfaceView = (AutoFitSurfaceView) view.findViewById(R.id.surface_view_medicines);
        // Visible from the start so the surface gets created as soon as the view is laid out.
        this.surfaceView.setVisibility(0);
        this.overlayView = view.findViewById(R.id.overlay_medicines);
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133762")) {
            ipChange.ipc$dispatch("133762", new Object[]{this});
            return;
        }
        super.onStart();
        // Pairs with onStop: making the view visible again creates a new surface, and
        // surfaceCreated reopens the camera that onStop's hide caused to be released.
        this.surfaceView.setVisibility(0);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133755")) {
            ipChange.ipc$dispatch("133755", new Object[]{this, requestCode, resultCode, intent});
            return;
        }
        super.onFragmentResult(requestCode, resultCode, intent);
        // Result -1 reads the SearchResultUrl extra, hands it to SchemeDispatcher and finishes; 0
        // shows the help dialog; other result codes do nothing.
        if (REQUEST_RESULT == requestCode) {
            if (getActivity() != null) {
                if (-1 == resultCode) {
                    SchemeDispatcher.dispatchUrl(getActivity(), intent.getStringExtra("SearchResultUrl"));
                    finishActivity();
                } else if (resultCode == 0) {
                    IdentifyingDialogFragment.showDialog(getActivity(), false);
                }
            }
        } else if (REQUEST_PICK_IMAGE == requestCode) {
            // With no returned intent nothing is decoded and the camera screen stays as it is.
            if (intent == null) {
                return;
            }
            Uri data = intent.getData();
            // reset runs first so the new decode task starts from a cleared ScanTaskHelper state.
            ScanTaskHelper.reset();
            ScanTaskHelper.execute(() -> decodeImageUri(data));
        } else if (Build.MODEL.trim().equalsIgnoreCase("vivo x6d") || Build.VERSION.SDK_INT < 23) {
            // On vivo X6D and pre-M devices the preview surface is hidden briefly and shown again.
            MainHandler2.getInstance().execute(() -> hideSurface());
        }
    }

    private void decodeImageUri(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133744")) {
            ipChange.ipc$dispatch("133744", new Object[]{this, uri});
            return;
        }
        // A null Uri or a null read result ends here without any feedback to the user.
        if (uri != null) {
            Pair readImageBytes = BitmapLoader.readImageBytes(getActivity(), uri);
            if (readImageBytes != null) {
                byte[] imageBytes = (byte[]) readImageBytes.first;
                int orientation = (Integer) readImageBytes.second;
                // The image bytes travel through the ScanResultJpeg instance; only the orientation
                // goes into the intent, and the page is opened back on the main thread.
                ScanResultJpeg.getInstance().setResultBytes(imageBytes);
                MainHandler2.getInstance().execute(() -> openResultPage(orientation));
            }
        }
    }

    private void openResultPage(int orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133737")) {
            ipChange.ipc$dispatch("133737", new Object[]{this, orientation});
            return;
        }
        // Result is delivered to onFragmentResult under REQUEST_RESULT, the same path used after a
        // camera shot.
        Intent intent = new Intent(getActivity(), ScanMedicinesResultActivity.class);
        intent.putExtra("orientation", orientation);
        startActivityForResult(intent, REQUEST_RESULT);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void hideSurface() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133749")) {
            ipChange.ipc$dispatch("133749", new Object[]{this});
            return;
        }
        // Hiding destroys the SurfaceView's surface, which releases the camera; the show 66 ms
        // later creates a new surface and surfaceCreated reopens it.
        this.surfaceView.setVisibility(8);
        MainHandler2.getInstance().postDelayed(() -> showSurface(), 66L);
    }

    private void showSurface() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133739")) {
            ipChange.ipc$dispatch("133739", new Object[]{this});
            return;
        }
        this.surfaceView.setVisibility(0);
    }

    private void addSurfaceCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133696")) {
            ipChange.ipc$dispatch("133696", new Object[]{this});
            return;
        }
        // One callback per view creation; it sizes the view and opens the camera when the surface
        // appears, and releases everything when it goes away.
        this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            private static transient IpChange $ipChange;

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133478")) {
                    ipChange.ipc$dispatch("133478", new Object[]{this, surfaceHolder});
                    return;
                }
                // The preview size is applied first; only when that succeeds is the camera opened,
                // and a failure goes to handleException instead.
                VoidTask.VoidOutcome outcome = VoidTask.executeSafely(new VoidTask() {

                    private static transient IpChange $ipChange;

                    @Override
                    protected void compute() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "133662")) {
                            ipChange.ipc$dispatch("133662", new Object[]{this});
                            return;
                        }
                        ScanMedicinesFragment.this.applyPreviewSize();
                    }
                }).onSuccess(() -> postOpenCamera());
                ScanMedicinesFragment fragment = ScanMedicinesFragment.this;
                outcome.onError(error -> onPreviewSizeError(fragment, error));
            }

            private void postOpenCamera() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133474")) {
                    ipChange.ipc$dispatch("133474", new Object[]{this});
                    return;
                }
                // Posting defers openCamera2 to a later UI-thread turn instead of running it
                // inside surfaceCreated.
                ScanMedicinesFragment.this.rootView.post(() -> openCameraSafely());
            }

            private void openCameraSafely() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133472")) {
                    ipChange.ipc$dispatch("133472", new Object[]{this});
                    return;
                }
                // Exceptions rethrown by openCamera2 (anything but CameraAccessException) end up
                // in handleException.
                VoidTask.VoidOutcome outcome = VoidTask.executeSafely(new VoidTask() {

                    private static transient IpChange $ipChange;

                    @Override
                    protected void compute() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "133586")) {
                            ipChange.ipc$dispatch("133586", new Object[]{this});
                            return;
                        }
                        ScanMedicinesFragment.this.openCamera2();
                    }
                });
                ScanMedicinesFragment fragment = ScanMedicinesFragment.this;
                outcome.onError(error -> onOpenCameraError(fragment, error));
            }

            // Both static error hooks forward to the fragment's handleException, which logs the
            // error and restarts the surface.
            private static void onOpenCameraError(ScanMedicinesFragment fragment, Exception error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133467")) {
                    ipChange.ipc$dispatch("133467", new Object[]{fragment, error});
                    return;
                }
                fragment.handleException(error);
            }

            private static void onPreviewSizeError(ScanMedicinesFragment fragment, Exception error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133470")) {
                    ipChange.ipc$dispatch("133470", new Object[]{fragment, error});
                    return;
                }
                fragment.handleException(error);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133480")) {
                    ipChange.ipc$dispatch("133480", new Object[]{this, surfaceHolder});
                    return;
                }
                // Cleanup is queued on the main thread, where stopAndRelease clears the session,
                // reader and device.
                ScanMedicinesFragment.this.onSurfaceDestroyed();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133475")) {
                    ipChange.ipc$dispatch("133475", new Object[]{this, surfaceHolder, format, width, height});
                }
            }
        });
    }

    private void openCamera2() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133767")) {
            ipChange.ipc$dispatch("133767", new Object[]{this});
            return;
        }
        // Without a context or without granted camera permission the method returns silently and
        // no device is opened.
        Context context = super.getContext();
        if (context == null) {
            return;
        }
        // checkSelfPermission returns 0 when granted; any other value stops here.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
            return;
        }
        CameraDeviceCallback cameraDeviceCallback = new CameraDeviceCallback();
        try {
            // The get calls resolve the lazy manager and camera key on first use; the device
            // arrives later in CameraDeviceCallback.onOpened on cameraThread.
            this.cameraManagerSupplier.get().openCamera(this.cameraInfoSupplier.get().getTag(), cameraDeviceCallback, this.cameraThread.get());
        } catch (Exception e) {
            // CameraAccessException is printed and reported, then swallowed; any other exception
            // propagates to the caller's onError hook.
            if (!(e instanceof CameraAccessException)) {
                throw e;
            }
            e.printStackTrace();
            ScanErrorReporter.reportError(e, TAG, "Medicines");
        }
    }

    private void createCaptureSession2() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133707")) {
            ipChange.ipc$dispatch("133707", new Object[]{this});
            return;
        }
        // A device cleared by teardown before this runs means no session is built.
        if (this.cameraDeviceRef.get() == null) {
            return;
        }
        Size size = this.previewSizeSupplier.get();
        int format = this.cameraInfoSupplier.get().getFormat();
        // The reader uses the preview size and the camera key's format, with room for 3 images,
        // which matches the capacity of the image queue in captureImage.
        ImageReader imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), format, 3);
        this.imageReaderRef.set(imageReader);
        // Both surfaces must be given to the session now, because later capture requests may only
        // target surfaces the session was configured with.
        List<Surface> surfaces = Arrays.asList(this.surfaceView.getHolder().getSurface(), this.imageReaderRef.get().getSurface());
        this.cameraDeviceRef.get().createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133491")) {
                    ipChange.ipc$dispatch("133491", new Object[]{this, cameraCaptureSession});
                    return;
                }
                // The session is stored before startPreview, which reads it from cameraSessionRef.
                ScanMedicinesFragment.this.cameraSessionRef.set(cameraCaptureSession);
                VoidTask.VoidOutcome outcome = VoidTask.executeSafely(new VoidTask() {

                    private static transient IpChange $ipChange;

                    @Override
                    protected void compute() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "133680")) {
                            ipChange.ipc$dispatch("133680", new Object[]{this});
                            return;
                        }
                        // The shutter is only shown if the preview request succeeded; a failure
                        // skips it and goes to handleException.
                        ScanMedicinesFragment.this.startPreview();
                        ScanMedicinesFragment.this.showTakePhotoButton();
                    }
                });
                ScanMedicinesFragment fragment = ScanMedicinesFragment.this;
                outcome.onError(error -> onStartPreviewError(fragment, error));
            }

            private static void onStartPreviewError(ScanMedicinesFragment fragment, Exception error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133488")) {
                    ipChange.ipc$dispatch("133488", new Object[]{fragment, error});
                    return;
                }
                fragment.handleException(error);
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133490")) {
                    ipChange.ipc$dispatch("133490", new Object[]{this, cameraCaptureSession});
                    return;
                }
                // Reported through a dedicated exception so CameraErrorCode can map it to its own
                // code and message.
                ScanMedicinesFragment.this.handleException(new CreateCaptureSessionException());
            }
        }, this.cameraThread.get());
    }

    private void startPreview() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133718")) {
            ipChange.ipc$dispatch("133718", new Object[]{this});
            return;
        }
        if (this.cameraDeviceRef.get() == null) {
            return;
        }
        // The repeating request targets only the preview surface, so the ImageReader gets no
        // frames until captureImage sends its single request.
        CaptureRequest.Builder createCaptureRequest = this.cameraDeviceRef.get().createCaptureRequest(1);
        createCaptureRequest.addTarget(this.surfaceView.getHolder().getSurface());
        this.cameraSessionRef.get().setRepeatingRequest(createCaptureRequest.build(), null, this.captureThread.get());
    }

    private void showTakePhotoButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133770")) {
            ipChange.ipc$dispatch("133770", new Object[]{this});
            return;
        }
        // Posted to the button so the UI changes happen on the UI thread, since this is called
        // from the camera task.
        this.takePhotoView.post(() -> enableTakePhotoButton());
    }

    private void enableTakePhotoButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133752")) {
            ipChange.ipc$dispatch("133752", new Object[]{this});
            return;
        }
        this.takePhotoView.setVisibility(0);
        this.takePhotoView.setOnClickListener(new SafeClickListener2() {

            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133675")) {
                    ipChange.ipc$dispatch("133675", new Object[]{this, view});
                    return;
                }
                // Without a network the shot is refused with a toast and the button stays enabled;
                // otherwise the button is disabled before capturing so repeated taps can't start
                // parallel shots.
                NetworkStatusHelper.NetworkStatus status = NetworkStatusHelper.getStatus();
                if (status != NetworkStatusHelper.NetworkStatus.NO && status != NetworkStatusHelper.NetworkStatus.NONE) {
                    SpmTracker.trackClick(ScanMedicinesFragment.this.takePhotoView, "", "", "cx189948", "dx275244");
                    view.setEnabled(false);
                    // Capture runs off the UI thread on the shared BackgroundHandler instance, not
                    // on one of the four camera handlers.
                    BackgroundHandler.getInstance().execute(() -> runCaptureAsync());
                    return;
                }
                NaiveToast.makeText(ScanMedicinesFragment.this.getActivity(), "网络连接失败，请检查网络状态", 0).show();
            }

            private void runCaptureAsync() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133674")) {
                    ipChange.ipc$dispatch("133674", new Object[]{this});
                    return;
                }
                // Any exception from captureImage is routed to handleException.
                VoidTask.VoidOutcome outcome = VoidTask.executeSafely(new VoidTask() {

                    private static transient IpChange $ipChange;

                    @Override
                    protected void compute() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "133588")) {
                            ipChange.ipc$dispatch("133588", new Object[]{this});
                            return;
                        }
                        ScanMedicinesFragment.this.captureImage();
                    }
                });
                ScanMedicinesFragment fragment = ScanMedicinesFragment.this;
                outcome.onError(error -> onCaptureError(fragment, error));
            }

            private static void onCaptureError(ScanMedicinesFragment fragment, Exception error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133671")) {
                    ipChange.ipc$dispatch("133671", new Object[]{fragment, error});
                    return;
                }
                fragment.handleException(error);
            }
        });
    }

    private void captureImage() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133698")) {
            ipChange.ipc$dispatch("133698", new Object[]{this});
            return;
        }
        // No device, no capture; the button then stays disabled, as showResult is what re-enables
        // it.
        if (this.cameraDeviceRef.get() == null) {
            return;
        }
        // Drains and closes any image already waiting in the reader so that only frames from the
        // new request reach the queue.
        Image acquireLatestImage = this.imageReaderRef.get().acquireLatestImage();
        if (acquireLatestImage != null) {
            acquireLatestImage.close();
        }
        // The listener set here moves each new image into this per-shot queue on imageThread,
        // where onCaptureCompleted can wait for it.
        ArrayBlockingQueue<Image> imageQueue = new ArrayBlockingQueue<>(3);
        this.imageReaderRef.get().setOnImageAvailableListener(reader -> enqueueImage(imageQueue, reader), this.imageThread.get());
        CaptureRequest.Builder createCaptureRequest = this.cameraSessionRef.get().getDevice().createCaptureRequest(2);
        // The still request targets only the reader's surface, so the shot is not drawn on the
        // preview.
        createCaptureRequest.addTarget(this.imageReaderRef.get().getSurface());
        this.cameraSessionRef.get().capture(createCaptureRequest.build(), new CameraCaptureSession.CaptureCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onCaptureStarted(@NonNull CameraCaptureSession cameraCaptureSession, @NonNull CaptureRequest captureRequest,
                    long timestamp, long frameNumber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133653")) {
                    ipChange.ipc$dispatch("133653",
                            new Object[]{this, cameraCaptureSession, captureRequest, timestamp, frameNumber});
                    return;
                }
                // onCaptureStarted arrives on shotThread; posting to overlayView moves the flash
                // onto the UI thread.
                ScanMedicinesFragment.this.overlayView.post(ScanMedicinesFragment.this.overlayRunnable.get());
            }

            @Override
            public void onCaptureCompleted(@NonNull CameraCaptureSession cameraCaptureSession, @NonNull CaptureRequest captureRequest,
                    @NonNull TotalCaptureResult totalCaptureResult) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133652")) {
                    ipChange.ipc$dispatch("133652",
                            new Object[]{this, cameraCaptureSession, captureRequest, totalCaptureResult});
                    return;
                }
                // The sensor timestamp identifies this capture; the matching Image carries the
                // same value from getTimestamp.
                Long sensorTimestamp = totalCaptureResult.get(CaptureResult.SENSOR_TIMESTAMP);
                VoidTask.executeSafely(new VoidTask() {

                    private static transient IpChange $ipChange;

                    @Override
                    protected void compute() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "133627")) {
                            ipChange.ipc$dispatch("133627", new Object[]{this});
                            return;
                        }
                        // Skip images until the one belonging to this capture arrives.
                        Image image;
                        // take() blocks until enqueueImage delivers an image; images with other
                        // timestamps are closed and skipped. Example: if images stamped 100 and
                        // 200 arrive and the result says 200, the first is closed and the second
                        // kept.
                        while (true) {
                            image = imageQueue.take();
                            if (Long.valueOf(image.getTimestamp()).equals(sensorTimestamp)) {
                                break;
                            }
                            image.close();
                        }
                        // Rotation comes from the latest device orientation and whether
                        // LENS_FACING equals 0, computed before the image is released.
                        int orientation = ScanMedicinesFragment.this.orientationRef.get();
                        Integer lensFacing = ScanMedicinesFragment.this.characteristicsSupplier.get()
                                .get(CameraCharacteristics.LENS_FACING);
                        int rotation = ExifRotation.getRotation(orientation, Integer.valueOf(0).equals(lensFacing));
                        // The bytes are copied out before image.close(), since the image buffer is
                        // not usable after closing.
                        byte[] imageBytes = Images.toByteArray(image);
                        image.close();
                        // The capture objects are released on the main thread before the bytes are
                        // stored and the result screen is opened.
                        MainHandler2.getInstance().execute(() -> releaseCapture());
                        ScanResultJpeg.getInstance().setResultBytes(imageBytes);
                        MainHandler2.getInstance().execute(() -> showResult(rotation));
                    }

                    private void releaseCapture() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "133619")) {
                            ipChange.ipc$dispatch("133619", new Object[]{this});
                            return;
                        }
                        // This and showResult both call stopCapturing and closeImageReader; the
                        // second pass finds the references already null and does nothing.
                        ScanMedicinesFragment.this.stopCapturing();
                        ScanMedicinesFragment.this.closeImageReader();
                    }

                    private void showResult(int orientation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "133623")) {
                            ipChange.ipc$dispatch("133623", new Object[]{this, orientation});
                            return;
                        }
                        ScanMedicinesFragment.this.stopCapturing();
                        ScanMedicinesFragment.this.closeImageReader();
                        // Re-enables the shutter that the click handler disabled, before the
                        // result screen opens.
                        ScanMedicinesFragment.this.takePhotoView.setEnabled(true);
                        // The result screen only opens if the host activity still exists; the
                        // bytes remain stored in ScanResultJpeg either way.
                        if (ScanMedicinesFragment.this.getActivity() != null
                                && !ScanMedicinesFragment.this.getActivity().isDestroyed()) {
                            Intent intent = new Intent(ScanMedicinesFragment.this.getActivity(),
                                    ScanMedicinesResultActivity.class);
                            intent.putExtra("orientation", orientation);
                            ScanMedicinesFragment.this.startActivityForResult(intent, REQUEST_RESULT);
                            ScanMedicinesFragment.this.getActivity()
                                    .overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }).onError(error -> onCaptureFailed(error));
            }

            private void onCaptureFailed(Exception error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133648")) {
                    ipChange.ipc$dispatch("133648", new Object[]{this, error});
                    return;
                }
                ScanMedicinesFragment.this.handleException(error);
            }

            @Override
            public void onCaptureBufferLost(@NonNull CameraCaptureSession cameraCaptureSession, @NonNull CaptureRequest captureRequest,
                    @NonNull Surface surface, long frameNumber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133649")) {
                    ipChange.ipc$dispatch("133649",
                            new Object[]{this, cameraCaptureSession, captureRequest, surface, frameNumber});
                    return;
                }
                super.onCaptureBufferLost(cameraCaptureSession, captureRequest, surface, frameNumber);
            }
        }, this.shotThread.get());
    }

    private static void enqueueImage(ArrayBlockingQueue<Image> imageQueue, ImageReader imageReader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133728")) {
            ipChange.ipc$dispatch("133728", new Object[]{imageQueue, imageReader});
            return;
        }
        // acquireNextImage takes the newest unread image from the reader and hands it to the
        // waiting capture task.
        imageQueue.add(imageReader.acquireNextImage());
    }

    private CameraManager getCameraManager() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133714")) {
            return (CameraManager) ipChange.ipc$dispatch("133714", new Object[]{this});
        }
        // Needs an attached fragment for getContext; a missing camera service is turned into
        // CameraServiceException.
        CameraManager cameraManager = (CameraManager) getContext().getSystemService("camera");
        checkState(cameraManager != null, CameraServiceException::new);
        return cameraManager;
    }

    private CameraKey getCameraInfo() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133710")) {
            return (CameraKey) ipChange.ipc$dispatch("133710", new Object[]{this});
        }
        // No suitable camera from Cameras.openBackCamera yields NoAvailableCameraException, which
        // also fails every supplier built on the key.
        CameraKey openBackCamera = Cameras.openBackCamera(this.cameraManagerSupplier.get());
        checkState(openBackCamera != null, NoAvailableCameraException::new);
        return openBackCamera;
    }

    private CameraCharacteristics getCameraCharacteristics2() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133712")) {
            return (CameraCharacteristics) ipChange.ipc$dispatch("133712", new Object[]{this});
        }
        // Reads characteristics for the same camera tag that openCamera2 opens.
        return this.cameraManagerSupplier.get().getCameraCharacteristics(this.cameraInfoSupplier.get().getTag());
    }

    private void applyPreviewSize() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133775")) {
            ipChange.ipc$dispatch("133775", new Object[]{this});
            return;
        }
        // Runs before the camera is opened so the view's size is set for the preview buffers.
        this.surfaceView.setPreviewSize(this.previewSizeSupplier.get());
    }

    private Size getPreviewSize() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133715")) {
            return (Size) ipChange.ipc$dispatch("133715", new Object[]{this});
        }
        // Both checks raise OutputSizeException: rootView not bound yet, or CameraSizes finding no
        // size for this display, camera and format.
        checkState(this.rootView != null, OutputSizeException::new);
        Size size = CameraSizes.choosePreviewSize(this.rootView.getDisplay(), this.characteristicsSupplier.get(),
                this.cameraInfoSupplier.get().getFormat());
        checkState(size != null, OutputSizeException::new);
        return size;
    }

    private void requestCameraPermission(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133709")) {
            ipChange.ipc$dispatch("133709", new Object[]{this, runnable});
            return;
        }
        // Already granted: the callback runs at once on the caller's thread.
        if (PermissionUtils2.isGranted("android.permission.CAMERA")) {
            runnable.run();
            return;
        }
        // With no activity attached neither branch runs, so the camera never starts.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity.PermissionCallback permissionCallback = new BaseActivity.PermissionCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onPermissionsGranted() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133635")) {
                        ipChange.ipc$dispatch("133635", new Object[]{this});
                        return;
                    }
                    runnable.run();
                }

                @Override
                public void onPermissionsDenied(List<String> permissions, List<String> rationaleList) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133633")) {
                        ipChange.ipc$dispatch("133633", new Object[]{this, permissions, rationaleList});
                        return;
                    }
                    // Denial shows a toast and closes the whole screen instead of leaving a blank
                    // preview.
                    AlscToast.showText(activity, "拍药品需要相机权限", null);
                    activity.finish();
                }
            };
            // Request code 2333 is passed to BaseActivity.requestPermissions together with the
            // callback.
            String[] permissions = {"android.permission.CAMERA"};
            ((BaseActivity) activity).requestPermissions(permissions, 2333, permissionCallback);
        }
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133754")) {
            ipChange.ipc$dispatch("133754", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Loopers are quit after the view is gone, once surfaceDestroyed has had its chance to
        // release the camera.
        quitHandlerThreads();
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133766")) {
            ipChange.ipc$dispatch("133766", new Object[]{this});
            return;
        }
        super.onStop();
        // Hiding the SurfaceView destroys its surface, so leaving the screen releases the camera
        // through surfaceDestroyed.
        this.surfaceView.setVisibility(8);
    }

    private static <E extends Exception> void checkState(boolean condition, Provider2<E> errorProvider) throws E {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133694")) {
            ipChange.ipc$dispatch("133694", new Object[]{condition, errorProvider});
            return;
        }
        // The exception is built by the provider only when the condition fails, so passing a
        // constructor reference costs nothing on success.
        if (!condition) {
            throw errorProvider.get();
        }
    }

    private void handleException(Exception exc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133717")) {
            ipChange.ipc$dispatch("133717", new Object[]{this, exc});
            return;
        }
        // A null mapping from CameraErrorCode falls back to the code string "null" and a generic
        // message.
        CameraErrorCode from = CameraErrorCode.from(exc);
        String str = from == null ? "null" : from.code;
        String str2 = from == null ? "发生错误" : from.message;
        SlsLogger.wtf("__scan__", TAG, "handleException, exception =>  " + exc);
        UtLogger.wtf("__scan__", TAG, "handleException", str);
        AppMonitorReporter.commitFail("__scan__", TAG, str, str2);
        // The error is logged three ways off the UI thread, then the user-facing part is queued on
        // the main thread.
        MainHandler2.getInstance().execute(() -> showErrorAndRestart(str2));
    }

    private void showErrorAndRestart(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133731")) {
            ipChange.ipc$dispatch("133731", new Object[]{this, message});
            return;
        }
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // The toast is skipped on vivo X6D and pre-M devices, which still get the surface
            // restart below.
            if (!Build.MODEL.trim().equalsIgnoreCase("vivo x6d") && Build.VERSION.SDK_INT >= 23) {
                AlscToast.showText(getActivity(), message, null);
            }
            // Hiding the surface releases the camera; the show 666 ms later creates a new surface,
            // so the whole open chain runs again.
            this.surfaceView.setVisibility(8);
            MainHandler2.getInstance().postDelayed(() -> restoreSurface(), 666L);
        }
    }

    private void restoreSurface() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133741")) {
            ipChange.ipc$dispatch("133741", new Object[]{this});
            return;
        }
        // A missing or destroyed activity leaves the surface hidden.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        this.surfaceView.setVisibility(0);
    }

    private void onSurfaceDestroyed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133700")) {
            ipChange.ipc$dispatch("133700", new Object[]{this});
            return;
        }
        // Queued on the main thread, where the other teardown calls also run, so the references
        // are cleared there.
        MainHandler2.getInstance().execute(() -> stopAndRelease());
    }

    private void stopAndRelease() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133729")) {
            ipChange.ipc$dispatch("133729", new Object[]{this});
            return;
        }
        // Order matters: captures are stopped first, then the reader and device are closed, and
        // finally pending handler work is dropped so stale callbacks can't run against released
        // objects.
        stopCapturing();
        closeImageReader();
        closeCameraDevice();
        removeHandlerCallbacks();
    }

    private void stopCapturing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133776")) {
            ipChange.ipc$dispatch("133776", new Object[]{this});
            return;
        }
        // getAndSet(null) clears the reference and returns the old session in one step, so a
        // concurrent caller can't stop the same session twice.
        CameraCaptureSession andSet = this.cameraSessionRef.getAndSet(null);
        if (andSet != null) {
            try {
                // Each call has its own try so a failure in abortCaptures still lets stopRepeating
                // run; failures are only logged.
                andSet.abortCaptures();
            } catch (Throwable th) {
                Logger2.errorFields(TAG, "stopCapturing", LogEntry.of("sessionRef.get().abortCaptures() error =>  ", th));
            }
            try {
                andSet.stopRepeating();
            } catch (Throwable th2) {
                Logger2.errorFields(TAG, "stopCapturing", LogEntry.of("sessionRef.get().stopRepeating() error =>  ", th2));
            }
        }
    }

    private void closeImageReader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133705")) {
            ipChange.ipc$dispatch("133705", new Object[]{this});
            return;
        }
        // Clearing before closing means captureImage and createCaptureSession2 see no reader once
        // this starts.
        ImageReader andSet = this.imageReaderRef.getAndSet(null);
        if (andSet != null) {
            try {
                andSet.close();
            } catch (Throwable th) {
                Logger2.errorFields(TAG, "closeReader", LogEntry.of("imageReaderRef.get().close error =>  ", th));
            }
        }
    }

    private void closeCameraDevice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133703")) {
            ipChange.ipc$dispatch("133703", new Object[]{this});
            return;
        }
        // Clears the reference first so other code sees no device; close errors are logged, not
        // rethrown.
        CameraDevice andSet = this.cameraDeviceRef.getAndSet(null);
        if (andSet != null) {
            try {
                andSet.close();
            } catch (Throwable th) {
                Logger2.errorFields(TAG, "closeDevice", LogEntry.of("deviceRef.get().close() error =>  ", th));
            }
        }
    }

    private void removeHandlerCallbacks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133701")) {
            ipChange.ipc$dispatch("133701", new Object[]{this});
            return;
        }
        // Each handler is touched only if its Lazy2 reports isInitialized; a null token removes
        // all of its pending callbacks and messages.
        if (this.cameraThread.isInitialized()) {
            this.cameraThread.get().removeCallbacksAndMessages(null);
        }
        if (this.captureThread.isInitialized()) {
            this.captureThread.get().removeCallbacksAndMessages(null);
        }
        if (this.shotThread.isInitialized()) {
            this.shotThread.get().removeCallbacksAndMessages(null);
        }
        if (this.imageThread.isInitialized()) {
            this.imageThread.get().removeCallbacksAndMessages(null);
        }
    }

    private void quitHandlerThreads() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133773")) {
            ipChange.ipc$dispatch("133773", new Object[]{this});
            return;
        }
        // quitSafely lets messages already due finish and drops later ones, so handler work still
        // running can complete.
        if (this.cameraThread.isInitialized()) {
            this.cameraThread.get().getLooper().quitSafely();
        }
        if (this.captureThread.isInitialized()) {
            this.captureThread.get().getLooper().quitSafely();
        }
        if (this.shotThread.isInitialized()) {
            this.shotThread.get().getLooper().quitSafely();
        }
        if (this.imageThread.isInitialized()) {
            this.imageThread.get().getLooper().quitSafely();
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133727")) {
            return (Boolean) ipChange.ipc$dispatch("133727", new Object[]{this});
        }
        // Automatic page tracking is off; this screen logs its exposures and clicks through
        // SpmTracker calls.
        return false;
    }

    /**
     * Camera2 device callbacks, delivered on cameraThread; success continues to session creation
     * and every failure funnels into handleException.
     */
    public class CameraDeviceCallback extends CameraDevice.StateCallback {
        private static transient IpChange $ipChange;

        private CameraDeviceCallback() {
        }

        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133445")) {
                ipChange.ipc$dispatch("133445", new Object[]{this, cameraDevice});
                return;
            }
            // The device is stored before createCaptureSession2, which reads it from
            // cameraDeviceRef.
            ScanMedicinesFragment.this.cameraDeviceRef.set(cameraDevice);
            VoidTask.VoidOutcome outcome = VoidTask.executeSafely(new VoidTask() {

                private static transient IpChange $ipChange;

                @Override
                protected void compute() throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "133659")) {
                        ipChange.ipc$dispatch("133659", new Object[]{this});
                        return;
                    }
                    // Failure to build the reader or session is routed to handleException through
                    // onSessionError.
                    ScanMedicinesFragment.this.createCaptureSession2();
                }
            });
            ScanMedicinesFragment fragment = ScanMedicinesFragment.this;
            outcome.onError(error -> onSessionError(fragment, error));
        }

        private static void onSessionError(ScanMedicinesFragment fragment, Exception error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133433")) {
                ipChange.ipc$dispatch("133433", new Object[]{fragment, error});
                return;
            }
            fragment.handleException(error);
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133438")) {
                ipChange.ipc$dispatch("133438", new Object[]{this, cameraDevice});
                return;
            }
            // A disconnect becomes CameraOnDisconnectedException so it gets its own error code and
            // triggers the surface restart.
            ScanMedicinesFragment.this.handleException(new CameraOnDisconnectedException());
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133442")) {
                ipChange.ipc$dispatch("133442", new Object[]{this, cameraDevice, error});
                return;
            }
            // The int error is not used; every device error is reported as one
            // CameraOnErrorException.
            ScanMedicinesFragment.this.handleException(new CameraOnErrorException());
        }

        @Override
        public void onClosed(@NonNull CameraDevice cameraDevice) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133436")) {
                ipChange.ipc$dispatch("133436", new Object[]{this, cameraDevice});
                return;
            }
            super.onClosed(cameraDevice);
            // Clears the reference when the platform confirms closure; after closeCameraDevice it
            // is already null, so this just sets it again.
            ScanMedicinesFragment.this.cameraDeviceRef.set(null);
        }
    }
}
