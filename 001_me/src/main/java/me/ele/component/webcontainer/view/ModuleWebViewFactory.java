/*
 * Dagger-style factory that supplies a WebViewJsBridge by delegating to the WebViewModule it
 * received at construction; get, provideWebView and create each defer to a patch registered for
 * their id when the runtime reports one.
 */
package me.ele.component.webcontainer.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.component.web.WebViewJsBridge;

public final class ModuleWebViewFactory implements Factory<WebViewJsBridge> {
  private static transient IpChange $ipChange;
  private final WebViewModule module;

  public ModuleWebViewFactory(WebViewModule module) {

    this.module = module;
    assert this.module != null;
  }

  @Override
  public WebViewJsBridge get() {
    return provideWebView();
  }

  /**
   * Each call asks the module again and nothing is cached here, so whether the same bridge comes
   * back is up to the module.
   */
  public WebViewJsBridge provideWebView() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52263")) {
      return (WebViewJsBridge) change.ipc$dispatch("52263", new Object[]{this});
    }
    return module.provideWebService();
  }

  public static Factory<WebViewJsBridge> create(WebViewModule module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52248")) {
      return (Factory<WebViewJsBridge>) change.ipc$dispatch("52248", new Object[]{module});
    }
    return new ModuleWebViewFactory(module);
  }
}
