/*
 * Wraps a native real-time media session in a Java connection object. A caller builds it with
 * createNullable, sets codecs, auth data and a callback, then calls connect and later disconnect.
 * connect resolves a service id through HttpDnsAdapter when no ip/port was given, prepares a 0-RTT
 * cache directory and passes everything to nativeInitialize, which returns a session handle.
 * Native code reports progress through the @Keep callback methods; each one carries a session
 * handle that isValidCallback checks against the current handle, the abandoned handle and the
 * ConnectionState. Accepted events set the canSend flags and are re-posted to the callback
 * executor for the user's RTQTransportCallback, while an optional timeout retries the next
 * resolved origin.
 */
package com.taobao.android.rtqandroid;

import android.text.TextUtils;

import androidx.annotation.Keep;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.entity.ENV;
import anet.channel.strategy.HttpDnsAdapter;
import anet.channel.util.AppLifecycle;
import anet.channel.util.Utils;

import com.taobao.android.rtqandroid.common.RtqTaskQueue;
import com.taobao.android.rtqandroid.model.auth.RTQAuthInfo;
import com.taobao.android.rtqandroid.model.config.RTQAudioCodecConfig;
import com.taobao.android.rtqandroid.model.config.RTQVideoCodecConfig;
import com.taobao.android.rtqandroid.model.data.RTQData;
import com.taobao.android.rtqandroid.model.error.RTQErrorEnum;
import com.taobao.android.rtqandroid.model.error.RTQErrorInfo;
import com.taobao.android.rtqandroid.model.frame.NativeCPUFrameBuffer;
import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;
import com.taobao.android.rtqandroid.model.frame.RTQMessageFrame;
import com.taobao.android.rtqandroid.model.frame.RTQVideoBufferType;
import com.taobao.android.rtqandroid.model.frame.RTQVideoFrame;
import com.taobao.android.rtqandroid.model.log.RTQLogLevel;
import com.taobao.android.rtqandroid.monitor.RTQPerfMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.android.spdy.NetWorkStatusUtil;

/**
 * MOQ client
 *
 * <p>
 * Usage examples:
 *
 * create instance: RTQTransport transport = RTQTransport.createNullable(...);
 * set properties: transport.setxxx(...);
 * connect: transport.connect();
 * disconnect: transport.disconnect();
 * </p>
 *
 */
@Keep
public class RTQTransport {

    /**
     * Lines that native code relays through onLogSinkCallback are logged under TAG_FROM_CPP, so
     * they can be told apart from lines written by this class.
     */
    private static final String TAG_JAVA = "RTQTransport_java";
    private static final String TAG_FROM_CPP = TAG_JAVA + "_cpp";

    /**
     * Prefixes every log line so that several live instances can be told apart; it is built from
     * the identity hash code in hex, as in "RTQTransport@1a2b3c".
     */
    private final String THIS_ID = "RTQTransport@" + Integer.toHexString(hashCode());

    /**
     * Transitions made by the code: connect moves IDLE to CONNECTING, onConnectedCallback moves
     * CONNECTING to CONNECTED, and disconnect moves CONNECTING or CONNECTED to DISCONNECTING.
     * onClosedCallback moves DISCONNECTED or CONNECTED back to IDLE, and a failed connect or an
     * exhausted timeout moves CONNECTING back to IDLE.
     */
    private enum ConnectionState {
        IDLE,           // initial state
        CONNECTING,     // calling connect
        CONNECTED,      // connected
        DISCONNECTING   // calling disconnect
    }

    /**
     * Every write happens under lock. The volatile keyword lets unlocked readers, such as log
     * lines and the timeout lambda, see the latest value.
     */
    private volatile ConnectionState state = ConnectionState.IDLE;
    /**
     * Guards each check-then-set on state, nativeHandle and abandonedSessionHandle, so a native
     * callback and a Java call cannot both act on the same transition.
     */
    private final Object lock = new Object();

    /**
     * The handle returned by nativeInitialize for the current session, with 0 meaning no live
     * session. Every native callback's sessionHandle is compared against it, and every send method
     * reads it under lock before calling into native code.
     */
    @Keep
    private long nativeHandle;

    private String serviceId;
    private String ip;
    private int port;

    private RTQVideoCodecConfig videoConfig;
    private RTQAudioCodecConfig audioConfig;
    private RTQLogLevel logLevel = RTQLogLevel.ERROR;
    private String logFilePath = "";
    private boolean useThread = true;
    private boolean enableVideoPublish = false;
    private boolean enableAudioPublish = false;
    private RTQTransportCallback callback;
    private RTQAuthInfo authInfo;
    private String dir0rtt;
    private String host;

    /**
     * These flags start false and are set to true only by the native callbacks:
     * onServerSubscribedAudioCallback for audio, onServerSubscribedVideoCallback for video and
     * onDatachannelOpenCallback for messages. disconnect, disconnectInternal and onClosedCallback
     * set all three back to false, and the send methods refuse data while the matching flag is
     * false.
     */
    private volatile boolean canSendAudio = false;
    private volatile boolean canSendVideo = false;
    private volatile boolean canSendMessage = false;
    /**
     * Set to true once the first connection timeout fires, and reset by connect. While it is true,
     * onSocketCreateCallback binds each new socket of the retried session to the cellular network.
     */
    private volatile boolean retryWithCellular = false;
    /**
     * Integer.MIN_VALUE marks that no cellular bind was tried for the current attempt.
     * connectInner resets it before every nativeInitialize, so the perf stats carry only the
     * result from the latest attempt.
     */
    private volatile int bindCellularResult = Integer.MIN_VALUE;
    /**
     * Holds the handle dropped by disconnectInternal during a retry, so that late callbacks from
     * that session are rejected. It holds one handle at a time, and each retry overwrites it.
     */
    private volatile long abandonedSessionHandle = 0;
    /**
     * Passed unchanged to nativeInitialize as its timeout argument; defaultInit sets it to 30000.
     */
    private int timeout;

    private int enableTrackStreamAudio = 0;
    private int enableAudioTrackExtParams = 1;
    private int fastRttMode = 2;

    // retry
    private static final boolean ENABLE_RETRY;
    /**
     * Fixed once per process by the static block below, so a change to the online retry strategy
     * only takes effect when the class is loaded again.
     */
    private static final int CONNECTION_TIMEOUT_MS;
    private static final int MAX_RETRY_COUNT;
    /**
     * Position in availableOrigins of the origin being tried. Index 0 is the origin that resolveIp
     * picked first, and each timeout moves it forward by one.
     */
    private int currentRetryIndex = 0;
    /**
     * Filled by resolveIp only when ENABLE_RETRY is true. Otherwise it stays null, and
     * tryNextOrigin returns false on the first timeout.
     */
    private List<HttpDnsAdapter.HttpDnsOrigin> availableOrigins;
    private ScheduledFuture<?> connectionTimeoutTask;

    private boolean enable0rtt = true;
    /**
     * Root of the per-host 0-RTT directories under the app's private files directory.
     * create0RTTDirectory adds a subfolder named after the host or ip.
     */
    private final String enable0rttBaseDir = Utils.getAppContext().getFilesDir().getAbsolutePath() + "/xqc_rtq_0rtt";

