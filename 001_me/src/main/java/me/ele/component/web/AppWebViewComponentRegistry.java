/*
 * Supplies a factory pair for the web view component, built from the Activity held in the weak
 * reference. Neither getter caches anything, so each call creates a fresh module, and getTarget
 * builds the component around a module of its own.
 */
package me.ele.component.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AppWebView.class, module = "ok_component_builders")
public class AppWebViewComponentRegistry implements ComponentFactory
<Activity, AppWebViewComponent, WebViewModule> {

  @Override
  public ComponentPair<AppWebViewComponent, WebViewModule> createPair(final WeakReference
      <Activity> activityRef) {
    final WeakReference<Activity> finalWeakReferenceActivity = activityRef;

    return new ComponentPair<AppWebViewComponent, WebViewModule>() {
      @Override
      public AppWebViewComponent getTarget() {
        return createComponent();
      }

      @Override
      public WebViewModule getComponent() {
        return createModule();
      }

      public AppWebViewComponent createComponent() {
        return DaggerAppWebViewComponent.builder().setModule(createModule()).build
            ();

      }

      public WebViewModule createModule() {
        // get() returns null once the Activity has been collected, and that null is passed
        // straight to the module.
        return new WebViewModule(finalWeakReferenceActivity.get());
      }
    };
  }
}
