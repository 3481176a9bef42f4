/*
 * Receives the outcome of the certify open-auth service for one AlipayCertifyOAuthAction call. It
 * shares that call's OperationResult and lock, and on both the completion and exception paths it
 * sets the result code first and then calls action.notifyWaiter(lock). This order means the woken
 * thread returns a result that already holds the final code. onComplted casts its value to Bundle
 * and passes it to handleResult, while onException records FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.ACertifyOAuthCode;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Maps the certify auth service's result code onto the operation result and
 * wakes up the waiting action.
 */
public class CertifyOAuthCallback
  implements IInsideServiceCallback
{
  private static transient IpChange $ipChange;
  /**
   * All three fields are supplied by the action for a single call and are never reassigned.
   */
  final AlipayCertifyOAuthAction action;
  final OperationResult result;
  final Object lock;

  static
  {
    ReportUtil.addClassCallTime(-198067254);
    ReportUtil.addClassCallTime(-1694266949);
  }

  CertifyOAuthCallback(AlipayCertifyOAuthAction action, OperationResult result, Object lock)
  {
    this.action = action;
    this.result = result;
    this.lock = lock;
  }
  
  public void handleResult(Bundle bundle)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "160880")) {
      change.ipc$dispatch("160880", new Object[] { this, bundle });
      return;
    }
    // A null bundle is treated as a failure.
    if (bundle != null)
    {
      // Each known string maps to exactly one code, for example AUTH_TIMEOUT becomes INTERRUPTED.
      // Any other value, including a missing resultCode (TextUtils.equals returns false for null
      // against a literal), falls through to FAILED.
      String resultCode = bundle.getString("resultCode");
      if (TextUtils.equals("AUTH_COMPLETE", resultCode)) {
        result.setCode(ACertifyOAuthCode.COMPLETE);
      } else if (TextUtils.equals("AUTH_TIMEOUT", resultCode)) {
        result.setCode(ACertifyOAuthCode.INTERRUPTED);
      } else if (TextUtils.equals("AUTH_FAILED_UNINSTALL", resultCode)) {
        result.setCode(ACertifyOAuthCode.ALIPAY_UNINSTALL);
      } else if (TextUtils.equals("AUTH_CANCELLED", resultCode)) {
        result.setCode(ACertifyOAuthCode.CANCELLED);
      } else if (TextUtils.equals("AUTH_FAILED_ST_INVALID", resultCode)) {
        result.setCode(ACertifyOAuthCode.ST_INVALID_FAILED);
      } else {
        result.setCode(ACertifyOAuthCode.FAILED);
      }
    }
    else
    {
      result.setCode(ACertifyOAuthCode.FAILED);
    }
    // Reached on every non-dispatched path, after the code has been set, so the waiting action is
    // released with its final result.
    action.notifyWaiter(lock);
  }
  
  @Override
  public void onComplted(Object object)
  {
    // A null object passes the cast, and handleResult then records it as FAILED.
    handleResult((Bundle)object);
  }
  
  @Override
  public void onException(Throwable e)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "160899")) {
      change.ipc$dispatch("160899", new Object[] { this, e });
      return;
    }
    // Marks the result as failed before waking the waiter, so the action does not return its
    // default code unchanged without notification.
    result.setCode(ACertifyOAuthCode.FAILED);
    action.notifyWaiter(lock);
  }
}
