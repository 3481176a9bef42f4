/*
 * Exposes an SDK action that reports app information. a() returns the action name from ActionEnum.
 * a(JSONObject) ignores its parameters and returns an OperationResult whose result payload is
 * AppInfo.a().i(). Each method first checks AndroidInstantRuntime.support for its own key and,
 * when that returns true, hands the call to $ipChange instead of running its body.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AccountLoginInfoAction
  implements SdkAction
{
  /**
   * Dispatch target checked at the top of every method; while support returns false for a key, the
   * method's own body runs.
   */
  private static transient IpChange $ipChange;

  static
  {
    // Registers with ReportUtil once, when the class is initialised.
    ReportUtil.addClassCallTime(1904407198);
    ReportUtil.addClassCallTime(-1625494855);
  }

  @Override
  public String a()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "160960")) {
      return (String)change.ipc$dispatch("160960", new Object[] { this });
    }
    return ActionEnum.ACCOUNT_LOGIN_INFO_ACTION.getActionName();
  }
  
  @Override
  public OperationResult a(JSONObject params)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "160988")) {
      return (OperationResult)change.ipc$dispatch("160988", new Object[] { this, params });
    }
    // params is never read, so the result depends only on AppInfo state.
    return buildAppInfoResult();
  }
  
  private OperationResult buildAppInfoResult()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "161000")) {
      return (OperationResult)change.ipc$dispatch("161000", new Object[] { this });
    }
    // The code stays null and the message empty; only the result payload carries data.
    OperationResult result = new OperationResult(null, "");
    result.setResult(AppInfo.a().i());
    return result;
  }
}
