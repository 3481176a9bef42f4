/*
 * Turns a MediaRecorder2 completion callback into a call on the TPRecordVideoActivity given at
 * construction, passing the finished recorder along. When the static $ipChange hook is set, the
 * call goes to the hook's ipc$dispatch instead.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tixel.api.media.MediaRecorder2;

public final class TPRecordVideoActivity$$Lambda$0 implements MediaRecorder2.OnCompletionCallback {
  public static transient volatile IpChange $ipChange;

    private final TPRecordVideoActivity arg$1;

  public TPRecordVideoActivity$$Lambda$0(TPRecordVideoActivity activity) {
    this.arg$1 = activity;
  }

  public void onCompletion(MediaRecorder2 recorder) {
      IpChange ipChange = $ipChange;
      // The hook gets the method descriptor and an array with this first, then the recorder, and
      // the activity is not called.
      if (ipChange != null && ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("onCompletion.(Lcom/taobao/tixel/api/media/MediaRecorder2;)V",new Object[]{this,recorder});
      }
      else {
          this.arg$1.bridge$lambda$0$TPRecordVideoActivity(recorder);

      }
  }
}
