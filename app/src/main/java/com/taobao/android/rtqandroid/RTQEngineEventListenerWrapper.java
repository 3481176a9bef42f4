/*
 * Fans engine events out to three receivers: the app's RTQEngineEventListener, the internal
 * IRTQEngineBridgeCallback, and RTQAppMonitorHelper for monitoring events. It takes callbacks from
 * the transport (connect, close, errors, incoming data) and from audio recording (captured frames,
 * device and runtime state, volume). Atomic flags make each "first" event fire once until cleared.
 * A shared connection state of 300 or 301 links the recording path to the transport path, so the
 * first-frame-into-transport event fires on whichever of capture or connect happens last. The
 * monitor helper is called without null checks, so it must be supplied.
 */
package com.taobao.android.rtqandroid;

import com.taobao.android.rtqandroid.audioengine.RTQAudioRecord;
import com.taobao.android.rtqandroid.common.RTQConstants;
import com.taobao.android.rtqandroid.model.config.RTQAudioCodecConfig;
import com.taobao.android.rtqandroid.model.config.RTQVideoCodecConfig;
import com.taobao.android.rtqandroid.model.data.RTQData;
import com.taobao.android.rtqandroid.model.data.RTQDataType;
import com.taobao.android.rtqandroid.model.error.RTQErrorInfo;
import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;
import com.taobao.android.rtqandroid.monitor.RTQAppMonitorHelper;
import com.taobao.android.rtqandroid.monitor.RTQEngineEvent;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RTQEngine event callback listener wrapper for forwarding events to external and internal listeners.
 */
public class RTQEngineEventListenerWrapper implements RTQTransportCallback, RTQAudioRecord.AudioDataCallback {
    private final String TAG = "RTQEngineEventListenerWrapper";
    private RTQEngineEventListener mRTQEngineEventListenerWrapper = null;
    private IRTQEngineBridgeCallback mIRTQEngineBridgeCallback = null;
    private RTQAppMonitorHelper mRTQAppMonitorHelper = null;
    /**
     * Each flag lets a "first" event fire once until it is cleared, and each is cleared in a
     * different place. Capture is cleared on runtime state 202, message and transport-input in
     * onClosed, and remote audio only by resetRemoteFirstAudioFrameFlag.
     */
    private AtomicBoolean isReceiveRemoteFirstAudioFrame = new AtomicBoolean(false);
    private AtomicBoolean isReceiveFirstCaptureAudioFrame = new AtomicBoolean(false);
    private AtomicBoolean isReceiveFirstRemoteUserMessage = new AtomicBoolean(false);
    private AtomicBoolean isCallbackFirstAudioFrameInputTransport = new AtomicBoolean(false);
    // 300 connected, 301 disconnected
    private AtomicInteger mConnectionState = new AtomicInteger(301);

    public RTQEngineEventListenerWrapper(RTQEngineEventListener RTQEngineEventListener, IRTQEngineBridgeCallback IRTQEngineBridgeCallback,
                                          RTQAppMonitorHelper RTQAppMonitorHelper) {
        mRTQEngineEventListenerWrapper = RTQEngineEventListener;
        mIRTQEngineBridgeCallback = IRTQEngineBridgeCallback;
        mRTQAppMonitorHelper = RTQAppMonitorHelper;
    }

    @Override
    public void onAudioData(RTQAudioFrame audioFrame) {
        // Captured frames are handled only when a bridge callback exists. Without one, nothing is
        // reported or forwarded, not even the first-capture event.
        if (null != mIRTQEngineBridgeCallback) {
            if (!isReceiveFirstCaptureAudioFrame.get()) {
                isReceiveFirstCaptureAudioFrame.set(true);
                mRTQEngineEventListenerWrapper.onFirstAudioFrameCaptured();
                mRTQAppMonitorHelper.reportNormalEvent(new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.onFirstAudioFrameCaptured));
                RTQLog.e(TAG, RTQConstants.onFirstAudioFrameCaptured);
            }

            // Fires the transport-input event here when the connection is already up. If capture
            // starts before connecting, onConnected fires it instead. Example: capture at t=0 and
            // connect at t=5 gives the event from onConnected. Connecting first and capturing
            // later gives it here, on the first frame.
            if (isReceiveFirstCaptureAudioFrame.get() && mConnectionState.get() == 300 && !isCallbackFirstAudioFrameInputTransport.get()) {
                isCallbackFirstAudioFrameInputTransport.set(true);
                mRTQEngineEventListenerWrapper.onFirstAudioFrameInputTransport();
                mRTQAppMonitorHelper.reportNormalEvent(new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.onFirstRemoteAudioFrameInputTransportEventName));
                RTQLog.e(TAG, RTQConstants.onFirstRemoteAudioFrameInputTransportEventName);
            }

