/*
 * Holds the reporting switches read from EConfig in the "eleme_mega_android" namespace as volatile
 * statics, in two independent groups: one for AMS and one for Answer. Both enable flags start
 * false, so every shouldReport and shouldReportAnswer call returns false until refresh has read
 * "true". A point is reported when its group is enabled, its name is in that group's whitelist,
 * and either this device's bucket falls below the bucket rate or a random draw falls below the
 * random rate. The bucket is a per-device number in 0..9999 derived from the utdid hash, cached
 * after the first lookup and shared by both groups.
 */
package me.ele.android.mega_kit.ability.inject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

/**
 * Unified API 监控(AMS)的灰度/白名单开关, 参数来自 EConfig.
 *
 * <p>默认状态: 开关关闭(enable=false), 白名单为 Unified API 几个核心监控点.
 * 上报需同时满足: 总开关打开, 白名单命中, bucket 或随机采样命中.
 *
 * <p>通过 EConfig 参数{@link #refresh()}刷新:
 *  - uniapi_stat_enable: 仅 "true" 时打开, 总开关
 *  - uniapi_stat_bucket_rate: 设备 bucket 命中阈值(万分比, 默认 10000=100%)
 *  - uniapi_stat_random_rate: 随机采样率(万分比, 独立于 bucket, OR 命中, 默认 0)
 *  - uniapi_stat_point_whitelist: 逗号分隔的监控点名称, 默认 AbilityTrace 等核心点
 */
public final class UniapiStatConfig {

  /**
   * When a handler is registered for a method's id, that method forwards to ipc$dispatch and skips
   * its body.
   */
  private static transient IpChange $ipChange;
  private static final String KEY_ENABLE = "uniapi_stat_enable";
  private static final String KEY_BUCKET_RATE = "uniapi_stat_bucket_rate";
  private static final String KEY_RANDOM_RATE = "uniapi_stat_random_rate";
  private static final String KEY_WHITELIST = "uniapi_stat_point_whitelist";

  private static final String DEFAULT_ENABLE = "false";
  private static final String DEFAULT_BUCKET_RATE = "10000";
  private static final String DEFAULT_RANDOM_RATE = "0";
  private static final String DEFAULT_WHITELIST =
      "AbilityTrace,AbilityTraceBeta,AbilityTraceException,AbilityCallbackException";

  /**
   * Rates are in units of 1/10000, so a rate of 2500 admits buckets 0..2499, which is 25% of
   * devices.
   */
  private static final int BUCKET_TOTAL = 10000;

  private static volatile boolean sEnable;
  /**
   * With the default rate of 10000, every real bucket (0..9999) passes once the group is enabled.
   */
  private static volatile int sBucketRate = BUCKET_TOTAL;
  private static volatile int sRandomRate;
  private static volatile java.util.Set<String> sWhitelist =
      parseWhitelist(DEFAULT_WHITELIST);

  // -------- Answer 透传开关 ----------
  // 与 AMS 独立: 默认关, 远程开关命中且白名单才上报.
  private static final String KEY_ANSWER_ENABLE = "uniapi_answer_enable";
  private static final String KEY_ANSWER_BUCKET_RATE = "uniapi_answer_bucket_rate";
  private static final String KEY_ANSWER_RANDOM_RATE = "uniapi_answer_random_rate";
  private static final String KEY_ANSWER_WHITELIST = "uniapi_answer_point_whitelist";
  private static volatile boolean sAnswerEnable;
  private static volatile int sAnswerBucketRate = BUCKET_TOTAL;
  private static volatile int sAnswerRandomRate;
  private static volatile java.util.Set<String> sAnswerWhitelist =
      parseWhitelist(DEFAULT_WHITELIST); // 默认仍是核心点

  private UniapiStatConfig() {
  }

  /**
   * 本机 bucket 缓存, 由 utdid 哈希得到. -1 表示未初始化.
   */
  private static volatile int sBucket = -1;

  /**
   * 读取配置并刷新缓存.
   */
  public static void refresh() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73256")) {

       ipChange.ipc$dispatch("73256", new Object[0]);

