/*
 * Turns an io.reactivex BiConsumer of a File and a Throwable into a call to the held activity's
 * _lambda$downLoadMp3File$134$TPRecordVideoActivity. A set $ipChange hook receives the call
 * instead.
 */
package com.taobao.taopai.business;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.BiConsumer;

import java.io.File;

public final class TPRecordVideoActivity$$Lambda$4 implements BiConsumer {
  public static transient volatile IpChange $ipChange;

    private final TPRecordVideoActivity arg$1;

  public TPRecordVideoActivity$$Lambda$4(TPRecordVideoActivity activity) {
    this.arg$1 = activity;
  }

  /**
   * The method may throw Exception, as the RxJava BiConsumer contract allows. A null passes the
   * casts, so an absent file or error reaches the activity as null.
   */
  public void accept(Object file, Object error) throws Exception {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("accept.(Ljava/lang/Object;Ljava/lang/Object;)V",new Object[]{this,file,error});
      }
      else {
          this.arg$1._lambda$downLoadMp3File$134$TPRecordVideoActivity((File)file, (Throwable)error);

      }
  }
}
