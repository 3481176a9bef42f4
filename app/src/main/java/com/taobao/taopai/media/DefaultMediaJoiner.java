/*
 * Joins media files into one MPEG-4 file by copying their encoded samples through MediaMuxer,
 * without re-encoding. configure must run once, with a source whose tracks define the output
 * tracks, and it starts the muxer; append is then called once per segment, and close releases the
 * muxer. Samples are written under the extractor's track index, so every appended source must have
 * the same tracks, in the same order, as the one used in configure.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.logging.Log;

import java.io.Closeable;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 媒体文件拼接器，要求source文件的媒体格式相同 （如 h.264 + AAC）
 */
@Deprecated
public class DefaultMediaJoiner implements Closeable {

    private static transient IpChange $ipChange;

    private static final String TAG = "DefaultMediaJoiner";

    /**
     * Output muxer created in the constructor; its track indices follow the extractor track order
     * seen in configure.
     */
    private final android.media.MediaMuxer muxer;

    static {
        ReportUtil.addClassCallTime(-71937749);
        ReportUtil.addClassCallTime(-1811054506);
    }

    public DefaultMediaJoiner(String target) throws IOException {
        muxer = new android.media.MediaMuxer(target, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176763")) {
            change.ipc$dispatch("176763", new Object[]{this});
            return;
        }
        this.muxer.release();
    }

    public void configure(String source) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176770")) {
            change.ipc$dispatch("176770", new Object[]{this, source});
            return;
        }
        final MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(source);
            final int trackCount = extractor.getTrackCount();

            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Tracks are added in extractor order, so muxer track i is source track i, which
                // append relies on.
                muxer.addTrack(format);
            }

        } finally {
            extractor.release();
        }

        // Started only after all tracks are added; MediaMuxer takes no new tracks once started, so
        // configure can run only once.
        muxer.start();
    }

    public void append(String source, long sourceStartTime, long sourceEndTime, long startMuxTime) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176729")) {
            change.ipc$dispatch("176729", new Object[]{this, source, sourceStartTime, sourceEndTime, startMuxTime});
            return;
        }
        // Samples are kept while their own timestamp is below end minus start, and sourceStartTime
        // enters only through this difference. For start 2 s and end 5 s, samples from 0 up to
        // just under 3 s are written.
        long duration = (sourceEndTime - sourceStartTime);
        final MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(source);
            final int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                // All tracks are selected, so one pass returns samples interleaved across the
                // tracks.
                extractor.selectTrack(i);
            }

            // A single 1 MiB direct buffer is reused for every sample.
            ByteBuffer buffer = ByteBuffer.allocateDirect(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            do {
                //get track index
                int trackIndex = extractor.getSampleTrackIndex();
                // A negative track index means the extractor has no more samples.
                if (!(trackIndex >= 0)) {
                    break;
                }

                long timeUs = extractor.getSampleTime();
                int flags = extractor.getSampleFlags();

                if (timeUs >= duration) {
                    Log.w(TAG, "dropping sample index=" + trackIndex + " t=" + timeUs);
                    // In a do-while, continue jumps to the extractor.advance() condition, so a
                    // dropped sample is stepped past and not read again.
                    continue;
                }

                info.flags = 0;
                // Sync samples from the extractor become keyframe flags for the muxer; all other
                // flags are cleared first.
                if ((flags & MediaExtractor.SAMPLE_FLAG_SYNC) > 0) {
                    info.flags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
                }

                info.size = extractor.readSampleData(buffer, 0);
                // Output time is offset by startMuxTime: a sample at 1.5 s with startMuxTime 10 s
                // is written at 11.5 s.
                info.presentationTimeUs = startMuxTime + timeUs;
                info.offset = 0;

                ((Buffer) buffer).position(info.offset);
                ((Buffer) buffer).limit(info.size);
                // Position and limit have just been set to frame exactly this sample's bytes for
                // the write.
                muxer.writeSampleData(trackIndex, buffer, info);
            } while (extractor.advance());

        } finally {
            extractor.release();
        }

    }

}
