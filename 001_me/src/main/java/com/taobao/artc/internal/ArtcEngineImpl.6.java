/*
 * Runs the control calls of a real-time audio and video session: camera switching, swapping the
 * local and remote views, muting local and remote audio and video, volume and speakerphone,
 * registering the user with the signalling channel, and starting invitations and calls. Every
 * method, and every Runnable.run inside them, first checks the static $ipChange field; when it is
 * set, the call goes to ipc$dispatch with a signature string and the arguments, and the body is
 * skipped. Past that check, most session actions log, then wrap the matching native method in a
 * Runnable handed to execute. Video actions stop early while enableVideo_ is false. invite2 and
 * call2 also check the init flag and, under ACCS, the connection state before anything is queued.
 */
package com.taobao.artc.internal;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

public class ArtcEngineImpl extends ArtcEngine {
    /**
     * Hook shared by the whole class. When it is non-null, each method passes ipc$dispatch a
     * descriptor such as "muteLocalAudioStream.(Z)V" and an Object[] made of this followed by the
     * boxed arguments. For example, muteLocalAudioStream(true) sends {this, true}. The instanceof
     * test is also false for null, so a null field always falls through to the local body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Capturer used by the camera methods. They act only when it is a CameraVideoCapturer and log
     * a failure for any other value, including null.
     */
    private VideoCapturer videoCapturer;

    /**
     * Read with get() by invite2 and call2 and passed to Preconditions.checkArgument with the
     * message "artc not init or create". That check runs before any native work is queued.
     */
    private AtomicBoolean isInitedEngine;

    /**
     * Default handler that switchCamera(String) passes down to CameraVideoCapturer.switchCamera.
     * The WebRTC capturer reports the outcome of the switch to this handler.
     */
    public CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler;

    /**
     * Target of the speakerphone calls. setEnableSpeakerphone does nothing while this is null.
     */
    private ArtcAudioManager audioManager;

    /**
     * Static, so every engine instance shares it. Its protocal() value decides whether registUser,
     * unregistUser, invite2 and call2 take the ACCS path, and it holds the local user id.
     */
    private static ArtcConfig artcConfig_;

    /**
     * Gate for the video paths. getCameraNames, getCurrentCameraName, switchCamera with a handler,
     * swapScreen, muteLocalVideoStream and muteRemoteVideoStream all return without effect while
     * it is false. turnOffLocalVideo does not check it.
     */
    private boolean enableVideo_;

    //local
    private boolean local_audio_muted;

    /**
     * Written as "caller" by call2 once its checks pass. The numeric role argument goes separately
     * to nativeCall.
     */
    private String callRole ;




    
/*
 * 切换前后摄像头
 */

