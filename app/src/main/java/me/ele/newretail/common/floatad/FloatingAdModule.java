/*
 * Supplies the Activity and the AccountFacade for floating-ad injection, both looked up through an
 * OKProvider built from the Activity given to the constructor. provideActivity() reads the
 * activity scope's object and casts it to Activity. provideAccount() asks the application scope
 * for AccountFacade through getSingleton. Each call repeats its lookup, because the module keeps
 * no results.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class FloatingAdModule {
  private static transient IpChange $ipChange;
  protected final OKProvider host;

  static {
    ReportUtil.addClassCallTime(72401224);
  }

  public FloatingAdModule(Activity target) {
    host = OKProvider.ofActivity(target);
  }

  @Provides
  public Activity provideActivity() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19919")) {
      return (Activity) ipChange.ipc$dispatch("19919", new Object[]{this});
    }
    return (Activity) host.toActivityScope().getScope();
  }

  @Provides
  public AccountFacade provideAccount() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19928")) {
      return (AccountFacade) ipChange.ipc$dispatch("19928", new Object[]{this});
    }
    return host.toApplicationScope().getSingleton(AccountFacade.class);
  }
}
