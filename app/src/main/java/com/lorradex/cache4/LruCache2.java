/*
 * A LinkedHashMap that drops its eldest entry once its size passes maxEntries. With access order
 * on, which is the default, the eldest entry is the one least recently read or written.
 */
package com.lorradex.cache4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.util.LinkedHashMap;
import java.util.Map;

@VersionInfo({0, 1, 49, 91})
public class LruCache2 < K, T > extends LinkedHashMap<K, T>
{
  private static transient IpChange $ipChange;
  public int maxEntries;

  public LruCache2()
  {
    this(4, 4);
  }

  public LruCache2(int maxSize, int maxEntries)
  {
    this(maxSize, maxEntries, true);
  }

  public LruCache2(int maxSize, int entries, boolean ordinal)
  {
    // maxSize is only the initial table capacity, and ordinal selects access order; the entry
    // limit comes from entries alone.
    super(maxSize, 0.75f, ordinal);
    setMaxEntries(entries);
  }

  public void setMaxEntries(int maxEntries)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213769"))
    {
      change.ipc$dispatch("213769", new Object[]{this, Integer
        .valueOf(maxEntries)});
      return;
    }
    this.maxEntries = maxEntries;
  }

  @Override
  public boolean removeEldestEntry(Map.Entry<K, T> eldest)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213766"))
    {
      return (Boolean)change.ipc$dispatch("213766",
        new Object[]{this, eldest});
    }
    // Checked after each put: with maxEntries 4, a fifth distinct key makes size 5, so the eldest
    // goes. A lower maxEntries set later trims only one entry per later insertion.
    return size() > maxEntries;
  }

}
