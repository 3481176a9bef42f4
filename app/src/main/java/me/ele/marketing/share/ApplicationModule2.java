/*
 * Dagger module that wraps the Application in an OKProvider once, at construction.
 * provideApplication later reads the Application back out of that holder's application scope, so
 * every call sees the same wrapped instance.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;

@dagger.Module
public class ApplicationModule2 {

  private static transient IpChange $ipChange;
  /**
   * Set only in the constructor and read by provideApplication.
   */
  protected final OKProvider holder;

  static {
      ReportUtil.addClassCallTime(366369372);
  }

  public ApplicationModule2(Application application) {
    holder = OKProvider.ofApplicationLocked(application);
  }

  @Provides
  public Application provideApplication() {
    IpChange ipChange = $ipChange;
    // When the static $ipChange is present and supports this key, the call goes to its dispatch
    // with this module as the only argument, and the holder is not read.
    if (AndroidInstantRuntime.support(ipChange, "24574")) {
      return (Application) ipChange.ipc$dispatch("24574", new Object[]{this});
    } else {
      return (Application) holder.toApplicationScope().getScope();
    }
  }
}
