/*
 * Bundles an ad request with its load options and listener so they travel together as one task.
 */
package com.lorradex.player;

import com.lorradex.ad.AdRequest;
import com.lorradex.autotest.LoadRecord;
import com.lorradex.callback.RequestListener;

@com.lorradex.meta.VersionInfo(
  version = {0, 1, 497, 21}
)
public class RequestTask extends TaskBase {
  public static int MODE_SINGLE = 1;
  public static int MODE_MULTI = 2;
  public AdRequest request;
  public String requestId;
  public RequestListener listener;
  public LoadRecord options;

  // The request id is copied once from the request here; it is null when the request is null and
  // does not follow later changes on the request.
  public RequestTask(AdRequest request, LoadRecord options, RequestListener requestListener) {
    this.request = request;
    this.options = options;
    if (this.request != null) {
      this.requestId = this.request.getRequestId();
    }

    this.listener = requestListener;
  }

  public AdRequest getRequest() {
    return request;
  }

  public LoadRecord getOptions() {
    return options;
  }

  public String getRequestId() {
    return requestId;
  }

  public RequestListener getListener() {
    return listener;
  }
}