    @Override
    public void switchCamera() throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("switchCamera.()V", new Object[]{this});
            return;
        }
        // The call is recorded and logged before delegating, so it appears in the logs even when
        // video is off.
        ArtcUT.apiCommit("switchCamera");
        ArtcLog.e("ArtcEngineImpl", "switchCamera");
        // Passing null goes through switchCamera(String), so the stored cameraSwitchHandler
        // receives the switch result.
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
        // With video disabled, the method returns null without touching the capturer.
        if(!enableVideo_) {
            return names ;
        }

        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            ArtcLog.i("ArtcEngineImpl", "switchCamera start");
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
        } else {
            ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
        }
        // The ternary keeps the log from dereferencing a null array. A non-null array would print
        // Object.toString's type-and-hash text, not its elements.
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
        // With video disabled, the method returns null before any capturer check.
        if(!enableVideo_) {
            return name ;
        }

        if (videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            ArtcLog.i("ArtcEngineImpl", "switchCamera start");
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
        } else {
            ArtcLog.e("ArtcEngineImpl", "switchCamera fail as video caputurer is not a camera");
        }
        // String concatenation prints a null name as the text "null", so no guard is needed here.
        ArtcLog.e("ArtcEngineImpl", "getCurrentCameraName, name: " + name);
        return name ;
    }

    @Override
    public void switchCamera(final String name) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("switchCamera.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        // The name is recorded and logged before delegating, whatever its value.
        ArtcUT.apiCommit("switchCamera, name: " + name);
        ArtcLog.e("ArtcEngineImpl", "switchCamera, name: " + name);
        // Supplies the shared cameraSwitchHandler so that callers of the interface method need not
        // pass one.
        switchCamera(name, cameraSwitchHandler);
    }

    // only a null name switches to the next camera
    public void switchCamera(final String name, final CameraVideoCapturer.CameraSwitchHandler switchEventsHandler) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("switchCamera.(Ljava/lang/String;Lorg/webrtc/CameraVideoCapturer$CameraSwitchHandler;)V", new Object[]{this, name, switchEventsHandler});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "switchCamera ...");
        // When video is disabled, nothing is queued and the handler never gets a callback.
        if(!enableVideo_) {
            return ;
        }

        // The capturer type check runs inside the Runnable, so it sees videoCapturer as it is when
        // execute runs the task, not when this method was called.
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

        // Unlike muteLocalVideoStream, the log and apiCommit above run before this gate, so a swap
        // request is recorded even when video is off and nothing happens.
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
        // Stored on the calling thread before the native mute is queued, so the field holds the
        // requested state even before nativeMuteLocalAudioStream has run.
        local_audio_muted = mute;
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // The ++ and -- log lines bracket the native call, so the log shows whether it
                // returned.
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
        // The flag is captured as a final local, and each queued task keeps the value from its own
        // call. Two quick calls therefore reach native code in the order execute runs them.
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

        // This per-user overload skips apiCommit and uses its own native entry point,
        // nativeMuteRemoteAudioStream2, with the userid passed unchanged.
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
    public void turnOffLocalVideo(final boolean off) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("turnOffLocalVideo.(Z)V", new Object[]{this, off});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "turnOffLocalVideo",  "off", off);
        // Turning video off stops the preview at once on the calling thread, before the native
        // switch is queued. Turning it back on (off == false) does not restart the preview here.
        if(off) {
            stopPreview();
        }

        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // The flag is passed straight through, and the native call is queued even when
                // enableVideo_ is false.
                nativeTurnOffLocalVideo(off);
            }
        });
    }

    @Override
    public void switchMedia(final String channelId, final String userid, final int type, final int enbale) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("switchMedia.(Ljava/lang/String;Ljava/lang/String;II)V", new Object[]{this, channelId, userid, type, enbale});
            return;
        }

        // The type and enbale integers go to native code unchanged. No range check, enableVideo_
        // gate or apiCommit applies on this path.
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
        // The gate comes before the log and apiCommit, so a call made while video is off leaves no
        // trace.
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

        // Same ordering as muteLocalVideoStream: a disabled engine returns before any log or
        // record.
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

        // The volume float is forwarded unchanged. The log line does not include its value.
        ArtcLog.e("ArtcEngineImpl", "setAudioOutputVolume");
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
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

        // Speaker routing goes through audioManager directly rather than through execute, so it
        // takes effect on the calling thread.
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

        // The state is read from audioManager on each call; no local copy of the speaker flag is
        // kept.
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

        // The id is stored in the shared config first, because bindUser below reads it back
        // through getLocalUserId. Reversing the order would bind the previously stored id.
        artcConfig_.setLocalUserId(userId);
        ArtcUT.setUserId(userId);
        // Only the ACCS protocol binds the user. Any other protocol just stores the id in the
        // config and in ArtcUT.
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

        // Unbinding leaves the local user id in artcConfig_ unchanged, so a later invite or call
        // still sees the old id.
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
        // Forwards with empty reserved and extend strings. For example, invite("c1", "u2") becomes
        // invite2("c1", "u2", "", ""), which then logs, records and runs the same checks.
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
        // Both ids are passed to checkNotNull as varargs, followed by the init flag check. Both
        // run before the ACCS connection test.
        Preconditions.checkNotNull("param null", channelId, remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            // The exception is thrown only when all three conditions hold: the protocol is ACCS,
            // connection checking is on, and ArtcGlobal reports ACCS disconnected. It reaches the
            // caller synchronously and nothing is queued.
            if (artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
                throw new ArtcException("accs is NOT available");
            }
        }

        // If either id is null and the precondition check above lets the call through, this guard
        // drops the invite without queuing anything.
        if (channelId != null && remoteUserId != null) {
            execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    // Only channelId, remoteUserId and extend reach native code.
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
        // Forwards with empty reserved and extValue strings. For example, call("c1", "u2", 1)
        // becomes call2("c1", "u2", 1, "", "").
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

        // Same check order as invite2: null ids, then the init flag, then the ACCS connection
        // state.
        Preconditions.checkNotNull("param null", channelId, remoteUserId);
        Preconditions.checkArgument("artc not init or create", isInitedEngine.get());

        if(artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if (artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
                throw new ArtcException("accs is NOT available");
            }
        }

        // Set after every check has passed but before the null guard below, so it is written
        // whenever call2 gets this far.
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
                    // The role and extValue pass through unchanged. The ++ and -- log lines show
                    // whether nativeCall returned.
                    nativeCall(channelId, remoteUserId, role, extValue);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]call2 --");
                }
            });
        }
    }
}
