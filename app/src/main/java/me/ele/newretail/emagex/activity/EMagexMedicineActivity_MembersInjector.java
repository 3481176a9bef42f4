/*
 * Injects members into an EMagexMedicineActivity. It runs the supertype injector first, then sets
 * mClickFrom from the string provider. create is a static factory taking the same two dependencies
 * as the constructor. Both entry points first consult the $ipChange hook and may hand the whole
 * call to it.
 */
package me.ele.newretail.emagex.activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EMagexMedicineActivity_MembersInjector implements MembersInjector<EMagexMedicineActivity> {
  private static transient IpChange $ipChange;



private final MembersInjector<EMagexBaseActivity> supertypeInjector;

  private final Provider<String> mClickFromProvider;

  public EMagexMedicineActivity_MembersInjector(
      MembersInjector<EMagexBaseActivity> supertypeInjector, Provider<String> mClickFromProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mClickFromProvider = mClickFromProvider;
  }

  @Override
  public void injectMembers(EMagexMedicineActivity instance) {
     // When AndroidInstantRuntime supports the current change object for this id, the call is
     // forwarded to ipc$dispatch with this and the instance, and the normal body is skipped.
     IpChange ipChange = $ipChange;if(AndroidInstantRuntime.support(ipChange,"7685")){ipChange.ipc$dispatch("7685",new Object[]{this,instance});return;}
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members go first, so the subclass field is written last and keeps the provider's
    // value.
    supertypeInjector.injectMembers(instance);
    instance.mClickFrom = mClickFromProvider.get();
  }

  public static MembersInjector<EMagexMedicineActivity> create(
      MembersInjector<EMagexBaseActivity> supertypeInjector, Provider<String> mClickFromProvider) {
     // When the hook applies, the dispatched result is cast and returned instead of a new
     // injector.
     IpChange ipChange = $ipChange;if(AndroidInstantRuntime.support(ipChange,"7679")){return(MembersInjector<EMagexMedicineActivity>)ipChange.ipc$dispatch("7679",new Object[]{supertypeInjector,mClickFromProvider});}
    return new EMagexMedicineActivity_MembersInjector(supertypeInjector, mClickFromProvider);
  }
}
