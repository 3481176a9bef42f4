/*
 * Writes a Long onto a span under the inherited key via Span.setTag, unless the $ipChange
 * dispatcher reports support and handles the call in its place.
 */
package com.taobao.opentracing.api.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;

public class LongTag extends AbstractTag<Long>
{
  private static transient IpChange $ipChange;

  public LongTag(String key)
  {
    super(key);
  }

  public void set(Span span, Long value)
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "160114")) {
      ipChange.ipc$dispatch("160114", new Object[] { this, span, value });
    }
    else
      span.setTag(this.key, value);
  }
}
