/*
 * Encodes camera preview frames into H.264 on a background thread and passes the encoded samples
 * to a writer. initMediaCodec picks the encoder and a color format, reusing the pair cached in
 * CodecConfigStore when both are present. It then configures and starts MediaCodec, creates the
 * writer, and starts a thread that takes frames from frameQueue and calls encodeVideoData for each
 * one. encodeVideoData converts each frame into convertedFrame, queues it, drains output while
 * holding lock, and re-tunes the bitrate every 30 frames. doRelease sets stopped and clears
 * running under the same lock, then interrupts the thread and releases the codec and the writer.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相机视频录制器
 *
 * 基于Camera帧数据的视频录制实现，继承自RecorderBase。
 * 负责将相机预览的YUV帧数据编码为H.264视频，并交由写入器保存。
 *
 * 核心功能：
 * 1. 硬件编码器管理 - 自动检测和使用系统H.264编码器，并缓存编码器名称与颜色格式
 * 2. 颜色格式转换 - 将帧数据适配为编码器支持的颜色格式
 * 3. 码率自适应 - 每30帧根据编码输出大小动态调整码率
 * 4. 时间戳管理 - 确保帧时间戳单调递增，避免编码异常
 * 5. 异常恢复 - 编码器错误时的容错和资源清理机制
 *
 * 编码配置：
 * - 编码格式：H.264
 * - 码率控制：VBR模式
 * - 关键帧间隔：1秒
 */
public class CameraVideoRecorder extends RecorderBase {

    private static final String TAG = "CameraVideoRecorder";

    /**
     * Created in initMediaCodec and nulled in doRelease; encodeVideoData checks it for null before
     * each use.
     */
    private RecordWriter recordWriter;

    /**
     * Stores the chosen codec name and color format so that later initialisations can skip the
     * detection step.
     */
    private final CodecConfigStore configStore;

    /**
     * Runs the frame loop while running is true and the thread is not interrupted.
     */
    private Thread encoderThread;

    /**
     * A single instance is reused for every dequeueOutputBuffer call and is then handed to the
     * writer.
     */
    private final MediaCodec.BufferInfo bufferInfo;

    /**
     * Thread-safe flag to indicate if recorder is stopped
     */
    private volatile boolean stopped;

    /**
     * Lock for thread synchronization
     */
    private final Object lock = new Object();

    /**
     * Set true just before the encoder thread starts, and false in doRelease or when an
     * end-of-stream buffer is drained; the thread loop ends once it is false.
     */
    private boolean running;

    // 编码器使用的颜色格式，-1 表示尚未确定
    private int colorFormat = -1;

    // 添加帧计数
    private int frameCount;
    // 添加当前码率记录
    private int currentBitrate;
    // 添加基础码率
    private int baseBitrate;
    // 添加最大码率限制
    private int maxBitrate;
    // 添加最小码率限制
    private int minBitrate;
    // 添加帧率记录
    private int frameRate;

    // 用于 YUV 格式转换的临时缓冲区
    private byte[] convertedFrame;

    // 每帧时长（微秒），用于计算时间戳
    private long frameDurationUs;

    // 上一个时间戳，避免负时间戳
    private long lastPtsUs;

    /**
     * 从构建配置加载的码率缩放系数，默认 1.0（不缩放）。
     * 由 EncoderSettings.getBitrateFactor() 提供。
     */
    private double bitrateFactor = 1.0;

    /**
     * 是否使用 MediaMuxer 录制，默认 false（FileRecordWriter）。
     * 由 EncoderSettings.isMuxerEnabled() 提供。
     */
    private boolean useMuxer = false;

    /**
     * bitrateFactor and useMuxer are read from EncoderSettings only here. The bitrate fields stay
     * zero until initMediaCodec sets them.
     */
    public CameraVideoRecorder(Context context) {
        super(context);
        this.configStore = new CodecConfigStore(context);
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.frameCount = 0;
        this.currentBitrate = 0;
        this.baseBitrate = 0;
        this.maxBitrate = 0;
        this.minBitrate = 0;
        this.frameRate = 0;
        this.bitrateFactor = EncoderSettings.getBitrateFactor();
        this.useMuxer = EncoderSettings.isMuxerEnabled();
    }

