/*
 * Defines the recorder contract used by the bridge extension: default encoding limits, the
 * error-code strings sent back as "errorCode", the five state values, a result carrier, and the
 * control methods. Implementations report the outcome of start, pause, resume, stop and abort
 * asynchronously through OnRecordStateChangedListener. Each report carries one of the STATE_
 * constants and a Result.
 */
package com.alibaba.triver.flutter.canvas.recording;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Error codes are the exact strings placed in the bridge reply, so changing one changes what pages
 * receive. The STATE_ values are switch cases in the listener, so they must stay distinct.
 */
public interface IGameRecorder {

    /**
     * 默认的视频帧率
     */
    int DEFAULT_FRAME_RATE = 30;

    /**
     * 默认的视频比特率
     */
    int DEFAULT_BITRATE = 2_000_000;

    /**
     * 默认的视频最长录制时长，单位：s
     */
    int DEFAULT_MAX_DURATION = 5 * 60;

    /**
     * 默认的视频最短录制时长
     */
    int DEFAULT_MIN_DURATION = 5;

    /**
     * 默认的关键帧帧间隔
     */
    int DEFAULT_I_FRAME_INTERVAL = 5;

    /**
     * 默认的视频格式
     */
    String DEFAULT_MIME_TYPE = "video/avc";

    /**
     * android版本过低
     */
    String GAME_RECORDER_NOT_SUPPORTED = "GameRecorder_NotSupported";

    /**
     * startRecord参数中fps范围不合法
     */
    String GAME_RECORDER_START_FPSINVALID = "GameRecorder_StartFPSInvalid";

    /**
     * startRecord参数中录制时长范围不合法
     */
    String GAME_RECORDER_START_DURATION_INVALID = "GameRecorder_StartDurationInvalid";

    /**
     * startRecord参数中码率范围不合法
     */
    String GAME_RECORDER_START_BIT_RATE_INVALID = "GameRecorder_StartBitRateInvalid";

    /**
     * 创建录屏失败
     */
    String GAME_RECORDER_INTERNAL_FAILED = "GameRecorder_InternalFailed";

    /**
     * 已经开始录屏
     */
    String GAME_RECORDER_START_WHILE_ALREADY_START_RECORDING = "GameRecorder_StartWhileAlreadyStartRecording";

    /**
     * 正在录屏
     */
    String GAME_RECORDER_RESUME_WHILE_RECORDING = "GameRecorder_ResumeWhileRecording";

    /**
     * 已经暂停录屏
     */
    String GAME_RECORDER_PAUSE_WHILE_ALREADY_PAUSED = "GameRecorder_PauseWhileAlreadyPaused";

    /**
     * 停止录屏时未开始录屏
     */
    String GAME_RECORDER_STOP_WHILE_NOT_START_RECORDING = "GameRecorder_StopWhileNotStartRecording";

    /**
     * 暂停录屏时未开始录屏
     */
    String GAME_RECORDER_PAUSE_WHILE_NOT_START_RECORDING = "GameRecorder_PauseWhileNotStartRecording";

    /**
     * 恢复录屏时未开始录屏
     */
    String GAME_RECORDER_RESUME_WHILE_NOT_START_RECORDING = "GameRecorder_ResumeWhileNotStartRecording";

    /**
     * 生成视频文件失败
     */
    String GAME_RECORDER_GENERATE_FILE_FAILED = "GameRecorder_GenerateFileFailed";

    /**
     * 权限不足
     */
    String GAME_RECORDER_PERMISSION_DENIED = "GameRecorder_Permission_Denied";

    /**
     * 录屏过程中发生错误
     */
    String GAME_RECORDER_UNKNOWN_ERROR = "GameRecorder_UnknownError";

    /**
     * 暂停过程中开始录屏
     */
    String GAME_RECORDER_START_WHILE_PAUSED = "GameRecorder_StartWhilePaused";

    /**
     * 未开始录屏情况下中止录屏
     */
    String GAME_RECORDER_ABORT_WHILE_NOT_START_RECORDING = "GameRecorder_AbortWhileNotStartRecording";

    /**
     * 录屏目标canvas id不合法
     */
    String  GAME_RECORDER_CANVAS_ID_INVALID = "GameRecorder_CanvasIdInvalid";

    /**
     * 开始录屏时状态
     */
    int STATE_START = 0;

    /**
     * 暂停录屏时状态
     */
    int STATE_PAUSE = 1;

    /**
     * 恢复开始录屏时状态
     */
    int STATE_RESUME = 2;

    /**
     * 停止录屏时状态
     */
    int STATE_STOP = 3;

    /**
     * 中止录屏时状态
     */
    int STATE_ABORT = 4;

    /**
     * SOURCE retention means the restriction to these five values is checked only by lint at
     * compile time. At runtime any int can still be passed, and the bridge's switch silently
     * ignores values it does not know.
     */
    @IntDef(value = { STATE_START, STATE_PAUSE, STATE_RESUME, STATE_STOP, STATE_ABORT})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {}

    /**
     * Outcome of one recorder operation as delivered to the listener. On failure errorCode and
     * message describe the error; for a successful stop the bridge reads message as the output
     * file path.
     */
    class Result {
        public boolean success;
        /**
         * Meaning depends on the outcome: an error text when success is false, the file path after
         * a successful stop.
         */
        public String message;
        public String errorCode;

        /**
         * Argument order is success, errorCode, message, unlike the field order. Swapping the last
         * two would send the message as the error code.
         */
        public Result(boolean success, String errorCode, String message) {
            this.success = success;
            this.message = message;
            this.errorCode = errorCode;
        }
    }

    /**
     * 开始录屏
     */
    void start();

    /**
     * 继续录屏
     */
    void resume();

    /**
     * 暂停录屏
     */
    void pause();

    /**
     * 结束录屏
     */
    void stop();

    /**
     * 取消录屏
     */
    void abort();

    /**
     * 是否正在录屏中
     * @return 是否正在录屏中
     */
    boolean isRecording();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 设置录屏状态监听
     *
     * @param listener 监听
     */
    void setOnRecordStateChangedListener(OnRecordStateChangedListener listener);

    /**
     * 录屏状态监听
     */
    interface OnRecordStateChangedListener {
        /**
         * 录屏状态变化时调用
         * 开始、暂停、恢复、停止 方法回调时
         *
         * @param state  录屏状态
         * @param result 操作结果
         */
        void onRecordStateChanged(@State int state, Result result);
    }
}
