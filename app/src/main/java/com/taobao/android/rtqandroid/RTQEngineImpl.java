/*
 * Implements the RTQ engine API over one of two backends, chosen once in the constructor: a native
 * engine reached through JNI via the handle mRTQEngineNative, or a Java path that publishes
 * through RTQTransport and captures with RTQAudioRecord. On the Java path, connect, disconnect,
 * recorder start/stop, error callbacks and release run as tasks on mRTQTaskQueue. Captured or
 * pushed audio goes through pushAudioFrameInternal, which sends it or caches it while the
 * transport cannot send. mRTQTransportLock guards the transport, the audio cache and the swap of
 * the native handle. Public calls are rejected once destroy has set mDestroyed; player, round and
 * volume calls only work on the native path.
 */
package com.taobao.android.rtqandroid;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.entity.ENV;

import com.taobao.android.rtqandroid.audioengine.AudioPlayerConfig;
import com.taobao.android.rtqandroid.audioengine.RTQAudioRecord;
import com.taobao.android.rtqandroid.audioengine.RTQPlaybackVolumeConfig;
import com.taobao.android.rtqandroid.common.RTQConstants;
import com.taobao.android.rtqandroid.common.RtqTaskQueue;
import com.taobao.android.rtqandroid.model.PlayerRoundContext;
import com.taobao.android.rtqandroid.model.RTQCanvas;
import com.taobao.android.rtqandroid.model.RTQPerfStats;
import com.taobao.android.rtqandroid.model.auth.RTQAuthInfo;
import com.taobao.android.rtqandroid.model.config.RTQAudioCodecConfig;
import com.taobao.android.rtqandroid.model.config.RTQCameraConfig;
import com.taobao.android.rtqandroid.model.config.RTQVideoCodecConfig;
import com.taobao.android.rtqandroid.model.data.RTQData;
import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;
import com.taobao.android.rtqandroid.model.frame.RTQMessageFrame;
import com.taobao.android.rtqandroid.model.frame.RTQVideoFrame;
import com.taobao.android.rtqandroid.monitor.RTQAppMonitorHelper;
import com.taobao.android.rtqandroid.monitor.RTQEngineEvent;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Wraps the JNI layer RTQEngineInterface.
 * If the native engine is not used, transport is implemented in the Java layer.
 */
public class RTQEngineImpl implements IRTQEngineBridgeCallback, RTQEngineInterface {
    static {
        // Runs once when the class is initialized. A load failure is only logged, so the class
        // still loads and the engine can still be constructed; the native methods below can only
        // be bound if this load succeeded.
        try {
            RTQInit.loadLibraries();
        } catch (Throwable e) {
            RTQLog.e("RTQEngineImpl", "Native code library failed to load" + e.toString());
        }
    }

    // 成员变量
    private RTQEngineFactory.RTQEngineConfig mEngineConfig = null;
    /**
     * Created lazily by a worker-queue task in startAudioRecordInternal on the Java path, reused
     * by later starts, and deinitialized and nulled in destroy.
     */
    private RTQAudioRecord mAudioRecord = null;
    /**
     * Created by the first Java-path connect and kept across disconnect/connect cycles. Created
     * and used under mRTQTransportLock; released and nulled only by the destroy task.
     */
    private RTQTransport mRTQTransport = null;
    // Handle of the JNI layer RTQEngineInterface
    private volatile long mRTQEngineNative = 0;
    /**
     * Set as the first step of destroy and read by isEngineAlive. The push and send paths read it
     * again inside mRTQTransportLock, because it can change while a caller waits for the lock.
     */
    private volatile boolean mDestroyed = false;
    /**
     * Worker queue named RTQEngineWorker. It runs the Java-path connect, disconnect and recorder
     * tasks, handleError callbacks and the release step of destroy. The background destroy thread
     * shuts it down and nulls it.
     */
    private RtqTaskQueue mRTQTaskQueue = null;
    /**
     * Caller's listener. It is handed to nativeCreateEngine and used by handleError for onError.
     * The destroy thread nulls it after the queue shuts down, which makes later handleError tasks
     * skip the callback.
     */
    private RTQEngineEventListener mEngineEventlistener = null;
    /**
     * Callback given to the transport and the recorder. Those events pass through it, and it holds
     * this engine and the monitor helper so it can report them.
     */
    private RTQEngineEventListenerWrapper mRTQEngineEventListenerWrapper = null;
    /**
     * One lock for transport creation and use, the cached audio queue, the push and send entry
     * points, and the swap of the native handle in destroy.
     */
    private final Object mRTQTransportLock = new Object();
    /**
     * Uplink codec description handed to the transport before each new transport connects. Rebuilt
     * as PCM on every startAudioRecordInternal call, and replaced by an opus variant on the native
     * path.
     */
    private RTQAudioCodecConfig mRTQAudioCodecConfig = null;
    /**
     * Capture settings. They start from the engine config or the 16 kHz mono mic defaults, get the
     * online overrides, and are replaced by a non-null argument to startAudioRecord. Its
     * maxCacheAudioDelay bounds the audio cache.
     */
    private RTQAudioRecord.AudioRecordConfig mAudioRecordConfig = null;
    /**
     * Frames kept while the transport is missing or cannot send audio. An ArrayDeque has no
     * locking of its own, so every access here happens under mRTQTransportLock.
     */
    private Queue<RTQAudioFrame> mCachedAudioFrameQueue = null;
    /**
     * Reports API calls, callbacks and errors; also keeps the connection id that a Java-path
     * connect refreshes.
     */
    private RTQAppMonitorHelper mRTQAppMonitorHelper = null;
    /**
     * Source of online overrides: engine type, fast RTT mode, audio track flags and audio record
     * config.
     */
    private RTQOnlineConfigHelper mConfigHelper = null;
    /**
     * Count of captured or pushed audio frames discarded because they could not be sent or cached.
     * Incremented under mRTQTransportLock and reported once in the OnRTQEngineDestroyed event.
     */
    private int capture_audio_frame_dropped = 0;
    private final String TAG = "RTQEngineImpl";
    /**
     * Decided once in the constructor and never changed. Nearly every method branches on it, most
     * of them together with a nonzero native handle.
     */
    private boolean mEnableUseNativeEngine = true;

