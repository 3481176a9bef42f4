/*
 * Logs performance figures under one tag. Once started, the handler posts a background task every
 * 10 seconds that logs process memory and the frequency of each core. In between, compositor and
 * vision callbacks accumulate timings, which are logged once at least a second has passed since
 * the current slice began. Frame callbacks are expected in the order begin, render steps, end, and
 * all timing uses uptimeMillis rather than the callback arguments. The counters are plain fields
 * with no locking.
 */
package com.taobao.taopai.business.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import androidx.annotation.RequiresApi;

import com.taobao.taopai.android.system.SystemStatistics;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class StatisticsCollector implements Handler.Callback, CompositorStatistics, AbstractVisionWorker.StatisticsCallback {
  private static final String TAG = "Statistics";
  private static final int WHAT_PROCESS_STATISTICS = 1;

  private final String module;
  private final long intervalMillis = 10000L;
  private final Handler handler;
  private final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
  /**
   * Length 1 until the constructor resizes both arrays to the configured CPU count on Lollipop and
   * later. Below Lollipop the CPU loop never runs.
   */
  private long[] cpuScalingCurFreqList = new long[1];
  private long[] cpuScalingMaxFreqList = new long[1];
  private AtomicBoolean mCalled  = new AtomicBoolean(false);

  /**
   * Starts at Long.MAX_VALUE so that the first onBeginFrame becomes the session start.
   */
  private long sessionTimestamp = Long.MAX_VALUE;

  private long frameCounter;
  private long frameCounterSliceTimestamp;
  private long frameCounterSliceDuration = 1000L;
  /**
   * Slots 0 to 3 hold the time for each render step, indexed by the step passed to
   * onRenderProgress, and slot 4 holds the whole frame. All are summed over the current slice in
   * milliseconds.
   */
  private final int[] compositorStepTimeList = new int[5];

  private long frameTimestamp;
  private long frameStepTimestamp;

  private long frameDetectStartTimestamp;
  private long frameDetectSliceTimestamp;
  private long frameDetectSliceDuration = 1000L;
  private long frameDetectTimeAccu;
  private int frameDetectCounter;

  private int videoWidth;
  private int videoHeight;
  private int videoRotation;

  public StatisticsCollector(String module) {
    this.module = module;
    // new Handler(this) binds to the constructing thread's Looper, so the collector must be
    // created on a thread that has one.
    this.handler = new Handler(this);

    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
      int cpuCount = (int) Os.sysconf(OsConstants._SC_NPROCESSORS_CONF);
      cpuScalingCurFreqList = new long[cpuCount];
      cpuScalingMaxFreqList = new long[cpuCount];
    }
  }

  public void start() {
    // Runs the first update at once, after which handleMessage reschedules itself. stop removes
    // the pending message, but a task that is already running still finishes.
    handler.sendEmptyMessage(WHAT_PROCESS_STATISTICS);
  }

  public void stop() {
    handler.removeMessages(WHAT_PROCESS_STATISTICS);
  }

  @SuppressLint("StaticFieldLeak")
  public class UpdateProcessStatisticsTask extends AsyncTask<Void, Void, Void> {
    private UpdateProcessStatisticsTask() {}

    @Override
    protected Void doInBackground(Void... voids) {
      doUpdateProcessStatistics();

      return null;
    }
  }

  private void doUpdateProcessStatistics() {
    // Fills the single shared memoryInfo on the AsyncTask thread before the version-gated readers
    // use it.
    Debug.getMemoryInfo(memoryInfo);
    if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
      doUpdateProcessStatistics23();
    }
    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
      doUpdateCPUStatistics21();
    }
  }

  @RequiresApi(Build.VERSION_CODES.M)
  private void doUpdateProcessStatistics23() {
    Map<String, String> stat = memoryInfo.getMemoryStats();
    // The memory stats are in kilobytes, so dividing by 1024 logs megabytes.
    double java = MemoryStatistics.getDouble(stat, "summary.java-heap")/1024.;
    double natiive = MemoryStatistics.getDouble(stat, "summary.native-heap")/1024.;
    double graphics = MemoryStatistics.getDouble(stat, "summary.graphics")/1024.;
    double priv = MemoryStatistics.getDouble(stat, "summary.private-other")/1024.;
    double total = MemoryStatistics.getDouble(stat, "summary.total-pss")/1024.;
    Log.fd(TAG, "Memory: j=%.3f n=%.3f g=%.3f o=%.3f total=%.3f", java, natiive, graphics, priv, total);
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  private void doUpdateCPUStatistics21() {
    for (int i = 0; i < cpuScalingCurFreqList.length; i++) {
      long v = SystemStatistics.readSystemProcessorL(i, "/cpufreq/scaling_max_freq",0);
      // Keeps the highest maximum frequency seen so far for each core, while the current frequency
      // is overwritten on each pass. Both are divided by 1e6 to turn kHz into GHz.
      if (cpuScalingMaxFreqList[i] < v) {
        cpuScalingMaxFreqList[i] = v;
      }
      cpuScalingCurFreqList[i] = SystemStatistics.readSystemProcessorL(i, "/cpufreq/scaling_cur_freq",0);
      final double freq = (double) cpuScalingCurFreqList[i] / 1000000;
      final double max = (double) cpuScalingMaxFreqList[i] / 1000000;
      Log.fd(TAG, "CPU: %d=%.3f/%.3fGHz", i, freq, max);
    }
  }

  //////////////
  /////
  /// Compositor Statistics
  /////////////

  @Override
  public void onBeginFrame() {
    long timestamp = nowMillis();

    if (timestamp < sessionTimestamp) {
      sessionTimestamp = timestamp;
      frameCounterSliceTimestamp = sessionTimestamp;
    }

    // frame
    frameTimestamp = timestamp;
    frameStepTimestamp = timestamp;
    finishFrameCounterSlice(timestamp);
  }

  @Override
  public void onRenderProgress(int step) {
    long timestamp = nowMillis();
    // Time since the previous step or since the frame began. step must be within 0..4, or the
    // array index throws.
    final int delta = (int) (timestamp - frameStepTimestamp);
    compositorStepTimeList[step] += delta;
    frameStepTimestamp = timestamp;
  }

  @Override
  public void onEndFrame() {
    long timestamp = nowMillis();
    int delta = (int) (timestamp - frameTimestamp);
    compositorStepTimeList[4] += delta;
    frameCounter++;
  }

  private void finishFrameCounterSlice(long timestamp) {
    long delta = timestamp - frameCounterSliceTimestamp;
    if (delta < frameCounterSliceDuration) {
      return;
    }

    onFrameCounterBatchEnd(delta);
    frameCounter = 0;
    // The start moves forward by a fixed second rather than to the current time. Example: with a
    // start of 0, a frame at 1250 logs 1250 ms and moves the start to 1000, so a frame at 1400
    // does not log. After a long pause, several frames in a row log until the start catches up.
    frameCounterSliceTimestamp += frameCounterSliceDuration;

    for (int i = 0; i < compositorStepTimeList.length; ++i) {
      compositorStepTimeList[i] = 0;
    }
  }

  private void onFrameCounterBatchEnd(long duration) {
    int r = compositorStepTimeList[0];
    int t = compositorStepTimeList[1];
    int s = compositorStepTimeList[2];
    int c = compositorStepTimeList[3];
    int a = compositorStepTimeList[4];
    Log.fd(TAG, "render: %dx%d r=%d %dframes/%dms [%d %d %d %d %d]", videoWidth, videoHeight, videoRotation, frameCounter, duration, r, t, s, c, a);
  }

  //////////////
  /// VisionStatistics
  /////////////

  @Override
  public void onDetectBegin(long timestamp) {
    frameDetectStartTimestamp = nowMillis();
    // The slice start is 0 at first, so the first detection logs at once with zero counts. After
    // that, the start jumps to the current time.
    finishFrameDetectSlice(frameDetectStartTimestamp);
  }

  @Override
  public void onDetectEnd(long timestamp) {
    // The duration is measured from the latest onDetectBegin, and the passed timestamp is ignored.
    timestamp = nowMillis();
    final long duration = timestamp - frameDetectStartTimestamp;
    this.frameDetectCounter++;
    frameDetectTimeAccu += duration;
  }

  private void finishFrameDetectSlice(long timestamp) {
    long delta = timestamp - frameDetectSliceTimestamp;
    if (delta < frameDetectSliceDuration) {
      return;
    }

    onFrameDetectBatchEnd(delta);
    frameDetectSliceTimestamp = timestamp;
    frameDetectTimeAccu = 0;
    frameDetectCounter = 0;
  }

  private void onFrameDetectBatchEnd(long delta) {
    Log.fd(TAG, "detect: %dx%d %dframes/%dms [%d]", videoWidth, videoHeight, frameDetectCounter, delta, frameDetectTimeAccu);
  }

  private static long nowMillis() {
    return SystemClock.uptimeMillis();
  }

  public void setVideoSize(int width, int height, int rotation) {
    this.videoWidth = width;
    this.videoHeight = height;
    this.videoRotation = rotation;
  }


  //////////////
  /////
  /// Handler.Callback
  //////////////

  @Override
  public boolean handleMessage(Message message) {
    if (message.what == WHAT_PROCESS_STATISTICS) {
      // Statistics are gathered on an AsyncTask thread while the message is re-posted for 10
      // seconds later, so the cycle repeats until stop.
      new UpdateProcessStatisticsTask().execute();
      this.handler.sendEmptyMessageDelayed(WHAT_PROCESS_STATISTICS, intervalMillis);
    }

    return false;
  }
}