    // for monitor
    private long firstStartConnectTime = 0;
    /**
     * Wall-clock milestones of one connection; recordPerfStats copies them into the monitor
     * record. Any milestone that was never reached stays 0.
     */
    private long startConnectTime = 0, resolveIpTime = 0, createDirTime = 0;
    private long callNativeEndTime = 0, connectedTime = 0, datachannelOpenTime = 0;
    private long subscribeVideoTime = 0, subscribeAudioTime = 0, disconnectTime = 0;
    /**
     * Holds the last error text from native code. It is written even for callbacks that
     * isValidCallback later rejects, so the perf record can report a reason from a dropped
     * session.
     */
    private String lastErrorReason = null;

    /**
     * Maps a service id to a host array indexed by the environment mode that resolveIp computes.
     * In every entry the third slot is null, so an environment mode of 2 makes resolution fail for
     * every service id.
     */
    private static final Map<String, String[]> sIdHostMap = new HashMap<String, String[]>() {
        {
            put("ai-search", new String[]{
                    "moq-proxy-1443.shop.example",
                    "pre-moq-proxy-1443.shop.example",
                    null
            });
            put("ai-audioChat", new String[]{
                    "moq-proxy-2443.shop.example",
                    "pre-moq-proxy-2443.shop.example",
                    null
            });
            put("ai-pailitao", new String[]{
                    "moq-proxy-6443.shop.example",
                    "pre-moq-proxy-6443.shop.example",
                    null
            });
            put("ai-qwenapp", new String[]{
                    "moq-proxy.assistant.example",
                    "pre-moq-proxy.assistant.example",
                    null
            });
            put("ai-qwenapplive", new String[]{
                    "moq-proxy-live.assistant.example",
                    "pre-moq-proxy-live.assistant.example",
                    null
            });
            put("ai-qwenapplive-test", new String[]{
                    "moq-proxy-live.assistant.example",
                    "pre-moq-proxy-live.assistant.example",
                    null
            });
            put("ai-shopai", new String[]{
                    "moq-proxy-shopai.shop.example",
                    "pre-moq-proxy-shopai.shop.example",
                    null
            });
            put("rtq-tao-asr", new String[]{
                    "moq-proxy-asr.shop.example",
                    "pre-moq-proxy-asr.shop.example",
                    null
            });
            put("ai-searchavatar", new String[]{
                    "moq-proxy-avatar.shop.example",
                    "pre-moq-proxy-avatar.shop.example",
                    null
            });
            put("tao-search-usertrack", new String[]{
                    "moq-proxy-mainsearch.shop.example",
                    "pre-moq-proxy-mainsearch.shop.example",
                    null
            });
        }
    };

    static {
        // These defaults stay in force when the strategy is missing, malformed or throws: retry
        // off, a 1500 ms timeout and at most 3 attempts.
        boolean enableRetry = false;
        int timeout = 1500;
        int maxRetry = 3;

        try {
            // get retry strategy from online config
            // format: true,<timeout>,<maxRetry>
            String retryStrategy = RTQOnlineConfigHelper.getRetryStrategy();
            if (retryStrategy != null && !retryStrategy.isEmpty()) {
                // A limit of -1 keeps trailing empty fields. For example, "true,,5" splits into
                // ["true", "", "5"]: retry is enabled, the empty timeout keeps 1500 and maxRetry
                // becomes 5.
                String[] parts = retryStrategy.split(",", -1);

                // part 1: is enable
                if (parts.length > 0) {
                    String enablePart = parts[0].trim();
                    // Only the exact lowercase "true", after trimming, enables retry. "TRUE" or
                    // "1" leave it disabled.
                    enableRetry = "true".equals(enablePart);
                }

                // part 2: timeout
                if (parts.length > 1) {
                    try {
                        String timeoutStr = parts[1].trim();
                        if (!timeoutStr.isEmpty()) {
                            // The value is taken as given in milliseconds. For example,
                            // "true,2000,3" schedules each timeout 2000 ms after an attempt
                            // starts.
                            timeout = Integer.parseInt(timeoutStr);
                        }
                    } catch (NumberFormatException e) {
                        RTQLog.e(TAG_JAVA, "Invalid timeout value: " + parts[1] + ", using default: 1500");
                    }
                }

                // part 3: maxRetry
                if (parts.length > 2) {
                    try {
                        String maxRetryStr = parts[2].trim();
                        if (!maxRetryStr.isEmpty()) {
                            maxRetry = Integer.parseInt(maxRetryStr);
                        }
                    } catch (NumberFormatException e) {
                        RTQLog.e(TAG_JAVA, "Invalid retry count: " + parts[2] + ", using default: 3");
                    }
                }
            } else {
                RTQLog.e(TAG_JAVA, "Retry strategy not configured, using defaults");
            }
        } catch (Exception e) {
            // Covers an exception thrown by RTQOnlineConfigHelper itself, not only parsing errors,
            // so that class loading never fails because of the strategy.
            RTQLog.e(TAG_JAVA, "Failed to parse retry strategy, using defaults", e);
        }

        // The finals are assigned only here, after every parse branch, so each one gets exactly
        // one value whatever path the parsing took.
        ENABLE_RETRY = enableRetry;
        CONNECTION_TIMEOUT_MS = timeout;
        MAX_RETRY_COUNT = maxRetry;

        RTQLog.e(TAG_JAVA, "Retry strategy configured: enable=" + ENABLE_RETRY 
                + ", timeout=" + CONNECTION_TIMEOUT_MS + "ms, maxRetry=" + MAX_RETRY_COUNT);
    }

    /**
     * Used by the service-id factory. ip and port stay unset, so connectInner resolves them
     * through resolveIp.
     */
    private RTQTransport(String serviceId, Map<String, String> bizParams) {
        this.serviceId = serviceId;
        defaultInit(bizParams);
    }

    /**
     * Used by the direct-address factory. With a non-null ip and a non-zero port, connectInner
     * skips DNS resolution and no origin list is built, so no retry timeout is ever scheduled.
     */
    private RTQTransport(String ip, int port, Map<String, String> bizParams) {
        this.ip = ip;
        this.port = port;
        defaultInit(bizParams);
    }

    /**
     * Returns the live object rather than a copy, so callers can change the auth fields before
     * connect, which serializes them with toJSONString.
     */
    public RTQAuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setEnableTrackStreamAudio(int value) {
        enableTrackStreamAudio = value;
    }

    public void setEnableAudioTrackExtParams(int value) {
        enableAudioTrackExtParams = value;
    }

    public void setFastRttMode(int value) {
        fastRttMode = value;
    }

    /**
     * Returns null when RTQInit.init() reports failure, which presumably covers native setup, so
     * callers must null-check before use.
     */
    public static RTQTransport createNullable(String serviceId, Map<String, String> bizParams) {
        return RTQInit.init() ? new RTQTransport(serviceId, bizParams) : null;
    }

    public static RTQTransport createNullable(String ip, int port, Map<String, String> bizParams) {
        return RTQInit.init() ? new RTQTransport(ip, port, bizParams) : null;
    }


    /**
     * Fills in publish codec defaults (H.264 baseline 1280x720 at 30 fps, Opus 48 kHz stereo).
     * Publishing stays disabled until the set*PublishConfig methods enable it.
     */
    private void defaultInit(Map<String, String> bizParams) {

        videoConfig = new RTQVideoCodecConfig("avc1.42001A", "video/mp4", 1000000, null, 30, 1280, 720, 1280, 720, 2000000, 500000);
        audioConfig = new RTQAudioCodecConfig("opus", "audio/mp4a", 32000, null, 48000, 2);
        authInfo = RTQAuthInfo.create();
        if (bizParams != null) {
            authInfo.setBiz(bizParams);
        }
        timeout = 30000; // 30 seconds
    }

