/*
 * Pairs a panel id with a position and a Layout, and is serializable. Equals compares all three,
 * while hashCode returns only the id.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Panel implements Serializable{
  private static transient IpChange $ipChange;
  public int id;
  public Position position;
  public Layout layout;

  @Override
  public boolean equals(Object o) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "251714")) {
      return ((Boolean) ipChange.ipc$dispatch("251714", new Object[]{this, o})).booleanValue();
    }
    if (this == o) return true;
    // Unlike Control, instanceof here accepts subclasses of Panel.
    if (o == null || !(o instanceof Panel)) return false;

    Panel panel = (Panel) o;

    if (id != panel.id) return false;
    if (position != null ? !position.equals(panel.position) : panel.position != null) return false;
    // Layout comparison goes through Layout.equals, so panels match when their layouts share src,
    // data and params.
    return layout != null ? layout.equals(panel.layout) : panel.layout == null;

  }

  @Override
  public int hashCode() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "251720")) {
      return ((Integer) ipChange.ipc$dispatch("251720", new Object[]{this})).intValue();
    }

    // Equal panels always share an id, so this hash agrees with equals.
    return id;
  }
}
