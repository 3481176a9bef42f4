/*
 * Adapts a RecorderModel into a BiConsumer whose accept hands an audio capture device and its
 * media format to the model's onAudioConfigured. Instances come from get$Lambda, and both
 * get$Lambda and accept first check the static $ipChange hook, sending the call through
 * ipc$dispatch instead when it is set.
 */
package com.taobao.taopai.business;

import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.BiConsumer;

public final class TPRecordVideoActivity$$Lambda$2 implements BiConsumer {
  /**
   * Shared by all instances; while null, every method runs its own body.
   */
  public static transient volatile IpChange $ipChange;

    private final RecorderModel arg$1;

  private TPRecordVideoActivity$$Lambda$2(RecorderModel model) {
    this.arg$1 = model;
  }

  public static BiConsumer get$Lambda(RecorderModel model) {
      IpChange ipChange = $ipChange;
      // With a hook present, its returned object is cast to BiConsumer and no new instance is
      // built.
      return (BiConsumer) ((ipChange != null && ipChange instanceof IpChange)?
              ipChange.ipc$dispatch("get$Lambda.(Lcom/taobao/taopai/business/record/RecorderModel;)Lcom/taobao/tixel/api/function/BiConsumer;",new Object[]{model}):new TPRecordVideoActivity$$Lambda$2(model));
  }

  public void accept(Object device, Object format) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("accept.(Ljava/lang/Object;Ljava/lang/Object;)V",new Object[]{this,device,format});
      }
      else {
          // The casts fail with ClassCastException unless the caller passes an AudioCaptureDevice
          // and a MediaFormat in that order.
          this.arg$1.onAudioConfigured((AudioCaptureDevice)device, (MediaFormat)format);

      }
  }
}
