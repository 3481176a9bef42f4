/*
 * Declares the control surface of an engine returned by RTQEngineFactory.createRTQEngine. It
 * covers connecting and disconnecting, audio capture and playback with mute, pause and buffer
 * control, camera and local video display, and pushing externally produced audio and video frames.
 * It also covers sending user messages, codec and runtime settings, and statistics. Most
 * operations return an int status, and a few deprecated overloads sit beside newer forms that take
 * an extra mode or type argument.
 */
package com.taobao.android.rtqandroid;

import com.taobao.android.rtqandroid.audioengine.AudioPlayerConfig;
import com.taobao.android.rtqandroid.audioengine.RTQAudioRecord;
import com.taobao.android.rtqandroid.audioengine.RTQPlaybackVolumeConfig;
import com.taobao.android.rtqandroid.model.PlayerRoundContext;
import com.taobao.android.rtqandroid.model.RTQCanvas;
import com.taobao.android.rtqandroid.model.RTQPerfStats;
import com.taobao.android.rtqandroid.model.config.RTQAudioCodecConfig;
import com.taobao.android.rtqandroid.model.config.RTQCameraConfig;
import com.taobao.android.rtqandroid.model.config.RTQVideoCodecConfig;
import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;
import com.taobao.android.rtqandroid.model.frame.RTQMessageFrame;
import com.taobao.android.rtqandroid.model.frame.RTQVideoFrame;

public interface RTQEngineInterface {
    int beginPlayerRound(PlayerRoundContext playerRoundContext);

    void clearBufferedAudioData();

    int connect(RTQEngineConnectionParams connectionParams);

    void destroy();

    int disconnect();

    void drainBufferedAudioData();

    void enableCameraFlush(boolean enable);

    int endPlayerRound();

    int getCameraDirection();

    RTQPerfStats getStats();

    int muteLocalMic(int mute);

    int muteRemoteAudioPlaying(boolean mute);

    int muteRemoteAudioStream();

    int pauseAudioPlayer(int mode, boolean paused);

    /**
     * Older form without the mode argument taken by the overload above.
     */
    @Deprecated
    int pauseAudioPlayer(boolean paused);

    int pushExternalAudioFrame(RTQAudioFrame audioFrame);

    int pushExternalRenderAudioFrame(RTQAudioFrame audioFrame);

    int pushExternalVideoFrame(RTQVideoFrame videoFrame);

    /**
     * Deprecated in favour of the overload that also takes an int type.
     */
    @Deprecated
    void registeLocalAudioDataCallback(RTQLocalAudioDataCallback callback);

    void registeLocalAudioDataCallback(RTQLocalAudioDataCallback callback, int type);

    /**
     * Deprecated like its local counterpart; the non-deprecated form adds the int type argument.
     */
    @Deprecated
    void registeRemoteAudioDataCallback(RTQRemoteAudioDataCallback callback);

    void registeRemoteAudioDataCallback(RTQRemoteAudioDataCallback callback, int type);

    int resumeAudioPlayer();

    int sendUserMessage(RTQMessageFrame messageFrame);

    void setLocalVideoCanvas(RTQCanvas canvas);

    void setLocalVideoFrameSink(RTQVideoSink videoSink);

    int setPlaybackVolumeConfig(RTQPlaybackVolumeConfig volumeConfig);

    void setRTQAudioCodecConfig(RTQAudioCodecConfig audioCodecConfig);

    void setRTQVideoCodec(RTQVideoCodecConfig videoCodecConfig);

    /**
     * Takes all settings as a single string; this interface does not fix its format.
     */
    void setRuntimeParameters(String parameters);

    int startAudioPlayer(AudioPlayerConfig audioPlayerConfig);

    int startAudioRecord(RTQAudioRecord.AudioRecordConfig audioRecordConfig);

    int startCamera(RTQCameraConfig cameraConfig);

    int stopAudioPlayer();

    int stopAudioRecord();

    void stopCamera();

    int switchCamera(RTQCameraConfig cameraConfig);

    int unmuteRemoteAudioStream();
}
