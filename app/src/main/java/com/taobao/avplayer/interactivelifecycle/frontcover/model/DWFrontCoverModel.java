/*
 * Fetches front-cover data for a video and reports it through the caller's callback.
 * requestFrontCoverData checks the context, stores the callback and asks the context to query
 * config data, with this object as the network listener. The context later calls onSuccess or
 * onError. These either wrap the response in a DWFrontCoverBean for processDataSuccess or report
 * an error with code -1.
 */
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWRequestCallback;
import com.taobao.avplayer.core.model.DWResponse;

public class DWFrontCoverModel implements IDWNetworkListener, IDWFrontCoverModel {
  private static transient /* synthetic */ IpChange $ipChange;
  IDWRequestCallback mDWRequestCallback;

  public DWFrontCoverModel() {
  }

  public void requestFrontCoverData(DWContext context, IDWRequestCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "144709")) {
      change.ipc$dispatch("144709", new Object[]{this, context, callback});
    } else {
      // Stored before the query starts because both result handlers report through this field.
      this.mDWRequestCallback = callback;
      // Needs a non-empty mFrom, a positive mInteractiveId and a network adapter; if any is
      // missing, the error is reported at once and no query is made.
      if (context != null && !TextUtils.isEmpty(context.mFrom) && context.mInteractiveId > 0L && context.mNetworkAdapter != null) {
        context.queryConfigData(this, false);
      } else {
        this.mDWRequestCallback.onError(-1, null);
      }

    }
  }

  public void onError(DWResponse response) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "144696")) {
      change.ipc$dispatch("144696", new Object[]{this, response});
    } else {
      this.mDWRequestCallback.onError(-1, response);
    }
  }

  public void onSuccess(DWResponse response) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "144703")) {
      change.ipc$dispatch("144703", new Object[]{this, response});
    } else if (response != null && response.data != null) {
      DWFrontCoverBean bean = new DWFrontCoverBean(response);
      this.mDWRequestCallback.processDataSuccess(bean);
    } else {
      this.mDWRequestCallback.onError(-1, null);
    }
  }
}
