/*
 * Wraps a liveness network that loads asynchronously: prepareNet gives the loader a listener that
 * fills in net on success, and infer returns null until then.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;

import com.taobao.android.alinnkit.net.LivenessFullNet;

/**
 * AliNN Recapture Net
 *
 */
public class LivenessRecapNet implements RecapNet {

  public static final String TAG = "AliNNRecapNet";

  public LivenessFullNet net;

  @Override
  public void prepareNet(Context context, final NetPreparedCallback callback) {
    LivenessFullNet.prepareNet(context, new NetPrepareListener(this, callback), null);
  }

  @Override
  public float[] infer(byte[] frame, int width, int height) {
    // Null while loading, or after a failed prepare.
    if (net == null) {
      return null;
    }
    return net.inference(frame, width, height);
  }
}
