/*
 * A class that can't be instantiated, holding static methods that either return a new plain Object
 * or do nothing. Each one first hands the call to ipc$dispatch when AndroidInstantRuntime supports
 * its id. The Sneaky variants list generic Throwable type parameters in their throws clauses. A
 * caller therefore chooses the checked exception types through inference or explicit type
 * arguments, while the bodies themselves throw nothing.
 */
package me.ele.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SneakyThrows {

  private static transient IpChange $ipChange;

  /**
   * The class name with dots replaced by slashes, giving me/ele/events/SneakyThrows.
   */
  public static final String INTERNAL_NAME = SneakyThrows.class.getName().replace('.', '/');

  /**
   * Throws even when reached through reflection, so no instance can ever be created.
   */
  private SneakyThrows() {
    throw new AssertionError();
  }

  public static Object newObject() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178402")) {
      return (Object) ipChange.ipc$dispatch("178402", new Object[0]);
    } else {
      return new Object();
    }
  }

  /**
   * E appears only in the throws clause; where nothing constrains it, Java infers
   * RuntimeException, so an ordinary call needs no try block.
   */
  public static <E extends Throwable> Object newObjectSneaky() throws E {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178415")) {
      return (Object) ipChange.ipc$dispatch("178415", new Object[0]);
    } else {
      return new Object();
    }
  }

  public static <E1 extends Throwable, E2 extends Throwable> Object newObjectSneakyPair() throws E1, E2
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178439")) {
      return (Object) ipChange.ipc$dispatch("178439", new Object[0]);
    } else {
      return new Object();
    }
  }

  public static <E1 extends Throwable, E2 extends Throwable, E3 extends Throwable> Object
  newObjectSneakyTriple() throws E2, E1, E3 {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178428")) {
      return (Object) ipChange.ipc$dispatch("178428", new Object[0]);
    } else {
      return new Object();
    }
  }


  /**
   * Without dispatch support this returns immediately.
   */
  public static void noop() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178455")) {
      ipChange.ipc$dispatch("178455", new Object[0]);
    }
  }

  /**
   * Declares E but never throws it, so a call compiles anywhere E is caught or declared.
   */
  public static <E extends Throwable> void noopSneaky() throws E
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178464")) {
      ipChange.ipc$dispatch("178464", new Object[0]);
    }
  }


  public static <E1 extends Throwable, E2 extends Throwable> void noopSneakyPair() throws E1, E2
  {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178484")) {
      ipChange.ipc$dispatch("178484", new Object[0]);
    }
  }

  public static <E1 extends Throwable, E2 extends Throwable, E3 extends Throwable> void
  noopSneakyTriple() throws E1, E2, E3 {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "178468")) {
      ipChange.ipc$dispatch("178468", new Object[0]);
    }
  }

}