       return;

    }
    // If a read throws partway, the fields already assigned keep their new values and the rest
    // keep their previous ones.
    try {
      com.ralrolia.android.econfig.EConfig ec = com.ralrolia.android.econfig.EConfig.instance();
      // Only the exact string "true" turns the switch on; "TRUE" or "1" leave it off.
      sEnable = "true".equals(ec.getConfig("eleme_mega_android", KEY_ENABLE, DEFAULT_ENABLE));
      sBucketRate = parseRate(ec.getConfig("eleme_mega_android", KEY_BUCKET_RATE, DEFAULT_BUCKET_RATE));
      sRandomRate = parseRate(ec.getConfig("eleme_mega_android", KEY_RANDOM_RATE, DEFAULT_RANDOM_RATE));
      String wl = ec.getConfig("eleme_mega_android", KEY_WHITELIST, DEFAULT_WHITELIST);
      // A null or empty whitelist value from EConfig falls back to the default points rather than
      // blocking every point.
      sWhitelist = parseWhitelist(wl == null || wl.length() == 0 ? DEFAULT_WHITELIST : wl);

      sAnswerEnable = "true".equals(ec.getConfig("eleme_mega_android", KEY_ANSWER_ENABLE, "false"));
      sAnswerBucketRate = parseRate(ec.getConfig("eleme_mega_android", KEY_ANSWER_BUCKET_RATE, DEFAULT_BUCKET_RATE));
      sAnswerRandomRate = parseRate(ec.getConfig("eleme_mega_android", KEY_ANSWER_RANDOM_RATE, DEFAULT_RANDOM_RATE));
      String awl = ec.getConfig("eleme_mega_android", KEY_ANSWER_WHITELIST, DEFAULT_WHITELIST);
      sAnswerWhitelist = parseWhitelist(awl == null || awl.length() == 0 ? DEFAULT_WHITELIST : awl);
    } catch (Throwable ignore) {
    }
  }

  /**
   * 是否需要监控上报.
   */
  public static boolean shouldReport(String service, String name) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73275")) {

       return ((Boolean) ipChange.ipc$dispatch("73275", new Object[]{service, name})).booleanValue();

    }
    // For example, with the switch on, the point whitelisted, bucket 6789 and a bucket rate of
    // 5000, the bucket test fails. The point is then reported only if the random rate is positive
    // and nextInt(10000) falls below it.
    if (!sEnable) return false;
    if (!sWhitelist.contains(name)) return false;
    // bucket 命中
    if (bucket() < sBucketRate) return true;
    // 随机采样
    return sRandomRate > 0 && java.util.concurrent.ThreadLocalRandom.current().nextInt(BUCKET_TOTAL) < sRandomRate;
  }

  // -------- Answer 透传开关 ----------

  /**
   * Answer 是否上报. 与 AMS 独立开关, 默认关.
   */
  public static boolean shouldReportAnswer(String service, String name) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73283")) {

       return ((Boolean) ipChange.ipc$dispatch("73283", new Object[]{service, name})).booleanValue();

    }
    if (!sAnswerEnable) return false;
    if (!sAnswerWhitelist.contains(name)) return false;
    // Uses the same device bucket as the AMS check, so with equal rates the same devices pass
    // both.
    if (bucket() < sAnswerBucketRate) return true;
    return sAnswerRandomRate > 0 && java.util.concurrent.ThreadLocalRandom.current().nextInt(BUCKET_TOTAL) < sAnswerRandomRate;
  }

  /** 该监控点是否在 AMS 白名单(决定是否注册到 AMS). */
  public static boolean isPointAllowed(String name) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73212")) {

       return ((Boolean) ipChange.ipc$dispatch("73212", new Object[]{name})).booleanValue();

    }
    return sWhitelist.contains(name);
  }

  /**
   * 获取本机 bucket(0~BUCKET_TOTAL-1), 基于 utdid; 无法获取时为 BUCKET_TOTAL.
   */
  private static int bucket() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73204")) {

       return ((Integer) ipChange.ipc$dispatch("73204", new Object[0])).intValue();

    }
    int b = sBucket;
    if (b >= 0) return b;
    // 10000 marks a device with no usable utdid. It is never below the default rate of 10000, so
    // such a device is reported only through random sampling.
    int result = 10000;
    try {
      String utdid = AppUtils2.getUtdid(BaseApplication.get());
      if (utdid == null || utdid.length() == 0) {
        result = 10000;
      } else {
        // For example, a hashCode of 123456789 gives bucket 6789.
        result = Math.abs(utdid.hashCode()) % BUCKET_TOTAL;
      }
    } catch (Throwable ignore) {
      result = 10000;
    }
    // Math.abs(Integer.MIN_VALUE) stays negative, and so does its remainder, so this step maps a
    // negative result to BUCKET_TOTAL.
    b = result >= 0 ? result : BUCKET_TOTAL;
    sBucket = b;
    return b;
  }

  private static int parseRate(String v) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73217")) {

       return ((Integer) ipChange.ipc$dispatch("73217", new Object[]{v})).intValue();

    }
    try {
      // A null or non-numeric value gives 0, and a negative value is clamped to 0. " 2500 " parses
      // to 2500, and values above 10000 are kept as they are.
      int r = Integer.parseInt(v == null ? "" : v.trim());
      return r < 0 ? 0 : r;
    } catch (Throwable ignore) {
      return 0;
    }
  }

  private static java.util.Set<String> parseWhitelist(String v) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "73243")) {

       return (java.util.Set) ipChange.ipc$dispatch("73243", new Object[]{v});

    }
    java.util.Set<String> set = new java.util.HashSet<String>();
    // Blank entries are dropped, so "A, ,B" yields {A, B}. An input with no names, such as " , ",
    // falls back to the default list, whose non-empty contents end the recursion.
    for (String name : v.split(",")) {
      String t = name.trim();
      if (t.length() > 0) set.add(t);
    }
    if (set.isEmpty()) return parseWhitelist(DEFAULT_WHITELIST);
    return set;
  }
}