    public void setBizInfo(Map<String, String> bizParams) {
        if (authInfo != null) {
            authInfo.setBiz(bizParams);
        }
    }

    public void setCallback(RTQTransportCallback cb) {
        this.callback = cb;
    }

    /**
     * A null config with enable set to true is accepted here but makes connectInner fail with
     * VIDEO_CONFIG_NULL.
     */
    public void setVideoPublishConfig(RTQVideoCodecConfig config, boolean enable) {
        this.videoConfig = config;
        this.enableVideoPublish = enable;
    }

    /**
     * As with video, a null config with enable set to true is rejected only later, by connectInner
     * with AUDIO_CONFIG_NULL.
     */
    public void setAudioPublishConfig(RTQAudioCodecConfig config, boolean enable) {
        this.audioConfig = config;
        this.enableAudioPublish = enable;
    }

    public RTQAudioCodecConfig getAudioConfig() {
        return audioConfig;
    }

    /**
     * Connect to server (initiate connection)
     * <p>
     * Can only be called in IDLE state, state will transition to CONNECTING
     * </p>
     * 
     * @return true if connection initiated successfully, false otherwise
     */
    public boolean connect() {
        // The IDLE check and the move to CONNECTING happen under one lock, so a second concurrent
        // connect sees CONNECTING and returns false.
        synchronized (lock) {
            if (state != ConnectionState.IDLE) {
                RTQLog.e(TAG_JAVA, THIS_ID + " connect() failed, state=" + state);
                return false;
            }
            RTQLog.e(TAG_JAVA, THIS_ID + " state change: " + state + " -> CONNECTING");
            state = ConnectionState.CONNECTING;
        }

        // These values belong to the whole connect call, across all retries. firstStartConnectTime
        // is set only here, while startConnectTime is set again on each attempt.
        firstStartConnectTime = System.currentTimeMillis();
        retryWithCellular = false;
        abandonedSessionHandle = 0;
        if (ENABLE_RETRY) {
            currentRetryIndex = 0;
        }

        // On failure the state goes back to IDLE before the error is posted, so the user's onError
        // may call connect again. The all-zero perf record still carries the error code and
        // lastErrorReason.
        final RTQErrorEnum errorEnum = connectInner();
        if (errorEnum != null) {
            synchronized (lock) {
                RTQLog.e(TAG_JAVA, THIS_ID + " state change: " + state + " -> IDLE (connect failed)");
                state = ConnectionState.IDLE;
            }
            notifyError(errorEnum.getCode(), errorEnum.getMessage());
            recordPerfStats(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            return false;
        }
        // start timeout task after connectInner
        if (ENABLE_RETRY) {
            // A timeout is armed only when at least two origins exist. With a single origin the
            // native session's own timeout governs, and retry has nothing to switch to.
            final int availableSize = (availableOrigins != null) ? availableOrigins.size() : 0;
            if (availableSize > 1) {
                startConnectionTimeoutTask();
            } else {
                RTQLog.e(TAG_JAVA, THIS_ID + " Only one IP available, no timeout set");
            }
        }
        return true;
    }

    /**
     * Makes one connection attempt and returns null on success or the first error found. It is
     * shared by connect and retryConnect; ip and port may already point at a retry origin, in
     * which case resolution is skipped.
     */
    private RTQErrorEnum connectInner() {
        RTQLog.e(TAG_JAVA, THIS_ID + " connectInner() in, state=" + state);
        startConnectTime = System.currentTimeMillis();

        synchronized (lock) {
            
            // verify connection state
            if (state != ConnectionState.IDLE && state != ConnectionState.CONNECTING) {
                return RTQErrorEnum.ALREADY_CONNECTED;
            }
        }

        // resolve ip if serviceId is provided and ip/port are not set
        if (serviceId != null && (ip == null || port == 0)) {
            if (!resolveIpWait()) {
                return RTQErrorEnum.RESOLVE_IP_FAILED;
            }
        }

        // verify host and port
        if (ip == null || port == 0) {
            return RTQErrorEnum.MISSING_HOST_OR_PORT;
        }

        // verify auth info
        if (authInfo == null) {
            return RTQErrorEnum.AUTH_INFO_NULL;
        }

        // create 0rtt directory if enabled
        if (enable0rtt && !create0RTTDirectory()) {
            RTQLog.e(TAG_JAVA, THIS_ID + " create 0RTT dir failed");
            enable0rtt = false;
        }

        // verify audio and video config
        if (enableAudioPublish && audioConfig == null) {
            return RTQErrorEnum.AUDIO_CONFIG_NULL;
        }
        if (enableVideoPublish && videoConfig == null) {
            return RTQErrorEnum.VIDEO_CONFIG_NULL;
        }

        // Reset just before the native call, because onSocketCreateCallback for this attempt may
        // write a new result at any point after it.
        bindCellularResult = Integer.MIN_VALUE;

        RTQLog.e(TAG_JAVA, "nativeInitialize " + ip + ":" + port + ", retryWithCellular=" + retryWithCellular 
                + ", enableTrackStreamAudio=" + enableTrackStreamAudio + ", enableAudioTrackExtParams=" + enableAudioTrackExtParams);

        // Returns 0 on failure; otherwise the handle that later callbacks carry as sessionHandle.
        // It is stored without the lock, which is why isValidCallback accepts an early callback
        // that arrives while nativeHandle is still 0.
        nativeHandle = nativeInitialize(ip, port, authInfo.toJSONString(),
                logLevel.getValue(), logFilePath, useThread,
                enableVideoPublish, videoConfig,
                enableAudioPublish, audioConfig,
                enable0rtt, dir0rtt, host, timeout, GlobalAppRuntimeInfo.getUtdid(), 
                fastRttMode, enableTrackStreamAudio, enableAudioTrackExtParams);
        if (nativeHandle == 0) {
            return RTQErrorEnum.NATIVE_INITIALIZE_FAILED;
        }
        callNativeEndTime = System.currentTimeMillis();
        return null;
    }

    /**
     * Any earlier pending task is cancelled first, so at most one timeout is armed per instance.
     * The task fires once, CONNECTION_TIMEOUT_MS after it is scheduled.
     */
    private void startConnectionTimeoutTask() {
        cancelConnectionTimeoutTask();
        
        RTQLog.e(TAG_JAVA, THIS_ID + " preset timeout task");

        // start new timeout task
        connectionTimeoutTask = RtqTaskQueue.getTaskExecutor().schedule(() -> {
            RTQLog.e(TAG_JAVA, THIS_ID + " Connection timeout task triggered, state=" + state);
            // This unlocked pre-check only avoids needless work. handleConnectionTimeout repeats
            // the check under lock, because onConnectedCallback may have won the race in between.
            if (state == ConnectionState.CONNECTING) {
                handleConnectionTimeout();
            }
        }, CONNECTION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(false) does not interrupt a task that is already running. A task that has already
     * finished is left referenced, which is harmless because isDone guards the next call.
     */
    private void cancelConnectionTimeoutTask() {
        if (connectionTimeoutTask != null && !connectionTimeoutTask.isDone()) {
            connectionTimeoutTask.cancel(false);
            connectionTimeoutTask = null;
        }
    }

    /**
     * Drops the attempt in progress and either reconnects to the next origin or, when none is
     * left, returns to IDLE and reports CONNECT_TIME_OUT. retryConnect calls it again when an
     * attempt fails outright, so failures walk the origin list the same way timeouts do.
     */
    private void handleConnectionTimeout() {
        RTQLog.e(TAG_JAVA, THIS_ID + " handleConnectionTimeout, currentRetryIndex=" + currentRetryIndex);
        
        // Set before the state check, so every later attempt of this connect binds its sockets to
        // cellular, even one that failed without a network timeout.
        retryWithCellular = true;

        synchronized (lock) {
            if (state != ConnectionState.CONNECTING) {
                RTQLog.e(TAG_JAVA, THIS_ID + " handleConnectionTimeout skipped, already " + state);
                return;
            }
        }
        // Marks the old handle abandoned and closes it. Close events from the old session then
        // fail isValidCallback instead of resetting the new attempt.
        disconnectInternal();

        if (tryNextOrigin()) {
            RTQLog.e(TAG_JAVA, THIS_ID + " Retrying with next IP: " + ip + ":" + port + ", retryIndex=" + currentRetryIndex);
            retryConnect();
        } else {
            RTQLog.e(TAG_JAVA, THIS_ID + " All available IPs exhausted, total attempts: " 
                    + (availableOrigins != null ? availableOrigins.size() : currentRetryIndex + 1));
            synchronized (lock) {
                RTQLog.e(TAG_JAVA, THIS_ID + " state change: " + state + " -> IDLE (timeout, all IPs exhausted)");
                state = ConnectionState.IDLE;
            }
            // The error message text includes the attempt count. Unlike notifyError, it does not
            // touch lastErrorReason.
            RtqTaskQueue.getCallbackExecutor().execute(() -> {
                if (callback != null) {
                    final int totalAttempts = (availableOrigins != null) 
                            ? availableOrigins.size() : currentRetryIndex + 1;
                    RTQLog.e(TAG_JAVA, THIS_ID + " call callback's onError");
                    callback.onError(new RTQErrorInfo(RTQErrorEnum.CONNECT_TIME_OUT.getCode(),
                            "连接超时，已尝试 " + totalAttempts + " 个地址"));
                }
            });
        }
    }

    /**
     * Moves to the next origin and reports whether it exists within both limits. For example, with
     * MAX_RETRY_COUNT 3 and 5 origins, index 1 and then 2 switch ip/port, and index 3 returns
     * false. With 2 origins, index 1 switches and index 2 returns false.
     */
    private boolean tryNextOrigin() {
        currentRetryIndex++;
        if (currentRetryIndex >= MAX_RETRY_COUNT) {
            RTQLog.e(TAG_JAVA, THIS_ID + " Reached max retry count: " + MAX_RETRY_COUNT);
            return false;
        }
        
        // A null list means retry collection was off or resolution was skipped, so there is
        // nothing to switch to.
        if (availableOrigins == null || currentRetryIndex >= availableOrigins.size()) {
            return false;
        }
        
        // Switch to the next available origin
        HttpDnsAdapter.HttpDnsOrigin newOrigin = availableOrigins.get(currentRetryIndex);
        this.ip = newOrigin.getOriginIP();
        this.port = newOrigin.getOriginPort();
        
        RTQLog.e(TAG_JAVA, THIS_ID + " Switched to next origin: " + ip + ":" + port 
                + ", attempt " + (currentRetryIndex + 1) + "/" + MAX_RETRY_COUNT);
        return true;
    }

    /**
     * Re-enters connectInner with the switched ip/port while the state stays CONNECTING. The
     * timeout is re-armed only when a later origin could still follow.
     */
    private void retryConnect() {
        RTQLog.e(TAG_JAVA, THIS_ID + " retryConnect attempt " + (currentRetryIndex + 1) 
                + " with " + ip + ":" + port);
        
        final RTQErrorEnum errorEnum = connectInner();
        if (errorEnum != null) {
            RTQLog.e(TAG_JAVA, THIS_ID + " retryConnect failed: " + errorEnum.getMessage());
            handleConnectionTimeout();
            return;
        }
        
        final int availableSize = (availableOrigins != null) ? availableOrigins.size() : 0;
        // Example with MAX_RETRY_COUNT 3 and 5 origins: index 1 is not final and re-arms the
        // timeout; index 2 is final. With 2 origins, index 1 is already final, so the last attempt
        // runs with no Java-side timeout.
        final boolean isFinalAttempt = (currentRetryIndex >= MAX_RETRY_COUNT - 1) 
                || (currentRetryIndex >= availableSize - 1);
        
        if (!isFinalAttempt) {
            startConnectionTimeoutTask();
        } else {
            RTQLog.e(TAG_JAVA, THIS_ID + " Last retry attempt (index=" + currentRetryIndex 
                    + ", max=" + MAX_RETRY_COUNT + ", available=" + availableSize + "), no timeout set");
        }
    }

    /**
     * Drops the current native session without changing state, so the connection stays CONNECTING
     * for the next attempt. This is unlike disconnect, which moves to DISCONNECTING.
     */
    private void disconnectInternal() {
        RTQLog.e(TAG_JAVA, THIS_ID + " dropCurrentSession, state=" + state);

        canSendAudio = false;
        canSendVideo = false;
        canSendMessage = false;

        long handleToClose;
        synchronized (lock) {
            handleToClose = nativeHandle;
            // Both the abandoned handle and the cleared handle are set under one lock, so a racing
            // callback sees either the old session as current or as abandoned, never neither.
            abandonedSessionHandle = nativeHandle;
            nativeHandle = 0;
        }

        if (handleToClose != 0) {
            RTQLog.e(TAG_JAVA, THIS_ID + " call nativeClose in dropCurrentSession() for handle 0x" + Long.toHexString(handleToClose));
            nativeClose(handleToClose);
        }
    }

    /**
     * Runs resolveIp on the task executor and blocks the caller for up to 5 seconds. A timeout, an
     * exception or an interrupt all count as failure, and only a completed run returns resolveIp's
     * result.
     */
    private boolean resolveIpWait() {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicBoolean result = new AtomicBoolean(false);

        RtqTaskQueue.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean resolveResult = resolveIp();
                    result.set(resolveResult);
                } catch (Exception e) {
                    RTQLog.e(TAG_JAVA, THIS_ID + " Exception in resolveIp", e);
                    result.set(false);
                } finally {
                    // countDown sits in finally, so the waiting thread is released even when
                    // resolveIp throws.
                    latch.countDown();
                }
            }
        });

