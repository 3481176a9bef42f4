/*
 * Writes a list onto a span by passing this tag object itself, not just its key, to
 * Span.setTag(Tag, value). LTSpan's version of that call stores the list under getKey().
 */
package com.taobao.opentracing.api.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;

import java.util.List;

public class ListTag extends AbstractTag<List<?>>
{
  private static transient IpChange $ipChange;

  public ListTag(String key)
  {
    super(key);
  }

  public void set(Span span, List<?> value)
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "160138")) {
      ipChange.ipc$dispatch("160138", new Object[] { this, span, value });
    }
    else
      span.setTag(this, value);
  }
}
