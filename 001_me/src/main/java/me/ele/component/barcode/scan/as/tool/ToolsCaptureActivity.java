/*
 * Runs a full-screen camera scan for QR codes and barcodes and hands each decoded text to a caller
 * or to an in-app destination. onCreate builds the scan service, its camera handler and a
 * ScanController, and picks a SurfaceView or TextureView for the preview. onResume checks the
 * camera permission and opens the camera; when the camera callback's onParametersSetted fires,
 * attachDisplay binds the preview and starts scanning through setScanType. Camera results come
 * through the engine callback from engineCallbackFor and picked images through topViewCallback,
 * and both end in handleScanResult on the UI thread. The flags resultFound, scanSuspended,
 * resumeState and cameraParamsSet are shared by all these callbacks and decide when scanning may
 * run.
 */
package me.ele.component.barcode.scan.as.tool;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alipay.ma.MaLogger;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.taobao.update.datasource.UpdateDataSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.PermissionUtil;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.barcode.BarcodeTask;
import me.ele.component.barcode.QrCodeTask;
import me.ele.component.barcode.link.LinkCodeTask;
import me.ele.component.barcode.scan.engine.ScanController;
import me.ele.component.barcode.scan.engine.ScanServiceFactory;
import me.ele.component.barcode.scan.env.ScanEnvironment;
import me.ele.component.barcode.scan.monitor.ScanReporter;
import me.ele.component.barcode.scan.monitor.ScanStatusTracker;
import me.ele.component.barcode.scan.widget.APTextureView;
import me.ele.component.barcode.scan.widget.ScanType;
import me.ele.component.barcode.scan.widget.ma.ToolScanTopView;
import me.ele.component.miniapp.MiniAppOpener;
import me.ele.router.RouteLauncher;
import me.ele.router.UrlRouter;
import me.ele.log.AppLogger;
import me.ele.naivetoast.NaiveToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsCaptureActivity extends BaseActivity implements ScanController.EngineCallbackProvider {

    /**
     * Request code that the image picker passes to startActivityForResult and that
     * onActivityResult matches.
     */
    private static final int REQUEST_PICK_IMAGE = 2;

    /**
     * Intent extra read as an int; only the value 1 makes the activity return the decoded text
     * through setResult instead of opening it.
     */
    private static final String EXTRA_NEED_RESULT = "needResult";

    /**
     * Intent extra holding a broadcast action; when set, the decoded text, or an error marker on
     * destroy, is sent as a local broadcast with this action.
     */
    private static final String EXTRA_BROAD_CODE = "broadCode";

    /**
     * Intent extra read as an int; the value 1 sends web links to the windvane page instead of the
     * plain web page.
     */
    private static final String EXTRA_WINDVANE = "windvane";

    /**
     * Extra key that carries the decoded text in the returned result intent and in both local
     * broadcasts.
     */
    private static final String EXTRA_BAR_CODE_RESULT = "bar_code_result";

    private final String TAG = "ToolsCaptureActivity";

    /**
     * Parsed from the launch intent in onCreate. Only broadCode changes afterwards: it is cleared
     * once its broadcast is sent, so onDestroy does not broadcast again.
     */
    private boolean needResult;
    private String broadCode;
    private boolean openWithWindVane;
    private ScanStatusTracker statusTracker;
    private APTextureView textureView;
    private SurfaceHolder surfaceHolder;
    /**
     * Current scan type and engine type. setScanType replaces them, and attachDisplay reapplies
     * them with a forced update whenever a preview surface is bound.
     */
    private ScanType scanType = ScanType.SCAN_MA;
    private BQCCameraParam.MaEngineType engineType = BQCCameraParam.MaEngineType.ALL;

    private MPaasScanService scanService;
    private CameraHandler cameraHandler;
    private ScanController scanController;

    /**
     * Scan rectangle computed once in updateScanRegion from the camera and the preview size, then
     * reused for later preview frames; null means it is not computed yet.
     */
    private Rect scanRect;

    private ToolScanTopView topView;
    /**
     * Set by the top view from its blur detection; while it is true, setScanType and startScanning
     * leave scanning off.
     */
    private boolean scanSuspended;
    /**
     * Lifecycle marker: 0 before the first resume, 1 after onResume and -1 after onPause. Camera
     * callbacks ignore events while it is -1.
     */
    private int resumeState = 0;
    /**
     * Becomes true on the UI thread once the camera reports that its parameters are set.
     * attachDisplay does nothing until then, so the preview is only bound to a configured camera.
     */
    private boolean cameraParamsSet;
    /**
     * True once a code is decoded. It blocks scan restarts in setScanType, camera reopening in
     * onResume and the failure report in onPause; restartScan clears it.
     */
    private boolean resultFound = false;

    // progress bar of detecting
    private ProgressBar progressBar;

    /**
     * Kept so that onDestroy can cancel a link or QR recognition that is still running.
     */
    private BarcodeTask linkTask;
    private BarcodeTask qrTask;
    /**
     * Handler on the main looper; the recognition listeners post here because they touch views and
     * finish the activity.
     */
    private Handler mainHandler;
    /**
     * Camera session id delivered by onParametersSetted and passed to cameraHandler.release in
     * onPause; it stays -1 until the first session is set.
     */
    private long cameraSessionId = -1;

    /**
     * Timing marks for ScanReporter. cameraStartTime is set in startScanning, cameraOpenDuration
     * in onCameraOpened and previewShowDuration in onPreviewFrameShow. recognizeStartTime marks
     * the first preview frame, so the time to a result, or to a pause without one, can be
     * measured.
     */
    private long cameraStartTime;
    private long cameraOpenedTime;
    private long cameraOpenDuration;
    private long previewShowDuration;
    private long recognizeStartTime;

    /**
     * True when the renderer property reads skiagl; a SurfaceView is then used for the preview,
     * otherwise the APTextureView.
     */
    private boolean useNewSurface = false;
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, and turns it on, while the camera preview is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Zero animation ids turn off the window transition when this page opens.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_scan);

        useNewSurface = isSkiaGlRenderer();
        StatusBarView statusBarView = (StatusBarView) findViewById(R.id.status_bar_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView pickImage = findViewById(R.id.bar_code_img);

        pickImage.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                topView.onAlbumClicked();
            }
        });

        // Alpha 153 of 255 gives black at about 60 percent opacity; the status bar and the toolbar
        // share it so the preview shows through both.
        int toolbarColor = Color.argb(153, 0, 0, 0);
        statusBarView.setBackgroundColor(toolbarColor);
        toolbar.setBackgroundColor(toolbarColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mainHandler = new Handler(getMainLooper());

        Intent intent = getIntent();
        // Only the exact value 1 counts; a missing extra defaults to 0 and means false.
        needResult = intent.getIntExtra(EXTRA_NEED_RESULT, 0) == 1;
        broadCode = intent.getStringExtra(EXTRA_BROAD_CODE);
        openWithWindVane = intent.getIntExtra(EXTRA_WINDVANE, 0) == 1;
        // Paired with ScanEnvironment.exit in onDestroy.
        ScanEnvironment.enter();
        statusTracker = new ScanStatusTracker(this);

        scanService = ScanServiceFactory.create(this);
        scanService.serviceInit(null);
        Map<String, String> cparams = new HashMap<>();
        // The surface choice goes to the scan service as yes or no, matching the kind of preview
        // view that setDisplay will later receive.
        cparams.put("scan_use_new_surface", useNewSurface ? "yes" : "no");
        scanService.setServiceParameters(cparams);
        cameraHandler = scanService.getCameraHandler();
        // The controller is created here, but its init waits for initCamera, which first gives the
        // camera handler its callback.
        scanController = new ScanController();
        scanController.setScanService(scanService);
        registerScanLoggers();

        // Forwards engine log levels to AppLogger. This registration comes after the one made in
        // registerScanLoggers, and onDestroy removes the logger with unRegisterLogger.
        MaLogger.registerLogger(new MaLogger.MaEngineLogger() {
            @Override
            public void v(String tag, String msg) {
                AppLogger.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                AppLogger.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                AppLogger.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                AppLogger.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                AppLogger.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                AppLogger.e(tag, msg, tr);
            }

            @Override
            public boolean isDebuggable() {
                // Reports this logger as not debuggable, unlike the loggers in
                // registerScanLoggers.
                return false;
            }
        });

        // Binds the preview view and the top view before any camera work, because attachDisplay
        // and the top view callbacks read these fields.
        initScanSurface();
        setTitle("扫二维码/条形码");
    }

    /**
     * Looks up the progress bar on first use; until showProgress has run once, hideProgress does
     * nothing.
     */
    private void showProgress() {
        if (progressBar == null) {
            progressBar = (ProgressBar) this.findViewById(R.id.progress);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * For a SurfaceView, the holder callback stores the holder and reattaches when the surface is
     * created, and clears the holder when it is destroyed. For a TextureView, only its visibility
     * is set here. The direct attachDisplay call takes effect only if the camera parameters are
     * already set.
     */
    private void initScanSurface() {
        AppLogger.d(TAG, "mUseNewSurface= " + useNewSurface);
        if (useNewSurface) {
            surfaceView = findViewById(R.id.surfaceView);
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceHolder = holder;
                    attachDisplay();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceHolder = null;
                }
            });
        } else {
            textureView = findViewById(R.id.textureView);
            textureView.setVisibility(View.VISIBLE);
        }
        attachDisplay();

        // The top view receives topViewCallback and this activity, and through them drives the
        // torch, image picking, and camera start and stop.
        topView = findViewById(R.id.top_view);
        topView.setTopViewCallback(topViewCallback);
        topView.attachActivity(this);
    }

    /**
     * Binds the preview to the scan service only after the camera parameters are set and a preview
     * view or holder exists. It is called from initScanSurface, surfaceCreated and
     * onParametersSetted, so whichever of the surface and the parameters arrives last triggers the
     * binding. After binding, it unpauses the controller and forces setScanType to restart
     * scanning with the current type.
     */
    private void attachDisplay() {
        if (!useNewSurface) {
            if (textureView != null && cameraParamsSet) {
                scanService.setDisplay(textureView);
                cameraHandler.onSurfaceViewAvailable();
                // Recreates the controller if it is missing, so the calls that follow have a
                // target.
                if (scanController == null) {
                    scanController = new ScanController();
                    scanController.setScanService(scanService);
                }
                scanController.setPaused(false);
                setScanType(scanType, engineType, true);
            }
        } else {
            if (cameraParamsSet) {
                if (surfaceHolder != null) {
                    if (scanController == null) {
                        scanController = new ScanController();
                        scanController.setScanService(scanService);
                    }
                    scanService.setDisplay(surfaceView);
                    cameraHandler.onSurfaceViewAvailable();
                    scanController.setPaused(false);
                    setScanType(scanType, engineType, true);
                }
            }
        }
    }

    /**
     * Returns early when the requested type is already current and updateForce is false, or when
     * the scan service is missing. Otherwise it stops scanning, stores the new type and engine
     * type, and hands them to the controller. Scanning restarts only when it is neither suspended
     * nor already finished with a result.
     */
    public void setScanType(ScanType type, BQCCameraParam.MaEngineType maType, boolean updateForce) {
        if (!updateForce && scanType == type) {
            return;
        }
        if (scanService == null) {
            return;
        }
        scanController.stopScan();
        scanType = type;
        this.engineType = maType;
        scanController.setScanType(scanType, this.engineType);
        if (!this.scanSuspended && !resultFound) {
            scanController.startScan();
        }
    }

    @Override
    @NonNull
    protected ActivityContent onCreateContent() {
        return new ActivityContent(this, true);
    }

    /**
     * 打开摄像头进行渲染
     */
    private void initCamera() {
        // Order matters: the camera handler gets the callback first, then the controller is
        // initialised with this activity as context and engine-callback provider, and only then
        // does startScanning open the camera.
        cameraHandler.init(this, cameraCallback);
        scanController.init(this, this);
        startScanning();
    }

    @Override
    public BQCScanEngine.EngineCallback engineCallbackFor(ScanType type) {
        if (type == ScanType.SCAN_MA) {
            return new MaDecodeCallback() {
                @Override
                public void onResultMa(final MultiMaScanResult multiMaResult) {
                    // Reports a successful scan with the open, preview and recognition times; the
                    // recognition time runs from the first preview frame to this result.
                    if (!isFinishing()) {
                        long now = System.currentTimeMillis();
                        long recognizeElapsedTime = now - recognizeStartTime;
                        if (!isFinishing()) {
                            ScanReporter.report(cameraOpenDuration, previewShowDuration, recognizeElapsedTime, true);
                        }
                    }
                    // Setting the flag first keeps onResume and setScanType from restarting the
                    // scan while the result is handled.
                    ToolsCaptureActivity.this.resultFound = true;
                    if (ToolsCaptureActivity.this.scanController != null) {
                        ToolsCaptureActivity.this.scanController.stopScan();
                    }
                    // Wraps the single multi-result in a one-element array because parseResult
                    // takes an array of results. The parsed JSON is then passed to
                    // handleScanResult through runOnUiThread, since that method touches views and
                    // may finish the activity.
                    final JSONObject json = ToolScanTopView.parseResult(Arrays.asList(multiMaResult).toArray(new BQCScanResult[]{}));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleScanResult(json);
                        }
                    });
                }

                @Override
                public void onGetMaProportion(float proportion) {
                    // Forwards the engine's proportion and average gray readings to the top view,
                    // if it exists.
                    if (topView != null) {
                        topView.onGetMaProportion(proportion);
                    }
                }

                @Override
                public void onGetAvgGray(int avgGray) {
                    if (topView != null) {
                        topView.onGetAvgGray(avgGray);
                    }
                }

                @Override
                public void onGetMaProportionAndSource(float proportion, int source) {

                }

                @Override
                public void onGetRecognizeStage(int recognizeStage) {

                }

                @Override
                public void onGetWhetherFrameBlur(float score, float meanLap, boolean isAnglesBlur) {

                }

                @Override
                public void onGetWhetherFrameBlurSVM(boolean isBlurry, long blurDectectTime, long frameTime) {

                }

                @Override
                public boolean onMaCodeInterceptor(List<String> results) {
                    return false;
                }

                @Override
                public void onScanResultType(int type, MultiMaScanResult multiResult) {

                }
            };
        }
        return null;
    }

    /**
     * Callbacks from the top view for the torch, image picking, picture results, blur suspension,
     * and camera start and stop.
     */
    private ToolScanTopView.TopViewCallback topViewCallback = new ToolScanTopView.TopViewCallback() {
        @Override
        public void onScanStateChanged(boolean recognize) {

        }

        @Override
        public boolean onTorchClick() {
            if (scanService != null) {
                boolean isOn = scanService.isTorchOn();
                scanService.setTorch(!isOn);
                return scanService.isTorchOn();
            }
            return false;
        }

        @Override
        public void onPickImage() {
            //选择本地图片进行识别
            Intent intent = new Intent(Intent.ACTION_PICK);
            // ACTION_PICK is tried first; when no activity resolves it, ACTION_GET_CONTENT is used
            // instead. Both are limited to image types.
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            }
            intent.setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (Exception e) {
                NaiveToast.makeText(getContext(), "无法选择图片，请扫码试试。", 1500)
                        .show();
                restartScan();
            }
        }

        @Override
        public void onPictureRecognized(MaScanResult[] result) {
            resultFound = true;
            scanSuspended = false;
            if (scanController != null) {
                scanController.stopScan();
            }
            // 将码引擎的返回值转换为JSON对象
            final JSONObject resultObject = ToolScanTopView.parseResult(result);
            if (resultObject != null) {
                AppMonitor.Alarm.commitSuccess("Component", "QrCode");
            } else {
                AppMonitor.Alarm.commitFail("Component", "QrCode", "-10001", "图片二维码解析失败");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resultObject == null) {
                        NaiveToast.makeText(getContext(), "识别失败，换张图片试试？", 1500)
                                .show();
                        restartScan();
                    } else {
                        handleScanResult(resultObject);
                    }
                }
            });
        }

        @Override
        public void onScanSuspended(boolean isBlur) {
            scanSuspended = isBlur;
        }

        @Override
        public void onStartCamera() {
            if (scanController == null) {
                scanController = new ScanController();
                scanController.setScanService(scanService);
            }
            if (scanService != null && scanService.getCamera() == null) {
                initCamera();
            }
        }

        @Override
        public void onStopCamera(boolean isRecognized) {
            stopCamera();
        }

        @Override
        public void onResultFound() {
            resultFound = true;
        }

        @Override
        public void onViewReset() {

        }
    };

    /**
     * Shows the text as a short toast and closes the page.
     */
    private void showErrorAndFinish(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Tracks the click with the last decoded text and the URL that was opened; handleScanResult
     * must already have set lastResultText.
     */
    private void trackScanClick(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("qrvalue", lastResultText);
        map.put("tzurl", url);
        UTTrackerUtil.trackClick("Clickscancode", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cx79707";
            }

            @Override
            public String getSpmd() {
                return "dx73187";
            }
        });
    }

    /**
     * Treats the text as a mini app link when the router utility extracts a non-blank app id from
     * it. It first tries the scan result page and otherwise opens the mini app directly. A blank
     * id or any parse error returns false, so handleScanResult moves on to the next handler.
     */
    private boolean openMiniApp(String url) {
        try {
            String appId = TRiverUtils.getAppId(Uri.parse(url));
            if (StringUtils2.isNotBlank(appId)) {
                if (!openInScanPage(url, OpenType.TYPE_APP)) {
                    return openMiniAppInContext(getApplicationContext(), url);
                }
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    private static boolean openMiniAppInContext(Context context, String url) {
        return MiniAppOpener.open(context, url);
    }

    /**
     * Decoded text of the most recent result, saved by handleScanResult for trackScanClick.
     */
    private String lastResultText;

    /**
     * Reads the text field of the parsed result; a null JSON or a missing field leaves it as the
     * empty string. The text is recorded as a page property before it is dispatched.
     */
    public void handleScanResult(JSONObject json) {
        String resultText = "";
        if (json != null) {
            try {
                resultText = json.getString("text");
            } catch (JSONException e) {
                AppLogger.e(TAG, "parse Error.", e);
            }
        }
        Map<String, String> utArgs = new HashMap<>();
        utArgs.put("qrvalue", resultText);
        UTTrackerUtil.updatePageProperties(utArgs);
        lastResultText = resultText;
        // Dispatch order: a caller that expects a result gets it through setResult; otherwise a
        // set broadcast action sends it; otherwise the text is opened in the app.
        if (needResult) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_BAR_CODE_RESULT, resultText);
            setResult(RESULT_OK, intent);
            finish();
        } else if (!TextUtils.isEmpty(broadCode)) {
            Intent intent = new Intent(broadCode);
            intent.putExtra(EXTRA_BAR_CODE_RESULT, resultText);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // Clearing broadCode keeps onDestroy from sending the ERROR_CODE broadcast after a
            // real result.
            broadCode = null;
            finish();
        } else {
            // An empty text ends the page without trying any handler.
            if (TextUtils.isEmpty(resultText)) {
                showErrorAndFinish(resultText);
                return;
            }

            // Handlers are tried in the order mini app, dynamic deploy, router, link code and QR
            // code; the first one that accepts the text ends the chain. Link code and QR code
            // recognise asynchronously and finish the page from their listeners.
            if (openMiniApp(resultText)) {
                trackScanClick(resultText);
                finish();
                return;
            }

            // A dynamic deploy payload finishes the page without tracking a click.
            if (handleDynamicDeploy(resultText)) {
                finish();
                return;
            }


            if (openRouteUrl(resultText)) {
                trackScanClick(resultText);
                finish();
                return;
            }

            if (recognizeLinkCode(resultText)) {
                return;
            }

            recognizeQrCode(resultText);
            return;
        }
    }

    /**
     * Accepts the text as a web link when it matches the platform's web URL pattern or simply
     * starts with http. It goes to the scan result page when parseTargetUrl yields a target, and
     * otherwise straight to the windvane or web page. Anything else returns false, so the caller
     * can report it as unsupported.
     */
    public boolean openUrl(final String url, boolean openWithWindVane) {
        if (Patterns.WEB_URL.matcher(url).matches() || url.startsWith("http")) {
            if (!openInScanPage(url, OpenType.TYPE_WEB)) {
                openWindVaneOrWeb(this, url, openWithWindVane);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds an in-app route with host windvane or web that carries the link in its url query
     * parameter, and marks it as not opened from outside the app.
     */
    private static void openWindVaneOrWeb(Context context, String url, boolean openWithWindVane) {
        RouteLauncher.open(UrlRouter.from(context, Uri.parse(openWithWindVane ? "eleme://windvane" : "eleme://web").buildUpon()
                .appendQueryParameter("url", url).build())
                .putParam("from_app_outside", false)
                .build()
        );
    }

    /**
     * Sends the text to the QR code task while the progress bar is shown. On success, the returned
     * text is tried as a route and then as a web link; on failure, the original text is tried as a
     * web link. Both outcomes run on the main thread through mainHandler and end the page, with an
     * error toast when nothing could be opened.
     */
    private void recognizeQrCode(final String url) {
        qrTask = new QrCodeTask();
        showProgress();
        qrTask.recognize(url, new BarcodeTask.BarcodeTaskListener() {
            @Override
            public void onSuccess(final String result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (openRouteUrl(result) || openUrl(result, openWithWindVane)) {
                            trackScanClick(result);
                            finish();
                        } else {
                            showErrorAndFinish(String.format(Locale.CHINESE, "不支持打开 %s", url));
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (openUrl(url, openWithWindVane)) {
                            finish();
                        } else {
                            showErrorAndFinish(String.format(Locale.CHINESE, "不支持打开 %s", url));
                        }
                    }
                });
            }
        });
    }

    /**
     * Static entry that opens a URL by one of the OpenType values, the same values openInScanPage
     * stores as KEY_TYPE; any other type does nothing.
     */
    public static void openByType(Context context, String url, boolean openWithWindVane, int type) {
        if (type == OpenType.TYPE_APP) {
            openMiniAppInContext(context.getApplicationContext(), url);
        } else if (type == OpenType.TYPE_ROUTER) {
            // 路由协议
            openRoute(context, url);
        } else if (type == OpenType.TYPE_WEB) {
            openWindVaneOrWeb(context, url, openWithWindVane);
        }
    }

    /**
     * Opens the intermediate result page when parseTargetUrl yields a target, passing the original
     * text, the target, the windvane flag and the open type. Returns false when there is no
     * target, so the caller opens the URL itself.
     */
    private boolean openInScanPage(String url, int openType) {
        String targetUrl = parseTargetUrl(url);
        if (!TextUtils.isEmpty(targetUrl)) {
            final Bundle bundle = new Bundle();
            bundle.putString("KEY_ROUTER", url);
            bundle.putString("KEY_URL", targetUrl);
            bundle.putBoolean("KEY_WINDVANE", openWithWindVane);
            bundle.putInt("KEY_TYPE", openType);

            startActivity(new Intent(ToolsCaptureActivity.this, ScanResultActivity.class)
                    .putExtras(bundle));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the address the result page should show for a scanned URL. http and https URLs are
     * used as they are. Any other URL qualifies only with scheme eleme and one of the listed
     * hosts, or with host miniapp under any scheme, and then its url query parameter is taken;
     * everything else yields the empty string. Example: scheme eleme, host web and url=X gives X,
     * while scheme tel gives the empty string.
     */
    private String parseTargetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String schema = uri.getScheme();
        String type = uri.getHost();
        boolean isWeb = "https".equalsIgnoreCase(schema) || "http".equalsIgnoreCase(schema);
        if (!isWeb) {
            if (("eleme".equalsIgnoreCase(schema)
                    && (("windvane".equalsIgnoreCase(type))
                    || ("windvane2".equalsIgnoreCase(type))
                    || ("web".equalsIgnoreCase(type))
                    || ("miniapp".equalsIgnoreCase(type))
                    || ("recharge_successed".equalsIgnoreCase(type))
                    || ("open_app".equalsIgnoreCase(type))
                    || ("epops".equalsIgnoreCase(type))
                    || ("rating_picture".equalsIgnoreCase(type))))
                    || ("miniapp".equalsIgnoreCase(type))) {
                url = uri.getQueryParameter("url");
            } else {
                url = "";
            }
        }

        // A missing url parameter, or an empty input, ends here with the empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // 白名单可直接打开
        if (WindVaneSDK.isTrustedUrl(url)) {
            return "";
        } else {
            return url;
        }
    }

    /**
     * Returns true as soon as the link task accepts the text, before recognition finishes. The
     * listener then opens the resolved result as a route or web link; on failure it tries the raw
     * text as a web link. When the task cannot handle the text, it returns false without showing
     * progress, so recognizeQrCode runs next.
     */
    private boolean recognizeLinkCode(final String text) {
        linkTask = new LinkCodeTask();
        if (linkTask.canHandle(text)) {
            showProgress();
            linkTask.recognize(text, new BarcodeTask.BarcodeTaskListener() {
                @Override
                public void onSuccess(final String result) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            if (openRouteUrl(result) || openUrl(result, openWithWindVane)) {
                                trackScanClick(result);
                                finish();
                            } else {
                                showErrorAndFinish("识别失败，不支持");
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int error) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            if (openUrl(text, openWithWindVane)) {
                                trackScanClick(text);
                                finish();
                            } else {
                                showErrorAndFinish("识别失败，不支持");
                            }
                        }
                    });
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Returns true whenever the router can open the URL, whether the URL goes through the scan
     * result page or straight to openRoute.
     */
    public boolean openRouteUrl(String url) {
        if (RouteLauncher.canOpen(this, url)) {
            if (!openInScanPage(url, OpenType.TYPE_ROUTER)) {
                openRoute(this, url);
            }
            return true;
        }
        return false;
    }

    private static void openRoute(Context context, String url) {
        RouteLauncher.open(UrlRouter.from(context, url)
                .putParam("from_app_outside", false)
                .build()
        );
    }

    /**
     * The contains check skips JSON parsing for ordinary text. A payload shaped like
     * {"dynamicdeploy":{"url":"..."}} with a non-blank url is added to the update data source and
     * returns true. A parse failure, a missing object or a blank url returns false, and the text
     * goes on to the router handlers.
     */
    private static boolean handleDynamicDeploy(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("dynamicdeploy")) {
                try {
                    com.alibaba.fastjson.JSONObject resultObj = JSON.parseObject(result);
                    if (resultObj.containsKey("dynamicdeploy")) {
                        com.alibaba.fastjson.JSONObject obj = resultObj.getJSONObject("dynamicdeploy");
                        String url = obj.getString("url");
                        if (StringUtils.isNotBlank(url)) {
                            UpdateDataSource.getInstance().addUpdateInfo(url);
                            return true;
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return false;
    }

    /**
     * 启动扫码
     */
    public void startScanning() {
        // Camera parameters are rebuilt on each call, with frame callbacks enabled. The camera is
        // opened even while scanning is suspended, but in that case the start time is not recorded
        // and scanning is not enabled.
        Map<String, Object> params = buildCameraParams();
        params.put("key_support_frame_callback", "yes");
        cameraHandler.configAndOpenCamera(params);
        if (!scanSuspended) {
            cameraStartTime = System.currentTimeMillis();
            scanService.setScanEnable(true);
        }
    }

    @NonNull
    private Map<String, Object> buildCameraParams() {
        // Fixed camera parameters passed to configAndOpenCamera, with their values given as
        // strings.
        Map<String, Object> params = new HashMap<>();
        params.put("support_picture_size", "no");
        params.put("enable_compatible", "no");
        params.put("merge_camera_param", ",,,,yes,,no,wx,,");
        return params;
    }

    /**
     * Closes the camera before stopping the scan; the handler and the controller must both exist,
     * and onCreate creates them.
     */
    private void stopCamera() {
        cameraHandler.closeCamera();
        scanController.stopScan();
    }

    /**
     * Does nothing when there is no controller, and resultFound then stays as it was.
     */
    public void restartScan() {
        if (scanController != null) {
            scanController.startScan();
            resultFound = false;
        }
    }

    /**
     * Runs on the UI thread after a preview frame shows. The size comes from whichever preview
     * view is in use. The scan rectangle is computed only on the first call and reused, while the
     * focus area is taken from the top view on every call.
     */
    private void updateScanRegion() {
        int width;
        int height;
        if (!useNewSurface) {
            width = textureView.getWidth();
            height = textureView.getHeight();
        } else {
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
        }
        topView.onStartScan();
        if (scanRect == null) {
            scanRect = topView.getScanRect(scanService.getCamera(), width, height);

            AppLogger.d(TAG, "cropWidth: " + topView.getCropWidth());
        }
        scanService.setScanRegion(scanRect);
        Rect region = topView.getScanRegion();
        scanService.setFocusArea(region);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the activity as resumed so that camera callbacks act again.
        resumeState = 1;
        if (scanController == null) {
            scanController = new ScanController();
            scanController.setScanService(scanService);
        }

        // Reopens the camera only while no result has been found and the top view exists; an
        // exception from initCamera is logged instead of breaking the resume.
        if (!resultFound && topView != null) {

            runWithCameraPermission(new Runnable() {
                @Override
                public void run() {
                    try {
                        initCamera();
                    } catch (Exception e) {
                        AppLogger.e(TAG, "autoStartScan: Exception " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Runs the action at once when the camera permission is held. Otherwise it requests the
     * permission with code 101, runs the action when it is granted, and closes the page with a
     * toast when it is denied.
     */
    private void runWithCameraPermission(final Runnable run) {
        if (PermissionUtil.hasPermission(Manifest.permission.CAMERA)) {
            run.run();
            return;
        }

        requestPermissions(new String[]{Manifest.permission.CAMERA}, 101, new BaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                run.run();
            }

            @Override
            public void onDenied(List<String> granted, List<String> failed) {
                NaiveToast.makeText(ToolsCaptureActivity.this, String.format(Locale.SIMPLIFIED_CHINESE, "扫码需要相机权限"), 1500)
                        .show();
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the activity as paused so that late camera callbacks are ignored.
        resumeState = -1;
        // A pause with no result is reported as a failed scan, timed from the first preview frame.
        if (!resultFound) {
            long now = System.currentTimeMillis();
            long recognizeElapsedTime = now - recognizeStartTime;
            ScanReporter.report(cameraOpenDuration, previewShowDuration, recognizeElapsedTime, false);
        }
        stopCamera();
        // Releases the session set by onParametersSetted; before that callback, the id is still
        // -1.
        if (scanService != null && cameraHandler != null) {
            cameraHandler.release(cameraSessionId);
        }
        if (scanController != null) {
            scanController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Shuts down the service, the engine logger, the controller, the top view, the tracker and
        // the scan environment, then cancels any recognition task still running.
        super.onDestroy();
        if (scanService != null) {
            scanService.serviceOut(null);
        }
        MaLogger.unRegisterLogger();
        if (scanController != null) {
            scanController.release();
            scanController.destroy();
        }
        if (topView != null) {
            topView.detachActivity();
        }
        if (statusTracker != null) {
            statusTracker.release();
        }
        ScanEnvironment.exit();
        if (linkTask != null) {
            linkTask.cancel();
        }
        if (qrTask != null) {
            qrTask.cancel();
        }
        // If broadCode is still set, no result was broadcast, so the listener gets ERROR_CODE as
        // the result text.
        if (!TextUtils.isEmpty(broadCode)) {
            Intent intent = new Intent(broadCode);
            intent.putExtra(EXTRA_BAR_CODE_RESULT, "ERROR_CODE");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent returns early without restarting the scan.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // The picked image URI goes to the top view, which reports the decode result
                // through onPictureRecognized.
                final Uri uri = data.getData();
                if (topView != null) {
                    topView.onPictureSelected(uri);
                }
                break;
        }
    }

    /**
     * Error dialog whose only button closes the page.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                finish();
                            }
                        });
        builder.show();
    }

    public boolean isTorchOn() {
        return scanService != null && scanService.isTorchOn();
    }

    public void onScanProgress(int progress) {
        if (statusTracker != null) {
            statusTracker.update(progress, 0);
        }
    }

    public void setZoom(int zoomLevel) {
        if (scanService != null) {
            scanService.setZoom(zoomLevel);
        }
    }

    public void resetZoom() {
        if (scanService != null) {
            scanService.setZoom(Integer.MIN_VALUE);
        }
    }


    /**
     * Routes the scan service's trace logs and the engine logs to AppLogger with a [scan] tag
     * prefix. Each request gets a new StringBuilder, and every builder is reported valid. onCreate
     * registers another engine logger after this one.
     */
    private void registerScanLoggers() {
        if (scanService != null) {
            scanService.setTraceLogger(new MPaasLogger.BqcLogger() {
                final String prefix = "[scan]";

                @Override
                public StringBuilder getLocalStringBuilder() {
                    return new StringBuilder();
                }

                @Override
                public boolean checkStringBuilderValid(StringBuilder sb) {
                    return true;
                }

                @Override
                public void v(String tag, StringBuilder content) {
                    AppLogger.v(prefix + tag, content.toString());
                }

                @Override
                public void d(String tag, StringBuilder content) {
                    AppLogger.d(prefix + tag, content.toString());
                }

                @Override
                public void w(String tag, StringBuilder content) {
                    AppLogger.w(prefix + tag, content.toString());
                }

                @Override
                public void i(String tag, StringBuilder content) {
                    AppLogger.i(prefix + tag, content.toString());
                }

                @Override
                public void e(String tag, StringBuilder content) {
                    AppLogger.e(prefix + tag, content.toString());
                }

                @Override
                public void e(String tag, StringBuilder content, Throwable thr) {
                    AppLogger.d(prefix + tag, content.toString(), thr);
                }

                @Override
                public boolean isDebuggable() {
                    return true;
                }
            });
        }

        MaLogger.registerLogger(new MaLogger.MaEngineLogger() {
            final String prefix = "[scan]";

            @Override
            public void v(String tag, String content) {
                AppLogger.v(prefix + tag, content);
            }

            @Override
            public void d(String tag, String content) {
                AppLogger.d(prefix + tag, content);
            }

            @Override
            public void w(String tag, String content) {
                AppLogger.w(prefix + tag, content);
            }

            @Override
            public void i(String tag, String content) {
                AppLogger.i(prefix + tag, content);
            }

            @Override
            public void e(String tag, String content) {
                AppLogger.e(prefix + tag, content);
            }

            @Override
            public void e(String tag, String content, Throwable thr) {
                AppLogger.e(prefix + tag, content, thr);
            }

            @Override
            public boolean isDebuggable() {
                return true;
            }
        });
    }

    /**
     * Camera lifecycle callbacks from the camera handler, most of them empty. Those that act skip
     * their work after onPause or while finishing, and those that touch views switch to the UI
     * thread.
     */
    private BQCScanCallback cameraCallback = new BQCScanCallback() {

        @Override
        public void onOuterEnvDetected(final boolean isOutside) {

        }

        @Override
        public void onError(BQCScanError error) {
            AppLogger.d(TAG, "onError()");
            if (resumeState == -1) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(getString(R.string.camera_open_error));
                }
            });
        }

        @Override
        public void onCameraParametersSetFailed() {

        }

        @Override
        public void onPreOpenCamera() {

        }

        @Override
        public void onCameraOpened() {
            if (resumeState == -1) {
                return;
            }
            if (!isFinishing()) {
                if (cameraStartTime > 0) {
                    long usedTime = System.currentTimeMillis() - cameraStartTime;
                    cameraOpenDuration = usedTime;
                }
            }
            cameraOpenedTime = System.currentTimeMillis();
        }

        @Override
        public void onSurfaceAvaliable() {
            if (resumeState == -1) {
                return;
            }
            if (scanService != null) {
                cameraHandler.onSurfaceViewAvailable();
            }
        }

        @Override
        public void onSurfaceUpdated() {

        }

        @Override
        public void onParametersSetted(final long sessionId) {
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cameraSessionId = sessionId;
                    cameraParamsSet = true;
                    attachDisplay();
                }
            });
        }

        @Override
        public void onPreviewFrameShow() {
            if (resumeState == -1) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            previewShowDuration = System.currentTimeMillis() - cameraOpenedTime;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateScanRegion();
                }
            });

            recognizeStartTime = System.currentTimeMillis();
        }

        @Override
        public void onStartingPreview() {

        }

        @Override
        public void onCameraReady() {

        }

        @Override
        public void onCameraClose() {

        }

        @Override
        public void onSetEnable() {

        }

        @Override
        public void onFirstFrameRecognized() {

        }

        @Override
        public void onCameraFrameRecognized(boolean isRecognized, long recognizedTime) {

        }

        @Override
        public void onCameraAutoFocus(boolean isFocusing) {

        }

        @Override
        public void onCameraErrorResult(int error) {

        }

        @Override
        public void onCameraManualFocusResult(boolean success) {

        }

        @Override
        public void onEngineLoadSuccess() {

        }
    };

    /**
     * Open types that openInScanPage stores as KEY_TYPE for the result page and that openByType
     * accepts.
     */
    public interface OpenType {
        int TYPE_WEB = 1, TYPE_ROUTER = 2, TYPE_APP = 3;
    }

    /**
     * Checks the hardware renderer property only on API 26 and above, reading it through
     * reflection on the hidden SystemProperties class. Any reflection failure leaves the value
     * null, which gives false; only the exact value skiagl returns true.
     */
    private static boolean isSkiaGlRenderer() {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        String value = null;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", String.class);
            value = (String) getMethod.invoke(null, "debug.hwui.renderer");
        } catch (IllegalAccessException e) {
            AppLogger.e("skiaGlUsedDetect", "IllegalAccessException error");
        } catch (InvocationTargetException e) {
            AppLogger.e("skiaGlUsedDetect", "InvocationTargetException error");
        } catch (ClassNotFoundException e) {
            AppLogger.e("skiaGlUsedDetect", "ClassNotFoundException error");
        } catch (NoSuchMethodException e) {
            AppLogger.e("skiaGlUsedDetect", "NoSuchMethodException error");
        }
        return !TextUtils.isEmpty(value) && TextUtils.equals(value, "skiagl");
    }

    /**
     * Joins the decode-info and scan-callback interfaces so that one anonymous object in
     * engineCallbackFor can serve as both.
     */
    interface MaDecodeCallback extends IOnMaSDKDecodeInfo, MaScanCallback {

    }

    @Override
    public String getPageName() {
        return "Page_scancode";
    }

    @Override
    public String getSpmb() {
        return "bx47995";
    }
}
