package com.taobao.artc.internal;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcStaticCapabilityHandler;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import com.taobao.artc.video.DummySurfaceRender;
import com.taobao.codetrack.sdk.util.ReportUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.voiceengine.WebRtcAudioRecord;

public class ArtcEngineImpl extends ArtcEngine {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "ArtcEngineImpl";
    private Context mContext = null;
    private Application mAppInstance = null;
    private String mChannelId = "";
    private long callStartTimeMs;
    private long callEndTimeMs;
    private ArtcWaiter waiter = null;
    private ArrayList<String> remoteIDs = new ArrayList<>();
    private int videoHeight;
    private int videoWidth;
    private int cameraFps;
    private boolean enableFaceBeauty = false;
    private AtomicBoolean isInitedEngine = new AtomicBoolean(false);
    private AtomicBoolean isInitedResource = new AtomicBoolean(false);
    /**
     * Starts true because no capturer is running before the engine sets one up.
     */
    private AtomicBoolean videoCapturerStopped = new AtomicBoolean(true);
    private AtomicBoolean supportAdjBrightnesss = new AtomicBoolean(false);
    private int network_good = -1;
    private boolean enableVideo_ = false;
    private boolean enableAudio_ = false;


    /**
     * Surface View for rendering the local preview video stream
     */
    private SurfaceViewRenderer localRender = null;
    private HashMap<String, SurfaceViewRenderer> renderMap = new HashMap<>();
    private SurfaceViewRenderer bgRender = null;
    private boolean landscape_mode = false;

    public EglBase localEglbase = null;
    public EglBase remoteEglbase = null;


    public EglBase effectEglbase = null;
    public DummySurfaceRender dummyRender = null;
    private SurfaceTextureHelper surfaceTextureHelper = null;
    private static final String DEFAULT_PEER_USER_ID_KEY = "peer_user_id";
    private EglBase rootEglBase;
    private EglBase.Context rootEglCtx;

    private VideoSource videoSource;
    private VideoCapturer videoCapturer;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    private IArtcCameraHandle artcCameraHandle = null;
    private boolean disableUt = false;
    private ArtcAudioManager audioManager = null;

    private final int SIGNAL_STATUS_IN_NO_CHANNEL = 0;
    private final int SIGNAL_STATUS_JOINING_CHANNEL = 5;
    private final int SIGNAL_STATUS_JOIN_CHANNEL_SUCCESS = 6;
    private final int SIGNAL_STATUS_LEAVING_CHANNEL = 10;
    /**
     * Starts outside any channel; the status values are spaced 0, 5, 6 and 10 rather than
     * consecutive.
     */
    private int signalStatus = SIGNAL_STATUS_IN_NO_CHANNEL;
    private int camFpsZeroCount = 0;

    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    private ArtcExternalVideoProcess externalVideoProcess = null;
    private ArtcExternalAudioProcess externalAudioProcess = null;
    private AConstants.ArtcChannelProfile chProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;
    private boolean inCall = false;
    private boolean inRestart = false;
    private String callRole = "callee";
    private ArtcStaticCapabilityHandler videoStaticCapabilityHandler = null;
    private ArtcSpeakerHandle speakerHandler = null;
    private boolean permission_audio_record_granted = false;
    private boolean permission_camera_granted = false;
    private int mAudioCaptureVolume = -1;
    private static String storeBizId = "";
    private String mJoinChannelOption = null;
    private String mJoinChannelExtention = null;
    private int signal_version_ = 0;
    private static ArtcConfig artcConfig_ = null;
    /**
     * Static, so one signal channel is shared by every engine instance in the process.
     */
    private static ArtcSignalChannel mSignalChannelHandler = new ArtcSignalChannel();
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;

    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler = null;
    private IAudioRecordEventHandler artcAudioEventHandler = null;

    private boolean video_content_mirror = false;
    private boolean local_audio_muted = false;
    private boolean receivedFirstRemoteMedia_ = false;
    private static int adjBrightnessFlag = 1;
    private static ArtcDeviceInfo mDeviceInfo = null;

    private static final int MSG_EVT_MAIN_CLOSE = 0;

    static {
        ReportUtil.addClassCallTime(-319819592);
    }

