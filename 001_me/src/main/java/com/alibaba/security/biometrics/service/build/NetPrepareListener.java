/*
 * Relays the loader's outcome for the liveness network to its LivenessRecapNet owner and an
 * optional callback. On success it stores the network on the owner and then notifies. On failure
 * it clears the network and reports the error. Progress is logged and passed on.
 */
package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.common.log.Logging;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.taobao.android.alinnkit.net.LivenessFullNet;

public class NetPrepareListener implements NetPreparedListener {

  public final LivenessRecapNet owner;

  public final NetPreparedCallback callback;

  public NetPrepareListener(LivenessRecapNet owner, NetPreparedCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public void onNetReady(LivenessFullNet net) {
    Logging.d(LivenessRecapNet.TAG, "LivenessFullNet.prepareNet onSucceeded");
    // Set before the callback runs, so the callback can call infer on the owner at once.
    owner.net = net;
    if (callback != null) {
      callback.onNetPrepared(owner);
    }
  }

  @Override
  public void onFailed(Throwable throwable) {
    Logging.e(LivenessRecapNet.TAG, "LivenessFullNet.prepareNet onFailed");
    owner.net = null;
    // Reported even when no callback was given.
    ErrorReporter.getInstance().reportError(throwable);
    if (callback != null) {
      callback.onFailed(throwable);
    }
  }

  @Override
  public void onProgressUpdate(int progress) {
    Logging.d(LivenessRecapNet.TAG, "LivenessFullNet.prepareNet onProgressUpdate:" + progress);
    if (callback != null) {
      callback.onProgressUpdate(progress);
    }
  }

  @Override
  public void onSucceeded(AliNNKitBaseNet net) {
    // Casts to LivenessFullNet; any other subtype would throw ClassCastException.
    onNetReady((LivenessFullNet) net);
  }
}
