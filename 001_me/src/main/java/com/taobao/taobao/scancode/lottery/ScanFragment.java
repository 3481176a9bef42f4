/*
 * A fragment that runs a camera preview, decodes one frame at a time and turns decoded codes into
 * a page URL opened through the navigator. Remote configuration read in onCreate supplies the page
 * URLs and tip images used by initView and open. Resume and surface creation both lead to
 * initCameraAndStartPreview, which opens the camera and requests a frame. onPreviewFrame then
 * schedules a DecodeTask, and handleResult either asks for the next frame or calls open. The
 * fields isDecoding, inScanning and preSimpleResult carry state across that loop. Type 12 and type
 * 13 codes must arrive as a pair before anything opens.
 */
package com.taobao.taobao.scancode.lottery;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.lottery.SimpleMaDecoder;
import com.alibaba.android.lottery.SimpleResult;
import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R$color;
import com.taobao.android.scancode.R$id;
import com.taobao.android.scancode.R$layout;
import com.taobao.android.scancode.R$string;
import com.taobao.android.scanui.ScancodeUniversalMsgToast;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.Globals;
import com.taobao.tao.util.DensityUtil;
import com.taobao.taobao.scancode.gateway.util.KakaLibPreviewController;
import com.taobao.taobao.scancode.huoyan.camera.CameraManager;
import com.taobao.taobao.scancode.huoyan.util.AsyncTaskExecInterface;
import com.taobao.taobao.scancode.huoyan.util.AsyncTaskExecManager;
import com.taobao.taobao.scancode.huoyan.views.CameraScanVerticalSeekBar;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

import java.io.IOException;

/**
 * Acts as the preview callback, the preview controller and the result handler, so decoding and
 * frame requests stay inside one object.
 */