    // Video publish
    private RTQVideoCodecConfig mVideoCodecConfig = null;
    /**
     * Set only by setRTQVideoCodec and never reset in this class. While it is true, connect copies
     * the video codec into the params and the new transport.
     */
    private boolean mEnableVideoPublish = false;
    private RTQVideoSink mVideoFrameSink = null;
    /**
     * Order matters here. The code config is merged into the helper before the engine type is
     * read. The online audio overrides are written back into config.audioConfig before
     * nativeCreateEngine, so the native engine gets the final capture settings.
     */
    public RTQEngineImpl(RTQEngineEventListener eventlistener, RTQEngineFactory.RTQEngineConfig config) {
        // Initialize RTQ
        RTQInit.init();
        // Initialize config helper
        mConfigHelper = new RTQOnlineConfigHelper(config.platformContext, config.businessName);

        // Merge code-level RTQEngineConfig into ConfigHelper before querying online config
        mConfigHelper.updateEngineConfig(config);

        // Engine type 1 selects the native engine; any other value selects the Java transport
        // path.
        mEnableUseNativeEngine = (mConfigHelper.getRTQEngineType() == 1);

        mEngineConfig = config;
        mEngineEventlistener = eventlistener;

        // Initialize AppMonitor helper
        mRTQAppMonitorHelper = new RTQAppMonitorHelper();
        // Create event listener wrapper to intercept events and report to AppMonitor
        mRTQEngineEventListenerWrapper = new RTQEngineEventListenerWrapper(
                mEngineEventlistener,
                this,
                mRTQAppMonitorHelper
        );

        // Create worker thread
        mRTQTaskQueue = new RtqTaskQueue("RTQEngineWorker", mRTQAppMonitorHelper);

        // A caller-supplied audio config gives the sample rate, channel count and source. Without
        // one, the engine uses 16 kHz mono microphone PCM16.
        if (config.audioConfig != null) {
            // Arguments follow the native setter's order: codec, MIME type, bitrate 0, null lang,
            // sample rate, converted channel count.
            mRTQAudioCodecConfig = new RTQAudioCodecConfig(
                    "pcm",
                    "audio/pcm",
                    0,
                    null,
                    config.audioConfig.sampleRate,
                    RTQConstants.convertInputAudioChannelNum(config.audioConfig.channelNum));
            // Capture always uses PCM16, whatever format the caller's audio config carries.
            mAudioRecordConfig = new RTQAudioRecord.AudioRecordConfig(
                    config.audioConfig.audioSource,
                    config.audioConfig.sampleRate,
                    config.audioConfig.channelNum,
                    RTQConstants.AudioFormat.AUDIO_FORMAT_PCM16);
        } else {
            // Default codec config, matching the default capture settings below.
            mRTQAudioCodecConfig = new RTQAudioCodecConfig(
                    "pcm",
                    "audio/pcm",
                    0,
                    null,
                    RTQConstants.AUDIO_SAMPLERATE_16000,
                    RTQConstants.convertInputAudioChannelNum(RTQConstants.AudioChannelNum.AUDIO_CHANNEL_MONO));
            // Default capture: microphone source, 16 kHz, mono, PCM16.
            mAudioRecordConfig = new RTQAudioRecord.AudioRecordConfig(
                    RTQConstants.AudioSource.AUDIO_SOURCE_MIC,
                    RTQConstants.AUDIO_SAMPLERATE_16000,
                    RTQConstants.AudioChannelNum.AUDIO_CHANNEL_MONO,
                    RTQConstants.AudioFormat.AUDIO_FORMAT_PCM16);
        }
        // Created before any recording or push can reach pushAudioFrameInternal, which reads it
        // without a null check.
        mCachedAudioFrameQueue = new ArrayDeque<>();

        // Override audio config with online config
        mConfigHelper.updateAudioRecordConfig(mAudioRecordConfig);
        // Sync local audioConfig to use online captured params
        config.audioConfig = mAudioRecordConfig;

        // call JNI layer to create native engine instance
        if (mEnableUseNativeEngine) {
            // A zero handle means creation failed. Methods gated on a nonzero handle then return
            // -1 or do nothing, and several of them fall through to the Java-side branch.
            mRTQEngineNative = nativeCreateEngine(mEngineEventlistener, config);
            if (mRTQEngineNative == 0) {
                RTQLog.e(TAG, "Failed to create native RTQEngineInterface");
            }
        } else {
            // Report AppMonitor event for engine creation
            RTQEngineEvent createEngineEvent = new RTQEngineEvent(
                    RTQEngineEvent.EventType.API_CALL,
                    "CreateRTQEngine");
            // Java-path creation event. It records the start options, audio config and business
            // name. Inside this branch rtq_engine_type is always 0 and enable_audio_encoder is
            // always "false".
            createEngineEvent.putElement("autoStartAudioRecord",
                    (config == null) ? "null" : Boolean.valueOf(config.autoStartAudioRecord));
            createEngineEvent.putElement("audioConfig",
                    (config == null || config.audioConfig == null) ? "null" : config.audioConfig.toString());
            createEngineEvent.putElement("businessName", (config != null) ? config.businessName : "null");
            createEngineEvent.putElement("enable_audio_encoder", "false");
            createEngineEvent.putElement("rtq_engine_type", mEnableUseNativeEngine ? 1 : 0);

            RTQLog.e(TAG, createEngineEvent.toString());

            // Report Engine creation to MONITOR
            mRTQAppMonitorHelper.reportNormalEvent(createEngineEvent);
        }
        // Logged on both paths after construction completes.
        RTQLog.e(TAG, "Create RTQEngineImpl Scene is: TAOBAO");
    }

    /**
     * Every public API checks this first, directly or through the overload it delegates to;
     * destroy and the bridge callbacks do not. Callers then return -1, a default value, or
     * nothing.
     */
    private boolean isEngineAlive(String apiName) {
        if (mDestroyed) {
            RTQLog.w(TAG, apiName + " ignored - engine already destroyed");
            return false;
        }
        return true;
    }

