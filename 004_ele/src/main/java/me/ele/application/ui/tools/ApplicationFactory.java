/*
 * Hands out the Application by forwarding each get() to ToolsModule.provideApplication; the
 * factory holds only the module and caches nothing.
 */
package me.ele.application.ui.tools;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application>{
  private final ToolsModule module;

  public ApplicationFactory(ToolsModule module) {
    assert module != null;
    this.module = module;
  }

  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(ToolsModule module) {
    return new ApplicationFactory(module);
  }
}
