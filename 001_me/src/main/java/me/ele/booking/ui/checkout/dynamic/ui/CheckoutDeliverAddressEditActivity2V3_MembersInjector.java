/*
 * Dagger members injector for the V3 activity. injectMembers first lets the
 * DeliverAddressEditActivityV3 injector fill the inherited fields, then sets needSetCartAddress
 * from its provider, so the subclass value is written last. A null instance throws
 * NullPointerException before any field is touched.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.ui.address.DeliverAddressEditActivityV3;

public final class CheckoutDeliverAddressEditActivity2V3_MembersInjector implements MembersInjector<CheckoutDeliverAddressEditActivity2V3> {
   public static transient volatile IpChange $ipChange;

   static {
      ReportUtil.addClassCallTime(-1119105904);
      ReportUtil.addClassCallTime(9544392);
   }

   /**
    * Fills the fields declared on the parent activity; its injectMembers must run before this
    * class sets its own field.
    */
   private final MembersInjector<DeliverAddressEditActivityV3> supertypeInjector;
   private final Provider<Boolean> needSetCartAddressProvider;

   public CheckoutDeliverAddressEditActivity2V3_MembersInjector(MembersInjector<DeliverAddressEditActivityV3> supertypeInjector, Provider<Boolean> needSetCartAddressProvider) {
      // Checked only when Java assertions are enabled.
      assert supertypeInjector != null;
      this.supertypeInjector = supertypeInjector;
      assert needSetCartAddressProvider != null;
      this.needSetCartAddressProvider = needSetCartAddressProvider;
   }

   @Override
   public void injectMembers(CheckoutDeliverAddressEditActivity2V3 instance) {
      IpChange ipChange = $ipChange;
      if(ipChange instanceof IpChange) {
         ipChange.ipc$dispatch("injectMembers.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2V3;)V", new Object[]{this, instance});
      } else if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         this.supertypeInjector.injectMembers(instance);
         // The provider's Boolean is unboxed here; with the modules shown it is false when the
         // extra is absent.
         instance.needSetCartAddress = this.needSetCartAddressProvider.get().booleanValue();
      }
   }

   /**
    * Wraps the constructor and returns a new injector on each call.
    */
   public static MembersInjector<CheckoutDeliverAddressEditActivity2V3> create(MembersInjector<DeliverAddressEditActivityV3> supertypeInjector, Provider<Boolean> needSetCartAddressProvider) {
      IpChange ipChange = $ipChange;
      MembersInjector injector;
      if(ipChange instanceof IpChange) {
         injector = (MembersInjector)ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{supertypeInjector, needSetCartAddressProvider});
      } else {
         injector = new CheckoutDeliverAddressEditActivity2V3_MembersInjector(supertypeInjector, needSetCartAddressProvider);
      }

      return injector;
   }
}
