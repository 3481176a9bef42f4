/*
 * Extends IntTag with a set overload that takes a String and stores the text under the same key
 * through Span.setTag(String, String). The Integer form inherited from IntTag stays available
 * alongside it.
 */
package com.taobao.opentracing.api.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;

public class IntOrStringTag extends IntTag
{
  private static transient IpChange $ipChange;

  public IntOrStringTag(String key)
  {
    super(key);
  }

  public void set(Span span, String value)
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "160140")) {
      ipChange.ipc$dispatch("160140", new Object[] { this, span, value });
    }
    else
      span.setTag(this.key, value);
  }
}
