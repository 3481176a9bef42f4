/*
 * Turns the asynchronous download callbacks into a blocking wait. The finish and error callbacks
 * each count down a single-count latch after the parent handling, and waitToFinish blocks until
 * that happens.
 */
package com.tmall.android.dai.internal.downloader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncDownloadListener extends DownloadMonitorListener {

  public CountDownLatch lock = new CountDownLatch(1);

  /**
   * 已结束时 waitToFinish 直接返回, 默认为false
   */
  public volatile boolean isFinish = false;

  public SyncDownloadListener(String channelKey, String businessId, String monitorPoint) {
    super(channelKey, businessId, monitorPoint);
  }

  @Override
  public void onDownloadError(String s, int i, String s2) {
    super.onDownloadError(s, i, s2);
    lock.countDown();
  }

  @Override
  public void onDownloadFinish(String s, String s2) {
    super.onDownloadFinish(s, s2);
    lock.countDown();
  }

  public void waitToFinish() {
    if(isFinish) return;
    // The wait returns after ten minutes even if no callback came, and gives no sign of the
    // timeout, so callers must check their own result state.
    try {
      // 最多等待10分钟
      lock.await(10L, TimeUnit.MINUTES);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
