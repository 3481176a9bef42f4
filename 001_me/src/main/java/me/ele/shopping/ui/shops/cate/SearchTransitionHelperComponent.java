/*
 * Assembles the component that fills a SearchMenuPresenter's injected members with an
 * AppCompatActivity and a SearchBarModule, both derived from a SearchMenuModule. The builder from
 * builder() must receive the module through setModule before build() is called. build() runs the
 * private constructor, which wires the providers once, and every later inject() call reuses them.
 * Each method defers first to the static $ipChange hook when AndroidInstantRuntime reports support
 * for its key, and returns the hook's result instead of running its body.
 */
package me.ele.shopping.ui.shops.cate;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.search.SearchBarModule;

public final class SearchTransitionHelperComponent implements SearchMenuComponent {
  private static transient IpChange $ipChange;

  /**
   * Created once in initialize from the builder's module and shared by every inject() call on this
   * component, like the two fields below.
   */
  private Provider<AppCompatActivity> activityProvider;

  private Provider<SearchBarModule> serviceProvider;

  private MembersInjector<SearchMenuPresenter> membersInjector;

  static {
    ReportUtil.addClassCallTime(-1863694021);
    ReportUtil.addClassCallTime(361798289);
  }

  private SearchTransitionHelperComponent(SearchTransitionHelperComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static SearchTransitionHelperComponentBuilder builder() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7832")) {
      return (SearchTransitionHelperComponentBuilder) change.ipc$dispatch("7832", new Object[0]);
    } else {
      return new SearchTransitionHelperComponentBuilder();
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SearchTransitionHelperComponentBuilder builder) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7840")) {
      change.ipc$dispatch("7840", new Object[]{this, builder});
    } else {
      // Both providers are created before the members injector because create() receives the
      // current field values; swapping the order would hand it null providers.
      activityProvider = SearchMenuActivityProviderFactory.create(builder.module);
      serviceProvider = SearchMenuServiceProviderFactory.create(builder.module);
      membersInjector = SearchMenuPresenterMembersInjector.create(activityProvider, serviceProvider);
    }
  }

  @Override
  public void inject(SearchMenuPresenter searchMenuPresenter) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7843")) {
      change.ipc$dispatch("7843", new Object[]{this, searchMenuPresenter});
    } else {
      // Delegates to the injector built in initialize, which pulls its values from the activity
      // and service providers.
      membersInjector.injectMembers(searchMenuPresenter);
    }
  }

  public static final class SearchTransitionHelperComponentBuilder {
    private static transient IpChange $ipChange;
    private SearchMenuModule module;

    static {
      ReportUtil.addClassCallTime(-1023560430);
    }

    private SearchTransitionHelperComponentBuilder() {
    }

    public SearchMenuComponent build() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "7693")) {
        return (SearchMenuComponent) change.ipc$dispatch("7693", new Object[]{this});
      } else {
        // Because a component is only created with a module set, initialize can read
        // builder.module directly without checking it.
        if (module == null) {
          throw new IllegalStateException("searchTransitionHelper_DaggerModule must be set");
        }
        return new SearchTransitionHelperComponent(this);
      }
    }

    public SearchTransitionHelperComponentBuilder setModule(final SearchMenuModule module) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "7702")) {
        return (SearchTransitionHelperComponentBuilder) change.ipc$dispatch("7702", new Object[]{this, module});
      } else {
        // Null is rejected here, so build() finds the module missing only when setModule was never
        // called; returning this lets the calls chain.
        if (module == null) {
          throw new NullPointerException("searchTransitionHelper_DaggerModule");
        }
        this.module = module;
        return this;
      }
    }
  }
}
