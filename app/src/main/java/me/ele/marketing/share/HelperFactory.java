/*
 * Dagger factory for a QQShareManager. It delegates each get to provideShareManager on the
 * QQShareModule it was created with. create and the constructor produce the same kind of object,
 * except that create can first be routed through $ipChange.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class HelperFactory implements Factory {
  private static transient IpChange $ipChange;

  private final QQShareModule module;

  static {
      ReportUtil.addClassCallTime(1163737178);
      ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
      return getHelper();
  }

  /**
   * Follows this class's assertion status. When assertions are off, a null module passes the
   * constructor unchecked.
   */
  private static final boolean $assertionsOff = !HelperFactory.class.desiredAssertionStatus();

  public HelperFactory(QQShareModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public QQShareManager getHelper() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24523")) {
      return (QQShareManager) ipChange.ipc$dispatch("24523", new Object[]{this});
    } else {
      // The module's result is passed through unchanged, and nothing is cached in this factory.
      return module.provideShareManager();
    }
  }

  public static Factory<QQShareManager> create(QQShareModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24518")) {
      return (Factory<QQShareManager>) ipChange.ipc$dispatch("24518", new Object[]{module});
    } else {
      return new HelperFactory(module);
    }
  }
}
