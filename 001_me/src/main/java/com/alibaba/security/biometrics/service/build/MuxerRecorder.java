/*
 * Writes encoded samples into an MP4 file through MediaMuxer. startRecording creates the muxer and
 * starts a worker thread that is given this recorder. onFormatChanged adds the track and starts
 * the muxer, notifying lock so a waiting thread can go on. writeSample only puts samples in the
 * queue. stopRecording clears running and interrupts the thread. releaseMuxer stops and releases
 * the muxer only if it was started.
 */
package com.alibaba.security.biometrics.service.build;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes encoded samples into an MP4 file through {@link MediaMuxer} on a separate thread.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MuxerRecorder implements MuxerCallback {

    public final Context context;
    public MediaMuxer muxer;
    /**
     * Stays -1 until onFormatChanged adds a track; the track index passed in by callers is not
     * stored.
     */
    public int trackIndex = -1;
    public Thread muxerThread;
    public volatile boolean running;
    public LinkedBlockingQueue<EncodedFrame> frameQueue = new LinkedBlockingQueue<EncodedFrame>();
    public final Object lock = new Object();
    public volatile boolean muxerStarted;

    public MuxerRecorder(Context context) {
        this.context = context;
    }

    private void startMuxer() {
        if (muxerStarted) {
            return;
        }

        // Start, flag and notify happen together under lock, so a thread waiting on lock wakes
        // with muxerStarted already true.
        synchronized (lock) {
            muxer.start();
            muxerStarted = true;
            lock.notify();
        }
    }

    public boolean startRecording(String path) {
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            // Returns false without starting a thread when the output file cannot be opened.
            return false;
        }

        muxerThread = new MuxerThread(this, "muxer_thread");
        muxerThread.start();

        running = true;
        return true;
    }

    public void releaseMuxer() {
        // A muxer that never got a format was never started, so it is not stopped or released
        // here.
        if (!muxerStarted) {
            return;
        }

        muxer.stop();
        muxer.release();
        muxerStarted = false;
    }

    public void stopRecording() {
        running = false;

        if (muxerThread != null) {
            muxerThread.interrupt();
        }
    }

    @Override
    public void writeSample(int trackIndex, ByteBuffer byteBuf,
                            MediaCodec.BufferInfo bufferInfo) {
        try {
            // The sample is dropped if the thread is interrupted while putting it in the queue.
            frameQueue.put(new EncodedFrame(trackIndex, byteBuf, bufferInfo));
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onFormatChanged(int trackIndex, MediaFormat format) {
        if (muxer != null) {
            this.trackIndex = muxer.addTrack(format);
        }
        startMuxer();
    }

}
