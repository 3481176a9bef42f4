/*
 * Holds one map control: its id, icon path, position and clickable flag. It is serializable and
 * compares by value over all four fields, while its hash comes from the id alone.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Control implements Serializable{
  private static transient IpChange $ipChange;
  public int id;
  public String iconPath;
  public Position position;
  public boolean clickable = false;

  @Override
  public boolean equals(Object o) {
    IpChange ipChange = $ipChange;
    // When AndroidInstantRuntime.support accepts $ipChange for this key, the result comes from
    // ipc$dispatch and the comparison below is skipped.
    if (AndroidInstantRuntime.support(ipChange, "251728")) {
      return ((Boolean) ipChange.ipc$dispatch("251728", new Object[]{this, o})).booleanValue();
    }
    if (this == o) return true;
    // The getClass test means an instance of a Control subclass never equals a plain Control.
    if (o == null || getClass() != o.getClass()) return false;

    Control control = (Control) o;

    if (id != control.id) return false;
    if (clickable != control.clickable) return false;
    if (position != null ? !position.equals(control.position) : control.position != null)
      return false;
    return iconPath != null ? iconPath.equals(control.iconPath) : control.iconPath == null;

  }

  @Override
  public int hashCode() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "251761")) {
      return ((Integer) ipChange.ipc$dispatch("251761", new Object[]{this})).intValue();
    }

    // Equal controls always share an id, so hashing by id alone stays consistent with equals.
    return id;
  }
}
