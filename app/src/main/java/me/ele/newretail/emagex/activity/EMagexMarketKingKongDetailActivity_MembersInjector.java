/*
 * Fills the detail activity's injected fields: the parent type's injector runs first, then
 * templateName is set from a String provider. The component passes a no-op parent injector and the
 * anchor_card string factory, so injection through the component sets only templateName.
 */
package me.ele.newretail.emagex.activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EMagexMarketKingKongDetailActivity_MembersInjector
    implements MembersInjector<EMagexMarketKingKongDetailActivity> {
  /**
   * Runs before this class's own field is set; the component supplies a no-op one.
   */
  private final MembersInjector<EMagexBaseActivity> supertypeInjector;
  private final Provider<String> templateNameProvider;
  private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(772766533);
    ReportUtil.addClassCallTime(9544392);
  }

  public EMagexMarketKingKongDetailActivity_MembersInjector(
      MembersInjector<EMagexBaseActivity> supertypeInjector, Provider<String> templateNameProvider) {
    this.supertypeInjector = supertypeInjector;
    this.templateNameProvider = templateNameProvider;
  }

  @Override
  public void injectMembers(EMagexMarketKingKongDetailActivity instance) {
    com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_MembersInjector.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13315")) {
      $ipChange.ipc$dispatch("13315", new Object[]{this,instance});
      return;
    } 
	
    // Throws before any provider runs, so a null instance never triggers the string lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Runs last, after the parent injector; the value can be null because the string provider
    // method is marked @Nullable, and a null is stored as it is.
    instance.templateName = templateNameProvider.get();
  }

  public static MembersInjector<EMagexMarketKingKongDetailActivity> create(
      MembersInjector<EMagexBaseActivity> supertypeInjector,
      Provider<String> templateNameProvider) {
	com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_MembersInjector.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13264")) {
      return (MembersInjector) $ipChange.ipc$dispatch("13264", new Object[]{supertypeInjector,templateNameProvider});
    }   
	return new EMagexMarketKingKongDetailActivity_MembersInjector(
        supertypeInjector, templateNameProvider);
  }

   
}
