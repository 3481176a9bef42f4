/*
 * Captures microphone audio with an android.media.AudioRecord in 10 ms chunks on its own thread,
 * reports each raw chunk, a throttled volume level and state codes to an AudioDataCallback, and
 * sends a resampled copy (or silence, or nothing, per the mute mode) through an RTQTransport. The
 * expected order is constructor (sizes buffers and builds the AudioRecord), init (focus manager
 * and audio effects, then mEngineIsInit), startRecord and stopRecording, then deInit (stops, joins
 * the read thread, releases everything). Public lifecycle calls wrap their work in a Runnable that
 * goes to mAudioRecordTaskQueue, or runs on the calling thread when no queue exists.
 * mAudioRecordState (200 recording, 202 stopped, 203 initial) is shared with the read thread and
 * ends its loop. Device plug and unplug callbacks arrive on the main looper and are collapsed by
 * mRouteChangeHandled into one code-108 notification per burst.
 */
package com.taobao.android.rtqandroid.audioengine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import androidx.annotation.Keep;

import anet.channel.util.Utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.rtqandroid.RTQLog;
import com.taobao.android.rtqandroid.RTQTransport;
import com.taobao.android.rtqandroid.common.AudioFocusManager;
import com.taobao.android.rtqandroid.common.RTQConstants;
import com.taobao.android.rtqandroid.common.RtqTaskQueue;
import com.taobao.android.rtqandroid.model.config.RTQAudioCodecConfig;
import com.taobao.android.rtqandroid.model.data.RTQData;
import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Implements AudioFocusCallback so the AudioFocusManager created in init can report focus changes
 * back into onAudioFocusChange, which updates mDeviceState and may stop recording.
 */
@Keep
public class RTQAudioRecord implements AudioFocusManager.AudioFocusCallback {

    /**
     * Every method here first asks AndroidInstantRuntime.support with this field and a fixed id
     * string; when that returns true, the call and its arguments go to ipc$dispatch and the rest
     * of the method body does not run.
     */
    private static transient IpChange $ipChange;

    // ==================== 设备切换相关常量 ====================
    // 设备切换重置延迟时间（毫秒）：处理完一次设备变更后 1 秒内忽略后续回调
    private static final long ROUTE_CHANGE_RESET_DELAY_MS = 1000L;
    // 防抖延迟时间（毫秒）：add callback 事件的防抖时间，500ms 内只处理最后一次
    private static final long ROUTE_ADDED_DEBOUNCE_MS = 500L;
    // ==================== 日志标签 ====================
    private static final String TAG = "RTQAudioRecord";
    // ==================== 音频数据回调接口 ====================
    @Keep
    public interface AudioDataCallback {
        /**
         * 音频帧数据
         *
         * @param data 数据
         */
        void onAudioData(RTQAudioFrame data);

        /**
         * 音量回调
         */
        void onAudioRecordVolume(int volume);

        /**
         * 运行状态变化回调
         */
        void onRuntimeStateChanged(int newState);

        /**
         * 设备状态变化回调
         */
        void onDeviceStateChanged(int device_state);

        /**
         * 错误
         */
        void onError(int errorCode, String errorMessage);
    }

    /**
     * Capture settings read by both RTQAudioRecord constructors, computeBufferSizes and
     * createWavHeader; the three mutable public fields must be set before the config is passed in,
     * because the constructor reads preferredDevice while building the AudioRecord.
     */
    @Keep
    public static class AudioRecordConfig {
        /**
         * Same dispatch check as the outer class field, used only by toString.
         */
        private static transient IpChange $ipChange;
        /**
         * 音频源
         *
         */
        public final RTQConstants.AudioSource audioSource;
        /**
         * 采样率
         *
         */
        public final int sampleRate;
        /**
         * 声道数
         *
         */
        public final RTQConstants.AudioChannelNum channelNum;
        /**
         * 音频格式
         *
         */
        public final RTQConstants.AudioFormat audioFormat;

        /**
         * 是否开启回声消除
         *
         */
        public boolean enableACE = true;
        /**
         * 最大缓存的延时对应的帧数
         *
         */
        public int maxCacheAudioDelay = 0;

        /**
         * 优选的采集设备
         * 0 为默认，1为后置麦克风
         *
         */
        public int preferredDevice = 0;

