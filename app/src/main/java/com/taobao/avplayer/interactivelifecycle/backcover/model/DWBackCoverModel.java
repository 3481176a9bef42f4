/*
 * Requests back-cover data through the DWContext and reports to the caller's callback only through
 * processDataSuccess. The bean is built from the response data, or is empty when the context is
 * incomplete, the response has no data, or the request fails. The callback is kept in a field that
 * each request overwrites.
 */
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import android.text.TextUtils;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWRequestCallback;
import com.taobao.avplayer.core.model.DWResponse;

import java.util.Map;

public class DWBackCoverModel implements IDWNetworkListener, IDWBackCoverModel {

  private IDWRequestCallback mDWRequestCallback;

  @Override
  public void requestBackCoverData(
      DWContext dwContext, Map<String, String> queryParams, IDWRequestCallback dwRequestCallback) {
    // Stored before the guard because both the guard path and the later network callbacks read
    // this field.
    this.mDWRequestCallback = dwRequestCallback;
    // An empty bean is returned at once when the source, interactive id or network adapter is
    // unusable.
    if (dwContext == null
        || TextUtils.isEmpty(dwContext.mFrom)
        || dwContext.mInteractiveId <= 0
        || dwContext.mNetworkAdapter == null) {
      mDWRequestCallback.processDataSuccess(new DWBackCoverBean());
    } else {
      // Passes this as the listener, so the reply arrives in onSuccess or onError.
      dwContext.queryBackCoverData(this, queryParams, false);
    }
  }

  @Override
  public void onSuccess(DWResponse response) {
    if (response != null && response.data != null) {
      DWBackCoverBean dwBackCoverBean = new DWBackCoverBean(response.data);
      mDWRequestCallback.processDataSuccess(dwBackCoverBean);
    } else {
      mDWRequestCallback.processDataSuccess(new DWBackCoverBean());
    }
  }

  @Override
  public void onError(DWResponse response) {
    // Errors are not passed on and are reported like an empty result.
    mDWRequestCallback.processDataSuccess(new DWBackCoverBean());
  }
}