    /**
     * Start connect-publish RTQ room
     */
    @Override
    public int connect(final RTQEngineConnectionParams params) {
        // Returns -1 only when the engine is destroyed or both hostIp and serviceName are null.
        // Otherwise it returns 0 at once, even though the Java path connects later on the worker
        // queue. Later failures reach the listener through handleError.
        if (!isEngineAlive("connect")) return -1;

        // Error -1000 is queued through handleError, so the listener gets it on the worker thread
        // after connect has already returned -1.
        if (params.hostIp == null && params.serviceName == null) {
            handleError(-1000, "RTQEngineConnectionParams invalid");
            return -1;
        }
        // Set environment
        if (GlobalAppRuntimeInfo.getEnv() == ENV.ONLINE) {
            // 0 for the ONLINE environment, 1 for every other environment value.
            params.env = 0;
        } else {
            params.env = 1;
        }
        // Set FastRtt mode from config helper
        params.fastRttMode = mConfigHelper.getFastRttMode();

        // VideoCodec config
        // set it if video frame will publish on this connection
        if (mEnableVideoPublish) {
            // setRTQVideoCodec must come before connect for video to be published on this
            // connection; later calls only affect the next connect.
            params.enableVideoPublish = true;
            params.videoCodecConfig = mVideoCodecConfig;
        }

        // Logs the params after env, fast RTT mode and video settings have been filled in.
        RTQLog.e(TAG, "connect start params: " + params.toString());
        // Native path: fills in the utdid and the auth JSON, then hands the whole connect to
        // nativeConnect. Its return value is ignored, so this still returns 0.
        if (mEnableUseNativeEngine) {
            // Resolve utdid: prefer user-set value, fall back to GlobalAppRuntimeInfo
            if (params.utdid == null || params.utdid.isEmpty()) {
                // A caller-set utdid wins; GlobalAppRuntimeInfo is asked only when it is null or
                // empty.
                params.utdid = GlobalAppRuntimeInfo.getUtdid();
                if (params.utdid == null || params.utdid.isEmpty()) {
                    // An empty utdid only logs a warning; the connect continues without it.
                    RTQLog.w(TAG, "utdid is empty, 0RTT encrypt key will not be generated");
                }
            }

            // Build RTQAuthInfo
            RTQAuthInfo authInfo = RTQAuthInfo.create();
            // Biz info goes into the auth payload only when the caller set it.
            if (params.bizInfo != null) {
                authInfo.setBiz(params.bizInfo);
            }
            if (params.skipRtqAuth) {
                authInfo.skipRtqAuth = "true";
            }

            // The auth info travels to the native layer as a JSON string, not as an object.
            String jsonStr = authInfo.toJSONString();

            // Call native layer connect
            nativeConnect(mRTQEngineNative, params, jsonStr);

        } else {
            // Report AppMonitor event for connect
            RTQEngineEvent event = new RTQEngineEvent(RTQEngineEvent.EventType.API_CALL, "Connect");
            // Java path: the connect API call is reported right away, before the queued connect
            // task runs.
            event.putElement("params", params.toString());
            // Report Connect to MONITOR
            mRTQAppMonitorHelper.reportNormalEvent(event);

            // In worker thread create RTQTransport and call connect
            mRTQTaskQueue.submitAsync(() -> {
                // With auto start, recording is requested first. On this path
                // startAudioRecordInternal queues another task, so capture begins after this
                // connect task. Frames arriving before the transport can send are cached or
                // dropped in pushAudioFrameInternal.
                if (mEngineConfig.autoStartAudioRecord) {
                    startAudioRecordInternal(mAudioRecordConfig);
                }

                // The lock is held while the transport is created and connect is called, so
                // concurrent push and send calls wait until it exists.
                synchronized (mRTQTransportLock) {
                    // Only the first connect creates a transport. Later ones call connect on the
                    // existing object, which keeps the callback and publish configs from its
                    // creation.
                    if (mRTQTransport == null) {
                        // A non-empty hostIp takes precedence, with the port; otherwise the
                        // transport is resolved by serviceName. In both cases bizInfo is passed
                        // along.
                        if (params.hostIp != null && !params.hostIp.isEmpty()) {
                            // Create RTQTransport
                            // Pass bizInfo to createNullable() to include biz in URL
                            mRTQTransport = RTQTransport.createNullable(params.hostIp, params.port, params.bizInfo);
                        } else {
                            // Create RTQTransport
                            mRTQTransport = RTQTransport.createNullable(params.serviceName, params.bizInfo);
                        }
                        // createNullable can return null; that case is reported as error -3003
                        // below.
                        if (mRTQTransport != null) {
                            // Set skipAuth parameter in AuthInfo that will be sent during authentication
                            if (params.skipRtqAuth) {
                                // Marks the auth info the transport sends during authentication,
                                // mirroring the native path's skipRtqAuth flag.
                                mRTQTransport.getAuthInfo().skipRtqAuth = "true";
                            }
                            // Apply moq_enable_subscribe_audio_track config
                            mRTQTransport.setEnableTrackStreamAudio(mConfigHelper.getMoqEnableTrackStreamAudio());
                            // Apply enable_audio_track_ext_params config
                            mRTQTransport.setEnableAudioTrackExtParams(mConfigHelper.getEnableAudioTrackExtParams());
                            // Apply fast_rtt_mode config
                            mRTQTransport.setFastRttMode(mConfigHelper.getFastRttMode());
                            if (mRTQAudioCodecConfig == null) {
                                mRTQAudioCodecConfig = new RTQAudioCodecConfig(
                                        "pcm",
                                        "audio/pcm",
                                        0,
                                        null,
                                        mEngineConfig.audioConfig.sampleRate,
                                        RTQConstants.convertInputAudioChannelNum(mEngineConfig.audioConfig.channelNum));
                            }
                            // Publish configs are applied before connect, so the first publish
                            // uses them.
                            mRTQTransport.setAudioPublishConfig(mRTQAudioCodecConfig, true);
                            // Set Video publish config if enabled
                            if (mEnableVideoPublish && mVideoCodecConfig != null) {
                                // Video publish config is applied only when setRTQVideoCodec
                                // stored a config before this first connect.
                                mRTQTransport.setVideoPublishConfig(mVideoCodecConfig, true);
                            }
                            // Set event callback RTQTransport -> RTQEngineEventListenerWrapper
                            // Only need to set once, even if connect/disconnect repeatedly, RTQEngine can keep the same RTQTransport object
                            mRTQTransport.setCallback(mRTQEngineEventListenerWrapper);
                            // Call RTQTransport connect
                            mRTQTransport.connect();
                        } else {
                            // Returning here skips updateConnectionId and the "connect done" log.
                            // The next connect tries to create a transport again, because
                            // mRTQTransport is still null.
                            RTQLog.e(TAG, "create mRTQTransport failed");
                            handleError(-3003, "create RTQTransport failed, RTQTransport is NULL");
                            return;
                        }
                    } else {
                        // Reconnect reuses the transport. Codec or video config changes made after
                        // it was created are not reapplied here.
                        mRTQTransport.connect();
                    }
                }

                // Generate new connection_id for this connection
                mRTQAppMonitorHelper.updateConnectionId();

                // Reached only after a transport existed and connect was called on it; the
                // connection id was refreshed just above.
                RTQLog.e(TAG, "connect done");
            });
        }
        return 0;
    }

    /**
     * Disconnect from RTQ room
     */
    @Override
    public int disconnect() {
        // Returns 0 after queueing on the Java path; the actual disconnect happens later on the
        // worker thread.
        if (!isEngineAlive("disconnect")) return -1;

        RTQLog.e(TAG, "disconnect start");
        if (mEnableUseNativeEngine) {
            // Native path: the native engine handles the disconnect, including any capture it
            // runs.
            nativeDisconnect(mRTQEngineNative);
        } else {
            // Report AppMonitor event for disconnect
            RTQEngineEvent event = new RTQEngineEvent(RTQEngineEvent.EventType.API_CALL, "DisConnect");
            // Reported on the caller thread, before the queued disconnect runs.
            mRTQAppMonitorHelper.reportNormalEvent(event);

            // Run disconnect on the engine task queue
            mRTQTaskQueue.submitAsync(() -> {

                // Stops only a recorder started because of autoStartAudioRecord. A recorder the
                // caller started with startAudioRecord keeps running after disconnect.
                if (mEngineConfig.autoStartAudioRecord) {
                    if (mAudioRecord != null)
                        mAudioRecord.stopRecording();
                }

                // Cached frames are dropped under the lock. Without this, the next connect would
                // send stale audio ahead of live frames, since pushAudioFrameInternal flushes the
                // cache first.
                synchronized (mRTQTransportLock) {
                    if (mCachedAudioFrameQueue != null)
                        mCachedAudioFrameQueue.clear();
                    // The transport is only disconnected, not released, so a later connect can
                    // reuse it.
                    if (mRTQTransport != null) {
                        mRTQTransport.disconnect();
                    }
                }

                // Reset first audio frame flag
                mRTQEngineEventListenerWrapper.resetRemoteFirstAudioFrameFlag();
                // Runs after the transport disconnect, so the next connection starts with the
                // remote first-audio-frame flag cleared.
                RTQLog.e(TAG, "disconnect done");
            });
        }
        return 0;
    }

