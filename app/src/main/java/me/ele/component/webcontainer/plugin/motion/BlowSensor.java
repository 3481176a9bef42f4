/*
 * Samples the microphone on a timer every 100 ms and reports blowing to the given Handler as
 * messages. With receiveOriginData, it reads 16-bit samples, works out a 10·log10 mean square
 * level per tick and posts the window's average as MSG_BLOW_VALUE. Without it, it reads bytes and
 * posts MSG_BLOW_PASS when the mean square goes over threshold. start sets up the recorder, buffer
 * and timer, and stop releases them; a failure inside a tick sends MSG_BLOW_ERROR and stops.
 */
package me.ele.component.webcontainer.plugin.motion;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BlowSensor {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final int MSG_BLOW_ERROR = 4102;
    public static final int MSG_BLOW_PASS = 4101;
    public static final int MSG_BLOW_VALUE = 4103;
    /**
     * Per-tick levels of the current window in receiveOriginData mode, cleared each time an
     * average is posted.
     */
    private final List<Double> amplitudes;
    /**
     * Starts at 100, is replaced by the recorder's minimum buffer size in start, and goes back to
     * 100 in stop.
     */
    private int bufferSize;
    private byte[] byteBuffer;
    /**
     * Adds up only the time spent inside read, and starts from 1 rather than 0.
     */
    private long elapsedMillis;
    private Handler handler;
    private final boolean receiveOriginData;
    private AudioRecord recorder;
    private int sampleRate;
    private short[] shortBuffer;
    /**
     * Starts at 1 and rises by one per tick; a window closes once it goes above 5, which is five
     * ticks, about 500 ms at the 100 ms timer period.
     */
    private int tickCount;
    private Timer timer;
    /**
     * Mean square level that byte mode must exceed before it posts a pass.
     */
    private int threshold;

    public BlowSensor(Handler handler, boolean receiveOriginData) {
        this.bufferSize = 100;
        this.sampleRate = 8000;
        this.tickCount = 1;
        this.elapsedMillis = 1;
        this.amplitudes = new ArrayList(5);
        this.threshold = 3000;
        this.handler = handler;
        this.receiveOriginData = receiveOriginData;
    }

    /**
     * Runs on the timer thread once per tick; which buffer is used depends on receiveOriginData
     * and on which buffer start created.
     */
    private void detectBlow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66521")) {
            ipChange.ipc$dispatch("66521", new Object[]{this});
            return;
        }
        try {
            if (this.recorder != null) {
                if (this.receiveOriginData && this.shortBuffer != null) {
                    this.tickCount++;
                    long startMillis = System.currentTimeMillis();
                    // One is added to the sample count so that a read of 0 still divides by 1.
                    int readCount = this.recorder.read(this.shortBuffer, 0, this.bufferSize) + 1;
                    long energy = 0;
                    int index = 0;
                    // Sums the square of every buffer entry; each square fits in an int (32768² is
                    // 1,073,741,824) and the total is kept in a long.
                    while (true) {
                        short[] samples = this.shortBuffer;
                        if (index >= samples.length) {
                            break;
                        }
                        energy += (long) (samples[index] * samples[index]);
                        index++;
                    }
                    // Integer mean square, then 10·log10 of it. Example: energy 1,000,000 over
                    // readCount 100 gives 10,000, so log10 is 4 and the level is 40.0.
                    double decibel = Math.log10((double) (energy / ((long) readCount))) * 10.0d;
                    this.amplitudes.add(Double.valueOf(decibel));
                    long endMillis = System.currentTimeMillis();
                    this.elapsedMillis += endMillis - startMillis;
                    // In practice the tick count usually closes the window, since the elapsed time
                    // counts only read time.
                    if (this.elapsedMillis >= 500 || this.tickCount > 5) {
                        double sum = 0.0d;
                        for (Double amplitude : this.amplitudes) {
                            sum += amplitude.doubleValue();
                        }
                        Message message = Message.obtain(this.handler, MSG_BLOW_VALUE);
                        double average = sum / ((double) this.amplitudes.size());
                        // A NaN average is sent as 0.0 so the receiver always gets a number.
                        message.obj = !Double.isNaN(average) ? average : 0.0d;
                        this.handler.sendMessage(message);
                        this.amplitudes.clear();
                        this.tickCount = 1;
                        this.elapsedMillis = 1;
                    }
                } else if (this.byteBuffer != null) {
                    this.tickCount++;
                    // The pause comes before startMillis, so it is not counted in elapsedMillis.
                    Thread.sleep(8);
                    long startMillis = System.currentTimeMillis();
                    int readCount = this.recorder.read(this.byteBuffer, 0, this.bufferSize) + 1;
                    int energy = 0;
                    int index = 0;
                    while (true) {
                        byte[] samples = this.byteBuffer;
                        if (index >= samples.length) {
                            break;
                        }
                        energy += samples[index] * samples[index];
                        index++;
                    }
                    // Example: energy 400,000 over readCount 101 gives 3960, above the 3000
                    // threshold, so a pass is posted once the window condition holds.
                    int average = energy / readCount;
                    long endMillis = System.currentTimeMillis();
                    this.elapsedMillis += endMillis - startMillis;
                    // Counters reset only when a pass is posted; until then tickCount keeps
                    // growing, so every later tick over threshold posts at once.
                    if ((this.elapsedMillis >= 500 || this.tickCount > 5) && average > this.threshold) {
                        this.handler.sendEmptyMessage(MSG_BLOW_PASS);
                        this.tickCount = 1;
                        this.elapsedMillis = 1;
                    }
                }
            }
        } catch (Throwable ignored) {
            this.handler.sendEmptyMessage(MSG_BLOW_ERROR);
            stop();
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66524")) {
            ipChange.ipc$dispatch("66524", new Object[]{this});
            return;
        }
        // An earlier recorder and timer are released first, so repeated starts leave at most one
        // of each.
        if (this.recorder != null) {
            stop();
        }
        try {
            // Mic source, 8000 Hz mono 16-bit PCM; the minimum buffer size becomes the read length
            // and the buffer length.
            this.bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, 16, 2);
            this.recorder = new AudioRecord(1, this.sampleRate, 16, 2, this.bufferSize);
            this.recorder.startRecording();
            // Only the buffer for the chosen mode is created, and detectBlow checks for that same
            // buffer.
            if (this.receiveOriginData) {
                this.shortBuffer = new short[this.bufferSize];
            } else {
                this.byteBuffer = new byte[this.bufferSize];
            }
            this.timer = new Timer("WVBlowTimer");
            // Fixed rate with no delay: the first tick runs at once and the next every 100 ms.
            this.timer.scheduleAtFixedRate(new TimerTask() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66538")) {
                        ipChange.ipc$dispatch("66538", new Object[]{this});
                    } else {
                        BlowSensor.this.detectBlow();
                    }
                }
            }, 0, 100);
        } catch (Exception ignored) {
            stop();
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66530")) {
            ipChange.ipc$dispatch("66530", new Object[]{this});
            return;
        }
        // Exceptions from stop or release are ignored so that the fields below are still cleared.
        try {
            if (this.recorder != null) {
                this.recorder.stop();
                this.recorder.release();
                this.bufferSize = 100;
            }
        } catch (Exception ignored) {
        } catch (Throwable th) {
            // For Throwables that are not Exceptions, the recorder is still cleared before
            // rethrowing, and then the timer is not cancelled.
            this.recorder = null;
            throw th;
        }
        this.recorder = null;
        Timer currentTimer = this.timer;
        if (currentTimer != null) {
            currentTimer.cancel();
            this.timer = null;
        }
    }
}
