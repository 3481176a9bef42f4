/*
 * Runs a full-screen camera scanner for QR and bar codes on the mPaaS scan service and turns each
 * decoded text into one outcome: a result returned to the caller, a local broadcast, or a route
 * (mini app, dynamic deploy, in-app route, Alipay MA router, Ele barcode router, then web page).
 * onFragmentViewCreated builds the scan service, camera handler and ScanController. onResume gets
 * camera permission and calls startScan, which registers bqcCallback and opens the camera once the
 * root view has a size. When both the camera parameters and a display surface are ready,
 * tryStartPreview binds the surface and starts the decode engine. The fields lifecycleState,
 * scanResultReceived, albumInProgress, cameraGeneration and restartPending are shared by the
 * callbacks and decide whether scanning and preview restarts may go ahead.
 */
package me.ele.scan.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.camera2.Camera2MPaasScanServiceImpl;
import com.alipay.ma.MaLogger;
import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.datasource.UpdateDataSource;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.RouteUtils;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.barcode.BarcodeRouter;
import me.ele.component.barcode.BaseBarcodeHandler;
import me.ele.component.barcode.alipay.AlipayRouteHandler;
import me.ele.component.barcode.scan.as.tool.ScanResultActivity;
import me.ele.component.barcode.scan.helper.ScanMonitor;
import me.ele.component.barcode.scan.session.ScanSession;
import me.ele.component.barcode.scan.util.ScanController;
import me.ele.component.barcode.scan.util.ScanUtils;
import me.ele.component.barcode.scan.widget.APTextureView;
import me.ele.component.barcode.scan.widget.ScanType;
import me.ele.component.miniapp.MiniappLauncher;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.scan.biz.config.ScanOrangeConfig;
import me.ele.scan.ui.view.code.CodeHelper;
import me.ele.scan.ui.view.code.ToolScanTopView;
import me.ele.scan.util.LogHub;
import me.ele.scan.util.log.LogParam;
import me.ele.scan.util.spm.SpmTracker;

import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

/**
 * ScanController calls createCallback through EngineCallbackProvider to get the listener that
 * receives decoded results for each scan type.
 */
