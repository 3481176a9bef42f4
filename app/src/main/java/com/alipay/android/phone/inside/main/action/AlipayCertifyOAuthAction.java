/*
 * Runs the certify open-auth flow synchronously. a(JSONObject) submits params to
 * CERTIFY_OPEN_AUTH_SERVICE through ServiceExecutor with a CertifyOAuthCallback, then waits on a
 * private lock object. The callback writes the code into the shared OperationResult and calls
 * notifyWaiter with the same lock, which releases the waiting thread so the action can return that
 * result. The result starts as FAILED, so an exception while submitting leaves FAILED, and an
 * exception while waiting sets it.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.ACertifyOAuthCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AlipayCertifyOAuthAction
  implements SdkAction
{
  private static transient IpChange $ipChange;

  static
  {
    ReportUtil.addClassCallTime(-1564450179);
    ReportUtil.addClassCallTime(-1625494855);
  }

  @Override
  public String a()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "160832")) {
      return (String)change.ipc$dispatch("160832", new Object[] { this });
    }
    return ActionEnum.ALIPAY_CERTIFY_OAUTH.getActionName();
  }
  
  @Override
  public OperationResult a(JSONObject params)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "160836")) {
      return (OperationResult)change.ipc$dispatch("160836", new Object[] { this, params });
    }
    // A fresh monitor is made for each call, so notifyWaiter on it wakes only the thread waiting
    // in this invocation.
    Object lock = new Object();
    LoggerFactory.f().f("OAuth_AlipayCertifyOAuthAction", "AlipayCertifyOAuthAction::startAction");
    // Defaults to FAILED with the action name as message; the callback overwrites the code on
    // completion.
    OperationResult result = new OperationResult(ACertifyOAuthCode.FAILED, a());
    try
    {
      ServiceExecutor.a("CERTIFY_OPEN_AUTH_SERVICE", params, new CertifyOAuthCallback(this, result, lock));
      // Block until the callback has filled in the result code
      synchronized (lock)
      {
        try
        {
          // Waits with no timeout, so this thread stays blocked until notifyAll is called on this
          // lock or the wait throws.
          lock.wait();
        }
        catch (Throwable e)
        {
          result.setCode(ACertifyOAuthCode.FAILED);
          LoggerFactory.e().a("AlipayCertifyOAuthAction", "OAuthWaitEx", e);
        }
      }
    }
    catch (Throwable e)
    {
      // A failure while starting the service is logged to both loggers, and the default FAILED
      // result is returned.
      LoggerFactory.e().a("AlipayCertifyOAuthAction", "doAction", e);
      LoggerFactory.f().a("OAuth_AlipayCertifyOAuthAction", e);
    }
    return result;
  }
  
  /**
   * Called by CertifyOAuthCallback after it sets the code; the monitor is taken because notifyAll
   * throws IllegalMonitorStateException unless the caller owns it.
   */
  void notifyWaiter(Object lock)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "160852")) {
      change.ipc$dispatch("160852", new Object[] { this, lock });
      return;
    }
    synchronized (lock)
    {
      lock.notifyAll();
      return;
    }
  }
}
