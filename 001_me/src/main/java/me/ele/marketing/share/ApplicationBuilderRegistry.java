/*
 * Builds, from a weakly held Application, the ComponentModule pair for QQShareManager. module()
 * yields an ApplicationModule2 around that application, and component() yields an
 * ApplicationComponent built by QqApiComponent's builder. The builder is registered under
 * "ok_component_builders" with QQShareManager as class key, and it mirrors the activity builder
 * registry in shape. build, buildComponent and createModule return a handler's dispatched result
 * when $ipChange supports their key.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
    classKey = QQShareManager.class,
    module = "ok_component_builders"
)
public class ApplicationBuilderRegistry
    implements ComponentBuilder<
    Application, ApplicationComponent, ApplicationModule2> {

  private static transient IpChange $ipChange;

  static {
      ReportUtil.addClassCallTime(-987602688);
      ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule build(final WeakReference<Application> applicationRef) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24630")) {
      return (ComponentModule) ipChange.ipc$dispatch("24630", new Object[]{this, applicationRef});
    } else {
      // No fields besides the captured applicationRef, so component() and module() each create
      // their own ApplicationModule2 and share none.
      return new ComponentModule() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(101590413);
            ReportUtil.addClassCallTime(-1560338112);
        }

        @Override
        public Object component() {
          return buildComponent();
        }

        @Override
        public Object module() {
          return createModule();
        }

        public ApplicationComponent buildComponent() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "24603")) {
            return (ApplicationComponent) ipChange.ipc$dispatch("24603", new Object[]{this});
          } else {
            // The component is given a module made just for it, not the one module() would return.
            return QqApiComponent.builder().module(createModule()).build();
          }
        }

        public ApplicationModule2 createModule() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "24610")) {
            return (ApplicationModule2) ipChange.ipc$dispatch("24610", new Object[]{this});
          } else {
            // Once the application has been collected, get() yields null, and that null goes into
            // ApplicationModule2 as is.
            return new ApplicationModule2(applicationRef.get());
          }
        }
      };
    }
  }
}