        try {
            boolean completed = latch.await(5, TimeUnit.SECONDS);
            if (!completed) {
                RTQLog.e(TAG_JAVA, THIS_ID + " resolveIp timeout");
                return false;
            }
            return result.get();
        } catch (InterruptedException e) {
            RTQLog.e(TAG_JAVA, THIS_ID + " resolveIp interrupted", e);
            // The interrupt flag is restored, so code further up the caller's stack can still see
            // the interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private boolean create0RTTDirectory() {
        try {

            String dirName;
            if (host != null && !host.isEmpty()) {
                dirName = "xqc_0rtt_" + host;
            } else if (ip != null && !ip.isEmpty()) {
                dirName = "xqc_0rtt_" + ip;
            } else {
                RTQLog.e(TAG_JAVA, THIS_ID + " No domain or ip available for 0RTT directory creation");
                return false;
            }

            if (fastRttMode == 2) { // fast mode
                dirName += "_fast_alpn";
            }

            File dir0rttFolder = new File(enable0rttBaseDir, dirName);

            // An existing directory counts as success, so later connects reuse saved 0-RTT state.
            if (!dir0rttFolder.exists()) {
                if (!dir0rttFolder.mkdirs()) {
                    RTQLog.e(TAG_JAVA, THIS_ID + " Failed to create 0RTT directory: " + dir0rttFolder.getAbsolutePath());
                    return false;
                }
            }

            // Set on both the create path and the reuse path; it marks when the directory step
            // finished.
            createDirTime = System.currentTimeMillis();
            dir0rtt = dir0rttFolder.getAbsolutePath();
            RTQLog.d(TAG_JAVA, "0RTT directory created: " + dir0rtt);
            return true;
        } catch (Throwable e) {
            RTQLog.e(TAG_JAVA, THIS_ID + " Exception while creating 0RTT directory", e);
            return false;
        }
    }

