/*
 * Fills the service fields of a WebContainerJsImpl from six dagger Providers. create, or the
 * constructor, captures the providers in a fixed parameter order. Later, injectMembers or
 * injectFields calls each provider's get once and writes the result into the matching field. Both
 * create and injectFields first offer the call to the patch hook in $ipChange, which then replaces
 * the whole step.
 */
package me.ele.component.web;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountSessionService;
import me.ele.service.account.UserAccountService;
import me.ele.service.bridge.BridgeService;
import me.ele.service.cart.CartGroupService;
import me.ele.service.cart.CartService;

public final class WebActivityMembersInjector
  implements MembersInjector
{
  private static transient IpChange $ipChange;
  /**
   * Providers are fixed at construction. Whether each get returns a fresh or a shared object is
   * decided by the provider, not here.
   */
  private final Provider<AccountSessionService> accountProvider;
  private final Provider<Activity> activityProvider;
  private final Provider<BridgeService> bridgeProvider;
  private final Provider<CartService> cartProvider;
  private final Provider<CartGroupService> cartGroupProvider;
  private final Provider<UserAccountService> userAccountProvider;
  
  static
  {
    ReportUtil.addClassCallTime(-1269314292);
    ReportUtil.addClassCallTime(9544392);
  }
  
  @Override
  public void injectMembers(Object instance)
  {
    // The cast throws ClassCastException for any object that is not a WebContainerJsImpl, before
    // any field is touched.
    injectFields((WebContainerJsImpl) instance);
  }
  
  /**
   * Parameter order is activity, bridge, account, cart, cart group, user account, which differs
   * from the field declaration order. create passes its arguments through in this same order.
   */
  public WebActivityMembersInjector(Provider<Activity> activityProvider, Provider<BridgeService> bridgeProvider, Provider<AccountSessionService> accountProvider, Provider<CartService> cartProvider, Provider<CartGroupService> cartGroupProvider, Provider<UserAccountService> userAccountProvider)
  {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert bridgeProvider != null;
    this.bridgeProvider = bridgeProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert cartProvider != null;
    this.cartProvider = cartProvider;
    assert cartGroupProvider != null;
    this.cartGroupProvider = cartGroupProvider;
    assert userAccountProvider != null;
    this.userAccountProvider = userAccountProvider;
  }
  
  public static MembersInjector<WebContainerJsImpl> create(Provider<Activity> activityProvider, Provider<BridgeService> bridgeProvider, Provider<AccountSessionService> accountProvider, Provider<CartService> cartProvider, Provider<CartGroupService> cartGroupProvider, Provider<UserAccountService> userAccountProvider)
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "53950")) {
      return (MembersInjector)localIpChange.ipc$dispatch("53950", new Object[] { activityProvider, bridgeProvider, accountProvider, cartProvider, cartGroupProvider, userAccountProvider });
    }
    return new WebActivityMembersInjector(activityProvider, bridgeProvider, accountProvider, cartProvider, cartGroupProvider, userAccountProvider);
  }
  
  public void injectFields(WebContainerJsImpl paramWebContainerJsImpl)
  {
    IpChange localIpChange = $ipChange;
    if (AndroidInstantRuntime.support(localIpChange, "53953"))
    {
      localIpChange.ipc$dispatch("53953", new Object[] { this, paramWebContainerJsImpl });
      return;
    }
    // A null target fails at once with a descriptive NullPointerException, rather than failing at
    // the first field write.
    if (paramWebContainerJsImpl == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are called in this order. If one throws, the fields written before it stay set and
    // the later fields keep their previous values.
    paramWebContainerJsImpl.activity = activityProvider.get();
    paramWebContainerJsImpl.bridgeService = bridgeProvider.get();
    paramWebContainerJsImpl.accountSessionService = accountProvider.get();
    paramWebContainerJsImpl.cartService = cartProvider.get();
    paramWebContainerJsImpl.cartGroupService = cartGroupProvider.get();
    paramWebContainerJsImpl.userAccountService = userAccountProvider.get();
  }
}