    /**
     * Start recording
     * If AudioRecordConfig not set, will use default config: 16kHz PCM mono
     */
    @Override
    public int startAudioRecord(RTQAudioRecord.AudioRecordConfig config) {
        // Returns 0 once the start is dispatched. The native result and the queued recorder start
        // are not reflected in it.
        if (!isEngineAlive("startAudioRecord")) return -1;

        RTQLog.e(TAG, "startAudioRecord start params: " + ((config == null) ? "null" : config.toString()));
        // A null argument keeps the current capture config: the constructor's, or the one from the
        // previous start.
        if (config != null) {
            mAudioRecordConfig = config;
        }
        // If no config passed, mAudioRecordConfig keeps the value set in constructor
        // Real driver logic encapsulated in startAudioRecordInternal
        startAudioRecordInternal(mAudioRecordConfig);
        return 0;
    }

    /**
     * Stop recording
     */
    @Override
    public int stopAudioRecord() {
        // Stops the recorder but does not release it; deInit happens only in destroy.
        if (!isEngineAlive("stopAudioRecord")) return -1;

        RTQLog.e(TAG, "stopAudioRecord start");
        if (mEnableUseNativeEngine) {
            // Native result is ignored; the method returns 0.
            nativeStopAudioRecord(mRTQEngineNative);
        } else {
            // Report AppMonitor event for stopAudioRecord
            RTQEngineEvent event = new RTQEngineEvent(RTQEngineEvent.EventType.API_CALL, "StopAudioRecord");
            // Reported on the caller thread, before the queued stop runs.
            mRTQAppMonitorHelper.reportNormalEvent(event);

            // Run stop on the engine task queue
            mRTQTaskQueue.submitAsync(() -> {
                // If the recorder was never created, the queued task only logs.
                if (mAudioRecord != null) {
                    mAudioRecord.stopRecording();
                }
                RTQLog.e(TAG, "stopAudioRecord done");
            });
        }
        return 0;
    }

