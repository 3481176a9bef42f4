/*
 * Title text for a tab. The name is fixed by the constructor because no setter exists, while the
 * subtitle is optional and can be changed later.
 */
package me.ele.service.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabTitle {
  private String tabName;
  /**
   * Null until setSubtitle is called; passing null clears it again.
   */
  private String subtitle;

  public TabTitle(String tabName) {
    this.tabName = tabName;
  }

  public void setSubtitle(String subtitle) {
    IpChange ipc = $ipChange;
    if(AndroidInstantRuntime.support(ipc,"60773")){
      ipc.ipc$dispatch("60773",new Object[]{this,subtitle});
    } else {
      this.subtitle = subtitle;
    }
  }

  public String getTabName() {
    IpChange ipc = $ipChange;
    if(AndroidInstantRuntime.support(ipc,"60769")){
      return (String)ipc.ipc$dispatch("60769",new Object[]{this});
    } else {
      return tabName;
    }
  }

  public String getSubtitle() {
    IpChange ipc = $ipChange;
    if(AndroidInstantRuntime.support(ipc,"60760")){
      return (String)ipc.ipc$dispatch("60760",new Object[]{this});
    } else {
      return subtitle;
    }
  }

  /**
   * Each accessor forwards its call here when support returns true for that accessor's key.
   */
  private static transient IpChange $ipChange;
  static {
    ReportUtil.addClassCallTime(624773860);
  }
}
