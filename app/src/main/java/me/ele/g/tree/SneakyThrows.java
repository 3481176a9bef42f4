/*
 * An uninstantiable holder of eight static methods: four return a new Object and four do nothing.
 * Each one first lets the optional $ipChange hook take the call when the hook supports that id.
 * The variants differ only in how many generic throws types they declare.
 */
package me.ele.g.tree;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Static helpers declaring generic throwable types; each either returns a fresh object or does nothing.
 */
public final class SneakyThrows {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(170010294);
    internalName = SneakyThrows.class.getName().replace('.', '/');
  }

  public static final String internalName;

  /**
   * Throwing here stops any instance from being made, even one made through reflection.
   */
  private SneakyThrows() {
    throw new AssertionError();
  }

  public static Object newObject() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191901")) {
      return (Object) change.ipc$dispatch("191901", new Object[0]);
    }
    return new Object();
  }

  /**
   * V appears only in the throws clause, so the caller chooses which checked exception the
   * compiler expects, as in SneakyThrows.<IOException>newObjectSneaky(). With no type argument,
   * Java infers RuntimeException and nothing needs to be caught.
   */
  public static <V extends Throwable> Object newObjectSneaky() throws V {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191910")) {
      return (Object) change.ipc$dispatch("191910", new Object[0]);
    }
    return new Object();
  }

  public static <V extends Throwable, U extends Throwable> Object newObjectSneaky2()
      throws V, U {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191924")) {
      return (Object) change.ipc$dispatch("191924", new Object[0]);
    }
    return new Object();
  }

  /**
   * The throws clause lists U before V; that order does not change what callers must handle.
   */
  public static <V extends Throwable, U extends Throwable, W extends Throwable> Object
  newObjectSneaky3() throws U, V, W {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191918")) {
      return (Object) change.ipc$dispatch("191918", new Object[0]);
    }
    return new Object();
  }

  public static void doNothing() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191930")) {
      change.ipc$dispatch("191930", new Object[0]);
    }
  }

  /**
   * Works like newObjectSneaky but returns nothing; the caller's type argument for U sets the
   * checked exception the call site must handle.
   */
  public static <U extends Throwable> void doNothingSneaky() throws U {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191933")) {
      change.ipc$dispatch("191933", new Object[0]);
    }
  }

  public static <U extends Throwable, V extends Throwable> void doNothingSneaky2() throws U, V {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191941")) {
      change.ipc$dispatch("191941", new Object[0]);
    }
  }

  public static <U extends Throwable, V extends Throwable, W extends Throwable> void
  doNothingSneaky3() throws U, V, W {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "191935")) {
      change.ipc$dispatch("191935", new Object[0]);
    }
  }
}
