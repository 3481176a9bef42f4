/*
 * Base adapter for an edge-computing data collector whose methods do nothing by default: each
 * checks the static hot-patch hook and, when it supports the method's key, forwards the receiver
 * and all arguments to it and returns its result. Without such a patch, commit and update return
 * -1 and createTable has no effect.
 */
package com.ut.mini.behavior.edgecomputing.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public abstract class AbstractDataCollectorAdapter {
  // Hot-patch hook; when a patch is installed, calls are dispatched through it.
  private static transient IpChange $ipChange;

  public AbstractDataCollectorAdapter() {}

  public void createTable(String name) {
    // The hook is read into a local once so the support check and the dispatch use the same
    // instance.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "136215")) {
      change.ipc$dispatch("136215", new Object[]{this, name});
    }
  }
  
  public long commit(String table, String activityName, String eventId, Map<String, Object> fieldMap) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "136207")) {
      return (Long) change.ipc$dispatch("136207", new Object[]{this, table, activityName, eventId, fieldMap});
    }
    return -1L;
  }
  
  public long update(String table, String topics, String condition, String id, String[] selectionArgs, final Map<String, Object> fieldMap) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "136220")) {
      return (Long) change.ipc$dispatch("136220", new Object[]{this, table, topics, condition, id, selectionArgs, fieldMap});
    }
    return -1L;
  }
  

}