public class ScanFragment extends Fragment
    implements Camera.PreviewCallback, KakaLibPreviewController, IHandleLotteryResult {
    /**
     * Passed to each DecodeTask through setDoubleEncode.
     */
    private boolean ENABLE_DOUBLE = true;

    private String TAG = "Lottery";
    private String pageName = "LOTTERY_ACTIVITY";

    // camera
    private CameraManager cameraManager;
    // page life cycle
    private boolean isResume;
    /**
     * Set the first time resumed() runs, so paused() only releases the camera after a resume has
     * happened.
     */
    private boolean isResumedFunCalled;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether resumed() can start the
     * camera at once or must wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Guards onPreviewFrame so only one decode task is in flight; it is cleared in handleResult,
     * or when scheduling the task throws.
     */
    private boolean isDecoding;
    /**
     * When false, requestOneFramePreviewCallback refuses to ask for frames; restartPreviewMode
     * sets it and stopCameraFrame clears it.
     */
    private boolean inScanning;
    // view
    private ViewGroup rootView;
    private SurfaceView previewView;
    // decoder task
    private AsyncTaskExecInterface mTaskExec;
    // ui touch listener
    private ViewfinderTouchListener viewfinderTouchListener = new ViewfinderTouchListener();

    /**
     * The larger of the viewfinder's measured width and height, computed once in setRectParams and
     * handed to every DecodeTask.
     */
    private int viewfinderHuoyanViewWidth;
    /**
     * Built once in setRectParams and reused for every decode; a non-null value stops later calls
     * from measuring again.
     */
    private Rect dpToPx;

    private final String DEFAULT_MAIN_URL = "//market.m.taobao.com/apps/market/lotteryscanaward/index.html?wh_weex=true&agComeFrom=agScan";
    private final String DEFAULT_HISTORY = "//market.m.taobao.com/apps/market/lotteryscanaward/index.html?wh_weex=true&agComeFrom=agScan&agPageType=history";
    /**
     * Defaults that stay in effect if the remote configuration read in onCreate fails.
     */
    private String historyUrl = DEFAULT_HISTORY;
    private String mainAwardUrl = DEFAULT_MAIN_URL;
    private String manualUrl = "";
    private String manualText = "";
    private String helpUrl = "";

    private String firstTipsUrl = "";
    private String secondTipsUrl = "";
    private ImageView mFirstImg;
    private ImageView mSecondImg;
    private String DEFAULT_FIRST = "//gw.alicdn.com/tfs/TB1g01.XGagSKJjy0FbXXa.mVXa-1080-373.png";
    private String DEFAULT_SECOND = "//gw.alicdn.com/tfs/TB1l03ydMMPMeJjy1XbXXcwxVXa-1080-373.png";
    /**
     * Holds the first half of a type 12 or type 13 pair until the other type arrives; it is reset
     * after a successful open.
     */
    private SimpleResult preSimpleResult;
    /**
     * Seeded from the launching intent's query parameters and consumed once by resumed(), which
     * turns it into preSimpleResult.
     */
    private SimpleResult scanPageResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure here is swallowed, so every field keeps its declared default. Because
        // onCreateView runs after onCreate, initView sees these values.
        try {
            mTaskExec = new AsyncTaskExecManager().build();
            cameraManager = new CameraManager(getActivity().getApplicationContext());
            inScanning = true;
            OrangeConfig orangeConfig = OrangeConfig.getInstance();
            mainAwardUrl = orangeConfig.getConfig("android_scancode_lottery", "ag_main_award_url", DEFAULT_MAIN_URL);
            historyUrl = orangeConfig.getConfig("android_scancode_lottery", "ag_history_url", DEFAULT_HISTORY);
            manualUrl = orangeConfig.getConfig("android_scancode_lottery", "ag_manual_url", "");
            manualText = orangeConfig.getConfig("android_scancode_lottery", "ag_manual_text", "");
            helpUrl = orangeConfig.getConfig("android_scancode_lottery", "ag_help_url", "");

            firstTipsUrl = orangeConfig.getConfig("android_scancode_lottery", "ag_need_award", DEFAULT_FIRST);
            secondTipsUrl = orangeConfig.getConfig("android_scancode_lottery", "ag_need_logistics", DEFAULT_SECOND);

            String enableDouble = orangeConfig.getConfig("android_scancode_lottery", "ag_enable_double", "1");
            if (TextUtils.equals(enableDouble, "1")) {
                ENABLE_DOUBLE = true;
            }
        } catch (Throwable e) {
        }
        // Both query parameters must be non-empty. A non-numeric agMaType makes parseInt throw,
        // the catch absorbs it, and scanPageResult stays null.
        try {
            Uri uri = getActivity().getIntent().getData();
            if (uri != null) {
                String dmTypeStr = uri.getQueryParameter("agMaType");
                String text = uri.getQueryParameter("agMaNo");
                if (!TextUtils.isEmpty(dmTypeStr) && !TextUtils.isEmpty(text)) {
                    int dmType = Integer.parseInt(dmTypeStr);
                    scanPageResult = new SimpleResult(1, text);
                    scanPageResult.setDmType(dmType);
                }
            }
        } catch (Throwable e) {
        }

        CodeMarkerUtils.get().post("Lottery_ui_fragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must exist before the view finder is wired and before setRectParams measures them.
        rootView = (ViewGroup) inflater.inflate(R$layout.scanview_default_lottery, container, false);
        initView();
        initViewFinder();
        setRectParams();
        return rootView;
    }

    private void initViewFinder() {
        // fill scan view finder
        View viewfinderMain = rootView.findViewById(R$id.viewfinder_main);
        viewfinderMain.setOnTouchListener(viewfinderTouchListener);
        // The listener works against a fixed 266dp view finder height converted to pixels for the
        // current density.
        viewfinderTouchListener.heightOfViewfinder = DensityUtil.dip2px(getContext(), 266f);
        viewfinderTouchListener.cameraScanVerticalSeekBar = (CameraScanVerticalSeekBar) rootView.findViewById(R$id.kakalib_seekbar);
        viewfinderTouchListener.seekBarComponent = rootView.findViewById(R$id.seekbarComponent);
        ViewfinderTouchListener.ScanViewGestureListener scanViewGestureListener = new ViewfinderTouchListener.ScanViewGestureListener() {
            @Override
            public void onZoom(float currentZoom) {
                try {
                    int plusVal = cameraManager.getMaxZoom();
                    // Maps the listener's zoom value onto the camera's range. For example, 0.5
                    // with a maximum zoom of 30 gives 0.5 * 30 + 1 = 16 after truncation.
                    currentZoom = currentZoom * plusVal + 1;
                    cameraManager.changeZoom((int) currentZoom);
                } catch (Throwable e) {
                    TaoLog.Loge(TAG, e.getLocalizedMessage());
                }
            }
        };
        viewfinderTouchListener.scanViewGestureListener = scanViewGestureListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        setRectParams();
        resumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener's view references and the surface callback so none of them outlive
        // the fragment.
        viewfinderTouchListener.scanViewGestureListener = null;
        viewfinderTouchListener.cameraScanVerticalSeekBar = null;
        viewfinderTouchListener.seekBarComponent = null;
        viewfinderTouchListener = null;
        surfaceHolderCallback = null;
    }

    private void initView() {
        previewView = (SurfaceView) rootView.findViewById(R$id.surface_view);

        // screen bg
        View view = rootView.findViewById(R$id.title);
        view.setVisibility(View.VISIBLE);
        view.setBackgroundResource(R$color.title_bar);

        View scanCodeViewLly = rootView.findViewById(R$id.scan_code_view_lly);
        scanCodeViewLly.setVisibility(View.VISIBLE);

        View btnBack = rootView.findViewById(R$id.kakalib_button_nav_left);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });

        View historyBtn = rootView.findViewById(R$id.btn_history);
        historyBtn.setVisibility(View.VISIBLE);
        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the tracking suffix to the shared field on every click before
                // navigating.
                historyUrl += "&spm=a2126.10182270.0.0";
                Nav.from(v.getContext()).toUri(historyUrl);
            }
        });

        // The help button stays in its layout default state unless configuration supplied a URL.
        if (!TextUtils.isEmpty(helpUrl)) {
            View btnHelp = rootView.findViewById(R$id.btn_help);

            btnHelp.setVisibility(View.VISIBLE);
            btnHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(v.getContext()).toUri(helpUrl);
                }
            });
        }
        // The manual entry is shown, and labelled with manualText, only when a manual URL is
        // configured.
        if (!TextUtils.isEmpty(manualUrl)) {
            View manualBtn = rootView.findViewById(R$id.manual_lly);
            manualBtn.setVisibility(View.VISIBLE);
            manualBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manualUrl += "&spm=a2126.10182270.0.0";
                    Nav.from(v.getContext()).toUri(manualUrl);
                }
            });
            TextView text = (TextView)(manualBtn.findViewById(R$id.manual_tips));
            text.setText(manualText);
        }
        mFirstImg = (ImageView) rootView.findViewById(R$id.first_tips_image);
        mSecondImg = (ImageView) rootView.findViewById(R$id.second_tips_image);


        try {
            // The tip images keep a 373:1080 ratio to the screen width. On a 720-pixel-wide
            // screen, (720 * 373 + 0.1) / 1080 ≈ 248.7, truncated to 248 pixels. Any failure here,
            // including image loading, is swallowed.
            int displayHeight = getResources().getDisplayMetrics().widthPixels;
            double scale = 373;
            double scaledHeight = (displayHeight * scale + 0.1) / 1080;
            mFirstImg.getLayoutParams().height = (int) scaledHeight;
            mSecondImg.getLayoutParams().height = (int) scaledHeight;

            Phenix.instance().with(getContext()).load(firstTipsUrl).into(mFirstImg);
            Phenix.instance().with(getContext()).load(secondTipsUrl).into(mSecondImg);
        } catch (Throwable e) {

        }
    }

    // measure the views to get the decode area and the viewfinder size.
    private void setRectParams() {
        // Called from both onCreateView and onResume, but it only measures once. UNSPECIFIED specs
        // return each view's natural size, not its laid-out size.
        if (dpToPx == null) {
            int mesuare = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            View view = rootView.findViewById(R$id.title);
            view.measure(mesuare, mesuare);
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            view = rootView.findViewById(R$id.top_of_viewfinder);
            view.measure(mesuare, mesuare);
            //取topOfViewFinder, add this height to searchbar layout, as the top margin of viewfinder layout

            int mapWidth = view.getMeasuredWidth();
            int mapHeight = view.getMeasuredHeight();
            // Takes the smaller of each view's measured dimensions and adds them. A 1080x144 title
            // and a 1080x60 strip give 144 + 60 = 204.
            int topMargin = measuredHeight >= measuredWidth ? measuredWidth : measuredHeight;// SearchTitleBar
            topMargin = topMargin + (mapHeight >= mapWidth ? mapWidth : mapHeight);// TopOfViewfinder


            view = rootView.findViewById(R$id.viewfinder_main);
            rootView.measure(mesuare, mesuare);
            int width = rootView.getMeasuredWidth();
            int height = rootView.getMeasuredHeight();
            view.measure(mesuare, mesuare);
            int widthHuoyanView = view.getMeasuredWidth();
            int heightHuoyanView = view.getMeasuredHeight();

            // The summed top margin goes in the left slot, with the root's measured width and
            // height on the right and bottom; DecodeTask receives this rect as-is.
            dpToPx = new Rect(topMargin, 0, width, height);
            viewfinderHuoyanViewWidth = widthHuoyanView <= heightHuoyanView ? heightHuoyanView : widthHuoyanView;
        }
    }

    // preview show
    private void initCameraAndStartPreview() {
        // Does nothing while the fragment is paused, so a late surfaceCreated cannot open the
        // camera in the background.
        if (isResume) {
            rootView.setVisibility(View.VISIBLE);
            boolean isOpenCameraDone = true;
            // 1, init camera hardware
            try {
                initCamera(previewView.getHolder(), false);
            } catch (Throwable e) {
                isOpenCameraDone = false;
                TaoLog.Loge(TAG, e.getLocalizedMessage());
            }

            // Either failure shows the error dialog and returns before any frame is requested.
            if (!isOpenCameraDone) {
                showOpenCameraErrorDialog();
                return;
            }

            // 2, show camera preview
            boolean isSuccess = invokeCameraPreviewMethod();
            if (!isSuccess) {
                showOpenCameraErrorDialog();
                return;
            }

            // Skipped after stopCameraFrame, so the camera shows a preview but no frames are
            // decoded.
            if (inScanning) {
                // auto focus
                restartPreviewModeAndRequestOneFrame();
                cameraManager.startAutoFocus();
            }
        }
    }

    // camera hardware init
    private void initCamera(SurfaceHolder mSurfaceHolder, boolean isFront)   throws OutOfMemoryError, RuntimeException, IOException {
        // Throws before touching the camera. The caller's catch turns this into the error dialog.
        if (mSurfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (null == cameraManager) {
            cameraManager = new CameraManager(getActivity());
        }
        // Reopening an already-open camera is skipped. The isResume check guards against being
        // called after a pause.
        if (!cameraManager.isOpen() && isResume) {
            // Open and initialize the camera
            cameraManager.openDriver(mSurfaceHolder, isFront, pageName);
        }
    }

    // close camera and release memory resources
    private void closeCameraDriver() {
        // Callbacks stop first, then the preview, then the driver closes, so no frame is delivered
        // to a closed camera.
        if (null != cameraManager) {
            cameraManager.stopPreviewCallback();
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
    }


    // request one preview frame, which is delivered to "onPreviewFrame".
    private boolean requestOneFramePreviewCallback() {
        // Refuses requests when no camera manager exists or scanning has been stopped; a false
        // result means no onPreviewFrame will follow.
        if (cameraManager == null || !inScanning) {
            return false;
        }
        try {
            // Rebinds the preview display to the current surface before each single-frame request.
            cameraManager.updatePreviewDisplayHolder(previewView.getHolder());
            // 请求一个preview
            cameraManager.requestPreviewFrame(this);
            return true;
        } catch (Exception e) {
            TaoLog.Loge(TAG, e.getLocalizedMessage());
        }
        return false;
    }

    // open camera error dialog
    private void showOpenCameraErrorDialog() {
        // Builds a dialog that cannot be cancelled. Confirm only dismisses it, and the second
        // button also opens the help URL from string resources. If any step throws, a toast with
        // the message is shown instead.
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View alertDialogView = inflater.inflate(R$layout.scancode_open_camera_fail_alert, null);

            View confirm = alertDialogView.findViewById(R$id.btn_confirm);
            final TBMaterialDialog dialog = new TBMaterialDialog.Builder(getActivity())
                    .customView(alertDialogView, false).build();
            dialog.setCancelable(false);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            View btnHelp = alertDialogView.findViewById(R$id.btn_url);
            btnHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Nav.from(getActivity()).toUri(Globals.getApplication().getString(R$string.kakalib_msg_camera_framework_bug_url));
                }
            });
            dialog.show();
        } catch (Throwable e) {
            LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
            String message = Globals.getApplication().getString(R$string.kakalib_msg_camera_framework_bug);

            ScancodeUniversalMsgToast.show(inflater,getActivity().getApplicationContext(),message);

        }
    }

    @Override
    public boolean invokeCameraPreviewMethod() {
        // Reports failure without trying when the camera is not open, so callers show the error
        // dialog.
        if (cameraManager == null || !cameraManager.isOpen()) {
            return false;
        } else {
            try {
                cameraManager.startPreviewRetry();
                return true;
            } catch (Throwable e) {
                TaoLog.Loge(TAG, e.getLocalizedMessage());
                return false;
            }
        }
    }

    @Override
    public boolean restartPreviewMode() {
        // Only re-enables scanning; it never requests a frame itself.
        inScanning = true;
        return true;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        boolean result = restartPreviewMode();
        // A frame is requested only when the camera is open; otherwise this returns false.
        if (result && cameraManager != null && cameraManager.isOpen()) {
            return requestOneFramePreviewCallback();
        }
        return false;
    }

    @Override
    public boolean requestCameraFrame() {
        // Always returns false, whether or not a frame was actually requested.
        requestOneFramePreviewCallback();
        return false;
    }

    @Override
    public boolean stopCameraFrame() {
        // Later frame requests are refused until restartPreviewMode sets the flag again.
        inScanning = false;
        return false;
    }

    @Override
    public boolean playLockAnim(MaResult mResult) {
        return false;
    }

    @Override
    public boolean playScanSuccessSound() {
        return false;
    }

    @Override
    public Point getPreviewSize() {
        // Null when no camera manager exists, so callers must handle a missing size.
        if (cameraManager == null) {
            return null;
        }
        return cameraManager.getCurrentPreviewResolotion();
    }

    @Override
    public boolean isFrontCamera() {
        // Matches initCameraAndStartPreview, which always opens the camera with isFront false.
        return false;
    }

    // on resume
    private void resumed() {

        isResume = true;

        isResumedFunCalled = true;
        // With a live surface no surfaceCreated will come, so the camera starts now. Otherwise the
        // callback starts it once the surface exists.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCameraAndStartPreview();
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.addCallback(surfaceHolderCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // A code passed in through the intent counts as the first half of a pair, and the tip
        // image for the other half is shown. With no such code, pairing starts empty with the
        // first tip visible.
        if (scanPageResult != null) {
            preSimpleResult = scanPageResult;
            if (preSimpleResult.getDmType() == 13) {
                mFirstImg.setVisibility(View.GONE);
                mSecondImg.setVisibility(View.VISIBLE);
            } else if (preSimpleResult.getDmType() == 12) {
                mFirstImg.setVisibility(View.VISIBLE);
                mSecondImg.setVisibility(View.GONE);
            }
            scanPageResult = null;
        } else {
            preSimpleResult = null;
            mFirstImg.setVisibility(View.VISIBLE);
            mSecondImg.setVisibility(View.GONE);
        }
    }

    // on pause
    private void paused() {
        isResume = false;
        // Clears the decoder's static sGreyData field while the camera is released.
        SimpleMaDecoder.sGreyData = null;

        // Nothing is released if resumed() never ran.
        if (isResumedFunCalled) {
            // camera release
            closeCameraDriver();
            if (!hasSurface) {
                SurfaceHolder surfaceHolder = previewView.getHolder();
                if (surfaceHolder != null) {
                    surfaceHolder.removeCallback(surfaceHolderCallback);
                }
                hasSurface = false;
            }
        }

    }

    private SurfaceHolder.Callback surfaceHolderCallback=new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Marks the surface before starting the camera; initCameraAndStartPreview still needs
            // isResume to be true.
            hasSurface = true;
            initCameraAndStartPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The next resume will wait for surfaceCreated instead of starting the camera
            // directly.
            hasSurface = false;
        }
    };

    /**
     * do camera preview data decode
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while a decode is running are dropped. Frames are requested one at a
        // time, so the next one comes only after handleResult asks again.
        if (isDecoding) {
            return;
        }
        try {
            isDecoding = true;
            // Each task carries the crop rect, the view finder width and the decode flags computed
            // earlier.
            DecodeTask task = new DecodeTask(ScanFragment.this, data, camera);
            task.setArgs(dpToPx, viewfinderHuoyanViewWidth);
            task.setEnableMaDecode(true, false);
            task.setDoubleEncode(ENABLE_DOUBLE);
            mTaskExec.execute(task);
        } catch (Throwable e) {
            isDecoding = false;
            TaoLog.Loge("scancode", e.getMessage());
        }
    }

    /**
     * handle the decode result
     */
    @Override
    public boolean handleResult(SimpleResult simpleResult) {
        // Clears the in-flight flag first, so a frame requested below can be decoded.
        isDecoding = false;

        if (simpleResult == null) {
            requestCameraFrame();
            return false;
        }
        playScanSuccessSound();

        // A result that already carries a sub-result opens directly with both codes.
        if (simpleResult.subResult != null) {
            open(simpleResult, simpleResult.subResult);

        } else {
            // Type 13 and type 12 codes pair with each other. A first code, or a repeat of the
            // same type, is stored, the tip image switches, and another frame is requested. The
            // opposite type then opens both, with the new code first.
            if (simpleResult.getDmType() == 13) {
                if (preSimpleResult == null || preSimpleResult.getDmType() != 12) {
                    mFirstImg.setVisibility(View.GONE);
                    mSecondImg.setVisibility(View.VISIBLE);
                    preSimpleResult = simpleResult;
                    requestCameraFrame();
                } else if (preSimpleResult.getDmType() == 12) {
                    open(simpleResult, preSimpleResult);
                }
            } else if (simpleResult.getDmType() == 12) {
                if (preSimpleResult == null || preSimpleResult.getDmType() != 13) {
                    preSimpleResult = simpleResult;
                    mFirstImg.setVisibility(View.VISIBLE);
                    mSecondImg.setVisibility(View.GONE);
                    requestCameraFrame();
                } else if (preSimpleResult.getDmType() == 13) {
                    open(simpleResult, preSimpleResult);
                }
            } else if (simpleResult.getDmType() == 11) {
                open(simpleResult, null);
            } else {
                requestCameraFrame();
                return false;
            }
        }

        // Always returns false, whether the result opened a page or was ignored.
        return false;
    }

    /**
     * Appends the codes to the main award URL. A single code goes in agCodeNoA. A pair puts result
     * in agCodeNoB and subResult in agCodeNoC. The type always comes from result.
     */
    protected void open(SimpleResult result, SimpleResult subResult) {
        String openURL = mainAwardUrl;

        if (subResult == null) {
            openURL += "&agCodeNoA=";
            openURL += result.getText();
        } else {
            openURL += "&agCodeNoB=";
            openURL += result.getText();
            openURL += "&agCodeNoC=";
            openURL += subResult.getText();
        }
        openURL += "&agCodeType=";
        openURL += result.getType();
        openURL += "&spm=a2126.10182270.0.0";
        // On successful navigation the pairing resets and no frame is requested, so decoding
        // resumes only when the camera restarts. If navigation fails, scanning continues.
        if (Nav.from(getActivity()).toUri(openURL)) {
            preSimpleResult = null;
            mFirstImg.setVisibility(View.VISIBLE);
            mSecondImg.setVisibility(View.GONE);
        } else {
            requestCameraFrame();
        }
    }
}
