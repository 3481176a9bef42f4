/*
 * Builds and runs dependency injection for a SearchActivity. The Builder must receive a
 * SearchActivityModule before build(). The constructor's initialize step derives an Activity
 * provider and feeds it to the url and default-search-word factories, then hands those two
 * providers to a members injector. inject() then uses that injector to fill the activity. Each
 * method other than the constructor first asks AndroidInstantRuntime whether its string id is
 * supported by $ipChange and, if so, forwards the call through ipc$dispatch instead of running its
 * own body.
 */
package me.ele.newretail.search;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerSearchActivityComponent implements SearchActivityComponent {
  static {
    ReportUtil.addClassCallTime(-1976840824);
    ReportUtil.addClassCallTime(-2086100578);
  }

  /**
   * Shared hook consulted before each method body, which decides whether the call is forwarded
   * through ipc$dispatch.
   */
  private static transient IpChange $ipChange;

  private Provider<Activity> activityProvider;

  private Provider<String> urlProvider;

  private Provider<String> defaultSearchWordProvider;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  private DaggerSearchActivityComponent(Builder builder) {
    assert builder != null;
    // Runs during construction so every provider field is set before inject() can be called.
    initialize(builder);
  }

  public static Builder builder() {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "19515")) {
      return new Builder();
    } else {
      return (Builder) ipChange.ipc$dispatch("19515", new Object[0]);
    }
  }

  private void initialize(final Builder builder) {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "19523")) {
      // Created first because both string factories below take it as input; reordering would pass
      // them a null provider.
      this.activityProvider = ActivityFactory.create(builder.module);
      this.urlProvider = SearchStringFactory.create(builder.module, activityProvider);
      this.defaultSearchWordProvider =
          DefaultSearchWordFactory.create(builder.module, activityProvider);
      // The noOp injector stands in for the supertype, so only the url and default-word members of
      // SearchActivity are filled.
      this.searchActivityMembersInjector =
          SearchActivityMembersInjector.create(
              MembersInjectors.noOp(), urlProvider, defaultSearchWordProvider);
    } else {
      ipChange.ipc$dispatch("19523", new Object[] {this, builder});
    }
  }

  @Override
  public void inject(SearchActivity activity) {
    IpChange ipChange = $ipChange;
    if (!AndroidInstantRuntime.support(ipChange, "19526")) {
      searchActivityMembersInjector.injectMembers(activity);
    } else {
      ipChange.ipc$dispatch("19526", new Object[] {this, activity});
    }
  }

  public static final class Builder {
    static {
      ReportUtil.addClassCallTime(-854549409);
    }

    private static transient IpChange $ipChange;

    private SearchActivityModule module;

    private Builder() {}

    public SearchActivityComponent build() {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "19488")) {
        // Rejected here because initialize reads builder.module for every factory.
        if (module == null) {
          throw new IllegalStateException("searchActivity_DaggerModule must be set");
        }
        return new DaggerSearchActivityComponent(this);
      } else {
        return (SearchActivityComponent) ipChange.ipc$dispatch("19488", new Object[] {this});
      }
    }

    public Builder searchActivityModule(SearchActivityModule searchActivityModule) {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "19495")) {
        // Null is refused at the setter, so the error points at the caller rather than surfacing
        // later in build().
        if (searchActivityModule == null) {
          throw new NullPointerException("searchActivity_DaggerModule");
        }
        this.module = searchActivityModule;
        return this;
      } else {
        return (Builder)
            ipChange.ipc$dispatch("19495", new Object[] {this, searchActivityModule});
      }
    }
  }
}
