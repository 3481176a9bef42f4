/*
 * Dagger component that supplies MuisePageRouteHandler with its dependencies. A caller gets a
 * MuisePageRouteComponentBuilder from builder(), calls setRouterModule with a non-null
 * CommonModule, and then calls build(). The private constructor runs initialize. initialize
 * creates an AddressManager provider with ServiceFactory2.create from that module and passes it to
 * ServiceMembersInjector.create. inject only forwards the handler to that members injector.
 */
package me.ele.newretail.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class MuisePageRouteComponentImpl implements MuisePageRouteComponent {
  private static transient /* synthetic */ IpChange $ipChange;

  /**
   * Built once in initialize; the members injector is created from this same provider.
   */
  private Provider<AddressManager> muiseServiceProvider;

  private MembersInjector<MuisePageRouteHandler> membersInjector;

  static {
    ReportUtil.addClassCallTime(-270637114);
    ReportUtil.addClassCallTime(759267504);
  }

  private MuisePageRouteComponentImpl(MuisePageRouteComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static MuisePageRouteComponentBuilder builder() { 
  	IpChange $ipChange = MuisePageRouteComponentImpl.$ipChange;
  	if (AndroidInstantRuntime.support($ipChange,"19790")) {
  		return ((MuisePageRouteComponentBuilder)$ipChange.ipc$dispatch("19790", new Object[0]));
  	}

    return new MuisePageRouteComponentBuilder();
  }

  private void initialize(final MuisePageRouteComponentBuilder builder) { 
  	IpChange $ipChange = MuisePageRouteComponentImpl.$ipChange;
  	if (AndroidInstantRuntime.support($ipChange,"19799")) {
  		$ipChange.ipc$dispatch("19799", new Object[] {this, builder});
  	}
  	else {
  	       // The provider must exist before the injector is created from it, so these two lines
  	       // cannot swap.
  	       muiseServiceProvider = ServiceFactory2.create(builder.routerModule);
  	       membersInjector = ServiceMembersInjector.create(muiseServiceProvider);
    }
  }

  @Override
  public void inject(MuisePageRouteHandler host) { 
  	IpChange $ipChange = MuisePageRouteComponentImpl.$ipChange;
  	if (AndroidInstantRuntime.support($ipChange,"19813")) {
  		$ipChange.ipc$dispatch("19813", new Object[] {this, host});
  	}
  	else {
  	    membersInjector.injectMembers(host);
    }
  }
  public static final class MuisePageRouteComponentBuilder {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Held until build(); a later setRouterModule call overwrites an earlier one.
     */
    private CommonModule routerModule;

    private MuisePageRouteComponentBuilder() {
    }

    public MuisePageRouteComponent build() { 
    	IpChange $ipChange = MuisePageRouteComponentBuilder.$ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19894")) {
    		return ((MuisePageRouteComponent)$ipChange.ipc$dispatch("19894", new Object[] {this}));
    	}

      // Stops build() from running before setRouterModule; without this check, initialize would
      // pass null to ServiceFactory2.create.
      if (routerModule == null) {
        throw new IllegalStateException("muiseTranslationContainerRouter_DaggerModule must be set");
      }
      return new MuisePageRouteComponentImpl(this);
    }

    public MuisePageRouteComponentBuilder setRouterModule(CommonModule routerModule) { 
    	IpChange $ipChange = MuisePageRouteComponentBuilder.$ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19903")) {
    		return ((MuisePageRouteComponentBuilder)$ipChange.ipc$dispatch("19903", new Object[] {this, routerModule}));
    	}

      // Because null is rejected here, a stored routerModule is never null, and build() throws
      // only when this setter was never called.
      if (routerModule == null) {
        throw new NullPointerException("muiseTranslationContainerRouter_DaggerModule");
      }
      this.routerModule = routerModule;
      return this;
    }
    static {
    	ReportUtil.addClassCallTime(1947998365);
    }

  }
}
