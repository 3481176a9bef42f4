/*
 * Turns native engine events, each an integer type plus a JSON object of string fields, into typed
 * callbacks on the registered event proxy, and updates the engine's connection and call state as
 * they arrive. A few fields carry state between events: signalStatus, inCall, callRole and
 * inRestart. A channel restart runs in a fixed order. Event 29 marks the restart and leaves the
 * channel. Event 5 then creates and joins a new channel. Event 2 then clears the mark without
 * reporting a join. Static config events store server settings and, on the first one, start the
 * join that was held back. Statistics events are enriched with device and runtime values and sent
 * to the monitor.
 */
package com.taobao.artc.internal;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcAttendee;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcStats;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.LocalVideoStats;
import com.taobao.artc.api.RemoteVideoStats;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.video.DummySurfaceRender;
import java.util.Map;
import org.webrtc.VideoCapturer;

public class ArtcEngineImpl extends ArtcEngine {
    public static transient volatile IpChange $ipChange;
    /**
     * Shared by every instance; read when a restart creates a new channel and when speed-test
     * results are reported.
     */
    private static String storeBizId;
    /**
     * Static configuration read here for the encode mode, service name, local user id and device
     * fields; it is dereferenced without a null check, so it must be set before events arrive.
     */
    private static ArtcConfig artcConfig_;
    /**
     * Only the value 1 lets the connect event report and apply camera brightness; the default 0
     * keeps that step off.
     */
    private static int adjBrightnessFlag = 0;

    private VideoCapturer videoCapturer;
    private Context mContext;
    private String mChannelId;
    private IArtcCameraHandle artcCameraHandle;
    private ArtcAudioManager audioManager;
    private ArtcEngineEventProxy mArtcEngineEventProxy;
    /**
     * Attached to the capturer when software encoding is picked on connect, and detached for
     * hardware encoding.
     */
    public DummySurfaceRender dummyRender;
    private boolean enableVideo_ = false;
    private boolean enableAudio_ = false;
    private boolean disableUt;
    /**
     * Set to 6 on channel connect and 0 on disconnect; the interrupted-connection event reads it
     * to decide whether the app is told.
     */
    private int signalStatus;
    private AConstants.ArtcChannelProfile chProfile;
    /**
     * Set true only by an answered event with answer 1, cleared when a kick is handled; outside
     * the conference profile a kick is ignored unless this is true.
     */
    private boolean inCall;
    /**
     * Marks a leave caused by the restart event, so the disconnect event rejoins instead of
     * reporting a leave, and the next connect event returns before the join-success callback.
     */
    private boolean inRestart = false;
    /**
     * Set to callee or caller by the call events, and passed to usage tracking with the first
     * remote video frame.
     */
    private String callRole;
    private boolean permission_audio_record_granted;
    private boolean permission_camera_granted;
    /**
     * Refreshed from the adlbp field of every statistics event whose mtp is not ts.
     */
    private int mAudioCaptureVolume;
    /**
     * Held until the first static config event, which passes it and the extension to joinChannel2
     * and then clears both.
     */
    private String mJoinChannelOption;
    private String mJoinChannelExtention;
    private int signal_version_ = 0;
    private boolean local_audio_muted;
    /**
     * This handler only ever sets it to true, so the first-remote-media callback fires at most
     * once while it stays set.
     */
    private boolean receivedFirstRemoteMedia_ = false;

    /**
     * The JSON must parse as a flat map of strings; each case reads the fields it needs by name. A
     * missing or non-numeric field makes Integer.parseInt throw NumberFormatException, and only
     * the first-frame and rtc stats cases catch it.
     */
    public void onArtcEvent(int eventType, String json) {
        // When a replacement handler is installed in $ipChange, the call is forwarded to it with
        // the method signature and boxed arguments, and nothing below runs.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onArtcEvent.(ILjava/lang/String;)V", new Object[]{this, new Integer(eventType), json});
            return;
        }

        // Without a proxy every event is dropped after logging, before the payload is parsed, so
        // none of the state below changes either.
        if ( mArtcEngineEventProxy == null ) {
            ArtcLog.d("ArtcEngineImpl", "has not regist IArtcEngineEventHandler");
            return;
        }

