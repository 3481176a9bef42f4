/*
 * Fills the injectable fields of a PersonZoneActivity. It first runs the injector for the
 * BaseActionBarActivity supertype, then sets mHavanaId and mType from two String providers.
 * Instances come from create or the constructor, and each injectMembers call asks both providers
 * again.
 */
package me.ele.warlock.o2olifecircle.activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActionBarActivity;

public final class PersonZoneActivity_MembersInjector implements MembersInjector<PersonZoneActivity> {
  /**
   * When this static handler is non-null, each method here forwards its call to it, with the
   * method signature and arguments, and skips its own body.
   */
  public static transient volatile IpChange $ipChange;
  private final MembersInjector<BaseActionBarActivity> supertypeInjector;
  private final Provider<String> mHavanaIdProvider;
  private final Provider<String> mTypeProvider;

  static {
    ReportUtil.addClassCallTime(968633091);
    ReportUtil.addClassCallTime(9544392);
  }

  public PersonZoneActivity_MembersInjector(MembersInjector<BaseActionBarActivity> supertypeInjector, Provider<String> mHavanaIdProvider, Provider<String> mTypeProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null argument is stored and
    // fails later, on first use inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHavanaIdProvider != null;
    this.mHavanaIdProvider = mHavanaIdProvider;
    assert mTypeProvider != null;
    this.mTypeProvider = mTypeProvider;
  }

  @Override
  public void injectMembers(PersonZoneActivity instance) {  
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("injectMembers.(Lme/ele/warlock/o2olifecircle/activity/PersonZoneActivity;)V",
          new Object[]{this, instance});
      return;
    }
    // A null instance is rejected before any provider is called, so no provider is asked for a
    // value in vain.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so the BaseActionBarActivity part is set before this
    // class's own two fields.
    supertypeInjector.injectMembers(instance);
    instance.mHavanaId = mHavanaIdProvider.get();
    instance.mType = mTypeProvider.get();
  }

  /**
   * Factory that does the same as the constructor, unless a handler in $ipChange supplies the
   * result instead.
   */
  public static MembersInjector<PersonZoneActivity> create(MembersInjector<BaseActionBarActivity> supertypeInjector, Provider<String> mHavanaIdProvider, Provider<String> mTypeProvider) {  
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (MembersInjector) change.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;Ljavax/inject/Provider;)Ldagger/MembersInjector;",
            new Object[]{supertypeInjector, mHavanaIdProvider, mTypeProvider});
      }
      return new PersonZoneActivity_MembersInjector(supertypeInjector, mHavanaIdProvider, mTypeProvider);
  }
}
