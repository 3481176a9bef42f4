/*
 * Holds one prefetched result along with its expiry time and the number of reads it still allows,
 * so the cache can decide whether a lookup may still be served.
 */
package com.taobao.weaver.prefetch;

import java.util.Map;

public class PrefetchDataResponse {
  private long expiredTime = -1;
  public int maxAge = 10; // expired time, unit seconds
  public volatile int usageLimit = 1; // available usage count, per record default is 1
  public String jsonData;
  public Map<String, Object> data;
  public PerformanceData performanceData = null;

  void updateExpiredTime() {
    // A maxAge of 0 leaves expiredTime at -1, which hasExpired treats as never expiring.
    if (maxAge != 0) {
      expiredTime = System.currentTimeMillis() + ((long)maxAge * 1000);
    }
  }

  void markHit() {
    if (usageLimit != -1 && usageLimit > 0) {
      --usageLimit;
    }
  }

  boolean hasExpired() {
    return expiredTime == -1 ? false : System.currentTimeMillis() > expiredTime;
  }

  boolean overLimit() {
    return usageLimit == 0;
  }
}
