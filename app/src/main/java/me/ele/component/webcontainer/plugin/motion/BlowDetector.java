/*
 * Listens to the microphone to detect blowing and reports through a caller-supplied Handler. start
 * opens an AudioRecord and a timer that runs sampleAudio every 100 ms on the timer thread. In
 * raw-data mode each read is converted to a decibel value, and about every five reads the average
 * is sent as MSG_BLOW_VALUE. Otherwise a mean energy above threshold sends MSG_BLOW_PASS. Any
 * failure sends MSG_BLOW_ERROR and calls stop, which releases the recorder and cancels the timer.
 */
package me.ele.component.webcontainer.plugin.motion;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BlowDetector {

    /**
     * Placeholder until start replaces it with the recorder's minimum buffer size; stop puts it
     * back.
     */
    private int bufferSize = 100;
    private int sampleRate = 8000;
    /**
     * Window counters start at 1 and are reset to 1, so a window closes after five reads, when
     * sampleCount reaches 6.
     */
    private int sampleCount = 1;
    private long elapsedMillis = 1;
    private short[] shortBuffer;
    private byte[] byteBuffer;
    private final List<Double> decibelSamples = new ArrayList<>(5);
    /**
     * Mean squared byte value a window must exceed in pass/fail mode.
     */
    private int threshold = 3000;
    private Handler handler;
    private Timer timer;
    private AudioRecord audioRecord;
    /**
     * Chosen at construction: true reports averaged decibels, false reports only a pass.
     */
    private final boolean receiveOriginData;

    public static final int MSG_BLOW_PASS = 0x1005;
    public static final int MSG_BLOW_ERROR = 0x1006;
    public static final int MSG_BLOW_VALUE = 0x1007;

    public BlowDetector(Handler handler, boolean receiveOriginData) {
        this.handler = handler;
        this.receiveOriginData = receiveOriginData;
    }

    private void sampleAudio() {
        try {
            if (audioRecord == null) {
                return;
            }

            if (receiveOriginData && shortBuffer != null) {
                sampleCount++;
                int bufferResult;
                double db;
                long start = System.currentTimeMillis();
                long sum = 0;
                // Adding one keeps the divisor non-zero when read returns zero samples.
                bufferResult = audioRecord.read(shortBuffer, 0, bufferSize) + 1;
                for (int i = 0; i < shortBuffer.length; i++) {
                    sum += shortBuffer[i] * shortBuffer[i];
                }
                // Integer division happens before the log; for example, sum 1,000,000 over 1001
                // gives 999, and 10*log10(999) is about 30 dB.
                double volume = 10 * Math.log10(sum / bufferResult);
                db = volume;
                decibelSamples.add(db);

                long end = System.currentTimeMillis();
                elapsedMillis += end - start;

                // elapsedMillis counts only time spent inside reads, so in practice the window
                // closes on the count, roughly every 500 ms of timer ticks.
                if (elapsedMillis >= 500 || sampleCount > 5) {
                    double sum4show = 0;
                    for (Double temp : decibelSamples) {
                        sum4show += temp;
                    }
                    Message m = Message.obtain(handler, MSG_BLOW_VALUE);
                    double androidBlowValue = sum4show / decibelSamples.size();
                    // A NaN average is reported as 0.0 rather than passed on.
                    m.obj = Double.isNaN(androidBlowValue) ? 0.0 : androidBlowValue;
                    handler.sendMessage(m);

                    decibelSamples.clear();
                    sampleCount = 1;
                    elapsedMillis = 1;
                }
            } else if (byteBuffer != null) {
                sampleCount++;
                Thread.sleep(8);
                int bufferResult;
                int volume;
                long start = System.currentTimeMillis();
                int sum = 0;
                bufferResult = audioRecord.read(byteBuffer, 0, bufferSize) + 1;
                for (int i = 0; i < byteBuffer.length; i++) {
                    sum += (byteBuffer[i] * byteBuffer[i]);
                }
                volume = sum / bufferResult;

                long end = System.currentTimeMillis();
                elapsedMillis += end - start;

                // Counters reset only on a pass; below threshold, every later tick keeps
                // re-checking the latest read alone.
                if (elapsedMillis >= 500 || sampleCount > 5) {
                    //must over this value
                    if (volume > threshold) {
                        handler.sendEmptyMessage(MSG_BLOW_PASS);
                        sampleCount = 1;
                        elapsedMillis = 1;
                    }
                }
            }
        } catch (Throwable e) {
            // The error is posted before stop, which cancels the timer from within its own task.
            handler.sendEmptyMessage(MSG_BLOW_ERROR);
            stop();
        }

    }

    /**
     * A second start first releases the current recorder and timer, so only one recording runs at
     * a time.
     */
    public void start() {
        if (audioRecord != null) {
            stop();
        }
        try {
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            if (receiveOriginData) {
                shortBuffer = new short[bufferSize];
            } else {
                byteBuffer = new byte[bufferSize];
            }
            // The timer's thread, not the caller's, runs sampleAudio; results reach the caller
            // only through handler messages.
            timer = new Timer("WVBlowTimer");
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    sampleAudio();
                }
            }, 0, 100);
        } catch (Exception e) {
            stop();
        }
    }

    /**
     * Safe to call repeatedly: audioRecord is nulled in finally even if stop or release throws,
     * and the buffers are kept.
     */
    public void stop() {
        try {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                bufferSize = 100;
            }
        } catch (Exception e) {
            // ignore
        } finally {
            audioRecord = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