            // Every captured frame is forwarded, including the first, after the one-shot checks.
            mIRTQEngineBridgeCallback.onRecordAudioData(audioFrame);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Handles audio recording errors, which are reported under the record-error event name
        // rather than the transport-error name used by the overload below.
        RTQLog.e(TAG, "onError code: " + code + " msg: " + msg);
        if (null != mRTQEngineEventListenerWrapper) {
            mRTQEngineEventListenerWrapper.onError(code, msg);
        }
        mRTQAppMonitorHelper.reportErrorEvent(new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.audioRecordErrorEventName), code, msg);
    }

    @Override
    public void onDeviceStateChanged(int state) {
        if (null != mRTQEngineEventListenerWrapper) {
            mRTQEngineEventListenerWrapper.onAudioRecordDeviceStateChanged(state);
        }
        RTQEngineEvent rtqEngineEvent = new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.audioRecordDeviceStateChangedEventName);
        rtqEngineEvent.putElement("state", state);
        mRTQAppMonitorHelper.reportNormalEvent(rtqEngineEvent);
    }

    @Override
    public void onRuntimeStateChanged(int state) {
        // The bridge hears the new state before the external listener does, and it is called
        // without a null check.
        mIRTQEngineBridgeCallback.onRuntimeStateChanged(state);
        if (null != mRTQEngineEventListenerWrapper) {
            mRTQEngineEventListenerWrapper.onAudioRecordRuntimeStateChanged(state);
        }
        // Reset so the next captured frame is reported as the first one again
        if (state == 202) {
            isReceiveFirstCaptureAudioFrame.set(false);
        }
        RTQEngineEvent rtqEngineEvent = new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.audioRecordRuntimeStateChangedEventName);
        rtqEngineEvent.putElement("state", state);
        mRTQAppMonitorHelper.reportNormalEvent(rtqEngineEvent);
    }

    @Override
    public void onError(RTQErrorInfo errorInfo) {
        // A null error info is dropped with no log and no report.
        if (null == errorInfo) {
            return;
        }
        RTQLog.e(TAG, "onError code: " + errorInfo.getCode() + " msg: " + errorInfo.getMessage());
        if (null != mRTQEngineEventListenerWrapper) {
            mRTQEngineEventListenerWrapper.onError(errorInfo.getCode(), errorInfo.getMessage());
        }
        mRTQAppMonitorHelper.reportErrorEvent(new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.rtqTransportErrorEventName), errorInfo.getCode(), errorInfo.getMessage());
    }

    @Override
    public void onConnected() {
        // Bridge first, then the external listener with close code 0, the same order as in
        // onClosed.
        mIRTQEngineBridgeCallback.onConnectionStateChanged(300);
        if (null != mRTQEngineEventListenerWrapper) {
            mRTQEngineEventListenerWrapper.onConnectionStateChanged(300, 0);
            // Covers capture that began before the connection. Setting the flag stops onAudioData
            // from firing the same event again.
            if (isReceiveFirstCaptureAudioFrame.get() && !isCallbackFirstAudioFrameInputTransport.get()) {
                isCallbackFirstAudioFrameInputTransport.set(true);
                mRTQEngineEventListenerWrapper.onFirstAudioFrameInputTransport();
                mRTQAppMonitorHelper.reportNormalEvent(new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.onFirstRemoteAudioFrameInputTransportEventName));
                RTQLog.e(TAG, RTQConstants.onFirstRemoteAudioFrameInputTransportEventName);
            }
            // State becomes 300 only when an external listener exists. With no listener it stays
            // 301, so onAudioData never fires the transport-input event.
            mConnectionState.set(300);
        }
        mRTQAppMonitorHelper.reportNormalEvent(new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.rtqTransportOnConnectedEventName));
    }

    @Override
    public void onClosed(int closeCode) {
        // Clears per-connection state so the next connection reports its first transport-input
        // frame and first message again. The capture and remote-audio flags are left as they are.
        mIRTQEngineBridgeCallback.onConnectionStateChanged(301);
        isCallbackFirstAudioFrameInputTransport.set(false);
        mConnectionState.set(301);
        isReceiveFirstRemoteUserMessage.set(false);
        if (null != mRTQEngineEventListenerWrapper) {
            mRTQEngineEventListenerWrapper.onConnectionStateChanged(301, closeCode);
        }
        RTQEngineEvent rtqEngineEvent = new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.rtqTransportOnClosedEventName);
        rtqEngineEvent.putElement("closeCode", closeCode);
        mRTQAppMonitorHelper.reportNormalEvent(rtqEngineEvent);
    }

    /**
     * This method and the next five only call the RTQTransportCallback defaults. Data-channel,
     * subscription and keyframe events therefore get no handling of their own here.
     */
    @Override
    public void onDataChannelOpen() {
        RTQTransportCallback.super.onDataChannelOpen();
    }

    @Override
    public boolean canSubscribeVideo(RTQVideoCodecConfig videoCodecConfig) {
        return RTQTransportCallback.super.canSubscribeVideo(videoCodecConfig);
    }

    @Override
    public boolean canSubscribeAudio(RTQAudioCodecConfig audioCodecConfig) {
        return RTQTransportCallback.super.canSubscribeAudio(audioCodecConfig);
    }

    @Override
    public void onRequestKeyframe(RTQVideoCodecConfig videoCodecConfig) {
        RTQTransportCallback.super.onRequestKeyframe(videoCodecConfig);
    }

    @Override
    public void onSubscribeVideo(RTQVideoCodecConfig videoCodecConfig) {
        RTQTransportCallback.super.onSubscribeVideo(videoCodecConfig);
    }

    @Override
    public void onSubscribeAudio(RTQAudioCodecConfig audioCodecConfig) {
        RTQTransportCallback.super.onSubscribeAudio(audioCodecConfig);
    }

    @Override
    public void onReceiveData(RTQData rtqData) {
        // All incoming data is ignored when no external listener exists, including remote audio
        // meant for the bridge.
        if (null != mRTQEngineEventListenerWrapper) {
            if (rtqData.getType() == RTQDataType.AUDIO) {
                if (!isReceiveRemoteFirstAudioFrame.get()) {
                    isReceiveRemoteFirstAudioFrame.set(true);
                    RTQEngineEvent rtqEngineEvent = new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.onFirstRemoteAudioFrameReceivedEventName);
                    mRTQAppMonitorHelper.reportNormalEvent(rtqEngineEvent);
                }
                if (mIRTQEngineBridgeCallback != null) {
                    // Remote audio goes only to the bridge. The external listener's deprecated
                    // onReceiveRemoteAudioData is not called.
                    mIRTQEngineBridgeCallback.onReceiveRemoteAudioData(rtqData.getAudio());
                }
            } else if (rtqData.getType() == RTQDataType.MESSAGE) {
                // Messages go to the external listener, and any other data type gets no action.
                if (!isReceiveFirstRemoteUserMessage.get()) {
                    isReceiveFirstRemoteUserMessage.set(true);
                    mRTQAppMonitorHelper.reportNormalEvent(new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.onFirstRemoteUserMessageReceived));
                    RTQLog.e(TAG, RTQConstants.onFirstRemoteUserMessageReceived);
                }
                RTQLog.e(TAG, "onReceiveRemoteMessage");
                mRTQEngineEventListenerWrapper.onReceiveRemoteMessage(rtqData.getMessage());
            }
        }
    }

    /**
     * This and onPlaybackVolume forward volume values unchanged and produce no monitor event.
     */
    @Override
    public void onAudioRecordVolume(int index) {
        if (null != mRTQEngineEventListenerWrapper) {
            mRTQEngineEventListenerWrapper.onAudioRecordVolume(index);
        }
    }

    public void onPlaybackVolume(int index) {
        if (null != mRTQEngineEventListenerWrapper) {
            mRTQEngineEventListenerWrapper.onPlaybackVolume(index);
        }
    }

    /**
     * This is the only place the remote first-audio flag is cleared. Unless it is called, the
     * first-remote-audio event is reported once for the life of this object.
     */
    public void resetRemoteFirstAudioFrameFlag() {
        isReceiveRemoteFirstAudioFrame.set(false);
    }
}
