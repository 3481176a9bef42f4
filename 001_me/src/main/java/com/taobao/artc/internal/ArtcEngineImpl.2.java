/*
 * Performs one-time setup of the real-time communication engine. An atomic flag lets only the
 * first call proceed until the engine is de-initialised. That call records the config and
 * permission state, registers a signalling channel chosen by protocol, and sets global telemetry
 * options. It also builds camera, audio-record and audio-route callbacks that forward events to
 * the event proxy or the audio handler. It then passes a Runnable to execute() that rebuilds the
 * EGL contexts and starts the native engine. Every field that Runnable reads (artcConfig_,
 * signal_version_, externalAudioProcess, rootEglCtx) is assigned before it is handed over.
 */
package com.taobao.artc.internal;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcAccsChannel;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.video.DummySurfaceRender;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.WebRtcAudioRecord;

public class ArtcEngineImpl extends ArtcEngine {

    /**
     * Receives audio-record errors forwarded by mAudioRecordErrorHandler; while null, those errors
     * are only reported through ArtcUT.
     */
    private IAudioRecordEventHandler artcAudioEventHandler;
    /**
     * Local, remote and effect EGL bases are each created from rootEglCtx in the initialisation
     * Runnable, and any previous instance is released first.
     */
    public EglBase localEglbase;
    public EglBase remoteEglbase;
    public EglBase effectEglbase;
    /**
     * Created and initialised against rootEglCtx in the initialisation Runnable, after the three
     * EGL bases.
     */
    public DummySurfaceRender dummyRender;
    private Context mContext;
    /**
     * Target for camera error and audio-route events; every callback built in initialize2 checks
     * it for null before calling it.
     */
    private ArtcEngineEventProxy mArtcEngineEventProxy;
    /**
     * Static, so a successful initialize2 on any instance replaces the config seen by all
     * instances.
     */
    private static ArtcConfig artcConfig_;
    // NOTE: true once the engine is initialized
    private AtomicBoolean isInitedEngine;

    // 视频采集分辨率
    private int videoWidth;
    private int videoHeight;
    /**
     * Reset together with the 640x360 capture size to 20 on every successful initialize2.
     */
    private int cameraFps;
    /**
     * Taken from the config; a value of 0 means unspecified and ends up as 2.
     */
    private int signal_version_;
    /**
     * Shared parent context for the three EglBase instances and the dummy render, so they are
     * created as sharing contexts.
     */
    private EglBase.Context rootEglCtx;

    /**
     * captureRole() selects how this is used: role 1 receives raw camera frames in
     * onCameraPreview, and role 2 gets _prepareFaceShape during native init.
     */
    private ArtcExternalVideoProcess externalVideoProcess;
    private ArtcExternalAudioProcess externalAudioProcess;
    /**
     * Reset to 0 just before the native initialisation Runnable is handed to execute().
     */
    private int signalStatus;
    /**
     * Cleared at the top of initialize2, before the init guard, so even a rejected call resets it.
     */
    private int camFpsZeroCount;
    private VideoCapturer videoCapturer;
    private CameraVideoCapturer.CameraEventsHandler cameraEvtHandler;
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler;
    private boolean inRestart;
    /**
     * Both permission flags are sampled once per successful initialize2; a permission granted
     * later is not reflected until the next initialisation.
     */
    private boolean permission_audio_record_granted;
    private boolean permission_camera_granted;

