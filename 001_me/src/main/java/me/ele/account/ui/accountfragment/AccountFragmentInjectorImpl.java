/*
 * Wires dependency injection for AccountFragment. A Builder takes a required
 * AccountFragmentModule, and build() hands the Builder to the private constructor. initialize then
 * turns that module into two providers and wraps them in a members injector, which inject applies
 * to a fragment. Calls must go in the order setModule, build, inject. Every method here first
 * reads the static $ipChange hook; when AndroidInstantRuntime.support accepts the method's id
 * string, the call goes to ipc$dispatch and the method's own body is skipped.
 */
package me.ele.account.ui.accountfragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;

public final class AccountFragmentInjectorImpl implements AccountFragmentComponent {
  private static transient IpChange $ipChange;
  /**
   * True when assertions are off for this class, so the constructor's null check on the builder
   * runs only when assertions are enabled.
   */
  private static final boolean assertionsDisabled;
  private MembersInjector<AccountFragment> membersInjector;
  private Provider<AccountBizApi> bizProvider;
  private Provider<AccountFacade> serviceProvider;

  static {
    ReportUtil.addClassCallTime(853074820);
    ReportUtil.addClassCallTime(1483816494);
    assertionsDisabled = !AccountFragmentInjectorImpl.class.desiredAssertionStatus();
  }

  private AccountFragmentInjectorImpl(Builder builder) {
    // build() always passes its own non-null instance, so this AssertionError can only come from
    // some other caller.
    if (!assertionsDisabled) {
      if (builder == null) {
        throw new AssertionError();
      }
    }
    initialize(builder);
  }

  public static Builder builder() {
    
IpChange $ipChange = AccountFragmentInjectorImpl.$ipChange;
return AndroidInstantRuntime.support($ipChange, "25858") ? (Builder)$ipChange.ipc$dispatch("25858", new Object[0]) : new Builder();
}

  private void initialize(final Builder builder) {
    
IpChange $ipChange = AccountFragmentInjectorImpl.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25861")) {
$ipChange.ipc$dispatch("25861", new Object[] {this,
        builder});
return;
}
// Both providers are created from the same module held by the builder, so one module instance
// backs every dependency this component supplies.
this.serviceProvider = AccountServiceFactory.create(builder.module);
    this.bizProvider = AccountBizFactory.create(builder.module);
    // The first argument is MembersInjectors.noOp(), an injector that does nothing; the service
    // provider comes before the biz provider to match create's parameter order.
    this.membersInjector =
        AccountFragmentMembersInjector.create(
            MembersInjectors.noOp(), serviceProvider, bizProvider);
  }

  @Override
  public void inject(final AccountFragment paramAccountFragment) {
    
IpChange $ipChange = AccountFragmentInjectorImpl.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25863")) {
$ipChange.ipc$dispatch("25863", new Object[] {this,
        paramAccountFragment});
return;
}
// membersInjector is set only by initialize, which the constructor runs before this object is
// returned, so it is ready unless initialize's body was skipped by dispatch.
this.membersInjector.injectMembers(paramAccountFragment);
  }

  public static final class Builder {
    private static transient IpChange $ipChange;
    /**
     * Stays null until setModule is called; build() refuses to continue while it is null.
     */
    private AccountFragmentModule module;

    static {
      ReportUtil.addClassCallTime(154531419);
    }

    private Builder() {}

    public AccountFragmentComponent build() {
      
IpChange $ipChange = Builder.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25852")) {
return (AccountFragmentComponent)$ipChange.ipc$dispatch("25852", new Object[] {this});
}
// For example, builder().build() with no setModule call fails here with IllegalStateException,
// before any component is created.
if (module == null) {
throw new IllegalStateException("accountFragment_DaggerModule must be set");
}
return new AccountFragmentInjectorImpl(this);
}

    public Builder setModule(final AccountFragmentModule accountFragment_DaggerModule) {
      
IpChange $ipChange = Builder.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25847")) {
return (Builder)$ipChange.ipc$dispatch("25847", new Object[] {this,
        accountFragment_DaggerModule});
}
// A null module is rejected at once, so once set the module can never return to null; calling
// setModule again replaces the earlier module.
if (accountFragment_DaggerModule == null) {
throw new NullPointerException("accountFragment_DaggerModule");
}
this.module = accountFragment_DaggerModule;
return this;
}
  }
}
