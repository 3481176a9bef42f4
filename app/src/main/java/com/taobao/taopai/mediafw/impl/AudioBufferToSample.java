/*
 * Turns raw PCM byte reads into timestamped MediaSamples, using the free sample buffers inherited
 * from the use-buffer base. If a device is given, start and stop attach and detach this node as
 * its receiver. Without a resampler, each read goes straight into a free sample buffer. With one,
 * a read lands in the fallback buffer and is converted into a sample buffer. readBuffered then
 * drains any output the resampler still holds into more free samples. configure must run before
 * consumeSample, because sampleByteSize and sampleRate are used as divisors.
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.ResampleContext;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

public class AudioBufferToSample extends AbstractUseBufferNode<ByteBuffer> implements TypedConsumerPort<ByteBuffer> {
    private static final String TAG = "AudioBufferToSample";

    private final int packetFrameCount = 512;
    /**
     * An 8192-byte scratch buffer. It takes reads when no free sample exists, so that data is
     * consumed and dropped, and it is the resampler's input.
     */
    private final ByteBuffer fallback = ByteBuffer.allocateDirect(8192);
    private final ExternalByteBufferSource device;

    private int sampleRate;
    private int sampleByteSize;

    /**
     * Total frames sent so far; every pts is derived from it, and it is never reset.
     */
    private long sampleCount;

    private ResampleContext resampler;

    public AudioBufferToSample(MediaNodeHost host, @Nullable ExternalByteBufferSource device) {
        super(host);
        this.device = device;
    }

    public void configure(int outputSampleRate, int sampleFormat, int channelCount, int resampledSampleRate) {
        this.sampleRate = outputSampleRate;
        this.sampleByteSize = MediaFormatSupport.getAudioSampleByteSize(sampleFormat, channelCount);

        // The resampler is built only when the rates differ. If createResampler returns null,
        // consumeSample takes the fast path and samples pass through unconverted.
        if (resampledSampleRate != outputSampleRate) {
            this.resampler = createResampler(outputSampleRate, sampleFormat, channelCount, resampledSampleRate);
        }
    }

    @Override
    public int start() {
        if (null != device) {
            device.startReceiving(this);
        }
        return 0;
    }

    @Override
    public int stop() throws Throwable {
        if (null != device) {
            // get blocks until the device stops delivering, and any failure from it propagates out
            // of stop.
            final Future<Void> future = device.stopReceiving(null);
            if (future != null) {
                // 必须等待
                future.get();
            }
        }
        return 0;
    }

    @Override
    public int consumeSample(TypedReader<ByteBuffer> reader) {
        if (this.resampler == null) {
            // @todo configure
            return readSampleFast(reader);
        } else {
            return readAndResample(reader);
        }
    }

    private int readSampleFast(TypedReader<ByteBuffer> reader) {
        MediaSample<ByteBuffer> sample = dequeueSample();
        // Reading into fallback still drains the device; the data is dropped and its byte count
        // returned.
        if (null == sample) {
            Log.fw(TAG, "Node(%d, %s): dropping audio sample", host.getID(), host.getName());

            fallback.clear();
            return reader.readSample(fallback);
        }

        final int s = reader.readSample(sample.buffer);
        // Zero or negative reads return the sample to the free queue unsent.
        if (s > 0) {
            sample.buffer.limit(s);
            // If sampleByteSize is 4, a 4096-byte read is 1024 frames. pts is taken before adding
            // them, so it stamps the first frame: after 44100 frames at 44100 Hz it is 1000000
            // microseconds.
            final int frameCount = s / sampleByteSize;
            sample.pts = (long)sampleCount * (long) 1000000 / (long) sampleRate;
            sampleCount += frameCount;
            enqueueSample(sample);
        } else {
            cancelSample(sample);
        }
        return s;
    }

    private int readAndResample(TypedReader<ByteBuffer> reader) {
        fallback.clear();

        int state = reader.readSample(fallback);

        // return if no sample read
        if (state <= 0) {
            return state;
        }

        MediaSample<ByteBuffer> sample = dequeueSample();
        // With no free sample, the bytes already read into fallback never reach the resampler and
        // are lost.
        if (null == sample) {
            return state;
        }

        sample.pts = (long) sampleCount * (long)1000000 / (long)sampleRate;

        // resample and send to output
        // @info 无法保证累计的音频buffer大于真个buffer
        {
            final ByteBuffer output = sample.buffer;

            // resample
            int bufferRemain = output.capacity() / sampleByteSize;
            // This local shadows the field; the field is advanced below as this.sampleCount.
            int sampleCount = state / sampleByteSize;
            int frameCount = this.resampler.convert(output, bufferRemain, fallback, sampleCount);
            output.limit(frameCount * sampleByteSize);

            // Logs the running frame count, not the microsecond pts.
            Log.fv(TAG, "sending sample pts=%d", this.sampleCount);

            enqueueSample(sample);

            this.sampleCount += frameCount;

            // 不断读取 buffered 的 sample
            readBuffered();
        }

        return state;
    }

    private void readBuffered() {
        MediaSample<ByteBuffer> target;
        for (; ;) {
            target = dequeueSample();
            if (null == target) {
                break;
            }

            // Fills another sample only while the resampler reports at least a full buffer of
            // output for zero new input. Partial output stays buffered for the next read.
            int sampleCount = target.buffer.capacity() / sampleByteSize;
            if (resampler.getOutSampleCount(0) < sampleCount) {
                break;
            }

            target.pts = (long) this.sampleCount * (long)1000000 / (long)sampleRate;
            // A null input with count 0 makes convert emit only output it already holds.
            int frameCount = this.resampler.convert(target.buffer, sampleCount, null, 0);
            target.buffer.limit(frameCount * sampleByteSize);

            // send resampled firstly
            enqueueSample(target);

            this.sampleCount += frameCount;
        }
        // A sample taken but left unfilled by the break goes back to the free queue. target is
        // null only when the queue ran out.
        if (null != target) {
            cancelSample(target);
        }
    }

    /**
     * Create the resampler
     */
    private static ResampleContext createResampler(int sampleRate, int sampleFormat, int channelCount, int resampledSampleRate) {
        // initialize the resampler
        // @todo device support sample format & channel count detection
        final int resampledSampleFormat = AVSupport.getSampleFormatFromAndroid(sampleFormat);
        // -1 marks a format that cannot be mapped; the caller then proceeds without resampling.
        if (-1 == resampledSampleFormat) {
            Log.fe(TAG, "unsupported pcm encoding: %d", sampleFormat);
            return null;
        }

        long channelLayout = AVSupport.getDefaultChannelLayout(channelCount);
        if (0 == channelLayout) {
            Log.fe(TAG, "unsupported channel count: %d", channelCount);
            return null;
        }

        final ResampleContext resampler = new ResampleContext();
        // Input and output use the same layout and format, so only the sample rate is converted.
        int status = resampler.configure(
                channelLayout,
                resampledSampleFormat,
                sampleRate,

                channelLayout,
                resampledSampleFormat,
                resampledSampleRate
        );

        if (status != 0) {
            Log.fe(TAG, "failed to create resampler: %d", status);
            // Closes the half-configured context before giving up, rather than leaving it open.
            resampler.close();
            return null;
        }
        return resampler;
    }
}
