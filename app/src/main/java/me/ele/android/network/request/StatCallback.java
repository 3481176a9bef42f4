/*
 * Callback pair for a request: one method takes a NetException, the other signals completion.
 */
package me.ele.android.network.request;

import me.ele.android.network.error.NetException;

public interface StatCallback {
  public void onResponse(NetException e);

  public void onComplete();
}
