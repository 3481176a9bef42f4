/*
 * Runs the camera scan page as a tab fragment. It reads launch options from the activity intent
 * and remote config, builds a CaptureViewController and a ScancodeController whose decode flows
 * handle camera frames and album images, and forwards lifecycle, key and preview-frame events to
 * that controller. Live results reach CustomDecodeResultProcesser.handleDecodeResult, which maps
 * the code, beeps, may sample the frame for upload, records timing and tracking, then picks one
 * route: a callback broadcast, a custom target intent, the offline history dialog, a campaign
 * page, or a per-type handler that navigates or calls a remote service. The camera manager and tab
 * bar controller must be set before onCreate, and festival args before onCreateView, because each
 * is handed to the controller at that point. The flags isResumed, isOpenRequest and isStopFrame
 * are shared by lifecycle callbacks and asynchronous network callbacks to decide whether preview
 * work and navigation still apply.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.taobao.util.Globals;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.lottery.SimpleResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.base.Versions;
import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R;
import com.taobao.android.scancode.common.object.ScancodeResult;
import com.taobao.android.scancode.common.object.ScancodeType;
import com.taobao.android.scancode.common.util.Scancode;
import com.taobao.android.scanui.IPage;
import com.taobao.android.scanui.ScancodeUniversalMsgToast;
import com.taobao.android.task.Coordinator;
import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.login4android.api.Login;
import com.taobao.login4android.constants.LoginUrlConstants;
import com.taobao.orange.OrangeConfig;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.update.Updater;
import com.taobao.tao.util.DensityUtil;
import com.taobao.tao.util.MyUrlEncoder;
import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.taobao.scan.camera.CameraThread;
import com.taobao.taobao.scancode.antifake.business.BlueStarBusinessNew;
import com.taobao.taobao.scancode.antifake.business.BlueStarCheckBusiness;
import com.taobao.taobao.scancode.antifake.business.Gen3BlueStarBusinessNew;
import com.taobao.taobao.scancode.antifake.object.AntiFakeCheckData;
import com.taobao.taobao.scancode.antifake.object.AntifakeCheckCompatibleResponse;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.barcode.business.GetMedicineUrlBussiness;
import com.taobao.taobao.scancode.barcode.business.GetQRMedicineUrlBussiness;
import com.taobao.taobao.scancode.barcode.object.recommend.GetQRMedicineUrlRequest;
import com.taobao.taobao.scancode.common.util.ScancodeUtil;
import com.taobao.taobao.scancode.gateway.OpenlinkBizQrCodeMapping.UrlRouter;
import com.taobao.taobao.scancode.gateway.business.BarcodeGatewayBusiness;
import com.taobao.taobao.scancode.gateway.business.URLWormhole;
import com.taobao.taobao.scancode.gateway.monitor.StatMonitor;
import com.taobao.taobao.scancode.gateway.object.ScancodeMode;
import com.taobao.taobao.scancode.gateway.util.AbsDecodeFlow;
import com.taobao.taobao.scancode.gateway.util.AbsDecodeResultProcesser;
import com.taobao.taobao.scancode.gateway.util.AlbumMaResult;
import com.taobao.taobao.scancode.gateway.util.DecodeFlowBuilder;
import com.taobao.taobao.scancode.gateway.util.DecodeResultAccessMtopProcesser;
import com.taobao.taobao.scancode.gateway.util.DecodeResultQrFromAlbumProccesser;
import com.taobao.taobao.scancode.gateway.util.LoginUrlChecker;
import com.taobao.taobao.scancode.gateway.util.OrangeConfigManager;
import com.taobao.taobao.scancode.gateway.util.ScancodeController;
import com.taobao.taobao.scancode.gateway.util.URLUtil;
import com.taobao.taobao.scancode.gateway.util.UrlModifyAdapter;
import com.taobao.taobao.scancode.history.business.ScanHistoryBusiness;
import com.taobao.taobao.scancode.huoyan.camera.AutoFocusManagerZ;
import com.taobao.taobao.scancode.huoyan.camera.CameraConfigurationManager;
import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.huoyan.util.KaKaLibUtils;
import com.taobao.taobao.scancode.huoyan.util.ToastUtil;
import com.taobao.taobao.scancode.tb4g.business.TB4GBusiness;
import com.taobao.taobao.scancode.tb4g.data.Taobao4gGetmsgResponse;
import com.taobao.taobao.scancode.tb4g.data.Taobao4gGetmsgResponseData;
import com.taobao.taobao.scancode.v2.result.Ma4GResult;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaTBAntiFakeResult;
import com.taobao.taobao.scancode.v2.result.MaType;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.upload.DefaultFileUploadListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.FileStreamInfo;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Implements IPage so a tab host can hand over a TabBarController and pass in preview frames, key
 * events and tab clicks.
 */
public class ScanMainFragment extends Fragment implements IPage {

    /**
     * Intent extra keys read in getAllParamsFromUri: a Parcelable Intent used for results, and a
     * flag (default true) that says whether the scan activity finishes once that intent has been
     * used.
     */
    private static final String CONFIG_KEY_RESULT_TARGET_INTENT = "TARGET_INTENT";
    private static final String CONFIG_KEY_FINISH_SCAN_PAGE_WHILE_EXIT = "NeedFinish";

    /**
     * Campaign id from the launch URI's activityId parameter; handleScanActivity puts it into the
     * campaign URL, and the controller receives it at creation.
     */
    private String activityId;

    private static final String KEY_TIPS = "tips";

    /**
     * Hint text from the URI's description parameter; the controller receives it in
     * createCaptureViewController.
     */
    private String desc;

    private static final String SCAN_DESC_KEY = "description";

    private static final String SCAN_TYPE_KEY = "scanType";

    /**
     * Non-null only when the caller passed TARGET_INTENT. In that case useCustomIntent is offered
     * each result before the normal routing, and finishWhileExit decides whether the activity
     * closes afterwards.
     */
    private Intent targetIntent;

    private boolean finishWhileExit = true;

    private IPage.TabBarController mTabBarController;

    /**
     * The code types this page accepts. getScancodeResult drops any result whose type is not in
     * it, and setDecodeFlowWithType turns it into the decoder's MaType list.
     */
    private ScancodeMode scanMode;

    private CaptureViewController mCaptureViewController;

    private static final String TAG = "ScanMainFragment";

    /**
     * Raw scanType query value, null when absent. It chooses the mode and is also copied into the
     * campaign URL as type=.
     */
    private String types;

    private static final String KEY_IS_ACTIVITY = "isActivity";

    private static final String KEY_ACTIVITY_ID = "activityId";

    private static final String KEY_ACTIVITY_URL = "activityUrl";

    private static final String VALUE_IS_ACTIVITY = "1";

    private String activityUrl;

    /**
     * True only when the URI's isActivity parameter is exactly "1". It enables the campaign route
     * in handleDecodeResultInternal.
     */
    private boolean isScanActivity;

    /**
     * Set in onResume. Both the recognition time and the HuoyanCatch cost are measured from here,
     * so each spans from the page becoming visible to the handled result.
     */
    private long beginScanTime;

    private URLWormhole urlWormhole;

    /**
     * True when no 4G lookup is pending. handle4G clears it when it starts a request, and each of
     * that request's three callbacks sets it back.
     */
    private boolean isOpenRequest = true;

    /**
     * Set when a result falls to the default branch of handleDecodeResultInternal. A 4G success
     * that arrives while it is set is discarded and the flag is cleared; 4G errors only clear it.
     */
    private boolean isStopFrame = false;

    /**
     * Broadcast action from the callback_action extra. When it is set, the first result is
     * broadcast back and the page finishes instead of navigating.
     */
    private String callbackAction;

    /**
     * Set by sendCallbackBroadcast. checkCallBackAction uses it to send the ERROR result only if
     * nothing has been sent yet.
     */
    private boolean hasSendCallback;

    /**
     * Set by handleQR when a URL's host is on the anti-fake white list. While it is true, handleQR
     * skips the general QR navigation.
     */
    private boolean isAntiFakeWhietList = false;

    /**
     * Whether a code was handled since the last onResume; onStop reports this value.
     */
    private boolean isSuccess = false;


    /**
     * Set to true in getAllParamsFromUri when the enable_dm_goodsbarcode switch adds DM to the
     * default mode. Being static, it is shared by all instances and outlives this one.
     */
    public static boolean mHMCompatible = false;
    /**
     * Login-code prefixes, with and without a scheme. navTo wraps any URL that starts with either
     * of them into the scan-login URL.
     */
    private static final String LOGIN_CODE ="http://ma.taobao.com/rl";
    private static final String LOGIN_CODE_WITHNOT_HEAD="ma.taobao.com/rl";

    private AutoFocusManagerZ mAutoFocusManagerZ;

    private CameraManager mCameraManager;