    /**
     * Starts an asynchronous close. The state becomes DISCONNECTING, and the return to IDLE
     * happens only when native code delivers onClosedCallback for this handle. A call in IDLE or
     * DISCONNECTING only cancels the timeout and clears the send flags.
     */
    public void disconnect() {
        RTQLog.e(TAG_JAVA, THIS_ID + " disconnect() in");
        disconnectTime = System.currentTimeMillis();
        
        cancelConnectionTimeoutTask();

        // The flags are cleared before the state check, so sends stop even when the call is
        // otherwise a no-op.
        canSendAudio = false;
        canSendVideo = false;
        canSendMessage = false;

        long handleToClose = 0;
        synchronized (lock) {
            if (state == ConnectionState.IDLE || state == ConnectionState.DISCONNECTING) {
                RTQLog.e(TAG_JAVA, THIS_ID + " Already disconnected or disconnecting, state=" + state);
                return;
            }

            // nativeHandle is kept rather than cleared, so the closing session's onClosedCallback
            // still matches the handle in isValidCallback.
            handleToClose = nativeHandle;
            RTQLog.e(TAG_JAVA, THIS_ID + " state change: " + state + " -> DISCONNECTING");
            state = ConnectionState.DISCONNECTING;
        }

        // nativeClose runs outside the lock, so native callbacks it triggers synchronously can
        // take the lock in isValidCallback.
        if (handleToClose != 0) {
            nativeClose(handleToClose);
        }
    }

    public boolean isConnected() {
        synchronized (lock) {
            return state == ConnectionState.CONNECTED;
        }
    }

    public boolean canSendAudioData() {
        return canSendAudio;
    }

    /**
     * Sends through the path that matches the data type. Each path returns false without calling
     * native code when the frame is empty or the matching canSend flag is still false.
     */
    public boolean sendData(RTQData rtqData) {
        switch (rtqData.getType()) {
            case VIDEO:
                return sendVideoFrame(rtqData.getVideo());
            case AUDIO:
                return sendAudioFrame(rtqData.getAudio());
            case MESSAGE:
                return sendMessage(rtqData.getMessage());
            default:
                return false;
        }
    }

    private boolean sendVideoFrame(RTQVideoFrame frame) {

        if (frame == null || frame.getBuffer() == null) {
            RTQLog.e(TAG_JAVA, THIS_ID + " sendVideoFrame failed, invalid video frame");
            return false;
        }

        // Only plane 0 of the buffer is sent; a missing or empty plane rejects the frame.
        final byte[] videoData = frame.getBuffer().data(0);
        if(videoData == null || videoData.length == 0){
            RTQLog.e(TAG_JAVA, THIS_ID + " sendVideoFrame failed, empty video data");
            return false;
        }

        long handleToUse;
        synchronized (lock) {
            // Both checks and the handle snapshot happen under one lock, so the native call gets a
            // handle that was current at that moment even if a close follows.
            if (nativeHandle == 0 || !canSendVideo) {
                RTQLog.e(TAG_JAVA, THIS_ID + " sendVideoFrame failed: nativeHandle=0x" + Long.toHexString(nativeHandle) + ", canSendVideo=" + canSendVideo);
                return false;
            }
            handleToUse = nativeHandle;
        }

        // Every frame goes out with the key flag set to true and a sequence of 0; only the
        // timestamp and plane 0 vary.
        return nativeSendVideoFrame(handleToUse,
                true, 0,
                frame.getTimestamp(),
                videoData);

    }

    private boolean sendAudioFrame(RTQAudioFrame frame) {

        // A frame passes when either audio bytes or ext bytes are non-empty, so an ext-only frame
        // with empty audio is still sent.
        if (frame == null || ((frame.getAudioData() == null || frame.getAudioData().length == 0) &&
                (frame.getExtData() == null || frame.getExtData().length == 0))) {
            RTQLog.e(TAG_JAVA, THIS_ID + " sendAudioFrame failed, invalid audio frame");
            return false;
        }

        long handleToUse;
        synchronized (lock) {
            if (nativeHandle == 0 || !canSendAudio) {
                RTQLog.e(TAG_JAVA, THIS_ID + " sendAudioFrame failed: nativeHandle=0x" + Long.toHexString(nativeHandle) + ", canSendAudio=" + canSendAudio);
                return false;
            }
            handleToUse = nativeHandle;
        }

        return nativeSendAudioFrame(handleToUse,
                frame.getSeqNum(),
                frame.getTimestampUs(),
                frame.getAudioData(),
                frame.getExtData());

    }

    private boolean sendMessage(RTQMessageFrame frame) {

        if (frame == null || frame.getData() == null || frame.getData().length == 0) {
            RTQLog.e(TAG_JAVA, THIS_ID + " sendMessage failed, invalid message frame");
            return false;
        }

        long handleToUse;
        synchronized (lock) {
            if (nativeHandle == 0 || !canSendMessage) {
                RTQLog.e(TAG_JAVA, THIS_ID + " sendMessage failed: nativeHandle=0x" + Long.toHexString(nativeHandle) + ", canSendMessage=" + canSendMessage);
                return false;
            }
            handleToUse = nativeHandle;
        }

        // Logs the frame's hash code rather than its content, which gives a per-message marker in
        // the log.
        RTQLog.e(TAG_JAVA, THIS_ID + " sendMessage " + frame.hashCode());

        return nativeSendMessage(handleToUse, frame.getData());
    }

    /**
     * Works only in CONNECTED, unlike the send methods, which depend on the canSend flags and may
     * work while still CONNECTING.
     */
    public boolean requestVideoKeyframe() {
        synchronized (lock) {
            if (nativeHandle == 0
                    || state != ConnectionState.CONNECTED) {
                return false;
            }
        }

        return nativeRequestVideoKeyframe(nativeHandle);
    }

    /**
     * Returns 0 when not connected, which callers cannot tell apart from a native result of 0.
     */
    public int getTargetBitrate() {
        synchronized (lock) {
            if (nativeHandle == 0
                    || state != ConnectionState.CONNECTED) {
                return 0;
            }
        }

        return nativeGetTargetBitrate(nativeHandle);
    }

    /**
     * Has the same effect as disconnect; no other resources are freed here.
     */
    public void release() {
        RTQLog.e(TAG_JAVA, THIS_ID + " release() in, state=" + state);

        disconnect();
    }

