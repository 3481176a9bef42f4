/*
 * Carries a typed data payload on a BaseOutDo response; the getter and setter each first hand the
 * call to the static IpChange hook when it supports their key.
 */
package com.taobao.taopai.business.publish.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class BaseResponse<T> extends BaseOutDo {

  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(1514515158);
  }

  protected T data;

  @Override
  public T getData() {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "135130")) {
      // The cast to T is unchecked, so a dispatch result of the wrong type fails only where the
      // caller uses it.
      return (T) ipChange.ipc$dispatch("135130", new Object[]{this});
    }
    return data;
  }

  public void setData(final T data) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "135132")) {
      ipChange.ipc$dispatch("135132", new Object[]{this, data});
      // Returning here skips the assignment, leaving the field unchanged.
      return;
    }
    this.data = data;
  }

}
