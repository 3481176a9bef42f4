/*
 * Implements the engine API as a Java layer over a native media engine. Most public calls log the
 * request, commit it through ArtcUT, update a few Java-side fields at once, and then queue the
 * matching native call as a Runnable through execute, which hands it to AThreadPool instead of
 * running it on the caller's thread. Setup has two stages: initialize2 claims isInitedEngine,
 * builds the callback objects and the GL, audio and WebRTC resources on the calling thread, then
 * queues native environment and engine setup; teardown of those resources is sent back to the main
 * looper through mainThreadHandler. Render views, camera state, capture size, call timing and the
 * join state live in fields that both the caller's thread and queued tasks read and write. The
 * private on* methods, which no Java code here calls, relay events to ArtcEngineEventProxy or the
 * speaker handler, and the static factories build MediaCodec encoders and decoders.
 */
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
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcAccsChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import java.nio.ByteBuffer;
import org.webrtc.MediaCodecVideoEncoder;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.IArtcEngineEventHandler;
import org.webrtc.CapturerObserver;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.voiceengine.WebRtcAudioUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.IArtcLogHandle;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import com.taobao.artc.api.ArtcAttendee;
import android.graphics.Bitmap;
import com.taobao.artc.utils.AThreadPool;
import org.webrtc.EglRenderer;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;

/**
 * Construct this on the main thread, then call initialize or initialize2 before any user, channel
 * or call method, because those read artcConfig_, which only initialize2 assigns. Call
 * setChannelProfile before the view, profile and camera methods: most of them return early while
 * enableVideo_ is still false. Most methods first check $ipChange; when it holds an IpChange they
 * hand their signature string and arguments to ipc$dispatch and return its result instead of
 * running their own body.
 */
public class ArtcEngineImpl extends ArtcEngine {

    /**
     * Static and volatile, so one assignment redirects every guarded method of every instance at
     * once. Instance methods pass this as the first element of the argument array and static
     * methods pass only their own arguments. Results come back as Object and are cast or unboxed
     * to the declared return type, for example through Number.intValue for int results.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "ArtcEngineImpl";
    private Context mContext = null;
    private Application mAppInstance = null;
    /**
     * Set only by joinChannel2 after a non-null id passes the state check; cameraErrorUTCommit and
     * onUserInChannel read it, so before any join they report the blank starting value.
     */
    private String mChannelId = "";
    /**
     * Set to the wall clock by answer2 when answer == 1 and reset to 0 by
     * checkNeedNotifyCallDuration, which subtracts it from callEndTimeMs to get the reported call
     * length.
     */
    private long callStartTimeMs;
    private long callEndTimeMs;
    private ArtcWaiter waiter = null;
    private ArrayList<String> remoteIDs = new ArrayList<>();
    /**
     * Capture format shared by several paths: initialize2 sets 640x360 at 20 fps, setVideoProfile
     * overwrites all three per profile, adaptOutputFormat pushes them to the video source,
     * setBroadcast picks a bitrate from the width, and the one-argument setVideoLayout copies them
     * into the layout.
     */
    private int videoHeight;
    private int videoWidth;
    private int cameraFps;
    /**
     * Written by enableFaceBeauty on the caller's thread and read by isBeautyRunning, so it
     * reflects the request even before the queued task applies it.
     */
    private boolean enableFaceBeauty = false;
    /**
     * Flipped from false to true by initialize2 with compareAndSet, so only one setup per instance
     * goes through; invite2, call2, callDevices and callPstn check it through Preconditions before
     * queuing any work.
     */
    private AtomicBoolean isInitedEngine = new AtomicBoolean(false);
    /**
     * Set by initArtcJavaResource and cleared by destroyArtcJavaResource, each with compareAndSet
     * so the create or release work runs once per transition. setBackgroundView and
     * setRemoteSurfaceViewRenderer check it through Preconditions, while setLocalView just logs
     * and returns when it is false.
     */
    private AtomicBoolean isInitedResource = new AtomicBoolean(false);
    /**
     * Starts true; in this class it is read only by setBackgroundView, where clearing the
     * background view while this is false returns before the native call.
     */
    private AtomicBoolean videoCapturerStopped = new AtomicBoolean(true);
    private AtomicBoolean supportAdjBrightnesss = new AtomicBoolean(false);
    private int network_good = -1;
    /**
     * Both are set only by setChannelProfile. While enableVideo_ is false, setVideoProfile,
     * setLocalView, the remote and background view setters, the camera methods, swapScreen and the
     * video mute methods return without reaching native code.
     */
    private boolean enableVideo_ = false;
    private boolean enableAudio_ = false;


    /**
     * Surface View for rendering the local preview video stream
     */
    private SurfaceViewRenderer localRender = null;
    /**
     * Remote renderers keyed by stream id; the one-argument setRemoteView uses the key "old". An
     * entry is released when it is replaced or cleared for its id, and all entries are released
     * and the map emptied in releaseResourceOnMainThread.
     */
    private HashMap<String, SurfaceViewRenderer> renderMap = new HashMap<>();
    /**
     * Background renderer handed to nativeSetBackgroundView; setBackgroundView releases it when
     * asked to clear it.
     */
    private SurfaceViewRenderer bgRender = null;
    private boolean landscape_mode = false;

    /**
     * Child EGL contexts created by the queued part of initialize2 on rootEglCtx and handed to
     * nativeInitEnv; the local one is also given to MediaCodecVideoEncoder, and all three are
     * released in releaseResourceOnMainThread.
     */
    public EglBase localEglbase = null;
    public EglBase remoteEglbase = null;


    /**
     * Third shared context, passed to nativeInitEnv as its last argument and released with the
     * other two.
     */
    public EglBase effectEglbase = null;
    /**
     * Built and initialised on rootEglCtx in initialize2's queued task each time that task runs.
     */
    public DummySurfaceRender dummyRender = null;
    /**
     * Created on rootEglCtx in initArtcJavaResource and disposed before the EGL bases in
     * releaseResourceOnMainThread.
     */
    private SurfaceTextureHelper surfaceTextureHelper = null;
    private static final String DEFAULT_PEER_USER_ID_KEY = "peer_user_id";
    /**
     * Root GL context made in initArtcJavaResource; every child EglBase, the texture helper, the
     * dummy render and the app's renderers are created on it, which is why it is released last.
     */
    private EglBase rootEglBase;
    private EglBase.Context rootEglCtx;

    /**
     * Java wrapper around the source pointer given to initializeVideoCapturer; adaptOutputFormat
     * needs it to be non-null.
     */
    private VideoSource videoSource;
    /**
     * Camera methods check it for null and for CameraVideoCapturer first and skip the work or
     * return a default value when either check fails.
     */
    private VideoCapturer videoCapturer;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler = null;
    private IArtcCameraHandle artcCameraHandle = null;
    private boolean disableUt = false;
    /**
     * Created in initArtcJavaResource and closed and set to null in releaseResourceOnMainThread;
     * setEnableSpeakerphone and getCurrentAudioOutDevice treat null as having no audio device.
     */
    private ArtcAudioManager audioManager = null;

    private final int SIGNAL_STATUS_IN_NO_CHANNEL = 0;
    private final int SIGNAL_STATUS_JOINING_CHANNEL = 5;
    private final int SIGNAL_STATUS_JOIN_CHANNEL_SUCCESS = 6;
    private final int SIGNAL_STATUS_LEAVING_CHANNEL = 10;
    /**
     * Holds one of the four constants above; joinChannel2 compares it with the literals 5 and 6,
     * which equal JOINING_CHANNEL and JOIN_CHANNEL_SUCCESS, and stores 5, and initialize2 stores
     * 0, the no-channel value.
     */
    private int signalStatus = SIGNAL_STATUS_IN_NO_CHANNEL;
    private int camFpsZeroCount = 0;

    /**
     * Event sink for the camera, audio-route and relay callbacks below; the registerHandler
     * overloads and unRegisterHandler only change which app handler sits inside it.
     */
    private ArtcEngineEventProxy mArtcEngineEventProxy = new ArtcEngineEventProxy();
    /**
     * Both are copied from the config in initialize2 and may be null. The video processor's
     * captureRole picks its part: 1 sends camera preview buffers through it, and 2 routes face
     * shape preparation and beauty switching to it.
     */
    private ArtcExternalVideoProcess externalVideoProcess = null;
    private ArtcExternalAudioProcess externalAudioProcess = null;
    /**
     * setCallTimeout ignores requests while this is CONFERENCE, and setChannelProfile sets the
     * native timeout to 0 when it switches to CONFERENCE.
     */
    private AConstants.ArtcChannelProfile chProfile = AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION;
    /**
     * Set by answer2 on an accept and cleared by kick2 and checkNeedNotifyCallDuration; kick2
     * sends nothing unless this is set.
     */
    private boolean inCall = false;
    /**
     * While true, checkNeedNotifyCallDuration returns without ending the call or reporting a
     * duration; initialize2 sets it back to false.
     */
    private boolean inRestart = false;
    /**
     * "caller" after call2 and "callee" after answer2; included in the duration report so the
     * report shows which side took part.
     */
    private String callRole = "callee";
    private ArtcStaticCapabilityHandler videoStaticCapabilityHandler = null;
    /**
     * Set by registerSpeakerCallback; onActiveSpeakers drops the event when it is null.
     */
    private ArtcSpeakerHandle speakerHandler = null;
    /**
     * Both flags are taken once during initialize2 from ContextCompat.checkSelfPermission, so
     * permissions granted later are not seen until the next setup.
     */
    private boolean permission_audio_record_granted = false;
    private boolean permission_camera_granted = false;
    /**
     * -1 until a value is stored; joinChannel resets it to -1 and getMicVolume returns it
     * unchanged.
     */
    private int mAudioCaptureVolume = -1;
    /**
     * Static, so the last bizId passed to either createChannel path is kept for the whole process.
     */
    private static String storeBizId = "";
    /**
     * Saved by joinChannel2 in the same queued task that calls nativeGetConfig, when no static
     * config file exists.
     */
    private String mJoinChannelOption = null;
    private String mJoinChannelExtention = null;
    /**
     * initialize2 takes it from the config and replaces a 0 with 2; joinChannel2 checks or applies
     * the static config only when it is 2.
     */
    private int signal_version_ = 0;
    /**
     * Static, so the config of the last successful initialize2 on any instance is used by all;
     * initialize2 also rewrites its protocal field to a short protocol name after picking the
     * signal channel.
     */
    private static ArtcConfig artcConfig_ = null;
    /**
     * Static channel object; registerSignalChannelHandler only checks that it is non-null before
     * registering the app's handler.
     */
    private static ArtcSignalChannel mSignalChannelHandler = new ArtcSignalChannel();
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler = null;

    /**
     * Built in initialize2 and installed on WebRtcAudioRecord by initArtcJavaResource; it forwards
     * record errors to artcAudioEventHandler, which setAudioEventHandler sets.
     */
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler = null;
    private IAudioRecordEventHandler artcAudioEventHandler = null;

    /**
     * Stored by setVideoMirror and combined with the camera facing in setPreviewMirror to pick the
     * preview mirror.
     */
    private boolean video_content_mirror = false;
    private boolean local_audio_muted = false;
    private boolean receivedFirstRemoteMedia_ = false;
    /**
     * Static switch with a starting value of 1; setCameraBrightness changes the camera only while
     * it is 1, and setAdjBrightnessFlag changes it for all instances.
     */
    private static int adjBrightnessFlag = 1;
    /**
     * Static and built lazily in joinChannel2's queued task, so device info is collected once per
     * process.
     */
    private static ArtcDeviceInfo mDeviceInfo = null;

    /**
     * Message code for mainThreadHandler; destroyArtcJavaResource sends the literal 0, which
     * equals this constant.
     */
    private static final int MSG_EVT_MAIN_CLOSE = 0;

    static {
        // Registers the class with ReportUtil when the class loads.
        ReportUtil.addClassCallTime(-319819592);
    }