        // The TypeReference keeps the generic type so fastjson builds a Map<String, String>;
        // numbers and booleans arrive as strings, and the statistics cases later modify this same
        // map.
        Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>(){});

        switch (eventType) {
            case 2: { // channel connected
                // Any value other than 0 and 10 counts as an active connection for the
                // interrupted-connection event.
                signalStatus = 6;

                //brightness
                if ( enableVideo_ &&  artcCameraHandle != null && adjBrightnessFlag == 1) {
                    int cameraBrightness = getCameraBrightness();
                    if ( cameraBrightness >= 0) {
                        artcCameraHandle.onAdjustBrightnessSupport(cameraBrightness);
                        ArtcLog.d("ArtcEngineImpl", "Do report onAdjustBrightnessSupport event ...");
                        setCameraBrightness(cameraBrightness);
                    }
                } else {
                    ArtcLog.d("ArtcEngineImpl", "Don't report onAdjustBrightnessSupport event ...");
                }

                // The connect that follows a restart rejoin clears the flag and returns here, so
                // the app gets no second onJoinChannelSuccess and the render choice below is
                // skipped.
                if ( inRestart ) {
                    inRestart = false;
                    return;
                }


                if (enableVideo_) {
                    int encode_type = 0;
                    // A nonzero configured encode mode wins and is also pushed to the native side;
                    // otherwise the server's shenc decides. Example: config 0 and shenc "2" gives
                    // 2, so the dummy render is removed.
                    if (artcConfig_.videoEncodeMode() != 0) { //if set use last set.
                        encode_type = artcConfig_.videoEncodeMode();
                        nativePreferHardwareEncoder(artcConfig_.videoEncodeMode());
                    } else {
                        encode_type = Integer.parseInt(map.get("shenc"));
                    }

                    // Values other than 1 and 2 leave the capturer's render as it was.
                    if ( 2 == encode_type ) { //hard
                        videoCapturer.setDummyRender(null);
                    } else if ( 1 == encode_type) {
                        videoCapturer.setDummyRender(dummyRender);
                    }

                }

                int elapsed = Integer.parseInt(map.get("elapsed"));
                mArtcEngineEventProxy.onJoinChannelSuccess(elapsed);
                break;
            }

            case 3: { // user joined
                String remoteUserId_joined = map.get("remoteUserId");
                // Boolean.parseBoolean returns false for a missing field or any text but "true",
                // so absent flags mean no video or audio rather than an error.
                boolean hasVideo = Boolean.parseBoolean(map.get("video"));
                boolean hasAudio = Boolean.parseBoolean(map.get("audio"));
                String extension = map.get("extension");
                ArtcAttendee attendee = new ArtcAttendee(remoteUserId_joined, hasVideo, hasAudio);
                mArtcEngineEventProxy.onUserJoinedChannel2(attendee, "", extension);
                break;
            }

            case 4: { // user left
                String remoteUserId_left = map.get("remoteUserId");
                String reasonS = map.get("reason");
                String extension = map.get("extension");

                // The duration check runs first; if reason is not numeric, parseInt throws after
                // that check and the left callback is never made.
                checkNeedNotifyCallDuration();
                mArtcEngineEventProxy.onUserLeftChannel2(remoteUserId_left, Integer.parseInt(reasonS), "", extension);
                break;
            }

            case 5: { // channel disconnected
                signalStatus = 0;

                // During a restart the disconnect is the middle step: a new channel is created
                // natively from the stored biz id and joined, and the app is not told about the
                // leave.
                if ( inRestart ) {
                    ArtcLog.i("ArtcEngineImpl", "onArtcEvent, leave channel done for restart, will join again");
                    String newChannel = nativeCreateChannel(storeBizId);
                    joinChannel(newChannel);
                } else {
                    // Outside a restart the app gets a fresh ArtcStats; no field is filled from
                    // this event.
                    ArtcStats stats = new ArtcStats();
                    String extension = map.get("extension");
                    mArtcEngineEventProxy.onLeaveChannel2(stats, "", extension);
                }
                break;
            }

            case 7: // error
            {
                // The index maps onto the declaration order of ArtcErrorEvent; an index below 0 or
                // equal to values().length or more is logged and the event dropped without a
                // callback.
                int errorIndex = Integer.parseInt(map.get("errorEvent"));
                AConstants.ArtcErrorEvent[] errorEvents = AConstants.ArtcErrorEvent.values();
                if (errorIndex < 0 || errorIndex >= errorEvents.length) {
                    ArtcLog.e("ArtcEngineImpl", "onArtcEvent, unknown errorEvent: " + errorIndex);
                    break;
                }
                AConstants.ArtcErrorEvent errorEvent = errorEvents[errorIndex];
                int errorCode = Integer.parseInt(map.get("errorCode"));
                mArtcEngineEventProxy.onError(errorEvent, errorCode);
                break;
            }

            case 9: { // audio quality
                int userId = Integer.parseInt(map.get("quality"));
                // Short.parseShort only accepts -32768 to 32767, so a larger delay or lost value
                // throws instead of being clipped.
                short delay = Short.parseShort(map.get("delay"));
                short lost = Short.parseShort(map.get("lost"));
                mArtcEngineEventProxy.onAudioQuality(userId, lost, delay);
                break;
            }

            case 14: { // connection interrupted
                if (signalStatus != 0 && signalStatus != 10) { //join或者active连接过程中
                    mArtcEngineEventProxy.onConnectionInterrupted();
                } else {
                    ArtcLog.e("ArtcEngineImpl", "leave channel make connection interrupted");
                }
                break;
            }

            case 15: { // connection lost
                mArtcEngineEventProxy.onConnectionLost();
                break;
            }

            case 16: { // first local video frame
                // A missing or bad dimension is printed and the callback skipped, while the event
                // loop itself keeps going.
                try {
                    int width = Integer.parseInt(map.get("width"));
                    int height = Integer.parseInt(map.get("height"));
                    int elapsed = Integer.parseInt(map.get("elapsed"));
                    mArtcEngineEventProxy.onFirstLocalVideoFrame(width, height, elapsed);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 17: { // first remote video frame
                try {
                    int width = Integer.parseInt(map.get("width"));
                    int height = Integer.parseInt(map.get("height"));
                    int elapsed = Integer.parseInt(map.get("elapsed"));
                    String remoteUserId = map.get("userId");

                    // Usage tracking records elapsed in ms, tagged with the call type and the
                    // callRole left by the last call event.
                    ArtcUT.apiFormatCommit(artcConfig_.getServiceName(), "onFirstRemoteVideoFrame", callType(), callRole, "A0V0", elapsed, "ms");

                    mArtcEngineEventProxy.onFirstRemoteVideoFrame(width, height, remoteUserId, elapsed);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 12: { // local video stats
                LocalVideoStats stats = new  LocalVideoStats();
                mArtcEngineEventProxy.onLocalVideoStats(stats);
                break;
            }

            case 13: { // remote video stats
                RemoteVideoStats stats = new RemoteVideoStats();
                mArtcEngineEventProxy.onRemoteVideoStats(stats);
                break;
            }

            case 10: { // rtc stats

                // Fields are parsed in order. If one fails, the ones before it keep their values
                // and the rest stay at their defaults, and the partly filled stats are still sent
                // to the app.
                ArtcStats stats = new ArtcStats();

                try {
                    stats.duration = Integer.parseInt(map.get("duration"));
                    stats.txBytes = Long.parseLong(map.get("txBytes"));
                    stats.rxBytes = Long.parseLong(map.get("rxBytes"));
                    stats.txKBitRate = Integer.parseInt(map.get("txKBitRate"));
                    stats.rxKBitRate = Integer.parseInt(map.get("rxKBitRate"));

                    stats.localVideoStats.sentBitrate = Integer.parseInt(map.get("sentBitrate"));
                    stats.localVideoStats.sentFrameRate = Integer.parseInt(map.get("sentFrameRate"));
                    stats.localVideoStats.width = Integer.parseInt(map.get("localWidth"));
                    stats.localVideoStats.height = Integer.parseInt(map.get("localHeight"));

                    stats.remoteVideoStats.delay = Integer.parseInt(map.get("delay"));
                    stats.remoteVideoStats.width = Integer.parseInt(map.get("remoteWidth"));
                    stats.remoteVideoStats.height = Integer.parseInt(map.get("remoteHeight"));
                    stats.remoteVideoStats.receivedBitrate = Integer.parseInt(map.get("receivedBitrate"));
                    stats.remoteVideoStats.receivedFrameRate = Integer.parseInt(map.get("receivedFrameRate"));

                    stats.networkStats.audioRtt = Integer.parseInt(map.get("audioRtt"));
                    stats.networkStats.audioRecvLostRate = Integer.parseInt(map.get("audioRecvLostRate"));
                    stats.networkStats.audioSentLostRate = Integer.parseInt(map.get("audioSentLostRate"));
                    stats.networkStats.videoRtt = Integer.parseInt(map.get("videoRtt"));
                    stats.networkStats.videoRecvLostRate = Integer.parseInt(map.get("videoRecvLostRate"));
                    stats.networkStats.videoSentLostRate = Integer.parseInt(map.get("videoSentLostRate"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                mArtcEngineEventProxy.onRtcStats(stats);
                break;
            }

            case 25: { // lastmile quality
                int quality = Integer.parseInt(map.get("quality"));
                mArtcEngineEventProxy.onLastmileQuality(quality);
                break;
            }

            case 28: { // invited
                String channelId = map.get("channelId");
                String remoteUserId = map.get("userId");
                // isVideoCall is passed on as the parsed int, not turned into a boolean.
                int isVideoCall = Integer.parseInt(map.get("isVideoCall"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onInvited2(channelId, remoteUserId, isVideoCall, "", extension);
                break;
            }

            case 19: { // called
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String remoteUserId = map.get("userId");
                int role = Integer.parseInt(map.get("role"));
                int isVideoCall = Integer.parseInt(map.get("isVideoCall"));
                int videoProfile = Integer.parseInt(map.get("videoProfile"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onCalled2(channelId, callId, remoteUserId, role, isVideoCall, videoProfile, "", extension);


                // The incoming channel id is stored on ArtcAccsHandler only after the app callback
                // has run.
                ArtcAccsHandler.setChannelId(channelId);

                // Being called makes this side the callee; an answer event sets the same, and an
                // answered event sets caller.
                callRole = "callee";
                ArtcUT.apiFormatCommit(artcConfig_.getServiceName(), "onCalled", "remote", remoteUserId, "role", role);
                break;
            }

            case 21: { // answer
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                int answer = Integer.parseInt(map.get("answer"));
                String extension = map.get("extension");

                callRole = "callee";
                mArtcEngineEventProxy.onAnswer2(channelId, callId, answer, "", extension);
                break;
            }

            case 22: { // answered
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String remoteUserId = map.get("userId");
                int role = Integer.parseInt(map.get("role"));
                int answer = Integer.parseInt(map.get("answer"));
                // Only answer 1 starts the call; any other value leaves inCall as it was.
                if ( answer == 1 ) {
                    inCall = true;
                }
                String extension = map.get("extension");

                callRole = "caller";
                mArtcEngineEventProxy.onAnswered2(channelId, callId, remoteUserId, role, answer, "", extension);
                break;
            }
            case 32: { // kicked
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                String extension = map.get("extension");

                // Example: not in a call under the broadcast profile breaks here with no callback;
                // under conference the kick is handled even when inCall is false.
                if ( ! inCall && chProfile != AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE ) {
                    break;
                }

                // Under broadcast, kick2 is sent for the remote user on the current mChannelId
                // before inCall is cleared and the app is told.
                if (chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST) {
                    kick2(mChannelId, remoteUserId, "", "");
                }
                inCall = false;
                mArtcEngineEventProxy.onKicked2(channelId, remoteUserId, "", extension);
                break;
            }
            case 20: { // call timeout
                mArtcEngineEventProxy.onCallTimeout();
                break;
            }
            case 33: { // call canceled
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                int reason = Integer.parseInt(map.get("reason"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onCanceledCall2(channelId, remoteUserId, reason, "", extension);
                break;
            }
            case 18: { // call result
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String remoteUserId = map.get("userId");
                int result = Integer.parseInt(map.get("result"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onCall2(channelId, callId, remoteUserId, result, "", extension);
                break;
            }
            case 26: { // channel closed
                String channelId = map.get("channelId");
                String reason = map.get("reason");
                int closeReason = Integer.parseInt(map.get("closeReason"));
                String extension = map.get("extension");
                mArtcEngineEventProxy.onChannelClosed2(channelId, reason, closeReason, "", extension);
                break;
            }
            case 35: { // remote user disconnected
                String channelId = map.get("channelId");
                String remoteUserId = map.get("remoteUserId");
                String extension = map.get("extension");
                mArtcEngineEventProxy.onUserDisconnected(channelId, remoteUserId, "", extension);
                break;
            }

            case 36 : { // called by PSTN
                String channelId = map.get("channelId");
                String callId = map.get("callId");
                String remoteUserId = map.get("userId");
                String phoneNumber = map.get("phone");
                String serverNumer = map.get("mcuPhone");
                String extension = map.get("extension");

                ArtcLog.e("ArtcEngineImpl", "onCalledByPSTN, channelId: " + channelId + ", mcuPhone: " + serverNumer + ", phone: " + phoneNumber);
                mArtcEngineEventProxy.onCalledByPSTN(channelId, callId, remoteUserId, phoneNumber, serverNumer, extension);
                ArtcAccsHandler.setChannelId(channelId);
                break;
            }

            case 11: { // rtc statistics
                // Formats the map in place with the local user id before any field below is read.
                ArtcStats.formatExtInfoMap(map, artcConfig_.getLocalUserId());

                String mtype = map.get("mtp");
                // Payloads whose mtp is ts are logged and committed as they are, without the
                // device and runtime fields added below.
                if ( mtype != null && mtype.equals("ts") ) {
                    AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(map));
                    ArtcLog.i("ArtcEngineImpl" ,"ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(map));
                    break;
                }

                // The engine's own cpu, mem, caFps and preFps values are removed so the device and
                // runtime values replace them; caFps is not put back.
                if ( map.containsKey("cpu")) {
                    map.remove("cpu");
                }

                if ( map.containsKey("mem")) {
                    map.remove("mem");
                }

                if ( map.containsKey("caFps")) {
                    map.remove("caFps");
                }

                if ( map.containsKey("preFps")) {
                    map.remove("preFps");
                }

                // system status
                map.put("mem", String.valueOf(ArtcDeviceInfo.memory_in_mb)); //force
                map.put("cpu", String.valueOf(ArtcDeviceInfo.cpu_usage)); //force
                map.put("bat", String.valueOf(ArtcDeviceInfo.battery_perc));
                map.put("tem", String.valueOf(ArtcDeviceInfo.temperature));

                // runtime status
                map.put("preFps", map.get("vfri"));
                map.put("facebt", String.valueOf(isBeautyRunning() ? 1:0));
                map.put("shenc", String.valueOf(isVideoHardwareEncoderRuning() ? 2:1)); //1:soft; 2:hard
                map.put("fcam", String.valueOf(isFrontFacingCamera() ? 1:0));
                map.put("net", String.valueOf(ArtcDeviceInfo.NetworkToInt(ArtcDeviceInfo.getNetworkState(mContext))));
                map.put("cama", String.valueOf(permission_camera_granted ? 1 : 0));
                map.put("mica", String.valueOf(permission_audio_record_granted ? 1 : 0));
                map.put("lamt", String.valueOf(local_audio_muted ? 1 : 0));

                String adlbp = map.get("adlbp");
                // adlbp must be present and numeric, or parseInt throws here before the monitor
                // commit.
                mAudioCaptureVolume = Integer.parseInt(adlbp);

                ArtcLog.i("ArtcEngineImpl" ,"ON_ARTC_RTC_STATISTICS: " + JSON.toJSONString(map));
                AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(map));

                // Example: acrbr 0 and vcrbr 350 sum to 350, so the flag latches and the app hears
                // of remote media once; 0 and 0 keeps waiting for a later statistics event.
                if ( ! receivedFirstRemoteMedia_ ) {
                    int acrbr = Integer.parseInt(map.get("acrbr"));
                    int vcrbr = Integer.parseInt(map.get("vcrbr"));
                    if ( acrbr + vcrbr  > 0 ) {
                        ArtcLog.i("ArtcEngineImpl", "onFirstRemoteMediaReported, acrbr:", acrbr, ",vcrbr:", vcrbr);
                        receivedFirstRemoteMedia_ = true;
                        mArtcEngineEventProxy.onFirstRemoteMediaReported(mChannelId);
                    }
                }

                break;
            }

            case 27: { // turn speed test result
                // Round-trips the map through a JSON string to get a separate JSONObject, so
                // removing currentTime leaves map untouched for the read below.
                JSONObject resultJson = (JSONObject)JSONObject.parse(JSON.toJSONString(map));

                // The report nests the measurements under turnSpeed and puts currentTime, channel
                // id, biz id and user id at the top level.
                JSONObject ojb = new JSONObject();
                String currentTime = map.get("currentTime");
                resultJson.remove("currentTime");
                ojb.put("turnSpeed", resultJson);
                ojb.put("currentTime", currentTime);

                ojb.put("channelId", mChannelId);
                ojb.put("bizId", storeBizId);
                ojb.put("userId", artcConfig_.getLocalUserId());

                ArtcUT.apiCommit("turnSpeedTest, result: " + ojb.toJSONString());
                ArtcLog.e("ArtcEngineImpl", "turnSpeedTest, result: " + ojb.toJSONString());
            }
            break;

            case 37: { // exception statistics
                ArtcLog.i("ArtcEngineImpl" ,"ON_ARTC_EXCEPTION_STATISTICS: " + JSON.toJSONString(map));

                // Device id, model and OS version are added after the log line, so only the
                // committed copy carries them.
                map.put("deviceId", artcConfig_.deviceId);
                map.put("model", artcConfig_.model);
                map.put("os", artcConfig_.osVersion);

                AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(map));
            }
            break;

            case 29: { // channel restart
                ArtcLog.w("ArtcEngineImpl", "onArtcEvent, will restart");

                // Under broadcast the leave is marked as a restart so the disconnect and connect
                // events rejoin without telling the app; other profiles get a server error with
                // code -1 and simply leave.
                if (chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_BROADCAST) {
                    inRestart = true;
                } else {
                    mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_SERVER_ERROR, -1);
                }
                leaveChannel2("", "");
            }
            // falls through to the static config update

            case 34: { // static config update
                // Checked before any write, so firstEvent is true only when no static config was
                // stored yet.
                boolean firstEvent = ! ArtcStaticConfig.exist(mContext);

                String enable_audio_nack = map.get("enable_audio_nack");
                // Each value is written under its own key, flexfec_rate under audio_flexfec_rate;
                // nothing is saved until commit below.
                ArtcStaticConfig.write(mContext, "enable_audio_nack", enable_audio_nack);
                String enable_audio_flexfec = map.get("enable_audio_flexfec");
                ArtcStaticConfig.write(mContext, "enable_audio_flexfec", enable_audio_flexfec);
                String flexfec_rate = map.get("flexfec_rate");
                ArtcStaticConfig.write(mContext, "audio_flexfec_rate", flexfec_rate);

                String encrypt_type = map.get("encrypt_type");
                ArtcStaticConfig.write(mContext, "encrypt_type", encrypt_type);
                String signal_version = map.get("signal_version");
                ArtcStaticConfig.write(mContext, "signal_version", signal_version);

                String connection_dead_timeout = map.get("connection_dead_timeout");
                ArtcStaticConfig.write(mContext, "connection_dead_timeout", connection_dead_timeout);

                String connection_receive_timeout = map.get("connection_receive_timeout");
                ArtcStaticConfig.write(mContext, "connection_receive_timeout", connection_receive_timeout);

                String connection_write_timeout = map.get("connection_write_timeout");
                ArtcStaticConfig.write(mContext, "connection_write_timeout", connection_write_timeout);

                // signal_version and disable_ut must be numeric, or parsing throws after the
                // writes but before commit and before the held-back join.
                signal_version_ = Integer.parseInt(signal_version);

                // Only disable_ut 1 turns usage tracking off; any other number turns it on.
                disableUt = Integer.parseInt(map.get("disable_ut")) == 1 ? true : false;

                ArtcUT.setUtEnable(!disableUt);
                ArtcStaticConfig.commit(mContext);

                ArtcLog.e("ArtcEngineImpl", "onArtcEvent, update static config:" +
                        " enable_audio_nack = " + enable_audio_nack +
                        ", enable_audio_flexfec: " + enable_audio_flexfec +
                        ", s_flexfec_rate: " + flexfec_rate +
                        ", s_encrypt_type: " + encrypt_type +
                        ", s_signal_version: " + signal_version +
                        ", connection_dead_timeout: " + connection_dead_timeout +
                        ", connection_receive_timeout: " + connection_receive_timeout +
                        ", connection_write_timeoutL " + connection_write_timeout);

                // The first config event starts the join held back with the saved option and
                // extension on mChannelId, then clears them so a later event cannot reuse them.
                if ( firstEvent ) {
                        joinChannel2(mChannelId, mJoinChannelOption, mJoinChannelExtention);
                        mJoinChannelOption = null;
                        mJoinChannelExtention = null;
                }
            }
            break;

            case 38: { // ice connection break
                ArtcLog.e("ArtcEngineImpl", "ice connection break");
                // When audio is enabled, the audio manager leaves talk mode on an ICE break; the
                // established event switches it back.
                if (enableAudio_) {
                    audioManager.prepare4Talk(false);
                }
            }
            break;

            case 31: { // ice connection established
                ArtcLog.e("ArtcEngineImpl", "ice connection established");
                ArtcUT.apiCommit("ice connection established");

                // Mirrors the break event: talk mode is turned back on only when audio is enabled.
                if ( enableAudio_ ) {
                    audioManager.prepare4Talk(true);
                }
            }
            break;

            default:
                break;
        }
    }
}
