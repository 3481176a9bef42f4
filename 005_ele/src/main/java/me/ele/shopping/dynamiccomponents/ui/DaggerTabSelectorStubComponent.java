/*
 * Dagger component that fills in a TabSelectorStub. The builder requires a TabSelectorModule.
 * initialize builds a single business-service provider from it. inject hands the stub to an
 * injector that reads from that provider.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class DaggerTabSelectorStubComponent implements TabSelectorComponent {
  private Provider<DynamicComponentsBiz> service;

  private MembersInjector<TabSelectorStub> injector;

  private DaggerTabSelectorStubComponent(TabSelectorStubBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static TabSelectorStubBuilder builder() {  
    return new TabSelectorStubBuilder();
  }

  /**
   * The factory does not cache, so every inject call asks the module again. The base injector is a
   * no-op, so superclass members get nothing.
   */
  private void initialize(final TabSelectorStubBuilder builder) {  
    this.service = TabSelectorModuleBizFactory.create(builder.module);
    this.injector = TabSelectorStubMembersInjector.create(MembersInjectors.noOp(), service);
  }

  @Override
  public void inject(TabSelectorStub TabSelectorStub) {  
    injector.injectMembers(TabSelectorStub);
  }

  public static final class TabSelectorStubBuilder {
    private TabSelectorModule module;

    private TabSelectorStubBuilder() {
    }

    /**
     * Throws IllegalStateException if no module was supplied through setModule.
     */
    public TabSelectorComponent build() {
      if (module == null) {
        throw new IllegalStateException("tabSelectorStub_DaggerModule must be set");
      }
      return new DaggerTabSelectorStubComponent(this);
    }

    public TabSelectorStubBuilder setModule(TabSelectorModule module) {
      if (module == null) {
        throw new NullPointerException("tabSelectorStub_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