    /**
     * 初始化 MediaCodec 编码器
     * @return 初始化是否成功
     */
    @Override
    public boolean initMediaCodec(int width, int height, int dstPicFrameRate, int orientation, String fileName) {
        // Every step, including codec creation and configuration, is inside this try, so any
        // Throwable turns into a false return.
        try {
            // 预计算帧时长（微秒）
            this.frameRate = dstPicFrameRate;
            // Integer division: at 30 fps each frame lasts 33333 µs. A rate of 0 throws
            // ArithmeticException, which the catch below turns into false.
            this.frameDurationUs = 1000000 / dstPicFrameRate;
            // 优先使用已缓存的编码器名称和颜色格式；没有缓存时重新检测并写入缓存
            String codecName = configStore.getCodecName();
            this.colorFormat = configStore.getColorFormat();
            MediaFormat format;
            // Detection is skipped only when both a non-empty cached name and a cached format
            // other than -1 are present. Otherwise a codec and a format are detected and saved
            // again.
            if (!TextUtils.isEmpty(codecName) && colorFormat != -1) {
                for (int i = 0, count = MediaCodecList.getCodecCount(); i < count; i++) {
                    MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                    if (!codecInfo.isEncoder()) {
                        continue;
                    }
                    if (codecInfo.getName().equals(codecName)) {
                        break;
                    }
                }
            } else {
                // Returns false when no encoder for video/avc is found.
                MediaCodecInfo codecInfo = selectCodec("video/avc");
                if (codecInfo == null) {
                    return false;
                }
                codecName = codecInfo.getName();
                // The name is saved before the format search, so it stays stored even if that
                // search then fails.
                configStore.saveCodecName(codecName);
                // 优先选择最适合的颜色格式
                List<Integer> colorFormats = getColorFormats(codecInfo, "video/avc");
                // Takes the first format, in the codec's own listed order, that is one of the four
                // YUV420 layouts handled by encodeVideoData.
                for (int i = 0; i < colorFormats.size(); i++) {
                    if (isSupportedColorFormat(colorFormats.get(i))) {
                        colorFormat = colorFormats.get(i);
                        break;
                    }
                }
                if (colorFormat == -1) {
                    return false;
                }
                configStore.saveColorFormat(colorFormat);
            }
            format = MediaFormat.createVideoFormat("video/avc", width, height);

            // 设置 VBR 码率模式
            format.setInteger(MediaFormat.KEY_BITRATE_MODE,
                    MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);

            // 初始码率 = width*height*3*bitrateFactor
            int initialBitrate = (int) (width * height * 3 * bitrateFactor);
            // Example for 1280*720 with factor 1.0: base 2764800 bps, max 5529600, and min
            // max(500000, 1382400) = 1382400. For 320*240 the base is 230400, so the 500000 floor
            // lifts the min above the base.
            this.baseBitrate = initialBitrate;
            this.currentBitrate = baseBitrate;
            this.maxBitrate = baseBitrate * 2;
            this.minBitrate = Math.max(500000, baseBitrate / 2);  // 不低于500kbps

            format.setInteger(MediaFormat.KEY_BIT_RATE, currentBitrate); // 初始码率
            format.setInteger(MediaFormat.KEY_FRAME_RATE, dstPicFrameRate); // 设置帧率
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat); // 设置动态获取的颜色格式
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // 关键帧间隔为 1 秒
            // 设置视频旋转角度,防止录制视频翻转
            format.setInteger(MediaFormat.KEY_ROTATION, orientation);
            // 创建编码器/使用缓存 codec name 创建编码器。
            mediaCodec = MediaCodec.createByCodecName(codecName);

            // 配置编码器（使用CONFIGURE_FLAG_ENCODE标志）
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();

            this.stopped = false;

            // Sized as 1.5 bytes per pixel of frameWidth*frameHeight, not of the width and height
            // arguments; for 640*480 that is 460800 bytes. encodeVideoData skips frames if this
            // buffer is smaller.
            this.convertedFrame = new byte[frameWidth * frameHeight * 3 / 2];

            // The writer's init result is not checked; a failed init only shows later when samples
            // are written.
            recordWriter = useMuxer ? new MediaMuxerManager() : new FileRecordWriter();
            recordWriter.init(outputPath, orientation, fileName);

            // take() blocks until a frame is queued, and the interrupt from doRelease ends the
            // loop. encodeVideoData catches Throwable itself, so the catches here mostly see that
            // interrupt.
            encoderThread = new Thread("new_video_record_thread") {
                @Override
                public void run() {
                    while (running && !Thread.interrupted()) {
                        try {
                            byte[] buffer = frameQueue.take();
                            encodeVideoData(buffer);

                        } catch (InterruptedException e) {
                            break;
                        } catch (Exception e) {
                            VerifyLogger.logException(TAG, "Video encoder thread error", e);
                            break;
                        }
                    }
                }
            };
            // Set before start() so that the loop condition already holds on the thread's first
            // check.
            running = true;
            encoderThread.start();
            reportEncoderConfig(true, useMuxer, colorFormat, width + "*" + height, codecName, bitrateFactor, reportExtra);

            return true;
        } catch (Throwable e) {
            VerifyLogger.logException(TAG, "initMediaCodec error", e);
            return false;
        }
    }

    /**
     * Copies the codec's color formats for mimeType into a list, keeping the codec's order.
     */
    private List<Integer> getColorFormats(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        List<Integer> result = new ArrayList<>();
        for (int capabilityFormat : capabilities.colorFormats) {
            result.add(capabilityFormat);
        }
        return result;
    }

    /**
     * 复制帧数据的简单方法
     * @param srcData 源数据
     * @param dstData 目标数据
     * @param width 图像宽度
     * @param height 图像高度
     * @return 是否复制成功
     */
    private boolean copyFrame(byte[] srcData, byte[] dstData, int width, int height) {
        // Fails without copying when either array is shorter than the 4:2:0 frame size. Otherwise
        // it copies exactly that many bytes and ignores any extra at the end.
        try {
            int expectedSize = width * height * 3 / 2;
            int copySize = Math.min(Math.min(srcData.length, dstData.length), expectedSize);
            
            if (copySize < expectedSize) {
                VerifyLogger.logError(TAG, "Copy size insufficient: " + copySize + " < " + expectedSize);
                return false;
            }
            
            System.arraycopy(srcData, 0, dstData, 0, copySize);
            return true;
        } catch (Exception e) {
            VerifyLogger.logException(TAG, "Data copy failed", e);
            return false;
        }
    }

    @Override
    public void doRelease(boolean encodeData) {
        try {
            prepareRelease();

            synchronized (lock) {
                stopped = true;
                this.running = false;
            }

            // 停止编码线程
            if (encoderThread != null) {
                encoderThread.interrupt();
            }

            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
            }

            // 停止并释放写入器
            if (recordWriter != null) {
                recordWriter.stop();
                recordWriter.release();
            }

        } catch (Exception e) {
            VerifyLogger.logException(TAG, "Error in doRelease", e);
        } finally {
            // Runs even if a release call throws, so a second doRelease skips the codec and the
            // writer.
            encoderThread = null;
            mediaCodec = null;
            recordWriter = null;
        }
    }

    /**
     * Keeps the last written timestamp so that the next sample can be pushed past it.
     */
    private void updateTimestamp(MediaCodec.BufferInfo bufferInfo) {
        // 记录最后写入的时间戳
        this.lastPtsUs = bufferInfo.presentationTimeUs;
    }

    /**
     * 动态码率调整策略：基于编码器输出大小自适应调整码率
     * @param outputSize 当前编码输出大小
     * @param currentBitrate 当前码率
     * @return 建议的新码率
     */
    private int computeBitrate(int outputSize, int currentBitrate) {
        // 理论每帧大小（bytes）= 码率(bps) / 8 / 帧率
        int fps = (frameRate <= 0) ? 30 : frameRate;
        // Example: a bitrate of 2764800 at 30 fps expects 11520 bytes per frame. A 20000-byte
        // sample gives a ratio of about 1.74, which yields about 4800000 bps, under the max. A
        // 5000-byte sample gives 0.43, clamped to 0.5, which yields 1382400. Ratios from 0.8 to
        // 1.3 keep the bitrate unchanged.
        int expectedPerFrame = currentBitrate / 8 / fps;
        // Avoids a division by zero when the bitrate is below 8*fps.
        if (expectedPerFrame <= 0) expectedPerFrame = 1000;
        double ratio = (double) outputSize / expectedPerFrame;
        // 大帧：提升码率
        if (ratio > 1.3) {
            int newBitrate = (int) (currentBitrate * Math.min(2.0, ratio));
            return Math.min(maxBitrate, newBitrate);
        }
        // 小帧：降低码率
        if (ratio < 0.8) {
            int newBitrate = (int) (currentBitrate * Math.max(0.5, ratio));
            return Math.max(minBitrate, newBitrate);
        }
        return currentBitrate;
    }

    /**
     * Per-frame path on the encoder thread. It validates sizes, converts into convertedFrame, and
     * queues one input buffer. It then drains the output that is ready and writes the samples with
     * increasing timestamps. Every failure is logged and drops only this frame.
     */
    private void encodeVideoData(byte[] yuvData) {
        if (yuvData == null)
            return;
        try {
            // Stays null until initMediaCodec reaches the buffer allocation, so frames that arrive
            // earlier are dropped.
            if (convertedFrame == null)
                return;
            
            // 检查数据大小是否匹配
            int expectedSize = frameWidth * frameHeight * 3 / 2;
            if (yuvData.length < expectedSize) {
                VerifyLogger.logError(TAG, "Input data size insufficient: " + yuvData.length + " < " + expectedSize);
                return;
            }
            if (convertedFrame.length < expectedSize) {
                VerifyLogger.log(TAG, "Output buffer size insufficient: " + convertedFrame.length + " < " + expectedSize);
                return;
            }

            // 应用颜色格式转换
            boolean conversionSuccess = true;
            try {
                // 先清空目标缓冲区
                Arrays.fill(convertedFrame, (byte) 0);

                // First stop check; it comes after the zero-fill and before any conversion work.
                synchronized (lock) {
                    if (stopped || !running) {
                        return;
                    }
                }

                // PackedSemiPlanar is copied as-is and the other three known layouts go through
                // YuvConverter. Any other value, such as one read from the cache, falls back to
                // copyFrame.
                if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                    YuvConverter.getInstance().toSemiPlanar(yuvData, convertedFrame, frameWidth, frameHeight);
                } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    YuvConverter.getInstance().toPlanar(yuvData, convertedFrame, frameWidth, frameHeight);
                } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) {
                    // 直接拷贝数据
                    System.arraycopy(yuvData, 0, convertedFrame, 0, frameWidth*frameHeight*3/2);
                } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar) {
                    YuvConverter.getInstance().toPackedPlanar(yuvData, convertedFrame, frameWidth, frameHeight);
                } else {
                    //使用简单的数据复制方法作为 fallback
                    conversionSuccess = copyFrame(yuvData, convertedFrame, frameWidth, frameHeight);
                }

                // 检查转换是否成功
                if (!conversionSuccess) {
                    VerifyLogger.log(TAG, "Color format conversion failed for format: " + colorFormat + ", frame: " + frameCount);
                }
            } catch (Exception e) {
                VerifyLogger.logException(TAG, "Color format conversion exception", e);
                conversionSuccess = false;
            }

            // 如果转换失败，跳过这一帧的编码
            if (!conversionSuccess) {
                VerifyLogger.log(TAG, "Skipping frame due to color conversion failure, format: " + colorFormat);
                return;
            }

            synchronized (lock) {
                if (mediaCodec == null || stopped || !running) {
                    return;
                }
                // 输入数据到编码器
                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                // Waits up to 10 ms for an input buffer. If none is free, the frame is dropped and
                // frameCount does not advance.
                int inputBufferIndex = mediaCodec.dequeueInputBuffer(10000);
                if (inputBufferIndex != -1) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    inputBuffer.put(convertedFrame);

                    // 计算递增时间戳
                    long pts = frameCount * frameDurationUs;
                    // The timestamp comes from the frame count, not from camera time: at 30 fps
                    // frames 0, 1 and 2 get 0, 33333 and 66666 µs.
                    frameCount++;

                    if (stopped) {
                        // 标记最后一帧
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, convertedFrame.length, pts,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        // 常规帧
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, convertedFrame.length, pts, 0);
                    }
                }
            }

            synchronized (lock) {
                if (mediaCodec == null || stopped || !running) {
                    return;
                }
                // 从编码器获取编码后的数据
                try {
                    ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
                    // Waits up to 10 ms. A buffers-changed or format-changed signal is a negative
                    // index, so the drain loop is skipped for this frame and any output waits for
                    // the next call.
                    int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
                    
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = mediaCodec.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = mediaCodec.getOutputFormat();
                        if (recordWriter != null && !stopped) {
                            // Passes track 0; MediaMuxerManager ignores this index and writes to
                            // its own videoTrackIndex.
                            recordWriter.addTrack(0, newFormat);
                        }
                    }

                    while (outputBufferIndex >= 0 && running && !stopped) {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        if (outputBuffer == null) {
                            return;
                        }
                        
                        // Codec config buffers get size 0, so they are released without being
                        // written.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            bufferInfo.size = 0;
                        }

                        if (bufferInfo.size != 0 && recordWriter != null && !stopped) {
                            // 确保时间戳递增
                            if (lastPtsUs > 0 && bufferInfo.presentationTimeUs <= lastPtsUs) {
                                // Example: if the last timestamp was 66666 and the encoder reports
                                // 66666 again, it becomes 99999. Because of the lastPtsUs > 0
                                // test, a sample that follows one at 0 is not adjusted.
                                bufferInfo.presentationTimeUs = lastPtsUs + frameDurationUs;
                            }
                            updateTimestamp(bufferInfo);
                            // Limits the buffer to this sample's payload before it is written.
                            outputBuffer.position(bufferInfo.offset);
                            outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                            recordWriter.writeSampleData(0, outputBuffer, bufferInfo);

                            // 每30帧调整一次码率
                            if (frameCount % 30 == 0 && bufferInfo.size > 0) {
                                // frameCount counts queued inputs, and the check runs on each
                                // sample written while it is a multiple of 30. The new rate comes
                                // from this one sample and baseBitrate, so each change is relative
                                // to the initial rate, not to the previous change.
                                int newBitrate = computeBitrate(bufferInfo.size, baseBitrate);
                                if (newBitrate != currentBitrate) {
                                    currentBitrate = newBitrate;
                                    Bundle params = new Bundle();
                                    params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, currentBitrate);
                                    // Applies the new rate to the running encoder without
                                    // reconfiguring it.
                                    mediaCodec.setParameters(params);
                                }
                            }
                        }

                        // The buffer goes back to the codec whether or not it was written. End of
                        // stream also stops the thread loop.
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoderThread.interrupt();
                            this.running = false;
                            break;
                        }
                        // Further ready outputs are drained without waiting.
                        outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                    }

                } catch (IllegalStateException e) {
                    // Raised when the codec is no longer in the executing state; the frame's
                    // output is skipped.
                    VerifyLogger.logError(TAG, "MediaCodec in invalid state, skipping output processing for frame " + frameCount);
                    return;
                } catch (Exception e) {
                    VerifyLogger.logException(TAG, "Error processing output buffers for frame " + frameCount, e);
                }
            }

        } catch (Throwable e) {
            VerifyLogger.logException(TAG, "Error in encodeVideoData", e);
        }
    }

    /**
     * Accepts the four YUV420 layouts that encodeVideoData converts with a dedicated branch.
     */
    private boolean isSupportedColorFormat(int colorFormat) {
        return colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||  // NV12
        colorFormat ==
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar ||  // YUV420 packed semi-planar
        colorFormat ==
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ||     // YUV420 planar
        colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;      // YUV420 packed
    }

    @Override
    public String getPrefix() {
        // Fixed prefix "new_" for this recorder.
        return "new_";
    }
}
