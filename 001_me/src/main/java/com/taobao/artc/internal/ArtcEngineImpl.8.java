/*
 * Wraps a native real-time audio and video engine, keeping Java-side state for the call, the
 * camera and the configuration and passing media commands on to native methods. Every method first
 * reads the static $ipChange hook; when one is set, it forwards its own signature and arguments to
 * ipc$dispatch and returns that result instead of running its body. Config fields are filled from
 * device and telephony queries, while video output settings reach the native source through
 * adaptOutputFormat. Recording commands are queued with execute, so their native calls run after
 * the public method returns.
 */
package com.taobao.artc.internal;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.IArtcLogHandle;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public class ArtcEngineImpl extends ArtcEngine {
    public static transient volatile IpChange $ipChange;

    /**
     * Static, so the config, the signal channel and the brightness flag are shared by every engine
     * instance rather than held per object.
     */
    private static ArtcConfig artcConfig_;
    private static ArtcSignalChannel mSignalChannelHandler;
    private static int adjBrightnessFlag;
    private Context mContext;
    private String callRole;
    private Handler mainThreadHandler;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;
    private int videoWidth , videoHeight, cameraFps;
    private int mAudioCaptureVolume;


    /**
     * Guards release: destroyArtcJavaResource only releases when it can flip this from true to
     * false, so resources are freed at most once for each time it is set.
     */
    private AtomicBoolean isInitedResource;
    /**
     * While true, checkNeedNotifyCallDuration leaves inCall and the call timestamps untouched and
     * reports no duration.
     */
    private boolean inRestart;
    private boolean inCall;
    /**
     * Zero means no start time is recorded; the duration report needs a positive value here.
     */
    private long callStartTimeMs;
    private long callEndTimeMs;
    private boolean enableFaceBeauty;

    private void destroyArtcJavaResource() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroyArtcJavaResource.()V", new Object[]{this});
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "destroyArtcJavaResource");
        // compareAndSet makes a repeated or concurrent destroy a no-op. If mainThreadHandler is
        // null off the main thread, the flag is still cleared but nothing is released or queued.
        if(isInitedResource.compareAndSet(true, false)) {
            // Release runs directly only when the caller is already on the main looper's thread;
            // any exception is logged and committed instead of thrown.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                try {
                    releaseResourceOnMainThread();
                } catch (Exception ex) {
                    ArtcUT.apiCommit("releaseResourceOnMainThread, error: " + ex.getMessage());
                    ArtcLog.e("ArtcEngineImpl", "releaseResourceOnMainThread, error: " + ex.getMessage());
                }
            } else {
                if (mainThreadHandler != null) {
                    // Off the main thread the release is handed to mainThreadHandler as an empty
                    // message with what set to 0.
                    mainThreadHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    private boolean verifyArtcPermission() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns false at the first mandatory permission that is not granted to the caller or
            // to this process; an empty list yields true.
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
        // The device ID comes from the monitoring adapter only for the ACCS signal protocol; any
        // other protocol keeps the ID already in the config.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            deviceID = AdapterAppMonitor.getDeviceId(mContext);
        } else {
            deviceID = artcConfig_.getDeviceID();
        }
        ArtcUT.setDeviceId(deviceID);

        // Needs artcConfig_ and mContext to be set first; each field below is overwritten on every
        // call.
        artcConfig_.deviceId = deviceID;
        artcConfig_.model = android.os.Build.MODEL;
        artcConfig_.board = ArtcDeviceInfo.getBuildProp(mContext, "ro.board.platform");
        artcConfig_.osVersion = android.os.Build.VERSION.RELEASE;
        artcConfig_.networkType = ArtcDeviceInfo.getNetworkState(mContext);

        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // carriers is only replaced when an operator name is available, so a missing telephony
        // service or an empty name keeps the previous value.
        if((telephonyManager != null) && (!TextUtils.isEmpty(telephonyManager.getNetworkOperatorName()))) {
            artcConfig_.carriers = telephonyManager.getNetworkOperatorName();
        }

        artcConfig_.ip = ArtcNetworkInfo.getIpAddress(mContext);
        ArtcLog.i("ArtcEngineImpl", "updateArtcConfig", "artcConfig", artcConfig_);
    }

    private String callType() {
        IpChange ipChange = $ipChange;
        // Without a hook the call type is always the fixed string shown.
        return (ipChange != null && ipChange instanceof IpChange) ? (String) ipChange.ipc$dispatch("callType.()Ljava/lang/String;", new Object[]{this}) : "BC_C";
    }

    private void checkNeedNotifyCallDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkNeedNotifyCallDuration.()V", new Object[]{this});
        } else if (!inRestart) {
            inCall = false;
            callEndTimeMs = System.currentTimeMillis();
            // Reports only when a start was recorded and the clock moved forward, e.g. start 1000
            // and end 4500 give a duration of 3500 ms.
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
            // Reset so that a second call without a new start cannot report the same call again.
            callStartTimeMs = 0;
        }
    }

    public void initializeVideoCapturer(long nativeVideoSource) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initializeVideoCapturer.(J)V", new Object[]{this, new Long(nativeVideoSource)});
            return;
        }
        // A zero native handle is rejected and videoSource stays as it was.
        if (nativeVideoSource == 0) {
            ArtcLog.e("ArtcEngineImpl", "initializeVideoCapturer error");
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "nativeVideoSource",  nativeVideoSource);
        // Wraps the native handle, then pushes the current width, height and frame rate, so those
        // fields should be set before this runs.
        videoSource = new VideoSource(nativeVideoSource);
        adaptOutputFormat();
        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "done");
    }

    /**
     * Static entry that hands a level and a message to ArtcLog, which passes it to any handler set
     * through registLogCallback.
     */
    public static void onArtcLog(int level, String log) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onArtcLog.(ILjava/lang/String;)V", new Object[]{new Integer(level), log});
            return;
        }
        ArtcLog.onArtcLog(level, log);
    }

    /**
     * Stores the value in the shared static field and logs it at error level whatever its value.
     */
    public static void setAdjBrightnessFlag(int adjBrightness) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAdjBrightnessFlag.(I)V", new Object[]{new Integer(adjBrightness)});
            return;
        }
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
        // A no-op until initializeVideoCapturer has created the video source.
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
        // This device check wins over the capturer: it returns true even when no capturer exists.
        if (ArtcDeviceInfo.is_tmall_cc()) {
            return true;
        }
        // Only a CameraVideoCapturer can report facing; a null or non-camera capturer gives false.
        return (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) ? ((CameraVideoCapturer) videoCapturer).isFrontFacing() : false;
    }

    @Override
    public void registLogCallback(IArtcLogHandle handle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registLogCallback.(Lcom/taobao/artc/api/IArtcLogHandle;)V", new Object[]{this, handle});
            return;
        }
        ArtcLog.setArtcLogCallbackHandle(handle);
    }

    @Override
    public void encodeVideoCustomFrame(String frame) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("encodeVideoCustomFrame.(Ljava/lang/String;)V", new Object[]{this, frame});
            return;
        }
        // The frame string goes to native code with the fixed second argument shown.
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
        // Registration is static on ArtcSignalChannel and only happens once mSignalChannelHandler
        // is set; otherwise the handler is logged and committed but not registered.
        if (mSignalChannelHandler != null) {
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
        // Queued through execute, so the native start may run after this method returns; pathName
        // is final so the Runnable can capture it.
        this.execute(new Runnable() {
            // Each anonymous Runnable has its own static hook, separate from the outer class's.
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Only pathName reaches the native call on this path.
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
        // Like the start call, the native stop is queued and runs later, not before this method
        // returns.
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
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
        // Queued like the other recording calls; pathName is captured by the Runnable and passed
        // to the native start.
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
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
        // The native stop takes no path argument, so it acts on whatever file recording is active.
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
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
        // The camera check runs inside the queued task, so it sees the capturer as it is when the
        // task runs, not when this method was called.
        this.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    // Logs the current light check next to the requested value before looking at
                    // the capturer.
                    ArtcLog.i("ArtcEngineImpl", "enableCameraLight", "checkCameraLight", Boolean.valueOf(ArtcEngineImpl.this.checkCameraLight()), "enable", Boolean.valueOf(enable));
                    if (ArtcEngineImpl.this.videoCapturer != null && (ArtcEngineImpl.this.videoCapturer instanceof CameraVideoCapturer)) {
                        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) ArtcEngineImpl.this.videoCapturer;
                        return;
                    } else {
                        // A null or non-camera capturer is only logged; enable has no other effect
                        // on this path.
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
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) this.videoCapturer;
            return true;
        }
    }

    public static String Local2UTC() {
        IpChange ipChange = $ipChange;
        // Formats the current time as yyyy-MM-dd HH:mm:ss on a 24-hour clock; the instance
        // initializer sets the zone before format runs.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
            {
                // Either the lookup matches or Java falls back to GMT for an unknown ID, so the
                // result is GMT time in both cases.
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
}
