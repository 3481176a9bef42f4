/*
 * Implements the engine's channel profile, user id, video layout, broadcast, channel create, join
 * and leave, and preview stop operations. Public methods check or record state on the calling
 * thread, such as the profile flags, user id, channel id and signal status, and then hand the
 * native call to execute as a Runnable. Fields written on the caller, such as enableVideo_,
 * signalStatus and mChannelId, decide what later calls do. Join sets signalStatus to 5 and leave
 * sets it to 10. With signal_version_ 2, join first needs a stored config file, and leave stops a
 * running preview before leaving.
 */
package com.taobao.artc.internal;

import android.content.Context;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcVideoLayout;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import java.util.concurrent.atomic.AtomicBoolean;
import org.webrtc.VideoCapturer;

public class ArtcEngineImpl extends ArtcEngine {
    /**
     * Every method and every anonymous Runnable.run here first checks this field; when it is
     * non-null, the call goes to ipc$dispatch with a signature string and the arguments, and the
     * method's own body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Static, so the latest bizId from either createChannel path is shared by all instances.
     */
    private static String storeBizId;
    /**
     * Only the value 2 changes behaviour here: joinChannel2 then checks for the stored config file
     * before joining.
     */
    private int signal_version_;

    /**
     * Read by setBroadcast to pick a bitrate and by the one-argument setVideoLayout to size the
     * background.
     */
    private int videoWidth, videoHeight;

    /**
     * joinChannel2 sets 5 and ignores new joins while it is 5 or 6; leaveChannel2 sets 10, which
     * allows the next join.
     */
    private int signalStatus;

    /**
     * Set by joinChannel2 before any config or join work is handed off, and set to an empty string
     * by leaveChannel2.
     */
    private String mChannelId;
    /**
     * Saved only on the path where the config file is missing, so the option and extension passed
     * to joinChannel2 are kept.
     */
    private String mJoinChannelOption;
    private String mJoinChannelExtention;
    /**
     * Static configuration that supplies the signalling protocol, the ACCS check flag and the
     * local user id.
     */
    private static ArtcConfig artcConfig_;
    /**
     * Static and created lazily by the first join task, then uninitialised and cleared by the
     * leave task.
     */
    private static ArtcDeviceInfo mDeviceInfo;
    private AConstants.ArtcChannelProfile chProfile;
    private boolean enableVideo_;
    private boolean enableAudio_;

    private Context mContext;
    private ArtcExternalVideoProcess externalVideoProcess;
    private VideoCapturer videoCapturer;
    /**
     * True once internalStopPreview has run, so a second stop does nothing; leaveChannel2 reads it
     * to decide whether preview must be stopped first.
     */
    private AtomicBoolean videoCapturerStopped;

    /**
     * May be null; each callback site checks it before notifying.
     */
    private ArtcEngineEventProxy mArtcEngineEventProxy;
    /**
     * Set to -1 by joinChannel and leaveChannel only; calling joinChannel2 or leaveChannel2
     * directly leaves it unchanged.
     */
    private int mAudioCaptureVolume;

