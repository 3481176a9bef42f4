/*
 * Validates call-control requests (multi-device call, PSTN call, answer, kick, cancel) on the
 * calling thread, logs them and records usage, then wraps each native call in a Runnable passed to
 * execute. Beauty and face-shape settings go through execute the same way and reach either the
 * external video process or the video capturer. State shared across methods: isInitedEngine gates
 * outgoing calls, answer2 sets inCall, callStartTimeMs and callRole, and kick2 clears inCall.
 * initArtcJavaResource builds the WebRTC, EGL and audio objects once; mContext and artcConfig_
 * must already be set when it runs.
 */
package com.taobao.artc.internal;
import android.content.Context;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.webrtc.EglBase;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class ArtcEngineImpl extends ArtcEngine {

    /**
     * Static, so all instances share one config; callDevices and callPstn tolerate null here, but
     * answer2 and initArtcJavaResource dereference it directly, so it must be set before they run.
     */
    private static ArtcConfig artcConfig_;

    private Context mContext;

    private SurfaceTextureHelper surfaceTextureHelper;
    private EglBase rootEglBase;
    private EglBase.Context rootEglCtx;
    private ArtcAudioManager audioManager;

    private ArtcExternalVideoProcess externalVideoProcess;
    private VideoCapturer videoCapturer;

    /**
     * Read by callDevices and callPstn through Preconditions.checkArgument, which rejects the call
     * when the engine is not initialised.
     */
    private AtomicBoolean isInitedEngine;
    /**
     * Guards initArtcJavaResource so its body runs at most once per instance.
     */
    private AtomicBoolean isInitedResource;

    /**
     * Stamped only when answer2 accepts a call (answer == 1).
     */
    private long callStartTimeMs;
    /**
     * Set true by an accepted answer2 and cleared by kick2, which only sends a kick while this is
     * true.
     */
    private boolean inCall;
    private String callRole;
    /**
     * Holds the last value passed to enableFaceBeauty, written before the queued work runs.
     */
    private boolean enableFaceBeauty;

    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler;
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;

    @Override
    public void callDevices(final String channelId, final ArrayList<ArtcPeerDeviceInfo> peerList, final int role, final String rtcId, final String extension) throws ArtcException {
        // peerList.size() is read here, before the null check below, so a null peerList fails at
        // this line rather than in Preconditions.
        ArtcLog.e("ArtcEngineImpl", "callDevices, channelId: " + channelId + ", list size:" + peerList.size() + ", role:" + role);
        ArtcUT.apiCommit("callDevices, list size:" +  peerList.size());
        Preconditions.checkNotNull("param null", channelId, peerList);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        // Rejects only when all four hold: config present, ACCS protocol, connection checking
        // enabled and the global ACCS flag false; if any one is false the call proceeds.
        if(artcConfig_ != null && artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) && artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        // The arguments are captured as final locals, so the Runnable uses the values given to
        // this call whenever execute runs it.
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
        // Unlike callDevices, no parameter is null-checked here; only the engine-initialised flag
        // is verified.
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
        // Delegates as a non-PSTN answer with empty peerNumber and extension.
        answer2(channelId, callId, peerId, role, answer, false, "", "");
    }

    @Override
    public void answer2(final String channelId, final String callId, final String peerId, final int role, final int answer, final boolean pstnCall, final String peerNumber, final String extension) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "answer2", "channelId:", channelId, ", callId:", callId, ", answer:", answer, ", role:", role);
        // artcConfig_ is used without a null check here and on the ACCS test below.
        ArtcUT.apiFormatCommit(artcConfig_.getServiceName(), "answer", callType(), answer, peerId);

        Preconditions.checkNotNull("param null", channelId, callId);
        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS) && artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
            throw new ArtcException("accs is NOT available");
        }

        // Only answer == 1 marks the call active and records its start time; for example answer 0
        // leaves inCall and callStartTimeMs unchanged.
        if(answer == 1) {
            inCall = true;
            callStartTimeMs = System.currentTimeMillis();
        }

        // Set for every answer2 call, whatever the answer value and before the peerId check.
        callRole = "callee";

        // channelId and callId were already checked above, so in practice this returns silently
        // when peerId is null, after the call state has been updated and without reaching native
        // code.
        if(channelId == null || callId == null ||peerId == null) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 ++");
                // peerNumber is not forwarded; only pstnCall and extension reach the native
                // answer.
                nativeAnswer(channelId, callId, peerId, role, answer, pstnCall, extension);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]answer2 --");
            }
        });
    }

    @Override
    public boolean isFaceBeautyAvailable() {
        // Always reports true, without checking the capturer or external process.
        return true;
    }

    @Override
    public void setFaceBeautyParam(float whitenFactor, float microDermabFactor, float ruddyFactor, float sharpenFactor, float brightnessFactor, float contrastFactor, float saturationFactor) {
        // Parameters are ignored.
    }

    @Override
    public void setBeautyParam2(final float smooth, final float whiten) throws ArtcException {
        // The Runnable calls videoCapturer without a null check, so a capturer must exist when the
        // task runs.
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 ++");
                videoCapturer.setBeautyParam(smooth, whiten);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setBeautyParam2 --");
            }
        });
    }

    @Override
    public void enableFaceBeauty(final boolean enable) {
        ArtcUT.apiCommit("enableFaceBeauty, enable: " + enable);
        enableFaceBeauty = enable;
        execute(new Runnable() {
            @Override
            public void run() {
                ArtcLog.i("ArtcEngineImpl", "use alimedia beauty, ", enable);
                // An external process with capture role 2 takes the setting; otherwise the
                // capturer gets it if present, and with neither the call does nothing.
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
                // With no capturer this task only logs.
                if (videoCapturer != null) {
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
                    videoCapturer.setFaceParam(shavedFace, thinFace, longFace, lowerJaw, bigEye, mouthWidth);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setFaceParam --");
            }
        });
    }


    @Override
    public void kick(final String channelId, final String remoteUserId) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick, channelId: " + channelId + ", remoteUserId: " + remoteUserId);

        // Delegates with empty rtcId and extension strings.
        kick2(channelId, remoteUserId, "", "");
    }

    @Override
    public void kick2(final String channelId, final String remoteUserId,final String rtcId, final String extensioins) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "kick2, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        ArtcUT.apiCommit("kick, remoteUserId: " + remoteUserId);

        // Acts only during an active call; inCall is cleared before the null check, so a null id
        // still ends the local call state without a native kick.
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

        // Delegates with empty rtcId and extensions strings.
        cancelCall2(channelId, remoteUserId, "", "");
    }

    @Override
    public void cancelCall2(final String channelId, final String remoteUserId, final String rtcId, final String extensions) throws ArtcException {
        ArtcLog.e("ArtcEngineImpl", "cancelCall2, channelId: " + channelId + ", remoteUserId: " + remoteUserId);
        ArtcUT.apiCommit("cancelCall, remoteUserId: " + remoteUserId);

        // Unlike kick2 there is no inCall check; null ids just return without queuing anything.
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

        // A null channel or list returns silently; an empty list is still forwarded to native
        // code.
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

        // Only channelId and remoteNumber are checked; remoteUserId and pseudo may reach native
        // code as null.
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

    /**
     * Sets up the Java-side WebRTC resources used by the engine.
     */
    private void initArtcJavaResource(){
        // compareAndSet lets only the first caller proceed; the flag becomes true before setup, so
        // if a later step throws, further calls still return here and setup is not retried.
        if(!isInitedResource.compareAndSet(false, true)) {
            return;
        }

        ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource");

        // Initialises WebRTC, loading the native library named artc_engine.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(mContext).setNativeLibraryName("artc_engine").createInitializationOptions());

        // The root EGL context is created first because the SurfaceTextureHelper below is built on
        // it.
        rootEglBase = EglBase.StaticMethod.create();
        rootEglCtx = rootEglBase.getEglBaseContext();
        surfaceTextureHelper = SurfaceTextureHelper.create("SurfaceTextureHelper", rootEglCtx);

        // The Runnable passed to the audio manager is empty.
        audioManager = ArtcAudioManager.create(mContext, new Runnable() {
            @Override
            public void run() {
            }
        });

        // Bluetooth preference comes from the shared config; audio events go to the handler held
        // in mArtcAudioManagerEventHandler.
        audioManager.init(artcConfig_.isPreferBlueTooth(), mArtcAudioManagerEventHandler);

        // Turns on WebRTC's software-based acoustic echo canceler.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);

        // Registers the instance's handler as WebRtcAudioRecord's error callback; it is set
        // statically.
        WebRtcAudioRecord.setErrorCallback(mAudioRecordErrorHandler);

        // Decode mode 1 turns off hardware H.264 decoding in MediaCodecVideoDecoder; other modes
        // leave it as it was.
        if(artcConfig_.videoDecodeMode() == 1) {
            MediaCodecVideoDecoder.disableH264HwCodec();
        }

        ArtcLog.i("ArtcEngineImpl", "initArtcJavaResource done");
    }



}