        /**
         * Produces the one-line summary both RTQAudioRecord constructors write to the log after
         * the AudioRecord is created.
         */
        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "95383")) {
                return (String) ipChange.ipc$dispatch("95383", new Object[]{this});
            }
            StringBuilder sb = new StringBuilder();
            sb.append("audioSource: ");
            sb.append(audioSource);
            sb.append(" sampleRate: ");
            sb.append(sampleRate);
            sb.append(" channelNum: ");
            sb.append(channelNum);
            sb.append(" audioFormat: ");
            sb.append(audioFormat);
            sb.append(" enableACE: ");
            sb.append(enableACE);
            sb.append(" maxCacheAudioDelay: ");
            sb.append(maxCacheAudioDelay);
            sb.append(" preferredDevice: ");
            sb.append(preferredDevice);
            return sb.toString();
        }

        /**
         * Sets only the four final capture parameters; enableACE, maxCacheAudioDelay and
         * preferredDevice keep their defaults of true, 0 and 0 until assigned directly.
         */
        public AudioRecordConfig(RTQConstants.AudioSource audioSource, int sampleRate, RTQConstants.AudioChannelNum channelNum, RTQConstants.AudioFormat audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelNum = channelNum;
            this.audioFormat = audioFormat;
        }
    }
    /**
     * Set true as the last step of the init task and false as the first step of the deinit task;
     * checkAudioEngineInit reads it to gate startRecord(boolean), stopRecordingInternal and
     * getAudioFilePath.
     */
    private boolean mEngineIsInit = false;
    // 任务队列
    private RtqTaskQueue mAudioRecordTaskQueue = null;

    /**
     * Never null after construction: a null argument is replaced by a 16000 Hz, mono, PCM16
     * microphone config before it is stored.
     */
    private AudioRecordConfig mAudioRecordConfig;
    /**
     * Written by setRtqTransport and read by the record thread on every frame without going
     * through the queue; while it is null, frames still reach the callback but nothing is sent.
     */
    private RTQTransport mRtqTransport;
    /**
     * Created inside the init task and released and nulled inside the deinit task;
     * startRecord(boolean) and stopRecordingInternal call it without a null check, relying on
     * mEngineIsInit having gated them.
     */
    private AudioFocusManager mAudioFocusManager = null;

    // 音量回调相关
    private final int mVolumeCallbackIntervalMs = 100; // 100ms回调间隔
    /**
     * Zero means no volume callback has fired yet, which lets the very first call through the 100
     * ms throttle in notifyAudioVolume.
     */
    private long mLastVolumeCallbackMs = 0L;


    // 静音模式：0-正常发送，1-静音发送静音数据，2-静音不发送
    private volatile int mMuteMode = 0;

    // ==================== 音频录制相关 ====================
    private AudioRecord mAudioRecord;
    /**
     * Assigned only by the record thread when needSaveToFile is true; the public startRecord()
     * passes false, so through that entry point it stays null and getAudioFilePath returns null.
     */
    private File mAudioFile;  // 用于保存录制的音频到文件
    /**
     * Filled by computeBufferSizes before the AudioRecord is built, and passed as its buffer size
     * on both creation paths.
     */
    private int mMinAudioRecordBufferSize = 0;
    /**
     * Holds the current read thread; it is written only under mRecordThreadLock, set just before
     * the thread starts, and cleared either by that thread's own finally block or by deInit after
     * joining it.
     */
    private Thread mRecordThread = null;
    /**
     * Guards mRecordThread so the thread's self-clearing and deInit's join-then-clear cannot
     * interleave.
     */
    private final Object mRecordThreadLock = new Object();
    /**
     * Once-only guard for enableAEC; it is set to true and never cleared in this class, so any
     * later enableAEC call, whatever its argument, only reports whether acousticEchoCanceler
     * exists.
     */
    private boolean mSetAEC = false;
    /**
     * Bound to the AudioRecord session id; released by enableAEC(false) or releaseAudioEffects,
     * both of which null it.
     */
    private AcousticEchoCanceler acousticEchoCanceler;
    /**
     * Once-only guard for enableNS, set on the first call and never cleared here.
     */
    private boolean mSetNS = false;
    private NoiseSuppressor noiseSuppressor;
    /**
     * Once-only guard for enableAGC, set on the first call and never cleared here.
     */
    private boolean mSetAGC = false;
    private AutomaticGainControl automaticGainControl;
    // 设备状态：102-初始，103-永久失去焦点，104-暂时失去焦点，105-重新获得焦点
    private int mDeviceState = 102;
    // 录音状态：200-录音中，202-已停止，203-初始
    private int mAudioRecordState = 203;
    /**
     * Every notify helper checks this for null before calling it; deInit clears it, after which
     * callbacks and error reports stop.
     */
    private AudioDataCallback audioDataCallback;
    /**
     * True both when a queue is passed in and when the boolean constructor asks for inline
     * execution; deInit shuts the queue down only when this is false.
     */
    private boolean isExternalTaskQueue = false;
    // 每次采集一帧的大小 (10ms)
    private int mFrameSize10Ms = 0;

    // 音频数据帧序号计数器
    private long audioFrameSequence = 0;

    // ==================== 音频设备切换检测 ====================
    // AudioDeviceCallback：监听音频设备连接/断开
    private AudioDeviceCallback mAudioDeviceCallback = null;
    // AudioManager 引用
    private android.media.AudioManager mAudioManager = null;
    // 标记是否已经处理完 route change，避免同一次插拔事件触发多次回调
    private volatile boolean mRouteChangeHandled = false;
    // 用于延迟重置 route change 处理标记的 Handler
    private final android.os.Handler mRouteResetHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Keep
    public RTQAudioRecord(AudioRecordConfig audioRecordConfig, AudioDataCallback audioDataCallback, RtqTaskQueue audioRecordTaskQueue) {
        // Buffer sizes are computed from the effective config before any field is set, because
        // both AudioRecord creation paths below pass mMinAudioRecordBufferSize; with the default
        // config the 10 ms frame is 16000/100 × 1 × 2 = 320 bytes.
        RTQLog.e(TAG, "RTQAudioRecord construct start");
        // 如果配置为空，使用默认配置
        AudioRecordConfig config = audioRecordConfig != null ? audioRecordConfig :
                new AudioRecordConfig(
                        RTQConstants.AudioSource.AUDIO_SOURCE_MIC,
                        RTQConstants.AUDIO_SAMPLERATE_16000,
                        RTQConstants.AudioChannelNum.AUDIO_CHANNEL_MONO,
                        RTQConstants.AudioFormat.AUDIO_FORMAT_PCM16
                );

        // 计算缓冲大小
        computeBufferSizes(config);
        this.mAudioRecordConfig = config;
        this.audioDataCallback = audioDataCallback;

        // 使用外部传入的任务队列，否则自建私有串行队列
        if (audioRecordTaskQueue != null) {
            // A caller-owned queue is flagged external so that deInit leaves its shutdown to the
            // caller.
            this.mAudioRecordTaskQueue = audioRecordTaskQueue;
            this.isExternalTaskQueue = true;
        } else {
            // A private queue is created here and is shut down by deInit.
            this.mAudioRecordTaskQueue = new RtqTaskQueue("RTQAudioRecord-work");
        }

        // 初始化音频录制对象
        if (mAudioRecord == null) {
            RTQLog.e(TAG, "AudioRecord is null, creating...");

            // 如果配置了首选设备为后置麦克风（1），且系统版本 >= 23，使用 Builder 并设置首选设备
            if (mAudioRecordConfig.preferredDevice == 1 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The Builder is used on this path because a preferred input device can only be
                // attached to an AudioRecord from API 23; the application context comes from
                // Utils.getAppContext and is used only to look the device up.
                android.content.Context context = Utils.getAppContext();
                android.media.AudioDeviceInfo backMic = findBackBuiltinMicDevice(context);

                android.media.AudioRecord.Builder builder = new android.media.AudioRecord.Builder()
                        .setAudioSource(RTQConstants.convertAudioSource(mAudioRecordConfig.audioSource))
                        .setAudioFormat(new android.media.AudioFormat.Builder()
                                .setSampleRate(mAudioRecordConfig.sampleRate)
                                .setChannelMask(RTQConstants.convertInputAudioChannelNum(mAudioRecordConfig.channelNum))
                                .setEncoding(RTQConstants.convertAudioFormat(mAudioRecordConfig.audioFormat))
                                .build())
                        .setBufferSizeInBytes(mMinAudioRecordBufferSize);

                // The AudioRecord is built even when no rear microphone was found, in which case
                // it keeps the system's default input routing.
                mAudioRecord = builder.build();
                if (backMic != null) {
                    // The preferred device is set after build, before recording starts.
                    mAudioRecord.setPreferredDevice(backMic);
                    RTQLog.e(TAG, "已设置首选录音设备为后置麦克风: " + backMic.getAddress());
                }
            } else {
                // 无需设置首选设备，使用传统方式创建 AudioRecord
                mAudioRecord = new AudioRecord(
                        RTQConstants.convertAudioSource(mAudioRecordConfig.audioSource),
                        mAudioRecordConfig.sampleRate,
                        RTQConstants.convertInputAudioChannelNum(mAudioRecordConfig.channelNum),
                        RTQConstants.convertAudioFormat(mAudioRecordConfig.audioFormat),
                        mMinAudioRecordBufferSize
                );
            }
            // Reached on both creation paths; the construction outcome is only logged here, and
            // startRecord(boolean) reports failures later through the callback.
            RTQLog.e(TAG, "AudioRecord created");
        }

        RTQLog.e(TAG, "RTQAudioRecord construct: " + mAudioRecordConfig.toString());
    }

    @Keep
    public RTQAudioRecord(AudioRecordConfig audioRecordConfig, AudioDataCallback audioDataCallback, boolean useExternalTaskQueue) {
        // Same as the queue-taking constructor except for queue handling: when
        // useExternalTaskQueue is true no queue exists, and every Runnable built by the public
        // methods runs directly on whichever thread calls them.
        RTQLog.e(TAG, "RTQAudioRecord construct start");
        // 如果配置为空，使用默认配置
        AudioRecordConfig config = audioRecordConfig != null ? audioRecordConfig :
                new AudioRecordConfig(
                        RTQConstants.AudioSource.AUDIO_SOURCE_MIC,
                        RTQConstants.AUDIO_SAMPLERATE_16000,
                        RTQConstants.AudioChannelNum.AUDIO_CHANNEL_MONO,
                        RTQConstants.AudioFormat.AUDIO_FORMAT_PCM16
                );

        // 计算缓冲大小
        computeBufferSizes(config);
        this.mAudioRecordConfig = config;
        this.audioDataCallback = audioDataCallback;

        // 创建或接管任务队列
        if (useExternalTaskQueue) {
            // 不创建任务队列，任务在调用线程执行
            this.mAudioRecordTaskQueue = null;
            // Marked external even though no queue exists, so deInit's shutdown branch does not
            // apply to this instance.
            this.isExternalTaskQueue = true;

        } else {
            // 自建私有串行队列（自管）
            this.mAudioRecordTaskQueue = new RtqTaskQueue("RTQAudioRecord-work");
        }

        // 初始化音频录制对象
        if (mAudioRecord == null) {
            RTQLog.e(TAG, "AudioRecord is null, creating...");

            // 如果配置了首选设备为后置麦克风（1），且系统版本 >= 23，使用 Builder 并设置首选设备
            if (mAudioRecordConfig.preferredDevice == 1 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                android.content.Context context = Utils.getAppContext();
                android.media.AudioDeviceInfo backMic = findBackBuiltinMicDevice(context);

                android.media.AudioRecord.Builder builder = new android.media.AudioRecord.Builder()
                        .setAudioSource(RTQConstants.convertAudioSource(mAudioRecordConfig.audioSource))
                        .setAudioFormat(new android.media.AudioFormat.Builder()
                                .setSampleRate(mAudioRecordConfig.sampleRate)
                                .setChannelMask(RTQConstants.convertInputAudioChannelNum(mAudioRecordConfig.channelNum))
                                .setEncoding(RTQConstants.convertAudioFormat(mAudioRecordConfig.audioFormat))
                                .build())
                        .setBufferSizeInBytes(mMinAudioRecordBufferSize);


                // The preferred-device handling matches the first constructor: the rear microphone
                // is attached only when findBackBuiltinMicDevice finds one.
                mAudioRecord = builder.build();
                if (backMic != null) {
                    mAudioRecord.setPreferredDevice(backMic);
                    RTQLog.e(TAG, "已设置首选录音设备为后置麦克风: " + backMic.getAddress());
                }
            } else {
                // 无需设置首选设备，使用传统方式创建 AudioRecord
                mAudioRecord = new AudioRecord(
                        RTQConstants.convertAudioSource(mAudioRecordConfig.audioSource),
                        mAudioRecordConfig.sampleRate,
                        RTQConstants.convertInputAudioChannelNum(mAudioRecordConfig.channelNum),
                        RTQConstants.convertAudioFormat(mAudioRecordConfig.audioFormat),
                        mMinAudioRecordBufferSize
                );
            }
            RTQLog.e(TAG, "AudioRecord created");
        }

        RTQLog.e(TAG, "RTQAudioRecord construct: " + mAudioRecordConfig.toString() + " useExternalTaskQueue: " + useExternalTaskQueue);
    }

    /*
    * 初始化音频引擎
    * */
    public int init() {
        // Returns 0 as soon as the task is submitted or run; with a queue, the call returns before
        // mEngineIsInit becomes true, so an immediate startRecord relies on its task running after
        // this one.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94962")) {
            return (Integer) ipChange.ipc$dispatch("94962", new Object[]{this});
        }
        RTQLog.e(TAG, "init");

        // The focus manager and the effects are set up before mEngineIsInit is set, so any method
        // gated by checkAudioEngineInit finds both already in place.
        Runnable initTask = () -> {
            IpChange initChange = $ipChange;
            if (AndroidInstantRuntime.support(initChange, "95006")) {
                initChange.ipc$dispatch("95006", new Object[]{this});
                return;
            }
            // 初始化音频焦点管理器
            mAudioFocusManager = new AudioFocusManager(Utils.getAppContext(), RTQAudioRecord.this);
            mAudioFocusManager.init();

            // 初始化音频效果
            initAudioEffects();

            // Set last; startRecord(boolean) and stopRecordingInternal do nothing until this line
            // has run.
            mEngineIsInit = true;
            RTQLog.e(TAG, "+init done " + String.valueOf(RTQAudioRecord.this));
        };

        // 有任务队列时异步提交；否则在调用线程同步运行
        if (mAudioRecordTaskQueue != null) {
            // The init task is handed to the queue with submitAsync rather than run on the calling
            // thread.
            mAudioRecordTaskQueue.submitAsync(initTask);
        } else {
            initTask.run();
        }

        return 0;
    }

    /*
    * 反初始化音频引擎
    * */
    public int deInit() {
        // Like init, returns 0 right after queuing the teardown when a queue exists, so resources
        // may still be live when this method returns.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94790")) {
            return (Integer) ipChange.ipc$dispatch("94790", new Object[]{this});
        }
        RTQLog.e(TAG, "deInit start");

        // The teardown runs as one task so that the thread join, effect release and AudioRecord
        // release happen in this order on the same thread.
        Runnable deinitTask = () -> {
            IpChange deinitChange = $ipChange;
            if (AndroidInstantRuntime.support(deinitChange, "94974")) {
                deinitChange.ipc$dispatch("94974", new Object[]{this});
                return;
            }
            mEngineIsInit = false;

            // 停止录音
            if (mAudioRecordState == 200) {
                stopRecordingInternal();
            }

            // 清理回调
            audioDataCallback = null;

            // 等待录音线程退出
            synchronized (mRecordThreadLock) {
                // The wait is bounded to 5000 ms so teardown cannot hang on a read thread that
                // does not exit; mRecordThread is cleared afterwards whether or not the thread
                // ended.
                if (mRecordThread != null && mRecordThread.isAlive()) {
                    try {
                        RTQLog.e(TAG, "等待录音线程结束...");
                        mRecordThread.join(5000); // 等待5秒
                        if (mRecordThread.isAlive()) {
                            RTQLog.e(TAG, "录音线程在 5 秒内未结束，可能仍在运行");
                        } else {
                            RTQLog.e(TAG, "录音线程结束Done");
                        }
                    } catch (InterruptedException e) {
                        RTQLog.e(TAG, "等待录音线程结束被中断", e);
                        // Restores the interrupt flag that join cleared, so code further up the
                        // calling thread can still see the interruption.
                        Thread.currentThread().interrupt();
                    }
                    mRecordThread = null;
                } else {
                    RTQLog.e(TAG, "录音线程已结束");
                }
            }

            // 清理音频效果
            releaseAudioEffects();

            // 释放音频录制
            if (mAudioRecord != null) {
                // The effects are released before the AudioRecord, because each effect was created
                // from this record's audio session id.
                mAudioRecord.release();
                mAudioRecord = null;
            }

            // 清理音频焦点管理器
            mAudioFocusManager.deinit();
            mAudioFocusManager = null;
            RTQLog.e(TAG, "mAudioFocusManager deinit done");
        };

        // Teardown goes to the same queue as the other lifecycle tasks, or runs inline when there
        // is none.
        if (mAudioRecordTaskQueue != null) {
            mAudioRecordTaskQueue.submitAsync(deinitTask);
        } else {
            deinitTask.run();
        }

        // 如果任务队列是自己创建的，则关闭任务队列
        if (!isExternalTaskQueue) {
            // Only a queue this instance created is shut down; it is called right after the
            // teardown task is submitted to it.
            if (mAudioRecordTaskQueue != null) {
                mAudioRecordTaskQueue.shutdown(true);
                mAudioRecordTaskQueue = null;
                RTQLog.e(TAG, "mAudioRecordTaskQueue shutdown");
            }
        }

        RTQLog.e(TAG, "+deInit done " + RTQAudioRecord.this);
        return 0;
    }

    /*
    * 设置静音模式
    * 
    * @param muteMode 静音模式：0-正常发送，1-静音发送静音数据，2-静音不发送数据
    */
    public void setMuteMode(int muteMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95254")) {
            ipChange.ipc$dispatch("95254", new Object[]{this, Integer.valueOf(muteMode)});
            return;
        }
        // The record thread reads this volatile field once per frame, so a change applies from the
        // next 10 ms frame; any value other than 1 or 2 takes the normal send path.
        this.mMuteMode = muteMode;
        RTQLog.i(TAG, "setMuteMode: " + muteMode);
    }

    /*
    * 获取当前静音模式
    * 
    * @return 当前静音模式：0-正常发送，1-静音发送静音数据，2-静音不发送数据
    */
    public int getMuteMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94948")) {
            return ((Integer) ipChange.ipc$dispatch("94948", new Object[]{this})).intValue();
        }
        // Returns the last value written, which may not yet have reached the frame currently being
        // processed.
        return mMuteMode;
    }

    /*
    * 设置RTQ传输实例
    * 
    * @param rtqTransport RTQ传输实例，用于发送音视频数据
    */
    public void setRtqTransport(RTQTransport rtqTransport) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95262")) {
            ipChange.ipc$dispatch("95262", new Object[]{this, rtqTransport});
            return;
        }
        // With a queue, the assignment runs through submitSyncSafe so it is ordered with the other
        // queued work; without one it is assigned directly on the calling thread.
        RTQLog.i(TAG, "setRtqTransport: " + rtqTransport);
        if (mAudioRecordTaskQueue != null) {
            mAudioRecordTaskQueue.submitSyncSafe(() -> {
                IpChange setRtqChange = $ipChange;
                if (AndroidInstantRuntime.support(setRtqChange, "95066")) {
                    setRtqChange.ipc$dispatch("95066", new Object[]{this, rtqTransport});
                    return;
                }
                this.mRtqTransport = rtqTransport;
            });
        } else {
            this.mRtqTransport = rtqTransport;
        }
        RTQLog.i(TAG, "setRtqTransport done");
    }

    /*
    * 开始录音
    */
    public int startRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95281")) {
            return (Integer) ipChange.ipc$dispatch("95281", new Object[]{this});
        }
        // The public entry always passes false, so recordings started here are never written to a
        // WAV file.
        RTQLog.e(TAG, "startRecord");

        Runnable task = () -> {
            IpChange taskChange = $ipChange;
            if (AndroidInstantRuntime.support(taskChange, "95077")) {
                taskChange.ipc$dispatch("95077", new Object[]{this});
                return;
            }
            startRecord(false);
            RTQLog.e(TAG, "startRecord done");
        };

        if (mAudioRecordTaskQueue != null) {
            mAudioRecordTaskQueue.submitAsync(task);
        } else {
            task.run();
        }

        return 0;
    }

    /*
    * 停止录音
    */
    public int stopRecording() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95301")) {
            return (Integer) ipChange.ipc$dispatch("95301", new Object[]{this});
        }
        // Queued like startRecord, so a start followed by a stop on the same queue runs in call
        // order.
        RTQLog.e(TAG, "stopRecording");

        Runnable task = () -> {
            IpChange taskChange = $ipChange;
            if (AndroidInstantRuntime.support(taskChange, "95082")) {
                taskChange.ipc$dispatch("95082", new Object[]{this});
                return;
            }
            stopRecordingInternal();
            RTQLog.e(TAG, "stopRecording done");
        };

        if (mAudioRecordTaskQueue != null) {
            mAudioRecordTaskQueue.submitAsync(task);
        } else {
            task.run();
        }

        return 0;
    }

    /**
     * 获取音频文件路径
     * 
     * @return 音频文件绝对路径，如果引擎未初始化或没有录制到文件则返回null
     */
    public String getAudioFilePath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94943")) {
            return (String) ipChange.ipc$dispatch("94943", new Object[]{this});
        }
        // The path is read inside the queue task when a queue exists, and the lambda's value is
        // returned through submitSyncSafe, which is given null as its second argument.
        if (mAudioRecordTaskQueue != null) {
            return mAudioRecordTaskQueue.submitSyncSafe(() -> {
                IpChange pathChange = $ipChange;
                if (AndroidInstantRuntime.support(pathChange, "94983")) {
                    return (String) pathChange.ipc$dispatch("94983", new Object[]{this});
                }
                if (!checkAudioEngineInit()) {
                    return null;
                }
                return mAudioFile != null ? mAudioFile.getAbsolutePath() : null;
            }, null);
        } else {
            // Without a queue the same check and read happen on the calling thread.
            if (!checkAudioEngineInit()) {
                return null;
            }
            return mAudioFile != null ? mAudioFile.getAbsolutePath() : null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95176")) {
            ipChange.ipc$dispatch("95176", new Object[]{this, Integer.valueOf(focusChange)});
            return;
        }
        // mDeviceState is changed on the thread that delivers the focus event, while the callback
        // task reads it only when it runs, so it reports the state current at that moment.
        RTQLog.e(TAG, "音频焦点变化: " + focusChange);
        // 根据焦点变化调整设备状态
        switch (focusChange) {
            case android.media.AudioManager.AUDIOFOCUS_GAIN:
                RTQLog.i(TAG, "获得音频焦点");
                // 之前暂时失去焦点时，标记为已恢复
                if (mDeviceState == 104) {
                    mDeviceState = 105;
                }
                break;

            case android.media.AudioManager.AUDIOFOCUS_LOSS:
                RTQLog.i(TAG, "永久失去音频焦点");
                // 停止录音
                stopRecording();
                mDeviceState = 103;
                break;

            case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                RTQLog.i(TAG, "暂时失去音频焦点");
                mDeviceState = 104;
                break;

            // Ducking changes no state, but the callback below still fires with the unchanged
            // mDeviceState.
            case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                RTQLog.i(TAG, "音频焦点被占用，但可以降低音量继续");
                break;

            default:
                RTQLog.w(TAG, "未知的音频焦点变化: " + focusChange);
                break;
        }
        // 设备状态回调放入任务队列执行
        Runnable task = () -> {
            IpChange taskChange = $ipChange;
            if (AndroidInstantRuntime.support(taskChange, "95027")) {
                taskChange.ipc$dispatch("95027", new Object[]{this});
                return;
            }
            // Sent for every focus event, including unknown ones, as long as a callback is set.
            if (audioDataCallback != null) {
                audioDataCallback.onDeviceStateChanged(mDeviceState);
            }
        };

        // 提交到任务队列
        if (mAudioRecordTaskQueue != null) {
            mAudioRecordTaskQueue.submitAsync(task);
        } else {
            task.run();
        }

    }

    /**
     * Called from the record thread, so the callback's onAudioData runs on that thread at about
     * one call per 10 ms frame.
     */
    private void notifyAudioData(RTQAudioFrame data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95089")) {
            ipChange.ipc$dispatch("95089", new Object[]{this, data});
            return;
        }
        if (audioDataCallback != null) {
            audioDataCallback.onAudioData(data);
        }
    }

    /**
     * 从 PCM 数据计算音量并通过回调通知
     * 限制回调频率，避免过于频繁
     */
    private void notifyAudioVolume(byte[] pcmData, int length) {
        // The throttle is based on wall-clock time: after a call at t, a call at t+50 ms is
        // dropped and one at t+100 ms passes.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95123")) {
            ipChange.ipc$dispatch("95123", new Object[]{this, pcmData, Integer.valueOf(length)});
            return;
        }
        // 限制回调频率
        long currentTimeMs = System.currentTimeMillis();
        if (mLastVolumeCallbackMs != 0 && (currentTimeMs - mLastVolumeCallbackMs) < mVolumeCallbackIntervalMs) {
            return;
        }
        // The timestamp is updated before the format check, so for non-PCM16 formats calls are
        // still throttled but no volume is reported.
        mLastVolumeCallbackMs = currentTimeMs;

        // 根据音频格式计算音量
        if (mAudioRecordConfig.audioFormat == RTQConstants.AudioFormat.AUDIO_FORMAT_PCM16) {
            // Reports the peak absolute sample of the chunk, not an average.
            int maxAmplitude = 0;
            // PCM16: 每2字节是一个采样点（小端序）
            for (int i = 0; i < length; i += 2) {
                // 小端序：低字节在前，高字节在后
                short sample = (short) ((pcmData[i] & 0xFF) | (pcmData[i + 1] << 8));
                // Math.abs runs on the int-promoted sample, so -32768 becomes 32768 and does not
                // wrap.
                int amplitude = Math.abs(sample);
                if (amplitude > maxAmplitude) {
                    maxAmplitude = amplitude;
                }
            }
            // 归一化到 0-100 范围 (PCM16 的最大值是 32768)
            int normalizedVolume = (int) ((maxAmplitude * 100.0) / 32768.0);

            // 回调返回音量值
            if (audioDataCallback != null) {
                audioDataCallback.onAudioRecordVolume(normalizedVolume);
            }
        }
    }

    // ==================== 音频录制实现 ====================

    /**
     * 开始录音
     *
     * @param needSaveToFile 是否需要保存到文件
     */
    private void startRecord(boolean needSaveToFile) {
        // Builds on the queue or calling thread; the read loop itself runs on the separate thread
        // started by readRecordDataAsync.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95287")) {
            ipChange.ipc$dispatch("95287", new Object[]{this, Boolean.valueOf(needSaveToFile)});
            return;
        }
        // 获取应用上下文
        android.content.Context context = Utils.getAppContext();

        if (!checkAudioEngineInit()) {
            return;
        }
        if (!preCheckAndAssign(context)) {
            return;
        }
        // Rejects a second start while recording; preCheckAndAssign has already returned false in
        // that case, so this branch is not reached.
        if (mAudioRecordState == 200) {
            return;
        }


        // Code 107 is reported before the AudioRecord is started, so the listener hears of the
        // attempt even if starting then fails.
        notifyRecordingBeginStart();

        try {
            RTQLog.e(TAG, "开始录音");
            // The state is set before startRecording and before the thread exists, because the
            // read loop only runs while it equals 200.
            mAudioRecordState = 200;

            // 请求音频焦点
            mAudioFocusManager.requestAudioFocus();

            // 开始录音
            mAudioRecord.startRecording();
            RTQLog.e(TAG, "录音启动成功");

            // 注册音频设备回调，检测录音过程中的设备插拔
            registerAudioRouteCallback();

            // 通知录音状态
            notifyRecordingStarted();

            // 在后台线程读取录音数据
            readRecordDataAsync(context, needSaveToFile);

        } catch (Throwable e) {
            // Throwable is caught so that any failure from focus, start or callback code is
            // reported as -2001 rather than escaping into the queue.
            RTQLog.e(TAG, "录音启动失败", e);
            notifyError(-2001, "录音启动失败: " + e.getMessage());
        }
    }

    /**
     * 停止录音
     */
    private void stopRecordingInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95309")) {
            ipChange.ipc$dispatch("95309", new Object[]{this});
            return;
        }
        // Requires init, so with mEngineIsInit false the method returns without touching the
        // AudioRecord.
        if (!checkAudioEngineInit()) {
            return;
        }
        // A second stop is ignored; the initial state 203 is not 202, so a stop before any start
        // still goes on to stop the AudioRecord.
        if (mAudioRecordState == 202) {
            return;
        }

        // Set first so the read loop exits at its next check; the read blocked at that moment
        // returns once stop() below ends capture.
        mAudioRecordState = 202;
        try {
            // 注销音频设备回调，停止监听设备插拔
            unregisterAudioRouteCallback();

            if (mAudioRecord != null) {
                mAudioRecord.stop();
            }

            // 释放音频焦点
            mAudioFocusManager.releaseAudioFocus();

            if (mAudioFile != null && mAudioFile.exists()) {
                RTQLog.i(TAG, "录音文件已保存: " + mAudioFile.getAbsolutePath());
            } else if (mAudioFile != null) {
                RTQLog.w(TAG, "录音文件路径: " + mAudioFile.getAbsolutePath() + " (文件不存在)");
            } else {
                RTQLog.i(TAG, "本次录音未保存到文件");
            }

            // 通知录音状态
            notifyRecordingStopped();

            RTQLog.e(TAG, "录音完全停止");
        } catch (Exception e) {
            RTQLog.e(TAG, "停止录音失败", e);
            // Failures from unregistering, stopping, releasing focus or the stopped callback are
            // all reported as -2000.
            notifyError(-2000, "停止录音失败: " + e.getMessage());
        }
    }

    /**
     * 录音前检查录音状态、上下文与录音权限
     */
    private boolean preCheckAndAssign(android.content.Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95182")) {
            return ((Boolean) ipChange.ipc$dispatch("95182", new Object[]{this, context})).booleanValue();
        }
        // Rejects a start while already recording (200), with a log but no error callback.
        if (mAudioRecordState == 200) {
            RTQLog.w(TAG, "recording, skip");
            return false;
        }
        if (context == null) {
            RTQLog.e(TAG, "context is null");
            notifyError(-3002, "context is null");
            return false;
        }
        // Checks the RECORD_AUDIO grant through PackageManager for this app's own package; a
        // missing grant is reported as -3001 and recording does not begin.
        int hasRecordPermission = context.getPackageManager().checkPermission(
                Manifest.permission.RECORD_AUDIO,
                context.getPackageName()
        );
        if (hasRecordPermission != PackageManager.PERMISSION_GRANTED) {
            RTQLog.e(TAG, "RECORD_AUDIO permission is not granted");
            notifyError(-3001, "RECORD_AUDIO permission is not granted");
            return false;
        }
        return true;
    }

    /**
     * 计算缓冲区大小
     */
    private void computeBufferSizes(AudioRecordConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94734")) {
            ipChange.ipc$dispatch("94734", new Object[]{this, config});
            return;
        }
        // 根据配置计算10ms的音频帧大小
        int channels = (config.channelNum == RTQConstants.AudioChannelNum.AUDIO_CHANNEL_MONO) ? 1 : 2;
        int bytesPerSample = (config.audioFormat == RTQConstants.AudioFormat.AUDIO_FORMAT_PCM16) ? 2 : 1;
        // Bytes in 10 ms of audio, e.g. 48000 Hz stereo PCM16 gives 480 × 2 × 2 = 1920 bytes.
        mFrameSize10Ms = (config.sampleRate / 100) * channels * bytesPerSample;

        int minRecordBufferSize = AudioRecord.getMinBufferSize(
                config.sampleRate,
                RTQConstants.convertInputAudioChannelNum(config.channelNum),
                RTQConstants.convertAudioFormat(config.audioFormat)
        );

        // 使用系统最小缓冲的两倍，且不小于一帧
        mMinAudioRecordBufferSize = Math.max(minRecordBufferSize * 2, mFrameSize10Ms);

        RTQLog.e(TAG, "computeBufferSizes: frameSize10Ms=" + mFrameSize10Ms +
                " systemMinBuffer=" + minRecordBufferSize +
                " mMinAudioRecordBufferSize=" + mMinAudioRecordBufferSize);
    }

    /**
     * 异步读取录音数据
     */
    private void readRecordDataAsync(final android.content.Context context, final boolean needSaveToFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95190")) {
            ipChange.ipc$dispatch("95190", new Object[]{this, context, Boolean.valueOf(needSaveToFile)});
            return;
        }
        // A new thread is created on every start; its reference is published under
        // mRecordThreadLock below before it starts.
        Thread recordThread = new Thread(() -> {
            IpChange threadChange = $ipChange;
            if (AndroidInstantRuntime.support(threadChange, "95031")) {
                threadChange.ipc$dispatch("95031", new Object[]{this, Boolean.valueOf(needSaveToFile), context});
                return;
            }
            // The buffer holds exactly one 10 ms frame, so each read returns at most one frame and
            // the buffer is reused every iteration.
            byte[] pcmBuffer = new byte[mFrameSize10Ms];
            ByteArrayOutputStream pcmOutputStream = null;

            try {
                if (needSaveToFile) {
                    // The WAV file goes into the app's external cache directory, named with the
                    // current millisecond time, and is only written after the loop ends.
                    mAudioFile = new File(context.getExternalCacheDir(),
                            "recorded_audio_" + System.currentTimeMillis() + ".wav");
                    pcmOutputStream = new ByteArrayOutputStream();
                }

                RTQLog.e(TAG, "录音线程启动，pcmBuffer=" + pcmBuffer.length);
                // 开启高优先级以降低因线程优先级导致的调度延迟
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                int readBytes = 0;
                long i = 0;

                // The loop exits when stopRecordingInternal sets the state to 202 or when
                // mAudioRecord is nulled by deInit.
                while (mAudioRecordState == 200 &&
                        mAudioRecord != null) {
                    readBytes = mAudioRecord.read(pcmBuffer, 0, pcmBuffer.length);
                    // Zero or negative results (no data or error codes) are skipped without a
                    // callback, and the loop reads again.
                    if (readBytes > 0) {
                        // 获取当前静音模式
                        int currentMuteMode = mMuteMode;

                        // 使用系统时间戳（微秒）- 基于System.currentTimeMillis()，便于与视频数据时间同步
                        long timestampUs = System.currentTimeMillis() * 1000L;

                        // 仍然计算并通知音量（音量计算应该基于真实录音数据，不受静音模式影响）
                        notifyAudioVolume(pcmBuffer, readBytes);

                        // 创建原始PCM数据的拷贝（用于回调）
                        byte[] copiedPcmData = Arrays.copyOf(pcmBuffer, readBytes);

                        // 分配音频帧序号并立即通过回调通知（无论静音模式如何）
                        long currentSequence = audioFrameSequence++;
                        notifyAudioData(new RTQAudioFrame(currentSequence, timestampUs, copiedPcmData));

                        // 编码数据；编码失败或传输未连接时跳过本帧
                        byte[] encodedData = encodeAudioData(pcmBuffer, readBytes);
                        // Skipped frames do not advance the log counter i, so logging cadence
                        // counts only frames that reached the mute-mode decision.
                        if (encodedData == null || mRtqTransport == null || !mRtqTransport.isConnected()) {
                            continue;
                        }

                        // 根据静音模式处理数据
                        if (currentMuteMode == 1) {
                            // 静音发送模式：发送与编码后数据长度相同的静音数据
                            byte[] silenceData = new byte[encodedData.length];
                            RTQAudioFrame silenceFrame = new RTQAudioFrame(
                                    currentSequence,
                                    timestampUs,
                                    silenceData
                            );
                            mRtqTransport.sendData(new RTQData(silenceFrame));

                            // Logs on frames 0, 4, 8, and so on, one line per four frames of this
                            // mode.
                            if ((i == 0) || ((i & 3) == 0)) {  // 每4帧日志一次
                                RTQLog.e(TAG, "sendData: silence frame, seq=" + currentSequence + ", len=" + silenceData.length);
                            }
                            i++;
                            continue;
                        }
                        // In mode 2 the frame is dropped while capture, volume and the raw
                        // callback continue.
                        if (currentMuteMode == 2) {
                            // 静音不发送模式：不发送数据，但音频录制继续
                            if ((i == 0) || ((i & 3) == 0)) {  // 每4帧日志一次
                                RTQLog.e(TAG, "sendData: skipped (MUTE_MODE_NO_SEND), seq=" + currentSequence);
                            }
                            i++;
                            continue;
                        }

                        // 正常模式：发送编码后的真实数据
                        RTQAudioFrame audioFrame = new RTQAudioFrame(
                                currentSequence,
                                timestampUs,
                                encodedData
                        );

                        // 同步向 RTQTransport 发送音频数据（统一接口）
                        mRtqTransport.sendData(new RTQData(audioFrame));

                        if ((i == 0) || ((i & 3) == 0)) {  // 每4帧日志一次
                            RTQLog.e(TAG, "sendData: normal frame, seq=" + currentSequence + ", len=" + encodedData.length);
                        }

                        // 如果需要保存到文件，保存原始数据
                        if (needSaveToFile && pcmOutputStream != null) {
                            pcmOutputStream.write(pcmBuffer, 0, readBytes);
                        }
                        i++;
                    }

                }

                // 录音停止后，如果需要保存到文件，进行WAV转换
                if (needSaveToFile && pcmOutputStream != null) {
                    if (mAudioFile != null) {
                        convertPcmToWav(pcmOutputStream.toByteArray(), mAudioFile);
                    }
                }

            } catch (Throwable e) {
                RTQLog.e(TAG, "录音线程异常", e);
                notifyError(-3002, "录音线程异常: " + e.getMessage());
            } finally {
                // 关闭文件流
                if (pcmOutputStream != null) {
                    try {
                        pcmOutputStream.close();
                    } catch (IOException e) {
                        RTQLog.e(TAG, "关闭PCM数据流失败", e);
                    }
                }

                // Clears the shared reference only if it still points to this thread, so it never
                // erases a thread stored by a later start.
                synchronized (mRecordThreadLock) {
                    if (mRecordThread == Thread.currentThread()) {
                        RTQLog.e(TAG, "Audio Record Thread Terminated");
                        mRecordThread = null;
                    }
                }
            }
        }, "RTQAudioRecordThread");

        // 保存线程引用用于同步停止和退出等待
        synchronized (mRecordThreadLock) {
            // Stored before start() so that deInit always finds the running thread to join.
            mRecordThread = recordThread;
        }
        recordThread.start();
    }

    /*
     * 对采集到的PCM数据进行编码（根据RTQTransport的音频配置）
     * 支持多种编码格式：PCM、AAC、Opus等
     * 如果转换失败，返回原始PCM数据
     *
     * @param pcmData 原始PCM数据
     * @param length 数据长度
     * @return 编码后的数据，如果失败则返回原始数据
     */
    private byte[] encodeAudioData(byte[] pcmData, int length) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94863")) {
            return (byte[]) ipChange.ipc$dispatch("94863", new Object[]{this, pcmData, Integer.valueOf(length)});
        }
        // 如果没有设置RTQTransport，返回原始PCM数据
        if (mRtqTransport == null) {
            byte[] result = new byte[length];
            System.arraycopy(pcmData, 0, result, 0, length);
            return result;
        }

        // 获取RTQTransport的音频配置
        RTQAudioCodecConfig audioConfig = mRtqTransport.getAudioConfig();
        if (audioConfig == null) {
            // 如果未设置音频配置，返回原始PCM数据
            RTQLog.w(TAG, "Audio codec config is null, using raw PCM data");
            byte[] result = new byte[length];
            System.arraycopy(pcmData, 0, result, 0, length);
            return result;
        }

        String codec = audioConfig.getCodec();  // 从 codec 字段获取格式
        if (codec == null) {
            RTQLog.w(TAG, "Audio codec is null, using raw PCM data");
            byte[] result = new byte[length];
            System.arraycopy(pcmData, 0, result, 0, length);
            return result;
        }

        try {
            // 根据编码格式进行相应的编码处理
            switch (codec.toLowerCase()) {
                case "opus":
                    // Opus格式：需要使用Opus编码器
                    return encodeToOpus(pcmData, length, audioConfig);

                case "aac":
                case "mp4a":
                    // AAC格式：需要使用AAC编码器
                    return encodeToAAC(pcmData, length, audioConfig);

                case "pcm":
                // "pcm" and any unrecognised codec name share the conversion path.
                default:
                    // PCM及其他格式：进行格式转换和参数调整
                    return convertPCMFormat(pcmData, length, audioConfig);
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "Failed to encode audio data with codec: " + codec, e);
            // 编码失败时返回原始PCM数据
            byte[] result = new byte[length];
            System.arraycopy(pcmData, 0, result, 0, length);
            return result;
        }
    }

    /**
     * 编码为Opus格式
     * 根据 RTQAudioCodecConfig 的 sampleRate 和 channelNum 进行格式转换
     * 注意：实际的Opus编码需要使用Opus编码器库，这里只提供格式转换和重采样功能
     *
     * @param pcmData 原始PCM数据（16-bit PCM）
     * @param length 数据长度
     * @param audioConfig 音频编码配置
     * @return 转换后的PCM格式数据
     */
    private byte[] encodeToOpus(byte[] pcmData, int length, RTQAudioCodecConfig audioConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94902")) {
            return (byte[]) ipChange.ipc$dispatch("94902", new Object[]{this, pcmData, Integer.valueOf(length), audioConfig});
        }
        RTQLog.d(TAG, "Encoding to Opus format (simplified implementation)");
        // The Opus, AAC and PCM branches all end in resampleAndConvert, so every path sends 16-bit
        // little-endian PCM.
        return resampleAndConvert(pcmData, length, audioConfig);
    }

    /**
     * 编码为AAC格式
     * 根据 RTQAudioCodecConfig 的 sampleRate 和 channelNum 进行格式转换
     * 注意：这里只提供格式转换和重采样功能，未进行实际的AAC编码
     *
     * @param pcmData 原始PCM数据（16-bit PCM）
     * @param length 数据长度
     * @param audioConfig 音频编码配置
     * @return 转换后的PCM格式数据
     */
    private byte[] encodeToAAC(byte[] pcmData, int length, RTQAudioCodecConfig audioConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94888")) {
            return (byte[]) ipChange.ipc$dispatch("94888", new Object[]{this, pcmData, Integer.valueOf(length), audioConfig});
        }
        RTQLog.d(TAG, "Encoding to AAC format (simplified implementation)");
        return resampleAndConvert(pcmData, length, audioConfig);
    }

    /**
     * 转换PCM格式（重采样、声道转换等）
     * 当配置的格式是PCM时，进行简单的格式转换和重采样
     *
     * @param pcmData 原始PCM数据
     * @param length 数据长度
     * @param audioConfig 音频编码配置
     * @return 转换后的PCM数据
     */
    private byte[] convertPCMFormat(byte[] pcmData, int length, RTQAudioCodecConfig audioConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94762")) {
            return (byte[]) ipChange.ipc$dispatch("94762", new Object[]{this, pcmData, Integer.valueOf(length), audioConfig});
        }
        RTQLog.d(TAG, "Converting PCM format");
        // 使用重采样和格式转换功能
        return resampleAndConvert(pcmData, length, audioConfig);
    }

    /**
     * 重采样和格式转换
     * 根据配置的 sampleRate 和 channelNum 进行必要的转换
     *
     * @param pcmData 原始PCM数据（16-bit单声道，录音配置的采样率）
     * @param length 数据长度
     * @param audioConfig 音频编码配置
     * @return 转换后的数据
     */
    private byte[] resampleAndConvert(byte[] pcmData, int length, RTQAudioCodecConfig audioConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95243")) {
            return (byte[]) ipChange.ipc$dispatch("95243", new Object[]{this, pcmData, Integer.valueOf(length), audioConfig});
        }
        // Target rate and channel count come from the transport's codec config; the source is the
        // capture sample rate with one channel.
        int targetSampleRate = audioConfig.getSampleRate();
        int targetChannels = audioConfig.getChannelNum();
        int sourceSampleRate = mAudioRecordConfig.sampleRate;
        int sourceChannels = 1; // 按单声道录音数据处理

        // 如果采样率和声道数都一致，直接返回
        if (targetSampleRate == sourceSampleRate && targetChannels == sourceChannels) {
            // A copy is returned even when no conversion is needed, so the caller never holds the
            // reused capture buffer.
            byte[] result = new byte[length];
            System.arraycopy(pcmData, 0, result, 0, length);
            return result;
        }

        // 将PCM16字节数组转换为short数组
        short[] inputShorts = bytesToShorts(pcmData, length);
        // Resampling happens before channel conversion; example 16000 Hz to 48000 Hz stereo: 320
        // bytes → 160 samples → 480 samples → 960 samples → 1920 bytes.
        short[] resampledShorts = inputShorts;

        // 重采样（如果需要）
        if (targetSampleRate != sourceSampleRate) {
            resampledShorts = resample(resampledShorts, sourceSampleRate, targetSampleRate);
        }

        // 声道转换（如果需要）
        if (targetChannels != sourceChannels) {
            resampledShorts = convertChannels(resampledShorts, sourceChannels, targetChannels);
        }

        // 转换回字节数组
        return shortsToBytes(resampledShorts);
    }

    /**
     * 将字节数组转换为short数组（PCM16小端序）
     */
    private short[] bytesToShorts(byte[] bytes, int length) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94708")) {
            return (short[]) ipChange.ipc$dispatch("94708", new Object[]{this, bytes, Integer.valueOf(length)});
        }
        // An odd trailing byte is dropped, since length / 2 rounds down.
        short[] shorts = new short[length / 2];
        // The wrapped view is limited to the first length bytes and set to little-endian, matching
        // the byte order read in notifyAudioVolume.
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asShortBuffer().get(shorts);
        return shorts;
    }

    /**
     * 将short数组转换为字节数组（PCM16小端序）
     */
    private byte[] shortsToBytes(short[] shorts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95276")) {
            return (byte[]) ipChange.ipc$dispatch("95276", new Object[]{this, shorts});
        }
        // Each sample becomes two little-endian bytes, so the output is always twice the sample
        // count.
        byte[] bytes = new byte[shorts.length * 2];
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asShortBuffer().put(shorts);
        return bytes;
    }

    /**
     * 重采样（简单线性插值）
     */
    private short[] resample(short[] input, int sourceRate, int targetRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95226")) {
            return (short[]) ipChange.ipc$dispatch("95226", new Object[]{this, input, Integer.valueOf(sourceRate), Integer.valueOf(targetRate)});
        }
        if (sourceRate == targetRate) {
            return input;
        }

        // The ratio is source samples per output sample; for 16000 to 48000 it is 1/3, giving 160
        // / (1/3) = 480 outputs, and for 48000 to 16000 it is 3, giving 480 / 3 = 160.
        double ratio = (double) sourceRate / targetRate;
        int outputLength = (int) (input.length / ratio);
        short[] output = new short[outputLength];

        for (int i = 0; i < outputLength; i++) {
            // Example with ratio 1/3: output 1 reads source position 0.333, so it is input[0] ×
            // 0.667 + input[1] × 0.333.
            double sourceIndex = i * ratio;
            int index1 = (int) sourceIndex;
            int index2 = index1 + 1;
            double fraction = sourceIndex - index1;

            // Near the end the next sample is missing, e.g. output 479 maps to 159.67 and copies
            // input[159] instead of interpolating.
            if (index2 < input.length) {
                // 线性插值
                output[i] = (short) (input[index1] * (1 - fraction) + input[index2] * fraction);
            } else {
                // 最后一个样本
                output[i] = input[index1];
            }
        }

        return output;
    }

    /**
     * 声道转换（单声道 <-> 双声道）
     */
    private short[] convertChannels(short[] input, int sourceChannels, int targetChannels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94742")) {
            return (short[]) ipChange.ipc$dispatch("94742", new Object[]{this, input, Integer.valueOf(sourceChannels), Integer.valueOf(targetChannels)});
        }
        if (sourceChannels == targetChannels) {
            return input;
        }

        // Mono to stereo interleaves each sample into left and right, doubling the length.
        if (sourceChannels == 1 && targetChannels == 2) {
            // 单声道转双声道：复制到左右声道
            short[] output = new short[input.length * 2];
            for (int i = 0; i < input.length; i++) {
                output[i * 2] = input[i];      // 左声道
                output[i * 2 + 1] = input[i];  // 右声道
            }
            return output;
        } else if (sourceChannels == 2 && targetChannels == 1) {
            // 双声道转单声道：取左右声道平均值
            short[] output = new short[input.length / 2];
            for (int i = 0; i < output.length; i++) {
                // The sum is taken in int before halving, so (30000 + 30000) / 2 = 30000 does not
                // overflow a short.
                output[i] = (short) ((input[i * 2] + input[i * 2 + 1]) / 2);
            }
            return output;
        }

        // 其他情况不支持，返回原数组
        return input;
    }

    /**
     * 将PCM数据转换为WAV格式并保存
     */
    private void convertPcmToWav(byte[] pcmData, File wavFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94776")) {
            ipChange.ipc$dispatch("94776", new Object[]{this, pcmData, wavFile});
            return;
        }
        FileOutputStream wavOutputStream = null;
        try {
            // Overwrites any existing file, then writes the 44-byte header followed by the raw
            // PCM; an IOException is reported as -3000.
            wavOutputStream = new FileOutputStream(wavFile);
            // 创建WAV文件头
            byte[] wavHeader = createWavHeader(pcmData.length);
            wavOutputStream.write(wavHeader);
            // 写入PCM数据
            wavOutputStream.write(pcmData);
            wavOutputStream.flush();
        } catch (IOException e) {
            RTQLog.e(TAG, "转换PCM到WAV失败", e);
            notifyError(-3000, "转换PCM到WAV失败: " + e.getMessage());
        } finally {
            if (wavOutputStream != null) {
                try {
                    wavOutputStream.close();
                } catch (IOException e) {
                    RTQLog.e(TAG, "关闭WAV文件失败", e);
                }
            }
        }
    }

    /**
     * 创建WAV文件头（44字节）
     */
    private byte[] createWavHeader(int pcmDataLength) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94785")) {
            return (byte[]) ipChange.ipc$dispatch("94785", new Object[]{this, Integer.valueOf(pcmDataLength)});
        }
        // The header always declares mono 16-bit at the capture sample rate, whatever the config
        // says about channels or format.
        int sampleRate = mAudioRecordConfig.sampleRate;
        int channels = 1;
        int bitsPerSample = 16;
        // Example at 16000 Hz mono 16-bit: byteRate = 16000 × 1 × 16 / 8 = 32000 and blockAlign =
        // 2.
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;
        int dataChunkSize = pcmDataLength;
        // The RIFF size counts everything after its own 8-byte prefix: 44 − 8 = 36 header bytes
        // plus the data.
        int riffChunkSize = dataChunkSize + 36;

        byte[] header = new byte[44];
        int offset = 0;

        // RIFF header
        header[offset++] = 'R';
        header[offset++] = 'I';
        header[offset++] = 'F';
        header[offset++] = 'F';
        // Multi-byte fields are written low byte first, as little-endian WAV headers require.
        header[offset++] = (byte) (riffChunkSize & 0xff);
        header[offset++] = (byte) ((riffChunkSize >> 8) & 0xff);
        header[offset++] = (byte) ((riffChunkSize >> 16) & 0xff);
        header[offset++] = (byte) ((riffChunkSize >> 24) & 0xff);

        // WAVE header
        header[offset++] = 'W';
        header[offset++] = 'A';
        header[offset++] = 'V';
        header[offset++] = 'E';

        // fmt subchunk
        header[offset++] = 'f';
        header[offset++] = 'm';
        header[offset++] = 't';
        header[offset++] = ' ';
        // The fmt chunk body is 16 bytes for plain PCM, and format code 1 marks uncompressed PCM.
        header[offset++] = 16; // Subchunk1Size for PCM
        header[offset++] = 0;
        header[offset++] = 0;
        header[offset++] = 0;
        header[offset++] = 1; // AudioFormat PCM
        header[offset++] = 0;
        header[offset++] = (byte) channels;
        header[offset++] = 0;
        header[offset++] = (byte) (sampleRate & 0xff);
        header[offset++] = (byte) ((sampleRate >> 8) & 0xff);
        header[offset++] = (byte) ((sampleRate >> 16) & 0xff);
        header[offset++] = (byte) ((sampleRate >> 24) & 0xff);
        header[offset++] = (byte) (byteRate & 0xff);
        header[offset++] = (byte) ((byteRate >> 8) & 0xff);
        header[offset++] = (byte) ((byteRate >> 16) & 0xff);
        header[offset++] = (byte) ((byteRate >> 24) & 0xff);
        header[offset++] = (byte) blockAlign;
        header[offset++] = 0;
        header[offset++] = (byte) bitsPerSample;
        header[offset++] = 0;

        // data subchunk
        header[offset++] = 'd';
        header[offset++] = 'a';
        header[offset++] = 't';
        header[offset++] = 'a';
        // Data size equals the PCM byte count handed to convertPcmToWav.
        header[offset++] = (byte) (dataChunkSize & 0xff);
        header[offset++] = (byte) ((dataChunkSize >> 8) & 0xff);
        header[offset++] = (byte) ((dataChunkSize >> 16) & 0xff);
        header[offset++] = (byte) ((dataChunkSize >> 24) & 0xff);

        return header;
    }

    // ==================== 回调通知方法 ====================

    /**
     * 通知录音已开始
     */
    private void notifyRecordingStarted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95162")) {
            ipChange.ipc$dispatch("95162", new Object[]{this});
            return;
        }
        if (audioDataCallback != null) {
            // Runtime state 200 is reported after startRecording succeeded and route monitoring is
            // registered, before the read thread starts.
            audioDataCallback.onRuntimeStateChanged(200);
        }
    }

    /**
     * 通知开始录音回调（区别于已启动）
     */
    private void notifyRecordingBeginStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95159")) {
            ipChange.ipc$dispatch("95159", new Object[]{this});
            return;
        }
        if (audioDataCallback != null) {
            // Code 107 is sent through onDeviceStateChanged, not onRuntimeStateChanged, and before
            // the AudioRecord starts.
            audioDataCallback.onDeviceStateChanged(107);
        }
    }

    /**
     * 通知录音已停止
     */
    private void notifyRecordingStopped() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95169")) {
            ipChange.ipc$dispatch("95169", new Object[]{this});
            return;
        }
        if (audioDataCallback != null) {
            // Runtime state 202 is reported after the record is stopped and focus released.
            audioDataCallback.onRuntimeStateChanged(202);
        }

    }

    /**
     * 通知错误
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    private void notifyError(int errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95140")) {
            ipChange.ipc$dispatch("95140", new Object[]{this, Integer.valueOf(errorCode), errorMsg});
            return;
        }
        // The error is logged only when a callback is set, so after deInit clears it errors are
        // neither logged here nor delivered.
        if (audioDataCallback != null) {
            RTQLog.e(TAG, "onError: " + errorMsg);
            audioDataCallback.onError(errorCode, errorMsg);
        }
    }
    // ==================== 音频处理方法（AEC、NS、AGC） ====================

    /**
     * 启用/禁用回声消除器（Acoustic Echo Canceler）
     *
     * @param enabled 是否启用
     * @return 是否成功启用/禁用
     */
    @Keep
    public boolean enableAEC(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94797")) {
            return ((Boolean) ipChange.ipc$dispatch("94797", new Object[]{this, Boolean.valueOf(enabled)})).booleanValue();
        }
        // The guard is set before the null check below, so even a call that fails because
        // mAudioRecord is null uses up the single allowed call.
        if (mSetAEC) {
            RTQLog.e(TAG, "enableAEC: 已调用过，跳过重复执行");
            return acousticEchoCanceler != null;
        }
        mSetAEC = true;

        if (mAudioRecord == null) {
            return false;
        }

        try {
            if (enabled) {
                // 根据RTQAudioEffects检测是否支持AEC
                if (!RTQAudioEffects.isBuiltInAcousticEchoCancelerSupported() || !mAudioRecordConfig.enableACE) {
                    return false;
                }

                // Attached to this record's audio session id, so it processes only this capture
                // stream.
                acousticEchoCanceler = AcousticEchoCanceler.create(mAudioRecord.getAudioSessionId());
                if (acousticEchoCanceler == null) {
                    return false;
                }

                acousticEchoCanceler.setEnabled(true);
                RTQLog.e(TAG, "enableAEC: 回声消除器已启用");
                return true;
            } else {
                // Disabling with no echo canceler present still returns true.
                if (acousticEchoCanceler != null) {
                    acousticEchoCanceler.setEnabled(false);
                    acousticEchoCanceler.release();
                    acousticEchoCanceler = null;
                }
                return true;
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "enableAEC 失败", e);
            return false;
        }
    }

    /**
     * 启用/禁用噪声抑制器（Noise Suppressor）
     *
     * @param enabled 是否启用
     * @return 是否成功启用/禁用
     */
    @Keep
    public boolean enableNS(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94839")) {
            return ((Boolean) ipChange.ipc$dispatch("94839", new Object[]{this, Boolean.valueOf(enabled)})).booleanValue();
        }
        // Same single-call rule as enableAEC, but with no config switch gating it.
        if (mSetNS) {
            RTQLog.e(TAG, "enableNS: 已调用过，跳过重复执行");
            return noiseSuppressor != null;
        }
        mSetNS = true;


        if (mAudioRecord == null) {
            return false;
        }

        try {
            if (enabled) {
                // 根据RTQAudioEffects检测是否支持NS
                if (!RTQAudioEffects.isBuiltInNoiseSuppressorSupported()) {
                    return false;
                }

                noiseSuppressor = NoiseSuppressor.create(mAudioRecord.getAudioSessionId());
                if (noiseSuppressor == null) {
                    return false;
                }

                noiseSuppressor.setEnabled(true);
                RTQLog.e(TAG, "enableNS: 噪声抑制器已启用");
                return true;
            } else {
                if (noiseSuppressor != null) {
                    noiseSuppressor.setEnabled(false);
                    noiseSuppressor.release();
                    noiseSuppressor = null;
                }
                return true;
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "enableNS 失败", e);
            return false;
        }
    }

    /**
     * 启用/禁用自动增益控制（Automatic Gain Control）
     *
     * @param enabled 是否启用
     * @return 是否成功启用/禁用
     */
    @Keep
    public boolean enableAGC(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94825")) {
            return ((Boolean) ipChange.ipc$dispatch("94825", new Object[]{this, Boolean.valueOf(enabled)})).booleanValue();
        }
        // Same single-call rule; unlike AEC and NS there is no support pre-check, so availability
        // is judged only by create returning null.
        if (mSetAGC) {
            RTQLog.e(TAG, "enableAGC: 已调用过，跳过重复执行");
            return automaticGainControl != null;
        }
        mSetAGC = true;


        if (mAudioRecord == null) {
            return false;
        }

        try {
            if (enabled) {

                // A null from create means the effect could not be made, and enableAGC reports
                // false.
                automaticGainControl = AutomaticGainControl.create(mAudioRecord.getAudioSessionId());
                if (automaticGainControl == null) {
                    return false;
                }

                automaticGainControl.setEnabled(true);
                RTQLog.e(TAG, "enableAGC: 自动增益控制已启用");
                return true;
            } else {
                if (automaticGainControl != null) {
                    automaticGainControl.setEnabled(false);
                    automaticGainControl.release();
                    automaticGainControl = null;
                }
                return true;
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "enableAGC 失败", e);
            return false;
        }
    }

    /**
     * 初始化音频效果（AEC、NS、AGC）
     * 根据 RTQAudioEffects 检测设备支持情况，按需启用
     */
    private void initAudioEffects() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94966")) {
            ipChange.ipc$dispatch("94966", new Object[]{this});
            return;
        }
        RTQLog.e(TAG, "initAudioEffects: 委托给 enableAEC/NS/AGC");
        // Each call uses up that effect's single allowed call, so a later enableAEC, enableNS or
        // enableAGC only reports whether the effect object exists.
        enableAEC(true);
        enableNS(true);
        enableAGC(true);
    }

    /**
     * 释放音频效果（AEC、NS、AGC）
     */
    private void releaseAudioEffects() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95209")) {
            ipChange.ipc$dispatch("95209", new Object[]{this});
            return;
        }
        try {
            // Each effect is disabled before release and nulled after, so a second release call
            // skips it; one try block covers all three, so an exception from one leaves the later
            // ones unreleased.
            if (acousticEchoCanceler != null) {
                acousticEchoCanceler.setEnabled(false);
                acousticEchoCanceler.release();
                acousticEchoCanceler = null;
                RTQLog.e(TAG, "回声消除器已释放");
            }

            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(false);
                noiseSuppressor.release();
                noiseSuppressor = null;
                RTQLog.e(TAG, "噪声抑制器已释放");
            }

            if (automaticGainControl != null) {
                automaticGainControl.setEnabled(false);
                automaticGainControl.release();
                automaticGainControl = null;
                RTQLog.e(TAG, "自动增益控制已释放");
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "释放3A算法资源失败", e);
        }
    }

    /**
     * 在已枚举的输入设备中查找后置内置麦克风（AudioDeviceInfo.TYPE_BUILTIN_MIC && address=="back"）
     * 返回找到的设备或 null（如果不存在）
     */
    private android.media.AudioDeviceInfo findBackBuiltinMicDevice(android.content.Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94924")) {
            return (android.media.AudioDeviceInfo) ipChange.ipc$dispatch("94924", new Object[]{this, context});
        }
        // getDevices is only available from API 23, so older systems get null and the default
        // input.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            RTQLog.e(TAG, "API < 23，不支持 getDevices，跳过后置麦克风查找");
            return null;
        }
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        if (am == null) {
            RTQLog.e(TAG, "AudioManager 为空，跳过后置麦克风查找");
            return null;
        }
        // Only input devices are listed; the first built-in mic whose address is exactly "back"
        // wins.
        android.media.AudioDeviceInfo[] devices = am.getDevices(android.media.AudioManager.GET_DEVICES_INPUTS);
        for (android.media.AudioDeviceInfo dev : devices) {
            if (dev.getType() == android.media.AudioDeviceInfo.TYPE_BUILTIN_MIC && "back".equals(dev.getAddress())) {
                RTQLog.e(TAG, "找到后置麦克风设备: address=" + dev.getAddress());
                return dev;
            }
        }
        RTQLog.e(TAG, "未找到 address 为 \"back\" 的内置麦克风设备");
        return null;
    }

    // ==================== 音频设备切换检测方法 ====================

    /**
     * 注册音频设备回调，监听录音过程中设备插拔
     * 设备添加与移除都按同一插拔事件处理，1 秒内只接受一次
     */
    private void registerAudioRouteCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95195")) {
            ipChange.ipc$dispatch("95195", new Object[]{this});
            return;
        }
        // AudioDeviceCallback 需要 API 23+
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            RTQLog.w(TAG, "AudioDeviceCallback requires API 23+, skip route detection");
            return;
        }
        try {
            android.content.Context context = Utils.getAppContext();
            if (context == null) {
                RTQLog.w(TAG, "registerAudioRouteCallback: context is null");
                return;
            }
            mAudioManager = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
            if (mAudioManager == null) {
                RTQLog.w(TAG, "registerAudioRouteCallback: AudioManager is null");
                return;
            }
            // Reset on each registration, so a new recording never starts inside a previous
            // event's ignore window.
            mRouteChangeHandled = false;
            // Added and removed devices are treated alike; both go to handleFirstRouteCallback.
            mAudioDeviceCallback = new AudioDeviceCallback() {
                @Override
                public void onAudioDevicesAdded(android.media.AudioDeviceInfo[] addedDevices) {
                    IpChange cbIp = $ipChange;
                    if (AndroidInstantRuntime.support(cbIp, "95351")) {
                        cbIp.ipc$dispatch("95351", new Object[]{this, addedDevices});
                        return;
                    }
                    RTQLog.i(TAG, "onAudioDevicesAdded: " + addedDevices.length + " device(s)");
                    handleFirstRouteCallback();
                }

                @Override
                public void onAudioDevicesRemoved(android.media.AudioDeviceInfo[] removedDevices) {
                    IpChange cbIp = $ipChange;
                    if (AndroidInstantRuntime.support(cbIp, "95356")) {
                        cbIp.ipc$dispatch("95356", new Object[]{this, removedDevices});
                        return;
                    }
                    RTQLog.i(TAG, "onAudioDevicesRemoved: " + removedDevices.length + " device(s)");
                    handleFirstRouteCallback();
                }
            };
            // Callbacks are delivered on the main looper, the same thread that later runs the
            // reset posted by handleFirstRouteCallback.
            mAudioManager.registerAudioDeviceCallback(mAudioDeviceCallback, new android.os.Handler(android.os.Looper.getMainLooper()));
            RTQLog.i(TAG, "AudioDeviceCallback registered");
        } catch (Exception e) {
            RTQLog.e(TAG, "registerAudioRouteCallback failed", e);
        }
    }

    /**
     * 注销音频设备回调
     */
    private void unregisterAudioRouteCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95326")) {
            ipChange.ipc$dispatch("95326", new Object[]{this});
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        try {
            if (mAudioManager != null && mAudioDeviceCallback != null) {
                mAudioManager.unregisterAudioDeviceCallback(mAudioDeviceCallback);
                RTQLog.i(TAG, "AudioDeviceCallback unregistered");
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "unregisterAudioRouteCallback failed", e);
        }
        // Both references are dropped even if unregistering threw, so the next start registers
        // afresh.
        mAudioDeviceCallback = null;
        mAudioManager = null;
    }

    /**
     * 处理设备变更回调：
     * 在同一插拔事件中只触发一次，后续重复回调忽略；
     * 延迟重置标记，允许下一次新的插拔事件再次触发。
     */
    private void handleFirstRouteCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94958")) {
            ipChange.ipc$dispatch("94958", new Object[]{this});
            return;
        }
        // Example: an unplug at t = 0 notifies, a follow-up added callback at t = 300 ms is
        // ignored, and the flag clears at t = 1000 ms.
        if (mRouteChangeHandled) {
            RTQLog.i(TAG, "Remove callback ignored (already handled in this plug/unplug event)");
            return;
        }
        mRouteChangeHandled = true;
        RTQLog.i(TAG, "Remove callback accepted, notifying engine");
        notifyAudioRouteChanged();
        // Clears every pending runnable on this main-thread handler, including an earlier reset or
        // a pending debounce, before posting the new reset.
        mRouteResetHandler.removeCallbacksAndMessages(null);
        mRouteResetHandler.postDelayed(() -> {
            IpChange ip = $ipChange;
            if (AndroidInstantRuntime.support(ip, "95001")) {
                ip.ipc$dispatch("95001", new Object[]{this});
                return;
            }
            // Runs 1000 ms after the last accepted event, reopening the window for the next plug
            // or unplug.
            mRouteChangeHandled = false;
            RTQLog.i(TAG, "Route change flag reset, ready for next event");
        }, ROUTE_CHANGE_RESET_DELAY_MS);
    }

    /**
     * 处理 add callback 防抖：
     * 500ms 防抖结束后通知设备变更，并在 1 秒内忽略后续回调。
     */
    private void handleAddedDeviceDebounce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94952")) {
            ipChange.ipc$dispatch("94952", new Object[]{this});
            return;
        }
        // Each call cancels what is pending and restarts the 500 ms wait, so a burst of calls
        // notifies once, 500 ms after the last one.
        mRouteResetHandler.removeCallbacksAndMessages(null);
        mRouteResetHandler.postDelayed(() -> {
            IpChange ip = $ipChange;
            if (AndroidInstantRuntime.support(ip, "94993")) {
                ip.ipc$dispatch("94993", new Object[]{this});
                return;
            }
            RTQLog.i(TAG, "Added callback debounce fired, notifying engine");
            notifyAudioRouteChanged();
            // After the debounced notification, the flag blocks other route callbacks for another
            // 1000 ms.
            mRouteChangeHandled = true;
            mRouteResetHandler.postDelayed(() -> {
                IpChange ip2 = $ipChange;
                if (AndroidInstantRuntime.support(ip2, "95017")) {
                    ip2.ipc$dispatch("95017", new Object[]{this});
                    return;
                }
                mRouteChangeHandled = false;
                RTQLog.i(TAG, "Route change flag reset, ready for next event");
            }, ROUTE_CHANGE_RESET_DELAY_MS);
        }, ROUTE_ADDED_DEBOUNCE_MS);
    }

    /**
     * 通知音频设备发生变更（插拔事件）
     */
    private void notifyAudioRouteChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95106")) {
            ipChange.ipc$dispatch("95106", new Object[]{this});
            return;
        }
        // Code 108 is sent through the queue when one exists; otherwise it runs on the main thread
        // that delivered the device callback.
        Runnable task = () -> {
            IpChange cbIp = $ipChange;
            if (AndroidInstantRuntime.support(cbIp, "95011")) {
                cbIp.ipc$dispatch("95011", new Object[]{this});
                return;
            }
            if (audioDataCallback != null) {
                audioDataCallback.onDeviceStateChanged(108);
            }
        };
        if (mAudioRecordTaskQueue != null) {
            mAudioRecordTaskQueue.submitAsync(task);
        } else {
            task.run();
        }
    }

    /**
     * 检查音频引擎是否已初始化
     *
     * @return true 表示已初始化，false 表示未初始化
     */
    private boolean checkAudioEngineInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94721")) {
            return ((Boolean) ipChange.ipc$dispatch("94721", new Object[]{this})).booleanValue();
        }
        // Every false result is logged, so repeated calls before init leave one log line each.
        if (!mEngineIsInit) {
            RTQLog.e(TAG, "engine is not init");
        }
        return mEngineIsInit;
    }
}