    /**
     * Handles messages posted to the main looper, e.g. the resource release on close.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        public static transient volatile IpChange $ipChange;

        @Override
        public void handleMessage(Message message) {
            // When a patch dispatcher is installed, the call is routed through it and the body
            // below is skipped; the same rule applies to every method with this check.
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
                return;
            }
            // Only MSG_EVT_MAIN_CLOSE is acted on; any other what value is ignored.
            switch (message.what) {
                case MSG_EVT_MAIN_CLOSE:
                    ArtcEngineImpl.this.releaseResourceOnMainThread();
                    break;
                default:
                    break;
            }
        }
    };

    public CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onCameraSwitchDone(boolean isFrontCamera) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onCameraSwitchDone.(Z)V", new Object[]{this, new Boolean(isFrontCamera)});
                return;
            }
            ArtcLog.i(TAG, "onCameraSwitchDone isFrontCamera: " + isFrontCamera);
            // The preview mirror follows the active camera only while video is enabled, a local
            // preview exists and capture comes from a camera; listeners are told of the switch in
            // every case.
            if (enableVideo_ && localRender != null && videoCapturer != null
                    && videoCapturer instanceof CameraVideoCapturer) {
                setPreviewMirror(isFrontCamera);
            }
            if (mArtcEngineEventProxy != null) {
                mArtcEngineEventProxy.onCameraSwitchDone(isFrontCamera);
            }
        }

        @Override
        public void onCameraSwitchError(String error) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onCameraSwitchError.(Ljava/lang/String;)V", new Object[]{this, error});
                return;
            }
            ArtcLog.e(TAG, "onCameraSwitchError: " + error);
            ArtcUT.apiCommit("onCameraSwitchError: " + error);
            cameraErrorUTCommit(error);
            if (mArtcEngineEventProxy != null) {
                // A failed switch reaches listeners as a camera-switch error with code -1, after
                // being logged and reported.
                mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_SWITCH, -1);
            }
        }
    };


    public ArtcEngineImpl(Context context) throws ArtcException {
        ArtcLog.e(TAG, "Create ArtcEngineImpl");
        ArtcUT.apiCommit("ArtcEngineImpl");
        Preconditions.checkNotNull("init params should not be null", context);
        // Construction must happen on the main thread and with a non-null context; either check
        // throws before any state is set.
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        Preconditions.checkArgument("init should invoke in main thread", isMainThread);

        // Only the application context is kept, so the engine never holds on to an Activity passed
        // in by the caller.
        mContext = context.getApplicationContext();
        // ArtcGlobal.context is static, so the engine constructed last sets the context seen by
        // every user of ArtcGlobal.
        ArtcGlobal.context = mContext;
        waiter = new ArtcWaiter();
    }

    private void cameraErrorUTCommit(String error) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("cameraErrorUTCommit.(Ljava/lang/String;)V", new Object[]{this, error});
            return;
        }
        Map<String, String> utParam = new HashMap<>();
        // Wall-clock time in milliseconds since the epoch, sent as a decimal string in
        // "currentTime".
        long curTime = (new Date()).getTime();

        utParam.put("mtp", "cameraError");
        utParam.put("channelId", mChannelId);
        utParam.put("sdkVersion", getVersion());
        utParam.put("info", error);
        utParam.put("currentTime", String.valueOf(curTime));

        ArtcLog.e(TAG, "cameraErrorUTCommit: " + JSON.toJSONString(utParam));
        ArtcUT.apiCommit("cameraErrorUTCommit, error" + JSON.toJSONString(utParam));
    }

    /**
     * release GL and other resources on the main thread
     */
    private void releaseResourceOnMainThread() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("releaseResourceOnMainThread.()V", new Object[]{this});
            return;
        }
        // Every field is nulled or cleared after release, so a second call finds nothing left and
        // does nothing.
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
            ArtcLog.e(TAG, "audio manager released");
        }

        // Renderers are released before the EGL bases and the texture helper, because they draw
        // with contexts from those bases.
        if (localRender != null) {
            localRender.release();
            localRender = null;
        }
        if (!renderMap.isEmpty()) {
            for (Map.Entry<String, SurfaceViewRenderer> entry : renderMap.entrySet()) {
                // Entries must hold non-null renderers, or this release throws and leaves the map
                // uncleared.
                entry.getValue().release();
            }
            renderMap.clear();
        }
        ArtcLog.e(TAG, "egl render released");

        // The texture helper is disposed before any EGL base is released, since it works with one
        // of their contexts.
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        ArtcLog.e(TAG, "surfaceTextureHelper released");

        if (localEglbase != null) {
            localEglbase.release();
            localEglbase = null;
        }
        if (remoteEglbase != null) {
            remoteEglbase.release();
            remoteEglbase = null;
        }
        if(effectEglbase != null) {
            effectEglbase.release();
            effectEglbase = null;
        }
        // The root base goes last, after every renderer, helper and other base that may have been
        // built on its context; its context reference is dropped first so nothing reaches a
        // released context through it.
        if (rootEglBase != null) {
            rootEglCtx = null;
            rootEglBase.release();
            rootEglBase = null;
        }
        ArtcLog.e(TAG, "egl base released");
    }

    @Override
    public String getVersion() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getVersion.()Ljava/lang/String;", new Object[]{this});
        }
        return nativeSdkVersion();
    }

    /**
     * Static twin of getVersion, so the native SDK version can be read without an engine instance.
     */
    public static String getSdkVersion() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getSdkVersion.()Ljava/lang/String;", new Object[0]);
        }
        return nativeSdkVersion();
    }

    @Override
    public boolean isVideoHardwareEncoderRuning() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isVideoHardwareEncoderRuning.()Z", new Object[]{this})).booleanValue();
        }
        return nativeIsVideoHardwareEncoderRuning();
    }

    @Override
    public void setVideoMinMaxBitrate(int minBitrateBps, int maxBitrateBps) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVideoMinMaxBitrate.(II)V", new Object[]{this, new Integer(minBitrateBps), new Integer(maxBitrateBps)});
        } else {
            ArtcLog.e(TAG, "setVideoMinMaxBitrate, minBitrateBps:  " + minBitrateBps + ", maxBitrateBps: " + maxBitrateBps);
            ArtcUT.apiCommit("setVideoMinMaxBitrate, minBitrateBps:  " + minBitrateBps + ", maxBitrateBps: " + maxBitrateBps);
            // The native call is handed to execute instead of running on the caller's thread; the
            // log lines around it mark entry and exit for tracing stalls.
            execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (null != $ipChange && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    ArtcLog.e(ArtcEngineImpl.TAG, "[anti-deadlock]setVideoMinMaxBitrate ++");
                    ArtcEngineImpl.this.nativeSetVideoMinMaxBitrate(minBitrateBps, maxBitrateBps);
                    ArtcLog.e(ArtcEngineImpl.TAG, "[anti-deadlock]setVideoMinMaxBitrate --");
                }
            });
        }
    }

    @Override
    public void initialize(ArtcConfig artcConfig_) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initialize.(Lcom/taobao/artc/api/ArtcConfig;)V", new Object[]{this, artcConfig_});
            return;
        }
        ArtcLog.e(TAG, "initialize");
        initialize2(artcConfig_, "");
    }

}
