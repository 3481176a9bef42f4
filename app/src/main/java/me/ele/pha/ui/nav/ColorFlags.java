/*
 * Carries four boolean flags named from, to, solid and isSolidColor, and converts them to and from
 * a string-keyed map. isSolidColor tells which group applies: solid mode keeps from and to false,
 * and gradient mode keeps solid false.
 */
package me.ele.pha.ui.nav;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ColorFlags {
  private static transient IpChange $ipChange;

  public final boolean from;
  public final boolean to;

  public final boolean solid;
  public final boolean isSolidColor;

  private ColorFlags(boolean from, boolean to, boolean solid, boolean isSolidColor) {
    this.from = from;
    this.to = to;
    this.solid = solid;
    this.isSolidColor = isSolidColor;
  }

  /**
   * A non-null "solid" entry selects solid mode and is read as the solid flag; otherwise "from"
   * and "to" are cast to boolean and unboxed, so each must be a Boolean. The "isSolidColor" entry
   * is not read.
   */
  public static ColorFlags fromMap(Map<String, Object> map) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "148955")) {
      return (ColorFlags) change.ipc$dispatch("148955", new Object[] {map});
    }
    return map.get("solid") == null
        ? new ColorFlags(
            (boolean) map.get("from"), (boolean) map.get("to"), false, false)
        : new ColorFlags(false, false, (boolean) map.get("solid"), true);
  }

  /**
   * All four keys are written every time, including the flags of the unused group.
   */
  public static Map<String, Object> toMap(ColorFlags flags) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "148969")) {
      return (Map) change.ipc$dispatch("148969", new Object[] {flags});
    }
    Map<String, Object> map = new HashMap<>();
    map.put("from", flags.from);
    map.put("to", flags.to);
    map.put("solid", flags.solid);
    map.put("isSolidColor", flags.isSolidColor);
    return map;
  }

  public static ColorFlags ofSolid(boolean solid) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "148962")) {
      return (ColorFlags) change.ipc$dispatch("148962", new Object[] {solid});
    }
    return new ColorFlags(false, false, solid, true);
  }
}
