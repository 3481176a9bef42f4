/*
 * Serializable holder for a list of search texts that fastjson binds to the JSON key
 * searchTextList, read and replaced through a getter and setter.
 */
package me.ele.newretail.shop.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class SearchTextListHolder implements Serializable {
  private static transient IpChange $ipChange;
  /**
   * The list is stored and returned as the same reference with no copy, so callers share it. It
   * stays null when the key is absent.
   */
  @JSONField(name = "searchTextList")
  private List<String> searchTextList;

  public List<String> getSearchTextList() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8328")) {
      return (List) change.ipc$dispatch("8328", new Object[]{this});
    }
    return this.searchTextList;
  }

  public void setSearchTextList(List<String> searchTextList) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8355")) {
      change.ipc$dispatch("8355", new Object[]{this, searchTextList});
      return;
    }
    this.searchTextList = searchTextList;
  }
}
