/*
 * Adds analytics reporting to the logging listener: each finish or error callback sends one
 * downloadMonitor event. The event is tagged with the type, name and extra argument given at
 * construction, plus the time elapsed since construction.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.util.Analytics;

import java.util.HashMap;
import java.util.Map;

public class DownloadMonitorListener extends BaseDownloadListener {
  public String type = null;
  public String name = null;
  public String extendArg1 = null;
  /**
   * Creation time in milliseconds; time_cost is measured from here, not from when the download
   * began.
   */
  public long start = 0L;

  public DownloadMonitorListener(String type, String name, String extendArg1) {
    this.type = type;
    this.name = name;
    this.extendArg1 = extendArg1;
    this.start = System.currentTimeMillis();
  }

  @Override
  public void onDownloadFinish(String url, String filePath) {
    super.onDownloadFinish(url, filePath);
    this.monitor(url, 0, "", true);
  }

  @Override
  public void onDownloadError(String url, int errorCode, String msg) {
    super.onDownloadError(url, errorCode, msg);
    this.monitor(url, errorCode, msg, false);
  }

  /**
   * A failure with errorCode -3 gives error_code "-3", failed_count 1.0 and succeeded_count 0.0; a
   * success gives an empty error_code with the counts swapped.
   */
  private void monitor(String url, int errorCode, String msg, boolean success) {
    Map<String, Object> args = new HashMap<>();
    args.put("resource_type", this.type);
    args.put("resource_name", this.name);
    args.put("resource_url", url);
    args.put("extend_arg1", this.extendArg1);

    if (!success) {
      args.put("error_code", "" + errorCode);
      args.put("failed_count", 1.0);
      args.put("succeeded_count", 0.0);
    } else {
      args.put("error_code", "");
      args.put("failed_count", 0.0);
      args.put("succeeded_count", 1.0);
    }

    // For example, a listener created at 1000 ms and reporting at 3500 ms records 2500.0.
    args.put("time_cost", (System.currentTimeMillis() - this.start) * 1.0);

    Analytics.downloadMonitor(args);
  }
}