    /**
     * Decides whether a native callback belongs to the current session, in four ordered checks:
     * the handle is not the abandoned one, the state is one of expectedStates, a 0 nativeHandle is
     * adopted only while CONNECTING, and otherwise the handles must be equal. A true result means
     * the caller may change state and notify the user.
     */
    private boolean isValidCallback(long sessionHandle, String callbackName, ConnectionState... expectedStates) {
        synchronized (lock) {

            // Checked first, so a late callback from a dropped retry attempt cannot be adopted by
            // the early-callback branch below while nativeHandle is 0.
            if (sessionHandle == abandonedSessionHandle && abandonedSessionHandle != 0L) {
                RTQLog.e(TAG_JAVA, THIS_ID + " Reject " + callbackName + " from abandoned session 0x" + Long.toHexString(sessionHandle));
                return false;
            }

            boolean stateMatched = false;
            for (ConnectionState expectedState : expectedStates) {
                if (state == expectedState) {
                    stateMatched = true;
                    break;
                }
            }
            if (!stateMatched) {
                RTQLog.e(TAG_JAVA, THIS_ID + " Unexpected " + callbackName + " in state=" + state + ", session=0x" + Long.toHexString(sessionHandle));
                return false;
            }

            // Covers a callback that arrives during CONNECTING before the handle from
            // nativeInitialize is stored. Adopting the callback's handle here lets that session's
            // later callbacks match.
            if (nativeHandle == 0) {

                if (state == ConnectionState.CONNECTING) {
                    RTQLog.e(TAG_JAVA, THIS_ID + " Early " + callbackName + " received, setting nativeHandle=0x" + Long.toHexString(sessionHandle));
                    nativeHandle = sessionHandle;
                    return true;
                }
                RTQLog.e(TAG_JAVA, THIS_ID + " Stale " + callbackName + " ignored (nativeHandle=0), session=0x" + Long.toHexString(sessionHandle));
                return false;
            }

            if (sessionHandle != nativeHandle) {
                RTQLog.e(TAG_JAVA, THIS_ID + " Stale " + callbackName + " ignored, session=0x" + Long.toHexString(sessionHandle) + ", current=0x" + Long.toHexString(nativeHandle));
                return false;
            }

            return true;
        }
    }

    /**
     * Cellular binding happens only on retried attempts, where retryWithCellular is true, and only
     * while CONNECTING for the current session. The result is kept for the perf record.
     */
    @Keep
    private void onSocketCreateCallback(long sessionHandle, int fd) {
        RTQLog.e(TAG_JAVA, THIS_ID + " onSocketCreateCallback, sessionHandle=0x" + Long.toHexString(sessionHandle) + ", fd=" + fd);
        if (!retryWithCellular) {
            return;
        }
        if (!isValidCallback(sessionHandle, "onSocketCreateCallback", ConnectionState.CONNECTING)) {
            return;
        }
        bindCellularResult = NetWorkStatusUtil.bindSocketFdUnderCellularNetwork(fd);
        RTQLog.e(TAG_JAVA, THIS_ID + " onSocketCreateCallback, bindCellularResult=" + bindCellularResult);
    }

    /**
     * The native level is ignored; every relayed line is logged at error level.
     */
    @Keep
    private void onLogSinkCallback(int level, String message) {
        RTQLog.e(TAG_FROM_CPP, message);
    }