    /**
     * Assigned first in onCreate so that recordTabOpenTs can subtract the click time from it.
     */
    private long mOnCreateTs = 0;

    /**
     * Passed to the controller in onCreateView, so it has to be set before the view is created.
     */
    private HashMap<String, String> mFestivalArgs = null;

    private NetConnectionReceiver mReceiver;
    View rootView;
    /**
     * Rewrites QR URLs before navigation in navQrCodeResult, and is stopped in onStop.
     */
    private UrlModifyAdapter urlModifyAdapter = new UrlModifyAdapter();
    private BroadcastReceiver urlReceiver;


    /**
     * Reset only in onCreate. The first preview frame that arrives while resumed creates and
     * starts autofocus.
     */
    private boolean isFirstPreviewFrame = true;
    /**
     * True between onResume and onPause. Frames, the no-network toast and 4G navigation are
     * ignored outside that window.
     */
    private boolean isResumed;
    /**
     * Target for DM codes. It is read from config only when the URI has no scanType; handleDM
     * appends #code= and the text, and does nothing when the value is empty.
     */
    private String dmUrl;

    /**
     * Static class holding only a WeakReference, so the receiver registered on the activity does
     * not keep the fragment reachable. It shows the no-network toast when a connectivity broadcast
     * reports no connectivity.
     */
    public static class NetConnectionReceiver extends BroadcastReceiver {

        private WeakReference<ScanMainFragment> fragmentWeakReference;