    /**
     * Handles messages posted to the main looper, e.g. the resource release on close.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        public static transient volatile IpChange $ipChange;

        @Override
        public void handleMessage(Message message) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
                return;
            }
            // Runs on the main looper, so GL objects are released on the main thread even when
            // destroyArtcJavaResource was called on another thread; any other what value is
            // ignored.
            switch (message.what) {
                case MSG_EVT_MAIN_CLOSE:
                    ArtcEngineImpl.this.releaseResourceOnMainThread();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Default handler that switchCamera(name) passes down; on success it updates preview mirroring
     * for the new facing, and either way it tells the event proxy.
     */
    public CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onCameraSwitchDone(boolean isFrontCamera) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onCameraSwitchDone.(Z)V", new Object[]{this, new Boolean(isFrontCamera)});
                return;
            }
            ArtcLog.i(TAG, "onCameraSwitchDone isFrontCamera: " + isFrontCamera);
            // setPreviewMirror calls localRender directly, so it runs only when video is on, a
            // local view is set and the capturer is a camera.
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
            // A switch error is recorded twice, as a plain ArtcUT line and as a structured
            // cameraError record, and then reaches the app as ARTC_EVENT_CAMERA_SWITCH with code
            // -1.
            ArtcUT.apiCommit("onCameraSwitchError: " + error);
            cameraErrorUTCommit(error);
            if (mArtcEngineEventProxy != null) {
                mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_SWITCH, -1);
            }
        }
    };


    /**
     * Keeps getApplicationContext() instead of the context passed in, in both mContext and
     * ArtcGlobal.context, so the engine holds the app-wide context and not a possibly short-lived
     * one. The Preconditions checks reject a null context and any call made off the main looper.
     */
    public ArtcEngineImpl(Context context) throws ArtcException {
        ArtcLog.e(TAG, "Create ArtcEngineImpl");
        ArtcUT.apiCommit("ArtcEngineImpl");
        Preconditions.checkNotNull("init params should not be null", context);
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        Preconditions.checkArgument("init should invoke in main thread", isMainThread);

        mContext = context.getApplicationContext();
        ArtcGlobal.context = mContext;
        waiter = new ArtcWaiter();
    }

    /**
     * Builds a flat map with mtp, channelId, sdkVersion, the error text and the current epoch
     * milliseconds, serializes it once with fastjson, and sends that text to both the log and
     * ArtcUT. getVersion goes into native code, so this depends on the native library being
     * loaded.
     */
    private void cameraErrorUTCommit(String error) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("cameraErrorUTCommit.(Ljava/lang/String;)V", new Object[]{this, error});
            return;
        }
        Map<String, String> utParam = new HashMap<>();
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
        // The audio manager goes first. Renderers, the texture helper and the child EGL contexts
        // come next, and the root context is released last, after everything that was created on
        // its context.
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
            ArtcLog.e(TAG, "audio manager released");
        }

        if (localRender != null) {
            localRender.release();
            localRender = null;
        }
        // Each renderer is released while the entry set is iterated, and the map is cleared only
        // after the loop, so the loop never sees the map change under it.
        if (!renderMap.isEmpty()) {
            for (Map.Entry<String, SurfaceViewRenderer> entry : renderMap.entrySet()) {
                entry.getValue().release();
            }
            renderMap.clear();
        }
        ArtcLog.e(TAG, "egl render released");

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
        // rootEglCtx is a handle into rootEglBase, so it is dropped in the same step as the base
        // it belongs to.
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
        // Comes straight from native code on the caller's thread, with no queuing.
        return nativeSdkVersion();
    }

    /**
     * Static form of getVersion that reads the same native string and needs no engine instance,
     * for example before construction.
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
        // Unlike the setters, this queries native code directly on the caller's thread, so it
        // shows the state before any tasks still in the queue have run.
        return nativeIsVideoHardwareEncoderRuning();
    }

    @Override
    public void setVideoMinMaxBitrate(int minBitrateBps, int maxBitrateBps) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVideoMinMaxBitrate.(II)V", new Object[]{this, new Integer(minBitrateBps), new Integer(maxBitrateBps)});
        } else {
            ArtcLog.e(TAG, "setVideoMinMaxBitrate, minBitrateBps:  " + minBitrateBps + ", maxBitrateBps: " + maxBitrateBps);
            ArtcUT.apiCommit("setVideoMinMaxBitrate, minBitrateBps:  " + minBitrateBps + ", maxBitrateBps: " + maxBitrateBps);
            // Queued through execute, not called inline. The [anti-deadlock] ++ and -- log lines
            // around the native call mean that a ++ line with no matching -- line shows which
            // native call did not return.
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
        // Forwards with an empty bundle string, so both entry points share the same setup path.
        initialize2(artcConfig_, "");
    }


    /**
     * Main setup. Before execute, on the caller's thread, it captures the config, picks and
     * registers the signal channel, sets up analytics, builds the callback objects and runs
     * initArtcJavaResource. The queued task then builds the child EGL contexts and runs native
     * setup. A second call while isInitedEngine is already true only logs.
     */
    @Override
    public void initialize2(ArtcConfig inputArtcConfig, final String boundle) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initialize2, bundle version: 2.1.121.49-SNAPSHOT");
        ArtcUT.apiCommit("initialize begin, bundle version: 2.1.121.49-SNAPSHOT");
        // Reset before the init check, so it happens even when this call is rejected.
        camFpsZeroCount = 0;
        // Only the caller that wins the compareAndSet goes on; repeated or concurrent calls take
        // the else branch and keep the earlier config.
        if (isInitedEngine.compareAndSet(false, true)) {
            inRestart = false;
            // Assigned before anything below reads it, because the signal channel choice,
            // initArtcJavaResource and the queued native setup all go through the static field.
            artcConfig_ = inputArtcConfig;

            ArtcDeviceInfo.set_tmall_cc(inputArtcConfig.isTmallCC());
            signal_version_ = inputArtcConfig.signalVersion();
            // Only a configured 0 reaches this block; any non-zero version from the config is
            // kept. A stored value that is not a number makes Integer.parseInt throw before the
            // assignment that follows.
            if (signal_version_ == 0) {
                // read config from ArtcStaticConfig
                if (ArtcStaticConfig.exist(mContext)) {
                    signal_version_ = Integer.parseInt(ArtcStaticConfig.read(mContext, "signal_version", "2"));
                } else {
                    signal_version_ = 2;
                }
                // the signal version is always forced to 2
                signal_version_ = 2;
            }

            // Either may be null; onCameraPreview, enableFaceBeauty and the queued setup check for
            // null before using them.
            externalVideoProcess = artcConfig_.externalVideoProcess();
            externalAudioProcess = artcConfig_.externalAudioProcess();

            ArtcUT.setUserId(artcConfig_.getLocalUserId());

            // Each flag is set to true and then set back to false when ContextCompat reports that
            // the permission is not granted.
            permission_audio_record_granted = true;
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permission_audio_record_granted = false;
            }

            permission_camera_granted = true;
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permission_camera_granted = false;
            }

            /**
             * 实例化signalChannel
             */
            if (this.artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
                // The ACCS branch starts the ACCS stack only while ArtcGlobal.isAccsInit still
                // holds the ARTC_ACCS_UNINIT ordinal, then registers a new ArtcAccsChannel. The
                // LWP branch installs the config's sender before registering. The ALICOM branch
                // only renames the protocol and registers no channel here.
                this.artcConfig_.protocal = "accs";
                if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                    ArtcLog.i("ArtcEngineImpl", "will init accs just once");
                    ArtcAccsHandler.initAccs(artcConfig_, mContext, mArtcEngineEventProxy);
                }

                ArtcAccsChannel artcAccsChannel = new ArtcAccsChannel();
                ArtcSignalChannel.registerSignalChannelHandler(artcAccsChannel);
            } else if (this.artcConfig_.protocal().equals(ArtcSignalChannel.signal_LWP)) {
                this.artcConfig_.protocal = "lwp";

                ArtcLWPChannel artcLwpChannel = new ArtcLWPChannel();
                ArtcLWPChannel.setSender(inputArtcConfig.getLWPSender());

                ArtcSignalChannel.registerSignalChannelHandler(artcLwpChannel);
            } else if (this.artcConfig_.protocal().equals(ArtcSignalChannel.signal_ALICOM)) {
                this.artcConfig_.protocal = "mqtt";
            }

            // The app instance is copied to the global only when the config provides one, so an
            // earlier global value stays otherwise.
            if (this.artcConfig_.getApplicationInstance() != null) {
                ArtcGlobal.appInstance = this.artcConfig_.getApplicationInstance();
                ArtcLog.e("ArtcEngineImpl", "appInstance is: " + ArtcGlobal.appInstance);
                ArtcUT.apiCommit("appInstance is: " + ArtcGlobal.appInstance);
            }
            // An unknown UT type leaves the global value from an earlier setup in place.
            if (this.artcConfig_.getUtType() != AConstants.ArtcUtType.ARTC_UT_UNKNOWN) {
                ArtcGlobal.utType = this.artcConfig_.getUtType();
                ArtcLog.e("ArtcEngineImpl", "utType is: " + ArtcGlobal.utType);
                ArtcUT.apiCommit("utType is: " + ArtcGlobal.utType);
            }
            // AppMonitor starts with a key and secret read from native code for one UT type when
            // both an app instance and a context are set. ARTC_UT_NONE starts it with null
            // credentials, and any other type skips it.
            if (ArtcGlobal.appInstance != null
                    && ArtcGlobal.context != null && AConstants.ArtcUtType.ARTC_UT_ALIYUN == ArtcGlobal.utType) {
                ArtcLog.e("ArtcEngineImpl", "initAppMonitor, ArtcUtType: ARTC_UT_ALIYUN");
                ArtcUT.apiCommit("initAppMonitor, ArtcUtType: ARTC_UT_ALIYUN");
                String appKey = nativeGetMANAppKey();
                String appSecret = nativeGetMANAppSecret();
                AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, appKey, appSecret);
            } else if (AConstants.ArtcUtType.ARTC_UT_NONE == ArtcGlobal.utType) {
                ArtcLog.e("ArtcEngineImpl", "initAppMonitor, ArtcUtType: ARTC_UT_NONE");
                ArtcUT.apiCommit("initAppMonitor, ArtcUtType: ARTC_UT_NONE");
                AdapterAppMonitor.initAppMonitor(ArtcGlobal.appInstance, ArtcGlobal.context, null, null);
            }
            // Starting capture format of 640x360 at 20 fps; setVideoProfile may replace it, and
            // adaptOutputFormat applies it once a video source exists.
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 20;

            // Camera errors and freezes both reach the app as ARTC_EVENT_CAMERA_UNAVAILABLE with
            // code 0; opening, first frame and close are only logged or committed.
            cameraEvtHandler = new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String errorDescription) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraError", "errorDescription", errorDescription);

                    AConstants.ArtcErrorEvent evt = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;
                    if (null != mArtcEngineEventProxy) {
                        mArtcEngineEventProxy.onError(evt, 0);
                    }
                }

                @Override
                public void onCameraDisconnected() {
                    ArtcLog.e("ArtcEngineImpl", "onCameraDisconnected");
                    ArtcUT.apiCommit("onCameraDisconnected");
                }

                @Override
                public void onCameraOpening(String cameraName) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraOpening", "cameraName", cameraName);
                }

                @Override
                public void onFirstFrameAvailable() {
                    ArtcLog.d("ArtcEngineImpl", "onFirstFrameAvailable");
                    ArtcUT.apiCommit("onFirstFrameAvailable");
                }

                @Override
                public void onCameraClosed() {
                    ArtcLog.e("ArtcEngineImpl", "onCameraClosed");
                    ArtcUT.apiCommit("onCameraClosed");
                }

                @Override
                public void onCameraFreezed(String errorDescription) {
                    ArtcLog.e("ArtcEngineImpl", "onCameraFreezed", "errorDescription", errorDescription);
                    ArtcUT.apiCommit("onCameraFreezed");
                    AConstants.ArtcErrorEvent evt = AConstants.ArtcErrorEvent.ARTC_EVENT_CAMERA_UNAVAILABLE;
                    if (null != mArtcEngineEventProxy) {
                        mArtcEngineEventProxy.onError(evt, 0);
                    }
                }

                @Override
                public int onCameraPreview(ByteBuffer dataBuffer, AConstants.ColorSpace colorSpace, int width, int height, int rotationDegree, long timestamp_ns) {
                    // Returns -1 without processing when preprocessing is bypassed, when there is
                    // no external processor, or when its captureRole is not 1. Otherwise the
                    // buffer is wrapped as a frame with no texture id (-1), and the processor's
                    // return value is passed back to the caller.
                    if (ArtcGlobal.bypassVideoPreprocess) {
                        return -1;
                    } else if (externalVideoProcess == null) {
                        return -1;
                    } else {
                        if (externalVideoProcess.captureRole() != 1) {
                            return -1;
                        }
                    }

                    ArtcLog.i("ArtcEngineImpl", "onCameraPreview with ByteBuffer");

                    ArtcExternalVideoProcess.VideoFrame preProcessedFrame = new ArtcExternalVideoProcess.VideoFrame();
                    preProcessedFrame.colorspace = colorSpace;
                    preProcessedFrame.width = width;
                    preProcessedFrame.height = height;
                    preProcessedFrame.rotationDegree = rotationDegree;
                    preProcessedFrame.timestamp_ns = timestamp_ns;
                    preProcessedFrame.buffer = dataBuffer;
                    preProcessedFrame.textureId = -1;


                    int rst = externalVideoProcess.onOutputVideoFrame(preProcessedFrame);
                    return rst;
                }

                @Override
                public int onCameraPreview(int textureId, int width, int height, float[] matrix, long timestamp) {
                    return 0;
                }
            };

            /**
             * 音频 native采集模块 error process
             */
            mAudioRecordErrorHandler = new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
                @Override
                public void onWebRtcAudioRecordInitError(String errorMessage) {
                    // Each record error is committed to ArtcUT before the optional handler is
                    // checked, so the record exists even when no handler is registered; an init
                    // error with a handler present is committed a second time.
                    ArtcUT.apiCommit("ArtcAudioRecord.onInitError: " + errorMessage);
                    if (null != artcAudioEventHandler) {
                        // report audio engine event now
                        String detail = "onStartError: " + errorMessage;
                        ArtcUT.apiCommit(detail);
                        artcAudioEventHandler.onInitError(errorMessage);
                    }
                }

                @Override
                public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
                    ArtcUT.apiCommit("ArtcAudioRecord.onStartError: " + errorMessage);
                    if (null != artcAudioEventHandler) {
                        artcAudioEventHandler.onStartError(errorMessage);
                    }
                }

                @Override
                public void onWebRtcAudioRecordError(String errorMessage) {
                    ArtcUT.apiCommit("ArtcAudioRecord.onReadError: " + errorMessage);
                    if (null != artcAudioEventHandler) {
                        artcAudioEventHandler.onReadError(errorMessage);
                    }
                }
            };
            // Forwards Bluetooth connect and disconnect and route changes to the event proxy.
            // initArtcJavaResource passes it to audioManager.init, so it must be built before that
            // call below.
            mArtcAudioManagerEventHandler = new ArtcAudioManager.IArtcAudioManagerEventHandler() {
                @Override
                public void onBlueToothDeviceconnected() {
                    if (null != mArtcEngineEventProxy) {
                        mArtcEngineEventProxy.onBlueToothDeviceconnected();
                    }
                }

                @Override
                public void onBlueToothDeviceDisconnected() {
                    if (null != mArtcEngineEventProxy) {
                        mArtcEngineEventProxy.onBlueToothDeviceDisconnected();
                    }
                }

                @Override
                public void onAudioRouteChanged(int route) {
                    if (null != mArtcEngineEventProxy) {
                        mArtcEngineEventProxy.onAudioRouteChanged(route);
                    }
                }
            };

            // Copied to the global before resources are created.
            ArtcGlobal.alinnAuthCode = inputArtcConfig.alinnAuthCode();
            // Uses artcConfig_ and the two handlers built above, so it has to come after them. Any
            // exception is only printed, and setup goes on with whatever resources were created.
            try {
                initArtcJavaResource();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sets the join state back to no channel, so a fresh setup can accept joinChannel2
            // again.
            signalStatus = 0;
            // Runs on AThreadPool. It releases any child contexts left from an earlier run,
            // creates three new ones sharing rootEglCtx, and gives their contexts to nativeInitEnv
            // before nativeInitialize runs.
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");
                    if (localEglbase != null) {
                        localEglbase.release();
                    }
                    if (remoteEglbase != null) {
                        remoteEglbase.release();
                    }

                    if (effectEglbase != null) {
                        effectEglbase.release();
                    }

                    localEglbase = EglBase.StaticMethod.create(rootEglCtx);
                    remoteEglbase = EglBase.StaticMethod.create(rootEglCtx);
                    effectEglbase = EglBase.StaticMethod.create(rootEglCtx);
                    nativeInitEnv(mContext, localEglbase.getEglBaseContext(),
                            remoteEglbase.getEglBaseContext(), effectEglbase.getEglBaseContext());


                    // A processor with captureRole 2 has its face shape prepared once the GL
                    // contexts exist.
                    if (externalVideoProcess != null) {
                        if (externalVideoProcess.captureRole() == 2) {
                            externalVideoProcess._prepareFaceShape();
                        }
                    }
                    // Built again on every run of this task, on the root context.
                    dummyRender = new DummySurfaceRender();
                    dummyRender.init(rootEglCtx);

                    if (videoCapturer != null) {
                    }

                    // MediaCodec hardware encoders get the local child context.
                    MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());

                    // Fills the device, OS, network, carrier and IP fields of artcConfig_ so that
                    // nativeInitialize, which receives the config object right after, sees them.
                    updateArtcConfig();
                    nativeInitialize(signal_version_, artcConfig_);
                    // The config's call timeout is applied here; choosing CONFERENCE later in
                    // setChannelProfile replaces it with 0.
                    nativeSetCallTimeout(artcConfig_.callTimeoutSec());

                    // The external audio processor is registered with native code only after
                    // nativeInitialize has run.
                    if (externalAudioProcess != null) {
                        nativeRegisterExternalAudioProcess(externalAudioProcess);
                    }
                    ArtcLog.e("ArtcEngineImpl", "native init done, sdk version:", getVersion());
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 --");
                    ArtcUT.apiCommit("initialize done");
                }
            });
        } else {
            ArtcLog.e("ArtcEngineImpl", "init error", "as artc not deInit");
        }
        ArtcLog.e("ArtcEngineImpl", "initialize over");
        ArtcUT.apiCommit("initialize end");
    }

    /**
     * Replaces any earlier handler of this interface type in the proxy. The other overload sets a
     * separate handler slot, and unRegisterHandler clears both slots.
     */
    @Override
    public void registerHandler(final IArtcEngineEventHandler handler) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerHandler.(Lcom/taobao/artc/api/IArtcEngineEventHandler;)V", new Object[]{this, handler});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "registerHandler,  IArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("registerHandler,  IArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);

        // hand the api callbacks to artcEngineEventProxy
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(handler);
        }
    }

    @Override
    public void registerHandler(final ArtcEngineEventHandler handler)
            throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerHandler.(Lcom/taobao/artc/api/ArtcEngineEventHandler;)V", new Object[]{this, handler});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "registerHandler,  ArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("registerHandler,  ArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);

        // hand the api callbacks to artcEngineEventProxy
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setArtcEngineEventHandler(handler);
        }
    }

    @Override
    public void unRegisterHandler() throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unRegisterHandler.()V", new Object[]{this});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);

        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
            mArtcEngineEventProxy.setArtcEngineEventHandler(null);
        }
    }

    /**
     * The fields change at once on the caller's thread, while native code gets the profile later.
     * Width and height are stored as listed even when landscape is true; the flag itself is passed
     * to native code.
     */
    @Override
    public void setVideoProfile(final AConstants.ArtcVideoProfile profile, final boolean landscape) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoProfile.(Lcom/taobao/artc/api/AConstants$ArtcVideoProfile;Z)V", new Object[]{this, profile, new Boolean(landscape)});
            return;
        }

        // Returns before validation when video is off, so nothing is checked or stored in that
        // case.
        if (!enableVideo_) {
            return;
        }


        Preconditions.checkArgument("artc video profile's value is not valid.",
                (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_25FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_480P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_25FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS)
        );

        // Trace: ARTC_VIDEO_PROFILE_270P_12FPS stores 480x272 at 12 fps, and 360P2_20FPS stores a
        // 288x288 square at 20 fps.
        if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS) {
            this.videoWidth = 320;
            this.videoHeight = 176;
            this.cameraFps = 10;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS) {
            this.videoWidth = 320;
            this.videoHeight = 240;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS) {
            this.videoWidth = 244;
            this.videoHeight = 400;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS) {
            this.videoWidth = 480;
            this.videoHeight = 272;
            this.cameraFps = 12;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS) {
            this.videoWidth = 640;
            this.videoHeight = 360;
            this.cameraFps = 15;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS) {
            this.videoWidth = 640;
            this.videoHeight = 360;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS) {
            this.videoHeight = 288;
            this.videoWidth = 288;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_25FPS) {
            this.videoWidth = 640;
            this.videoHeight = 360;
            this.cameraFps = 25;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_15FPS) {
            this.videoWidth = 640;
            this.videoHeight = 368;
            this.cameraFps = 15;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS) {
            this.videoWidth = 640;
            this.videoHeight = 368;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_480P_15FPS) {
            this.videoWidth = 640;
            this.videoHeight = 480;
            this.cameraFps = 15;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS) {
            this.videoWidth = 1280;
            this.videoHeight = 720;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_25FPS) {
            this.videoWidth = 1280;
            this.videoHeight = 720;
            this.cameraFps = 25;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_20FPS) {
            this.videoWidth = 1920;
            this.videoHeight = 1080;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS) {
            this.videoWidth = 1920;
            this.videoHeight = 1080;
            this.cameraFps = 30;
        } else {
            ArtcLog.w("ArtcEngineImpl", "setVideoProfile, currently unsupported profile: ", profile.ordinal());
        }

        // Stored on the caller's thread before the native call is queued.
        this.landscape_mode = landscape;

        ArtcLog.e("ArtcEngineImpl", "setVideoProfile: ", profile.ordinal(), " landscape:", landscape);
        ArtcUT.apiCommit("setVideoProfile, profile:" + profile.ordinal());

        this.execute(new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile ++");
                    // Passing ordinal() ties native code to the declaration order of
                    // ArtcVideoProfile; reordering that enum changes what native code receives.
                    ArtcEngineImpl.this.nativeSetVideoProfile(profile.ordinal(), landscape);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile --");
                }
            }
        });
    }

    @Override
    public void setVideoRotation(final boolean auto, final int degree) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoRotation.(ZI)V", new Object[]{this, new Boolean(auto), new Integer(degree)});
            return;
        }
        if (this.videoCapturer == null) {
            ArtcLog.e("ArtcEngineImpl", "[sorry]video capturer is not available");
            ArtcUT.apiCommit("[sorry]video capturer is not available");
        }
    }

    @Override
    public void setDisplayPixel(final int pxl_width, final int pxl_height, final boolean permillage) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDisplayPixel.(IIZ)V", new Object[]{this, new Integer(pxl_width), new Integer(pxl_height), new Boolean(permillage)});
            return;
        }
        // Both sizes and the permillage flag go to native code unchanged in the queued task;
        // nothing here checks them.
        ArtcLog.d("ArtcEngineImpl", "setDisplayPixel, pxl_width: " + pxl_width + ", pxl_height: " + pxl_height + ", permillage: " + permillage);
        ArtcUT.apiCommit("setDisplayPixel, pxl_width: " + pxl_width + ", pxl_height: " + pxl_height + ", permillage: " + permillage);

        this.execute(new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setDisplayPixel ++");
                    ArtcEngineImpl.this.nativeSetDisplayPixel(pxl_width, pxl_height, permillage);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setDisplayPixel --");
                }
            }
        });
    }

    @Override
    public void setBackgroundView(final SurfaceViewRenderer video_view) throws ArtcException {
        // background render
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundView.(Lorg/webrtc/SurfaceViewRenderer;)V", new Object[]{this, video_view});
            return;
        }
        // Cases: null clears and releases the current view; the same view skips init and only
        // sends it to native code again; a new view replaces the field and is initialised on the
        // root context when one exists.
        ArtcLog.e("ArtcEngineImpl", "setBackgroundView, " + video_view);

        if (!enableVideo_) {
            return;
        }

        // Checked only after the enableVideo_ early return, so the resource check is skipped when
        // video is off.
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        if (null != bgRender) {
            if (video_view == null) {
                ArtcLog.i("ArtcEngineImpl", "setBackgroundView, release formal render");
                bgRender.release();
                bgRender = null;
            } else if (bgRender.equals(video_view)) {
                ArtcLog.i("ArtcEngineImpl", "setBackgroundView, same render");
                this.execute(new Runnable() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            ArtcEngineImpl.this.nativeSetBackgroundView(video_view);
                        }
                    }
                });
                // The same view returns early so it is not initialised a second time.
                return;
            }
        }

        this.bgRender = video_view;
        // With no root context the view is stored without init and still passed to native code.
        if (null != bgRender && null != rootEglBase) {
            bgRender.init(rootEglBase.getEglBaseContext(), null);
        } else if (null == bgRender) {
            if (!videoCapturerStopped.get()) {
                return;
            }
        }
        // Native code gets the new view, or null when clearing is allowed.
        this.execute(new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    ArtcEngineImpl.this.nativeSetBackgroundView(video_view);
                }
            }
        });
    }

    /**
     * Maps each resolution to a fixed profile and goes through setVideoProfile, which checks
     * enableVideo_ and the profile again.
     */
    @Override
    public void setVideoResolution(final AConstants.ArtcVideoResolutionType resolution, final boolean landscape) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoResolution.(Lcom/taobao/artc/api/AConstants$ArtcVideoResolutionType;Z)V", new Object[]{this, resolution, new Boolean(landscape)});
            return;
        }

        if (!enableVideo_) {
            return;
        }

        Preconditions.checkArgument("artc video profile's value is not valid.",
                (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_180P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_288P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P)
        );
        AConstants.ArtcVideoProfile profile;
        // Trace: ARTC_VIDEO_RESOLUTION_360P picks 360P_20FPS, which setVideoProfile turns into
        // 640x360 at 20 fps.
        if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_180P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_240P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_1080P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS;
        } else {
            ArtcLog.w("ArtcEngineImpl", "setVideoResolution, currently unsupported resolution: ", resolution.ordinal());
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "setVideoResolution: " + resolution + ", landscape:" + landscape);
        ArtcUT.apiCommit("setVideoResolution: " + resolution);

        setVideoProfile(profile, landscape);
    }

    @Override
    public void setCameraBrightness(int brightness) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCameraBrightness.(I)V", new Object[]{this, new Integer(brightness)});
            return;
        }
        // Applied at once on the caller's thread, with no queuing, and only while
        // adjBrightnessFlag is 1.
        if (enableVideo_ && videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            if (adjBrightnessFlag == 1) {
                ArtcLog.e("ArtcEngineImpl", "setCameraBrightness: " + brightness);
                ArtcUT.apiCommit("setCameraBrightness: " + brightness);
                ((CameraVideoCapturer) videoCapturer).setBrightness(brightness);
            }
        }
    }

    private void setCameraXParam(String[] keys, String[] values) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCameraXParam.([Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, keys, values});
            return;
        }
        if (!enableVideo_ || videoCapturer == null || !(videoCapturer instanceof CameraVideoCapturer)) {
            return;
        }
        CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
    }

    @Override
    public int getCameraBrightness() throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getCameraBrightness.()I", new Object[]{this})).intValue();
        }
        // Returns -1 when video is off or the capturer is not a camera; otherwise it asks the
        // camera directly.
        if (!enableVideo_ || videoCapturer == null || !(videoCapturer instanceof CameraVideoCapturer))
            return -1;
        return ((CameraVideoCapturer) videoCapturer).getBrightness();
    }

    @Override
    public void registCameraCallback(IArtcCameraHandle handle) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registCameraCallback.(Lcom/taobao/artc/api/IArtcCameraHandle;)V", new Object[]{this, handle});
            return;
        }
        // Only stored; nothing in this class reads it.
        this.artcCameraHandle  = handle;
    }

    @Override
    public void setCallTimeout(int timeout) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCallTimeout.(I)V", new Object[]{this, new Integer(timeout)});
            return;
        }
        //不支持
        if (this.chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE)
            return;

        ArtcLog.d("ArtcEngineImpl", "setCallTimeout: " + timeout);
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                nativeSetCallTimeout(timeout);
            }
        });
    }

    @Override
    public String getCurrentAudioOutDevice() throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCurrentAudioOutDevice.()Ljava/lang/String;", new Object[]{this});
        }
        // Maps the selected audio device to a fixed string; "none" is returned when there is no
        // audio manager or the device is one not listed here.
        String dev = "none";
        if (audioManager != null) {
            ArtcAudioManager.AudioDevice selectedAudioDevice = audioManager.getSelectedAudioDevice();
            if (selectedAudioDevice == ArtcAudioManager.AudioDevice.SPEAKER_PHONE) {
                return "speaker_phone";
            } else if (selectedAudioDevice == ArtcAudioManager.AudioDevice.EARPIECE) {
                return "earpiece";
            } else if (selectedAudioDevice == ArtcAudioManager.AudioDevice.WIRED_HEADSET) {
                return "wired_headset";
            } else if (selectedAudioDevice == ArtcAudioManager.AudioDevice.BLUETOOTH_HEADSET) {
                return "bluetooth";
            }
        }
        return dev;
    }

    @Override
    public void registerSpeakerCallback(ArtcSpeakerHandle handle) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerSpeakerCallback.(Lcom/taobao/artc/api/ArtcSpeakerHandle;)V", new Object[]{this, handle});
            return;
        }
        this.speakerHandler = handle;
    }

    @Override
    public void setAudioEventHandler(IAudioRecordEventHandler handle) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAudioEventHandler.(Lcom/taobao/artc/api/IAudioRecordEventHandler;)V", new Object[]{this, handle});
            return;
        }
        // Read by the audio record error callbacks from initialize2; null means errors are only
        // committed to ArtcUT.
        this.artcAudioEventHandler = handle;
    }

    @Override
    public void setVideoMirror(final boolean enable) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoMirror.(Z)V", new Object[]{this, new Boolean(enable)});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setVideoMirror, " + enable);
        ArtcUT.apiCommit("setVideoMirror, enable: " + enable);
        // The flag is stored at once, so a camera switch that finishes before the queued task
        // still mirrors using the new value.
        video_content_mirror = enable;
        // 异步调用videoCapturer.setVideoContentMirror(enable);
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMirror ++");
                // The content mirror is applied to the capturer first, then the preview mirror is
                // worked out again from the current camera facing.
                videoCapturer.setVideoContentMirror(enable);
                setPreviewMirror(isFrontFacingCamera());
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMirror --");
            }
        });
    }

    /**
     * The preview is mirrored exactly when the camera facing and the content mirror differ. Front
     * camera without content mirror gives true, back camera with content mirror gives true, and
     * the other two combinations give false. localRender must be non-null.
     */
    private void setPreviewMirror(boolean hal_front) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPreviewMirror.(Z)V", new Object[]{this, new Boolean(hal_front)});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setPreviewMirror, front:" + hal_front + ", mirror:" + video_content_mirror );
        // 前置
        if (hal_front) {
            if (!video_content_mirror) {
                localRender.setMirror(true);
            } else {
                localRender.setMirror(false);
            }
        } else {            // 后置
            if (!video_content_mirror) {
                localRender.setMirror(false);
            } else {
                localRender.setMirror(true);
            }
        }
    }

    @Override
    public void setLocalView(final SurfaceViewRenderer render) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLocalView.(Lorg/webrtc/SurfaceViewRenderer;)V", new Object[]{this, render});
            return;
        }
        // The same view returns with no native call, null releases the current view, and a
        // different view is stored, initialised on the root context and mirrored for the current
        // camera before native code gets it.
        ArtcLog.e("ArtcEngineImpl", "setLocalView, " + render);
        ArtcUT.apiCommit("setLocalView");
        if (!enableVideo_) {
            return;
        }
        // Unlike the background and remote setters, missing resources here only log and return
        // instead of going through Preconditions.
        if (!isInitedResource.get()) {
            ArtcLog.e("ArtcEngineImpl", "artc not init resource");
            return;
        }

        if (localRender != null) {
            if (render == null) {   // 移除现有的render
                ArtcLog.i("ArtcEngineImpl", "setLocalView, release formal render");
                localRender.release();
                localRender = null;
            } else {
                if (localRender.equals(render)) {
                    ArtcLog.i("ArtcEngineImpl", "setLocalView, same render");
                    return;
                }
            }
        }
        localRender = render;
        if (render != null) {
            // With no root context the view is stored without init or mirroring but still passed
            // to native code.
            if (rootEglBase != null) {
                render.init(rootEglBase.getEglBaseContext(), null);
                setPreviewMirror(isFrontFacingCamera());
            }
        }
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView ++");
                nativeSetLocalView(render);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView --");
            }
        });
    }

    private void setRemoteSurfaceViewRenderer(final SurfaceViewRenderer render, final String id) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRemoteSurfaceViewRenderer.(Lorg/webrtc/SurfaceViewRenderer;Ljava/lang/String;)V", new Object[]{this, render, id});
            return;
        }
        // Per-id cache. The same view returns early; a different view or null releases and removes
        // the old entry first; a non-null view is then stored, initialised on the root context and
        // set unmirrored, and native code is told in every case that gets this far, including null
        // to clear.
        ArtcLog.i("ArtcEngineImpl", "setRemoteSurfaceViewRenderer, " + render);
        if (!enableVideo_) {
            return;
        }
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        SurfaceViewRenderer existRender = renderMap.get(id);
        if (existRender != null) {
            if (render == null) {
                existRender.release();
                renderMap.remove(id);
            } else {
                if (existRender.equals(render)) {
                    ArtcLog.i("ArtcEngineImpl", "setRemoteView, same render");
                    return;
                } else {
                    existRender.release();
                    renderMap.remove(id);
                }
            }
        }

        if (render != null) {
            renderMap.put(id, render);
            if (rootEglBase != null) {
                render.init(rootEglBase.getEglBaseContext(), null);
                // Remote video is never mirrored, whatever the local camera facing is.
                render.setMirror(false);
            }
        }

        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setRemoteSurfaceViewRenderer ++");
                nativeSetRemoteView(render, id);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setRemoteSurfaceViewRenderer --");

            }
        });
    }

    @Override
    public void setRemoteView(SurfaceViewRenderer render) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRemoteView.(Lorg/webrtc/SurfaceViewRenderer;)V", new Object[]{this, render});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setRemoteView, " + render);
        ArtcUT.apiCommit("setRemoteView, " + render);
        if (!enableVideo_) {
            return;
        }

        // The single-remote API stores its view under the fixed key "old" in renderMap.
        setRemoteSurfaceViewRenderer(render, "old");
    }

    @Override
    public void setRemoteView(SurfaceViewRenderer render, String id) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRemoteView.(Lorg/webrtc/SurfaceViewRenderer;Ljava/lang/String;)V", new Object[]{this, render, id});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setRemoteView, " + render + ", uid: " + id);
        ArtcUT.apiCommit("setRemoteView, " + render + ", uid: " + id);
        // A null or empty id is ignored, so it can never collide with the "old" key path.
        if (!enableVideo_ || id == null || id.isEmpty()) {
            return;
        }

        setRemoteSurfaceViewRenderer(render, id);
    }

    @Override
    public void setTransportProfile(final AConstants.ArtcMediaType type, final AConstants.ArtcTransportProfile tp) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTransportProfile.(Lcom/taobao/artc/api/AConstants$ArtcMediaType;Lcom/taobao/artc/api/AConstants$ArtcTransportProfile;)V", new Object[]{this, type, tp});
            return;
        }
        // Rejected before logging or queuing; every other transport profile is sent to native code
        // as ordinals with the media type.
        if (tp == AConstants.ArtcTransportProfile.ATP_NO_SEND_RECV) {
            throw new ArtcException("[damn]transport profile not support");
        }
        ArtcLog.e("ArtcEngineImpl", "setTransportProfile: ", tp.ordinal());
        ArtcUT.apiCommit("setTransportProfile: " + tp.ordinal());
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setTransportProfile ++");
                nativeSetTransportProfile(type.ordinal(), tp.ordinal());
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setTransportProfile --");
            }
        });
    }

    @Override
    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean enableVideoCall, boolean enableAudioCall) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setChannelProfile.(Lcom/taobao/artc/api/AConstants$ArtcChannelProfile;ZZ)V", new Object[]{this, profile, new Boolean(enableVideoCall), new Boolean(enableAudioCall)});
            return;
        }

        // enableVideo_ and enableAudio_ are set on the caller's thread before native code hears
        // about it, so view and camera calls made right after on the same thread already see the
        // new flags.
        Preconditions.checkArgument("channel profile is not invalid.", (profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE));
        this.chProfile = profile;
        this.enableVideo_ = enableVideoCall;
        this.enableAudio_ = enableAudioCall;
        ArtcLog.e("ArtcEngineImpl", "setChannelProfile: ", profile.ordinal());
        ArtcUT.apiCommit("setChannelProfile: " + profile.ordinal());
        final AConstants.ArtcChannelProfile profile_ = profile;
        final boolean videoCall = enableVideoCall;
        final boolean audioCall = enableAudioCall;
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setChannelProfile ++");
                nativeSetChannelProfile(profile_.ordinal(), videoCall, audioCall);
                // Conference mode also zeroes the native call timeout, and setCallTimeout then
                // refuses to change it.
                if (profile_ == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE) {
                    nativeSetCallTimeout(0);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setChannelProfile --");
            }
        });
    }

    @Override
    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean enableVideoCall) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setChannelProfile.(Lcom/taobao/artc/api/AConstants$ArtcChannelProfile;Z)V", new Object[]{this, profile, new Boolean(enableVideoCall)});
            return;
        }

        Preconditions.checkArgument("channel profile is not invalid.", (profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE));
        // The two-argument form always enables audio.
        setChannelProfile(profile, enableVideoCall, true);
    }

    @Override
    public void setUserId(String userid) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userid});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "setUserId: ", userid);
        ArtcUT.apiCommit("setUserId: " + userid);
        // The config is updated at once, so getUserId returns the new id before the queued native
        // call runs; artcConfig_ must already be set by initialize2.
        artcConfig_.setLocalUserId(userid);
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                nativeSetUserId(userid);
            }
        });
    }

    @Override
    public String getUserId() throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        }

        // Reads from the shared static config, so it shows the last id set by setUserId or
        // registUser on any instance.
        return artcConfig_.getLocalUserId();
    }

    @Override
    public void setVideoLayout(final ArtcVideoLayout layout, final boolean permillage) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVideoLayout.(Lcom/taobao/artc/api/ArtcVideoLayout;Z)V", new Object[]{this, layout, new Boolean(permillage)});
            return;
        }

        // Logs the rectangle count even when video is off, so layout.desc must be non-null; the
        // queue and native call happen only while video is enabled.
        ArtcLog.e("ArtcEngineImpl", "setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);
        ArtcUT.apiCommit("setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);
        if (enableVideo_) {
            execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // The rectangles, background colour and background size go to native code
                    // exactly as held in the layout when the task runs.
                    nativeSetVideoLayout(layout.desc, layout.bg_color, layout.bg_width, layout.bg_height, permillage);
                }
            });
        }
    }

    @Override
    public void setVideoLayout(final ArtcVideoLayout layout) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVideoLayout.(Lcom/taobao/artc/api/ArtcVideoLayout;)V", new Object[]{this, layout});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "setVideoLayout, size:" + layout.desc.size());
        ArtcUT.apiCommit("setVideoLayout, size:" + layout.desc.size());
        // Trace: after a 640x360 profile this sets bg_width to 360 and bg_height to 640 and then
        // forwards with permillage true.
        layout.bg_width = videoHeight;
        layout.bg_height = videoWidth;
        setVideoLayout(layout, true);
    }

    @Override
    public void setBroadcast(final String rtmp_url) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setBroadcast.(Ljava/lang/String;)V", new Object[]{this, rtmp_url});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "setBroadcast, rtmp: ", rtmp_url);
        ArtcUT.apiCommit("setBroadcast");
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // bitrate chosen by capture width
                int bitrate = 0;
                // Trace: a width of 640 gives 700000, 1280 gives 1500000, and any other width such
                // as 320 or 1920 gives 999000; the width is read when the task runs.
                switch (videoWidth) {
                    case 640:
                        bitrate = 700 * 1000;
                        break;
                    case 1280:
                        bitrate = 1500 * 1000;
                        break;
                    default:
                        bitrate = 999000;
                        break;
                }
                nativeSetBroadcast(rtmp_url, bitrate);
            }
        });
    }

    @Override
    public void createChannel(final String bizId) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("createChannel.(Ljava/lang/String;)V", new Object[]{this, bizId});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "createChannel, bizId: " + bizId);
        // Forwards with an empty option string.
        createChannel2(bizId, "");
    }

    @Override
    public void createChannel2(final String bizId, final String option) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("createChannel2.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, bizId, option});
            return;
        }

        // storeBizId is set at once; the channel id comes from native code inside the task and is
        // passed to the event proxy and to ArtcAccsHandler in that order.
        ArtcLog.e("ArtcEngineImpl", "createChannel2, bizId: " + bizId);
        ArtcUT.apiCommit("createChannel");
        /**
         *  store bizId
         */
        storeBizId = bizId;
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 ++");
                String channelId = nativeCreateChannel(bizId);
                if (mArtcEngineEventProxy != null) {
                    mArtcEngineEventProxy.onCreateChannelSuccess(channelId);
                }
                ArtcAccsHandler.setChannelId(channelId);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]createChannel2 --");
            }
        });
    }

    public static String createChannel(String bizId, String routerParam, String option) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("createChannel.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{bizId, routerParam, option});
        }

        // Static and synchronous: it calls native code on the caller's thread and returns the
        // channel id directly, with no instance or queue.
        ArtcLog.e("ArtcEngineImpl", "static createChannel, bizId: " + bizId);
        ArtcUT.apiCommit("static createChannel");
        /**
         *  store bizId
         */
        storeBizId = bizId;
        return nativeCreateChannel2(bizId, routerParam, option);
    }

    @Override
    public void joinChannel(final String channelId) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("joinChannel.(Ljava/lang/String;)V", new Object[]{this, channelId});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "joinChannel, channelId: " + channelId);
        // Only this entry point resets the cached mic volume; joinChannel2 called directly keeps
        // it.
        mAudioCaptureVolume = -1;
        joinChannel2(channelId, "", "");
    }

    @Override
    public void joinChannel2(final String channelId, final String option, final String extention) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("joinChannel2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, option, extention});
            return;
        }

        // Order: give the channel id to ACCS, refuse when ACCS is required but not connected,
        // refuse while joining or joined, store the id, apply or fetch the static config for
        // signal version 2, then mark joining and queue the native join.
        ArtcLog.e("ArtcEngineImpl", "joinChannel2, channelId: " + channelId, ", signal_version_:" + signal_version_);
        ArtcUT.apiCommit("joinChannel: " + channelId);
        // Runs before any validation, so even a call that is refused, or one with a null id,
        // updates the ACCS channel id.
        ArtcAccsHandler.setChannelId(channelId);
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if (artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
                throw new ArtcException("accs is NOT available");
            }
        }
        // A null channel id skips the whole join with no error.
        if (channelId != null) {
            // 5 and 6 are the joining and joined states; joining again from either is logged and
            // ignored.
            if (signalStatus == 5 || signalStatus == 6) {
                ArtcLog.e("ArtcEngineImpl", "joinChannel2, invalid state: " + signalStatus);
                return;
            }
            mChannelId = channelId;

            /**
             *  without a config file, fetch the config first and do not join yet
             */
            if (signal_version_ == 2) {
                // With no config file the join stops after queuing nativeGetConfig. signalStatus
                // is left unchanged, and the option and extension are saved in the fields before
                // the fetch.
                boolean configExist = ArtcStaticConfig.exist(mContext);
                ArtcLog.e("ArtcEngineImpl", "joinChannel2, check config file exist:", configExist);
                if (!configExist) {
                    execute(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            mJoinChannelOption = option;
                            mJoinChannelExtention = extention;
                            ArtcLog.e("ArtcEngineImpl", "joinChannel2, nativeGetConfig");
                            nativeGetConfig();
                        }
                    });
                    return;
                } else {
                    execute(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            // Each stored value is parsed with a default used when the key is
                            // missing; a value that is not a number throws inside the task. The
                            // preset task is queued before the join task.
                            int enable_audio_nack = Integer.parseInt(ArtcStaticConfig.read(mContext, "enable_audio_nack", "0"));
                            int enable_audio_flexfec = Integer.parseInt(ArtcStaticConfig.read(mContext, "enable_audio_flexfec", "0"));
                            int audio_flexfec_rate = Integer.parseInt(ArtcStaticConfig.read(mContext, "audio_flexfec_rate", "0"));
                            int encrypt_type = Integer.parseInt(ArtcStaticConfig.read(mContext, "encrypt_type", "0"));
                            int connection_dead_timeout = Integer.parseInt(ArtcStaticConfig.read(mContext, "connection_dead_timeout", "15000"));
                            int connection_receive_timeout = Integer.parseInt(ArtcStaticConfig.read(mContext, "connection_receive_timeout", "5000"));
                            int connection_write_timeout = Integer.parseInt(ArtcStaticConfig.read(mContext, "connection_write_timeout", "15000"));
                            nativePresetConfig(enable_audio_nack, enable_audio_flexfec, audio_flexfec_rate, encrypt_type, connection_dead_timeout, connection_receive_timeout, connection_write_timeout);
                        }
                    });
                }
            }

            // Marked as joining on the caller's thread before the native join is queued, so a
            // second join right after is refused.
            signalStatus = 5;
            execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]joinChannel2 ++");
                    // Device info is built once for the process and reused by later joins.
                    if (mDeviceInfo == null) {
                        ArtcLog.e("ArtcEngineImpl", "joinChannel, init device info");
                        mDeviceInfo = new ArtcDeviceInfo(mContext);
                        mDeviceInfo.init();
                    }
                    String networkType = ArtcDeviceInfo.getNetworkState(mContext);
                    String intranetIp = ArtcNetworkInfo.getIpAddress(mContext);
                    ArtcUT.setChannelId(channelId);
                    ArtcLog.e("ArtcEngineImpl", "joinChannel2, networkType: " + networkType + ", intranetIp: " + intranetIp);
                    // The network type and the local IP address read in this task go to native
                    // code with the channel id.
                    nativeJoinChannel(channelId, networkType, intranetIp);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]joinChannel2 --");
                }
            });
        }
    }

    @Override
    public void switchCamera() throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("switchCamera.()V", new Object[]{this});
            return;
        }
        ArtcUT.apiCommit("switchCamera");
        ArtcLog.e("ArtcEngineImpl", "switchCamera");
        // A null name asks for the next camera, reported through cameraSwitchHandler.
        switchCamera(null);
    }

    /**
     *
     * getCameraNames
     *
     * @throws ArtcException
     */
    @Override
    public String[] getCameraNames() throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String[]) $ipChange.ipc$dispatch("getCameraNames.()[Ljava/lang/String;", new Object[]{this});
        }

        String[] names = null ;
        if(!enableVideo_) {
            return names ;
        }

        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            ArtcLog.i("ArtcEngineImpl", "switchCamera start");
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
        } else {
            ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
        }
        ArtcLog.e("ArtcEngineImpl", "getCameraNames, names: " + (names==null? "null" : names.toString()));
        return names ;
    }

    /**
     *
     * getCurrentCameraName
     *
     * @throws ArtcException
     */
    @Override
    public String getCurrentCameraName() throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getCurrentCameraName.()Ljava/lang/String;", new Object[]{this});
        }

        String name = null ;
        if(!enableVideo_) {
            return name ;
        }

        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            ArtcLog.i("ArtcEngineImpl", "switchCamera start");
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
        } else {
            ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
        }
        ArtcLog.e("ArtcEngineImpl", "getCurrentCameraName, name: " + name);
        return name ;
    }

    @Override
    public void switchCamera(final String name) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("switchCamera.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        ArtcUT.apiCommit("switchCamera, name: " + name);
        ArtcLog.e("ArtcEngineImpl", "switchCamera, name: " + name);
        // Goes through cameraSwitchHandler so that preview mirroring and the app event follow the
        // switch.
        switchCamera(name, cameraSwitchHandler);
    }

    // only a null name switches to the next camera
    public void switchCamera(final String name, final CameraVideoCapturer.CameraSwitchHandler switchEventsHandler) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("switchCamera.(Ljava/lang/String;Lorg/webrtc/CameraVideoCapturer$CameraSwitchHandler;)V", new Object[]{this, name, switchEventsHandler});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "switchCamera ...");
        if(!enableVideo_) {
            return ;
        }

        // The capturer is checked inside the task, so the result depends on the capturer when the
        // task runs, not when the call was made.
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
                    ArtcLog.i("ArtcEngineImpl", "switchCamera start");
                    CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
                    if(name == null) {
                        cameraVideoCapturer.switchCamera(switchEventsHandler);
                    }
                } else {
                    ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
                }
            }
        });
    }

    /*
     * 本地视频流和远端视频流切换
     */
    @Override
    public void swapScreen() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("swapScreen.()V", new Object[]{this});
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "swapScreen");
        ArtcUT.apiCommit("swapScreen");

        if(!enableVideo_) {
            return ;
        }

        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                nativeSwapScreen();
            }
        });
    }

    @Override
    public void muteLocalAudioStream(final boolean mute) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("muteLocalAudioStream.(Z)V", new Object[]{this, mute});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "muteLocalAudio", "mute", mute);
        ArtcUT.apiCommit("muteLocalAudioStream: " + mute);
        // The flag is stored at once on the caller's thread; native code gets the mute in the
        // queued task.
        local_audio_muted = mute;
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalAudioStream ++");
                nativeMuteLocalAudioStream(mute);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalAudioStream --");
            }
        });
    }

    @Override
    public void muteRemoteAudioStream(final boolean mute) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("muteRemoteAudioStream.(Z)V", new Object[]{this, mute});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "muteRemoteAudio", "mute", mute);
        ArtcUT.apiCommit("muteRemoteAudioStream: " + mute);
        // Without a user id the mute applies through the general native call; the overload below
        // names one user.
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream ++");
                nativeMuteRemoteAudioStream(mute);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream --");
            }
        });
    }

    @Override
    public void muteRemoteAudioStream(final boolean mute, final String userid) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("muteRemoteAudioStream.(ZLjava/lang/String;)V", new Object[]{this, mute, userid});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "muteRemoteAudio", "mute", mute, "userid", userid);
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream2 ++");
                nativeMuteRemoteAudioStream2(mute, userid);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteAudioStream2 --");
            }
        });
    }

    @Override
    public void switchMedia(final String channelId, final String userid, final int type, final int enbale) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("switchMedia.(Ljava/lang/String;Ljava/lang/String;II)V", new Object[]{this, channelId, userid, type, enbale});
            return;
        }

        // All four values pass to native code unchecked.
        ArtcLog.e("ArtcEngineImpl", "setMediaSwitch", "channelId", channelId, "userid", userid, "type", type, "enbale", enbale);
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                nativeSwitchMedia(channelId, userid, type, enbale);
            }
        });
    }

    @Override
    public void muteLocalVideoStream(final boolean mute) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("muteLocalVideoStream.(Z)V", new Object[]{this, mute});
            return;
        }
        // Ignored entirely, with no log, while video is disabled.
        if(!enableVideo_) {
            return ;
        }

        ArtcLog.e("ArtcEngineImpl", "muteLocalVideo", "mute", mute);
        ArtcUT.apiCommit("muteLocalVideoStream: " + mute);
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalVideoStream ++");
                nativeMuteLocalVideoStream(mute);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteLocalVideoStream --");
            }
        });
    }

    @Override
    public void muteRemoteVideoStream(final boolean mute) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("muteRemoteVideoStream.(Z)V", new Object[]{this, mute});
            return;
        }

        if(!enableVideo_) {
            return ;
        }
        ArtcLog.e("ArtcEngineImpl", "muteRemoteVideo", "mute", mute);
        ArtcUT.apiCommit("muteRemoteVideoStream: " + mute);
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteVideoStream ++");
                nativeMuteRemoteVideoStream(mute);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]muteRemoteVideoStream --");
            }
        });
    }

    @Override
    public void setAudioOutputVolume(final float volume) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAudioOutputVolume.(F)V", new Object[]{this, volume});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "setAudioOutputVolume");
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // The float is passed to native code unchanged; its range is not checked here.
                nativeSetAudioOutputVolume(volume);
            }
        });
    }

    /**
     * 打开或者关闭扬声器
     * @param enable
     */
    @Override
    public void setEnableSpeakerphone(boolean enable) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEnableSpeakerphone.(Z)V", new Object[]{this, enable});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setEnableSpeakerphone, enable: " + enable);
        ArtcUT.apiCommit("setEnableSpeakerphone: " + enable);

        // Applied at once through the audio manager on the caller's thread; after resources are
        // released this does nothing.
        if (audioManager != null) {
            audioManager.useSpeaker(enable);
        }
    }

    /**
     * 是否打开扬声器了
     * @return
     */
    @Override
    public boolean isSpeakerphoneEnabled() throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isSpeakerphoneEnabled.()Z", new Object[]{this});
        }

        return audioManager.isSpeakerEnable();
    }

    /**
     * regist userId
     */
    @Override
    public void registUser(String userId) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registUser.(Ljava/lang/String;)V", new Object[]{this, userId});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "registUseruserId： " + userId);
        ArtcUT.apiCommit("registUser: " + userId);

        // The config and UT user id are updated for every protocol, but only ACCS also binds the
        // user through ArtcAccsHandler.
        artcConfig_.setLocalUserId(userId);
        ArtcUT.setUserId(userId);
        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            //accs
            ArtcAccsHandler.bindUser(artcConfig_.getLocalUserId());
        }
    }

    /**
     * unregist userId
     */
    @Override
    public void unregistUser() throws ArtcException{
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unregistUser.()V", new Object[]{this});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "unregistUser");
        ArtcUT.apiCommit("unregistUser");

        // Only the ACCS protocol has anything to unbind; other protocols just log.
        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            //accs
            ArtcAccsHandler.unbindUser();
        }
    }

    /**
     * 发起音视频对话邀请
     * @param channelId
     * @param remoteUserId
     */
    @Override
    public void invite(String channelId, String remoteUserId) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("invite.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, remoteUserId});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "invite", "userId", channelId);
        // Forwards with empty reserved and extension strings.
        invite2(channelId,remoteUserId,"","");
    }

    /**
     * 发起音视频对话邀请
     * @param channelId
     * @param remoteUserId
     * @param extend
     */
    @Override
    public void invite2(final String channelId, final String remoteUserId, String reserved, final String extend) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("invite2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, remoteUserId, reserved, extend});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "invite2", "userId:", channelId, ", ext:", extend);
        ArtcUT.apiCommit("invite, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        // Checks in order: both ids non-null, engine initialised, and an ACCS connection when the
        // config requires one. Native code only sees the extension, not the reserved string.
        Preconditions.checkNotNull("param null", channelId, remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if (artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
                throw new ArtcException("accs is NOT available");
            }
        }

        if (channelId != null && remoteUserId != null) {
            execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    nativeInvite(channelId, remoteUserId, extend);
                }
            });
        }
    }

    /**
     * 发起音视频对话
     * @param channelId
     * @param remoteUserId
     * @param role
     */
    @Override
    public void call(String channelId, String remoteUserId, int role) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("call.(Ljava/lang/String;Ljava/lang/String;I)V", new Object[]{this, channelId, remoteUserId, role});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "call, channelId： " + channelId + ", remoteUserId： " + remoteUserId + ", role： " + role);
        // Forwards with empty reserved and extension strings.
        call2(channelId, remoteUserId, role, "", "");
    }

    /**
     *
     * @param channelId
     * @param remoteUserId
     * @param role
     * @param extValue
     */
    @Override
    public void call2(final String channelId, final String remoteUserId, final int role, String reserved, final String extValue) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("call2.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, remoteUserId, role, reserved, extValue});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "call2, channelId: " + channelId + ", remoteUserId: " + remoteUserId + ", role: " + role);
        ArtcUT.apiCommit("call, remoteUserId: " + remoteUserId + ",role:"+role);

        Preconditions.checkNotNull("param null", channelId, remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if (artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
                throw new ArtcException("accs is NOT available");
            }
        }

        // Set before queuing so that a duration reported later marks this side as the caller.
        callRole = "caller";

        if (channelId != null && remoteUserId != null) {
            execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 ++");
                    nativeCall(channelId, remoteUserId, role, extValue);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 --");
                }
            });
        }
    }

    @Override
    public void callDevices(final String channelId, final ArrayList<ArtcPeerDeviceInfo> peerList, final int role, final String rtcId, final String extension) throws ArtcException {
        // The whole peer list goes to native code in one call together with the role and
        // extension.
        ArtcLog.e("ArtcEngineImpl", "callDevices, channelId: " + channelId + ", list size:" + peerList.size() + ", role:" + role);
        ArtcUT.apiCommit("callDevices, list size:" +  peerList.size());
        Preconditions.checkNotNull("param null", channelId, peerList);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        // The ACCS connection is enforced only when the protocol is ACCS and the config asks for
        // the check.
        if(artcConfig_ != null && artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) && artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices ++");
                nativeCallList(channelId, peerList, role, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callDevices --");
            }
        });
    }

    @Override
    public void callPstn(final String channelId, final String phone, final String pseudo, final String remoteUserId, final int role, final String numberId, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "callPstn, channelId： " + channelId + ", number： " + phone + ", role： " + role);
        ArtcUT.apiCommit("callPstn, number:" + phone);
        // Only the init state and ACCS connection are checked; the number fields go to native code
        // unchecked.
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if(artcConfig_ != null && artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) && artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callPstn ++");
                nativeCallPstn(channelId, phone, pseudo, remoteUserId, role, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]callPstn --");
            }
        });
    }

    @Override
    public void answer(final String channelId, final String callId, final String peerId, final int role, final int answer) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "answer", "channelId", channelId, "callId", callId, "answer", answer, "role", role);
        // Forwards with pstnCall false and empty peer number and extension.
        answer2(channelId, callId, peerId, role, answer, false, "", "");
    }

    @Override
    public void answer2(final String channelId, final String callId, final String peerId, final int role, final int answer, final boolean pstnCall, final String peerNumber, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "answer2", "channelId:", channelId, ", callId:", callId, ", answer:", answer, ", role:", role);
        // Committed to ArtcUT before any validation, so refused answers are recorded too.
        ArtcUT.apiFormatCommit(artcConfig_.getServiceName(), "answer", callType(), answer, peerId);

        Preconditions.checkNotNull("param null", channelId, callId);
        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) && artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        // Only answer == 1 starts the call clock and sets inCall; any other value leaves both
        // unchanged.
        if(answer == 1) {
            inCall = true;
            callStartTimeMs = System.currentTimeMillis();
        }

        callRole = "callee";

        // A null peerId stops here with no error, after callRole has already been set.
        if(channelId == null || callId == null ||peerId == null) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 ++");
                nativeAnswer(channelId, callId, peerId, role, answer, pstnCall, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 --");
            }
        });
    }

    @Override
    public boolean isFaceBeautyAvailable() {
        return true;
    }

    @Override
    public void setFaceBeautyParam(float whitenFactor, float microDermabFactor, float ruddyFactor, float sharpenFactor, float brightnessFactor, float contrastFactor, float saturationFactor) {
        // Parameters are ignored.
    }

    @Override
    public void setBeautyParam2(final float smooth, final float whiten) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 ++");
                // Applied to the capturer's own beauty filter inside the task.
                videoCapturer.setBeautyParam(smooth, whiten);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 --");
            }
        });
    }

    @Override
    public void enableFaceBeauty(final boolean enable) {
        ArtcUT.apiCommit("enableFaceBeauty, enable: " + enable);
        // The flag is set at once for isBeautyRunning. The task prefers an external processor with
        // captureRole 2 and otherwise uses the capturer when there is one.
        enableFaceBeauty = enable;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.i("ArtcEngineImpl", "use alimedia beauty, ", enable);
                if(externalVideoProcess != null && externalVideoProcess.captureRole() == 2) {
                    externalVideoProcess._enableFaceBeauty(enable);
                } else if(videoCapturer != null){
                    videoCapturer.enableBeautyProcess(enable);
                }
            }
        });
    }

    @Override
    public void enableFaceShape(final boolean enable) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]enableFaceShape ++");
                if (videoCapturer != null) {
                    // Only the capturer's shape filter is used, and the call is skipped when there
                    // is no capturer.
                    videoCapturer.enableShapeProcess(enable);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]enableFaceShape --");
            }
        });
    }

    @Override
    public void setFaceParam(final float shavedFace, final float thinFace, final float longFace, final float lowerJaw, final float bigEye, final float mouthWidth) throws ArtcException {
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam ++, shavedFace:", shavedFace, ", thinFace:", thinFace, ", longFace:", longFace, ", lowerJaw:", lowerJaw, ", bigEye:", bigEye, ", mouthWidth:", mouthWidth);
                if (videoCapturer != null) {
                    // The six factors pass to the capturer unchanged.
                    videoCapturer.setFaceParam(shavedFace, thinFace, longFace, lowerJaw, bigEye, mouthWidth);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam --");
            }
        });
    }

    @Override
    public void kick(final String channelId, final String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick, channelId: " + channelId + ", remoteUserId: " + remoteUserId);

        // Forwards with empty rtcId and extension strings.
        kick2(channelId, remoteUserId, "", "");
    }

    @Override
    public void kick2(final String channelId, final String remoteUserId,final String rtcId, final String extensioins) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick2, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        ArtcUT.apiCommit("kick, remoteUserId: " + remoteUserId);

        // Acts only while inCall is set. inCall is cleared even when the ids are null and nothing
        // is sent, so a second kick does nothing.
        if(inCall) {
            inCall = false;
            if(channelId == null || remoteUserId == null) {
                return;
            }
            execute(new Runnable() {
                @Override
                public void run() {
                    nativeKick(channelId, remoteUserId, extensioins);
                }
            });
        }
    }

    @Override
    public void cancelCall(String channelId, String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall, channelId: " + channelId + ", remoteUserId: " + remoteUserId);

        // Forwards with empty rtcId and extension strings.
        cancelCall2(channelId, remoteUserId, "", "");
    }

    @Override
    public void cancelCall2(final String channelId, final String remoteUserId, final String rtcId, final String extensions) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall2, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        ArtcUT.apiCommit("cancelCall, remoteUserId: " + remoteUserId);

        // Missing ids return quietly; the channel id, user id and extension are what native code
        // receives.
        if(channelId == null || remoteUserId == null) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCall2 ++");
                nativeCancelCall(channelId, remoteUserId, extensions);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCall2 --");
            }
        });
    }

    @Override
    public void cancelCallDevices(final String channelId, final ArrayList<ArtcPeerDeviceInfo> peerList, final String rtcId, final String extensions) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCallList, channelId: " + channelId);
        ArtcUT.apiCommit("cancelCallList");

        // A null channel or peer list returns quietly.
        if(channelId == null || peerList == null) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]CancelCallList ++");
                nativeCancelCallDevices(channelId, peerList, extensions);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]CancelCallList --");
            }
        });
    }

    @Override
    public void cancelCallPstn(final String channelId, final String remoteUserId, final String pseudo, final String remoteNumber, final String rtcId, final String extensions) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCallPstn, channelId: " + channelId + ", remoteNumber: " + remoteNumber + ", pseudo: " + pseudo);
        ArtcUT.apiCommit("cancelCallPstn, channelId: " + channelId + ", remoteNumber: " + remoteNumber + ", pseudo: " + pseudo);

        // Only the channel id and remote number are required; the user id and pseudo may be null
        // when they reach native code.
        if(channelId == null || remoteNumber == null) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCallPstn ++");
                nativeCancelCallPstn(channelId, remoteUserId, pseudo, remoteNumber, extensions);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]cancelCallPstn --");
            }
        });
    }

    private void initArtcJavaResource(){
        // Runs once per resource cycle; later calls return until destroyArtcJavaResource clears
        // the flag.
        if(!isInitedResource.compareAndSet(false, true)) {
            return;
        }

        ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource");

        // Loads WebRTC's native side under the name artc_engine, so it must come before any native
        // call that follows.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(mContext).setNativeLibraryName("artc_engine").createInitializationOptions());

        // The root context has no parent; everything GL-related here and in initialize2 is created
        // on it.
        rootEglBase = EglBase.StaticMethod.create();
        rootEglCtx = rootEglBase.getEglBaseContext();
        surfaceTextureHelper = SurfaceTextureHelper.create("SurfaceTextureHelper", rootEglCtx);

        audioManager = ArtcAudioManager.create(mContext, new Runnable() {
            @Override
            public void run() {
            }
        });

        // Needs artcConfig_ and mArtcAudioManagerEventHandler, both set by initialize2 before it
        // calls this method.
        audioManager.init(artcConfig_.isPreferBlueTooth(), mArtcAudioManagerEventHandler);

        // Selects WebRTC's own acoustic echo canceller for audio capture.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);

        WebRtcAudioRecord.setErrorCallback(mAudioRecordErrorHandler);

        // A videoDecodeMode of 1 turns off H264 hardware decoding in MediaCodecVideoDecoder.
        if(artcConfig_.videoDecodeMode() == 1) {
            MediaCodecVideoDecoder.disableH264HwCodec();
        }

        ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource done");
    }

    private void destroyArtcJavaResource() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroyArtcJavaResource.()V", new Object[]{this});
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "destroyArtcJavaResource");
        // Only the call that flips the flag from true to false releases anything. On the main
        // thread the release runs inline and exceptions are only logged; elsewhere message 0 is
        // posted, so release happens later on the main looper after this method has returned.
        if(isInitedResource.compareAndSet(true, false)) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                try {
                    releaseResourceOnMainThread();
                } catch (Exception ex) {
                    ArtcUT.apiCommit("releaseResourceOnMainThread, error: " + ex.getMessage());
                    ArtcLog.e("ArtcEngineImpl", "releaseResourceOnMainThread, error: " + ex.getMessage());
                }
            } else {
                if (mainThreadHandler != null) {
                    mainThreadHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    private boolean verifyArtcPermission() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns false at the first mandatory permission that is not granted, and true only
            // when every one of them is granted.
            for (String permission: AConstants.Permission.MANDATORY )
            {
                if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            return (boolean) ipChange.ipc$dispatch("verifyArtcPermission.()Z", new Object[]{this});
        }
    }

    private void updateArtcConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateArtcConfig.()V", new Object[]{this});
            return;
        }
        String deviceID ;
        // ACCS takes the device id from AdapterAppMonitor; other protocols use the id in the
        // config.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            deviceID = AdapterAppMonitor.getDeviceId(mContext);
        } else {
            deviceID = artcConfig_.getDeviceID();
        }
        ArtcUT.setDeviceId(deviceID);

        artcConfig_.deviceId = deviceID;
        artcConfig_.model = android.os.Build.MODEL;
        artcConfig_.board = ArtcDeviceInfo.getBuildProp(mContext, "ro.board.platform");
        artcConfig_.osVersion = android.os.Build.VERSION.RELEASE;
        artcConfig_.networkType = ArtcDeviceInfo.getNetworkState(mContext);

        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier is written only when a non-empty operator name is available, so an earlier
        // value otherwise stays.
        if((telephonyManager != null) && (!TextUtils.isEmpty(telephonyManager.getNetworkOperatorName()))) {
            artcConfig_.carriers = telephonyManager.getNetworkOperatorName();
        }

        artcConfig_.ip = ArtcNetworkInfo.getIpAddress(mContext);
        ArtcLog.i("ArtcEngineImpl", "updateArtcConfig", "artcConfig", artcConfig_);
    }

    private String callType() {
        IpChange ipChange = $ipChange;
        // Returns the fixed type "BC_C" used in the answer and duration reports.
        return (ipChange != null && ipChange instanceof IpChange) ? (String) ipChange.ipc$dispatch("callType.()Ljava/lang/String;", new Object[]{this}) : "BC_C";
    }

    private void checkNeedNotifyCallDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkNeedNotifyCallDuration.()V", new Object[]{this});
        } else if (!inRestart) {
            inCall = false;
            callEndTimeMs = System.currentTimeMillis();
            if (callStartTimeMs > 0 && callEndTimeMs > callStartTimeMs) {
                int duration = (int) (callEndTimeMs - callStartTimeMs);
                ArtcUT.apiFormatCommit(
                        artcConfig_.getServiceName(),
                        "call", "duration",
                        callType(),
                        callRole,
                        "A0V0",
                        duration,
                        "ms");
            }
            callStartTimeMs = 0;
        }
    }

    public void initializeVideoCapturer(long nativeVideoSource) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initializeVideoCapturer.(J)V", new Object[]{this, new Long(nativeVideoSource)});
            return;
        }
        // A 0 pointer is treated as no source and only logged.
        if (nativeVideoSource == 0) {
            ArtcLog.e("ArtcEngineImpl", "initializeVideoCapturer error");
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "nativeVideoSource",  nativeVideoSource);
        videoSource = new VideoSource(nativeVideoSource);
        // The new source gets the current width, height and fps right after it is wrapped.
        adaptOutputFormat();
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "done");
    }

    public static void onArtcLog(int level, String log) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onArtcLog.(ILjava/lang/String;)V", new Object[]{new Integer(level), log});
            return;
        }
        // Static bridge that passes the level and text on to ArtcLog unchanged.
        ArtcLog.onArtcLog(level, log);
    }

    public static void setAdjBrightnessFlag(int adjBrightness) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAdjBrightnessFlag.(I)V", new Object[]{new Integer(adjBrightness)});
            return;
        }
        // Static, so any value other than 1 turns setCameraBrightness into a no-op for all
        // instances.
        adjBrightnessFlag = adjBrightness;
        ArtcUT.apiCommit("setAdjBrightnessFlag: " + adjBrightness);
        ArtcLog.e("ArtcEngineImpl", "setAdjBrightnessSwitch: " + adjBrightness);
    }

    private void adaptOutputFormat() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("adaptOutputFormat.()V", new Object[]{this});
            return;
        }
        // Does nothing until initializeVideoCapturer has created the source.
        if (videoSource != null) {
            videoSource.adaptOutputFormat(videoWidth, videoHeight, cameraFps);
        }
    }

    @Override
    public boolean isFrontFacingCamera() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isFrontFacingCamera.()Z", new Object[]{this});
        }
        // When the device-info flag set from the config in initialize2 is on, this reports a front
        // camera whatever the capturer is; otherwise it reports false when there is no camera
        // capturer.
        if (ArtcDeviceInfo.is_tmall_cc()) {
            return true;
        }
        return (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) ? ((CameraVideoCapturer) videoCapturer).isFrontFacing() : false;
    }

    @Override
    public void registLogCallback(IArtcLogHandle handle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registLogCallback.(Lcom/taobao/artc/api/IArtcLogHandle;)V", new Object[]{this, handle});
            return;
        }
        // Installed on ArtcLog, which is static, so it applies to all instances.
        ArtcLog.setArtcLogCallbackHandle(handle);
    }

    @Override
    public void encodeVideoCustomFrame(String frame) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("encodeVideoCustomFrame.(Ljava/lang/String;)V", new Object[]{this, frame});
            return;
        }
        // Called directly on the caller's thread, not through the queue.
        nativeEncodeVideoCustomFrame(frame, 99);
    }

    @Override
    public void registerSignalChannelHandler(ArtcSignalChannelHandler signalChannelHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerSignalChannelHandler.(Lcom/taobao/artc/api/ArtcSignalChannelHandler;)V", new Object[]{this, signalChannelHandler});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "registerSignalChannelHandler,  handler: "+ signalChannelHandler);
        ArtcUT.apiCommit("registerSignalChannelHandler,  handler: " + signalChannelHandler);
        if (mSignalChannelHandler != null) {
            // Registers with ArtcSignalChannel's static registry, the same one initialize2 uses
            // for its ACCS and LWP channels.
            ArtcSignalChannel.registerSignalChannelHandler(signalChannelHandler);
        }
    }

    @Override
    public void startMediaRecordToFile(final String pathName, AConstants.ArtcMediaRecordType mediaRecordType, String parameters) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startMediaRecordToFile.(Ljava/lang/String;Lcom/taobao/artc/api/AConstants$ArtcMediaRecordType;Ljava/lang/String;)V", new Object[]{this, pathName, mediaRecordType, parameters});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "startMediaRecord, pathName:" + pathName);
        ArtcUT.apiCommit("startMediaRecord, pathName: " + pathName);
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Only the path reaches native code, through the audio record-to-file call.
                    ArtcEngineImpl.this.nativeStartAudioRecordToFile(pathName);
                } else {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            }
        });
    }

    @Override
    public int getMicVolume() {
        IpChange ipChange = $ipChange;
        // Returns the cached value, which is -1 after joinChannel until something stores a
        // reading.
        return (ipChange != null && ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getMicVolume.()I", new Object[]{this})).intValue() : this.mAudioCaptureVolume;
    }

    @Override
    public void stopMediaRecordToFile(String pathName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopMediaRecordToFile.(Ljava/lang/String;)V", new Object[]{this, pathName});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "stopMediaRecord");
        ArtcUT.apiCommit("stopMediaRecord");
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Stops through the audio record-to-file native call.
                    ArtcEngineImpl.this.nativeStopAudioRecordToFile();
                } else {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            }
        });
    }

    @Override
    public void startMediaRecordFromFile(final String pathName, AConstants.ArtcMediaRecordType mediaRecordType, String parameters) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startMediaRecordFromFile.(Ljava/lang/String;Lcom/taobao/artc/api/AConstants$ArtcMediaRecordType;Ljava/lang/String;)V", new Object[]{this, pathName, mediaRecordType, parameters});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "startMediaRecordFromFile, pathName: " + pathName);
        ArtcUT.apiCommit("startMediaRecordFromFile, pathName: " + pathName);
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Only the path reaches native code, through the audio record-from-file call.
                    ArtcEngineImpl.this.nativeStartAudioRecordFromFile(pathName);
                } else {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            }
        });
    }

    @Override
    public void stopMediaRecordFromFile(String pathName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopMediaRecordFromFile.(Ljava/lang/String;)V", new Object[]{this, pathName});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "stopMediaRecordFromFile");
        ArtcUT.apiCommit("stopMediaRecordFromFile");
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Stops through the audio record-from-file native call.
                    ArtcEngineImpl.this.nativeStopAudioRecordFromFile();
                } else {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            }
        });
    }

    @Override
    public void enableCameraLight(final boolean enable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableCameraLight.(Z)V", new Object[]{this, new Boolean(enable)});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "enableCameraLight: " + enable);
        ArtcUT.apiCommit("enableCameraLight: " + enable);
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    ArtcLog.i("ArtcEngineImpl", "enableCameraLight", "checkCameraLight", Boolean.valueOf(ArtcEngineImpl.this.checkCameraLight()), "enable", Boolean.valueOf(enable));
                    if (ArtcEngineImpl.this.videoCapturer != null && (ArtcEngineImpl.this.videoCapturer instanceof CameraVideoCapturer)) {
                        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) ArtcEngineImpl.this.videoCapturer;
                        return;
                    } else {
                        ArtcLog.e("ArtcEngineImpl", "enableCameraLight fail as video capturer is not a camera");
                        return;
                    }
                }
                ipChange2.ipc$dispatch("run.()V", new Object[]{this});
            }
        });
    }

    @Override
    public boolean checkCameraLight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkCameraLight.()Z", new Object[]{this})).booleanValue();
        } else if (this.videoCapturer == null || !(this.videoCapturer instanceof CameraVideoCapturer)) {
            return false;
        } else {
            // Reports true for any CameraVideoCapturer and false when there is no camera capturer.
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) this.videoCapturer;
            return true;
        }
    }

    public static String Local2UTC() {
        IpChange ipChange = $ipChange;
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared. The zone resolves to GMT, because TimeZone.getTimeZone falls back to GMT for
        // an ID it does not recognise, so the result is UTC wall time.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
            {
                setTimeZone(TimeZone.getTimeZone("gmt"));
            }
        }.format(new Date()) : (String) ipChange.ipc$dispatch("Local2UTC.()Ljava/lang/String;", new Object[0]);
    }

    private boolean isBeautyRunning() {
        boolean z = true;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isBeautyRunning.()Z", new Object[]{this})).booleanValue();
        } else if (!ArtcGlobal.bypassBeauty) {
            if (!this.enableFaceBeauty) {
                z = false;
            }
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Native entry points in the library that initArtcJavaResource loads. Several parameter names
     * in these declarations do not describe what the call sites pass, so read the callers for the
     * meaning of each argument.
     */
    private native String nativeCreateChannel(final String channelId);

    private native int nativeInitialize(int type, ArtcConfig artcConfig);

    private native int nativeJoinChannel(String channelId, String extra, String extraValues);

    private native int nativeSetUserId(String userId);

    private native int nativeSetRemoteView(SurfaceViewRenderer svr, String streamId);

    private native int nativeGetConfig();

    private native int nativeMuteLocalAudioStream(boolean muted);

    private native int nativeMuteLocalVideoStream(boolean flag);

    private native int nativeMuteRemoteAudioStream(boolean muted);

    private native int nativeMuteRemoteAudioStream2(boolean muted, String streamId);

    private native int nativeMuteRemoteVideoStream(boolean flag);

    private native int nativeCall(String channelId, String userId, int _fmt, String extra);

    private native int nativeCallPstn(String roomId, String callerId, String calleeId, String callerPhone, int type, String extra);

    private native int nativeCallList(String channelId, ArrayList<ArtcPeerDeviceInfo> list, int mediaType, String extra);

    private native int nativeInvite(String channelId, String userId, String extra);

    private native int nativeCancelCall(String channelId, String userId, String extra);

    private native int nativeCancelCallPstn(String roomId, String callerId, String calleeId, String phone, String extra);

    private native int nativeCancelCallDevices(String channelId, ArrayList<ArtcPeerDeviceInfo> devices, String extra);

    private native int nativeSetCallTimeout(int timeout);

    private native int nativeAnswer(String channelId, String userId, String streamId, int decline, int rsp, boolean accept, String extra);

    private native int nativeKick(String channelId, String userId, String extra);

    private native int nativeLeaveChannel(String channelId, String userId);

    private native int nativeUnInitialize();

    private native int nativePresetConfig(int type, int trackId, int width, int height, int fps, int bitRate, int fmt);

    private native void nativePreferHardwareEncoder(int type);

    private native boolean nativeIsVideoHardwareEncoderRuning();

    private native int nativeSwitchMedia(String channelId, String userId, int flag, int type);

    private native int nativeStartAudioRecordToFile(String filePath);

    private native int nativeStopAudioRecordToFile();

    private native int nativeSetChannelProfile(int channelProfile, boolean needEnableHwEnc, boolean needEnableHwDec);

    private native int nativeSetVideoProfile(int profile, boolean swapWH);

    private native int nativeSetDisplayPixel(int dispalyWidth, int displayHeight, boolean fullScreen);

    private native int nativeSetVideoMirror(boolean bMirror);

    private native int nativeSetVideoMinMaxBitrate(int min, int max);

    private native int nativeSetAudioOutputVolume(float volume);

    private native void nativeInitEnv(Context context, EglBase.Context localCt, EglBase.Context remoteCt, EglBase.Context mediaContext);

    private native void nativeRegisterExternalAudioProcess(ArtcExternalAudioProcess externalAudioProcess);

    private native int nativeSetVideoLayout(ArrayList<ArtcVideoLayout.ArtcVideoRect> videoRect, int row, int col, int extLayer, boolean vertical);

    private native int nativeSetTransportProfile(int profile, int turnKeepAlive);

    private native int nativeSetBackgroundView(SurfaceViewRenderer surfaceViewRenderer);

    private native int nativeSetLocalView(SurfaceViewRenderer surfaceViewRenderer);

    private native int nativeSwapScreen();

    private native int nativeSetBroadcast(String channelId, int broadcast);

    private native int nativeTurnOffLocalVideo(boolean flag);

    private native int nativeStartAudioRecordFromFile(String filePath);

    private native int nativeStopAudioRecordFromFile();

    private native String nativeGetMANAppKey();

    private native String nativeGetMANAppSecret();

    private static native String nativeSdkVersion();

    private native int nativeEncodeVideoCustomFrame(String callback, int keyFrame);

    private static native String nativeCreateChannel2(String signalCluster, String channelId, String sdkBizInfo);

    private native void nativeInitializeVideoCapturer(Context context, VideoCapturer capturer, long frameObserverPtr, VideoCapturer.CapturerObserver capturerObserver);

    private native void nativeEnableFaceBeauty(boolean bEnable);

    private native void nativeSetFaceBeautyParam(float faceBlurLevel, float faceCutLevel,
                                                 float faceShortLevel, float faceSmallLevel, float faceWhiteLevel,
                                                 float skinBuffingLevel, float skinSaturationLevel,
                                                 float skinRuddyLevel, float skinClearLevel);

    private native boolean nativeIsBeautyRuning();

    private native int nativeStartPreview();

    private native int nativeStopPreview();

    private static long createMediaCodecEncoder(String codecName ) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Number) $ipChange.ipc$dispatch("createMediaCodecEncoder.(Ljava/lang/String;)J", new Object[]{codecName})).longValue();
        }

        // Scans the MediaCodec encoder factory for a codec whose name matches, ignoring case, so
        // "h264" matches "H264". It returns the native pointer from the last matching codec that
        // produces an encoder, or 0 when none does.
        ArtcLog.i("ArtcEngineImpl", " try createMediaCodecEncoder, ", codecName);
        long nativePtr = 0;
        VideoEncoderFactory encoderFac = MediaCodecVideoEncoder.createFactory();
        VideoCodecInfo[] supportedCodecs = encoderFac.getSupportedCodecs();
        for(VideoCodecInfo supportedCodec : supportedCodecs) {
            if (supportedCodec.name.equalsIgnoreCase(codecName)) {
                VideoEncoder videoEncoder = encoderFac.createEncoder(supportedCodec);
                if (videoEncoder != null) {
                    nativePtr = videoEncoder.createNativeVideoEncoder();
                    ArtcLog.i("ArtcEngineImpl", "createMediaCodecEncoder, create native encoder, ",Long.toHexString(nativePtr));
                }
            }
        }
        return nativePtr;
    }

    private static long createMediaCodecDecoder(String codecName){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Number) $ipChange.ipc$dispatch("createMediaCodecDecoder.(Ljava/lang/String;)J", new Object[]{codecName})).longValue();
        }

        // Same scan over the MediaCodec decoder factory; 0 means no matching codec produced a
        // decoder.
        ArtcLog.i("ArtcEngineImpl", "try createMediaCodecDecoder, ", codecName);

        long nativePtr = 0;
        VideoDecoderFactory decoderFac = MediaCodecVideoDecoder.createFactory();
        VideoCodecInfo[] supportedCodecs = decoderFac.getSupportedCodecs();
        for(VideoCodecInfo supportedCodec : supportedCodecs) {
            if (supportedCodec.name.equalsIgnoreCase(codecName)) {
                VideoDecoder videoEncoder = decoderFac.createDecoder(supportedCodec);
                if (videoEncoder != null) {
                    nativePtr = videoEncoder.createNativeVideoDecoder();
                    ArtcLog.i("ArtcEngineImpl", "createNativeVideoDecoder, create native decoder, ",Long.toHexString(nativePtr));
                }
            }
        }
        return  nativePtr;
    }

    private void onRecordFromFileEos(){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onRecordFromFileEos.()V", new Object[]{this});
        } else {
            // Passed straight to the event proxy on the calling thread.
            ArtcLog.e("ArtcEngineImpl", "onRecordFromFileEos");
            if (mArtcEngineEventProxy != null) {
                mArtcEngineEventProxy.onRecordFromFileEos();
            }
        }
    }

    private static void setKeyInterval4MC(int interval) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setKeyInterval4MC.(I)V", new Object[]{interval});
        } else {
            // Calls a static setter, so the key interval applies to every MediaCodecVideoEncoder
            // in the process.
            MediaCodecVideoEncoder.setKeyInterval(interval);
        }
    }

    public class TestFrameListener implements EglRenderer.FrameListener {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1947909315);
            ReportUtil.addClassCallTime(548199507);
        }

        private TestFrameListener(){
        }

        @Override
        public void onFrame(Bitmap bitmap) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("onFrame.(Landroid/graphics/Bitmap;)V", new Object[]{this, bitmap});
            }
        }
    }

    private float checkFloatRange(float updateValue, float minValue, float maxValue) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Number) $ipChange.ipc$dispatch("checkFloatRange.(FFF)F", new Object[]{this, new Float(updateValue), new Float(minValue), new Float(maxValue)})).floatValue();
        } else if (maxValue < updateValue) {
            return updateValue;
        } else {
            return maxValue > minValue ? minValue : maxValue;
        }
    }

    private void onActiveSpeakers(final String[] active_speakers) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onActiveSpeakers.([Ljava/lang/String;)V", new Object[]{this, active_speakers});
        } else {
            // Goes through executeEvent, so the speaker handler runs on the event executor; the
            // event is dropped when no handler is registered.
            executeEvent(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else if (speakerHandler != null) {
                        speakerHandler.onActiveSpeakers(active_speakers);
                    }
                }
            });
        }
    }

    private void onUserInChannel(final ArtcAttendee[] attendees) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onUserInChannel.([Lcom/taobao/artc/api/ArtcAttendee;)V", new Object[]{this, attendees});
        } else {
            // mChannelId is read when the task runs, so a join in between changes which channel
            // the attendees are reported for.
            executeEvent(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else if (mArtcEngineEventProxy != null) {
                        mArtcEngineEventProxy.onAttendeesInChannel(mChannelId, attendees);
                    }
                }
            });
        }
    }

    private void execute(Runnable worker) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;)V", new Object[]{this, worker});
        } else {
            // A zero-delay form of the overload below.
            execute(worker, 0L);
        }
    }

    private void execute(Runnable worker, long delayMs) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;J)V", new Object[]{this, worker, new Long(delayMs)});
        } else {
            // Every queued native call in this class goes through here to AThreadPool.
            AThreadPool.execute(worker, delayMs);
        }
    }

    private void executeEvent(Runnable callback){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("executeEvent.(Ljava/lang/Runnable;)V", new Object[]{this, callback});
        } else {
            // Uses AThreadPool.executeEvt instead of execute; in this class only onActiveSpeakers
            // and onUserInChannel use it.
            AThreadPool.executeEvt(callback);
        }
    }

    private void onCreateBackgroundView(){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onCreateBackgroundView.()V", new Object[]{this});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onCreateBackgroundView();
        }
    }

    private void onShowBackgroundView(){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onShowBackgroundView.()V", new Object[]{this});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onShowBackgroundView();
        }
    }

    private void onHideBackgroundView(){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onHideBackgroundView.()V", new Object[]{this});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onHideBackgroundView();
        }
    }

    private void onUserPublishVideo(String deviceId){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onUserPublishVideo.(Ljava/lang/String;)V", new Object[]{this, deviceId});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onUserPublishVideo(deviceId);
        }
    }

    private void onUserUnpublishVideo(String deviceId){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onUserUnpublishVideo.(Ljava/lang/String;)V", new Object[]{this, deviceId});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onUserUnpublishVideo(deviceId);
        }
    }

    private void onRinging(String trackingId, String caller, String calleeList, String dialParams, String extraParam) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onRinging.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, trackingId, caller, calleeList, dialParams, extraParam});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onRinging(trackingId, caller, calleeList, dialParams, extraParam);
        }
    }

    private void onUserMutedLocal(String currentUserId, String deviceId, int isAudio, boolean muted, String extStr){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onUserMutedLocal.(Ljava/lang/String;Ljava/lang/String;IZLjava/lang/String;)V", new Object[]{this, currentUserId, deviceId, new Integer(isAudio), new Boolean(muted), extStr});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onUserMutedLocal(currentUserId, deviceId, isAudio, muted, extStr);
        }
    }

    private void onUserSwitchedMedia(String deviceId, String extStr, int mode, boolean isMute, String userInfo){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onUserSwitchedMedia.(Ljava/lang/String;Ljava/lang/String;IZLjava/lang/String;)V", new Object[]{this, deviceId, extStr, new Integer(mode), new Boolean(isMute), userInfo});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onUserSwitchedMedia(deviceId, extStr, mode, isMute, userInfo);
        }
    }

    private void onSwitchMedia(String mediaType, String param, int flag, boolean accept, String extraInfo) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onSwitchMedia.(Ljava/lang/String;Ljava/lang/String;IZLjava/lang/String;)V", new Object[]{this, mediaType, param, new Integer(flag), new Boolean(accept), extraInfo});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onSwitchMedia(mediaType, param, flag, accept, extraInfo);
        }
    }

    public static void onNetworkThreadReady() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onNetworkThreadReady.()V", new Object[0]);
        } else {
            // The thread-ready callbacks only log; nothing here waits on them.
            ArtcLog.i("ArtcEngineImpl", "onNetworkThreadReady");
        }
    }

    public static void onWorkerThreadReady() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onWorkerThreadReady.()V", new Object[0]);
        } else {
            ArtcLog.i("ArtcEngineImpl", "onWorkerThreadReady");
        }
    }

    public static void onSignalingThreadReady() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onSignalingThreadReady.()V", new Object[0]);
        } else {
            ArtcLog.i("ArtcEngineImpl", "onSignalingThreadReady");
        }
    }
}
