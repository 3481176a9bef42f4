/*
 * Runs one speech-to-text session over an RTQ engine message channel and reports progress to a
 * caller-supplied listener. start() checks the business ID, creates and connects an engine, and
 * leaves the rest to the anonymous engine listener: connection state 300 sends an asr_start JSON
 * message, and a "session_started" reply begins audio capture. Text, end-of-speech and error
 * messages then drive the listener callbacks. A single State field, changed under mLock, decides
 * which transitions are allowed. Three teardown paths (stop or VAD end, cancel, and error) each
 * stop recording, disconnect, destroy the engine and return to IDLE, but only the first one calls
 * onEnd.
 */
package com.taobao.android.rtqandroid.speech;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.rtqandroid.RTQEngineConnectionParams;
import com.taobao.android.rtqandroid.RTQEngineEventListener;
import com.taobao.android.rtqandroid.RTQEngineFactory;
import com.taobao.android.rtqandroid.RTQEngineInterface;
import com.taobao.android.rtqandroid.RTQLog;
import com.taobao.android.rtqandroid.model.frame.RTQMessageFrame;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * RTQ语音识别器 (RTQSpeechRecognizer)
 * <p>
 * 基于 RTQEngine 的消息通道实现 ASR 语音识别。
 * <p>
 * 协议流程:
 * 1. connect() → onConnectionStateChanged(300)
 * 2. sendUserMessage({"type":"asr_start",...})
 * 3. onReceiveRemoteMessage({"type":"session_started",...}) → 确认会话
 * 4. startAudioRecord(null) → 推送 PCM 音频帧
 * 5. onReceiveRemoteMessage({"type":"asr_result"/"asr_final",...}) → 识别结果
 * 6. onReceiveRemoteMessage({"type":"vad_end",...}) → VAD 检测到静音，自动停止
 * 7. 用户调用 stop() → stopAudioRecord() + disconnect() + destroy()
 */
@Keep
public class RTQSpeechRecognizer {

    /**
     * Static hook checked at the top of every method: when it is set and supports the method's id
     * string, the call is handed to it and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "RTQSpeechRecognizer";

    /**
     * 创建 RTQ 语音识别器
     *
     * @param context    应用上下文
     * @param businessID 业务ID (必须包含 #)
     * @param param      参数
     * @param listener   识别结果回调
     */
    public RTQSpeechRecognizer(Context context, String businessID, Param param, RTQSpeechRecognizerListener listener) {
        // Keeps the application context rather than the caller's context, so the recognizer does
        // not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        this.mBusinessID = businessID;
        this.mParam = param;
        this.mListener = listener;
    }