    @Override
    public void initialize2(ArtcConfig inputArtcConfig, final String boundle) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "initialize2, bundle version: 2.1.121.49-SNAPSHOT");
        ArtcUT.apiCommit("initialize begin, bundle version: 2.1.121.49-SNAPSHOT");
        camFpsZeroCount = 0;
        // compareAndSet lets exactly one caller flip the flag from false to true; any later call
        // takes the else branch and only logs until the flag is cleared elsewhere.
        if (isInitedEngine.compareAndSet(false, true)) {
            inRestart = false;
            artcConfig_ = inputArtcConfig;

            ArtcDeviceInfo.set_tmall_cc(inputArtcConfig.isTmallCC());
            signal_version_ = inputArtcConfig.signalVersion();
            // Only an unspecified (0) version is resolved here; any non-zero value from the config
            // is kept as given.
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

            externalVideoProcess = artcConfig_.externalVideoProcess();
            externalAudioProcess = artcConfig_.externalAudioProcess();

            ArtcUT.setUserId(artcConfig_.getLocalUserId());

            // Starts at true and flips to false only when the check does not return
            // PERMISSION_GRANTED.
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
                // Each branch rewrites protocal on the shared config to a plain name string, which
                // later signalling code can compare against.
                this.artcConfig_.protocal = "accs";
                // ACCS is initialised only while the global status is still uninitialised, so
                // repeated engine initialisations share one ACCS setup.
                if (ArtcGlobal.isAccsInit == ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal()) {
                    ArtcLog.i("ArtcEngineImpl", "will init accs just once");
                    ArtcAccsHandler.initAccs(artcConfig_, mContext, mArtcEngineEventProxy);
                }

                ArtcAccsChannel artcAccsChannel = new ArtcAccsChannel();
                ArtcSignalChannel.registerSignalChannelHandler(artcAccsChannel);
            } else if (this.artcConfig_.protocal().equals(ArtcSignalChannel.signal_LWP)) {
                this.artcConfig_.protocal = "lwp";

                ArtcLWPChannel artcLwpChannel = new ArtcLWPChannel();
                // The sender is set statically on ArtcLWPChannel before the channel is registered,
                // so the channel has a sender from its first use.
                ArtcLWPChannel.setSender(inputArtcConfig.getLWPSender());

                ArtcSignalChannel.registerSignalChannelHandler(artcLwpChannel);
            } else if (this.artcConfig_.protocal().equals(ArtcSignalChannel.signal_ALICOM)) {
                // The MQTT branch only renames the protocol; no channel handler is registered
                // here.
                this.artcConfig_.protocal = "mqtt";
            }

            // The global appInstance is only overwritten when the config supplies one, so a value
            // from an earlier initialisation persists otherwise.
            if (this.artcConfig_.getApplicationInstance() != null) {
                ArtcGlobal.appInstance = this.artcConfig_.getApplicationInstance();
                ArtcLog.e("ArtcEngineImpl", "appInstance is: " + ArtcGlobal.appInstance);
                ArtcUT.apiCommit("appInstance is: " + ArtcGlobal.appInstance);
            }
            // An UNKNOWN type leaves the global utType untouched.
            if (this.artcConfig_.getUtType() != AConstants.ArtcUtType.ARTC_UT_UNKNOWN) {
                ArtcGlobal.utType = this.artcConfig_.getUtType();
                ArtcLog.e("ArtcEngineImpl", "utType is: " + ArtcGlobal.utType);
                ArtcUT.apiCommit("utType is: " + ArtcGlobal.utType);
            }
            // The Aliyun path needs both appInstance and context, and passes a key and secret
            // fetched from native code. The NONE path initialises the monitor with null
            // credentials. Any other type skips monitor initialisation entirely.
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
            // Default capture size 640x360 at 20 fps, reapplied on every successful init.
            videoWidth = 640;
            videoHeight = 360;
            cameraFps = 20;

            // A camera error and a camera freeze both become ARTC_EVENT_CAMERA_UNAVAILABLE with
            // code 0 on the proxy; the other camera events are only logged.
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
                    // Returns -1 to leave the frame unprocessed when preprocessing is globally
                    // bypassed, no external processor exists, or its captureRole is not 1. Only
                    // role 1 reaches the copy into a VideoFrame below.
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
                    // The pixels travel in buffer, so the texture id is set to -1 rather than
                    // naming a GL texture.
                    preProcessedFrame.textureId = -1;


                    // The processor's return value is passed straight back to the capturer as the
                    // result for this frame.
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
            // Bluetooth connect/disconnect and audio-route changes are passed unchanged to the
            // event proxy when one is set.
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

            // Stored globally before initArtcJavaResource so that call can already see it.
            ArtcGlobal.alinnAuthCode = inputArtcConfig.alinnAuthCode();
            // Any exception from initArtcJavaResource is printed and swallowed, so initialisation
            // continues to the native phase.
            try {
                initArtcJavaResource();
            } catch (Exception e) {
                e.printStackTrace();
            }

            signalStatus = 0;
            // The native phase runs inside execute(); its log lines bracket the work so it can be
            // matched with the caller's log.
            execute(new Runnable() {
                @Override
                public void run() {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 ++");
                    // Releasing old EGL bases before creating new ones keeps a repeated init from
                    // holding two sets of contexts.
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
                    // The native layer gets all three EGL contexts together with the Android
                    // context.
                    nativeInitEnv(mContext, localEglbase.getEglBaseContext(),
                            remoteEglbase.getEglBaseContext(), effectEglbase.getEglBaseContext());


                    // Face-shape preparation happens only for captureRole 2, after the EGL
                    // contexts exist.
                    if (externalVideoProcess != null) {
                        if (externalVideoProcess.captureRole() == 2) {
                            externalVideoProcess._prepareFaceShape();
                        }
                    }
                    dummyRender = new DummySurfaceRender();
                    dummyRender.init(rootEglCtx);

                    if (videoCapturer != null) {
                    }

                    // Hardware encoding is bound to the local EGL context, so it shares textures
                    // with the capture side.
                    MediaCodecVideoEncoder.setEglContext(localEglbase.getEglBaseContext());

                    // The config is refreshed before nativeInitialize, so the native engine starts
                    // from the updated values together with signal_version_.
                    updateArtcConfig();
                    nativeInitialize(signal_version_, artcConfig_);
                    nativeSetCallTimeout(artcConfig_.callTimeoutSec());

                    // The external audio processor is registered natively only when the config
                    // provides one, and only after nativeInitialize.
                    if (externalAudioProcess != null) {
                        nativeRegisterExternalAudioProcess(externalAudioProcess);
                    }
                    ArtcLog.e("ArtcEngineImpl", "native init done, sdk version:", getVersion());
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]initialize2 --");
                    ArtcUT.apiCommit("initialize done");
                }
            });
        } else {
            // A rejected call changes no state except the reset camFpsZeroCount.
            ArtcLog.e("ArtcEngineImpl", "init error", "as artc not deInit");
        }
        // Logged on both the accepted and the rejected path.
        ArtcLog.e("ArtcEngineImpl", "initialize over");
        ArtcUT.apiCommit("initialize end");
    }

}
