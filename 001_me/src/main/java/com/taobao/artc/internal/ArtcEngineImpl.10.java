/*
 * Bridges a WebRTC-based audio and video engine between Java and native code. The class declares
 * native methods for channel, call, media and rendering control, plus Java methods that do four
 * things: create MediaCodec video encoders and decoders by codec name, set the encoder key
 * interval, hand engine events to an event proxy or speaker handler, and log thread readiness.
 * Every Java body first checks the static $ipChange hook. When a hook is set, the whole call goes
 * to it as a signature string and boxed arguments, and the method's own logic is skipped. Event
 * methods either call the proxy on the calling thread or post a Runnable to AThreadPool's event
 * path. In the posted case, the null check and field reads happen when the task runs.
 */
package com.taobao.artc.internal;

import android.content.Context;
import android.graphics.Bitmap;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcPeerDeviceInfo;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import java.util.ArrayList;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;

public class ArtcEngineImpl extends ArtcEngine {
    // Hot-patch hook, set by the patch runtime by name
    public static transient volatile IpChange $ipChange;
    /**
     * Channel id that onUserInChannel sends to the proxy with the attendee list. It is read inside
     * the posted task, so the value current when the task runs is what is reported, not the value
     * when the event arrived.
     */
    private String mChannelId;
    /**
     * Receiver of engine events. Each forwarding method checks it for null and drops the event
     * without notice while it is null.
     */
    private ArtcEngineEventProxy mArtcEngineEventProxy;
    /**
     * Receiver of active-speaker updates only. While it is null, those updates are discarded
     * inside the posted task.
     */
    private ArtcSpeakerHandle speakerHandler;

    /**
     * Native entry points bound through JNI. A native method has no Java body, so the $ipChange
     * check that guards every Java method below cannot intercept these calls.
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

    /**
     * Static, so it can be called without an engine instance, unlike the instance natives around
     * it.
     */
    private static native String nativeSdkVersion();

    private native int nativeEncodeVideoCustomFrame(String callback, int keyFrame);

    /**
     * Also static: a channel can be created from the signal cluster, channel id and business info
     * alone, without an instance.
     */
    private static native String nativeCreateChannel2(String signalCluster, String channelId, String sdkBizInfo);

    /**
     * The frame observer crosses as a raw long rather than an object, so Java applies no type or
     * null check to it.
     */
    private native void nativeInitializeVideoCapturer(Context context, VideoCapturer capturer, long frameObserverPtr, VideoCapturer.CapturerObserver capturerObserver);
    private native void nativeEnableFaceBeauty(boolean bEnable);

    private native void nativeSetFaceBeautyParam(float faceBlurLevel, float faceCutLevel,
                                                 float faceShortLevel, float faceSmallLevel, float faceWhiteLevel,
                                                 float skinBuffingLevel, float skinSaturationLevel,
                                                 float skinRuddyLevel, float skinClearLevel);

    private native boolean nativeIsBeautyRuning();

    private native int nativeStartPreview();
    private native int nativeStopPreview();




