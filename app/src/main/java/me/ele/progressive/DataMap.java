/*
 * A Serializable map from String keys to Object values. put returns the same instance so calls can
 * be chained, and equality and hashing depend only on the map's contents.
 */
package me.ele.progressive;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DataMap implements Serializable {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(1182000438);
    ReportUtil.addClassCallTime(1028243835);
  }

  /**
   * Shared instance with no entries.
   */
  public static final DataMap EMPTY = new DataMap();

  private final Map<String, Object> mData = new HashMap<>();

  public DataMap put(String key, Object data) {
    IpChange $ipChange = DataMap.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62399")) {
      return (DataMap) $ipChange.ipc$dispatch("62399", new Object[]{this, key, data});
    }


    // Replaces any earlier value stored under the key; a null key or null value is accepted by
    // HashMap.
    mData.put(key, data);
    return this;
  }

  public Object get(String key) {
    IpChange $ipChange = DataMap.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62377")) {
      return (Object) $ipChange.ipc$dispatch("62377", new Object[]{this, key});
    }


    // Returns null both for a missing key and for a key stored with null.
    return mData.get(key);
  }

  @Override
  public String toString() {
    IpChange $ipChange = DataMap.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62411")) {
      return (String) $ipChange.ipc$dispatch("62411", new Object[]{this});
    }


    return "Data[" + mData + "]";
  }

  @Override
  public boolean equals(Object o) {
    IpChange $ipChange = DataMap.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62354")) {
      return ((Boolean) $ipChange.ipc$dispatch("62354", new Object[]{this, o})).booleanValue();
    }


    if (this == o) return true;
    // The classes must match exactly, so an instance of a subclass never equals a plain DataMap.
    if (o == null || getClass() != o.getClass()) return false;
    DataMap dataMap = (DataMap) o;
    return Objects.equals(mData, dataMap.mData);
  }

  @Override
  public int hashCode() {
    IpChange $ipChange = DataMap.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "62394")) {
      return (Integer) $ipChange.ipc$dispatch("62394", new Object[]{this});
    }


    // Hashes the contents, so two instances that are equal also share a hash code.
    return Objects.hash(mData);
  }
}
