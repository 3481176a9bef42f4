/*
 * Writes an Integer onto a span under the inherited key through Span.setTag. The value goes
 * straight to the span unless the $ipChange dispatcher reports support and takes the call.
 */
package com.taobao.opentracing.api.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;

public class IntTag extends AbstractTag<Integer>
{
  private static transient IpChange $ipChange;

  public IntTag(String key)
  {
    super(key);
  }

  public void set(Span span, Integer value)
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "160111")) {
      ipChange.ipc$dispatch("160111", new Object[] { this, span, value });
    }
    else
      span.setTag(this.key, value);
  }
}
