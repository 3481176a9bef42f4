/*
 * Serializable request holding a dynamicId, a havanaId and a string map of extra info, read and
 * written through getters and setters. The constructor starts extInfo as an empty HashMap, but
 * setExtInfo can replace it with null or any other map, and getExtInfoByKey handles both cases.
 * Each method first checks AndroidInstantRuntime for a patch registered under its id; if there is
 * one, the call goes to $ipChange.ipc$dispatch instead.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaoQueryBuyerReq
  implements Serializable
{
  private static transient IpChange $ipChange;
  /**
   * Fixed so that serialised instances stay readable after compatible changes to the class.
   */
  private static final long serialVersionUID = 2577631688718027745L;
  private String dynamicId;
  private Map<String, String> extInfo;
  private String havanaId;
  
  static
  {
    ReportUtil.addClassCallTime(961978693);
    ReportUtil.addClassCallTime(1028243835);
  }
  
  public TaoQueryBuyerReq()
  {
    this.extInfo = new HashMap<String, String>();
  }
  
  /**
   * Returns null for a null or empty key, a null or empty map, or a key with no entry. Otherwise
   * it returns the mapped value, which may itself be null if the map holds null for that key.
   */
  public String getExtInfoByKey(String key)
  {
    if (AndroidInstantRuntime.support($ipChange, "160388"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = key;
      return (String)change.ipc$dispatch("160388", args);
    }
    if ((!TextUtils.isEmpty(key)) && (this.extInfo != null) && (!this.extInfo.isEmpty())) {
      return (String)this.extInfo.get(key);
    }
    return null;
  }
  
  public String getDynamicId()
  {
    if (AndroidInstantRuntime.support($ipChange, "160347"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[1];
      args[0] = this;
      return (String)change.ipc$dispatch("160347", args);
    }
    return this.dynamicId;
  }
  
  /**
   * Returns the stored map itself, not a copy, so any puts a caller makes change this request.
   */
  public Map<String, String> getExtInfo()
  {
    if (AndroidInstantRuntime.support($ipChange, "160374"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[1];
      args[0] = this;
      return (Map)change.ipc$dispatch("160374", args);
    }
    return this.extInfo;
  }
  
  public String getHavanaId()
  {
    if (AndroidInstantRuntime.support($ipChange, "160404"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[1];
      args[0] = this;
      return (String)change.ipc$dispatch("160404", args);
    }
    return this.havanaId;
  }
  
  public void setDynamicId(String dynamicId)
  {
    if (AndroidInstantRuntime.support($ipChange, "160411"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = dynamicId;
      change.ipc$dispatch("160411", args);
      return;
    }
    this.dynamicId = dynamicId;
  }
  
  /**
   * Stores the given reference as is. After passing null, getExtInfo returns null, while
   * getExtInfoByKey still returns null without failing.
   */
  public void setExtInfo(Map<String, String> extInfo)
  {
    if (AndroidInstantRuntime.support($ipChange, "160416"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = extInfo;
      change.ipc$dispatch("160416", args);
      return;
    }
    this.extInfo = extInfo;
  }
  
  public void setHavanaId(String havanaId)
  {
    if (AndroidInstantRuntime.support($ipChange, "160432"))
    {
      IpChange change = $ipChange;
      Object[] args = new Object[2];
      args[0] = this;
      args[1] = havanaId;
      change.ipc$dispatch("160432", args);
      return;
    }
    this.havanaId = havanaId;
  }
}
