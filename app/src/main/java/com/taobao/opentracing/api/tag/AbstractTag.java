/*
 * Base for typed tag keys: it holds the tag's key string, fixed at construction, and leaves
 * set(span, value) to subclasses, which write a value onto a Span under that key. getKey() returns
 * the key unless the $ipChange dispatcher accepts the call.
 */
package com.taobao.opentracing.api.tag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.opentracing.api.Span;

public abstract class AbstractTag<T> implements Tag<T>
{
  private static transient IpChange $ipChange;
  protected final String key;

  public AbstractTag(String key)
  {
    this.key = key;
  }

  public String getKey()
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "160117")) {
      return (String)ipChange.ipc$dispatch("160117", new Object[] { this });
    }
    return this.key;
  }

  public abstract void set(Span paramSpan, T paramT);
}