        public NetConnectionReceiver(ScanMainFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and other actions are ignored. A broadcast without
            // EXTRA_NO_CONNECTIVITY counts as connected, because the default is false.
            if (intent == null) {
                return;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    // 无网络
                    ScanMainFragment fragment = fragmentWeakReference.get();
                    // The fragment may already have been collected; in that case nothing is shown.
                    if (fragment == null) {
                        return;
                    }
                    fragment.drawNoConnectToast();
                }
            }
        }
    }


    /**
     * Inflates the layout, registers the connectivity receiver on the activity (onDestroy
     * unregisters it) and lets the controller bind its views. Festival args only reach the
     * controller if they were set before this call.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "ScanMainFragment.onCreateView");
        rootView = inflater.inflate(R.layout.scancode_gateway_v2, container, false);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetConnectionReceiver(this);
        getActivity().registerReceiver(mReceiver, filter);
        if (mCaptureViewController != null) {
            mCaptureViewController.setFestivalArgs(getFestivalArgs());
            mCaptureViewController.onCreateView(rootView);
        }
        return rootView;
    }

    /**
     * Order matters here. The timestamp is taken before recordTabOpenTs, and the intent is parsed
     * before createCaptureViewController, which copies activityId, desc, scanMode, isScanActivity
     * and callbackAction into the controller. The camera callback is registered only if
     * setCameraManager ran earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "ScanMainFragment.onCreate");
        mOnCreateTs = System.currentTimeMillis();
        isFirstPreviewFrame = true;
        StatMonitor.register();
        AppMonitor.enableLog(false);
        recordTabOpenTs();
        super.onCreate(savedInstanceState);
        urlWormhole = new URLWormhole();
        // This fresh mode is kept only when the intent is null or the URI names scan types other
        // than taoFriend. The other branches of getAllParamsFromUri replace it with a ScancodeMode
        // constant.
        scanMode = new ScancodeMode();
        getAllParamsFromUri();

        createCaptureViewController();
        if(mCaptureViewController != null) {
            mCaptureViewController.onCreate();
        }
        // Callbacks for camera open, open failure and release. Errors thrown while reading
        // parameters on open are swallowed.
        if (mCameraManager != null) {
            mCameraManager.setCameraCallback(new CameraThread.CameraCallback() {
                @Override
                public void onCameraOpened(int cameraId, int rotation) {

                    CameraManager manager = mCameraManager;
                    try {
                        if (manager != null) {
                            Camera cm = mCameraManager.getCamera();
                            if (cm != null) {
                                // Reads the opened camera's parameters into a new
                                // CameraConfigurationManager; that object is not kept after the
                                // call.
                                CameraConfigurationManager config = new CameraConfigurationManager(getContext());
                                config.initFromCameraParameters(cm);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onCameraOpenFailed() {
                    // Shows the camera framework-bug toast and asks the manager to open the camera
                    // again.
                    ToastUtil.toastShortMsg(getContext(), getResources().getString(R.string.kakalib_msg_camera_framework_bug_title));
                    if(mCameraManager != null) {
                        mCameraManager.openCamera();
                    }
                }

                @Override
                public void onCameraReleased() {
                    // Autofocus works on the camera, so it is stopped when the camera is released.
                    if(mAutoFocusManagerZ != null) {
                        mAutoFocusManagerZ.stop();
                    }
                }
            });
        }
    }

    /**
     * Not a Fragment lifecycle callback. The hosting activity has to forward its focus changes
     * here for the controller to receive them.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mCaptureViewController != null) {
            mCaptureViewController.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Reports tab-open latency from the click_time argument. With a click at 1000 and onCreate at
     * 1250, 250 ms is committed. Missing arguments, a zero click time or a difference that is not
     * positive report nothing.
     */
    private void recordTabOpenTs() {
        if (getArguments() != null) {
            long clickTs = getArguments().getLong("click_time", 0);
            if (clickTs > 0) {
                long duration = mOnCreateTs - clickTs;
                if (duration > 0) {
                    StatMonitor.commitPageOpen(duration);
                }
            }
        }
    }

    @Override
    public void setTabBarController(TabBarController controller) {
        mTabBarController = controller;
    }

    /**
     * Must be called before onCreate, where the manager receives the camera callback and is passed
     * on to the controller.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.mCameraManager = cameraManager;
    }

    /**
     * Sends a custom tracking hit keyed page_event with the params attached. Any Throwable from
     * building or sending the hit is swallowed, so callers never see a failure.
     */
    public static final void showEventTrack(String page, String event, Map<String, String> params) {
        try {
            String userTrackKey = page + "_" + event;
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page, 2201, userTrackKey, null, null, params);
            if (params != null) {
                String trackId = "";
                Iterator<String> keys = params.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    trackId += ("[" + key + ":" + params.get(key) + "]");
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable e) {

        }
    }

    /**
     * The first back press (repeat count 0) closes an open anti-fake result panel and consumes the
     * event. In every other case it returns false, leaving the key to the host.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if(mCaptureViewController!=null&&mCaptureViewController.closeAntiOriginDecodeResult()){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Makes sure a caller that registered a callback action hears back: if no result was
     * broadcast, an ERROR result is sent. Called from onDestroy.
     */
    public void checkCallBackAction() {
        if (!TextUtils.isEmpty(callbackAction) && !hasSendCallback) {
            ScancodeResult result = new ScancodeResult();
            result.code = "ERROR_CODE";
            result.type = ScancodeType.ERROR;
            sendCallbackBroadcast(result);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        if (mCaptureViewController != null) {
            mCaptureViewController.onStart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCaptureViewController != null) {
            mCaptureViewController.onActivityResult(requestCode, resultCode, data, getActivity());
        }
    }


    /**
     * Commits whether a code was handled since onResume, then stops the controller and the URL
     * adapter.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "ScanMainFragment.onStop");
        StatMonitor.commitMaDecodeResult(isSuccess);


        if (mCaptureViewController != null) {
            mCaptureViewController.onStop();
        }
        urlModifyAdapter.onStop();
    }

    /**
     * Sends any pending ERROR callback first, then unregisters the connectivity receiver added in
     * onCreateView. When getActivity() is null, unregistering is skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        checkCallBackAction();
        Log.e(TAG, "ScanMainFragment.onDestroy");
        if (mReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        if(mCaptureViewController != null) {
            mCaptureViewController.onDestroy();
        }
        mTabBarController = null;
    }


    /**
     * Reads the host activity's intent, so the fragment must be attached. The two extra reads are
     * guarded separately, so a failure on the target intent still lets callback_action be read.
     */
    private void getAllParamsFromUri() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            try {
                this.targetIntent = intent.getParcelableExtra(CONFIG_KEY_RESULT_TARGET_INTENT);
                finishWhileExit = intent.getBooleanExtra(CONFIG_KEY_FINISH_SCAN_PAGE_WHILE_EXIT, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.callbackAction = intent.getStringExtra("callback_action");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without URI data the default mode is used, and no description, campaign or DM values
            // are set.
            Uri data = intent.getData();
            if (data == null) {
                this.scanMode = ScancodeMode.MODE_DEFAULT;
            } else {
                try {

                    types = data.getQueryParameter(SCAN_TYPE_KEY);
                    // With no scanType the default mode is used and adjusted by remote switches.
                    // The put and remove calls below act on the MODE_DEFAULT object itself.
                    if (TextUtils.isEmpty(types)) {
                        scanMode = ScancodeMode.MODE_DEFAULT;

                        dmUrl = OrangeConfig.getInstance().getConfig("android_scancode_client", "dm_target_url", "");
                        // DM is enabled when dm_target_url holds anything other than empty or
                        // "false". The same string stays in dmUrl for handleDM.
                        if (!TextUtils.isEmpty(dmUrl) && !"false".equals(dmUrl)) {
                            scanMode.putTypes(ScancodeType.DM);
                        }
                        String switch4g = OrangeConfig.getInstance().getConfig("android_scancode_client", "ma_4g_switch", "");

                        // Only the exact value "false" removes 4G; an empty value or any other
                        // value leaves the mode as it is.
                        if (!TextUtils.isEmpty(switch4g) && TextUtils.equals("false", switch4g)) {
                            scanMode.removeTypes(ScancodeType.TB_4G);
                        }

                        String enable_gen3 = OrangeConfig.getInstance().getConfig("android_scancode_client", "enable_gen3", "");
                        // Same rule as the 4G switch: only "false" removes GEN3.
                        if (!TextUtils.isEmpty(enable_gen3) && TextUtils.equals("false", enable_gen3)) {
                            scanMode.removeTypes(ScancodeType.GEN3);
                        }
                        // Defaults to "true", so unless the config says otherwise DM is added and
                        // mHMCompatible is set even when no DM URL exists.
                        String enable_dm_goodsbarcode = OrangeConfig.getInstance().getConfig("android_scancode_client", "enable_dm_goodsbarcode", "true");
                        if (!TextUtils.isEmpty(enable_dm_goodsbarcode) && "true".equals(enable_dm_goodsbarcode)) {
                            scanMode.putTypes(ScancodeType.DM);
                            mHMCompatible = true;
                        }


                    } else {
                        // The special value taoFriend selects the friend mode. Otherwise the types
                        // are parsed by Scancode, and if none is recognized the default mode is
                        // used.
                        if (types != null && "taoFriend".equals(types)) {
                            scanMode = ScancodeMode.MODE_FRIEND;
                        } else {
                            scanMode.putTypes(Scancode.getScancodeTypeStrArray(types));
                            if (scanMode.values().isEmpty()) {
                                scanMode = ScancodeMode.MODE_DEFAULT;
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The description and campaign values are read even when type parsing threw. The
                // wormhole keeps every query parameter for BarcodeGatewayBusiness in
                // handleBarcode.
                desc = data.getQueryParameter(SCAN_DESC_KEY);
                urlWormhole = new URLWormhole();
                urlWormhole.setAllUrlParams(data);
                if (VALUE_IS_ACTIVITY.equals(urlWormhole.getUrlParamsMap().get(KEY_IS_ACTIVITY))) {
                    this.isScanActivity = true;
                }
                this.activityId = urlWormhole.getUrlParamsMap().get(KEY_ACTIVITY_ID);
                this.activityUrl = urlWormhole.getUrlParamsMap().get(KEY_ACTIVITY_URL);
            }
        }
    }

    /**
     * Broadcasts the result under the caller's action with the callback_result extra.
     * hasSendCallback is set even when the activity is gone and nothing is sent, so no ERROR
     * result follows later.
     */
    private void sendCallbackBroadcast(ScancodeResult result) {
        if (result != null && !TextUtils.isEmpty(callbackAction)) {
            hasSendCallback = true;
            Intent intent = new Intent(callbackAction);
            intent.putExtra("callback_result", result);
            if (getActivity() != null) {
                getActivity().sendBroadcast(intent);
            }
        }
    }


    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Tracks a tap on the scan tab while it is already selected; tracking errors are ignored.
     */
    @Override
    public void onSelectedTabClick() {
        try {
            TBS.Adv.ctrlClickedOnPage("ScanHome", CT.Button, "ScanIconClick_Button");
        } catch (Throwable e) {
        }
    }

    /**
     * A null map leaves the previous args in place.
     */
    public void setFestivalArgs(HashMap<String, String> args) {
        if (args != null) {
            mFestivalArgs = args;
        }
    }

    public HashMap<String, String> getFestivalArgs() {
        return mFestivalArgs;
    }

    /**
     * Frames that arrive while not resumed are dropped. The first accepted frame creates autofocus
     * for this camera, or reuses an existing one, and starts it. Every accepted frame is then
     * passed to the controller for decoding.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!isResumed) {
            return;
        }
        if(isFirstPreviewFrame) {
            isFirstPreviewFrame = false;
            if(mAutoFocusManagerZ == null) {
                mAutoFocusManagerZ = new AutoFocusManagerZ(getContext(), camera );
            }
            mAutoFocusManagerZ.start();
        }
        
        if(mCaptureViewController != null) {
            mCaptureViewController.onPreviewFrame(data, camera);
        }
    }

    /**
     * Inserts the result into scan history asynchronously; network records whether the scan
     * happened online. Needs an attached activity.
     */
    private void saveToHistory(ScancodeResult result, boolean network) {
        ScanHistoryBusiness.asyncInsertScanHistoryDoV2(getActivity().getApplication(), result, network);
    }

    /**
     * Logs the time from onResume to this result. For example, resuming at 10000 ms and handling
     * at 11200 ms sends costTime=1200. The debug log appears only in debug builds.
     */
    private void handleScanTimeUserTracker() {
        long endScanTime = System.currentTimeMillis();
        long costTime = endScanTime - beginScanTime;
        TBS.Adv.ctrlClicked(CT.Button, "HuoyanCatch", "costTime=" + costTime);
        if (Versions.isDebug()) {
            Log.d("wtf", "costTime=" + costTime);
        }
    }

    /**
     * Resets isSuccess for this visible span and restarts page tracking: disappear, then appear,
     * then fixed spm properties and the page name. The scan timer starts inside the same try, then
     * the controller resumes preview.
     */
    @Override
    public void onResume() {
        isResumed = true;
        isSuccess = false;
        super.onResume();
        Log.e(TAG, "ScanMainFragment.onResume");
        try {
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("spm", "a211br.9612298");
            properties.put("spm-cnt", "a211br.9612298");
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity());
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), properties);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), "Page_ScanHome");
            beginScanTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCaptureViewController != null) {
            mCaptureViewController.startPreview();
            mCaptureViewController.onResume();
        }
    }

    /**
     * Clears isResumed first so that frames and async replies stop acting. It then drops
     * urlReceiver if one is registered and stops preview.
     */
    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
        Log.e(TAG, "ScanMainFragment.onPause");
        if (urlReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(urlReceiver);
            urlReceiver = null;
        }
        if (mCaptureViewController != null) {
            mCaptureViewController.stopPreview();
            mCaptureViewController.onPause();
        }
    }

    /**
     * Builds the ScancodeController, its live and album decode flows, and the list of code types
     * to decode. init must run before setDecodeFlowWithType, and both need mCaptureViewController
     * to exist already.
     */
    private class ScanControlWrapper {


        private ScancodeController mScanController;


        private AbsDecodeFlow mDecodeQRAndBarCodeFlow;


        private AbsDecodeResultProcesser mQRAndBarProcesser;

        public ScanControlWrapper() {
        }

        /**
         * The capture view controller is both the controller's target and its lottery listener.
         * setScanController comes last, so the view controller receives an instance whose flows
         * are already registered.
         */
        public void init() {
            mScanController = new ScancodeController(mCaptureViewController);
            mScanController.setLotteryResultListener(mCaptureViewController);
            initQRAndBarDecodeInstances();
            mCaptureViewController.setScanController(mScanController);
        }

        private void initQRAndBarDecodeInstances() {


            // Live camera results pass through the QR-and-barcode flow into
            // CustomDecodeResultProcesser, and that flow is registered with the controller.
            mQRAndBarProcesser = new CustomDecodeResultProcesser(mScanController, getActivity(),
                    targetIntent, finishWhileExit);
            mDecodeQRAndBarCodeFlow = DecodeFlowBuilder.buildQRAndBarCodeDecodeFlow(mScanController,
                    mQRAndBarProcesser);

            mScanController.registerDecodeResultProcesser(mDecodeQRAndBarCodeFlow);


            // Album images use their own processor and flow. The processor is given a direct
            // reference to the capture view controller through its field.
            AbsDecodeResultProcesser albumProcesser = new DecodeResultQrFromAlbumProccesser(mScanController, getActivity(),
                    targetIntent, finishWhileExit);
            ((DecodeResultQrFromAlbumProccesser) albumProcesser).mCaptureCodeFragment = mCaptureViewController;
            mScanController.setmAlbumDecodeFlow(DecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(mScanController, albumProcesser));
        }

        /**
         * Turns scanMode into decoder types, leaving out any type whose preview-disable switch in
         * OrangeConfigManager is on. For example, mode {QR, PRODUCT} with the product switch on
         * yields [QR]. Types without a case here are skipped. The live flow is then made current
         * and preview starts.
         */
        public void setDecodeFlowWithType() {


            ArrayList<MaType> mutiTypes = new ArrayList<MaType>();
            for (ScancodeType type : scanMode.values()) {
                switch (type) {

                    case PRODUCT:
                        if (!OrangeConfigManager.previewDisableProduct()) {
                            mutiTypes.add(MaType.PRODUCT);
                        }
                        break;
                    case MEDICINE:
                        if (!OrangeConfigManager.previewDisableMedicine()) {
                            mutiTypes.add(MaType.MEDICINE);
                        }
                        break;
                    // The page's ANTI_FAKE type maps to the decoder's TB_ANTI_FAKE.
                    case ANTI_FAKE:
                        if (!OrangeConfigManager.previewDisableAntiFake()) {
                            mutiTypes.add(MaType.TB_ANTI_FAKE);
                        }
                        break;
                    case TB_4G:
                        if (!OrangeConfigManager.previewDisable4G()) {
                            mutiTypes.add(MaType.TB_4G);
                        }
                        break;
                    case DM:
                        if (!OrangeConfigManager.previewDisableDM()) {
                            mutiTypes.add(MaType.DM);
                        }
                        break;
                    case GEN3:
                        if (!OrangeConfigManager.previewDisableGen3()) {
                            mutiTypes.add(MaType.GEN3);
                        }
                        break;
                    case QR:
                        if (!OrangeConfigManager.previewDisableQR()) {
                            mutiTypes.add(MaType.QR);
                        }
                        break;
                    case EXPRESS:
                        if (!OrangeConfigManager.previewDisableExpress()) {
                            mutiTypes.add(MaType.EXPRESS);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Copies the list into an array, keeping the order in which the mode listed the types.
            MaType[] maTypes = new MaType[mutiTypes.size()];
            for (int i = 0; i < mutiTypes.size(); i++) {
                maTypes[i] = mutiTypes.get(i);
            }

            mScanController.setMaTypes(maTypes);
            mScanController.setDefault(true);
            mScanController.setCurrentPreviewDecodeFlow(mDecodeQRAndBarCodeFlow);
            mScanController.startPreview();
        }

    }

    /**
     * Shown only while resumed, so a connectivity loss in the background stays silent. Needs an
     * attached activity.
     */
    private void drawNoConnectToast() {
        if (isResumed) {
            ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(), getResources().getString(R.string.scancode_no_network));
        }
    }

    /**
     * Does nothing once the fragment is detached.
     */
    private void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns null when the fragment is detached.
     */
    private Context getApplicationContext() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity.getApplicationContext() : null;
    }

    public URLWormhole getUrlWormhole() {
        return urlWormhole;
    }

    /**
     * Copies the parsed launch values, the tab bar controller and the camera manager into a new
     * controller before init. Values set on the fragment after this point do not reach it. Then
     * wires scanning and starts preview.
     */
    private void createCaptureViewController() {
        mCaptureViewController = new CaptureViewController(this);
        mCaptureViewController.setActivityId(activityId);
        mCaptureViewController.setDesc(desc);
        mCaptureViewController.setScanMode(scanMode);
        mCaptureViewController.setIsScanActivity(isScanActivity);
        mCaptureViewController.setCallbackAction(callbackAction);
        mCaptureViewController.setTabBarController(mTabBarController);
        mCaptureViewController.setCameraManager(mCameraManager);
        mCaptureViewController.init();

        ScanControlWrapper scanControlController = new ScanControlWrapper();
        scanControlController.init();
        scanControlController.setDecodeFlowWithType();
    }

    /**
     * Result processor for live camera decoding. As an inner class it reads and writes the
     * fragment's mode, flags and controller directly.
     */
    private class CustomDecodeResultProcesser extends DecodeResultAccessMtopProcesser {



        public CustomDecodeResultProcesser(ScancodeController scanController, FragmentActivity fragmentActivity,
                                           Intent targetIntent, boolean finishWhileExit) {
            super(scanController, fragmentActivity, targetIntent, finishWhileExit);
        }

        /**
         * Returns null when the decoder type has no mapping or is not in scanMode. The caller then
         * restarts preview and ignores the code.
         */
        private ScancodeResult getScancodeResult(MaResult result) {
            ScancodeResult scancodeResult = new ScancodeResult();
            scancodeResult.code = result.getText();
            scancodeResult.type = getScancodeType(result);
            if (!scanMode.containsType(scancodeResult.type)) {
                return null;
            }
            return scancodeResult;
        }

        /**
         * One-to-one map of the eight decoder types this page handles. Returns null for any other
         * type or a null result.
         */
        private ScancodeType getScancodeType(MaResult result) {
            if (result != null) {
                if (MaType.PRODUCT == result.getType()) {
                    return ScancodeType.PRODUCT;
                } else if (MaType.MEDICINE == result.getType()) {
                    return ScancodeType.MEDICINE;
                } else if (MaType.EXPRESS == result.getType()) {
                    return ScancodeType.EXPRESS;
                } else if (MaType.TB_ANTI_FAKE == result.getType()) {
                    return ScancodeType.ANTI_FAKE;
                } else if (MaType.GEN3 == result.getType()) {
                    return ScancodeType.GEN3;
                } else if (MaType.QR == result.getType()) {
                    return ScancodeType.QR;
                } else if (MaType.TB_4G == result.getType()) {
                    return ScancodeType.TB_4G;
                } else if (MaType.DM == result.getType()) {
                    return ScancodeType.DM;
                }
            }
            return null;
        }

        /**
         * Logs a recognition event with content, type and location. The location request is made
         * from the background thread with callbacks on the main looper, and doInBackground returns
         * at once. onPostExecute therefore sends whatever coordinates the callback had stored by
         * then, which may still be empty strings.
         */
        private void handleUserTracker(final MaResult result) {
            final ScancodeType type = getScancodeType(result);
            if (type != null) {
                final String pageName = mCaptureViewController.getPageName();
                new AsyncTask<Void, Void, Void>() {

                    private String longitude;

                    private String latitude;

                    @Override
                    protected Void doInBackground(Void... params) {
                        longitude = "";
                        latitude = "";
                        TBLocationClient locationClient = TBLocationClient.newInstance(getActivity());
                        locationClient.onLocationChanged(new TBLocationOption(), new TBLocationCallback() {
                            @Override
                            public void onLocationChanged(TBLocationDTO tbLocationDTO) {
                                if (tbLocationDTO != null && tbLocationDTO.isNavSuccess()) {
                                    try {
                                        longitude = tbLocationDTO.getLongitude();
                                        latitude = tbLocationDTO.getLatitude();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }, Looper.getMainLooper());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        try {
                            String content = result.getText();
                            // For anti-fake codes that carry hidden data, the log content is the
                            // text followed by that data.
                            if (MaType.TB_ANTI_FAKE == result.getType() && result instanceof MaTBAntiFakeResult) {
                                MaTBAntiFakeResult fakeResult = (MaTBAntiFakeResult) result;
                                if (fakeResult.exist()) {
                                    String hiddenData = fakeResult.getHiddenData();
                                    if (hiddenData != null) {
                                        content += hiddenData;
                                    }
                                }
                            }

                            String typeStr = type.name().toLowerCase(Locale.getDefault());
                            // GEN3 codes are logged as anti_fake when the text starts with 0_ and
                            // as qr otherwise; for example 0_abc gives anti_fake and 1_abc gives
                            // qr. Content shorter than 3 characters is not logged at all.
                            if (result.getType() == MaType.GEN3) {
                                if (TextUtils.isEmpty(content) || content.length() < 3) {
                                    return;
                                }
                                if (TextUtils.equals(content.substring(0, 2), "0_")) {
                                    typeStr = "anti_fake";
                                } else {
                                    typeStr = "qr";
                                }
                            }

                            TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Button-CodeRecognize-" + type.name(),
                                    "content=" + content,
                                    "type=" + typeStr,
                                    "longitude=" + longitude,
                                    "latitude=" + latitude
                            );
                        } catch (Throwable t) {
                            //nothing to do
                        }
                    }
                }.execute();
            }
        }

        /**
         * Centered square along the longer side, used when no on-screen preview size is known. The
         * side is the shorter dimension rounded down to a multiple of 8, and left is half the
         * difference. For 1280x722: left 279, side 720, giving (279, 0, 999, 720).
         */
        private Rect getDefaultRectForPicture(int prevWidth, int prevHeight) {
            int x = prevWidth;
            int y = prevHeight;
            int top = 0;
            int left = Math.abs((x - y) / 2);
            int tempTL = Math.min(x, y);
            int clipSize = tempTL / 8 * 8;
            return new Rect(left, top, left + clipSize, top + clipSize);
        }

        /**
         * Text starting with the JSON key dynamicdeploy triggers a deployment with targetversion
         * and url. Text starting with dynamicInstall triggers a bundle download with url. Both
         * then post finishing the page to the main looper. A matching prefix with bad JSON or
         * missing keys throws, and handleDecodeResult catches it.
         */
        private boolean handleDynamicDeployOrInstall(ScancodeResult scancodeResult) {
            if (scancodeResult != null && scancodeResult.code != null && scancodeResult.code.startsWith("{\"dynamicdeploy\":")) {
                JSONObject dd = JSON.parseObject(scancodeResult.code).getJSONObject("dynamicdeploy");
                String targetVersion = dd.getString("targetversion");
                String url = dd.getString("url");
                Updater.getInstance(Globals.getApplication()).triggerDynamicDeployment(targetVersion, url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                });
                return true;
            } else if (scancodeResult != null && scancodeResult.code != null && scancodeResult.code.startsWith("{\"dynamicInstall\":")) {
                JSONObject dynamicInstall = JSON.parseObject(scancodeResult.code).getJSONObject("dynamicInstall");
                String url = dynamicInstall.getString("url");
                Updater.getInstance(Globals.getApplication()).triggerBundleDownload(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                });
                return true;
            }

            return false;
        }

        /**
         * Main routing for one live result. It maps and filters by scanMode, checks the update
         * hooks, beeps, may upload a frame sample and records stats, then takes the first route
         * that applies: callback broadcast, custom target intent, offline history dialog, campaign
         * page, or the per-type handler.
         */
        private <T> boolean handleDecodeResultInternal(T decodeResult, final KakaLibImageWrapper imageWrapper) {
            final MaResult t = (MaResult) decodeResult;
            ScancodeResult scancodeResult = getScancodeResult(t);
            if (scancodeResult == null) {
                // Unwanted types simply resume scanning.
                mCaptureViewController.startPreview();
                return true;
            }

            if (handleDynamicDeployOrInstall(scancodeResult)) {
                return true;
            }

            // 4G codes skip the beep here. handle4G plays it only when it actually starts a
            // request, so repeated frames of one code stay quiet while a lookup is pending.
            if (scancodeResult.type != ScancodeType.TB_4G) {
                mCaptureViewController.playSound();
            }


            // The upload sampling config is JSON such as {open: "true", rate: 10}. Bad JSON is
            // logged and leaves upload off.
            String str = OrangeConfig.getInstance().getConfig("android_scancode_client", "uploadMa", "");

            String open = "false";
            int rate = 0;
            try {
                if (!TextUtils.isEmpty(str)) {


                    JSONObject uploadMa = JSONObject.parseObject(str);
                    if (uploadMa != null) {
                        open = uploadMa.getString("open");
                        rate = uploadMa.getIntValue("rate");
                    }
                }
            } catch (JSONException e) {
                TaoLog.Loge("uploadMa", e.getMessage());
            }
            // Uploads need a network connection and a valid login session.
            if (NetWork.isNetworkAvailable(getApplicationContext()) && Login.checkSessionValid()) {
                if ("true".equals(open) && rate != 0) {

                    // nextInt(rate + 1) returns 0..rate and only 1 uploads, so rate 10 samples
                    // about 1 in 11 results. rate must be positive: a negative value makes nextInt
                    // throw, which ends handling of this result in handleDecodeResult.
                    Random random = new Random();
                    int i = random.nextInt(rate + 1);
                    android.util.Log.d("uploadMa", "i:" + i);
                    if (i == 1) {
                        // Encoding and upload run on a Coordinator background task. Every
                        // Throwable there is printed and dropped.
                        Coordinator.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Rect mRect = new Rect();
                                    if (imageWrapper != null) {
                                        YuvImage yuvImage = imageWrapper.getYuvImageFromByteDatas();
                                        if (yuvImage != null && imageWrapper.cameraPreviewRect != null) {
                                            // A preview rect with zero right or bottom means no
                                            // on-screen preview size is known, so the centered
                                            // default square is used.
                                            if (imageWrapper.cameraPreviewRect.right == 0 || imageWrapper.cameraPreviewRect.bottom == 0) {
                                                Rect rect = getDefaultRectForPicture(yuvImage.getWidth(), yuvImage.getHeight());
                                                if (rect == null) {
                                                    return;
                                                } else {
                                                    mRect.left = rect.left;
                                                    mRect.top = rect.top;
                                                    mRect.right = rect.right;
                                                    mRect.bottom = rect.bottom;
                                                }
                                            } else {
                                                // Otherwise the viewfinder is mapped to frame
                                                // pixels: ratio = frame short side / preview short
                                                // side, and side = ratio × viewfinder width, rounded
                                                // down to a multiple of 8. left is measured back
                                                // from the end of the long side. Frame 1280x720,
                                                // preview 1080x1920, preview left 0, viewfinder 600:
                                                // ratio 0.667, side 400, left 1280 − 0 − 400 = 880.
                                                int squaresize = 0;
                                                int camreaSize = 0;
                                                if (yuvImage.getWidth() > yuvImage.getHeight()) {
                                                    squaresize = yuvImage.getWidth();
                                                } else {
                                                    squaresize = yuvImage.getHeight();
                                                }
                                                if (yuvImage.getWidth() > yuvImage.getHeight()) {
                                                    camreaSize = yuvImage.getHeight();
                                                } else {
                                                    camreaSize = yuvImage.getWidth();
                                                }
                                                int Previewbigsize = 0;
                                                int Previewsmallsize = 0;
                                                if (imageWrapper.cameraPreviewRect.right > imageWrapper.cameraPreviewRect.bottom) {
                                                    Previewbigsize = imageWrapper.cameraPreviewRect.right;
                                                } else {
                                                    Previewbigsize = imageWrapper.cameraPreviewRect.bottom;
                                                }

                                                if (imageWrapper.cameraPreviewRect.right > imageWrapper.cameraPreviewRect.bottom) {
                                                    Previewsmallsize = imageWrapper.cameraPreviewRect.bottom;
                                                } else {
                                                    Previewsmallsize = imageWrapper.cameraPreviewRect.right;
                                                }
                                                float ratio = (float) camreaSize / (float) Previewsmallsize;

                                                // right and bottom hold the square's side length,
                                                // not an edge, and are reported below as width and
                                                // height.
                                                mRect.left = squaresize - Math.round((float) squaresize / (float) Previewbigsize * imageWrapper.cameraPreviewRect.left) - Math.round(ratio * (float) imageWrapper.viewfinderHuoyanViewWidth) / 8 * 8;
                                                mRect.top = 0;
                                                mRect.right = Math.round(ratio * (float) imageWrapper.viewfinderHuoyanViewWidth) / 8 * 8;
                                                mRect.bottom = Math.round(ratio * (float) imageWrapper.viewfinderHuoyanViewWidth) / 8 * 8;
                                            }
                                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                                            // The whole frame is compressed at quality 80, not
                                            // only the square; the square is sent only as tracking
                                            // properties.
                                            yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 80, out);

                                            byte[] imageBytes = out.toByteArray();
                                            ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
                                            FileStreamInfo fileStreamInfo = new FileStreamInfo(bais, "test.jpg");
                                            UploadFileInfo uploadFileInfo = new UploadFileInfo();
                                            uploadFileInfo.setFileStreamInfo(fileStreamInfo);
                                            uploadFileInfo.setBizCode("qrauto");
                                            // Upload label: barcode for product and express,
                                            // medicine for medicine, QR for every other type.
                                            String type = "QR";
                                            if (t.getType().equals(MaType.PRODUCT) || t.getType().equals(MaType.EXPRESS)) {
                                                type = "barcode";
                                            } else if (t.getType().equals(MaType.MEDICINE)) {
                                                type = "medicine";
                                            } else {
                                                type = "QR";
                                            }
                                            if (bais != null) {
                                                android.util.Log.d("uploadMa", "uploadurl start");
                                                final String finalType = type;
                                                FileUploadMgr.getInstance().addTask(uploadFileInfo, new DefaultFileUploadListener() {
                                                    @Override
                                                    public void onStart() {
                                                        super.onStart();
                                                    }

                                                    @Override
                                                    public void onProgress(int progress) {
                                                        super.onProgress(progress);
                                                    }

                                                    @Override
                                                    public void onFinish(UploadFileInfo uploadFileInfo, String url) {
                                                        super.onFinish(uploadFileInfo, url);
                                                        // A successful upload sends a control hit with the
                                                        // returned file URL and the square. A null URL is
                                                        // only logged.
                                                        if (url != null) {
                                                            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_huoyan", "Button-Postcode");
                                                            builder.setProperty("type", finalType);
                                                            builder.setProperty("content", url);
                                                            if (mRect != null) {
                                                                builder.setProperty("x", "" + mRect.left);
                                                                builder.setProperty("y", "" + mRect.top);
                                                                builder.setProperty("width", "" + mRect.right);
                                                                builder.setProperty("hight", "" + mRect.bottom);
                                                            }

                                                            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                                                            android.util.Log.d("uploadMa", "uploadurl is success" + url);
                                                        } else {
                                                            android.util.Log.d("uploadMa", "uploadurl is null~~~~~~~~~");
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(String fileId, String errCode, String errMsg) {
                                                        super.onError(fileId, errCode, errMsg);
                                                        android.util.Log.d("uploadMa", "uploadonFinish~~~~~~~~~errCode:" + errCode + "errMsg:" + errMsg);
                                                    }


                                                });
                                            }
                                        }
                                    }

                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
                    }
                }

            }
            // Marks success and records recognition time since onResume before routing, so stats
            // are counted even for results that a later route rejects.
            isSuccess = true;
            StatMonitor.commitRecognitionTime(scancodeResult.type.toString(), (System.currentTimeMillis() - beginScanTime));
            handleScanTimeUserTracker();
            handleUserTracker(t);
            // A caller's callback action takes priority: the result is broadcast and the page
            // closes without navigating.
            if (!TextUtils.isEmpty(callbackAction)) {
                sendCallbackBroadcast(scancodeResult);
                finishActivity();
            } else if (targetIntent != null && useCustomIntent(t)) {
                if (finishWhileExit) {
                    finishActivity();
                }
            } else if (saveTohistoryAndshowNetworkStatus(scancodeResult)) {
                return true;
            } else if (isScanActivity && handleScanActivity(scancodeResult)) {
                return true;
            } else {
                switch (scancodeResult.type) {
                    case PRODUCT:
                        handleBarcode(t, 1);
                        return true;
                    case MEDICINE:
                        handleBarcode(t, 2);
                        return true;
                    case ANTI_FAKE:
                        handleBlueStarNew(t, imageWrapper);
                        return true;
                    case TB_4G:
                        handle4G(t);
                        return true;
                    case DM:
                        handleDM(t);
                        return true;
                    case GEN3:
                        handleGen3(t, imageWrapper);
                        return true;
                    // QR, EXPRESS and any other types go to handleDefault. isStopFrame is set
                    // first so that a pending 4G success is discarded.
                    default:
                        isStopFrame = true;
                        return handleDefault(t, imageWrapper);
                }


            }
            return false;
        }

        /**
         * QR results go to handleQR; the check also accepts the anti-fake and 4G decoder types.
         * Express codes show a chooser panel whose buttons look up the product, open the express
         * result, or close and resume, and the method returns false while the panel is up.
         * Anything else resumes scanning and returns true.
         */
        private boolean handleDefault(final MaResult result, KakaLibImageWrapper imageWrapper) {
            if (MaType.QR == result.getType() || MaType.TB_ANTI_FAKE == result.getType() || MaType.TB_4G == result.getType()) {
                return handleQR(result);
            } else if (MaType.EXPRESS == result.getType()) {
                final View rootView = getActivity().getLayoutInflater().inflate(
                        R.layout.along_buy, null);
                // The panel is added with mode 1, and every button switches it with mode 2 before
                // acting.
                mCaptureViewController.changeChildrenView(rootView, 1);
                ((ImageView) rootView
                        .findViewById(R.id.along_buy_bar))
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                mCaptureViewController.changeChildrenView(rootView, 2);

                                handleBarcode(result, 1);
                            }
                        });

                ((ImageView) rootView
                        .findViewById(R.id.along_buy_express))
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                mCaptureViewController.changeChildrenView(rootView, 2);
                                handleExpressResult(result);
                            }
                        });

                ((ImageView) rootView
                        .findViewById(R.id.along_buy_close))
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                mCaptureViewController.changeChildrenView(rootView, 2);
                                mCaptureViewController.startPreview();
                            }
                        });
                return false;
            } else {

                mCaptureViewController.startPreview();
            }
            return true;
        }

        /**
         * For http(s) text it runs a host white-list check with a remote compatibility lookup,
         * then the config URL mapping, then the general QR navigation unless the host was
         * white-listed. Non-URL text is shown as text unless it is a medicine QR code, which is
         * resolved to a URL remotely.
         */
        private boolean handleQR(MaResult result) {
            String strCode = result.getText();
            if (KaKaLibUtils.isHttpUrl(strCode)) {
                // The default white list is used when the af_white_list config is empty; entries
                // are hosts separated by |.
                String white_list_default = "cjm.so|www.efuton.com|ebn.caiq.org.cn";
                String white_list = OrangeConfig.getInstance().getConfig("android_scancode_client",
                        "af_white_list", "");
                if (TextUtils.isEmpty(white_list)) {
                    white_list = white_list_default;
                }

                if (!TextUtils.isEmpty(white_list)) {
                    String[] strs = white_list.split("\\|");
                    // A match starts an asynchronous compatibility check, and the mapping step
                    // below still runs meanwhile.
                    if (isWhiteListUrl(strs, strCode)) {
                        isAntiFakeWhietList = true;
                        BlueStarCheckBusiness business = new BlueStarCheckBusiness();
                        business.getCheckCompatible(strCode, new IRemoteBaseListener() {

                            @Override
                            public void onSystemError(int arg0, MtopResponse arg1, Object arg2) {
                                ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                                        getResources().getString(R.string.scancode_server_error));
                                // Errors show the server-error toast and resume scanning after
                                // 2500 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCaptureViewController.startPreview();
                                    }
                                }, 2500);
                            }

                            @Override
                            public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2, Object arg3) {
                                // On success with data, it opens compatibleLink when present. A
                                // missing link opens nothing and does not resume scanning here.
                                if (arg2 == null) {
                                    ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                                            getResources().getString(R.string.scancode_server_error));
                                } else {
                                    AntifakeCheckCompatibleResponse response = (AntifakeCheckCompatibleResponse) arg2;
                                    AntiFakeCheckData data = response.getData();
                                    if (data != null) {
                                        if (!TextUtils.isEmpty(data.compatibleLink)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("comeFromType", "scan");
                                            Nav.from(getApplicationContext()).withExtras(bundle).toUri(data.compatibleLink);
                                        }
                                    } else {
                                        ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                                                getResources().getString(R.string.scancode_server_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(int arg0, MtopResponse arg1, Object arg2) {
                                ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                                        getResources().getString(R.string.scancode_server_error));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCaptureViewController.startPreview();
                                    }
                                }, 2500);
                            }
                        });
                    }
                }

                // af_url_mapping pairs scanned URLs with targets as from,to entries separated by
                // |; for example A,B|C,D maps A→B and C→D. Entries without exactly one comma are
                // skipped, a repeated key keeps the last target, and lookup uses the whole scanned
                // text.
                String mappingStr = OrangeConfig.getInstance().getConfig("android_scancode_client", "af_url_mapping", "");
                if (!TextUtils.isEmpty(mappingStr)) {
                    String[] urls = mappingStr.split("\\|");
                    Map<String, String> url_map = new HashMap<String, String>();
                    for (String s : urls) {
                        String[] values = s.split(",");
                        if (values.length == 2) {
                            url_map.put(values[0], values[1]);
                        }
                    }

                    String target = url_map.get(strCode);
                    if (!TextUtils.isEmpty(target)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comeFromType", "scan");
                        Nav.from(getActivity()).withExtras(bundle).toUri(target);
                        return false;
                    }
                }
                // URLs from non-white-listed hosts go through navQrCodeResult, after which preview
                // stops.
                if (!isAntiFakeWhietList) {
                    navQrCodeResult(strCode, result instanceof AlbumMaResult);
                    previewController.stopPreview();
                    return false;
                }
            } else if (!GetQRMedicineUrlRequest.isQRMedicneCode(strCode)) {
                barCodeProductDialogHelper.showQRText(fragmentActivity, result);
                return false;
            } else {
                // A medicine QR code is resolved remotely. The URL opens directly, and on error
                // scanning resumes after 2500 ms.
                new GetQRMedicineUrlBussiness(new GetQRMedicineUrlBussiness.HandleMedicineListener() {
                    @Override
                    public void onDecodeError() {
                        ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                                getResources().getString(R.string.scancode_server_error));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCaptureViewController.startPreview();
                            }
                        }, 2500);
                    }

                    @Override
                    public void onDecodeResult(String url) {
                        Nav.from(getApplicationContext()).toUri(url);
                    }
                }, strCode).handleMedicine();
            }
            return true;
        }

        /**
         * Exact, case-sensitive host equality, so subdomains do not match. Unparseable URLs are
         * logged and give false.
         */
        private boolean isWhiteListUrl(String[] strs, String strCode) {
            try {
                URL url = new URL(strCode);
                String host = url.getHost();
                for (String str : strs) {
                    if (host.equals(str)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                TaoLog.Loge("AccessMtopProcesser", " unsafe strCode :" + strCode);
            }
            return false;
        }

        /**
         * Lowercases an all-caps scheme (HTTPS to https, HTTP to http; mixed case is left alone)
         * and swaps a listed host for the fixed short domain. It then navigates in one of three
         * ways: through the old QR result page with the code as an extra, through UrlRouter when
         * it intercepts the URL, or after urlModifyAdapter rewrites it.
         */
        private void navQrCodeResult(String composerCode, final boolean fromAlbum) {
            if (composerCode != null && composerCode.startsWith("HTTPS")) {
                composerCode = composerCode.replaceFirst("HTTPS", "https");
            } else if (composerCode != null && composerCode.startsWith("HTTP")) {
                composerCode = composerCode.replaceFirst("HTTP", "http");
            }
            String switch_host_list = "";
            String default_url = "";
            switch_host_list = OrangeConfig.getInstance().getConfig
                    ("android_scancode_client", "host_switch_list", default_url);

            // host_switch_list holds hosts separated by | and compared case-insensitively; the
            // first match replaces the domain. Malformed URLs are logged and left unchanged.
            if (!TextUtils.isEmpty(switch_host_list)) {
                try {
                    URL url = new URL(composerCode);
                    String host = url.getHost();
                    String[] switchs = switch_host_list.split("\\|");
                    for (String s : switchs) {
                        if (s.equalsIgnoreCase(host)) {
                            composerCode = KaKaLibUtils.changeDomain(composerCode, host, "b.tb.cn");
                            break;
                        }
                    }
                } catch (Exception e) {
                    TaoLog.Loge("AccessMtopProcesser", " unsafe strCode :" + composerCode);
                }
            }
            final Bundle bundle = new Bundle();
            bundle.putString("comeFromType", "scan");
            if (ScancodeUtil.useOldQrNav()) {
                bundle.putString("code", composerCode);
                Nav.from(fragmentActivity).withExtras(bundle).toUri("http://tb.cn/n/scancode/qr_result");
            } else {
                if (UrlRouter.needIntercept(composerCode)) {
                    // onSuccess and onFailed both navigate, each to the URI it receives.
                    UrlRouter.interceptedUrl(composerCode, new UrlRouter.InterceptedListener() {
                        @Override
                        public void onSuccess(String targetUri) {
                            navTo(targetUri, bundle, fromAlbum);
                        }

                        @Override
                        public void onFailed(String targetUri) {
                            navTo(targetUri, bundle, fromAlbum);
                        }
                    });
                } else {
                    // Navigation happens in the adapter's callback, and anything thrown there is
                    // printed and dropped.
                    urlModifyAdapter.modifyUrl(composerCode, new UrlModifyAdapter.ModifyUrlResultCallBack() {
                        @Override
                        public void call(String url) {
                            try {
                                navTo(url, bundle, fromAlbum);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    });
                }


            }
        }

        /**
         * URLs that start with either login-code prefix are wrapped into the scan-login URL, with
         * the original UTF-8 encoded. Every target gets _tbScancodeApproach_=photo for album
         * results or =scan for camera results. If LoginUrlChecker filters the URL, nothing opens
         * here and preview resumes after 10000 ms; otherwise Nav opens it.
         */
        private void navTo(String url, Bundle bundle, boolean fromAlbum) {
            String targetUrl = (TextUtils.indexOf(url, LOGIN_CODE) == 0 || TextUtils
                    .indexOf(url, LOGIN_CODE_WITHNOT_HEAD) == 0) ?
                    LoginUrlConstants.getScanLoginUrl() + MyUrlEncoder.encod(url, "UTF-8") : url;

            targetUrl = URLUtil.appendUri(targetUrl, fromAlbum ? "_tbScancodeApproach_=photo" : "_tbScancodeApproach_=scan");
            if (LoginUrlChecker.filterUrl(getApplicationContext(), targetUrl)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCaptureViewController != null) {
                            try {
                                mCaptureViewController.startPreview();
                            } catch(Throwable t) {
                                Log.e("AccessMtopProcesser", "some exceptions happened after invoking login url check.", t);
                            }
                        }
                    }
                }, 10000);
            } else {
                TaoLog.Loge(TAG, "nav:" + targetUrl);
                Nav.from(fragmentActivity).withExtras(bundle).toUri(targetUrl);
            }
        }

        /**
         * Appends the scanned text after #code=. With an empty dmUrl the result is dropped and
         * preview is not resumed here.
         */
        private void handleDM(MaResult result) {
            if (!TextUtils.isEmpty(dmUrl)) {
                Bundle data = new Bundle();
                data.putString("comeFromType", "scan");
                Nav.from(getApplicationContext()).withExtras(data).toUri(dmUrl + "#code=" + result.getText());
            }
        }

        /**
         * Allows one 4G lookup at a time, keyed by the code's signature, and ignores further 4G
         * results while a lookup is pending. Preview resumes 1500 ms after the request starts,
         * whatever the reply.
         */
        private void handle4G(MaResult result) {
            Ma4GResult ma4gResult = (Ma4GResult) result;
            TB4GBusiness business = new TB4GBusiness();
            if (isOpenRequest) {
                mCaptureViewController.playSound();
                business.get4GFeatures(ma4gResult.getSignature(), new IRemoteBaseListener() {
                    @Override
                    public void onError(int errorCode, MtopResponse mtopResponse, Object o) {
                        isOpenRequest = true;
                        if (isStopFrame) {
                            isStopFrame = false;
                        }
                    }

                    // A reply that follows a later default-path result (isStopFrame set) is
                    // discarded. Otherwise an http(s) result opens, but only while the page is
                    // resumed.
                    @Override
                    public void onSuccess(int seqId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        isOpenRequest = true;
                        if (isStopFrame) {
                            isStopFrame = false;
                            return;
                        }
                        if (baseOutDo != null) {
                            Taobao4gGetmsgResponse response = (Taobao4gGetmsgResponse) baseOutDo;
                            Taobao4gGetmsgResponseData data = response.getData();
                            if (data != null && isResumed) {
                                if (!TextUtils.isEmpty(data.result)) {
                                    if (KaKaLibUtils.isHttpUrl(data.result)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("comeFromType", "scan");
                                        Nav.from(getApplicationContext()).withExtras(bundle).toUri(data.result);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onSystemError(int errorCode, MtopResponse mtopResponse, Object o) {
                        isOpenRequest = true;
                        if (isStopFrame) {
                            isStopFrame = false;
                        }
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCaptureViewController.startPreview();
                    }
                }, 1500);
                // Cleared after the request is issued; all three callbacks set it back to true.
                isOpenRequest = false;
            }

        }

        /**
         * Reads the code URL's path. A first segment of o opens the URL directly and returns; 4 or
         * 5 sets panel type 1, otherwise it stays 0. The third segment becomes the cache id, so
         * /4/x/abc gives type 1 and cacheId abc. The panel title is cacheId plus hidden data, and
         * BlueStarBusinessNew then fetches the details.
         */
        private void handleBlueStarNew(final MaResult scanResult, KakaLibImageWrapper imageWrapper) {
            MaTBAntiFakeResult antiFakeResult = ((MaTBAntiFakeResult) scanResult);
            String hiddenData = "";
            if (MaType.TB_ANTI_FAKE == antiFakeResult.getType() && antiFakeResult.exist()) {
                hiddenData = antiFakeResult.getHiddenData();
            }
            int type = 0;
            String cacheId = "";
            Uri uri = Uri.parse(antiFakeResult.getText());
            if (uri != null) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    String re = "^/([^/]*)/";
                    Matcher matcher = Pattern.compile(re).matcher(path);
                    String param = "";
                    if (matcher.find()) {
                        if (matcher.groupCount() >= 1) {
                            param = matcher.group(1);
                        }
                        if(param.equals("4") || param.equals("5")){
                            type = 1;
                        }
                        if(!TextUtils.isEmpty(param) && param.equals("o")){
                            Bundle targetParams = new Bundle();
                            targetParams.putString("comeFromType", "scan");
                            TBS.Adv.ctrlClickedOnPage("huoyan", CT.Button,"h5_page");
                            Nav.from(getActivity()).withExtras(targetParams).toUri(uri);
                            return;
                        }
                    }
                    re = "^/[^/]*/[^/]*/([^/]*)";
                    matcher = Pattern.compile(re).matcher(path);
                    if (matcher.find()) {
                        if (matcher.groupCount() >= 1) {
                            cacheId = matcher.group(1);
                        }
                    }
                }
            }
            String title = cacheId + hiddenData;
            mCaptureViewController.showFlowerBar(type, title, scanResult.getText());
            BlueStarBusinessNew business = new BlueStarBusinessNew();
            business.setHandleBlueStarListener(new BlueStarBusinessNew.HandleBlueStarListener() {
                @Override
                public void onDecodeResult(BlueStarResponseDataNew data) {
                    mCaptureViewController.showBlueStarWebBar(data);
                }

                // Server error: toast, then after 2500 ms the panel closes and scanning resumes. A
                // navigation error closes and resumes at once, and an argument error shows the
                // error panel with code "3".
                @Override
                public void onDecodeError() {
                    ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                            getResources().getString(R.string.scancode_server_error));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCaptureViewController.closeAntiOriginDecodeResult();
                            mCaptureViewController.startPreview();
                        }
                    }, 2500);
                }

                @Override
                public void onNavError() {
                    ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                            getResources().getString(R.string.scancode_nav_error));
                    mCaptureViewController.closeAntiOriginDecodeResult();
                    mCaptureViewController.startPreview();
                }

                @Override
                public void onDecodeArgumentError() {
                    mCaptureViewController.showErrorBlueStarWebBar("3");
                }
            });
            MaTBAntiFakeResult maTBAntiFakeResult = (MaTBAntiFakeResult) scanResult;
            business.handleBlueStar(maTBAntiFakeResult);
        }

        /**
         * Routes by text prefix. 0_ and 1_ open the anti-fake panel with type 0 or 1. 2_ or a
         * leading = opens a fixed short-link path followed by the text. Any other text is appended
         * to the gen3_domain config value, or to a default domain when that is empty.
         */
        private void handleGen3(final MaResult scanResult, KakaLibImageWrapper imageWrapper) {
            if (scanResult != null && !TextUtils.isEmpty(scanResult.getText())) {
                String str = scanResult.getText();
                if (TextUtils.equals(str.substring(0, 2), "0_")) {
                    processGen3BuleStarNew(0, scanResult, imageWrapper);
                } else if (TextUtils.equals(str.substring(0, 2), "1_")) {
                    processGen3BuleStarNew(1, scanResult, imageWrapper);
                } else if (TextUtils.equals(str.substring(0, 2), "2_") ||
                        TextUtils.equals(str.substring(0, 1), "=")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comeFromType", "scan");
                    Nav.from(getApplicationContext()).withExtras(bundle).toUri("//s.tb.cn/o/0/" + str);
                } else {
                    String domain = OrangeConfig.getInstance().getConfig("android_scancode_client", "gen3_domain", "");
                    if (TextUtils.isEmpty(domain)) {
                        domain = "//m.tb.cn/";
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("comeFromType", "scan");
                    Nav.from(getApplicationContext()).withExtras(bundle).toUri(domain + str);
                }
            }
        }

        /**
         * Shows the panel with the raw text as its title, then asks Gen3BlueStarBusinessNew for
         * details of the given type. A result also shows the background view, and a server error
         * resumes scanning after 2500 ms.
         */
        private void processGen3BuleStarNew(int type, final MaResult scanResult, KakaLibImageWrapper imageWrapper) {
            mCaptureViewController.showFlowerBar(type, scanResult.getText(), scanResult.getText());
            Gen3BlueStarBusinessNew business = new Gen3BlueStarBusinessNew();
            business.setType(type);
            business.setHandleGen3BlueStarListener(new Gen3BlueStarBusinessNew.Gen3BlueStarNewListener() {
                @Override
                public void onDecodeResult(BlueStarResponseDataNew data) {
                    mCaptureViewController.showBlueStarWebBar(data);
                    mCaptureViewController.showBlueStarBackgroundView();
                }

                @Override
                public void onDecodeError() {
                    ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                            getResources().getString(R.string.scancode_server_error));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCaptureViewController.startPreview();
                        }
                    }, 2500);
                }

                @Override
                public void onNavError() {
                    ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                            getResources().getString(R.string.scancode_nav_error));
                    mCaptureViewController.startPreview();
                }

                @Override
                public void onShortNameError() {
                    mCaptureViewController.showErrorBlueStarWebBar("3");
                }
            });
            business.handleGen3BlueStarNew(scanResult, getActivity());
        }

        /**
         * Builds the campaign URL by adding activityId, type and content, joined with ? or &
         * depending on whether activityUrl already has a query. For example, page?x=1 with id 7,
         * type qr and code C gives page?x=1&activityId=7&type=qr&content=C. An empty activityUrl
         * returns false so the per-type handlers run.
         */
        private boolean handleScanActivity(ScancodeResult scancodeResult) {
            if (TextUtils.isEmpty(activityUrl)) {
                return false;
            }
            String url = activityUrl;
            if (!activityUrl.contains("?")) {
                url += "?";
            } else {
                url += "&";
            }
            url += ("activityId=" + activityId + "&"
                    + "type=" + types + "&"
                    + "content=" + scancodeResult.code);
            Nav nav = Nav.from(getApplicationContext());
            ScancodeUtil.browser(nav, url);
            return true;

        }

        /**
         * Skipped when the activity is finishing. The dialog cannot be cancelled, so its confirm
         * button is the way out, and it dismisses the dialog and resumes preview. The size is
         * fixed at 298x210 dp.
         */
        private void createNoNetworkHistoryTipsDialog() {
            if (!getActivity().isFinishing()) {
                TBS.Adv.ctrlClickedOnPage("ScanHome", CT.Button, "neterror");
                final View view = getActivity().getLayoutInflater().inflate(R.layout.scancode_gateway_no_network_history_alert, null);

                View confirmBtn = view.findViewById(R.id.btn_confirm);
                final TBMaterialDialog materialDialog = new TBMaterialDialog.Builder(getActivity())
                        .customView(view, false).build();
                materialDialog.setCancelable(false);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        previewController.startPreview();
                    }
                });
                TextView tips = (TextView) view.findViewById(R.id.tips);
                String icon = getResources().getString(R.string.uik_icon_time);
                tips.setText(getResources().getString(R.string.scancode_gateway_no_network_history_tips, icon));

                int width = DensityUtil.dip2px(getApplicationContext(), 298);
                int height = DensityUtil.dip2px(getApplicationContext(), 210);
                materialDialog.getWindow().setLayout(width, height);
                materialDialog.show();
            }
        }


        /**
         * Only QR, product and medicine results are saved to history, flagged with whether the
         * save happened online. Other types return false without saving.
         */
        private boolean saveTohistoryAndshowNetworkStatus(ScancodeResult scancodeResult) {
            if (scancodeResult.type == ScancodeType.QR
                    || scancodeResult.type == ScancodeType.PRODUCT
                    || scancodeResult.type == ScancodeType.MEDICINE) {
                if (!NetWork.isNetworkAvailable(getActivity())) {
                    createNoNetworkHistoryTipsDialog();
                    saveToHistory(scancodeResult, false);
                    return true;

                } else {
                    saveToHistory(scancodeResult, true);
                }
            } else {
                return false;
            }
            return false;
        }

        /**
         * Entry point for results from the live decode flow. A SimpleResult (the lottery result
         * type) goes to handleLotteryMa, and everything else goes to handleDecodeResultInternal.
         * Any Throwable is printed and true is returned.
         */
        @Override
        public <T> boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper imageWrapper) {
            try {
                if (!(decodeResult instanceof SimpleResult)) {
                    return handleDecodeResultInternal(decodeResult, imageWrapper);
                } else {
                    handleLotteryMa((SimpleResult) decodeResult);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return true;
        }

        /**
         * Acts only when a callback action exists: type 1 maps to DM and anything else to PDF417,
         * then the result is broadcast and the page closes. Without a callback action nothing
         * happens.
         */
        private void handleLotteryMa(SimpleResult result) {
            if (!TextUtils.isEmpty(callbackAction)) {
                ScancodeResult scancodeResult = new ScancodeResult();
                scancodeResult.code = result.getText();
                scancodeResult.type = (result.getType() == 1 ? ScancodeType.DM : ScancodeType.PDF417);
                sendCallbackBroadcast(scancodeResult);
                finishActivity();
            }
        }

        /**
         * flag 1 (product) passes the code straight to the gateway with mode 1. Any other flag
         * first resolves a medicine URL and passes it along with mode 3. A failed medicine lookup
         * shows a toast and resumes scanning after 2500 ms.
         */
        private void handleBarcode(final MaResult result, int flag) {

            final BarcodeGatewayBusiness gatewaybusiness = new BarcodeGatewayBusiness(getApplicationContext(), urlWormhole);
            if (flag == 1) {
                gatewaybusiness.handle4Gateway(result.getText(), 1, null);
            } else {
                GetMedicineUrlBussiness bussiness = new GetMedicineUrlBussiness(new GetMedicineUrlBussiness.HandleMedicineListener() {
                    @Override
                    public void onDecodeError() {
                        ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(),
                                getResources().getString(R.string.scancode_server_error));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCaptureViewController.startPreview();
                            }
                        }, 2500);
                    }

                    @Override
                    public void onDecodeResult(String url) {
                        gatewaybusiness.handle4Gateway(result.getText(), 3, url);
                    }
                }, result.getText());

                bussiness.handleMedicine();
            }
        }
    }
}
