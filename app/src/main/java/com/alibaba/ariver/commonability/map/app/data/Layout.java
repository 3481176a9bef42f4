/*
 * Describes panel content either as inline data or as a src address plus query params. Equality
 * compares all three fields, and toURL builds a query URL from src and params only when no inline
 * data is set.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Map;

public class Layout {
  private static transient IpChange $ipChange;
  public String src;
  public String data;
  public JSONObject params;

  @Override
  public boolean equals(Object o) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "251736")) {
      return ((Boolean) ipChange.ipc$dispatch("251736", new Object[]{this, o})).booleanValue();
    }
    if (this == o) return true;
    // Unlike the getClass test in Control, instanceof lets subclasses of Layout compare equal.
    if (o == null || !(o instanceof Layout)) return false;

    Layout layout = (Layout) o;

    if (src != null ? !src.equals(layout.src) : layout.src != null) return false;
    if (params != null ? !params.equals(layout.params) : layout.params != null) return false;
    return data != null ? data.equals(layout.data) : layout.data == null;

  }

  @Override
  public int hashCode() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "251743")) {
      return ((Integer) ipChange.ipc$dispatch("251743", new Object[]{this})).intValue();
    }
    // The hash comes from data if set, else src, else the identity hash; params never enter it.
    if (data != null)
    return data.hashCode();
    if (src != null)
    return src.hashCode();
    return super.hashCode();
  }

  public String toURL() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "251752")) {
      return (String) ipChange.ipc$dispatch("251752", new Object[]{this});
    }
    // Inline data takes precedence, so a layout carrying data yields no URL; a missing src also
    // yields null.
    if (this.data != null) return null;
    if (this.src == null) return null;
    // Without params the src comes back unchanged, with no trailing question mark.
    if (this.params == null || this.params.isEmpty()) return this.src;
    StringBuilder builder = new StringBuilder(this.src);
    builder.append('?');
    boolean first = true;
    final Iterator<Map.Entry<String, Object>> iterator = this.params.entrySet().iterator();
    while (iterator.hasNext()) {
      final Map.Entry<String, Object> entry = iterator.next();
      final Object value = entry.getValue();
      // Null values are dropped, and first decides whether an & separator is needed. Example: src
      // a with params x=1, y=null, z=2 gives a?x=1&z=2, in the order params iterates. If every
      // value is null, the result ends in a bare question mark.
      if (value == null) continue;
      if (first) first = false;
      else builder.append('&');
      builder.append(entry.getKey());
      builder.append('=');
      // Keys and values are appended as they are, with no URL encoding.
      builder.append(value.toString());
    }
    return builder.toString();
  }
}
