/*
 * Decides on each splash launch whether to limit it on a slow device, using a persisted window of
 * recent launch costs compared against a threshold stored in Hawk. Launch costs enter through
 * recordEnqueueCost or recordLaunchTimes, are offered to costQueue and written back to Hawk each
 * time. isLimited compares their average with the threshold and, on a hit, schedules triggerLimit,
 * which counts limits across launches. Once that count reaches compensateCount, the cost farthest
 * from the average is removed so one extreme launch cannot keep the device limited.
 * updateThreshold replaces the threshold and can reset the count.
 */
package me.ele.application.ui.splash.limit;

import com.orhanobut.hawk.Hawk;

import java.util.Iterator;

import me.ele.application.ui.splash.SplashMonitor;
import me.ele.application.ui.splash.SplashLog;
import me.ele.base.thread.MainPoster;

@SuppressWarnings({"rawtypes", "unchecked", "UnusedDeclaration"})
public class LowDeviceLimiter implements LimitChecker {

  private final String historyKey = "splash_cmp_hv";
  private final String thresholdKey = "splash_cmp_tv";
  // These three settings are read from Hawk once, when the singleton is built, so later changes to
  // them take effect only in a new process.
  private final int compensateCount = Hawk.get("compensate_count", 10);
  private final int recordCostCount = Hawk.get("record_cost_count", 5);
  private final int lowLimitSwitch = Hawk.get("low_limit_switch", 0);
  private final String limitCountKey = "splash_limit_count";
  private LimitedQueue<Double> costQueue;
  private final String logTag = "低端机限制";

  private static class InstanceHolder {
    public static LowDeviceLimiter instance = new LowDeviceLimiter();
  }

  // Restores the cost history saved under historyKey, so the window carries over between app
  // launches.
  private LowDeviceLimiter() {
    costQueue = new LimitedQueue(recordCostCount);
    costQueue.clear();
    costQueue.addAll(Hawk.get(historyKey, null));
    SplashLog.logInfo(logTag, "功能开关:" + lowLimitSwitch + " 初始化：" + costQueue.toString() + " 队列长度N:" + recordCostCount + " 补偿阈值M:" + compensateCount);
  }

  public static LowDeviceLimiter getInstance() {
    return InstanceHolder.instance;
  }

  public void recordEnqueueCost(long enqueueCost) {
    SplashLog.logInfo(logTag, "入队启动耗时：" + enqueueCost);
    addCost((double) (int) enqueueCost);
  }

  public void recordLaunchTimes(long appStartTime, long firstPageVisibleTime, long splashEndTime) {
    // The cost is the time from app start to splash end; firstPageVisibleTime is only logged and
    // reported.
    int enqueueCost = (int) (splashEndTime - appStartTime);
    SplashLog.logInfo(logTag, "app启动时间：" + appStartTime + " 首页可见时间：" + firstPageVisibleTime + " 开屏结束时间：" + splashEndTime + "\n入队启动耗时:" + enqueueCost);
    addCost((double) enqueueCost);
    SplashMonitor.getInstance().reportApm(appStartTime, firstPageVisibleTime, splashEndTime);
  }

  @Override
  public boolean isLimited() {
    // A switch of 0 disables limiting; any other value enables it.
    if (lowLimitSwitch == 0) {
      SplashLog.logInfo(logTag, "低端机限制不启用");
      return false;
    }
    int threshold = getThreshold();
    // No limiting while no threshold has been stored or fewer than recordCostCount costs are held.
    // With threshold 800 and costs 900, 1000, 700, 950, 850, the average is 880 and the launch is
    // limited.
    if (threshold == 0 || costQueue.size() < recordCostCount) {
      SplashLog.logInfo(logTag, "不满足触发低端机限制前提条件");
      return false;
    }
    double average = getAverage();

    if (average > threshold) {
      triggerLimit();
      SplashLog.logInfo(logTag, "达到限制条件，平均值：" + average + " 对比阈值：" + threshold);
      return true;
    } else {
      SplashLog.logInfo(logTag, "未达到限制条件");
    }
    return false;
  }

  // Counts consecutive limits; once the count reaches compensateCount, drops the outlier cost and resets the count.
  private void triggerLimit() {
    // Runs 6000 ms later on the main poster. The count is read, incremented and saved through
    // Hawk, so consecutive limited launches accumulate it.
    MainPoster.postDelayed(new Runnable() {
      @Override
      public void run() {
        int times = getLimitCount();
        times++;
        if (times >= compensateCount) {
          compensateOutlier();
          saveQueue();
          // The count is reset 300 ms after the compensated queue is saved.
          MainPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
              saveLimitCount(0);
            }
          }, 300L);
        } else {
          saveLimitCount(times);
        }
      }
    }, 6000L);
  }

  private void saveQueue() {
    Hawk.put(historyKey, costQueue);
    SplashLog.logInfo(logTag, "保存限制队列" + costQueue.toString());
  }

  private void addCost(double cost) {
    costQueue.offer(cost);
    Hawk.put(historyKey, costQueue);

    SplashLog.logInfo(logTag, "保存限制队列" + costQueue.toString());
  }

  public void updateThreshold(final int condition) {
    // The old threshold is captured before the new condition is stored, so the delayed check
    // compares against it. With old threshold 800, average 880 and condition 1000, the limit count
    // is reset.
    final int threshold = getThreshold();
    MainPoster.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (costQueue.size() < recordCostCount) {
          return;
        }
        double average = getAverage();
        if (average > threshold && average < condition) {
          saveLimitCount(0);
        }
      }
    }, 300L);
    Hawk.put(thresholdKey, condition);
  }

  private int getThreshold() {
    return Hawk.get(thresholdKey, 0);
  }

  // Removes the cost that lies farthest from the average.
  private void compensateOutlier() {
    double select = 0;
    double max = 0;
    double average = getAverage();
    Iterator<Double> queue = costQueue.iterator();
    while (queue.hasNext()) {
      double value = queue.next();
      // Squared distance picks the same value as absolute distance. A value equal to the average
      // is never selected.
      double distance = Math.pow((value - average), 2);
      if (distance > max) {
        max = distance;
        select = value;
      }
    }
    costQueue.remove(select);
    SplashLog.logInfo(logTag, "执行补偿策略--平均值：" + average + " 移除：" + select);
  }

  private void saveLimitCount(int times) {
    SplashLog.logInfo(logTag, "记录限制次数：" + times);
    Hawk.put(limitCountKey, times);
  }

  private int getLimitCount() {
    return Hawk.get(limitCountKey, 0);
  }

  private double getAverage() {
    if (costQueue.size() == 0) {
      return 0;
    }
    int sum = 0;
    Iterator<Double> queue = costQueue.iterator();
    while (queue.hasNext()) {
      sum += queue.next();
    }
    return sum / costQueue.size();
  }

  private double getMax() {
    double max = 0;
    Iterator<Double> queue = costQueue.iterator();
    while (queue.hasNext()) {
      max = Math.max(max, queue.next());
    }
    return max;
  }

  private double getMin() {
    double min = Integer.MAX_VALUE;
    Iterator<Double> queue = costQueue.iterator();
    while (queue.hasNext()) {
      min = Math.min(min, queue.next());
    }
    return min;
  }
}
