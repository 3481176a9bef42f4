/*
 * Pairs a set of allowed keys with an optional set of extra keys and reports whether either set
 * holds anything.
 */
package me.ele.wp.apfanswers.report;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.TreeSet;

public class AllowedKeys {

  private static transient IpChange $ipChange;

  public TreeSet<String> keys;
  public TreeSet<String> extraKeys;

  /**
   * With this constructor extraKeys stays null, so hasKeys depends on keys alone.
   */
  public AllowedKeys(TreeSet<String> treeSet) {
    this.keys = treeSet;
  }

  public AllowedKeys(TreeSet<String> treeSet, TreeSet<String> treeSet2) {
    this.keys = treeSet;
    this.extraKeys = treeSet2;
  }

  public boolean hasKeys() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76617")) {
      return ((Boolean) ipChange.ipc$dispatch("76617", new Object[]{this})).booleanValue();
    }
    // Returns true when either set is non-null and non-empty; if both are null or empty, it
    // returns false.
    TreeSet<String> treeSet = this.keys;
    if (treeSet != null && !treeSet.isEmpty()) {
      return true;
    }
    TreeSet<String> treeSet2 = this.extraKeys;
    return treeSet2 != null && !treeSet2.isEmpty();
  }
}
