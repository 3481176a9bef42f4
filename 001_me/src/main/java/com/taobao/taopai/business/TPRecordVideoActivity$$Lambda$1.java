/*
 * Turns an untyped three-argument TriConsumer into a call on the activity given at construction,
 * casting the arguments to AudioCaptureDevice, MediaFormat and Throwable in that order. A set
 * $ipChange hook takes the call instead.
 */
package com.taobao.taopai.business;

import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.TriConsumer;

public final class TPRecordVideoActivity$$Lambda$1 implements TriConsumer {
  public static transient volatile IpChange $ipChange;

    private final TPRecordVideoActivity arg$1;

  public TPRecordVideoActivity$$Lambda$1(TPRecordVideoActivity activity) {
    this.arg$1 = activity;
  }

  public void accept(Object device, Object format, Object error) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("accept.(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)V", new Object[]{this, device, format, error});
      }
      else {
          // A null passes any cast, so a missing format or error reaches the activity as null. An
          // argument of another type throws ClassCastException here.
          this.arg$1.bridge$lambda$1$TPRecordVideoActivity((AudioCaptureDevice)device, (MediaFormat)format, (Throwable)error);
      }

  }
}