    /**
     * Forwards native errors to the user during CONNECTING or CONNECTED. It does not change state,
     * so the session is expected to follow up with its own close.
     */
    @Keep
    private void onErrorNotifyCallback(long sessionHandle, int errorCode, String info) {
        RTQLog.e(TAG_JAVA, THIS_ID + " onErrorNotifyCallback, code=" + errorCode + ", state=" + state);

        lastErrorReason = (info != null) ? info : "Unknown error";

        if (!isValidCallback(sessionHandle, "onErrorNotifyCallback", ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
            return;
        }

        notifyError(errorCode, info);
    }

    /**
     * Posts to the callback executor so the user's onError never runs on the thread that reported
     * the error. The callback field is read when the task runs, not when it is posted.
     */
    private void notifyError(int errorCode, String info) {
        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQLog.e(TAG_JAVA, THIS_ID + " call callback's onError");
                callback.onError(new RTQErrorInfo(errorCode, info));
            }
        });
    }

    /**
     * Accepted only while CONNECTING. The timeout is cancelled before the state changes, so a task
     * that fires late sees CONNECTED and does nothing.
     */
    @Keep
    private void onConnectedCallback(long sessionHandle) {
        if (!isValidCallback(sessionHandle, "onConnectedCallback", ConnectionState.CONNECTING)) {
            return;
        }

        cancelConnectionTimeoutTask();

        synchronized (lock) {
            state = ConnectionState.CONNECTED;
            connectedTime = System.currentTimeMillis();
        }

        // Measured from the latest attempt's start, not from the first connect call;
        // currentRetryIndex shows how many switches preceded it.
        long costMs = connectedTime - startConnectTime;
        RTQLog.e(TAG_JAVA, THIS_ID + " onConnectedCallback, cost=" + costMs + "ms, retry=" + currentRetryIndex);

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQLog.e(TAG_JAVA, THIS_ID + " call callback's onConnected");
                callback.onConnected();
            }
        });
    }

    /**
     * Completes a close for the current session: the send flags are cleared, the state returns to
     * IDLE, the handle is zeroed, and the user's onClosed and the perf record follow on the
     * callback executor. Both DISCONNECTING and CONNECTED are accepted, because the server may
     * close a connected session on its own.
     */
    @Keep
    private void onClosedCallback(long sessionHandle, int closeCode, int sendCount, int lostCount, int tlpCount, long srtt, int earlyDataFlag, int recvCount, int connErr, int averDelay, int isTimeout) {
        RTQLog.e(TAG_JAVA, THIS_ID + " onClosedCallback, sessionHandle=0x" + Long.toHexString(sessionHandle) + ", closeCode=" + closeCode + ", state=" + state);

        // CONNECTING is not in the list, so a close during an attempt, including a dropped retry
        // session, changes no state here. In that case it is the timeout or the connect error path
        // that moves the state on.
        if (!isValidCallback(sessionHandle, "onClosedCallback", ConnectionState.DISCONNECTING, ConnectionState.CONNECTED)) {
            return;
        }

        canSendAudio = false;
        canSendVideo = false;
        canSendMessage = false;

        synchronized (lock) {
            RTQLog.e(TAG_JAVA, THIS_ID + " state change: " + state + " -> IDLE (closed, code=" + closeCode + ")");
            state = ConnectionState.IDLE;
            nativeHandle = 0;
        }

        // The close arguments are captured by value, so the posted task does not depend on fields
        // that a new connect could overwrite.
        RtqTaskQueue.getCallbackExecutor().execute(() -> _lambda$onClosedCallback$22$RTQTransport(closeCode, sendCount, lostCount, tlpCount, srtt, earlyDataFlag, recvCount, connErr, averDelay, isTimeout));
    }

    /** The part of a close that runs on the callback executor (also run by RTQTransportClosedTask). */
    void _lambda$onClosedCallback$22$RTQTransport(int closeCode, int sendCount, int lostCount, int tlpCount, long srtt, int earlyDataFlag, int recvCount, int connErr, int averDelay, int isTimeout) {
        // The user's onClosed runs before the perf record, so an exception thrown by the callback
        // would skip the record.
        if (callback != null) {
            RTQLog.e(TAG_JAVA, THIS_ID + " call callback's onClosed");
            callback.onClosed(closeCode);
        }

        // record perf stats for monitoring
        recordPerfStats(closeCode, sendCount, lostCount, tlpCount, srtt, earlyDataFlag, recvCount, connErr, averDelay, isTimeout);
    }

    /**
     * Builds one monitor record from the stored milestones and the given close statistics.
     * connect's failure path passes all zeros with the error code. Any exception is logged and
     * swallowed, so monitoring cannot break a close or a connect.
     */
    private void recordPerfStats(int errCode, int sendCount, int lostCount, int tlpCount, long srtt, int earlyDataFlag, int recvCount, int connErr, int averDelay, int isTimeout) {
        try {
            RTQPerfMonitor perfStats = new RTQPerfMonitor();
            perfStats.setStartConnectTime(firstStartConnectTime);
            perfStats.setConnectInternalTime(startConnectTime);
            perfStats.setResolveIpTime(resolveIpTime);
            perfStats.setCreateDirEndTime(createDirTime);
            perfStats.setCallNativeEndTime(callNativeEndTime);
            perfStats.setConnectedTime(connectedTime);
            perfStats.setDatachannelOpenTime(datachannelOpenTime);
            perfStats.setSubscribeVideoTime(subscribeVideoTime);
            perfStats.setSubscribeAudioTime(subscribeAudioTime);
            perfStats.setInstanceDestroyTime(System.currentTimeMillis());

            perfStats.setSendCount(sendCount);
            perfStats.setLostCount(lostCount);
            perfStats.setTlpCount(tlpCount);
            perfStats.setSrtt(srtt);
            perfStats.setEarlyDataFlag(earlyDataFlag);
            perfStats.setRecvCount(recvCount);
            perfStats.setConnErr(connErr);
            perfStats.setAverDelay(averDelay);
            perfStats.setIsTimeout(isTimeout);
            perfStats.setRetryIndex(currentRetryIndex);

            if (serviceId != null) {
                perfStats.setServiceName(serviceId);
            }
            if (host != null) {
                perfStats.setHost(host);
            }
            if (ip != null) {
                perfStats.setIp(ip);
            }

            perfStats.setErrCode(errCode);
            if (!TextUtils.isEmpty(lastErrorReason)) {
                perfStats.setFailReason(lastErrorReason);
            }
            // The app counts as foreground only if no background entry was ever recorded.
            perfStats.setForeground(AppLifecycle.lastEnterBackgroundTime == 0);
            // Records whether cellular binding was in force, which is true only when at least one
            // timeout or retry happened.
            perfStats.setBindCellular(retryWithCellular);
            perfStats.setBindCellularResult(bindCellularResult);
            perfStats.setEnableTrackStreamAudio(enableTrackStreamAudio);

            AppMonitor.getInstance().commitStat(perfStats);
        } catch (Exception e) {
            RTQLog.e(TAG_JAVA, THIS_ID + " Failed to record perf stats", e);
        }
    }

    /**
     * Enables sendMessage. This can happen before onConnectedCallback, since CONNECTING is
     * accepted.
     */
    @Keep
    private void onDatachannelOpenCallback(long sessionHandle) {
        if (!isValidCallback(sessionHandle, "onDatachannelOpenCallback", ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
            return;
        }

        datachannelOpenTime = System.currentTimeMillis();
        canSendMessage = true;

        RTQLog.e(TAG_JAVA, THIS_ID + " onDatachannelOpenCallback, canSendMessage=true , session=0x" + Long.toHexString(sessionHandle));

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQLog.e(TAG_JAVA, THIS_ID + " call callback's onDataChannelOpen");
                callback.onDataChannelOpen();
            }
        });
    }

    /**
     * Returns true to native code once the event is accepted and posted; the user's
     * canSubscribeVideo runs later on the callback executor, so its result does not affect this
     * return value.
     */
    @Keep
    private boolean onClientCanSubscribeVideoCallback(long sessionHandle, String codecName, String codecMime, int bitrate, String profile, int framerate, int width, int height, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        if (!isValidCallback(sessionHandle, "onClientCanSubscribeVideoCallback", ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
            return false;
        }

        RTQLog.e(TAG_JAVA, THIS_ID + " onClientCanSubscribeVideoCallback");

        RtqTaskQueue.getCallbackExecutor().execute(() -> _lambda$onClientCanSubscribeVideoCallback$24$RTQTransport(codecName, codecMime, bitrate, profile, framerate, width, height, minWidth, minHeight, maxWidth, maxHeight));

        return true;
    }

    /** Hands the video codec on to the callback (also run by RTQTransportClientCanSubscribeVideoTask). */
    void _lambda$onClientCanSubscribeVideoCallback$24$RTQTransport(String codecName, String codecMime, int bitrate, String profile, int framerate, int width, int height, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        // The config is rebuilt from the primitive fields, on the callback thread, and only if a
        // callback is set.
        if (callback != null) {
            RTQVideoCodecConfig config = new RTQVideoCodecConfig(codecName, codecMime, bitrate, profile, framerate, width, height, minWidth, minHeight, maxWidth, maxHeight);
            RTQLog.e(TAG_JAVA, THIS_ID + " call callback's canSubscribeVideo");
            callback.canSubscribeVideo(config);
        }
    }

    /**
     * Same contract as the video variant: returns false to native code when the callback is
     * rejected, and true once it has been posted.
     */
    @Keep
    private boolean onClientCanSubscribeAudioCallback(long sessionHandle, String codecName, String codecMime, int bitrate, String language, int sampleRate, int channelCount) {
        if (!isValidCallback(sessionHandle, "onClientCanSubscribeAudioCallback", ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
            return false;
        }

        RTQLog.e(TAG_JAVA, THIS_ID + " onClientCanSubscribeAudioCallback");

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQAudioCodecConfig config = new RTQAudioCodecConfig(codecName, codecMime, bitrate, language, sampleRate, channelCount);
                RTQLog.e(TAG_JAVA, THIS_ID + " call callback's canSubscribeAudio");
                callback.canSubscribeAudio(config);
            }
        });

        return true;
    }

    /**
     * Accepted only in CONNECTED; a keyframe request during CONNECTING is dropped without notice.
     */
    @Keep
    private void onServerRequestKeyframeCallback(long sessionHandle, String codecName, String codecMime, int bitrate, String profile, int framerate, int width, int height, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        if (!isValidCallback(sessionHandle, "onServerRequestKeyframeCallback", ConnectionState.CONNECTED)) {
            return;
        }

        RTQLog.e(TAG_JAVA, THIS_ID + " onServerRequestKeyframeCallback");

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQVideoCodecConfig config = new RTQVideoCodecConfig(codecName, codecMime, bitrate, profile, framerate, width, height, minWidth, minHeight, maxWidth, maxHeight);
                RTQLog.e(TAG_JAVA, THIS_ID + " call callback's onRequestKeyframe");
                callback.onRequestKeyframe(config);
            }
        });
    }

    /**
     * Enables sendVideoFrame. The server subscribing to video is what allows video publishing,
     * even before CONNECTED.
     */
    @Keep
    private void onServerSubscribedVideoCallback(long sessionHandle, String codecName, String codecMime, int bitrate, String profile, int framerate, int width, int height, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        if (!isValidCallback(sessionHandle, "onServerSubscribedVideoCallback", ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
            return;
        }

        subscribeVideoTime = System.currentTimeMillis();
        canSendVideo = true;

        RTQLog.e(TAG_JAVA, THIS_ID + " onServerSubscribedVideoCallback, canSendVideo=true , session=0x" + Long.toHexString(sessionHandle));

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQVideoCodecConfig config = new RTQVideoCodecConfig(codecName, codecMime, bitrate, profile, framerate, width, height, minWidth, minHeight, maxWidth, maxHeight);
                RTQLog.e(TAG_JAVA, THIS_ID + " call callback's onSubscribeVideo");
                callback.onSubscribeVideo(config);
            }
        });
    }

    /**
     * Enables sendAudioFrame, which canSendAudioData also reports.
     */
    @Keep
    private void onServerSubscribedAudioCallback(long sessionHandle, String codecName, String codecMime, int bitrate, String language, int sampleRate, int channelCount) {
        if (!isValidCallback(sessionHandle, "onServerSubscribedAudioCallback", ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
            return;
        }

        subscribeAudioTime = System.currentTimeMillis();
        canSendAudio = true;

        RTQLog.e(TAG_JAVA, THIS_ID + " onServerSubscribedAudioCallback, canSendAudio=true, session=0x" + Long.toHexString(sessionHandle));

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQAudioCodecConfig config = new RTQAudioCodecConfig(codecName, codecMime, bitrate, language, sampleRate, channelCount);
                RTQLog.e(TAG_JAVA, THIS_ID + " call callback's onSubscribeAudio");
                callback.onSubscribeAudio(config);
            }
        });
    }

    /**
     * Incoming frames are wrapped with width, height and rotation-like fields set to 0. The buffer
     * type is JPEG when isJpeg is set and YUV420P otherwise, and the array is passed on as
     * received.
     */
    @Keep
    private void onServerDataVideoCallback(long sessionHandle, boolean isJpeg, long idx, long timestamp, byte[] data) {
        if (!isValidCallback(sessionHandle, "onReceiveVideoDataCallback", ConnectionState.CONNECTED)) {
            return;
        }

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQVideoBufferType bufferType = isJpeg ? RTQVideoBufferType.JPEG : RTQVideoBufferType.YUV420P;
                NativeCPUFrameBuffer buffer = new NativeCPUFrameBuffer(bufferType, data);
                RTQVideoFrame videoFrame = new RTQVideoFrame(0, 0, bufferType, timestamp, 0, buffer);
                RTQData receivedData = new RTQData(videoFrame);
                callback.onReceiveData(receivedData);
            }
        });
    }

    @Keep
    private void onServerDataAudioCallback(long sessionHandle, long seqNum, long timestampUs, byte[] audioData, byte[] extData) {
        if (!isValidCallback(sessionHandle, "onReceiveAudioDataCallback", ConnectionState.CONNECTED)) {
            return;
        }

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQAudioFrame audioFrame = new RTQAudioFrame(seqNum, timestampUs, audioData, extData);
                RTQData receivedData = new RTQData(audioFrame);
                callback.onReceiveData(receivedData);
            }
        });
    }

    /**
     * Messages are delivered only in CONNECTED, even though sendMessage can work earlier once the
     * data channel opens.
     */
    @Keep
    private void onServerDataMessageCallback(long sessionHandle, byte[] data) {
        if (!isValidCallback(sessionHandle, "onReceiveMessageDataCallback", ConnectionState.CONNECTED)) {
            return;
        }

        if (data != null && data.length >= 4) {
            // Messages that begin with the four bytes "#rtq" are dropped here and never reach the
            // user; shorter or null payloads are forwarded.
            if (data[0] == (byte) '#' && data[1] == (byte) 'r' && data[2] == (byte) 't' && data[3] == (byte) 'q') {
                return;
            }
        }

        RtqTaskQueue.getCallbackExecutor().execute(() -> {
            if (callback != null) {
                RTQMessageFrame messageFrame = new RTQMessageFrame(data);
                RTQData receivedData = new RTQData(messageFrame);
                callback.onReceiveData(receivedData);
            }
        });
    }

    /**
     * Turns serviceId into ip/port: it picks the host for the current environment, queries
     * HttpDnsAdapter, and takes the first origin. With retry on, it keeps the full origin list for
     * tryNextOrigin. It returns true at once if an address is already set, and false for an
     * unknown service id, a null host or no origins.
     */
    private boolean resolveIp() {
        if (ip != null && port != 0) {
            return true;
        }

        final String[] serviceHost = sIdHostMap.get(serviceId);
        if (serviceHost == null) {
            return false;
        }

        int envMode = 0;
        final ENV env = GlobalAppRuntimeInfo.getEnv();
        // Modes up to 2 index the host array; a larger mode or a null ENV falls back to index 0.
        if (env != null && (env.getEnvMode() <= 2)) {
            envMode = env.getEnvMode();
        }
        host = serviceHost[envMode];
        if (host == null) {
            RTQLog.e(TAG_JAVA, THIS_ID + " Failed to get host for serviceId: " + serviceId + ", envMode: " + envMode);
            return false;
        }

        final long startTime = System.currentTimeMillis();
        boolean isSuccess = false;
        HttpDnsAdapter.HttpDnsOrigin httpOrigin = null;
        final List<HttpDnsAdapter.HttpDnsOrigin> origins = HttpDnsAdapter.getOriginsByHttpDnsWait(host, true);
        if (origins != null && !origins.isEmpty()) {
            // store all available origins for retry
            if (ENABLE_RETRY) {
                // A copy is stored, so the list that tryNextOrigin walks does not change with
                // whatever list the adapter returned.
                availableOrigins = new ArrayList<>(origins);
                RTQLog.e(TAG_JAVA, THIS_ID + " availableOrigins size=" + availableOrigins.size());
            }
            httpOrigin = origins.get(0);
        }
        if (httpOrigin != null) {
            isSuccess = true;
            // ip and port come from the same origin, the first one. resolveIpTime is stamped
            // between them, so it marks when the address became available.
            ip = httpOrigin.getOriginIP();
            resolveIpTime = System.currentTimeMillis();
            port = httpOrigin.getOriginPort();
        }
        RTQLog.e(TAG_JAVA, THIS_ID + " resolve ip for " + serviceId + " " + host + ", res=" + isSuccess + (isSuccess? ", cost=" + (System.currentTimeMillis() - startTime) : ""));
        return isSuccess;
    }

    @Keep
    private native long nativeInitialize(String ip, int port, String authInfo,
                                         int logLevel, String logFilePath, boolean logUseLogcat,
                                         boolean enableVideoPublish, RTQVideoCodecConfig videoPublishCodecConfig,
                                         boolean enableAudioPublish, RTQAudioCodecConfig audioPublishCodecConfig,
                                         boolean enable0rtt, String dir0rtt, String host, int timeout, String utdid, int fastRttMode, 
                                         int enableTrackStreamAudio, int enableAudioTrackExtParams);

    @Keep
    private native void nativeClose(long handle);

    /**
     * The caller fills isKey and seq itself; sendVideoFrame passes true and 0 for them.
     */
    @Keep
    private native boolean nativeSendVideoFrame(long handle,
                                                boolean isKey, long seq, long timestamp,
                                                byte[] videoData);

    @Keep
    private native boolean nativeSendAudioFrame(long handle,
                                                long seq, long timestamp,
                                                byte[] audioData, byte[] extData);

    @Keep
    private native boolean nativeSendMessage(long handle, byte[] messageData);

    @Keep
    private native boolean nativeRequestVideoKeyframe(long handle);

    @Keep
    private native int nativeGetTargetBitrate(long handle);
}
