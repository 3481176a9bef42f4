/*
 * Receives engine callbacks and re-emits them on the ability's event listener, converting engine
 * types along the way. Error codes become decimal strings inside an ErrorResult. Connection,
 * device and runtime state codes become fixed names, and remote message bytes are decoded as UTF-8
 * text. Every forwarding method returns early when no listener was supplied, and remote audio
 * frames are dropped. RTQEngineAbility creates one instance per engine and passes it to the engine
 * factory.
 */
package com.taobao.android.rtqandroid.megablity;

import com.alibaba.ability.result.ErrorResult;
import com.taobao.android.abilityidl.ability.IRTQEngineEventListenerEvents;
import com.taobao.android.abilityidl.ability.RTQEngineConnectionStateResult;
import com.taobao.android.abilityidl.ability.RTQEngineUserMessage;
import com.taobao.android.rtqandroid.RTQEngineEventListener;
import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;
import com.taobao.android.rtqandroid.model.frame.RTQMessageFrame;

import java.nio.charset.StandardCharsets;

/**
 * RTQEngine 监听器回调方法 Wrapper 适配器
 * 设计模式：
 *      wrapper --包装-->（引擎回调接口）
 *
 * 目的：
 *      生成 Wrapper 方法，将引擎回调转换后抛到 Ability 出参接口的对应回调中
 */
public class RTQEngineEventListenerAbilityWrapper implements RTQEngineEventListener {

    /**
     * Set once in the constructor; if it is null, every callback becomes a no-op.
     */
    private IRTQEngineEventListenerEvents mIRTQEngineEventListenerEvents = null;

    public RTQEngineEventListenerAbilityWrapper(IRTQEngineEventListenerEvents iRTQEventListenerEvents) {
        mIRTQEngineEventListenerEvents = iRTQEventListenerEvents;
    }

    @Override
    public void onError(int errorCode, String errorStr) {
        if (mIRTQEngineEventListenerEvents == null) {
            return;
        }

        // The integer code becomes its decimal string, so -5 becomes "-5"; the third ErrorResult
        // argument is passed as null.
        String code = String.valueOf(errorCode);
        ErrorResult error = new ErrorResult(code, errorStr, null);
        mIRTQEngineEventListenerEvents.onError(error);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        if (mIRTQEngineEventListenerEvents == null) {
            return;
        }

        // Only 300 and 301 are named. Any other state is forwarded as an empty string, with its
        // reason code still set.
        String stateStr = "";
        if (state == 300) {
            stateStr = "CONNECTED";
        } else if (state == 301) {
            stateStr = "DISCONNECTED";
        }

        RTQEngineConnectionStateResult connectionState = new RTQEngineConnectionStateResult();
        connectionState.state = stateStr;
        connectionState.reasonCode = reason;
        mIRTQEngineEventListenerEvents.onConnectionStateChanged(connectionState);
    }

    @Override
    public void onAudioRecordDeviceStateChanged(int state) {
        if (mIRTQEngineEventListenerEvents == null) {
            return;
        }

        // An unlisted code still triggers the listener, with an empty string as the state name.
        String stateStr = "";
        switch (state) {
            case 100:
                stateStr = "MEDIA_DEVICE_STARTED";
                break;
            case 102:
                stateStr = "MEDIA_DEVICE_STOPPED";
                break;
            case 103:
                stateStr = "MEDIA_DEVICE_INTERRUPTION";
                break;
            case 104:
                stateStr = "MEDIA_DEVICE_TMP_INTERRUPTION_BEGIN";
                break;
            case 105:
                stateStr = "MEDIA_DEVICE_TMP_INTERRUPTION_END";
                break;
            case 101:
                stateStr = "MEDIA_DEVICE_RUNTIME_ERROR";
                break;
            case 106:
                stateStr = "MEDIA_DEVICE_AUTHORIZED";
                break;
            case 107:
                stateStr = "MEDIA_DEVICE_START_BEGIN";
                break;
            default:
                break;
        }
        mIRTQEngineEventListenerEvents.onAudioRecordDeviceStateChanged(stateStr);
    }

    @Override
    public void onAudioRecordRuntimeStateChanged(int state) {
        if (mIRTQEngineEventListenerEvents == null) {
            return;
        }

        // As with device states, an unlisted code is forwarded as an empty string: 201 gives
        // "PAUSED", while 250 gives "".
        String stateStr = "";
        switch (state) {
            case 200:
                stateStr = "PLAYING";
                break;
            case 201:
                stateStr = "PAUSED";
                break;
            case 202:
                stateStr = "STOPPED";
                break;
            case 203:
                stateStr = "FINISH";
                break;
            default:
                break;
        }
        mIRTQEngineEventListenerEvents.onAudioRecordRuntimeStateChanged(stateStr);
    }

    @Override
    public void onFirstAudioFrameCaptured() {
        if (mIRTQEngineEventListenerEvents == null) {
            return;
        }

        mIRTQEngineEventListenerEvents.onFirstAudioFrameCaptured();
    }

    @Override
    public void onFirstAudioFrameInputTransport() {
        if (mIRTQEngineEventListenerEvents == null) {
            return;
        }

        mIRTQEngineEventListenerEvents.onFirstAudioFrameInputTransport();
    }

    @Override
    public void onReceiveRemoteAudioData(RTQAudioFrame audioFrame) {
        // Remote audio data is not forwarded to the ability.
    }

    @Override
    public void onReceiveRemoteMessage(RTQMessageFrame msgFrame) {
        if (mIRTQEngineEventListenerEvents == null) {
            return;
        }

        RTQEngineUserMessage message = new RTQEngineUserMessage();
        // Bytes are decoded as UTF-8, and the String constructor replaces malformed sequences with
        // U+FFFD. msgFrame must be non-null here.
        message.message = new String(msgFrame.getData(), StandardCharsets.UTF_8);
        mIRTQEngineEventListenerEvents.onRemoteUserMessage(message);
    }

    @Override
    public void onAudioRecordVolume(int volumeLevel) {
        if (mIRTQEngineEventListenerEvents == null) {
            return;
        }

        // The volume level is passed through unchanged, with no scaling or mapping.
        mIRTQEngineEventListenerEvents.onAudioRecordVolume(volumeLevel);
    }

}