    /**
     * Called from startAudioRecord on the caller thread and from the Java-path connect task on the
     * worker thread. It settles the capture config and codec config, then starts capture natively
     * or on the worker queue. On the Java path the recorder itself is always touched on the worker
     * thread.
     */
    private void startAudioRecordInternal(RTQAudioRecord.AudioRecordConfig config) {
        // preferred3AType 1 is software 3A, which requires the plain mic source
        if (config != null && mEngineConfig != null
                && mEngineConfig.preferred3AType == 1
                && config.audioSource != RTQConstants.AudioSource.AUDIO_SOURCE_MIC) {
            // Example: preferred3AType 1 with a non-mic source produces a new config with the mic
            // source and the same rate, channels and format. The caller's config object is left
            // unchanged in that case.
            RTQLog.w(TAG, "preferred3AType=SOFTWARE, force audio_source AUDIO_SOURCE_MIC (was " + config.audioSource + ")");
            config = new RTQAudioRecord.AudioRecordConfig(
                    RTQConstants.AudioSource.AUDIO_SOURCE_MIC,
                    config.sampleRate,
                    config.channelNum,
                    config.audioFormat);
        }

        // Apply online config override
        mConfigHelper.updateAudioRecordConfig(config);
        // Stored before the start so the push path reads this config's maxCacheAudioDelay.
        mAudioRecordConfig = config;

        // Keep original PCM codec config
        mRTQAudioCodecConfig = new RTQAudioCodecConfig(
                "pcm",
                "audio/pcm",
                0,
                null,
                mAudioRecordConfig.sampleRate,
                RTQConstants.convertInputAudioChannelNum(mAudioRecordConfig.channelNum));

        // If using native engine, call JNI layer directly
        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            // Set Opus codec config
            mRTQAudioCodecConfig = new RTQAudioCodecConfig(
                    "rtq-opus",
                    "audio/opus",
                    0,
                    null,
                    mAudioRecordConfig.sampleRate,
                    RTQConstants.convertInputAudioChannelNum(mAudioRecordConfig.channelNum));

            // The opus codec config is only stored in the field. The native engine receives the
            // capture config, and the start result is ignored.
            nativeStartAudioRecord(mRTQEngineNative, mAudioRecordConfig);
        } else {
            // Also taken in native mode when the native handle is 0, so a failed native creation
            // falls back to the Java recorder.
            mRTQTaskQueue.submitAsync(() -> {
                // Report AppMonitor event for startAudioRecord
                RTQEngineEvent event = new RTQEngineEvent(RTQEngineEvent.EventType.API_CALL, "StartAudioRecord");
                // Reads the field when the task runs, so a later startAudioRecord before this task
                // executes changes what is reported and used.
                event.putElement("params", (mAudioRecordConfig == null) ? "null" : mAudioRecordConfig.toString());
                mRTQAppMonitorHelper.reportNormalEvent(event);

                // Create the recorder on first use, then start it
                if (mAudioRecord == null) {
                    // First start creates the recorder with the listener wrapper as its callback,
                    // initializes it, then starts it. Later starts only restart the existing
                    // recorder.
                    mAudioRecord = new RTQAudioRecord(mAudioRecordConfig, mRTQEngineEventListenerWrapper, false);
                    mAudioRecord.init();
                    mAudioRecord.startRecord();
                } else {
                    // Restart after stop keeps the recorder built from the first config, even if
                    // mAudioRecordConfig has changed since.
                    mAudioRecord.startRecord();
                }
                RTQLog.e(TAG, "startAudioRecord done");
            });
        }
    }

    /**
     * Callback when recording frame available
     */
    @Override
    public void onRecordAudioData(RTQAudioFrame frame) {
        // Fast exit without taking the lock. The flag is checked again inside, because destroy may
        // set it while this thread waits for the lock.
        if (mDestroyed) return;
        synchronized (mRTQTransportLock) {
            if (mDestroyed) return;
            // Java path only: recorder frames are sent or cached here, never passed to the native
            // engine.
            pushAudioFrameInternal(frame);
        }
    }

    /**
     * Receive audio frame data to be rendered (from remote/Native)
     * Pass directly to AudioPlayer renderer when in AudioPlayer mode
     */
    @Override
    public void onReceiveRemoteAudioData(RTQAudioFrame frame) {
        // If in AudioPlayer mode, pass directly to renderer
        if (mEngineConfig != null && mEngineConfig.autoStartAudioPlayer) {
            // Remote audio is forwarded for rendering only when autoStartAudioPlayer is set;
            // otherwise the frame is dropped here. Rendering needs the native engine.
            pushExternalRenderAudioFrame(frame);
        }
    }

    /**
     * Notification of subscribed audio stream (from remote/Native)
     */
    @Override
    public void onSubscribeAudio(RTQAudioCodecConfig codecConfig) {
        // Only logs the codec; no state changes here.
        RTQLog.e(TAG, "onSubscribeAudio: " + (codecConfig != null ? codecConfig.toString() : "null"));
    }

    /**
     * Callers must hold mRTQTransportLock; every call site here does. When the transport can send,
     * cached frames go out first in arrival order, then the current frame. Otherwise the frame is
     * cached within the delay limit or dropped and counted.
     */
    private void pushAudioFrameInternal(RTQAudioFrame frame) {
        // Pass to RTQTransport to send
        if (mRTQTransport != null && mRTQTransport.canSendAudioData()) {
            // If cache queue has data, send these cached data first
            while (!mCachedAudioFrameQueue.isEmpty()) {
                // poll returns frames oldest first, so sending order matches capture order.
                mRTQTransport.sendData(new RTQData(mCachedAudioFrameQueue.poll()));
            }
            // Send current frame data
            mRTQTransport.sendData(new RTQData(frame));
        } else {
            // 1. connect not completed
            // 2. Pub audio stream fail
            if (mAudioRecordConfig.maxCacheAudioDelay > 0) {
                // If config has set Cache, place data into queue
                mCachedAudioFrameQueue.offer(frame);
                // If cache exceeds configured time, start dropping frames
                while (mCachedAudioFrameQueue.size() * 20 > mAudioRecordConfig.maxCacheAudioDelay) {
                    // Each cached frame counts as 20 against maxCacheAudioDelay, and the oldest
                    // frames go first. Example: with a limit of 60, three frames fit (60);
                    // offering a fourth gives 80 > 60, so the oldest is dropped and the counter
                    // rises by 1.
                    mCachedAudioFrameQueue.poll();
                    capture_audio_frame_dropped += 1;
                }
            } else {
                // Without a cache limit, every frame that cannot be sent is dropped immediately.
                capture_audio_frame_dropped += 1;
            }
        }
    }

    /**
     * Native path hands the frame to JNI; otherwise it goes through the same send-or-cache path as
     * recorder frames. Returns -1 only when the engine is destroyed, and 0 even when a frame is
     * dropped or native fails.
     */
    @Override
    public int pushExternalAudioFrame(RTQAudioFrame frame) {
        if (!isEngineAlive("pushExternalAudioFrame")) return -1;

        synchronized (mRTQTransportLock) {
            // If enabled, call JNI layer
            if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
                nativePushExternalAudioFrame(mRTQEngineNative, frame);
            } else {
                // Re-checked under the lock, because destroy may have been called while this
                // caller waited.
                if (mDestroyed) return 0;
                pushAudioFrameInternal(frame);
            }
        }
        return 0;
    }

    /**
     * External request to send video frame
     */
    @Override
    public int pushExternalVideoFrame(RTQVideoFrame frame) {
        // Null frames or buffers are rejected before the lock, with -1.
        if (!isEngineAlive("pushExternalVideoFrame")) return -1;
        if (frame == null || frame.getBuffer() == null) {
            RTQLog.e(TAG, "pushExternalVideoFrame failed - videoFrame or buffer is null");
            return -1;
        }

        synchronized (mRTQTransportLock) {
            // If enabled, call JNI layer
            if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
                // Only the native path returns the native status; the Java path returns 0.
                return nativePushExternalVideoFrame(mRTQEngineNative, frame);
            } else {
                // Direct send via RTQTransport
                if (mDestroyed) return 0;
                // Video frames are never cached. Without a transport the frame is silently dropped
                // and 0 is still returned.
                if (mRTQTransport != null) {
                    RTQData data = new RTQData(frame);
                    mRTQTransport.sendData(data);
                }
            }
            return 0;
        }
    }

    /**
     * Send user message
     */
    @Override
    public int sendUserMessage(RTQMessageFrame messageFrame) {
        // Returns -1 only when destroyed. The native result is ignored, and messages are dropped
        // when no transport exists.
        if (!isEngineAlive("sendUserMessage")) return -1;

        synchronized (mRTQTransportLock) {
            // If enabled, call JNI layer
            if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
                nativeSendUserMessage(mRTQEngineNative, messageFrame);
            } else {
                // Direct send via RTQTransport
                if (mDestroyed) return 0;
                // Like video, messages are not cached while the transport is missing.
                if (mRTQTransport != null) {
                    RTQData data = new RTQData(messageFrame);
                    mRTQTransport.sendData(data);
                }
            }
            return 0;
        }
    }

    // ==================== IRTQEngine method implementation ====================

    /**
     * Start audio player
     */
    @Override
    public int startAudioPlayer(AudioPlayerConfig audioConfig) {
        // Audio player calls need the native engine. In Java mode, or after a failed native
        // creation, they return -1.
        if (!isEngineAlive("startAudioPlayer")) return -1;

        RTQLog.e(TAG, "startAudioPlayer config: " + ((audioConfig == null) ? "null" : audioConfig.toString()));

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            // If no config passed, use default config
            if (audioConfig == null) {
                // A null config is replaced by default settings rather than rejected.
                audioConfig = new AudioPlayerConfig();
            }
            return nativeStartAudioPlayer(mRTQEngineNative, audioConfig);
        }
        return -1;
    }

    /**
     * Stop audio player
     */
    @Override
    public int stopAudioPlayer() {
        // Returns the native status, or -1 without a native engine.
        if (!isEngineAlive("stopAudioPlayer")) return -1;

        RTQLog.e(TAG, "stopAudioPlayer");

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            return nativeStopAudioPlayer(mRTQEngineNative);
        }
        return -1;
    }

    /**
     * Set playback volume configuration
     */
    @Override
    public int setPlaybackVolumeConfig(RTQPlaybackVolumeConfig config) {
        // Null config is rejected with -1 before the native call.
        if (!isEngineAlive("setPlaybackVolumeConfig")) return -1;

        if (config == null) {
            RTQLog.e(TAG, "setPlaybackVolumeConfig: config is null");
            return -1;
        }
        RTQLog.e(TAG, "setPlaybackVolumeConfig: " + config.toString());

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            return nativeSetPlaybackVolumeConfig(mRTQEngineNative, config);
        }
        return -1;
    }

    /**
     * Push render audio frame
     * Render to speaker when using AudioPlayer renderer
     */
    @Override
    public int pushExternalRenderAudioFrame(RTQAudioFrame frame) {
        // Also reached from onReceiveRemoteAudioData. Without a native engine, the frame is
        // dropped with -1.
        if (!isEngineAlive("pushExternalRenderAudioFrame")) return -1;

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            return nativePushExternalRenderAudioFrame(mRTQEngineNative, frame);
        }
        return -1;
    }

    /**
     * Register remote audio data callback (default bitmask 7)
     *
     * @deprecated Use {@link #registeRemoteAudioDataCallback(RTQRemoteAudioDataCallback, int)} instead
     */
    @Deprecated
    @Override
    public void registeRemoteAudioDataCallback(RTQRemoteAudioDataCallback callback) {
        // Delegates with bitmask 7.
        registeRemoteAudioDataCallback(callback, 7);
    }

    /**
     * Register remote audio data callback (specify bitmask configuration)
     */
    @Override
    public void registeRemoteAudioDataCallback(RTQRemoteAudioDataCallback callback, int bitmask) {
        // Silently does nothing in Java mode or when the native handle is 0.
        if (!isEngineAlive("registeRemoteAudioDataCallback")) return;

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            nativeRegisteRemoteAudioDataCallback(mRTQEngineNative, callback, bitmask);
        }
    }

    /**
     * Register local audio data callback (default bitmask 3)
     *
     * @deprecated Use {@link #registeLocalAudioDataCallback(RTQLocalAudioDataCallback, int)} instead
     */
    @Deprecated
    @Override
    public void registeLocalAudioDataCallback(RTQLocalAudioDataCallback callback) {
        // Delegates with bitmask 3.
        registeLocalAudioDataCallback(callback, 3);
    }

    /**
     * Register local audio data callback (specify bitmask configuration)
     */
    @Override
    public void registeLocalAudioDataCallback(RTQLocalAudioDataCallback callback, int bitmask) {
        if (!isEngineAlive("registeLocalAudioDataCallback")) return;

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            nativeRegisteLocalAudioDataCallback(mRTQEngineNative, callback, bitmask);
        }
    }

    /**
     * Pause audio player with the default pause mode
     */
    @Deprecated
    @Override
    public int pauseAudioPlayer(boolean clearBufferedAudioData) {
        // Delegates with pause mode 0.
        return pauseAudioPlayer(0, clearBufferedAudioData);
    }

    /**
     * Pause audio player (specify pause mode)
     */
    @Override
    public int pauseAudioPlayer(int pauseAudioType, boolean clearBufferedAudioData) {
        // Logs the mode and the flush flag, then returns the native status, or -1 without a native
        // engine.
        if (!isEngineAlive("pauseAudioPlayer")) return -1;

        RTQLog.e(TAG, "pauseAudioPlayer pauseMode=" + pauseAudioType + " flush=" + clearBufferedAudioData);

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            return nativePauseAudioPlayer(mRTQEngineNative, pauseAudioType, clearBufferedAudioData);
        }
        return -1;
    }

    /**
     * Resume audio player
     */
    @Override
    public int resumeAudioPlayer() {
        if (!isEngineAlive("resumeAudioPlayer")) return -1;

        RTQLog.e(TAG, "resumeAudioPlayer");

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            return nativeResumeAudioPlayer(mRTQEngineNative);
        }
        return -1;
    }

    /**
     * Begin a player round
     */
    @Override
    public int beginPlayerRound(PlayerRoundContext roundContext) {
        if (!isEngineAlive("beginPlayerRound")) return -1;

        // Null round context returns -1 before the native check.
        if (roundContext == null) {
            RTQLog.w(TAG, "beginPlayerRound: context is null");
            return -1;
        }

        RTQLog.e(TAG, "beginPlayerRound bizRoundId=" + roundContext.bizRoundId);

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            // Only bizRoundId from the round context reaches the native layer.
            return nativeBeginPlayerRound(mRTQEngineNative, roundContext.bizRoundId);
        }
        return -1;
    }

    /**
     * End the current player round
     */
    @Override
    public int endPlayerRound() {
        // Returns the native status, or -1 without a native engine.
        if (!isEngineAlive("endPlayerRound")) return -1;

        RTQLog.e(TAG, "endPlayerRound");

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            return nativeEndPlayerRound(mRTQEngineNative);
        }
        return -1;
    }

    /**
     * Drain buffered audio data
     */
    @Override
    public void drainBufferedAudioData() {
        // No-op in Java mode or with a zero handle.
        if (!isEngineAlive("drainBufferedAudioData")) return;

        RTQLog.e(TAG, "drainBufferedAudioData");

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            nativeDrainBufferedAudioData(mRTQEngineNative);
        }
    }

    /**
     * Clear all buffered audio data
     */
    @Override
    public void clearBufferedAudioData() {
        // No-op in Java mode or with a zero handle.
        if (!isEngineAlive("clearBufferedAudioData")) return;

        RTQLog.e(TAG, "clearBufferedAudioData");

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            nativeClearBufferedAudioData(mRTQEngineNative);
        }
    }

    /**
     * Enable camera flush (camera disabled, no operation)
     */
    @Override
    public void enableCameraFlush(boolean enable) {
        // Only the liveness check runs; the flag has no effect.
        if (!isEngineAlive("enableCameraFlush")) return;
    }

    // ==================== Camera interface stub implementation (camera disabled) ====================

    /**
     * Start camera (not supported)
     */
    @Override
    public int startCamera(RTQCameraConfig cameraConfig) {
        // Camera is unsupported on both paths; always returns -1.
        if (!isEngineAlive("startCamera")) return -1;

        RTQLog.e(TAG, "startCamera not supported - camera disabled");

        return -1;
    }

    /**
     * Stop camera (not supported)
     */
    @Override
    public void stopCamera() {
        // No-op on both paths.
        if (!isEngineAlive("stopCamera")) return;
        // No operation
    }

    /**
     * Switch camera (not supported)
     */
    @Override
    public int switchCamera(RTQCameraConfig cameraConfig) {
        // Always returns -1.
        if (!isEngineAlive("switchCamera")) return -1;

        return -1;
    }

    /**
     * Get camera direction (not supported)
     */
    @Override
    public int getCameraDirection() {
        // Returns 1 whether or not the engine has been destroyed.
        if (!isEngineAlive("getCameraDirection")) return 1;

        return 1;
    }

    /**
     * Set local video preview view (not supported)
     */
    @Override
    public void setLocalVideoCanvas(RTQCanvas canvas) {
        // Canvas is ignored on both paths.
        if (!isEngineAlive("setLocalVideoCanvas")) return;
        // No operation
    }

    /**
     * set video frame sink callback (not supported)
     */
    @Override
    public void setLocalVideoFrameSink(RTQVideoSink sink) {
        // Sink is ignored; mVideoFrameSink is not set here.
        if (!isEngineAlive("setLocalVideoFrameSink")) return;
        // No operation
    }

    // ==================== RTQEngineInteface interface method implementation ====================

    /**
     * setRTQAudioCodecConfig Set audio uplink config
     */
    @Override
    public void setRTQAudioCodecConfig(RTQAudioCodecConfig audioCodecConfig) {
        // Null config is logged and ignored.
        if (!isEngineAlive("setRTQAudioCodecConfig")) return;

        RTQLog.e(TAG, "setRTQAudioCodecConfig: " + (audioCodecConfig == null ? "null" : audioCodecConfig.toString()));

        if (audioCodecConfig == null) {
            RTQLog.e(TAG, "setRTQAudioCodecConfig failed - config is null");
            return;
        }

        // Only the native engine is updated. The Java transport keeps publishing with
        // mRTQAudioCodecConfig, which this method does not change.
        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            nativeSetRTQAudioCodecConfig(mRTQEngineNative,
                    audioCodecConfig.getCodec(),
                    audioCodecConfig.getMimeType(),
                    audioCodecConfig.getBitrate(),
                    audioCodecConfig.getLang(),
                    audioCodecConfig.getSampleRate(),
                    audioCodecConfig.getChannelNum());
        }
    }

    /**
     * setRTQVideoCodec - Set video uplink config
     * This config will be used for subsequent connect operations
     */
    @Override
    public void setRTQVideoCodec(RTQVideoCodecConfig videoCodecConfig) {
        if (!isEngineAlive("setRTQVideoCodec")) return;

        RTQLog.e(TAG, "setRTQVideoCodec: " + (videoCodecConfig == null ? "null" : videoCodecConfig.toString()));

        if (videoCodecConfig == null) {
            RTQLog.e(TAG, "setRTQVideoCodec failed - config is null");
            return;
        }

        // Save video config for use during connect
        mVideoCodecConfig = videoCodecConfig;
        // Enabled for both paths. The native engine also gets the values now, while the Java path
        // uses them on the next connect.
        mEnableVideoPublish = true;

        // Every codec field is passed separately because the JNI signature takes primitives and
        // strings, not the config object.
        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            nativeSetRTQVideoCodec(mRTQEngineNative,
                    videoCodecConfig.getCodec(),
                    videoCodecConfig.getMimeType(),
                    videoCodecConfig.getBitrate(),
                    videoCodecConfig.getLang(),
                    videoCodecConfig.getFramerate(),
                    videoCodecConfig.getWidth(),
                    videoCodecConfig.getHeight(),
                    videoCodecConfig.getMaxBitrate(),
                    videoCodecConfig.getMinBitrate(),
                    videoCodecConfig.getQuality(),
                    videoCodecConfig.getCodecType());
        }
    }

    /**
     * muteRemoteAudioPlaying - Mute remote audio playback (local mute)
     */
    @Override
    public int muteRemoteAudioPlaying(boolean mute) {
        // Muting sets the native player volume to 0.0; unmuting restores 1.0, not any earlier
        // volume.
        if (!isEngineAlive("muteRemoteAudioPlaying")) return -1;

        RTQLog.e(TAG, "muteRemoteAudioPlaying: mute=" + mute);

        // Implement via nativeSetAudioPlayerVolume
        // mute=true -> volume=0, mute=false -> volume=1.0f
        float volume = mute ? 0.0f : 1.0f;

        // Without a native engine, returns -1 and playback is unaffected.
        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            return nativeSetAudioPlayerVolume(mRTQEngineNative, volume);
        }
        return -1;
    }

    /**
     * muteRemoteAudioStream - Mute remote audio stream
     */
    @Override
    public int muteRemoteAudioStream() {
        // Returns the native status, or -1 without a native engine.
        if (!isEngineAlive("muteRemoteAudioStream")) return -1;

        RTQLog.e(TAG, "muteRemoteAudioStream");

        // Directly call JNI mute interface
        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            // true mutes the remote stream; unmuteRemoteAudioStream passes false.
            return nativeMuteRemoteAudioStream(mRTQEngineNative, true);
        }
        return -1;
    }

    /**
     * unmuteRemoteAudioStream - Unmute remote audio stream
     */
    @Override
    public int unmuteRemoteAudioStream() {
        if (!isEngineAlive("unmuteRemoteAudioStream")) return -1;

        RTQLog.e(TAG, "unmuteRemoteAudioStream");

        // Directly call JNI mute interface
        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            // Returns the native status, or -1 without a native engine.
            return nativeMuteRemoteAudioStream(mRTQEngineNative, false);
        }
        return -1;
    }

    /**
     * muteLocalMic Mute local microphone
     */
    @Override
    public int muteLocalMic(int muteMode) {
        // The native engine is tried first. Otherwise the mode goes to the Java recorder, which
        // exists only after the queued start task has run, so a call right after startAudioRecord
        // can still get -1.
        if (!isEngineAlive("muteLocalMic")) return -1;

        RTQLog.e(TAG, "muteLocalMic: muteMode=" + muteMode);

        // Native engine: directly call JNI mute interface
        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            return nativeMuteLocalMic(mRTQEngineNative, muteMode);
        }

        // Local mode: use RTQAudioRecord mute
        if (mAudioRecord != null) {
            mAudioRecord.setMuteMode(muteMode);
            return 0;
        }

        RTQLog.w(TAG, "muteLocalMic: mAudioRecord is null, recording not started");
        return -1;
    }

    /**
     * getStats - Get runtime statistics
     */
    @Override
    public RTQPerfStats getStats() {
        // Never returns null: a destroyed engine, Java mode, or non-stats native output all give a
        // fresh RTQPerfStats.
        if (!isEngineAlive("getStats"))
            return new RTQPerfStats();

        if (mEnableUseNativeEngine && mRTQEngineNative != 0) {
            Object stats = nativeGetStats(mRTQEngineNative);
            // nativeGetStats returns Object; the type check also covers a null result.
            if (stats instanceof RTQPerfStats) {
                return (RTQPerfStats) stats;
            }
        }
        return new RTQPerfStats();
    }

    /**
     * setRuntimeParameters - runtime config setting interface (native engine only)
     * @param paramsJson JSON format config string
     */
    @Override
    public void setRuntimeParameters(String paramsJson) {
        if (!isEngineAlive("setRuntimeParameters")) return;

        // In native mode with a zero handle the JSON is silently ignored; only Java mode logs a
        // warning.
        if (mEnableUseNativeEngine) {
            if (mRTQEngineNative != 0) {
                nativeSetRuntimeParameters(mRTQEngineNative, paramsJson);
            }
        } else {
            RTQLog.w(TAG, "setRuntimeParameters: not supported in non-native engine mode");
        }
    }

    /**
     * destroy Destroy engine
     * Native version executed in dedicated thread
     */
    @Override
    public void destroy() {
        // There is no liveness check, so destroy can run again. In native mode a second call finds
        // the handle already 0 and skips nativeDestroyEngine.
        RTQLog.e(TAG, "destroy start");
        // Set first, so API calls from this point on are rejected while teardown proceeds on other
        // threads.
        mDestroyed = true;

        if (mEnableUseNativeEngine) {
            // Execute nativeDestroyEngine in dedicated thread to avoid blocking the caller
            // Take and clear the native handle under the lock so no other call uses it afterwards
            new Thread(() -> {
                long engine;
                // The handle is swapped under the lock. Push and send calls holding the lock
                // either finish with the old handle before this step or see 0 afterwards and take
                // the non-native branch, which then exits on mDestroyed.
                synchronized (mRTQTransportLock) {
                    engine = mRTQEngineNative;
                    mRTQEngineNative = 0;
                }
                // Zero means the handle was never created or was already taken by an earlier
                // destroy.
                if (engine != 0) {
                    RTQLog.e(TAG, "call nativeDestroyEngine");
                    // Runs on RTQEngineDestroyThread, so the caller of destroy does not wait for
                    // the native teardown.
                    nativeDestroyEngine(engine);
                }
            }, "RTQEngineDestroyThread").start();
        } else {
            // Report AppMonitor event for destroy
            RTQEngineEvent event = new RTQEngineEvent(RTQEngineEvent.EventType.API_CALL, "DestroyRTQEngine");
            // Reported on the caller thread before the release task is queued.
            mRTQAppMonitorHelper.reportNormalEvent(event);

            // Release transport and recorder on the engine task queue
            mRTQTaskQueue.submitAsync(() -> {
                // Release runs as a queued task. Once it runs, later connect tasks would create a
                // new transport.
                if (mRTQTransport != null) {
                    mRTQTransport.release();
                    mRTQTransport = null;
                }
                // The recorder is deinitialized before the reference is cleared, so the capture
                // device is freed.
                if (mAudioRecord != null) {
                    mAudioRecord.deInit();
                    mAudioRecord = null;
                }
            });

            // Execute shutdown in background thread, avoid blocking destroy()
            new Thread(() -> {
                // Shutdown runs on its own thread, after the release task was submitted, so
                // destroy returns without waiting.
                if (mRTQTaskQueue != null) {
                    mRTQTaskQueue.shutdown(true);
                    mRTQTaskQueue = null;
                }
                // Cleared after shutdown; handleError tasks that run later find no listener and
                // report nothing.
                mEngineEventlistener = null;
                mVideoFrameSink = null;
                RTQLog.e(TAG, "mRTQTaskQueue shutdown");
                // Report AppMonitor event for destroy
                RTQEngineEvent event2 = new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, "OnRTQEngineDestroyed");
                // The final drop count goes into the destroyed event, which is reported from the
                // shutdown thread.
                event2.putElement("capture_audio_frame_dropped", capture_audio_frame_dropped);
                // Report Destroy done to MONITOR
                mRTQAppMonitorHelper.reportNormalEvent(event2);
            }, "RTQEngineDestroyThread").start();
        }
        RTQLog.e(TAG, "destroy done");
    }

    /**
     * Errors are dispatched on the worker queue, so onError arrives on the worker thread, never on
     * the caller's thread. The error is reported to the monitor only when a listener is still set.
     */
    private void handleError(int errorCode, String errorReason) {
        mRTQTaskQueue.submitAsync(() -> {
            if (mEngineEventlistener != null) {
                mEngineEventlistener.onError(errorCode, errorReason);
                // Report ERROR callback to MONITOR
                RTQEngineEvent event2 = new RTQEngineEvent(RTQEngineEvent.EventType.CALLBACK, RTQConstants.onErrorEventName);
                mRTQAppMonitorHelper.reportErrorEvent(event2, errorCode, errorReason);
            }
        });
    }

    /* ----------------------------- JNI Native Interface ----------------------------- */

    private native long nativeCreateEngine(RTQEngineEventListener listener,
                                           RTQEngineFactory.RTQEngineConfig config);

    /**
     * Like every native call below, takes the handle returned by nativeCreateEngine as its first
     * argument.
     */
    private native int nativeConnect(long engine,
                                     RTQEngineConnectionParams params,
                                     String authInfo);

    private native int nativeDisconnect(long engine);

    private native int nativeStartAudioRecord(long engine,
                                               RTQAudioRecord.AudioRecordConfig config);

    private native int nativeStopAudioRecord(long engine);

    private native int nativePushExternalAudioFrame(long engine,
                                                     RTQAudioFrame frame);

    private native int nativePushExternalVideoFrame(long engine,
                                                      RTQVideoFrame videoFrame);

    private native int nativeSendUserMessage(long engine,
                                               RTQMessageFrame messageFrame);

    // AudioPlayer interface JNI method
    private native int nativeStartAudioPlayer(long engine, AudioPlayerConfig config);
    private native int nativeStopAudioPlayer(long engine);
    private native int nativePushExternalRenderAudioFrame(long engine, RTQAudioFrame frame);
    private native void nativeRegisteRemoteAudioDataCallback(long engine, RTQRemoteAudioDataCallback callback, int bitmask);
    private native void nativeRegisteLocalAudioDataCallback(long engine, RTQLocalAudioDataCallback callback, int bitmask);
    private native int nativePauseAudioPlayer(long engine, int pauseMode, boolean clearBufferedAudioData);
    private native int nativeResumeAudioPlayer(long engine);
    private native int nativeBeginPlayerRound(long engine, String bizRoundId);
    private native int nativeEndPlayerRound(long engine);
    private native void nativeDrainBufferedAudioData(long engine);
    private native void nativeClearBufferedAudioData(long engine);
    private native int nativeEnableCameraFlush(long engine, boolean enable);

    // Camera interface JNI method
    private native int nativeStartCamera(long engine, RTQCameraConfig cameraConfig);
    private native int nativeStopCamera(long engine);
    private native int nativeSwitchCamera(long engine, RTQCameraConfig cameraConfig);
    private native int nativeGetCameraDirection(long engine);
    private native void nativeSetLocalVideoCanvas(long engine, Object canvas, int width, int height);
    private native void nativeSetLocalVideoFrameSink(long engine, RTQVideoSink videoFrameSink);

    // RTQEngineInteface interface JNI method
    private native void nativeSetRTQAudioCodecConfig(long engine, String codec, String mimeType,
                                                       int bitrate, String lang, int sampleRate, int channelNum);
    private native void nativeSetRTQVideoCodec(long engine, String codec, String mimeType,
                                                int bitrate, String lang,
                                                int framerate, int width, int height,
                                                int maxBitrate, int minBitrate, int quality,
                                                String codecType);
    private native int nativeMuteRemoteAudioStream(long engine, boolean mute);
    private native int nativeMuteLocalMic(long engine, int muteMode);
    /**
     * Returns Object; getStats checks the type before casting.
     */
    private native Object nativeGetStats(long engine);
    private native void nativeSetRuntimeParameters(long engine, String paramsJson);
    private native int nativeSetAudioPlayerVolume(long engine, float volume);
    private native int nativeSetPlaybackVolumeConfig(long engine, RTQPlaybackVolumeConfig config);

    /**
     * Called once per nonzero handle from the destroy thread, after the field has been cleared.
     */
    private native void nativeDestroyEngine(long engine);

    // IRTQEngineBridgeCallback interface implementation (Native calls Java events)
    @Override
    public void onConnectionStateChanged(int state) {
    }

    /**
     * Like onConnectionStateChanged above, this bridge callback ignores the state it receives.
     */
    @Override
    public void onRuntimeStateChanged(int state) {
    }

}
