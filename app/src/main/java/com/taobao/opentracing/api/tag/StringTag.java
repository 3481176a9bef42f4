/*
 * Writes a String onto a span under the inherited key via Span.setTag(String, String). LTSpan
 * stores it in its tag map as given, so a later write with the same key replaces it.
 */
package com.taobao.opentracing.api.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;

public class StringTag extends AbstractTag<String>
{
  private static transient IpChange $ipChange;

  public StringTag(String key)
  {
    super(key);
  }

  public void set(Span span, String value)
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "160139")) {
      ipChange.ipc$dispatch("160139", new Object[] { this, span, value });
    }
    else
      span.setTag(this.key, value);
  }
}
