/*
 * Turns ability calls into operations on a single real-time audio engine instance. createRTQEngine
 * builds the engine from the ability config and hands it a listener wrapper, so that engine events
 * flow back to the ability's event listener. connect, disconnect, startAudioRecord,
 * stopAudioRecord and sendUserMessage are forwarded to that engine, and each returns quietly while
 * no engine exists. destroyRTQEngine tears the engine down and clears both fields. Every public
 * entry point synchronizes on mEngineLock, so no call sees an engine that is only partly created
 * or destroyed. Ability-side parameter objects are converted to engine-side types first: a null
 * flag becomes false, a null port becomes 0, and the channel name becomes an enum.
 */
package com.taobao.android.rtqandroid.megablity;

import android.media.AudioRecord;

import com.alibaba.ability.env.IAbilityContext;
import com.taobao.android.abilityidl.ability.AbsRTQEngineAbility;
import com.taobao.android.abilityidl.ability.IRTQEngineEventListenerEvents;
import com.taobao.android.abilityidl.ability.RTQEngineAudioRecordParams;
import com.taobao.android.abilityidl.ability.RTQEngineConfig;
import com.taobao.android.abilityidl.ability.RTQEngineConnectionParams;
import com.taobao.android.abilityidl.ability.RTQEngineUserMessage;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import com.taobao.android.rtqandroid.RTQEngineFactory;
import com.taobao.android.rtqandroid.RTQEngineInterface;
import com.taobao.android.rtqandroid.audioengine.RTQAudioRecord;
import com.taobao.android.rtqandroid.common.RTQConstants;
import com.taobao.android.rtqandroid.model.frame.RTQMessageFrame;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RTQEngineAbility extends AbsRTQEngineAbility {

    /**
     * Null before createRTQEngine and after destroyRTQEngine; each public method checks it under
     * mEngineLock before use.
     */
    private RTQEngineInterface mRTQEngine = null;
    /**
     * The wrapper handed to the engine as its event listener; it is set and cleared together with
     * mRTQEngine.
     */
    private RTQEngineEventListenerAbilityWrapper mRTQEngineEventListenerAbilityWrapper = null;
    /**
     * Guards both engine fields, so a forwarded call cannot run while the engine is being replaced
     * or destroyed.
     */
    private final Object mEngineLock = new Object();

    @Override
    public void createRTQEngine(IAbilityContext abilityContext, final RTQEngineConfig config,
                                final IRTQEngineEventListenerEvents iRTQEventListenerEvents) {
        synchronized (mEngineLock) {

            // 创建 RTQEngine 实例
            RTQEngineFactory.RTQEngineConfig rtqEngineConfig = new RTQEngineFactory.RTQEngineConfig();
            // The flag is a boxed Boolean, so null counts as false and auto-start happens only
            // when it is explicitly true.
            rtqEngineConfig.autoStartAudioRecord = (config.autoStartAudioRecord != null && config.autoStartAudioRecord);
            // A null audioConfig, or one with an unrecognized channel name, leaves the engine
            // audio config null.
            rtqEngineConfig.audioConfig = convertRTQEngineAudioRecordParams(config.audioConfig);
            // 构造监听器回调 wrapper 适配器
            mRTQEngineEventListenerAbilityWrapper = new RTQEngineEventListenerAbilityWrapper(iRTQEventListenerEvents);
            // Passing the wrapper here is what routes engine callbacks back to the ability's
            // listener.
            mRTQEngine = RTQEngineFactory.createRTQEngine(mRTQEngineEventListenerAbilityWrapper, rtqEngineConfig);
        }
    }

    @Override
    public void destroyRTQEngine(IAbilityContext abilityContext, IAbilityCallback callback) {
        synchronized (mEngineLock) {
            // With no engine there is nothing to destroy, so the call is a no-op.
            if (mRTQEngine == null) {
                return;
            }

            // 销毁 RTQEngine 实例
            mRTQEngine.destroy();

            // 重置引擎
            mRTQEngineEventListenerAbilityWrapper = null;
            // Once this is cleared, every forwarded call becomes a no-op until createRTQEngine
            // runs again.
            mRTQEngine = null;
        }
    }

    @Override
    public void connect(IAbilityContext abilityContext, RTQEngineConnectionParams connectionParams,
                        IAbilityCallback callback) {
        synchronized (mEngineLock) {
            if (mRTQEngine == null) {
                return;
            }

            // 初始化自定义业务参数
            Map<String, String> bizInfo = null;
            // A null bizInfo stays null on the engine side instead of becoming an empty map.
            if (connectionParams.bizInfo != null) {
                bizInfo = new HashMap<>();
                Set<? extends Map.Entry<String, ?>> entrys = connectionParams.bizInfo.entrySet();
                for (Map.Entry<String, ?> entry : entrys) {
                    // Each value is cast to String, so a non-String value throws
                    // ClassCastException here.
                    bizInfo.put(entry.getKey(), (String) entry.getValue());
                }
            }

            // 初始化连接信息
            com.taobao.android.rtqandroid.RTQEngineConnectionParams rtqEngineConnectionParams =
                    new com.taobao.android.rtqandroid.RTQEngineConnectionParams();
            rtqEngineConnectionParams.serviceName = connectionParams.serviceName;
            rtqEngineConnectionParams.hostIp = connectionParams.hostIp;
            // A missing port is passed to the engine as 0.
            rtqEngineConnectionParams.port = (connectionParams.port == null ? 0 : connectionParams.port);
            rtqEngineConnectionParams.bizInfo = bizInfo;
            // Audio publishing is enabled for every connection made through this ability.
            rtqEngineConnectionParams.enableAudioPublish = true;

            // 发起连接
            mRTQEngine.connect(rtqEngineConnectionParams);
        }
    }

    @Override
    public void disconnect(IAbilityContext abilityContext, IAbilityCallback callback) {
        synchronized (mEngineLock) {
            if (mRTQEngine == null) {
                return;
            }

            // 断开连接
            mRTQEngine.disconnect();
        }
    }

    @Override
    public void startAudioRecord(IAbilityContext abilityContext, RTQEngineAudioRecordParams audioRecordParams,
                                 IAbilityCallback callback) {
        synchronized (mEngineLock) {
            if (mRTQEngine == null) {
                return;
            }

            // 启动音频采集
            RTQAudioRecord.AudioRecordConfig audioRecord = convertRTQEngineAudioRecordParams(audioRecordParams);
            // If conversion returned null, because params were null or the channel name was
            // unknown, the engine receives a null config.
            mRTQEngine.startAudioRecord(audioRecord);
        }
    }

    @Override
    public void stopAudioRecord(IAbilityContext abilityContext, IAbilityCallback callback) {
        synchronized (mEngineLock) {
            if (mRTQEngine == null) {
                return;
            }

            // 停止音频采集
            mRTQEngine.stopAudioRecord();
        }
    }

    @Override
    public void sendUserMessage(IAbilityContext abilityContext, RTQEngineUserMessage message, IAbilityCallback callback) {
        synchronized (mEngineLock) {
            // A message with null text is dropped without reaching the engine.
            if(mRTQEngine != null && message.message != null){
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android;
                // this matches the UTF-8 decoding of received messages in the wrapper.
                sendUserMessage(message.message.getBytes());
            }
        }
    }

    /**
     * Only the sample rate and channel count come from params; the source is fixed to the
     * microphone and the format to PCM16. For example, channelNum "AUDIO_CHANNEL_STEREO" at 16000
     * Hz gives a config of MIC, 16000, STEREO, PCM16.
     */
    private RTQAudioRecord.AudioRecordConfig convertRTQEngineAudioRecordParams(RTQEngineAudioRecordParams params) {
        if (params == null) {
            return null;
        }

        // AudioSource
        RTQConstants.AudioSource audioSource = RTQConstants.AudioSource.AUDIO_SOURCE_MIC;

        // AudioChannelNum
        RTQConstants.AudioChannelNum audioChannelNum;
        // The match is exact and case-sensitive, and channelNum must be non-null; any other name
        // makes the whole conversion return null.
        if (params.channelNum.equals("AUDIO_CHANNEL_MONO")) {
            audioChannelNum = RTQConstants.AudioChannelNum.AUDIO_CHANNEL_MONO;
        } else if (params.channelNum.equals("AUDIO_CHANNEL_STEREO")) {
            audioChannelNum = RTQConstants.AudioChannelNum.AUDIO_CHANNEL_STEREO;
        } else {
            return null;
        }

        // AudioFormat
        RTQConstants.AudioFormat audioFormat = RTQConstants.AudioFormat.AUDIO_FORMAT_PCM16;

        // 计算缓冲区大小
        AudioRecord.getMinBufferSize(params.audioSampleRate, RTQConstants.convertInputAudioChannelNum(audioChannelNum),
                RTQConstants.convertAudioFormat(audioFormat));

        return new RTQAudioRecord.AudioRecordConfig(audioSource, params.audioSampleRate, audioChannelNum, audioFormat);
    }

    /**
     * This overload is called only from the synchronized public one, which has already checked
     * that mRTQEngine is non-null.
     */
    private void sendUserMessage(byte[] msg) {

        if (msg != null) {

            // Wraps the raw bytes in the frame type the engine's send method accepts.
            RTQMessageFrame rtqMessageFrame = new RTQMessageFrame(msg);

            mRTQEngine.sendUserMessage(rtqMessageFrame);
        }
    }

}
