/*
 * Holds one shared single-thread executor, so tasks submitted to it run one at a time in
 * submission order.
 */
package me.ele.android.network.anetwork;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkExecutors {
  static {
    ReportUtil.addClassCallTime(-646755820);
  }
  public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
