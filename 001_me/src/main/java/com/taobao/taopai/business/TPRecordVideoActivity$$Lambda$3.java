/*
 * A Runnable that calls a no-argument method on the TPRecordVideoActivity given at construction.
 * When the static $ipChange hook is set, run goes to the hook's ipc$dispatch, with only this as
 * its argument.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.IpChange;

public final class TPRecordVideoActivity$$Lambda$3 implements Runnable {
  public static transient volatile IpChange $ipChange;

    private final TPRecordVideoActivity arg$1;

  public TPRecordVideoActivity$$Lambda$3(TPRecordVideoActivity activity) {
    this.arg$1 = activity;
  }

  public void run() {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("run.()V", new Object[]{this});
      }
      else {
          this.arg$1.bridge$lambda$2$TPRecordVideoActivity();

      }
  }
}