    @Override
    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean enableVideoCall, boolean enableAudioCall) throws ArtcException {
        // When the dispatcher is present it handles the whole call, so none of the validation or
        // state changes below take place.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setChannelProfile.(Lcom/taobao/artc/api/AConstants$ArtcChannelProfile;ZZ)V", new Object[]{this, profile, new Boolean(enableVideoCall), new Boolean(enableAudioCall)});
            return;
        }

        // Passes to Preconditions.checkArgument whether the profile is one of the three listed
        // values; the fields below are only assigned after this check.
        Preconditions.checkArgument("channel profile is not invalid.", (profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE));
        // Stored on the caller's thread so that setVideoLayout, stopPreview2 and leaveChannel2 see
        // enableVideo_ at once, even before the native call runs.
        this.chProfile = profile;
        this.enableVideo_ = enableVideoCall;
        this.enableAudio_ = enableAudioCall;
        ArtcLog.e("ArtcEngineImpl", "setChannelProfile: ", profile.ordinal());
        ArtcUT.apiCommit("setChannelProfile: " + profile.ordinal());
        // Final copies give the Runnable the values of this call rather than whatever the fields
        // hold when it runs.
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
                // Only the conference profile also gets a call timeout of 0, and only after the
                // profile itself has been set natively.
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

        // Checks the same three profiles as the three-argument form, which checks them again;
        // audio is always enabled on this path.
        Preconditions.checkArgument("channel profile is not invalid.", (profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST
                || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_COMMUNICATION
                || profile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE));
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
        // The config is updated before the native call is handed off, so getUserId returns the new
        // id straight away.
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

        // Reads the static config, so all instances report the same user id.
        return artcConfig_.getLocalUserId();
    }

    @Override
    public void setVideoLayout(final ArtcVideoLayout layout, final boolean permillage) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setVideoLayout.(Lcom/taobao/artc/api/ArtcVideoLayout;Z)V", new Object[]{this, layout, new Boolean(permillage)});
            return;
        }

        // layout.desc.size() is evaluated here, so a null layout throws a NullPointerException
        // even when video is disabled.
        ArtcLog.e("ArtcEngineImpl", "setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);
        ArtcUT.apiCommit("setVideoLayout, size:" + layout.desc.size() + ", permillage: " + permillage);
        // With video disabled the layout is logged and committed but never reaches native code.
        if (enableVideo_) {
            execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // The layout's fields are read when run executes, so changes made to the
                    // layout object after this call but before run are the ones sent.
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
        // Background size comes from the capture size with width and height swapped; for example,
        // a capture of 640 by 480 gives bg_width 480 and bg_height 640, then sent in per-mille
        // mode.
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
                // videoWidth is read when the task runs, not when setBroadcast is called; for
                // example, 640 gives 700000, 1280 gives 1500000, and any other width, including 0,
                // gives 999000.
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
        // Delegates with an empty option string.
        createChannel2(bizId, "");
    }

    @Override
    public void createChannel2(final String bizId, final String option) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("createChannel2.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, bizId, option});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "createChannel2, bizId: " + bizId);
        ArtcUT.apiCommit("createChannel");
        /**
         *  store bizId
         */
        storeBizId = bizId;
        // The channel id comes back asynchronously: the task creates it natively, reports it to
        // the event proxy if there is one, and then gives it to the ACCS handler.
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

    /**
     * Unlike the instance form, this creates the channel synchronously on the caller's thread,
     * passes the router parameter and option to native code, returns the id directly and notifies
     * no event proxy.
     */
    public static String createChannel(String bizId, String routerParam, String option) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("createChannel.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{bizId, routerParam, option});
        }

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
        // The volume marker is set before delegating, with empty option and extension strings.
        mAudioCaptureVolume = -1;
        joinChannel2(channelId, "", "");
    }

    @Override
    public void joinChannel2(final String channelId, final String option, final String extention) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("joinChannel2.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, option, extention});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "joinChannel2, channelId: " + channelId, ", signal_version_:" + signal_version_);
        ArtcUT.apiCommit("joinChannel: " + channelId);
        ArtcAccsHandler.setChannelId(channelId);
        // When the protocol is ACCS and the config asks for a connection check, a missing ACCS
        // connection makes the join throw before any state changes.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if (artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
                throw new ArtcException("accs is NOT available");
            }
        }
        // A null channelId skips all of the following, so nothing is joined and signalStatus is
        // unchanged.
        if (channelId != null) {
            // A repeated join while status is 5 or 6 returns quietly, without throwing.
            if (signalStatus == 5 || signalStatus == 6) {
                ArtcLog.e("ArtcEngineImpl", "joinChannel2, invalid state: " + signalStatus);
                return;
            }
            mChannelId = channelId;

            /**
             *  without a config file, fetch the config first and do not join yet
             */
            if (signal_version_ == 2) {
                boolean configExist = ArtcStaticConfig.exist(mContext);
                ArtcLog.e("ArtcEngineImpl", "joinChannel2, check config file exist:", configExist);
                // signalStatus is not set on this path, so a later joinChannel2 is not blocked by
                // the state check.
                if (!configExist) {
                    execute(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            if (null != $ipChange && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            // Option and extension are saved only inside the task, just before the
                            // config request.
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
                            // Each value is read as a string with a default and parsed with
                            // Integer.parseInt, which throws NumberFormatException for a stored
                            // value that is not numeric. The timeout defaults are 15000, 5000 and
                            // 15000.
                            int enable_audio_nack = Integer.parseInt(ArtcStaticConfig.read(mContext, "enable_audio_nack", "0"));
                            int enable_audio_flexfec = Integer.parseInt(ArtcStaticConfig.read(mContext, "enable_audio_flexfec", "0"));
                            int audio_flexfec_rate = Integer.parseInt(ArtcStaticConfig.read(mContext, "audio_flexfec_rate", "0"));
                            int encrypt_type = Integer.parseInt(ArtcStaticConfig.read(mContext, "encrypt_type", "0"));
                            int connection_dead_timeout = Integer.parseInt(ArtcStaticConfig.read(mContext, "connection_dead_timeout", "15000"));
                            int connection_receive_timeout = Integer.parseInt(ArtcStaticConfig.read(mContext, "connection_receive_timeout", "5000"));
                            int connection_write_timeout = Integer.parseInt(ArtcStaticConfig.read(mContext, "connection_write_timeout", "15000"));
                            // This preset task is handed to execute before the join task below.
                            nativePresetConfig(enable_audio_nack, enable_audio_flexfec, audio_flexfec_rate, encrypt_type, connection_dead_timeout, connection_receive_timeout, connection_write_timeout);
                        }
                    });
                }
            }

            // Set before the join task runs, so a second joinChannel2 made meanwhile returns
            // early.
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
                    // Device info is static and created only when absent, so a join after a join
                    // without a leave reuses it.
                    if (mDeviceInfo == null) {
                        ArtcLog.e("ArtcEngineImpl", "joinChannel, init device info");
                        mDeviceInfo = new ArtcDeviceInfo(mContext);
                        mDeviceInfo.init();
                    }
                    // Network type and intranet IP are sampled at run time and sent with the join
                    // request.
                    String networkType = ArtcDeviceInfo.getNetworkState(mContext);
                    String intranetIp = ArtcNetworkInfo.getIpAddress(mContext);
                    ArtcUT.setChannelId(channelId);
                    ArtcLog.e("ArtcEngineImpl", "joinChannel2, networkType: " + networkType + ", intranetIp: " + intranetIp);
                    nativeJoinChannel(channelId, networkType, intranetIp);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]joinChannel2 --");
                }
            });
        }
    }

    @Override
    public void leaveChannel() throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("leaveChannel.()V", new Object[]{this});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "leaveChannel, channelId: " + mChannelId);
        // The volume marker is set, then leaveChannel2 is called with empty channel id and option.
        mAudioCaptureVolume = -1;

        leaveChannel2("", "");
    }

    @Override
    public void leaveChannel2(final String channelId, final String option) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("leaveChannel2.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, channelId, option});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "leaveChannel2, channelId: " + mChannelId);
        ArtcUT.apiCommit("leaveChannel2");
        // Same ACCS availability check as joinChannel2; a throw here leaves signalStatus and
        // mChannelId unchanged.
        if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if (artcConfig_.isCheckAccsConnection() && !ArtcGlobal.isAccsConnectd) {
                throw new ArtcException("accs is NOT available");
            }
        }
        if (enableVideo_) {
            // A capturer that exists and is not marked stopped means preview is live. The remote
            // view is cleared first, and then a stop task is handed to execute ahead of the leave
            // task.
            if (videoCapturer != null && !videoCapturerStopped.get()) {
                ArtcLog.e("ArtcEngineImpl", "leaveChannel2, should stop preview first, channelId: " + mChannelId);
                ArtcUT.apiCommit("leaveChannel2, should stop preview first");
                setRemoteView(null);
                stopPreview2("");
            }
        }
        checkNeedNotifyCallDuration();
        // Set before the task runs, so joinChannel2 accepts a new join at once.
        signalStatus = 10;
        mChannelId = "";

        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 ++");
                // Releases the static device info so the next join builds a fresh one.
                if (mDeviceInfo != null) {
                    ArtcLog.e("ArtcEngineImpl", "leaveChannel, uninit device info");
                    mDeviceInfo.uninit();
                    mDeviceInfo = null;
                }
                // The delay reported to the proxy is the wall-clock time of nativeLeaveChannel
                // alone; for example, a start at 1000 ms and an end at 1250 ms reports 250.
                long begin = System.currentTimeMillis();
                nativeLeaveChannel(mChannelId, option);
                if (mArtcEngineEventProxy != null) {
                    int delay = (int) (System.currentTimeMillis() - begin);
                    mArtcEngineEventProxy.onLeaveChannelSuccess(delay);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]leaveChannel2 --");
            }
        });
    }

    private void internalStopPreview() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("internalStopPreview.()V", new Object[]{this});
            return;
        }

        // Marked stopped before releasing anything, so a nested or repeated call returns without
        // stopping twice.
        if (!videoCapturerStopped.get()) {
            videoCapturerStopped.set(true);
            // An external processor whose captureRole is not 1 gets the external stop steps:
            // stopped notice, observer cleared, then unprepare. Otherwise the camera capturer is
            // stopped.
            if (externalVideoProcess != null && externalVideoProcess.captureRole() != 1) {
                ArtcLog.e("ArtcEngineImpl", "stop external capture");
                externalVideoProcess._onCaptureStopped();
                externalVideoProcess._setCaptureObserver(null);
                externalVideoProcess._unprepare();
            } else {
                // camera
                if (videoCapturer != null) {
                    ArtcLog.i("ArtcEngineImpl", "stop camera capture");
                    try {
                        // An interruption while stopping is only logged, and dispose still runs.
                        videoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        ArtcLog.e("ArtcEngineImpl", "stopPreview", e);
                    }
                    ArtcLog.i("ArtcEngineImpl", "dispose video capturer");
                    videoCapturer.dispose();
                    // Clearing the reference makes leaveChannel2 treat the preview as not running.
                    videoCapturer = null;
                }
            }
            // Runs on both the external and the camera branch, after capture has stopped.
            nativeStopPreview();
            ArtcLog.i("ArtcEngineImpl", "internalStopPreview done");
        }
    }

    @Override
    public void stopPreview() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("stopPreview.()V", new Object[]{this});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "stopPreview");
        // Delegates with an empty option string.
        stopPreview2("");
    }

    @Override
    public void stopPreview2(String option) throws ArtcException {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("stopPreview2.(Ljava/lang/String;)V", new Object[]{this, option});
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "stopPreview2, enableVideo_: " + enableVideo_);
        ArtcUT.apiCommit("stopPreview");
        // With video disabled nothing is stopped, even if a capturer exists; the stop itself runs
        // inside the handed-off task.
        if (enableVideo_) {
            execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]stopPreview2 ++");
                    internalStopPreview();
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]stopPreview2 --");
                }
            });
        }
    }

}
