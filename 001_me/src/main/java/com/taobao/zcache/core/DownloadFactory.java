/*
 * Gives downloads an instance-based entry point. sendRequest passes the request and both callbacks
 * unchanged to the static DownloadTask.sendRequest, unless the runtime dispatch through $ipChange
 * handles the call first.
 */
package com.taobao.zcache.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.zcache.PackUpdateProgressCallback;
import com.taobao.zcache.network.DownloadFinishedCallback;
import com.taobao.zcache.network.DownloadRequest;
import com.taobao.zcache.network.DownloadTask;

public class DownloadFactory {
  private static transient IpChange $ipChange;

  DownloadFactory() {}

  /**
   * Adds no checks or threading of its own before delegating.
   */
  public void sendRequest(DownloadRequest request, PackUpdateProgressCallback progressCallback, DownloadFinishedCallback finishedCallback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "88830")) {
      change.ipc$dispatch("88830", new Object[] { this, request, progressCallback, finishedCallback });
      return;
    }
    DownloadTask.sendRequest(request, progressCallback, finishedCallback);
  }
}