    /**
     * 查询是否在识别中
     */
    public boolean isRecognizing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94977")) {
            return (Boolean) change.ipc$dispatch("94977", new Object[]{this});
        }
        // Only RECORDING counts, so this is still false while the engine is connecting and waiting
        // for session_started.
        return this.mState == State.RECORDING;
    }

    /**
     * 开始录音
     */
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95099")) {
            change.ipc$dispatch("95099", new Object[]{this});
            return;
        }
        // A new session can only start from IDLE; a call during any other state is only logged,
        // and the listener gets no callback.
        synchronized (this.mLock) {
            if (this.mState != State.IDLE) {
                RTQLog.e(TAG, "start: invalid state " + this.mState);
                return;
            }
            // A missing, empty or '#'-less business ID is reported as GET_TOKEN_ERROR and leaves
            // the state at IDLE, so start() can be called again.
            if (this.mBusinessID == null || this.mBusinessID.isEmpty()) {
                RTQLog.e(TAG, "start: invalid businessID " + this.mBusinessID);
                safeCallError(RTQSpeechRecognizerError.GET_TOKEN_ERROR, "invalid businessID");
                return;
            }
            // businessID 必须包含 #
            if (!this.mBusinessID.contains("#")) {
                RTQLog.e(TAG, "start: invalid businessID " + this.mBusinessID);
                safeCallError(RTQSpeechRecognizerError.GET_TOKEN_ERROR, "invalid businessID");
                return;
            }
            // Each session gets a fresh request id, and both asr_start and asr_stop carry it.
            this.mState = State.CONNECTING;
            this.mCurrentRequestId = UUID.randomUUID().toString();
            RTQEngineFactory.RTQEngineConfig engineConfig = new RTQEngineFactory.RTQEngineConfig();
            // Capture must not begin on connect, because onSessionStarted starts it only after the
            // server confirms the session.
            engineConfig.autoStartAudioRecord = false;
            engineConfig.platformContext = this.mContext;
            engineConfig.businessName = this.mBusinessID;
            this.mEngine = RTQEngineFactory.createRTQEngine(createEngineEventListener(), engineConfig);
            // Reverting to IDLE here lets a later start() retry engine creation.
            if (this.mEngine == null) {
                RTQLog.e(TAG, "start: failed to create RTQEngine");
                this.mState = State.IDLE;
                safeCallError(RTQSpeechRecognizerError.GET_TOKEN_ERROR, "failed to create RTQEngine");
                return;
            }
            RTQEngineConnectionParams connectionParams = new RTQEngineConnectionParams();
            connectionParams.enableAudioPublish = true;
            connectionParams.bizInfo = buildAsrBizInfo();
            connectionParams.serviceName = this.mBusinessID;
            // connect() only begins the handshake; the session advances when
            // onConnectionStateChanged reports state 300.
            this.mEngine.connect(connectionParams);
            RTQLog.e(TAG, "start: connecting with businessID=" + this.mBusinessID);
        }
    }

    /**
     * 向服务端发送 asr_stop 消息
     */
    public void notifyServerASRStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94984")) {
            change.ipc$dispatch("94984", new Object[]{this});
            return;
        }
        // Only sends asr_stop to the server. It changes no local state, keeps recording, and does
        // nothing when no engine exists.
        sendAsrStopMessage();
    }

    /**
     * 停止录音
     */
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95110")) {
            change.ipc$dispatch("95110", new Object[]{this});
            return;
        }
        // Returning on IDLE or STOPPING makes repeat calls harmless. The state changes under the
        // lock, but the engine teardown in stopInternal runs outside it.
        synchronized (this.mLock) {
            if (this.mState == State.IDLE) {
                return;
            }
            if (this.mState == State.STOPPING) {
                return;
            }
            this.mState = State.STOPPING;
        }
        stopInternal();
    }

    /**
     * 取消录音
     */
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94889")) {
            change.ipc$dispatch("94889", new Object[]{this});
            return;
        }
        // Unlike stop(), this only ignores IDLE, so it also tears down during STOPPING. It never
        // calls onEnd.
        synchronized (this.mLock) {
            if (this.mState == State.IDLE) {
                return;
            }
            this.mState = State.STOPPING;
        }
        cancelInternal();
    }

    /**
     * Shared by stop() and onVadEnd. Recording is stopped before disconnect and destroy, the
     * engine reference is dropped, and the state returns to IDLE before onEnd fires, so a listener
     * that calls start() from onEnd finds IDLE.
     */
    private void stopInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95117")) {
            change.ipc$dispatch("95117", new Object[]{this});
            return;
        }
        RTQLog.e(TAG, "stopInternal");
        if (this.mEngine != null) {
            this.mEngine.stopAudioRecord();
            this.mEngine.disconnect();
            this.mEngine.destroy();
            this.mEngine = null;
        }
        synchronized (this.mLock) {
            this.mState = State.IDLE;
        }
        safeCallEnd();
    }

    /**
     * Same teardown as stopInternal, but no listener callback follows.
     */
    private void cancelInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94912")) {
            change.ipc$dispatch("94912", new Object[]{this});
            return;
        }
        RTQLog.e(TAG, "cancelInternal");
        if (this.mEngine != null) {
            this.mEngine.stopAudioRecord();
            this.mEngine.disconnect();
            this.mEngine.destroy();
            this.mEngine = null;
        }
        synchronized (this.mLock) {
            this.mState = State.IDLE;
        }
    }

    /**
     * A new listener is built for each start(). As an inner class it reads and changes the
     * enclosing recognizer's state through RTQSpeechRecognizer.this.
     */
    private RTQEngineEventListener createEngineEventListener() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "94937") ?
                (RTQEngineEventListener) change.ipc$dispatch("94937", new Object[]{this}) :
                new RTQEngineEventListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConnectionStateChanged(int connectionState, int reasonCode) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "94716")) {
                            change.ipc$dispatch(
                                    "94716",
                                    new Object[]{this, Integer.valueOf(connectionState),
                                            Integer.valueOf(
                                                    reasonCode)});
                            return;
                        }
                        RTQLog.e(RTQSpeechRecognizer.TAG,
                                "onConnectionStateChanged: state=" + connectionState + " reason="
                                        + reasonCode);
                        // State 300 means the connection can carry user messages, so asr_start is
                        // sent now.
                        if (connectionState == 300) {
                            sendAsrStartMessage();
                        }
                        else if (connectionState == 301) {
                            // State 301 counts as a failure only while CONNECTING or RECORDING. If
                            // it arrives after stop() or cancel() has set STOPPING or IDLE, it is
                            // ignored and no error is reported.
                            synchronized (RTQSpeechRecognizer.this.mLock) {
                                if (RTQSpeechRecognizer.this.mState == State.CONNECTING
                                        || RTQSpeechRecognizer.this.mState == State.RECORDING) {
                                    RTQSpeechRecognizer.this.mState = State.STOPPING;
                                    RTQSpeechRecognizer.this.safeCallError(
                                            RTQSpeechRecognizerError.GET_TOKEN_ERROR,
                                            "RTQ connection closed, reasonCode: " + reasonCode);
                                    // Runs while mLock is held; Java monitors are reentrant, so
                                    // the nested synchronized block in cleanupOnError does not
                                    // deadlock.
                                    cleanupOnError();
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceiveRemoteMessage(RTQMessageFrame frame) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "94770")) {
                            change.ipc$dispatch("94770",
                                    new Object[]{this, frame});
                        }
                        else {
                            // Every server message goes through handleRemoteMessage, which
                            // dispatches on its JSON "type".
                            handleRemoteMessage(frame);
                        }
                    }

                    @Override
                    public void onAudioRecordVolume(int volume) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "94703")) {
                            change.ipc$dispatch("94703", new Object[]{this, Integer.valueOf(volume)});
                        }
                        else {
                            // Volume values are forwarded unchanged to the caller's listener.
                            safeCallVoiceVolume(volume);
                        }
                    }

                    @Override
                    public void onAudioRecordDeviceStateChanged(int state) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "94678")) {
                            // Device and runtime state changes get no local handling beyond the
                            // hook.
                            change.ipc$dispatch("94678", new Object[]{this, Integer.valueOf(state)});
                        }
                    }

                    @Override
                    public void onAudioRecordRuntimeStateChanged(int state) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "94689")) {
                            change.ipc$dispatch("94689", new Object[]{this, Integer.valueOf(state)});
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "94728")) {
                            change.ipc$dispatch(
                                    "94728",
                                    new Object[]{this, Integer.valueOf(errorCode), errorMsg});
                            return;
                        }
                        RTQLog.e(RTQSpeechRecognizer.TAG,
                                "onError: code=" + errorCode + " msg=" + errorMsg);
                        // Engine code -3003 maps to GET_TOKEN_ERROR; every other code maps to
                        // SPEECH_RECOGNIZER_ERROR.
                        RTQSpeechRecognizerError sdkError =
                                errorCode == -3003 ? RTQSpeechRecognizerError.GET_TOKEN_ERROR :
                                        RTQSpeechRecognizerError.SPEECH_RECOGNIZER_ERROR;
                        // The listener hears of the error before teardown. Afterwards the state
                        // goes to STOPPING, unless it is already IDLE or STOPPING, and
                        // cleanupOnError then sets IDLE without calling onEnd.
                        safeCallError(sdkError, "code: " + errorCode + ", msg: " + errorMsg);
                        synchronized (RTQSpeechRecognizer.this.mLock) {
                            if (RTQSpeechRecognizer.this.mState != State.IDLE
                                    && RTQSpeechRecognizer.this.mState != State.STOPPING) {
                                RTQSpeechRecognizer.this.mState = State.STOPPING;
                            }
                        }
                        cleanupOnError();
                    }

                    @Override
                    public void onFirstAudioFrameInputTransport() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "94759")) {
                            // The first-frame notifications have no local handling beyond the
                            // hook.
                            change.ipc$dispatch("94759", new Object[]{this});
                        }
                    }

                    @Override
                    public void onFirstAudioFrameCaptured() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "94750")) {
                            change.ipc$dispatch("94750", new Object[]{this});
                        }
                    }
                };
    }

    private void handleRemoteMessage(RTQMessageFrame message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94949")) {
            change.ipc$dispatch("94949", new Object[]{this, message});
            return;
        }
        // A null frame or empty payload is dropped silently.
        if (message == null || message.getData() == null) {
            return;
        }
        // The payload is read as UTF-8 JSON. A frame with no "type" is dropped, and a parse
        // failure is logged and swallowed, so a malformed frame never ends the session.
        String raw = new String(message.getData(), StandardCharsets.UTF_8);
        RTQLog.e(TAG, "handleRemoteMessage: " + raw);
        try {
            JSONObject json = JSON.parseObject(raw);
            if (json == null) {
                return;
            }
            String type = json.getString("type");
            if (type == null) {
                return;
            }
            switch (type) {
                case "session_started":
                    onSessionStarted();
                    break;
                case "asr_result":
                // Both types give the same text callback and differ only in the final flag:
                // {"type":"asr_result","text":"hel"} gives onText("hel", false), and
                // {"type":"asr_final","text":"hello"} gives onText("hello", true).
                case "asr_final":
                    String text = json.getString("text");
                    boolean confirmed = "asr_final".equals(type);
                    onAsrResult(text, confirmed);
                    break;
                case "vad_end":
                    onVadEnd();
                    break;
                case "error":
                    // fastjson's getIntValue gives 0 when "code" is absent, so such an error is
                    // reported with code 0.
                    int errCode = json.getIntValue("code");
                    String errMsg = json.getString("message");
                    onAsrError(errCode, errMsg);
                    break;
                // Recognized, but triggers no action.
                case "task_completed":
                    break;
                default:
                    RTQLog.e(TAG, "unknown message type: " + type);
                    break;
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "handleRemoteMessage parse error: " + e.getMessage());
        }
    }

    private void onSessionStarted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95014")) {
            change.ipc$dispatch("95014", new Object[]{this});
            return;
        }
        RTQLog.e(TAG, "onSessionStarted");
        synchronized (this.mLock) {
            // Only a CONNECTING session moves to RECORDING. A repeat session_started, or one
            // arriving after stop, is ignored, so capture and onStart happen at most once per
            // session.
            if (this.mState != State.CONNECTING) {
                return;
            }
            this.mState = State.RECORDING;
        }
        if (this.mEngine != null) {
            // This engine reference can already be null if a teardown ran between leaving the lock
            // and this check; recording is then skipped, but onStart below still fires.
            this.mEngine.startAudioRecord(null);
        }
        safeCallStart();
    }

    private void onAsrResult(String text, boolean confirmed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95005")) {
            change.ipc$dispatch("95005", new Object[]{this, text, Boolean.valueOf(confirmed)});
            return;
        }
        // The flag passes straight through. The text can be null when the server message has no
        // "text" field.
        if (confirmed) {
            safeCallText(text, true);
        }
        else {
            safeCallText(text, false);
        }
    }

    private void onVadEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95019")) {
            change.ipc$dispatch("95019", new Object[]{this});
            return;
        }
        RTQLog.e(TAG, "onVadEnd: VAD silence detected, auto stopping");
        synchronized (this.mLock) {
            // VAD end only matters while RECORDING. It takes the same route as stop(), so the
            // listener gets onEnd exactly as it would after a user stop.
            if (this.mState != State.RECORDING) {
                return;
            }
            this.mState = State.STOPPING;
        }
        stopInternal();
    }

    private void onAsrError(int errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94991")) {
            change.ipc$dispatch("94991",
                    new Object[]{this, Integer.valueOf(errorCode), errorMsg});
            return;
        }
        RTQLog.e(TAG, "onAsrError: code=" + errorCode + " msg=" + errorMsg);
        // A server "error" message always maps to SPEECH_RECOGNIZER_ERROR, with the server's code
        // and message included in the text.
        safeCallError(RTQSpeechRecognizerError.SPEECH_RECOGNIZER_ERROR,
                "ASR error, code: " + errorCode + ", msg: " + errorMsg);
        synchronized (this.mLock) {
            if (this.mState != State.IDLE && this.mState != State.STOPPING) {
                this.mState = State.STOPPING;
            }
        }
        cleanupOnError();
    }

    /**
     * Shared teardown for the error paths. It matches cancelInternal, forcing IDLE even if the
     * state was already STOPPING, and does not call onEnd.
     */
    private void cleanupOnError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94923")) {
            change.ipc$dispatch("94923", new Object[]{this});
            return;
        }
        if (this.mEngine != null) {
            this.mEngine.stopAudioRecord();
            this.mEngine.disconnect();
            this.mEngine.destroy();
            this.mEngine = null;
        }
        synchronized (this.mLock) {
            this.mState = State.IDLE;
        }
    }

    private void sendAsrStartMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95081")) {
            change.ipc$dispatch("95081", new Object[]{this});
            return;
        }
        // With no engine there is no channel, so nothing is sent.
        if (this.mEngine == null) {
            return;
        }
        // Voice detection defaults to true when Param or its flag is null. For example,
        // Param{voiceDetection=false, vocabularyID="v1"} produces
        // {"type":"asr_start","request_id":id,"params":{"enable_voice_detection":false,"enable_intermediate_result":true,"format":"pcm","sample_rate":16000,"vocabulary_id":"v1"}}.
        boolean enableVad = this.mParam != null && this.mParam.voiceDetection != null ? this.mParam.voiceDetection.booleanValue() : true;
        String vocabularyID = this.mParam != null ? this.mParam.vocabularyID : null;
        JSONObject params = new JSONObject();
        params.put("enable_voice_detection", (Object)enableVad);
        params.put("enable_intermediate_result", (Object)true);
        params.put("format", (Object)"pcm");
        params.put("sample_rate", (Object)16000);
        // A null or empty vocabulary id leaves the key out entirely, rather than sending an empty
        // value.
        if (vocabularyID != null && !vocabularyID.isEmpty()) {
            params.put("vocabulary_id", (Object)vocabularyID);
        }
        JSONObject message = new JSONObject();
        message.put("type", (Object)"asr_start");
        message.put("request_id", (Object)this.mCurrentRequestId);
        message.put("params", (Object)params);
        sendMessage(message);
        RTQLog.e(TAG, "sendAsrStartMessage: " + message.toJSONString());
    }

    private void sendAsrStopMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95092")) {
            change.ipc$dispatch("95092", new Object[]{this});
            return;
        }
        if (this.mEngine == null) {
            return;
        }
        JSONObject message = new JSONObject();
        message.put("type", (Object)"asr_stop");
        // Reuses the id created by start(), tying the stop to the same session.
        message.put("request_id", (Object)this.mCurrentRequestId);
        sendMessage(message);
        RTQLog.e(TAG, "sendAsrStopMessage");
    }

    private void sendMessage(JSONObject message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95095")) {
            change.ipc$dispatch("95095", new Object[]{this, message});
            return;
        }
        // The JSON goes out as UTF-8 bytes in one frame. Callers have already checked that mEngine
        // is non-null.
        byte[] payload = message.toJSONString().getBytes(StandardCharsets.UTF_8);
        this.mEngine.sendUserMessage(new RTQMessageFrame(payload));
    }

    private Map<String, String> buildAsrBizInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94882")) {
            return (Map) change.ipc$dispatch("94882", new Object[]{this});
        }
        // Uses the same defaults as sendAsrStartMessage, but every value is a string because the
        // connection parameters take a String map. With no Param the result is
        // {"scenario":"asr","enable_voice_detection":"true","enable_intermediate_result":"true"}.
        boolean enableVad = this.mParam == null || this.mParam.voiceDetection == null || this.mParam.voiceDetection.booleanValue();
        String vocabularyID = this.mParam != null ? this.mParam.vocabularyID : null;

        Map<String, String> bizInfo = new HashMap<>();
        bizInfo.put("scenario", "asr");
        bizInfo.put("enable_voice_detection", String.valueOf(enableVad));
        bizInfo.put("enable_intermediate_result", "true");
        if (vocabularyID != null && !vocabularyID.isEmpty()) {
            bizInfo.put("vocabulary_id", vocabularyID);
        }
        return bizInfo;
    }

    private void safeCallStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95051")) {
            change.ipc$dispatch("95051", new Object[]{this});
            return;
        }
        // As with every safeCall method, exceptions thrown by the listener are logged and
        // swallowed, so a failing callback cannot stop a state change or teardown.
        try {
            this.mListener.onStart();
        } catch (Exception e) {
            RTQLog.e(TAG, "safeCallStart error: " + e.getMessage());
        }
    }

    private void safeCallEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95033")) {
            change.ipc$dispatch("95033", new Object[]{this});
            return;
        }
        try {
            // Reached only from stopInternal, after the state is already IDLE.
            this.mListener.onEnd();
        } catch (Exception e) {
            RTQLog.e(TAG, "safeCallEnd error: " + e.getMessage());
        }
    }

    private void safeCallText(String text, boolean isFinal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95061")) {
            change.ipc$dispatch("95061",
                    new Object[]{this, text, Boolean.valueOf(isFinal)});
            return;
        }
        try {
            // Called for both intermediate and final text, in whatever order the server sends
            // them.
            this.mListener.onText(text, isFinal);
        } catch (Exception e) {
            RTQLog.e(TAG, "safeCallText error: " + e.getMessage());
        }
    }

    private void safeCallVoiceVolume(int volume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95074")) {
            change.ipc$dispatch("95074", new Object[]{this, Integer.valueOf(volume)});
            return;
        }
        try {
            // Called on the engine's volume callback thread, outside mLock.
            this.mListener.onVoiceVolume(volume);
        } catch (Exception e) {
            RTQLog.e(TAG, "safeCallVoiceVolume error: " + e.getMessage());
        }
    }

    private void safeCallError(RTQSpeechRecognizerError error, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "95046")) {
            change.ipc$dispatch("95046", new Object[]{this, error, msg});
            return;
        }
        try {
            // Some callers hold mLock during this call (the 301 path), so the listener must not
            // block waiting on another thread that needs this recognizer.
            this.mListener.onError(error, msg);
        } catch (Exception e) {
            RTQLog.e(TAG, "safeCallError error: " + e.getMessage());
        }
    }

    /**
     * Normal order is IDLE, then CONNECTING (start), RECORDING (session_started), STOPPING (stop,
     * VAD end, cancel or error), and back to IDLE once teardown finishes.
     */
    private enum State { IDLE, CONNECTING, RECORDING, STOPPING }

    /**
     * onStart fires once capture begins, and onText may fire many times. onEnd follows only a
     * stop() or VAD end; cancel gives no callback, and failures give onError with no onEnd.
     */
    @Keep
    public interface RTQSpeechRecognizerListener {
        void onEnd();
        void onError(RTQSpeechRecognizerError error, String message);
        void onStart();
        void onText(String text, boolean isFinal);
        void onVoiceVolume(int volume);
    }

    /**
     * Replaced on every start(); asr_start and asr_stop read it.
     */
    private String mCurrentRequestId;
    /**
     * Non-null only between a successful start() and the next teardown, which nulls it after
     * destroy().
     */
    private RTQEngineInterface mEngine;
    private final Context mContext;
    private final String mBusinessID;
    private final Param mParam;
    private final RTQSpeechRecognizerListener mListener;
    /**
     * Volatile so isRecognizing can read it without the lock. Every transition is written while
     * holding mLock.
     */
    private volatile State mState = State.IDLE;
    /**
     * Guards state transitions; the engine calls made during teardown run outside it, except on
     * the 301 path.
     */
    private final Object mLock = new Object();

    @Keep
    public static class Param {
        public String vocabularyID;
        public Boolean voiceDetection;
    }

    @Keep
    public enum RTQSpeechRecognizerError {
        GET_TOKEN_ERROR,
        SPEECH_RECOGNIZER_ERROR,
        NO_AUDIO_PERMISSION
    }
}
