/*
 * Wires a PageProviderImpl to its ObjectIdTracker. The Builder must receive a PageProviderModule
 * before build. initialize then chains a RetailServiceFactory over that module into a
 * PageProviderMembersInjector. Each injectMembers call hands the instance to that injector, which
 * sets its tracker field from the factory.
 */
package me.ele.newretail.channel.viewmodel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.utils.ObjectIdTracker;

public final class DaggerPageProviderComponent implements PageProviderComponent {
  private Provider<ObjectIdTracker> retailServiceProvider;
  private MembersInjector<PageProviderImpl> membersInjector;

  static {
    ReportUtil.addClassCallTime(919331721);
    ReportUtil.addClassCallTime(-976382945);
  }

  private DaggerPageProviderComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The factory is created first because the injector needs it, and both are made once per
   * component, so every injection reuses the same module.
   */
  private void initialize(final Builder builder) {
    this.retailServiceProvider =
        RetailServiceFactory.create(builder.module);
    this.membersInjector =
        PageProviderMembersInjector.create(retailServiceProvider);
  }

  @Override
  public void injectMembers(PageProviderImpl pageProvider) {
    membersInjector.injectMembers(pageProvider);
  }

  public static final class Builder {
    private PageProviderModule module;

    static {
      ReportUtil.addClassCallTime(1333731680);
    }

    private Builder() {
    }

    public PageProviderComponent build() {
      // module() already rejects null, so this fails only when module() was never called at all.
      if (module == null) {
        throw new IllegalStateException("pageProviderImpl_DaggerModule must be set");
      }
      return new DaggerPageProviderComponent(this);
    }

    public Builder module(PageProviderModule module) {
      if (module == null) {
        throw new NullPointerException("pageProviderImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
