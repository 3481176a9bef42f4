/*
 * Writes a Boolean onto a span under the inherited key by unboxing it into Span.setTag(String,
 * boolean), so the value must be non-null. When the runtime accepts the call id, the $ipChange
 * dispatcher handles the call instead.
 */
package com.taobao.opentracing.api.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;

public class BooleanTag extends AbstractTag<Boolean>
{
  private static transient IpChange $ipChange;

  public BooleanTag(String key)
  {
    super(key);
  }

  public void set(Span span, Boolean value)
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "160132")) {
      ipChange.ipc$dispatch("160132", new Object[] { this, span, value });
    }
    else
      span.setTag(this.key, value.booleanValue());
  }
}
