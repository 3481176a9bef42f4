/*
 * Builds the location dependency graph by hand. A builder takes a LocationModule, build() creates
 * the component, and initialize wires a LocationServiceFactory into an
 * AddressAwareMembersInjector. injectMembers then delegates to that injector to set an
 * AddressAwareController's locationService. Nothing is cached between the factory and the
 * injector, so each injection asks the module for an AddressManager again.
 */
package me.ele.newretail.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class LocationComponentImpl implements LocationComponent {
  private static transient /* synthetic */ IpChange $ipChange;

  private Provider<AddressManager> locationServiceProvider;

  private MembersInjector<AddressAwareController> membersInjector;

  static {
    ReportUtil.addClassCallTime(-2115980910);
    ReportUtil.addClassCallTime(2111233660);
  }

  private LocationComponentImpl(LocationComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static LocationComponentBuilder builder() { 
  	IpChange $ipChange = LocationComponentImpl.$ipChange;
  	if (AndroidInstantRuntime.support($ipChange,"19858")) {
  		return ((LocationComponentBuilder)$ipChange.ipc$dispatch("19858", new Object[0]));
  	}

    // Each call returns a fresh builder with no module set, so setLocationModule must be called
    // before build().
    return new LocationComponentBuilder();
  }

  private void initialize(final LocationComponentBuilder builder) { 
  	IpChange $ipChange = LocationComponentImpl.$ipChange;
  	if (AndroidInstantRuntime.support($ipChange,"19868")) {
  		$ipChange.ipc$dispatch("19868", new Object[] {this, builder});
  	}
  	else {
  	       locationServiceProvider = LocationServiceFactory.create(builder.locationModule);
  	       // Order matters: the provider must be created before it is passed to
  	       // AddressAwareMembersInjector.create, or the injector would hold null.
  	       membersInjector = AddressAwareMembersInjector.create(locationServiceProvider);
    }
  }

  @Override
  public void injectMembers(AddressAwareController host) { 
  	IpChange $ipChange = LocationComponentImpl.$ipChange;
  	if (AndroidInstantRuntime.support($ipChange,"19886")) {
  		$ipChange.ipc$dispatch("19886", new Object[] {this, host});
  	}
  	else {
  	    // A null host reaches AddressAwareMembersInjector, which throws NullPointerException.
  	    membersInjector.injectMembers(host);
    }
  }
  public static final class LocationComponentBuilder {
    private static transient /* synthetic */ IpChange $ipChange;

    private LocationModule locationModule;

    private LocationComponentBuilder() {
    }

    public LocationComponent build() { 
    	IpChange $ipChange = LocationComponentBuilder.$ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19768")) {
    		return ((LocationComponent)$ipChange.ipc$dispatch("19768", new Object[] {this}));
    	}

      // build refuses to run without a module, because LocationServiceFactory would otherwise call
      // provideLocationService on null at injection time.
      if (locationModule == null) {
        throw new IllegalStateException("locationManager_DaggerModule must be set");
      }
      return new LocationComponentImpl(this);
    }

    public LocationComponentBuilder setLocationModule(LocationModule locationModule) { 
    	IpChange $ipChange = LocationComponentBuilder.$ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19776")) {
    		return ((LocationComponentBuilder)$ipChange.ipc$dispatch("19776", new Object[] {this, locationModule}));
    	}

      // A null module is rejected here with NullPointerException, so it fails when set rather than
      // in build().
      if (locationModule == null) {
        throw new NullPointerException("locationManager_DaggerModule");
      }
      this.locationModule = locationModule;
      return this;
    }
    static {
    	ReportUtil.addClassCallTime(-1907501463);
    }

  }
}
