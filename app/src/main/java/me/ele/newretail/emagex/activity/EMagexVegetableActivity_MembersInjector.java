/*
 * Fills the mClickFrom field of an EMagexVegetableActivity after the base-class injector has
 * handled the members of EMagexBaseActivity. The constructor keeps the supertype injector and a
 * String provider, and injectMembers runs them in that order, so base fields are set before
 * mClickFrom. As in the other classes here, a non-null static $ipChange takes over each method
 * call through ipc$dispatch.
 */
package me.ele.newretail.emagex.activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EMagexVegetableActivity_MembersInjector implements MembersInjector<EMagexVegetableActivity> {
  private final MembersInjector<EMagexBaseActivity> supertypeInjector;
  
static {
    ReportUtil.addClassCallTime(-1102090025);ReportUtil.addClassCallTime(9544392);
  }
  public EMagexVegetableActivity_MembersInjector(
    MembersInjector<EMagexBaseActivity> supertypeInjector

            , Provider<String> mClickFromProvider
      ) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;

    assert mClickFromProvider != null;
    this.mClickFromProvider = mClickFromProvider;
  }

  /**
   * Provides the value injected into mClickFrom.
   */
  private final Provider<String> mClickFromProvider;

  /**
   * When this hook is non-null, it receives injectMembers and create calls together with the
   * receiver and the arguments.
   */
  public static transient volatile IpChange $ipChange;

  @Override
  public void injectMembers(final EMagexVegetableActivity instance) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange)
    {
        ipChange.ipc$dispatch("injectMembers.(Lme/ele/newretail/emagex/activity/EMagexVegetableActivity;)V", new Object[]{this,instance});
        return ;
    }
    // A null instance is rejected before either injector runs, so nothing is injected partially.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
      supertypeInjector.injectMembers(instance);
      // The provider is asked once per injection, so whether two activities get the same string
      // depends only on that provider.
      instance.mClickFrom = this.mClickFromProvider.get();
  }

  /**
   * create new instance with given injector.
   *
   * @param supertypeInjector injector of the super class.
   * @param mClickFromProvider provider of the mClickFrom value.
   * @return generated MembersInjector with given param
   */
  public static MembersInjector<EMagexVegetableActivity> create(MembersInjector<EMagexBaseActivity> supertypeInjector

      , Provider<String> mClickFromProvider
      ) {
      IpChange ipChange = $ipChange;
      return (ipChange != null && ipChange instanceof IpChange)
            ? (MembersInjector<EMagexVegetableActivity>) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector,mClickFromProvider})
            : new EMagexVegetableActivity_MembersInjector(supertypeInjector
    
      , mClickFromProvider
      );
  }
}
