/*
 * Dagger module for CheckoutDeliverAddressEditActivity2 that extends the plain editor's module
 * with the NEED_SET_CART_ADDRESS boolean. The qualified provider hands oKProvider's injector a
 * factory that reads the activity's value through an InjectField and FieldAccessor, and returns
 * false when that read gives null. A second, unqualified provider forwards to the first.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.inject.core.InjectField;
import me.ele.ExtraKey;
import me.ele.inject.extra.FieldAccessor;

@dagger.Module
public class CheckoutDeliverAddressEditActivity2_DaggerModule extends DeliverAddressEditActivity2_DaggerModule{
	public static transient volatile IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(439745168);
	}

	public CheckoutDeliverAddressEditActivity2_DaggerModule(Activity activity) {
		super(activity);
	}

	@Provides
	   @ExtraKey(CheckoutDeliverAddressEditActivity2.NEED_SET_CART_ADDRESS)
	   public boolean provide05c335548683aca7888225d7bad5db59(Activity activity) {
	      IpChange ipChange = $ipChange;
	      boolean result;
	      if(ipChange instanceof IpChange) {
	         result = ((Boolean)ipChange.ipc$dispatch("provide05c335548683aca7888225d7bad5db59.(Landroid/app/Activity;)Z", new Object[]{this, activity})).booleanValue();
	      } else {
	         // The anonymous factory below captures this field description and the activity, so
	         // the read happens when the factory's get() runs.
	         final InjectField field = InjectField.of(this, new Class[]{Activity.class});
	         result = ((Boolean)this.oKProvider.getInjector().provide(new Factory<Boolean>() {
	            public static transient volatile IpChange $ipChange;

	            @Override
	            public Boolean get() {
	               IpChange ipChange = $ipChange;
	               Boolean value;
	               if(ipChange instanceof IpChange) {
	                  value = (Boolean)ipChange.ipc$dispatch("get.()Ljava/lang/Boolean;", new Object[]{this});
	               } else {
	                  Boolean injected = (Boolean)FieldAccessor.getValue(field, (Object)activity);
	                  // Null becomes false, so needSetCartAddress is false unless the activity
	                  // holds true.
	                  if(injected == null) {
	                     injected = Boolean.valueOf(false);
	                  }

	                  value = injected;
	               }

	               return value;
	            }
	         })).booleanValue();
	      }

	      return result;
	   }

    /** The same extra as provide05c335548683aca7888225d7bad5db59, under its plain name. */
    @Provides
    public boolean provideNeedSetCartAddress(Activity activity) {
        return provide05c335548683aca7888225d7bad5db59(activity);
    }
}
