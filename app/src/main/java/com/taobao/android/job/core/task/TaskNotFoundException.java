package com.taobao.android.job.core.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Exception to be thrown if a task is not found.
 *
 */
public class TaskNotFoundException extends NullPointerException {
  static {
    ReportUtil.addClassCallTime(1927473884);
  }

  /**
   * Being a NullPointerException, any handler catching NullPointerException also catches this.
   */
  public TaskNotFoundException(String msg) {
    super(msg);
  }
}