    /**
     * Returns the native pointer of a MediaCodec-backed encoder whose codec name matches
     * codecName, ignoring case, so "vp8" matches an entry named "VP8". The result is 0 when no
     * supported codec matches or createEncoder returns null. The loop does not stop at a match, so
     * if several entries share the name, the pointer from the last one that yields an encoder is
     * returned.
     */
    private static long createMediaCodecEncoder(String codecName ) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            // The hook's result is unboxed through Number, so it must return a numeric object.
            // Static methods pass only their arguments, with no this.
            return ((Number) $ipChange.ipc$dispatch("createMediaCodecEncoder.(Ljava/lang/String;)J", new Object[]{codecName})).longValue();
        }

        ArtcLog.i("ArtcEngineImpl", " try createMediaCodecEncoder, ", codecName);
        // 0 means no encoder and stays the result unless a match produces one.
        long nativePtr = 0;
        // A fresh factory is created on every call. An empty supported-codec array skips the loop
        // and returns 0.
        VideoEncoderFactory encoderFac = MediaCodecVideoEncoder.createFactory();
        VideoCodecInfo[] supportedCodecs = encoderFac.getSupportedCodecs();
        for(VideoCodecInfo supportedCodec : supportedCodecs) {
            if (supportedCodec.name.equalsIgnoreCase(codecName)) {
                VideoEncoder videoEncoder = encoderFac.createEncoder(supportedCodec);
                if (videoEncoder != null) {
                    // Only the pointer is kept; a pointer from an earlier match in the same loop
                    // is overwritten.
                    nativePtr = videoEncoder.createNativeVideoEncoder();
                    ArtcLog.i("ArtcEngineImpl", "createMediaCodecEncoder, create native encoder, ",Long.toHexString(nativePtr));
                }
            }
        }
        return nativePtr;
    }

    /**
     * Same scan for decoders as createMediaCodecEncoder: case-insensitive name match, 0 when
     * nothing matches or createDecoder returns null, and the last matching decoder's pointer is
     * returned.
     */
    private static long createMediaCodecDecoder(String codecName){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Number) $ipChange.ipc$dispatch("createMediaCodecDecoder.(Ljava/lang/String;)J", new Object[]{codecName})).longValue();
        }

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

    /**
     * Logs at error level and forwards to the proxy directly on the calling thread, not through
     * the event executor.
     */
    private void onRecordFromFileEos(){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onRecordFromFileEos.()V", new Object[]{this});
        } else {
            ArtcLog.e("ArtcEngineImpl", "onRecordFromFileEos");
            if (mArtcEngineEventProxy != null) {
                mArtcEngineEventProxy.onRecordFromFileEos();
            }
        }
    }

    /**
     * MediaCodecVideoEncoder.setKeyInterval is a static call, so the interval is set at class
     * level rather than per engine instance. The value is passed on as given.
     */
    private static void setKeyInterval4MC(int interval) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setKeyInterval4MC.(I)V", new Object[]{interval});
        } else {
            MediaCodecVideoEncoder.setKeyInterval(interval);
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to its engine. The private
     * constructor allows creation only from inside ArtcEngineImpl.
     */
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

    /**
     * Posts delivery to the event executor and returns at once. The array is captured by
     * reference, so the handler sees its contents as they are when the task runs, and
     * speakerHandler is checked for null only then.
     */
    private void onActiveSpeakers(final String[] active_speakers) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onActiveSpeakers.([Ljava/lang/String;)V", new Object[]{this, active_speakers});
        } else {
            executeEvent(new Runnable() {
                // Each anonymous Runnable has its own hook field, so a hook on the outer class
                // does not redirect run(). When patched, run() dispatches with the Runnable itself
                // as this.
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

    /**
     * Same posting pattern as onActiveSpeakers: the attendee array, mArtcEngineEventProxy and
     * mChannelId are all read when the task runs, on the event executor.
     */
    private void onUserInChannel(final ArtcAttendee[] attendees) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onUserInChannel.([Lcom/taobao/artc/api/ArtcAttendee;)V", new Object[]{this, attendees});
        } else {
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


    /**
     * Zero-delay shorthand that goes through the two-argument overload, so a hook on either
     * overload can still take the call.
     */
    private void execute(Runnable worker) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;)V", new Object[]{this, worker});
        } else {
            execute(worker, 0L);
        }
    }

    /**
     * Queues the worker on AThreadPool after delayMs milliseconds. The long is boxed as a Long
     * only to fit the hook's argument array.
     */
    private void execute(Runnable worker, long delayMs) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;J)V", new Object[]{this, worker, new Long(delayMs)});
        } else {
            AThreadPool.execute(worker, delayMs);
        }
    }

    /**
     * Event callbacks go through AThreadPool.executeEvt, a separate entry from the worker path in
     * execute, and take no delay.
     */
    private void executeEvent(Runnable callback){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("executeEvent.(Ljava/lang/Runnable;)V", new Object[]{this, callback});
        } else {
            AThreadPool.executeEvt(callback);
        }
    }

    /**
     * This and the background-view, publish, ringing, mute and media-switch callbacks after it
     * forward to the proxy on whatever thread calls them, passing arguments through unchanged.
     * Because nothing is posted, a slow proxy method holds up the caller.
     */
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

    /**
     * deviceId is passed on as received, with no null or empty check in Java.
     */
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

    /**
     * All five strings go to the proxy in the same order; any of them may be null, as nothing here
     * checks.
     */
    private void onRinging(String trackingId, String caller, String calleeList, String dialParams, String extraParam) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onRinging.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, trackingId, caller, calleeList, dialParams, extraParam});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onRinging(trackingId, caller, calleeList, dialParams, extraParam);
        }
    }

    /**
     * isAudio is an int flag and muted a boolean. They are boxed as Integer and Boolean only for
     * the hook's array, and the proxy receives them as primitives.
     */
    private void onUserMutedLocal(String currentUserId, String deviceId, int isAudio, boolean muted, String extStr){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onUserMutedLocal.(Ljava/lang/String;Ljava/lang/String;IZLjava/lang/String;)V", new Object[]{this, currentUserId, deviceId, new Integer(isAudio), new Boolean(muted), extStr});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onUserMutedLocal(currentUserId, deviceId, isAudio, muted, extStr);
        }
    }

    /**
     * Argument order here is device id, extra string, mode, mute flag, user info, matching the
     * proxy method of the same name.
     */
    private void onUserSwitchedMedia(String deviceId, String extStr, int mode, boolean isMute, String userInfo){
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onUserSwitchedMedia.(Ljava/lang/String;Ljava/lang/String;IZLjava/lang/String;)V", new Object[]{this, deviceId, extStr, new Integer(mode), new Boolean(isMute), userInfo});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onUserSwitchedMedia(deviceId, extStr, mode, isMute, userInfo);
        }
    }

    /**
     * Distinct from onUserSwitchedMedia: here the first string is a media type and the boolean is
     * accept, passed to the proxy's onSwitchMedia in that order.
     */
    private void onSwitchMedia(String mediaType, String param, int flag, boolean accept, String extraInfo) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onSwitchMedia.(Ljava/lang/String;Ljava/lang/String;IZLjava/lang/String;)V", new Object[]{this, mediaType, param, new Integer(flag), new Boolean(accept), extraInfo});
        } else if(mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.onSwitchMedia(mediaType, param, flag, accept, extraInfo);
        }
    }

    /**
     * Static and instance-free, so a hook receives an empty argument array; without a hook it only
     * logs. The worker and signaling variants below follow the same pattern.
     */
    public static void onNetworkThreadReady() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onNetworkThreadReady.()V", new Object[0]);
        } else {
            ArtcLog.i("ArtcEngineImpl", "onNetworkThreadReady");
        }
    }

    /**
     * Only logs when no hook is set; it holds no state and notifies no proxy.
     */
    public static void onWorkerThreadReady() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onWorkerThreadReady.()V", new Object[0]);
        } else {
            ArtcLog.i("ArtcEngineImpl", "onWorkerThreadReady");
        }
    }

    /**
     * Same as the other two thread-ready methods: a hook call with no arguments, otherwise one
     * info log line.
     */
    public static void onSignalingThreadReady() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onSignalingThreadReady.()V", new Object[0]);
        } else {
            ArtcLog.i("ArtcEngineImpl", "onSignalingThreadReady");
        }
    }

}
