/*
 * Builds, per activity, a Binding that the registry can ask either for a module key or for a
 * component that injects an AppUC2WebView. The activity is held only weakly and is read each time
 * a module is created.
 */
package me.ele.component.webcontainer.view2;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = AppUC2WebView.class)
public class AppUC2WebViewComponentFactory implements BindingFactory<Activity, AppUC2WebViewComponent, AppUC2WebViewModule> {

  @Override
  public Binding create(WeakReference<Activity> activityRef) {
    return new Binding() {
      @Override
      public Object getKey() {
        return createModule();
      }

      @Override
      public Object getTarget() {
        return buildComponent();
      }

      public AppUC2WebViewComponent buildComponent() {
        return DaggerAppUC2WebViewComponent.builder()
            .appUC2WebViewModule(createModule())
            .build();
      }

      // The weak reference is read at call time, so the activity may be null once it has been
      // collected; every call builds a new module, so getKey and getTarget never share one.
      public AppUC2WebViewModule createModule() {
        return new AppUC2WebViewModule(activityRef.get());
      }
    };
  }
}
