/*
 * Records the device screen to an MP4 file using the system screen-capture service. start() only
 * asks the user for capture permission through an activity result. That result must reach
 * handleCaptureRequest, which creates an AVC encoder, a muxer and a virtual display that draws
 * into the encoder's input surface. Encoded frames arrive asynchronously in the MediaCodec
 * callbacks. The muxer starts once the output format is known, and samples are written while
 * recording, with their timestamps shifted back by the total paused time. Outcomes go to the state
 * listener with a numeric state code, and releaseEncoders tears everything down and resets the
 * shared state.
 */
package com.alibaba.triver.flutter.canvas.recording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.Pair;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.flutter.canvas.recording.gles.GlUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Acts as the recorder and also as the encoder's asynchronous callback, so the codec delivers
 * format changes and encoded output to the methods of this same object.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SystemGameFrameRecorder extends MediaCodec.Callback implements IGameRecorder {
    private static final String TAG = "GameFrameRecorder";


    /**
     * Compared with the request code in handleCaptureRequest to pick the capture-permission answer
     * out of other activity results.
     */
    private static final int REQUEST_CODE_CAPTURE_PERM = 1234;

    /**
     * Held weakly so the recorder does not keep the activity alive; start() reports a failure if
     * it has been collected.
     */
    private WeakReference<Activity> mActivityRef;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Recording limit in seconds, clamped by the constructor; onOutputBufferAvailable stops
     * writing once it is exceeded.
     */
    private long mDuration;
    private File mOutputFile;

    private MediaMuxer mMuxer;
    private MediaCodec mVideoEncoder;
    /**
     * Becomes true only in onOutputFormatChanged after the track is added and the muxer started;
     * until then no samples are written and the muxer is not stopped.
     */
    private boolean mMuxerStarted;
    /**
     * -1 means no track has been added yet; it also lets onOutputFormatChanged ignore a repeated
     * format change.
     */
    private int mTrackIndex = -1;
    /**
     * Encoder input surface that the virtual display renders into, so frames reach the encoder
     * without input buffers.
     */
    private Surface mInputSurface;

    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;

    private int mFps;
    private int mBitrate;

    /**
     * pause sets isPaused and clears isRecording, and resume does the reverse, so the two flags
     * are never both true after either call.
     */
    private boolean isRecording;
    private boolean isPaused;

    /**
     * Wall-clock start of recording, zero when not started; output buffers are dropped while it is
     * zero.
     */
    private long mStartRecordingTimeMillis;
    private IGameRecorder.OnRecordStateChangedListener mOnRecordStateChangedListener;


    // stop时自动释放mediaProjection相关资源
    private MediaProjection.Callback mProjectionCallback;

    /**
     * Throws IllegalArgumentException for a non-positive size, a null file, a missing context or
     * activity, or no projection service. The duration is clamped to 5..300 seconds: 2 becomes 5,
     * 600 becomes 300, 60 stays 60.
     */
    SystemGameFrameRecorder(@NonNull ApiContext apiContext, int videoWidth, int videoHeight, long durationSeconds, File outputFile) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            throw new IllegalArgumentException("video size is not valid. [width: " + mVideoWidth + ", height:" + mVideoHeight + "]");
        }
        mDuration = Math.min(Math.max(5, durationSeconds), 300);
        mOutputFile = outputFile;
        if (mOutputFile == null) {
            throw new IllegalArgumentException("outputFile is not valid");
        }

        // Fixed 30 fps and a requested 2 Mbit/s; prepareVideoEncoder passes the bitrate through
        // GlUtil.getSuggestedVideoBitrate before using it.
        mFps = 30;
        mBitrate = 2000000;


        Context appContext = apiContext.getAppContext();
        Activity activity = apiContext.getActivity();
        if (null == appContext || null == activity) {
            RVLogger.e(TAG, "failed to init SystemGameRecorder. context or activity is invalid");
            throw new IllegalArgumentException("activity or context is invalid");
        }
        mActivityRef = new WeakReference<>(activity);

        mMediaProjectionManager = (MediaProjectionManager)appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (null == mMediaProjectionManager) {
            throw new IllegalArgumentException("MediaProjection create failed");
        }
    }


    @Override
    public void start() {
        // Only launches the permission dialog; the start outcome (state 0) is reported later from
        // handleCaptureRequest or performStartRecording.
        if (mActivityRef == null || mActivityRef.get() == null) {
            RVLogger.e(TAG, "activity ref is recycled");
            notifyOnRecordStateChanged(0, new IGameRecorder.Result(false, "GameRecorder_InternalFailed", "activity ref is recycled"));
            return;
        }
        sendCaptureRequest(mActivityRef.get());
    }

    @Override
    public void stop() {
        // isRecording is false while paused, so this branch also catches a stop issued during a
        // pause.
        if (!isRecording) {
            notifyOnRecordStateChanged(3, new IGameRecorder.Result(false, "GameRecorder_StopWhileNotStartRecording", "stop while not start recording"));
            return;
        }

        try {
            // Releasing first stops the muxer, which finishes writing the MP4, so the file check
            // below sees the final size.
            releaseEncoders();

            if (mOutputFile == null || !mOutputFile.exists() || mOutputFile.length() <= 0) {
                notifyOnRecordStateChanged(3, new IGameRecorder.Result(false, "GameRecorder_InternalFailed", "recording file not valid"));
            } else {
                notifyOnRecordStateChanged(3, new IGameRecorder.Result(true, null, mOutputFile.getAbsolutePath()));
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "stop recording failed: " + throwable.getMessage());
            notifyOnRecordStateChanged(3, new IGameRecorder.Result(false, "GameRecorder_InternalFailed", "java exception:" + throwable.getMessage()));
        }
    }

    @Override
    public void pause() {
        if (!isRecording) {
            notifyOnRecordStateChanged(1, new IGameRecorder.Result(false, "GameRecorder_PauseWhileNotStartRecording", null));
            return;
        }
        if (isPaused) {
            notifyOnRecordStateChanged(1, new IGameRecorder.Result(false, "GameRecorder_PauseWhileAlreadyPaused", null));
            return;
        }

        // Shares the class-object lock with resume; oncePauseTime holds the nanoTime at which the
        // pause began.
        synchronized (SystemGameFrameRecorder.class) {
            isPaused = true;
            isRecording = false;

            oncePauseTime = System.nanoTime();
        }


        notifyOnRecordStateChanged(1, new IGameRecorder.Result(true, null, null));

        RVLogger.d(TAG, "GameRecorder pause success...");
    }

    @Override
    public void resume() {
        // Both checks are needed: resume is accepted only from the paused, not-recording state
        // that pause leaves.
        if (!isPaused) {
            notifyOnRecordStateChanged(2, new IGameRecorder.Result(false, "GameRecorder_ResumeWhileRecording", "resume while not paused"));
            return;
        }
        if (isRecording) {
            notifyOnRecordStateChanged(2, new IGameRecorder.Result(false, "GameRecorder_ResumeWhileRecording", "resume while recording"));
            return;
        }

        synchronized (SystemGameFrameRecorder.class) {
            isPaused = false;
            isRecording = true;

            // Turns the pause start into the pause length and adds it to the total. Paused at
            // 10_000_000_000 ns and resumed at 12_500_000_000 ns gives 2_500_000_000 ns, a 2.5 s
            // increase in pauseDelayTime.
            oncePauseTime = System.nanoTime() - oncePauseTime;
            pauseDelayTime += oncePauseTime;
        }

        notifyOnRecordStateChanged(2, new IGameRecorder.Result(true, null, null));

        RVLogger.d(TAG, "GameRecorder resume success...");
    }

    @Override
    public void abort() {
        try {
            // Unlike stop, abort deletes the partly written file after releasing, and reports
            // state 4 even when nothing was recording.
            releaseEncoders();
            if (null != mOutputFile && mOutputFile.exists()) {
                RVLogger.d(TAG, "[abort] try delete file : " + mOutputFile.delete());
            }

            notifyOnRecordStateChanged(4, new IGameRecorder.Result(true, null, null));
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "failed to abort while recording: " + throwable.getMessage());
            notifyOnRecordStateChanged(4, new IGameRecorder.Result(false, "GameRecorder_InternalFailed", throwable.getMessage() + ""));
        }
    }

    @Override
    public void destroy() {
        try {
            // Errors are only logged and no state change is reported.
            releaseEncoders();
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "failed when destroy gameRecorder: " + throwable.getMessage());
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void setOnRecordStateChangedListener(IGameRecorder.OnRecordStateChangedListener onRecordStateChangedListener) {
        mOnRecordStateChangedListener = onRecordStateChangedListener;
    }

    // state: 0 start, 1 pause, 2 resume, 3 stop, 4 abort
    private void notifyOnRecordStateChanged(int state, IGameRecorder.Result result) {
        // With no listener set, the notification is dropped.
        if (mOnRecordStateChangedListener != null) {
            mOnRecordStateChangedListener.onRecordStateChanged(state, result);
        }
    }

    private void sendCaptureRequest(@NonNull Activity activity) {
        if (mMediaProjectionManager == null) {
            RVLogger.e(TAG, "failed to create MediaProjectionManager");
            return;
        }
        // The user's answer comes back as an activity result, which reaches this class only
        // through handleCaptureRequest.
        activity.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_CAPTURE_PERM);
    }


    void handleCaptureRequest(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, or with a null intent, are ignored without any
        // notification.
        if (REQUEST_CODE_CAPTURE_PERM != requestCode || null == intent) {
            return;
        }

        RVLogger.d(TAG, "handleCaptureRequest:" + requestCode + "," + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            RVLogger.e(TAG, "failed. user disallow capture screen...");
            notifyOnRecordStateChanged(0, new IGameRecorder.Result(false, "GameRecorder_Permission_Denied", "permission denied"));

            return;
        }

        performStartRecording(resultCode, intent);
    }


    private void performStartRecording(int resultCode, Intent intent) {

        if (mMediaProjectionManager == null) {
            notifyOnRecordStateChanged(0, new IGameRecorder.Result(false, "GameRecorder_InternalFailed", "ProjectionManager create failed"));
            return;
        }
        try {

            // The codec is created first because the size and bitrate suggestions query it, and
            // prepareVideoEncoder must create mInputSurface before the virtual display can target
            // it.
            mVideoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

            // The normalized size is adjusted to one the encoder supports, and the same size is
            // given to the virtual display so its frames match the encoder input.
            int inputWidth = GlUtil.normalizeVideoSize(mVideoWidth);
            int inputHeight = GlUtil.normalizeVideoSize(mVideoHeight);

            final Pair<Integer, Integer> suggestedVideoSizeInfo = GlUtil.getSuggestedVideoSize(mVideoEncoder, inputWidth, inputHeight);
            int suggestVideoWidth = suggestedVideoSizeInfo.first;
            int suggestVideoHeight = suggestedVideoSizeInfo.second;
            prepareVideoEncoder(suggestVideoWidth, suggestVideoHeight);

            mMuxer = new MediaMuxer(mOutputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, intent);

            final int density = 1;
            final int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;

            mMediaProjection.createVirtualDisplay("system-game-recorder",
                    suggestVideoWidth, suggestVideoHeight, density,
                    flags, mInputSurface, null, null);


            // Runs releaseEncoders when the projection is stopped from the system side, so the
            // encoder and muxer are not left running.
            mProjectionCallback = new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    super.onStop();

                    try {
                        releaseEncoders();
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, "java exception:", throwable);
                    }
                }
            };
            mMediaProjection.registerCallback(mProjectionCallback, null);

            // Set only after every resource exists; the nonzero start time is what lets
            // onOutputBufferAvailable begin writing.
            isRecording = true;
            mStartRecordingTimeMillis = System.currentTimeMillis();
            notifyOnRecordStateChanged(0, new IGameRecorder.Result(true, null, null));
        } catch (Throwable throwable) {

            // Any setup failure releases whatever was created and reports state 0 with the
            // exception message.
            RVLogger.e(TAG, "start recording failed: " + throwable.getMessage());

            isRecording = false;
            try {
                releaseEncoders();
            } catch (Throwable t) {
                RVLogger.e(TAG, "release encoders failed:" + t.getMessage());
            }
            notifyOnRecordStateChanged(0, new IGameRecorder.Result(false, "GameRecorder_InternalFailed", "java exception:" + throwable.getMessage()));
        }
    }


    private void prepareVideoEncoder(int videoWidth, int videoHeight) throws IOException {
        final MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight);

        // The surface colour format makes the codec take its input from createInputSurface rather
        // than from input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, GlUtil.getSuggestedVideoBitrate(mVideoEncoder, mBitrate));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);

        // The repeat interval is in microseconds: 1_000_000 / 30 = 33_333, so the encoder repeats
        // the last frame when the screen does not change; key frames are spaced 5 seconds apart.
        format.setInteger("capture-rate", mFps);
        format.setInteger("repeat-previous-frame-after", 1_000_000 / mFps);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

        mVideoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // createInputSurface is only valid after configure and before start.
        mInputSurface = mVideoEncoder.createInputSurface();

        mVideoEncoder.setCallback(this);
        mVideoEncoder.start();
    }


    private void releaseEncoders() {

        // An unstarted muxer is not stopped; the fields are cleared either way so a later call
        // skips this block.
        if (mMuxer != null) {
            if (mMuxerStarted) {
                try {
                    mMuxer.stop();
                    mMuxer.release();
                } catch (Throwable e) {
                    RVLogger.e(TAG, "releaseEncoders failed: ", e);
                }
            }

            mMuxer = null;
            mMuxerStarted = false;
        }
        if (mVideoEncoder != null) {
            try {
                mVideoEncoder.stop();
                mVideoEncoder.release();
            } catch (Throwable e) {
                RVLogger.e(TAG, "releaseEncoders failed: ", e);
            }
            mVideoEncoder = null;
        }


        if (null != mInputSurface) {
            mInputSurface.release();
            mInputSurface = null;
        }

        // Unregisters first so stopping the projection does not fire the callback that would call
        // releaseEncoders again.
        if (null != mMediaProjection) {
            mMediaProjection.unregisterCallback(mProjectionCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        // Resets every session field, including the pause totals, so the recorder reads as idle
        // after any teardown.
        mTrackIndex = -1;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mDuration = 0;
        mStartRecordingTimeMillis = 0;
        isRecording = false;

        isPaused = false;
        pauseDelayTime = 0;
    }

    // media-codec callback
    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        // Input comes from the surface, so no buffer is queued here and the call is only logged.
        RVLogger.d(TAG, "[SystemRecorder] Input Buffer Avail");
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int bufferIndex, @NonNull MediaCodec.BufferInfo info) {
        ByteBuffer outputData = null;
        try {
            outputData = mVideoEncoder.getOutputBuffer(bufferIndex);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "internal error while recording:" + throwable.getMessage());
        }


        if (outputData == null) {
            RVLogger.e(TAG, "couldn't fetch buffer at index " + bufferIndex);
            return;
        }

        // Output produced while not recording, before the start time is set, or while paused is
        // released unrendered so the codec can reuse the buffer.
        if (!isRecording || mStartRecordingTimeMillis <= 0 || isPaused) {
            try {
                mVideoEncoder.releaseOutputBuffer(bufferIndex, false);
            } catch (Throwable e) {
                RVLogger.e(TAG, "releaseOutBuffer:", e);
            }
            return;
        }

        // With mDuration 60, output arriving more than 60_000 ms after the start is not written.
        if (System.currentTimeMillis() - mStartRecordingTimeMillis > mDuration * 1000) {
            RVLogger.d(TAG, " not recording because of exceed duration: " + mDuration + "s");
            return;
        }

        // Codec configuration data is not written as a sample; the muxer gets it from the output
        // format passed to addTrack, and a zero size skips the write below while the buffer is
        // still released.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            info.size = 0;
        }

        try {
            if (info.size != 0 && mMuxerStarted) {

                outputData.position(info.offset);
                outputData.limit(info.offset + info.size);

                // 减去暂停时间
                info.presentationTimeUs = info.presentationTimeUs - Math.round(pauseDelayTime / 1000.0);
                // pauseDelayTime is in nanoseconds and is rounded to microseconds: 2_500_000_000
                // ns becomes 2_500_000 µs, so a frame stamped 12_600_000 µs is written at
                // 10_100_000 µs.
                mMuxer.writeSampleData(mTrackIndex, outputData, info);
            }
            mVideoEncoder.releaseOutputBuffer(bufferIndex, false);
        } catch (Throwable t) {
            RVLogger.e(TAG, "internal error while recording:" + t.getMessage());
        }
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        // Codec errors are only logged; the listener is not notified.
        RVLogger.e(TAG, "[SystemRecorder] MediaCodec " + codec.getName() + " onError:", e);
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {

        RVLogger.d(TAG, "[SystemRecorder] Output Format changed");
        // Runs at most once per session, and only while both the muxer and the encoder exist.
        if (mTrackIndex >= 0 || mMuxer == null || mVideoEncoder == null) {
            RVLogger.d(TAG, "[SystemRecorder] format changed twice");
            return;
        }

        // The muxer carries a single video track, so it is started right after that track is
        // added.
        mTrackIndex = mMuxer.addTrack(mVideoEncoder.getOutputFormat());
        if (!mMuxerStarted && mTrackIndex >= 0) {
            mMuxer.start();
            mMuxerStarted = true;
        }
    }

    /**
     * Holds the nanoTime at which a pause began, then the length of that pause once resumed.
     */
    private long oncePauseTime;
    /**
     * Total paused nanoseconds in the session, subtracted from each sample timestamp and reset by
     * releaseEncoders.
     */
    private long pauseDelayTime;
}
