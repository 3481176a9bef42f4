/*
 * Names the three kinds of reference a span may hold to another span and checks a string against
 * them. isValidReferences matches exactly and case-sensitively, so null or any other spelling
 * yields false.
 */
package com.taobao.opentracing.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class LTReferences
{
  private static transient IpChange $ipChange;
  public static final String CHILD_OF = "child_of";
  public static final String FOLLOWS_FROM = "follows_from";
  public static final String BEFORE_OF = "before_of";

  public static boolean isValidReferences(String refer)
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "92656")) {
      return ((Boolean)ipChange.ipc$dispatch("92656", new Object[] { refer })).booleanValue();
    }
    return (CHILD_OF.equals(refer)) || (FOLLOWS_FROM.equals(refer)) || (BEFORE_OF.equals(refer));
  }
}
