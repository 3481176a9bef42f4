/*
 * Produces a ComponentModule whose component() and module() are both built on demand from the
 * Application held by the weak reference passed to build. component() builds a TaobaoComponent
 * over its own fresh AccountModule, and module() builds another, so the two never share a module
 * instance.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

/**
 * Registered under "ok_component_builders" with LoginEntry as the key.
 */
@RegistryModule(classKey = LoginEntry.class, module = "ok_component_builders")
public class ThirdPartyComponentBuilder implements ComponentBuilder<Application, ServiceModule, AccountModule> {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(351065331);
    ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule build(WeakReference<Application> ref) {
    IpChange ipChange$iv = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$iv, "24895")) {
      return (ComponentModule) ipChange$iv.ipc$dispatch("24895", new Object[]{this, ref});
    }

    // The anonymous module captures ref rather than the Application itself, so nothing is resolved
    // until component() or module() is called.
    return new ComponentModule() {
      private static transient IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(-1928632128);
        ReportUtil.addClassCallTime(-1560338112);
      }

      @Override
      public Object component() {
        return createComponent();
      }

      @Override
      public Object module() {
        return createModule();
      }

      public ServiceModule createComponent() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "24947")) {
          return (ServiceModule) ipChange$iv.ipc$dispatch("24947", new Object[]{this});
        }

        return TaobaoComponent.builder().setModule(createModule()).build();
      }
      public AccountModule createModule() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "24952")) {
          return (AccountModule) ipChange$iv.ipc$dispatch("24952", new Object[]{this});
        }

        // ref.get() returns null once the Application has been collected, and that null is passed
        // straight to the AccountModule constructor.
        return new AccountModule(ref.get());
      }
    };
  }
}