public class ScanCodeFragment extends BaseFragment
        implements ScanController.EngineCallbackProvider {
    /**
     * Hook checked at the start of this class's methods: when AndroidInstantRuntime.support
     * accepts the method id, the call and its arguments go to ipc$dispatch and the local body is
     * skipped. The anonymous classes below each hold their own copy and use it the same way.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ScanCodeFragment";
    /**
     * Request code passed to startActivityForResult by openAlbum; onFragmentResult only acts on
     * results that carry this code.
     */
    private static final int REQUEST_CODE_ALBUM = 2;
    /**
     * These two extras are read as ints, and only the value 1 turns the matching flag on; a
     * missing extra counts as 0, so the flag stays off.
     */
    private static final String EXTRA_NEED_RESULT = "needResult";
    private static final String EXTRA_BROAD_CODE = "broadCode";
    /**
     * Extra key for the decoded text, used in both the setResult intent and the local broadcast;
     * onDestroy also sends "ERROR_CODE" under this key.
     */
    private static final String EXTRA_BAR_CODE_RESULT = "bar_code_result";
    private static final String EXTRA_WINDVANE = "windvane";

    /**
     * Current scan type and engine. tryStartPreview applies them again on each surface bind
     * through switchScanType with force set to true.
     */
    private ScanType scanType = ScanType.SCAN_MA;
    private BQCCameraParam.MaEngineType engineType = BQCCameraParam.MaEngineType.ALL;

    /**
     * When set, handleResult hands the decoded text back through setResult and finishes, and no
     * routing takes place.
     */
    private boolean needResult;
    private boolean windvane;
    /**
     * Action name of the local broadcast. handleResult sets it to null after sending the result,
     * so onDestroy does not send a second broadcast carrying "ERROR_CODE".
     */
    private String broadCode;
    /**
     * While true, switchScanType leaves the engine paused and startPreview neither enables
     * scanning nor records the camera open start time. setTorchState in the top-view callback
     * writes it, and onScanResult clears it.
     */
    private boolean albumInProgress;

    /**
     * Set when the first preview frame shows. onResultMa subtracts it to get the scan duration,
     * and so does onPause when no code was found.
     */
    private long scanStartTime;
    /**
     * Written by startPreview just before scanning is enabled. onCameraOpened turns it into
     * cameraOpenCostMs only while it is above 0.
     */
    private long cameraOpenStartTime;
    /**
     * Time from startPreview to onCameraOpened. For example, a start at 1000 ms and an open at
     * 1320 ms gives 320.
     */
    private long cameraOpenCostMs;
    /**
     * Time from onCameraOpened to onPreviewFrameShow. For example, opened at 1320 ms and first
     * frame at 1570 ms gives 250. Both costs go to ScanMonitor.commitQrTiming.
     */
    private long previewShowCostMs;
    // 时序埋点字段
    private long cameraOpenedTime;

    /**
     * Created in onFragmentViewCreated, fed by showCodeProgress and released in onDestroy.
     */
    private CodeHelper codeHelper;

    /**
     * Bound to the main looper so the router callbacks, which may run on any thread, can post
     * their UI work back to the main thread.
     */
    private Handler mainHandler;
    /**
     * Each router is replaced on every routing attempt and held here only so onDestroy can cancel
     * a request still in flight.
     */
    private BaseBarcodeHandler alipayMaRouter;
    private BaseBarcodeHandler eleMaRouter;
    /**
     * Kept so trackClick can send the scanned value together with the URL that was opened.
     */
    private String lastQrValue; // 最后一次扫码解析二维码的值

    /**
     * 0 before the first resume, 1 while resumed, -1 after onPause. Camera callbacks return early
     * at -1, and restarts go ahead only at 1.
     */
    private int lifecycleState = 0;
    /**
     * Set once a result arrives from the camera or album, or through onStopScan. It stops onResume
     * from restarting the scanner and cancels pending preview restarts. restartScan clears it.
     */
    private boolean scanResultReceived = false;

    /**
     * The fragment's content view. It is the anchor for size checks, layout listeners and delayed
     * restart posts, which all do nothing while it is null.
     */
    private View rootView;
    private ProgressBar progressBar;

    // MPassService
    private MPaasScanService scanService;

    /*
     * 相机
     */
    private long currentCameraId = -1;
    /**
     * True only after onParametersSetted. tryStartPreview will not bind a surface without it. It
     * is cleared before each camera release so a stale true cannot bind the next camera early.
     */
    private boolean cameraParamsSet;
    /**
     * Taken from scanService. switchToCamera1 replaces it together with the service, so these two
     * must always be swapped as a pair.
     */
    private CameraHandler cameraHandler;
    /**
     * Wraps the engine on top of scanService. Several paths recreate it lazily when it is null,
     * and onDestroy releases it and stops its thread.
     */
    private ScanController scanController;
    //两种Surface相关，用于展示预览画面
    private boolean useNewSurface = false;
    /**
     * Only one of these previews is used, as chosen by useNewSurface. surfaceHolder is non-null
     * only between surfaceCreated and surfaceDestroyed.
     */
    private APTextureView textureView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ToolScanTopView topView;
    /**
     * Set in onDestroy and checked by isDying and by the deferred service swap, so posted work
     * stops touching a torn-down fragment.
     */
    private boolean destroyed = false;


    // 折叠屏横竖屏区分
    private boolean foldableOrientationFixEnabled;
    /**
     * Last known landscape state. It is computed only when the foldable orientation flag is on and
     * stays false otherwise. onConfigurationChanged compares the new orientation against it.
     */
    private boolean maximumDisplayLandscape;

    /**
     * Counter that is bumped by each orientation change and by onPause. Each deferred restart
     * captures the value when it is posted and gives up if the counter has moved since.
     */
    private int cameraGeneration;
    /**
     * True from an orientation-triggered closeCamera until a restart runs or gives up.
     * onCameraClose restarts the preview only while it is set, and onPause clears it.
     */
    private boolean restartPending;


    /**
     * Serves as the wait before the first restart check after an orientation change, and as the
     * toast duration passed to NaiveToast.
     */
    private static final long DELAY_LONG_MS = 1500;

    // ---- 相机关闭后重启预览的轮询参数 ----
    private static final long RETRY_DELAY_MS = 500;   // 闭环轮询间隔
    /**
     * restartPreviewAfterClose checks isCameraClosed at retries 0 through 6, that is at 1500,
     * 2000, …, 4500 ms after the orientation change. At retries 6 it clears restartPending and
     * gives up.
     */
    private static final int MAX_RETRIES = 6;         // 最大重试次数（6*500ms=3s 超时）

    /**
     * Camera event sink registered through cameraHandler.init in startScan. Only parameter set,
     * camera close, surface available, preview frame, camera opened and error have bodies beyond
     * the hook; the other overrides do nothing locally.
     */
    private BQCScanCallback bqcCallback = new BQCScanCallback() {
        private static transient IpChange $ipChange;

        // May be called off the main thread. The state change is posted to the UI thread because
        // tryStartPreview touches views and the display surface.
        @Override
        public void onParametersSetted(long cameraId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134754")) {
                change.ipc$dispatch("134754", new Object[]{this, cameraId});
                return;
            }
            if (!getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "134876")) {
                            change.ipc$dispatch("134876", new Object[]{this});
                            return;
                        }
                        // The id is kept so restart, pause and camera switching can release this
                        // same camera later.
                        currentCameraId = cameraId;
                        cameraParamsSet = true;
                        // The camera parameters and the surface arrive in either order. Both
                        // onParametersSetted and surfaceCreated call tryStartPreview, and the
                        // later of the two completes the bind.
                        tryStartPreview();
                    }
                });
            }
        }

        // No local work after the hook. The same holds for each override in this callback that has
        // no code past its hook.
        @Override
        public void onParametersConfirmed() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134750")) {
                change.ipc$dispatch("134750", new Object[]{this});
            }
        }

        @Override
        public void onCameraErrorResult(int errorCode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134702")) {
                change.ipc$dispatch("134702", new Object[]{this, errorCode});
            }
        }

        @Override
        public void onCameraParametersSetFailed() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134717")) {
                change.ipc$dispatch("134717", new Object[]{this});
            }
        }

        @Override
        public void onStartingPreview() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134769")) {
                change.ipc$dispatch("134769", new Object[]{this});
            }
        }

        @Override
        public void onSetEnable() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134767")) {
                change.ipc$dispatch("134767", new Object[]{this});
            }
        }

        @Override
        public void onCameraFrameRecognized(boolean recognized, long frameTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134706")) {
                change.ipc$dispatch("134706", new Object[]{this, recognized, frameTime});
            }
        }

        @Override
        public void onCameraManualFocusResult(boolean success) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134710")) {
                change.ipc$dispatch("134710", new Object[]{this, success});
            }
        }

        @Override
        public void onOperateCameraException(BQCScanError.OperateCameraException operateCameraException) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134744")) {
                change.ipc$dispatch("134744", new Object[]{this, operateCameraException});
            }
        }

        // Uses the cameraGeneration value from the time of the close. If onPause or another
        // rotation bumps the counter before the posted runnable runs, the restart is dropped.
        @Override
        public void onCameraClose() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134700")) {
                change.ipc$dispatch("134700", new Object[]{this});
                return;
            }
            // The "onCameraClose" trigger skips the isCameraClosed polling in
            // restartPreviewAfterClose. The restart still goes ahead only when restartPending is
            // set, so a close that a rotation did not cause does not restart anything.
            if (rootView == null) return;
            final int generation = cameraGeneration;
            rootView.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133730")) {
                        change.ipc$dispatch("133730", new Object[]{this});
                        return;
                    }
                    restartPreviewAfterClose(generation, "onCameraClose", 0);
                }
            });
        }

        @Override
        public void onOuterEnvDetected(boolean enable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134748")) {
                change.ipc$dispatch("134748", new Object[]{this, enable});
            }
        }

        @Override
        public String getBizToken() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134690")) {
                return (String) change.ipc$dispatch("134690", new Object[]{this});
            }
            return null;
        }

        @Override
        public void onCameraAutoFocus(boolean focus) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134696")) {
                change.ipc$dispatch("134696", new Object[]{this, focus});
            }
        }

        // Forwards surface readiness to the camera handler unless the fragment is paused.
        // scanService is checked, but cameraHandler is the object actually called.
        @Override
        public void onSurfaceAvaliable() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134772")) {
                change.ipc$dispatch("134772", new Object[]{this});
                return;
            }
            if (lifecycleState == -1) {
                return;
            }
            if (scanService != null) {
                cameraHandler.onSurfaceViewAvailable();
            }
        }


        @Override
        public void onCameraReady() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134721")) {
                change.ipc$dispatch("134721", new Object[]{this});
            }
        }

        @Override
        public void onSurfaceUpdated() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134775")) {
                change.ipc$dispatch("134775", new Object[]{this});
            }
        }

        @Override
        public void onPreOpenCamera() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134758")) {
                change.ipc$dispatch("134758", new Object[]{this});
            }
        }

        // The guards run before the timing is recorded, so frames arriving while paused or
        // finishing leave previewShowCostMs and scanStartTime unchanged.
        @Override
        public void onPreviewFrameShow() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134764")) {
                change.ipc$dispatch("134764", new Object[]{this});
                return;
            }
            if (lifecycleState == -1) {
                return;
            }
            if (getActivity().isFinishing()) return;

            // ===== 时序埋点 BEGIN =====
            previewShowCostMs = System.currentTimeMillis() - cameraOpenedTime;
            // ===== 时序埋点 END =====

            getActivity().runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134834")) {
                        change.ipc$dispatch("134834", new Object[]{this});
                        return;
                    }
                    // The focus area comes from the top view's scan region, so it has to be read
                    // on the UI thread after layout.
                    setFocusArea();
                }
            });

            // 记录扫码开始时间
            scanStartTime = System.currentTimeMillis();
        }

        @Override
        public void onFrameRecognized(byte[] bytes, int i) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134739")) {
                change.ipc$dispatch("134739", new Object[]{this, bytes, i});
            }
        }

        @Override
        public void onEngineLoadSuccess() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134727")) {
                change.ipc$dispatch("134727", new Object[]{this});
            }
        }

        @Override
        public void onFirstFrameRecognized() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134734")) {
                change.ipc$dispatch("134734", new Object[]{this});
            }
        }

        // The open cost is recorded only when startPreview set cameraOpenStartTime, which it skips
        // while albumInProgress is true. cameraOpenedTime is always refreshed here for use by
        // onPreviewFrameShow.
        @Override
        public void onCameraOpened() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134716")) {
                change.ipc$dispatch("134716", new Object[]{this});
                return;
            }
            if (lifecycleState == -1) {
                return;
            }
            // 记录相机打开耗时
            if (!getActivity().isFinishing() && cameraOpenStartTime > 0) {
                long cost = System.currentTimeMillis() - cameraOpenStartTime;
                cameraOpenCostMs = cost;
            }
            // 记录相机打开完成时刻
            cameraOpenedTime = System.currentTimeMillis();
        }

        // The error is logged before the lifecycle and dying checks, so failures that happen while
        // paused or finishing still show up in the logs.
        @Override
        public void onError(final BQCScanError bqcError) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134730")) {
                change.ipc$dispatch("134730", new Object[]{this, bqcError});
                return;
            }
            logErrorWithParams("BQCScanCallback.onError", LogParam.of("bqcError.type", bqcError.type),
                    LogParam.of("bqcError.errorCode", bqcError.errorCode), LogParam.of("bqcError.msg", bqcError.msg),
                    LogParam.of("bqcError.apiType", bqcError.apiType));

            if (lifecycleState == -1) {
                return;
            }
            // isDying is checked both before posting and inside the runnable, because the activity
            // can start finishing in between.
            if (isDying("onError")) return;
            getActivity().runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133756")) {
                        change.ipc$dispatch("133756", new Object[]{this});
                        return;
                    }
                    if (isDying("onError.runOnUiThread")) return;
                    // Confirming the dialog finishes the activity, so a camera error ends the scan
                    // page.
                    showAlertDialog(getString(R.string.camera_open_error));
                }
            });
        }
    };

    /**
     * Only sets the layout here. The views, camera and services are built later in
     * onFragmentViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134317")) {
            change.ipc$dispatch("134317", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        logInfoWithParams("onCreate", createLogParam("savedInstanceState", savedInstanceState));

        // Cleared on each create so that isDying and the deferred service swap do not act on a
        // value left over from an earlier destroy.
        destroyed = false;

        setContentView(R.layout.fragment_scan_code);
    }

    /**
     * Setup order matters: the scan service must exist and be initialised before cameraHandler is
     * read from it, and the controller and loggers must be bound to it before initViews calls
     * tryStartPreview. The camera itself is opened later, in onResume.
     */
    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134335")) {
            change.ipc$dispatch("134335", new Object[]{this, view, savedInstanceState});
            return;
        }
        // Logs under the "onCreate" label even though this is the view-created step.
        logInfoWithParams("onCreate", createLogParam("view", view), LogParam.of("savedInstanceState", savedInstanceState));

        rootView = view;
        // Keeps the screen on while the scanner is shown, so the preview does not time out.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passing 0, 0 replaces the activity's open animation with none.
        getActivity().overridePendingTransition(0, 0);

        // Reads the renderer system property once. The result picks the SurfaceView or the texture
        // preview and is also passed to the service as "scan_use_new_surface".
        useNewSurface = isSkiaGlEnabled();
        final StatusBarView statusBarView = rootView.findViewById(R.id.status_bar_view);
        final Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        final ImageView barCodeImg = (ImageView) rootView.findViewById(R.id.bar_code_img);
        SpmTracker.trackExposure(barCodeImg, "tabName", "扫码", "cx189932", "dx275220");
        // Clicks are handled by topView, which is assigned later in initViews. A click can only
        // come after this method has returned, so topView is already set by then.
        barCodeImg.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133746")) {
                    change.ipc$dispatch("133746", new Object[]{this, v});
                    return;
                }
                SpmTracker.trackClick(barCodeImg, "tabName", "扫码", "cx189932", "dx275220");
                topView.onAlbumClicked();
            }
        });

        // Alpha 153 of 255 gives black at 60% opacity, shared by the status bar and the toolbar
        // over the camera preview.
        final int color = Color.argb(153, 0, 0, 0);
        statusBarView.setBackgroundColor(color);
        toolbar.setBackgroundColor(color);
        SpmTracker.trackExposure(toolbar, "tabName", "扫码", "cx189932", "");
        SpmTracker.trackExposure(toolbar, "tabName", "扫码", "cx189932", "dx275204");
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tracks the click and then finishes the activity through finishActivity.
        toolbar.setNavigationOnClickListener(v -> {
            IpChange navChange = $ipChange;
            if (AndroidInstantRuntime.support(navChange, "134308")) {
                navChange.ipc$dispatch("134308", new Object[]{this, toolbar, v});
                return;
            }
            SpmTracker.trackClick(toolbar, "tabName", "扫码", "cx189932", "dx275204");
            finishActivity();
        });
        mainHandler = new Handler(getActivity().getMainLooper());

        final Intent intent = getActivity().getIntent();
        // These flags decide which branch handleResult takes.
        needResult = intent.getIntExtra(EXTRA_NEED_RESULT, 0) == 1;
        broadCode = intent.getStringExtra(EXTRA_BROAD_CODE);
        windvane = intent.getIntExtra(EXTRA_WINDVANE, 0) == 1;

        // Opened here and closed in onDestroy, so the session spans the whole fragment lifetime.
        ScanSession.open();
        codeHelper = new CodeHelper(this);

        // 折叠屏横竖屏区分
        foldableOrientationFixEnabled = ScanOrangeConfig.getInstance().isFoldableOrientationFixEnabled();
        // Remains false when the foldable orientation flag is off, so adjustDisplayOrient in
        // startPreview is only true when the flag is on and the screen is landscape.
        maximumDisplayLandscape = foldableOrientationFixEnabled
                && ScanUtils.isLandscape(getActivity());

        // The flag is passed to ScanUtils when the service is built. The concrete class is logged
        // because restartPreviewAfterClose later checks whether it is Camera2MPaasScanServiceImpl.
        scanService = ScanUtils.createScanService(getActivity(), foldableOrientationFixEnabled);
        logInfo("onFragmentViewCreated", "foldableOrientationFixEnabled="
                + foldableOrientationFixEnabled + ", scanService=" + scanService.getClass().getName());
        // Must run before setServiceParameters and getCameraHandler. switchToCamera1 repeats the
        // same order for its replacement service.
        scanService.serviceInit(null);
        // 判断Surface类型
        Map<String,String> scanServiceParams=new HashMap<>();
        scanServiceParams.put("scan_use_new_surface",useNewSurface?"yes":"no");
        scanService.setServiceParameters(scanServiceParams);
        //set parameters
        cameraHandler = scanService.getCameraHandler();

        // The first controller. onResume, tryStartPreview and onStartScan each create a new one if
        // this field has become null.
        scanController = new ScanController();
        scanController.setScanService(scanService);

        // Attaches the BQC and MA loggers. switchToCamera1 calls it again so the trace logger
        // lands on the new service.
        setupLoggers();

        initViews();
        getActivity().setTitle("扫二维码/条形码");
    }


    private void showProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134386")) {
            change.ipc$dispatch("134386", new Object[]{this});
            return;
        }
        // The progress bar is looked up on first use, so hideProgress does nothing until
        // showProgress has run at least once.
        if (progressBar == null) {
            progressBar = rootView.findViewById(R.id.progress);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134238")) {
            change.ipc$dispatch("134238", new Object[]{this});
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * View初始化
     */
    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134299")) {
            change.ipc$dispatch("134299", new Object[]{this});
            return;
        }
        logVerbose("initViews", "mUseNewSurface= " + useNewSurface);
        // Exactly one preview view is made visible. SurfaceView readiness comes through the holder
        // callback; the texture view is usable as soon as it is found.
        if (useNewSurface) {
            surfaceView = rootView.findViewById(R.id.surfaceView);
            surfaceView.setVisibility(View.VISIBLE);
            // surfaceChanged has no local body. Only creation and destruction affect whether
            // tryStartPreview can bind.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133724")) {
                        change.ipc$dispatch("133724", new Object[]{this, holder});
                        return;
                    }
                    // The holder is stored before tryStartPreview runs, because that method needs
                    // both a non-null holder and cameraParamsSet.
                    surfaceHolder = holder;
                    tryStartPreview();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133726")) {
                        change.ipc$dispatch("133726", new Object[]{this, holder});
                        return;
                    }
                    // Clearing the holder makes tryStartPreview wait for the next surfaceCreated
                    // instead of binding a dead surface.
                    surfaceHolder = null;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133720")) {
                        change.ipc$dispatch("133720", new Object[]{this, holder, format, width, height});
                    }
                }
            });
        } else {
            textureView = rootView.findViewById(R.id.textureView);
            textureView.setVisibility(View.VISIBLE);
        }
        // Usually a no-op at this point, because cameraParamsSet only becomes true after startScan
        // in onResume and the camera callback that follows.
        tryStartPreview();

        // topView is assigned after tryStartPreview, so a bind that happened here would not yet
        // see the top view. onResume checks topView before starting the scan.
        topView = rootView.findViewById(R.id.top_view);
        topView.setTopViewCallback(topViewCallback);
        topView.attachActivity(this);
    }

    /**
     * Binds the preview surface and starts decoding once the camera parameters are set and the
     * chosen surface exists. In texture mode only the view and the parameters are required; in
     * SurfaceView mode the holder from surfaceCreated is required too. Both branches do the same
     * steps in the same order.
     */
    private void tryStartPreview() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134228")) {
            change.ipc$dispatch("134228", new Object[]{this});
            return;
        }
        if (!useNewSurface) {
            if (textureView != null && cameraParamsSet) {
                // The display must be set before onSurfaceViewAvailable so the camera handler
                // renders into the view just bound.
                scanService.setDisplay(textureView);
                cameraHandler.onSurfaceViewAvailable();
                if (scanController == null) {
                    scanController = new ScanController();
                    scanController.setScanService(scanService);
                }
                // registerEngine and a forced switchScanType run on every bind, including the
                // binds that follow a camera restart.
                scanController.registerEngine(false);
                switchScanType(scanType, engineType, true);
            }
        } else if (cameraParamsSet && surfaceHolder != null) {

            if (scanController == null) {
                scanController = new ScanController();
                scanController.setScanService(scanService);
            }
            scanService.setDisplay(surfaceView);
            cameraHandler.onSurfaceViewAvailable();
            scanController.registerEngine(false);
            switchScanType(scanType, engineType, true);

        }
    }

    /**
     * Pauses the engine, stores the scan type and engine type, and resumes decoding unless an
     * album pick is in progress or a result has already arrived. Without force, calling again with
     * the same scan type does nothing; with force, the engine is always re-applied.
     */
    public void switchScanType(ScanType scanType, BQCCameraParam.MaEngineType engineType, boolean force) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134376")) {
            change.ipc$dispatch("134376", new Object[]{this, scanType, engineType, force});
            return;
        }
        if (force || this.scanType != scanType) {
            // Returns before touching scanController. Callers in this class reach here only after
            // scanController has been set.
            if (scanService == null) {
                return;
            }
            // Pausing before setScanType keeps frames from being decoded while the engine changes
            // type.
            scanController.pauseScan();
            this.scanType = scanType;
            this.engineType = engineType;
            scanController.setScanType(this.scanType, this.engineType);
            // Keeps the engine paused after a result or while an album pick is in progress.
            // restartScan is the path that resumes it later.
            if (!(albumInProgress || scanResultReceived)) {
                scanController.enableScan();
            }
        }
    }

    /**
     * 缺省扫码模式
     */
    private void startScan() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134223")) {
            change.ipc$dispatch("134223", new Object[]{this});
            return;
        }
        // BQC的Callback
        cameraHandler.init(getActivity(), bqcCallback);
        // cameraHandler.init on the previous line registers bqcCallback before the controller is
        // set up and the camera opened, so no camera event can arrive before the callback is in
        // place.
        scanController.setup(getActivity(), this);
        // startPreview may defer itself until layout, so the camera is not necessarily open when
        // this returns.
        startPreview();
    }

    /**
     * Only SCAN_MA gets a listener. Every other scan type gets null.
     */
    @Override
    public BQCScanEngine.EngineCallback createCallback(ScanType scanType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134310")) {
            return (BQCScanEngine.EngineCallback) change.ipc$dispatch("134310", new Object[]{this, scanType});
        }
        if (scanType == ScanType.SCAN_MA) {
            return new MaScanResultListener() {
                private static transient IpChange $ipChange;

                // Runs off the UI thread. It records timing, pauses the engine so no second result
                // is delivered, parses the result, and posts handleResult to the UI thread.
                @Override
                public void onResultMa(MultiMaScanResult result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133708")) {
                        change.ipc$dispatch("133708", new Object[]{this, result});
                        return;
                    }
                    // ===== 时序埋点 BEGIN =====
                    if (!getActivity().isFinishing()) {
                        long scanCost = System.currentTimeMillis() - scanStartTime;
                        if (!getActivity().isFinishing()) {
                            // Commits the camera open, preview show and scan durations with a
                            // success flag of true. onPause commits the same figures with false
                            // when no code was found.
                            ScanMonitor.commitQrTiming(cameraOpenCostMs, previewShowCostMs, scanCost, true);
                        }
                    }
                    // ===== 时序埋点 END =====

                    scanResultReceived = true;
                    // Marking the result first makes switchScanType, onResume and the pending
                    // restarts all stop re-enabling the scanner.
                    if (scanController != null) {
                        scanController.pauseScan();
                    }

                    // parseResult turns the engine result into the JSON object whose "text" field
                    // handleResult reads.
                    final JSONObject object = ToolScanTopView.parseResult(
                            (BQCScanResult[]) Arrays.asList(result).toArray());

                    getActivity().runOnUiThread(
                            new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "133427")) {
                                        change.ipc$dispatch("133427", new Object[]{this});
                                        return;
                                    }
                                    handleResult(object);
                                }
                            }
                    );
                }

                @Override
                public void updateDeviceInfo(ScanDeviceInfo scanDeviceInfo) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133716")) {
                        change.ipc$dispatch("133716", new Object[]{this, scanDeviceInfo});
                    }
                }

                @Override
                public void onScanResultType(int type, MultiMaScanResult result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133713")) {
                        change.ipc$dispatch("133713", new Object[]{this, type, result});
                    }
                }

                // These decoder queries return null, false or 0 locally, so the engine gets no
                // recognize state, no interception, no source id and no code status from this
                // listener.
                @Override
                public MaScanCallback.ScanRecognizeState onScanRecognizeState() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133711")) {
                        return (MaScanCallback.ScanRecognizeState) change.ipc$dispatch("133711", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public boolean onMaCodeInterceptor(BQCScanResult result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133706")) {
                        return (Boolean) change.ipc$dispatch("133706", new Object[]{this, result});
                    }
                    return false;
                }

                @Override
                public void onLostMaPosition() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133704")) {
                        change.ipc$dispatch("133704", new Object[]{this});
                    }
                }

                @Override
                public void onGetWhetherFrameBlurSVM(boolean blur, long startTime, long endTime) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133702")) {
                        change.ipc$dispatch("133702", new Object[]{this, blur, startTime, endTime});
                    }
                }

                @Override
                public void onGetWhetherFrameBlur(float blurValue, float threshold, boolean blur) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133699")) {
                        change.ipc$dispatch("133699", new Object[]{this, blurValue, threshold, blur});
                    }
                }

                @Override
                public void onGetRecognizeStage(int stage) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133697")) {
                        change.ipc$dispatch("133697", new Object[]{this, stage});
                    }
                }

                @Override
                public void onGetOverExposurePosition(int x, int y, int radius) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133695")) {
                        change.ipc$dispatch("133695", new Object[]{this, x, y, radius});
                    }
                }

                @Override
                public void onGetMaPosition(int x, int y, int radius) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133692")) {
                        change.ipc$dispatch("133692", new Object[]{this, x, y, radius});
                    }
                }

                @Override
                public void onGetDiagnosedScanScene(Map<String, String> scene) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133691")) {
                        change.ipc$dispatch("133691", new Object[]{this, scene});
                    }
                }

                @Override
                public boolean isFocusAreaChange() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133687")) {
                        return (Boolean) change.ipc$dispatch("133687", new Object[]{this});
                    }
                    return false;
                }

                @Override
                public String getSourceId() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133686")) {
                        return (String) change.ipc$dispatch("133686", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public String getCurrentActivity() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133684")) {
                        return (String) change.ipc$dispatch("133684", new Object[]{this});
                    }
                    return null;
                }

                @Override
                public int getCodeStatus(String code) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133682")) {
                        return (Integer) change.ipc$dispatch("133682", new Object[]{this, code});
                    }
                    return 0;
                }

                // Brightness statistics and code size information are forwarded to topView when it
                // exists.
                @Override
                public void onGetAvgGray(int gray, int count) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133689")) {
                        change.ipc$dispatch("133689", new Object[]{this, gray, count});
                        return;
                    }
                    if (topView != null) {
                        topView.onGetAvgGray(gray, count);
                    }
                }

                @Override
                public void onGetMaProportionAndSource(float ratio, int flag, boolean fromSource) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133693")) {
                        change.ipc$dispatch("133693", new Object[]{this, ratio, flag, fromSource});
                        return;
                    }
                    if (topView != null) {
                        topView.onGetMaProportionAndSource(ratio, flag, fromSource);
                    }
                }
            };
        }
        // Reached for any scan type other than SCAN_MA.
        return null;
    }

    /**
     * Shows the message as a short toast and finishes the activity, which ends the scan page.
     */
    private void showErrorAndFinish(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134272")) {
            change.ipc$dispatch("134272", new Object[]{this, msg});
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Sends a "Clickscancode" click event carrying the last scanned value as qrvalue and the
     * opened URL as tzurl, with fixed spm c and d values.
     */
    private void trackClick(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134395")) {
            change.ipc$dispatch("134395", new Object[]{this, url});
            return;
        }
        Map<String, String> utArgs = new HashMap<>();
        utArgs.put("qrvalue", lastQrValue);
        utArgs.put("tzurl", url);
        UTTrackerUtil.trackClick("Clickscancode", utArgs, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134852")) {
                    return (String) change.ipc$dispatch("134852", new Object[]{this});
                }
                return "cx79707";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134861")) {
                    return (String) change.ipc$dispatch("134861", new Object[]{this});
                }
                return "dx73187";
            }
        });
    }

    /**
     * 打开小程序
     */
    private boolean tryOpenUrl(String result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134253")) {
            return (Boolean) change.ipc$dispatch("134253", new Object[]{this, result});
        }
        try {
            // Any text that parses as a Uri but has no Ariver app id returns false here, so
            // handleResult moves on to the next route.
            String appId = RouteUtils.getAriverAppId(Uri.parse(result));
            if (StringUtils2.isNotEmpty(appId)) {
                // If the text carries a non-trusted URL, the intermediate result page is shown
                // with KIND_THREE instead of the mini app being opened directly.
                if (startResultActivity(result, ResultKind.KIND_THREE)) {
                    return true;
                }
                // The launcher's own boolean becomes this method's result.
                return openMiniApp(getActivity().getApplicationContext(), result);
            } else {
                return false;
            }
        } catch (Exception t) {
            // A parse or launch exception counts as "not a mini app", so routing continues instead
            // of crashing.
            return false;
        }
    }

    /**
     * Static so that routeByType can open mini apps without a fragment instance.
     */
    private static boolean openMiniApp(Context context, String result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134261")) {
            return (Boolean) change.ipc$dispatch("134261", new Object[]{context, result});
        }
        return MiniappLauncher.openMiniApp(context, result);
    }

    /**
     * 路由处理入口
     */
    public void handleResult(JSONObject object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134290")) {
            change.ipc$dispatch("134290", new Object[]{this, object});
            return;
        }
        // Defaults to "" when the object is null or has no "text" string, and that empty value
        // then passes through the branches below.
        String value = "";
        try {
            value = object != null ? object.getString("text") : "";
        } catch (JSONException e) {
            logError("handleResult", "parse error =>  " + e);
        }

        // The value is written into the page properties and into lastQrValue before any branch
        // runs, so every outcome, including the error path, is tracked with it.
        final Map<String, String> spmArgs = new HashMap<String, String>();
        spmArgs.put("qrvalue", value);
        // 更新PV信息
        UTTrackerUtil.updatePageProperties(spmArgs);
        lastQrValue = value;

        // Priority order: return to the caller, then local broadcast, then routing. Only the last
        // of these looks at the content of the value.
        if (needResult) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(EXTRA_BAR_CODE_RESULT, value);
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        } else if (!TextUtils.isEmpty(broadCode)) {
            // Local broadcast whose action is the name supplied by the caller, carrying the value
            // under the result key.
            Intent intent = new Intent(broadCode);
            intent.putExtra(EXTRA_BAR_CODE_RESULT, value);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            // Cleared so onDestroy does not send a second broadcast with "ERROR_CODE".
            broadCode = null;
            getActivity().finish();
        } else {
            // An empty value shows an empty toast and finishes the page.
            if (TextUtils.isEmpty(value)) {
                showErrorAndFinish(value);
                return;
            }
            // Each routing step below returns as soon as it claims the value. The mini app,
            // dynamic deploy and native routes finish the activity at once.
            if (tryOpenUrl(value)) { // 小程序代码
                trackClick(value);
                getActivity().finish();
                return;
            }

            // 动态化部署
            if (tryDynamicDeploy(value)) {
                // Dynamic deploy finishes the page without a click event, unlike the mini app and
                // native routes.
                getActivity().finish();
                return;
            }

            // 应用内路由
            if (tryOpenNativeRoute(value)) {
                // Native routes count as clicks and are tracked with the value as the URL.
                trackClick(value);
                getActivity().finish();
                return;
            }

            // MA路由
            if (routeAlipayMa(value)) {
                // true only means the Alipay router accepted the host and started working. The
                // activity is finished later, from that router's callback.
                return;
            }

            // Last resort, reached when no other router claimed the value. The Ele barcode router
            // resolves the text asynchronously and falls back to web routing.
            routeEleMa(value);
        }
    }

    /**
     * WebView 路由处理
     */
    public boolean routeUrl(String qr, boolean windvane) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134287")) {
            return (Boolean) change.ipc$dispatch("134287", new Object[]{this, qr, windvane});
        }
        // The text is rejected only when it matches neither Patterns.WEB_URL nor the "http"
        // prefix. For example, "abc" returns false, while any text beginning with "http" passes
        // even if the pattern fails.
        if (!Patterns.WEB_URL.matcher(qr).matches() && !qr.startsWith("http")) {
            return false;
        }

        // A non-trusted URL goes to the result page with KIND_ONE. Otherwise the page is opened
        // directly, and in both cases true is returned.
        if (startResultActivity(qr, ResultKind.KIND_ONE)) {
            return true;
        }

        // Always reports success once the guard passes, so the callers finish the activity.
        openWindvaneOrWeb(getActivity(), qr, windvane);

        return true;
    }

    private static void openWindvaneOrWeb(Context activity, String qr, boolean windvane) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134289")) {
            change.ipc$dispatch("134289", new Object[]{activity, qr, windvane});
            return;
        }
        // The windvane flag from the launch intent picks between the two web containers.
        String prefix = windvane ? "eleme://windvane" : "eleme://web";
        Uri newUri = Uri.parse(prefix).buildUpon().appendQueryParameter("url", qr).build();
        // The request is marked as coming from inside the app and is opened immediately.
        Router.open(RouteRequest.newBuilder(activity, newUri)
                .getBoolean("from_app_outside", Boolean.valueOf(false))
                .setImmediate(true).toBuilder());
    }

    /**
     * 饿了么引擎识别结果扩展处理
     */
    private void routeEleMa(final String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134250")) {
            change.ipc$dispatch("134250", new Object[]{this, content});
            return;
        }
        // A new router is made for each call and kept in the field only so onDestroy can cancel
        // it.
        eleMaRouter = new BarcodeRouter();
        // The progress bar stays up until one of the route callbacks hides it on the main thread.
        showProgress();
        eleMaRouter.handleScan(content, new BaseBarcodeHandler.RouteCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onRouteSuccess(final String realContent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134496")) {
                    change.ipc$dispatch("134496", new Object[]{this, realContent});
                    return;
                }
                // The router callback can run on any thread, so the view and activity work is
                // moved to the main handler.
                mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "134789")) {
                            change.ipc$dispatch("134789", new Object[]{this});
                            return;
                        }
                        // The page may have been closed while routing was in flight. In that case
                        // nothing is shown or finished.
                        if (isDying("doEleMaRouter.onSuccess")) return;
                        hideProgress();

                        // Short-circuit order: the resolved text is tried as a native route first
                        // and as a web URL only if that fails. Either success is tracked as a
                        // click.
                        if (tryOpenNativeRoute(realContent) || routeUrl(realContent, windvane)) {
                            trackClick(realContent);
                            getActivity().finish();
                        } else {
                            logDebug("EleRouter.fail", content);
                            // Logs the original text, not the resolved one, before showing
                            // "invalid content" and finishing.
                            showErrorAndFinish("无效的内容");
                        }
                    }
                });
            }

            @Override
            public void onRouteFailure(final int errCode) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134482")) {
                    change.ipc$dispatch("134482", new Object[]{this, errCode});
                    return;
                }
                mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "134847")) {
                            change.ipc$dispatch("134847", new Object[]{this});
                            return;
                        }
                        if (isDying("doEleMaRouter.onFail")) return;
                        hideProgress();

                        // On router failure the original text is tried directly as a web URL.
                        // Unlike the success path, no click is tracked here.
                        if (routeUrl(content, windvane)) {
                            getActivity().finish();
                        } else {
                            logDebug("EleRouter.onFail", content + "," + errCode);
                            showErrorAndFinish("无效的内容");
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps a kind value to its opener: KIND_THREE opens a mini app, KIND_TWO an in-app route and
     * KIND_ONE a web container. Any other kind does nothing. The values match the KEY_TYPE that
     * startResultActivity stores.
     */
    public static void routeByType(Context activity, String qr, boolean windvane, int kind) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134305")) {
            change.ipc$dispatch("134305", new Object[]{activity, qr, windvane, kind});
            return;
        }
        if (kind == ResultKind.KIND_THREE) {
            openMiniApp(activity.getApplicationContext(), qr);
        } else if (kind == ResultKind.KIND_TWO) {
            openRouter(activity, qr);
        } else if (kind == ResultKind.KIND_ONE) {
            openWindvaneOrWeb(activity, qr, windvane);
        }
    }

    /**
     * 启动扫码结果页
     *
     * @param qr   二维码的内容
     * @param kind 二维码内容的类型
     */
    private boolean startResultActivity(String qr, int kind) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134301")) {
            return (Boolean) change.ipc$dispatch("134301", new Object[]{this, qr, kind});
        }
        // An empty URL means there is nothing to show on a result page, and the caller then opens
        // the target directly.
        String url = getRouteUrl(qr);
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ROUTER", qr);
            bundle.putString("KEY_URL", url);
            bundle.putBoolean("KEY_WINDVANE", windvane);
            bundle.putInt("KEY_TYPE", kind); //1 url 2routerul，3appId
            // The raw text, the extracted URL, the windvane flag and the kind are all passed on,
            // so the result page has what it needs to route the text itself later.
            final Intent intent = new Intent(getActivity(), ScanResultActivity.class).putExtras(bundle);
            startActivity(intent);
            return true;
        }

        return false;
    }

    private String getRouteUrl(String qr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134284")) {
            return (String) change.ipc$dispatch("134284", new Object[]{this, qr});
        }
        String url = "";
        // Empty input returns "" before Uri.parse is reached.
        if (TextUtils.isEmpty(qr)) {
            return url;
        }
        Uri uri = Uri.parse(qr);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Scheme and host are compared ignoring case. Only http and https texts are taken as the
        // URL themselves.
        if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
            url = qr;
        } else if ("eleme".equalsIgnoreCase(scheme) && ("windvane".equalsIgnoreCase(host)
                || "windvane2".equalsIgnoreCase(host) || "web".equalsIgnoreCase(host)
                || "miniapp".equalsIgnoreCase(host) || "recharge_successed".equalsIgnoreCase(host)
                || "open_app".equalsIgnoreCase(host) || "epops".equalsIgnoreCase(host) ||
                "rating_picture".equalsIgnoreCase(host))) {

            // For the listed eleme hosts the target is the decoded "url" query parameter, which
            // may be missing and is then treated as empty.
            url = uri.getQueryParameter("url");
        } else if ("miniapp".equalsIgnoreCase(host)) {
            // The "miniapp" host is accepted under any scheme, not just eleme.
            url = uri.getQueryParameter("url");
        }

        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            //白名单
            if (WindVaneSDK.isTrustedUrl(url)) {
                // Trusted URLs skip the result page, and the callers then open them directly.
                return "";
            } else {
                return url;
            }
        }

    }

    /**
     * 蚂蚁MA路由处理
     */
    private boolean routeAlipayMa(final String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134242")) {
            return (Boolean) change.ipc$dispatch("134242", new Object[]{this, content});
        }
        // A new handler is made for each call and kept for cancellation in onDestroy.
        alipayMaRouter = new AlipayRouteHandler();
        // Hosts the Alipay handler does not accept return false without showing progress, and
        // handleResult then falls through to routeEleMa.
        if (alipayMaRouter.isHostAllowed(content)) {
            showProgress();
            alipayMaRouter.handleScan(content, new BaseBarcodeHandler.RouteCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onRouteSuccess(final String realContent) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133874")) {
                        change.ipc$dispatch("133874", new Object[]{this, realContent});
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "134675")) {
                                change.ipc$dispatch("134675", new Object[]{this});
                                return;
                            }
                            if (isDying("doAlipayMaRouter.onSuccess")) return;
                            hideProgress();

                            // Same resolution order as the Ele router, native route first and web
                            // URL second, but with the Alipay failure message.
                            if (tryOpenNativeRoute(realContent) || routeUrl(realContent, windvane)) {
                                trackClick(realContent);
                                getActivity().finish();
                            } else {
                                showErrorAndFinish("识别失败，不支持");
                            }
                        }
                    });
                }

                @Override
                public void onRouteFailure(int errCode) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133869")) {
                        change.ipc$dispatch("133869", new Object[]{this, errCode});
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "133848")) {
                                change.ipc$dispatch("133848", new Object[]{this});
                                return;
                            }
                            if (isDying("doAlipayMaRouter.onFail")) return;
                            hideProgress();

                            // 降级处理
                            if (routeUrl(content, windvane)) {
                                // Unlike the Ele router failure path, this fallback tracks a click
                                // before finishing.
                                trackClick(content);
                                getActivity().finish();
                            } else {
                                showErrorAndFinish("识别失败，不支持");
                            }
                        }
                    });
                }
            });
        } else {
            return false;
        }
        // Returns true as soon as routing has started. The outcome arrives later through one of
        // the callbacks.
        return true;
    }

    /**
     * 应用内（本地路由处理）
     */
    public boolean tryOpenNativeRoute(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134265")) {
            return (Boolean) change.ipc$dispatch("134265", new Object[]{this, content});
        }
        // Only text that the Router recognises as an annotated route is claimed. Anything else
        // returns false so the next router can try it.
        if (Router.isRouteAnnotated(getActivity(), content)) {
            // An eleme route that carries a non-trusted "url" parameter shows the result page with
            // KIND_TWO instead of opening the route directly.
            if (startResultActivity(content, ResultKind.KIND_TWO)) {
                return true;
            }
            openRouter(getActivity(), content);
            return true;
        }
        return false;
    }

    private static void openRouter(Context activity, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134270")) {
            change.ipc$dispatch("134270", new Object[]{activity, url});
            return;
        }
        // Opens the scanned text as-is as a route request, marked as coming from inside the app
        // and opened immediately.
        Router.open(RouteRequest.newBuilder(activity, url).getBoolean("from_app_outside", Boolean.valueOf(false)).setImmediate(true).toBuilder());
    }

    /**
     * 动态化部署
     */
    private static boolean tryDynamicDeploy(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133898")) {
            return (Boolean) change.ipc$dispatch("133898", new Object[]{text});
        }
        // The substring check is a cheap pre-filter that keeps ordinary codes out of the JSON
        // parser.
        if (TextUtils.isEmpty(text) || !text.contains("dynamicdeploy")) {
            return false;
        }

        try {
            // Expects text shaped like {"dynamicdeploy":{"url":"..."}}. Any exception from parsing
            // or lookup, including a null nested object, returns false.
            com.alibaba.fastjson.JSONObject jo = JSON.parseObject(text);
            if (jo.containsKey("dynamicdeploy")) {
                String url = jo.getJSONObject("dynamicdeploy").getString("url");
                if (StringUtils.isNotBlank(url)) {
                    // Only a non-blank url is queued with UpdateDataSource. A blank url falls
                    // through to false so routing continues.
                    UpdateDataSource.getInstance().addUpdateInfo(url);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134390")) {
            change.ipc$dispatch("134390", new Object[]{this});
            return;
        }
        // Before the first layout the view reports a size of 0, so the camera cannot be sized yet.
        int width = rootView == null ? 0 : rootView.getWidth();
        int height = rootView == null ? 0 : rootView.getHeight();
        if (width <= 0 || height <= 0) {
            if (rootView != null) {
                // The listener removes itself on the first layout with a positive width and
                // height, then calls startPreview again. A null rootView means no retry at all.
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133841")) {
                            change.ipc$dispatch("133841", new Object[]{this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                            return;
                        }
                        if (right > left && bottom > top) {
                            v.removeOnLayoutChangeListener(this);
                            startPreview();
                        }
                    }
                });
            }
            return;
        }

        // adjustDisplayOrient is true only when the foldable orientation flag is on and the screen
        // was last seen in landscape.
        final boolean adjustDisplayOrient = foldableOrientationFixEnabled && maximumDisplayLandscape;

        logInfo("startPreview", "preview=" + width + "x" + height
                + ", maximumDisplayLandscape=" + maximumDisplayLandscape
                + ", adjustDisplayOrient=" + adjustDisplayOrient);

        Map<String, Object> paramsMap = buildCameraParams();
        // Frame callbacks are always requested on top of the base parameters from
        // buildCameraParams.
        paramsMap.put("key_support_frame_callback", "yes");

        // The orientation key is sent only when the flag is on. With the flag off the service
        // receives no value for it at all.
        if (foldableOrientationFixEnabled) {
            paramsMap.put("key_adjust_display_orient", adjustDisplayOrient ? "yes" : "no");
        }

        cameraHandler.configAndOpenCamera(paramsMap);

        // While an album pick is in progress the camera opens but scanning stays disabled and no
        // open time is recorded.
        if (!albumInProgress) {
            cameraOpenStartTime = System.currentTimeMillis();
            scanService.setScanEnable(true);
        }
    }

    private Map<String, Object> buildCameraParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134295")) {
            return (Map<String, Object>) change.ipc$dispatch("134295", new Object[]{this});
        }
        // A new map is built on each call, so the keys startPreview adds never leak into later
        // calls.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("support_picture_size", "no");
        paramsMap.put("enable_compatible", "no");
        paramsMap.put("merge_camera_param", ",,,,yes,,no,wx,,");
        return paramsMap;
    }

    /**
     * 停止预览
     */
    private void closeCamera() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134353")) {
            change.ipc$dispatch("134353", new Object[]{this});
            return;
        }
        // Closes the camera and pauses the engine, but does not release the camera id. The restart
        // paths and onPause release it separately.
        cameraHandler.closeCamera();
        scanController.pauseScan();
    }

    /**
     * 重启扫描
     */
    public void restartScan() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134358")) {
            change.ipc$dispatch("134358", new Object[]{this});
            return;
        }
        // With a null controller, scanResultReceived stays true, so neither scanning nor preview
        // restarts resume.
        if (scanController != null) {
            scanController.enableScan();
            scanResultReceived = false;
        }
    }

    private void setFocusArea() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134297")) {
            change.ipc$dispatch("134297", new Object[]{this});
            return;
        }
        // topView must already be set. This is reached only from onPreviewFrameShow, after
        // initViews.
        Rect scaleRect = topView.getScanRegion();
        scanService.setFocusArea(scaleRect);
    }

    /**
     * These lifecycle overrides only log, apart from the super calls.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134350")) {
            change.ipc$dispatch("134350", new Object[]{this, savedInstanceState});
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        logInfoWithParams("onViewStateRestored", createLogParam("savedInstanceState", savedInstanceState));
    }

    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134347")) {
            change.ipc$dispatch("134347", new Object[]{this});
            return;
        }
        super.onStart();
        logInfoWithParams("onStart");
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134343")) {
            change.ipc$dispatch("134343", new Object[]{this});
            return;
        }
        super.onResume();
        logInfoWithParams("onResume");
        // Marks the fragment as resumed, which the camera callbacks and restartPreviewAfterClose
        // require before acting.
        lifecycleState = 1;

        if (scanController == null) {
            scanController = new ScanController();
            scanController.setScanService(scanService);
        }

        // Skipped once a result exists, so returning from a routed page does not reopen the
        // camera. A null topView also blocks the start.
        if (!scanResultReceived && topView != null) {
            runWithCameraPermission(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133838")) {
                        change.ipc$dispatch("133838", new Object[]{this});
                        return;
                    }
                    // A failure to start scanning is logged and swallowed, so onResume itself
                    // never throws.
                    try {
                        startScan();
                    } catch (Exception e) {
                        logErrorWithParams("onResume.autoStartScan", LogParam.of("error", e));
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134314")) {
            change.ipc$dispatch("134314", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        // With the flag off, orientation changes are ignored here and the camera keeps running as
        // it is.
        if (!foldableOrientationFixEnabled) return;
        boolean newIsLandscape = ScanUtils.isLandscape(getActivity());
        logInfo("onConfigurationChanged", "maximumDisplayLandscape="
                + maximumDisplayLandscape + "->" + newIsLandscape);
        // Only a real change between portrait and landscape triggers a restart. Repeated
        // configuration changes in the same orientation do nothing.
        if (maximumDisplayLandscape == newIsLandscape) return;
        maximumDisplayLandscape = newIsLandscape;
        // Incrementing the counter cancels any restart still pending from an earlier rotation,
        // which would otherwise reopen the camera twice.
        final int generation = ++cameraGeneration;
        // When the fragment is not resumed, a result already exists or there is no view, the
        // counter is bumped but no restart is scheduled.
        if (lifecycleState == 1 && !scanResultReceived && rootView != null) {
            restartPending = true;
            // Setting restartPending before closeCamera lets onCameraClose react to this close.
            closeCamera();
            // The timed check backs up onCameraClose. Whichever runs first with restartPending
            // still set performs the restart, and the other is then stopped by the restartPending
            // check.
            rootView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133837")) {
                        change.ipc$dispatch("133837", new Object[]{this});
                        return;
                    }
                    restartPreviewAfterClose(generation, "timeout", 0);
                }
            }, DELAY_LONG_MS);
        }
    }

    /**
     * Restarts the camera after an orientation-triggered close, once the generation still matches,
     * a restart is pending and the fragment is resumed without a result. The "timeout" trigger
     * keeps polling until the service reports the camera closed or the retries run out.
     */
    private void restartPreviewAfterClose(int generation, String trigger, int retries) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134359")) {
            change.ipc$dispatch("134359", new Object[]{this, generation, trigger, retries});
            return;
        }
        // Stale restarts are dropped when a later rotation or onPause has changed the counter.
        if (generation != cameraGeneration) return;
        // Nothing is pending when another trigger has already restarted the camera or onPause has
        // cleared the flag.
        if (!restartPending) return;
        if (lifecycleState != 1 || scanResultReceived || rootView == null) return;
        // Only the timed trigger waits for isCameraClosed. The onCameraClose trigger goes ahead at
        // once.
        if ("timeout".equals(trigger) && !scanService.isCameraClosed()) {
            if (retries >= MAX_RETRIES) {
                restartPending = false;
                logError("restartScanPreviewAfterCameraClose",
                        "camera close timeout, generation=" + generation + ", retries=" + retries);
                return;
            }
            // Each retry passes the same generation and a count one higher, so the guards above
            // are checked again every 500 ms.
            rootView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "133751")) {
                        change.ipc$dispatch("133751", new Object[]{this});
                        return;
                    }
                    restartPreviewAfterClose(generation, "timeout", retries + 1);
                }
            }, RETRY_DELAY_MS);
            return;
        }
        // Cleared before the restart so the other trigger cannot run a second one.
        restartPending = false;
        logInfo("restartScanPreviewAfterCameraClose",
                "trigger=" + trigger + ", generation=" + generation);

        // A Camera2 service on a tablet is replaced with a Camera1 service before scanning
        // restarts. All other services simply release and start again.
        if (scanService instanceof Camera2MPaasScanServiceImpl
                && ScanUtils.isTablet(getActivity())) {
            switchToCamera1(generation);
        } else {
            // cameraParamsSet is cleared before the release so tryStartPreview waits for the new
            // camera's parameters.
            cameraParamsSet = false;
            cameraHandler.release(currentCameraId);
            // startScan registers the callback again and reopens the camera through startPreview.
            startScan();
        }
    }

    /**
     * Swaps the Camera2 service for a new MPaasScanServiceImpl, then restarts scanning if the
     * generation and lifecycle still allow it.
     */
    private void switchToCamera1(final int generation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134393")) {
            change.ipc$dispatch("134393", new Object[]{this, generation});
            return;
        }
        // The old service and handler are captured now, because the fields are replaced later in
        // the deferred step.
        final MPaasScanService oldScanService = scanService;
        final CameraHandler cameraHandler = this.cameraHandler;
        // Releasing the camera here keeps the old camera from staying held while the service is
        // swapped.
        cameraParamsSet = false;
        cameraHandler.release(currentCameraId);
        // Posting to the camera handler's thread puts the swap behind the release work already
        // queued there. The swap itself then runs on the main thread.
        cameraHandler.getCameraHandler().post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134814")) {
                    change.ipc$dispatch("134814", new Object[]{this});
                    return;
                }
                mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133839")) {
                            change.ipc$dispatch("133839", new Object[]{this});
                            return;
                        }
                        // After onDestroy has run, the swap is skipped entirely.
                        if (destroyed) return;
                        // The old service is shut down before the new one is created and
                        // initialised.
                        oldScanService.serviceOut(null);
                        // Same order as onFragmentViewCreated: init, then parameters, then camera
                        // handler.
                        scanService = new MPaasScanServiceImpl();
                        scanService.serviceInit(null);
                        Map<String, String> params = new HashMap<>();
                        params.put("scan_use_new_surface", useNewSurface ? "yes" : "no");
                        scanService.setServiceParameters(params);
                        // Assigns the field through ScanCodeFragment.this because the local
                        // cameraHandler shadows it and still refers to the old handler.
                        ScanCodeFragment.this.cameraHandler = scanService.getCameraHandler();
                        // The existing controller is pointed at the new service rather than
                        // rebuilt.
                        scanController.setScanService(scanService);
                        setupLoggers();
                        logInfo("switchCamera2ToCamera1", "scanService="
                                + scanService.getClass().getName() + ", generation=" + generation);
                        // The service swap stays in place even when the generation or lifecycle
                        // has changed. Only the scan restart is skipped.
                        if (generation != cameraGeneration) return;
                        if (lifecycleState != 1 || scanResultReceived || rootView == null) return;
                        startScan();
                    }
                });
            }
        });
    }

    /**
     * Runs the action at once if the camera permission is already granted. Otherwise it asks
     * through BaseActivity with request code 101 and runs the action only when the permission is
     * granted.
     */
    private void runWithCameraPermission(final Runnable action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134355")) {
            change.ipc$dispatch("134355", new Object[]{this, action});
            return;
        }
        if (PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
            action.run();
            return;
        }
        ((BaseActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.CAMERA}, 101, new BaseActivity.PermissionCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onPermissionsGranted() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133858")) {
                    change.ipc$dispatch("133858", new Object[]{this});
                    return;
                }
                // The action runs from the permission callback rather than synchronously in
                // onResume.
                action.run();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> pendingPermissions) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133852")) {
                    change.ipc$dispatch("133852", new Object[]{this, deniedPermissions, pendingPermissions});
                    return;
                }
                // On denial the page shows a toast and finishes, unless it is already going away.
                if (isDying("onPermissionsDenied")) return;
                // The format string has no placeholders, so the hint text is used exactly as
                // written.
                String hint = String.format(Locale.SIMPLIFIED_CHINESE, "扫码需要相机权限");
                NaiveToast.makeText(getActivity(), hint, (int) DELAY_LONG_MS).show();
                getActivity().finish();
            }
        });
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134340")) {
            change.ipc$dispatch("134340", new Object[]{this});
            return;
        }
        super.onPause();
        logInfoWithParams("onPause");
        // Setting -1 makes the pending camera callbacks return early.
        lifecycleState = -1;
        // Clearing the pending flag and bumping the counter together cancel any restart that is
        // still scheduled.
        restartPending = false;
        cameraGeneration++;
        // Leaving without a result commits the same timing figures with a failure flag of false.
        if (!scanResultReceived) {
            // 离开页面时未识别
            long scanDuration = System.currentTimeMillis() - scanStartTime;
            ScanMonitor.commitQrTiming(cameraOpenCostMs, previewShowCostMs, scanDuration, false);
        }
        // The camera is closed, the engine paused and the camera id released. onResume then
        // reopens everything through startScan.
        closeCamera();
        // The release uses the id of the last camera that reported its parameters.
        if (scanService != null && this.cameraHandler != null) {
            this.cameraHandler.release(currentCameraId);
        }
        // The controller is reset, not released. Full release happens only in onDestroy.
        if (scanController != null) {
            scanController.reset();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134345")) {
            change.ipc$dispatch("134345", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        logInfoWithParams("onSaveInstanceState", createLogParam("outState", outState));
    }

    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134329")) {
            change.ipc$dispatch("134329", new Object[]{this});
            return;
        }
        super.onDestroyView();
        logInfoWithParams("onDestroyView");
    }

    /**
     * Tears everything down after setting destroyed, so posted runnables that check isDying or
     * destroyed do nothing.
     */
    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134320")) {
            change.ipc$dispatch("134320", new Object[]{this});
            return;
        }
        super.onDestroy();
        logInfoWithParams("onDestroy");

        destroyed = true;
        if (scanService != null) {
            // After serviceOut the shared MA logger is unregistered and the engine thread stopped.
            scanService.serviceOut(null);
        }
        MaLogger.unRegisterLogger();
        // 关闭扫描引擎
        if (scanController != null) {
            // The engine is released before its thread is stopped.
            scanController.release();
            scanController.quitThread();
        }
        if (topView != null) {
            topView.detachActivity();
        }
        if (codeHelper != null) {
            codeHelper.release();
        }

        // Closes the session opened in onFragmentViewCreated. Routers still in flight are
        // cancelled.
        ScanSession.close();
        if (alipayMaRouter != null) {
            alipayMaRouter.cancel();
        }

        if (eleMaRouter != null) {
            eleMaRouter.cancel();
        }

        // broadCode is still set only when no result was broadcast, so the caller receives
        // "ERROR_CODE" instead.
        if (!TextUtils.isEmpty(broadCode)) {
            Intent intent = new Intent(broadCode);
            intent.putExtra(EXTRA_BAR_CODE_RESULT, "ERROR_CODE");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onDetach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134332")) {
            change.ipc$dispatch("134332", new Object[]{this});
            return;
        }
        super.onDetach();
        logInfoWithParams("onDetach");
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134334")) {
            change.ipc$dispatch("134334", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onFragmentResult(requestCode, resultCode, data);
        // A cancelled pick usually returns no data, and nothing happens then. Requests other than
        // the album are ignored.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ALBUM: {//相册
                final Uri imgUri = data.getData();
                if (topView != null) {
                    // The chosen image is handed to topView, which decodes it and reports back
                    // through onScanResult.
                    topView.onPictureSelected(imgUri);
                }
            }
            break;
        }
    }


    /**
     * Returns false, so the base fragment's automatic page tracking is turned off for this screen.
     */
    @Override
    public boolean isPageTrackEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134302")) {
            return (Boolean) change.ipc$dispatch("134302", new Object[]{this});
        }
        return false;
    }

    private void showAlertDialog(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134384")) {
            change.ipc$dispatch("134384", new Object[]{this, msg});
            return;
        }
        // No dialog is shown once the page is going away, because building one on a finishing
        // activity could fail.
        if (isDying("showAlertDialog")) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg).setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "133738")) {
                            change.ipc$dispatch("133738", new Object[]{this, dialog, which});
                            return;
                        }
                        getActivity().finish();
                    }
                });
        builder.show();
    }

    /**
     * Reads the torch state without changing it and returns false when there is no service.
     */
    public boolean isTorchOn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134304")) {
            return (Boolean) change.ipc$dispatch("134304", new Object[]{this});
        }
        return scanService != null ? scanService.isTorchOn() : false;
    }

    /**
     * Progress goes to codeHelper with a second argument of 0 and is dropped if codeHelper is
     * null.
     */
    public void showCodeProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134387")) {
            change.ipc$dispatch("134387", new Object[]{this, progress});
            return;
        }
        if (codeHelper != null) {
            codeHelper.setProgress(progress, 0);
        }
    }

    /**
     * The zoom value is passed to the service unchanged.
     */
    public void setZoom(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134380")) {
            change.ipc$dispatch("134380", new Object[]{this, progress});
            return;
        }
        if (scanService != null) {
            scanService.setZoom(progress);
        }
    }

    public void resetZoom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134369")) {
            change.ipc$dispatch("134369", new Object[]{this});
            return;
        }
        if (scanService != null) {
            // Same call as setZoom, but with Integer.MIN_VALUE instead of a zoom level.
            scanService.setZoom(Integer.MIN_VALUE);
        }
    }

    /**
     * Routes the BQC service trace and the MA engine log into this class's LogHub helpers. The BQC
     * logger is attached only when a service exists, while the MA logger is registered every time.
     */
    private void setupLoggers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134276")) {
            change.ipc$dispatch("134276", new Object[]{this});
            return;
        }
        if (scanService != null) {
            // Each level maps to the log helper of the same level, with the tag prefixed by
            // "BqcLogger.".
            scanService.setTraceLogger(new MPaasLogger.BqcLogger() {
                private static transient IpChange $ipChange;
                private static final String TAG = "BqcLogger";

                @Override
                public void i(String tag, StringBuilder msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134661")) {
                        change.ipc$dispatch("134661", new Object[]{this, tag, msg});
                        return;
                    }
                    logInfo(TAG + "." + tag, msg.toString());
                }

                @Override
                public void d(String tag, StringBuilder msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134654")) {
                        change.ipc$dispatch("134654", new Object[]{this, tag, msg});
                        return;
                    }
                    logDebug(TAG + "." + tag, msg.toString());
                }

                @Override
                public void v(String tag, StringBuilder msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134667")) {
                        change.ipc$dispatch("134667", new Object[]{this, tag, msg});
                        return;
                    }
                    logVerbose(TAG + "." + tag, msg.toString());
                }

                @Override
                public void w(String tag, StringBuilder msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134669")) {
                        change.ipc$dispatch("134669", new Object[]{this, tag, msg});
                        return;
                    }
                    logWarn(TAG + "." + tag, msg.toString());
                }

                @Override
                public void e(String tag, StringBuilder msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134655")) {
                        change.ipc$dispatch("134655", new Object[]{this, tag, msg});
                        return;
                    }
                    logError(TAG + "." + tag, msg.toString());
                }

                @Override
                public void e(String tag, StringBuilder msg, Throwable e) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134657")) {
                        change.ipc$dispatch("134657", new Object[]{this, tag, msg, e});
                        return;
                    }
                    logError(TAG + "." + tag, msg.toString() + "  error =>  " + e);
                }

                // A new builder is returned for each request and every builder is accepted as
                // valid, so no builder is shared between threads.
                @Override
                public StringBuilder getLocalStringBuilder() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134659")) {
                        return (StringBuilder) change.ipc$dispatch("134659", new Object[]{this});
                    }
                    return new StringBuilder();
                }

                @Override
                public boolean checkStringBuilderValid(StringBuilder stringBuilder) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134653")) {
                        return (Boolean) change.ipc$dispatch("134653", new Object[]{this, stringBuilder});
                    }
                    return true;
                }

                @Override
                public void updateAll() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134666")) {
                        change.ipc$dispatch("134666", new Object[]{this});
                    }
                }

                @Override
                public boolean isAppInside() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134663")) {
                        return (Boolean) change.ipc$dispatch("134663", new Object[]{this});
                    }
                    return false;
                }

                // Reports debuggable as true, so the service's debug output is sent to this
                // logger.
                @Override
                public boolean isDebuggable() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "134665")) {
                        return (Boolean) change.ipc$dispatch("134665", new Object[]{this});
                    }
                    return true;
                }
            });
        }
        // The MA logger is registered globally. onDestroy calls MaLogger.unRegisterLogger. The v
        // and d overrides have no local body, so only warn, info and error messages reach LogHub.
        MaLogger.registerLogger(new MaLogger.MaEngineLogger() {
            private static transient IpChange $ipChange;
            private static final String TAG = "registerLogger";

            @Override
            public void v(String tag, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133835")) {
                    change.ipc$dispatch("133835", new Object[]{this, tag, msg});
                }
            }

            @Override
            public void w(String tag, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133836")) {
                    change.ipc$dispatch("133836", new Object[]{this, tag, msg});
                    return;
                }
                logWarn(TAG + "." + tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133833")) {
                    change.ipc$dispatch("133833", new Object[]{this, tag, msg});
                    return;
                }
                logInfo(TAG + "." + tag, msg);
            }

            @Override
            public boolean isDebuggable() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133834")) {
                    return (Boolean) change.ipc$dispatch("133834", new Object[]{this});
                }
                return true;
            }

            @Override
            public void e(String tag, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133831")) {
                    change.ipc$dispatch("133831", new Object[]{this, tag, msg});
                    return;
                }
                logError(TAG + "." + tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133832")) {
                    change.ipc$dispatch("133832", new Object[]{this, tag, msg, e});
                    return;
                }
                logError(TAG + "." + tag, msg + "  error =>  " + e);
            }

            @Override
            public void d(String tag, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "133830")) {
                    change.ipc$dispatch("133830", new Object[]{this, tag, msg});
                }
            }
        });
    }

    /**
     * Returns true and logs the reason when the fragment is destroyed, has no activity, its
     * activity is finishing or destroyed, or the fragment is being removed or is detached. Posted
     * UI work calls it before touching the activity.
     */
    boolean isDying(String from) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134274")) {
            return (Boolean) change.ipc$dispatch("134274", new Object[]{this, from});
        }
        // The checks run in order and stop at the first match, so only one reason is logged.
        if (destroyed) {
            logWarn("dying." + from, "died ...");
            return true;
        } else if (ScanCodeFragment.this.getActivity() == null) {
            logWarn("dying." + from, "getActivity null ...");
            return true;
        } else if (ScanCodeFragment.this.getActivity().isFinishing()) {
            logWarn("dying." + from, "getActivity isFinishing ...");
            return true;
        } else if (ScanCodeFragment.this.getActivity().isDestroyed()) {
            logWarn("dying." + from, "getActivity isDestroyed ...");
            return true;
        } else if (ScanCodeFragment.this.isRemoving()) {
            logWarn("dying." + from, "removing ...");
            return true;
        } else if (ScanCodeFragment.this.isDetached()) {
            logWarn("dying." + from, "detached ...");
            return true;
        }
        // false means every check passed and the caller may use the activity.
        return false;
    }

    /**
     * 系统属性 debug.hwui.renderer 为 skiagl 时使用 SurfaceView 预览
     */
    private static boolean isSkiaGlEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134303")) {
            return (Boolean) change.ipc$dispatch("134303", new Object[0]);
        }
        // Below API 26 this always returns false, so the texture view is used.
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        // Stays null when the reflective call throws one of the caught exceptions, and the method
        // then returns false.
        String renderer = null;
        try {
            // SystemProperties.get is static, so it is called with a null receiver, through
            // PrivacyApi.invoke.
            renderer = (String) PrivacyApi.invoke(Class.forName("android.os.SystemProperties").getMethod("get", String.class),
                    null, "debug.hwui.renderer");
        } catch (IllegalAccessException e) {
            logError("isSkiaGlOpen", "IllegalAccessException error");
        } catch (InvocationTargetException e) {
            logError("isSkiaGlOpen", "InvocationTargetException error");
        } catch (ClassNotFoundException e) {
            logError("isSkiaGlOpen", "ClassNotFoundException error");
        } catch (NoSuchMethodException e) {
            logError("isSkiaGlOpen", "NoSuchMethodException error");
        }
        // Only an exact, case-sensitive "skiagl" selects the SurfaceView preview.
        return !TextUtils.isEmpty(renderer) && TextUtils.equals(renderer, "skiagl");
    }

    /**
     * These static helpers pass TAG as the first LogHub argument, so every line is filed under
     * ScanCodeFragment with its own sub tag.
     */
    private static void logVerbose(String sub, @NonNull String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134397")) {
            change.ipc$dispatch("134397", new Object[]{sub, msg});
            return;
        }
        LogHub.verbose(TAG, sub, msg);
    }

    private static void logDebug(String sub, @NonNull String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134235")) {
            change.ipc$dispatch("134235", new Object[]{sub, msg});
            return;
        }
        LogHub.debug(TAG, sub, msg);
    }

    private static void logInfo(String sub, @NonNull String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134293")) {
            change.ipc$dispatch("134293", new Object[]{sub, msg});
            return;
        }
        LogHub.info(TAG, sub, msg);
    }

    private static void logWarn(String sub, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134399")) {
            change.ipc$dispatch("134399", new Object[]{sub, msg});
            return;
        }
        LogHub.warn(TAG, sub, msg);
    }

    private static void logError(String sub, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134278")) {
            change.ipc$dispatch("134278", new Object[]{sub, msg});
            return;
        }
        LogHub.error(TAG, sub, msg);
    }

    /**
     * The first parameter is required and the rest are optional, which guarantees at least one
     * key-value pair per error line.
     */
    private static void logErrorWithParams(String sub, LogParam first, @NonNull LogParam... rest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134280")) {
            change.ipc$dispatch("134280", new Object[]{sub, first, rest});
            return;
        }
        LogHub.errorWithParams(TAG, sub, first, rest);
    }

    /**
     * The key and value are handed straight to LogHub.createParam.
     */
    private static LogParam createLogParam(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134396")) {
            return (LogParam) change.ipc$dispatch("134396", new Object[]{key, value});
        }
        return LogHub.createParam(key, value);
    }

    private static void logInfoWithParams(String sub, LogParam... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134282")) {
            change.ipc$dispatch("134282", new Object[]{sub, params});
            return;
        }
        LogHub.infoWithParams(TAG, sub, params);
    }

    /**
     * Same pattern as logErrorWithParams, at info level.
     */
    private static void logInfoWithFirstParam(String sub, LogParam first, LogParam... rest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134398")) {
            change.ipc$dispatch("134398", new Object[]{sub, first, rest});
            return;
        }
        LogHub.infoWithFirstParam(TAG, sub, first, rest);
    }

    /**
     * Kinds are chosen by entry point: routeUrl uses KIND_ONE, tryOpenNativeRoute uses KIND_TWO
     * and tryOpenUrl uses KIND_THREE. routeByType maps them back to the matching opener.
     */
    public interface ResultKind {
        int KIND_ONE = 1;
        int KIND_TWO = 2;
        int KIND_THREE = 3;
    }

    /**
     * Combines the decode info and scan callback interfaces into one type, so createCallback can
     * return a single anonymous listener.
     */
    interface MaScanResultListener extends IOnMaSDKDecodeInfo, MaScanCallback {
    }

    // ---- TopViewCallback 实现 ----

    private ToolScanTopView.TopViewCallback topViewCallback = new ToolScanTopView.TopViewCallback() {
        // Bridges the top view's controls to the fragment. It covers album picking, album results,
        // starting and stopping the scan, the torch and closing the camera.
        private static transient IpChange $ipChange;

        // Prefers ACTION_PICK, falls back to ACTION_GET_CONTENT when nothing handles it, and
        // limits the choice to images.
        @Override
        public void openAlbum() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134418")) {
                change.ipc$dispatch("134418", new Object[]{this});
                return;
            }
            Intent intent = new Intent(Intent.ACTION_PICK);
            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            }
            intent.setType("image/*");
            try {
                // If no picker can be started, a toast is shown and scanning resumes through
                // restartScan.
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            } catch (Exception e) {
                NaiveToast.makeText(getContext(), "无法选择图片，请扫码试试。", (int) DELAY_LONG_MS).show();
                restartScan();
            }

        }

        // Handles the image decode result from topView, reached through onFragmentResult. It marks
        // a result, ends the album state, pauses the engine and records success or failure with
        // AppMonitor.
        @Override
        public void onScanResult(MaScanResult[] scanResults) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134409")) {
                change.ipc$dispatch("134409", new Object[]{this, scanResults});
                return;
            }
            scanResultReceived = true;
            albumInProgress = false;
            if (scanController != null) {
                scanController.pauseScan();
            }
            final JSONObject object = ToolScanTopView.parseResult(scanResults);
            // A null parse counts as a failed image decode, recorded with code "-10001".
            if (object != null) {

                AppMonitor.Alarm.commitSuccess("Component", "QrCode");
            } else {

                AppMonitor.Alarm.commitFail("Component", "QrCode", "-10001", "图片二维码解析失败");
            }
            // The monitor event is recorded even when the page is going away. The UI work is
            // skipped then.
            if (isDying("onAlbumResult")) return;
            getActivity().runOnUiThread(
                    new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "133763")) {
                                change.ipc$dispatch("133763", new Object[]{this});
                                return;
                            }
                            if (isDying("onAlbumResult.runOnUiThread")) return;
                            if (object == null) {

                                NaiveToast.makeText(getContext(), "识别失败，换张图片试试？", (int) DELAY_LONG_MS).show();
                                // After a failed image a hint is shown, and restartScan clears
                                // scanResultReceived and enables the engine again.
                                restartScan();
                            } else {
                                handleResult(object);
                            }
                        }
                    });

        }

        @Override
        public void onStartScan() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134430")) {
                change.ipc$dispatch("134430", new Object[]{this});
                return;
            }
            // Starts scanning only when the service has no camera open, so repeated taps do not
            // reopen a running camera.
            if (scanController == null) {
                scanController = new ScanController();
                scanController.setScanService(scanService);
            }

            if (scanService != null && scanService.getCamera() == null) {
                startScan();
            }
        }

        @Override
        public void onStopScan() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134414")) {
                change.ipc$dispatch("134414", new Object[]{this});
                return;
            }
            // Sets the same flag a real result sets, which keeps onResume and the restart paths
            // from starting the scanner again.
            scanResultReceived = true;
        }

        @Override
        public void setTorchState(boolean enable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134427")) {
                change.ipc$dispatch("134427", new Object[]{this, enable});
                return;
            }
            // Despite the name, the flag is stored in albumInProgress, which pauses enableScan and
            // scan enabling in startPreview.
            albumInProgress = enable;
        }

        @Override
        public boolean isTorchOn() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134455")) {
                return (Boolean) change.ipc$dispatch("134455", new Object[]{this});
            }
            // Flips the torch and returns the state read back from the service afterwards, so each
            // call toggles it.
            if (scanService != null) {
                boolean current = scanService.isTorchOn();
                scanService.setTorch(!current);
                return scanService.isTorchOn();
            }
            return false;
        }

        @Override
        public void setAutoZoom(boolean enable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134439")) {
                change.ipc$dispatch("134439", new Object[]{this, enable});
                return;
            }
            // Closes the camera and pauses the engine whatever the flag is. Nothing here reopens
            // it.
            closeCamera();
        }

        // setScanEnabled and onCancel have no local body beyond the hook.
        @Override
        public void setScanEnabled(boolean enable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134445")) {
                change.ipc$dispatch("134445", new Object[]{this, enable});
            }
        }

        @Override
        public void onCancel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "134406")) {
                change.ipc$dispatch("134406", new Object[]{this});
            }
        }
    };
}
