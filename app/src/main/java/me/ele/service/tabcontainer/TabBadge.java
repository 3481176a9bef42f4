/*
 * Mutable badge state for a tab: a visibility flag and a count, read and written through accessors
 * that hand off to $ipChange when it supports the accessor's key.
 */
package me.ele.service.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabBadge {
  /**
   * Hidden by default, and the count starts at 0. Neither setter validates its input, so negative
   * counts are stored as given and visibility does not depend on the count.
   */
  private boolean isVisible = false;
  private int count;

  public void setVisible(boolean isVisible) {
    IpChange ipc = $ipChange;
    if(AndroidInstantRuntime.support(ipc,"60841")){
      ipc.ipc$dispatch("60841",new Object[]{this,isVisible});
    }else {
      this.isVisible = isVisible;
    }
  }

  public boolean isVisible() {
    IpChange ipc = $ipChange;
    if(AndroidInstantRuntime.support(ipc,"60823")){
      return (boolean)ipc.ipc$dispatch("60823",new Object[]{this});
    }else {
      return isVisible;
    }
  }


  public void setCount(int count) {
    IpChange ipc = $ipChange;
    if(AndroidInstantRuntime.support(ipc,"60834")){
      ipc.ipc$dispatch("60834",new Object[]{this,count});
    }else {
      this.count = count;
    }
  }


  public int getCount() {
    IpChange ipc = $ipChange;
    if(AndroidInstantRuntime.support(ipc,"60805")){
      return (int)ipc.ipc$dispatch("60805",new Object[]{this});
    }else {
      return count;
    }
  }

  private static transient IpChange $ipChange;
  static {
    ReportUtil.addClassCallTime(124139926);
  }
}
