/*
 * Builds the editor's object graph from an Activity, TaopaiParams and SessionClient supplied
 * through the Builder, and hands out a FilterManager and that SessionClient. Builder.get checks
 * that all three inputs are set and constructs the component; the constructor stores the session
 * client and then wires providers in initialize. The FilterManager is created lazily on the first
 * getFilterManager call, from the activity, a shared DataService, a DownloadableContentCache and
 * the params, and the same instance is returned afterwards. Every method first offers its call to
 * an installed $ipChange handler.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerEditorComponent implements EditorComponent {
  /**
   * When set and supporting a method's key, that method forwards its call here with this and its
   * arguments and skips its own body.
   */
  private static transient IpChange $ipChange;

  private Provider<Activity> setActivityProvider;

  private Provider<TaopaiParams> setParamsProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  /**
   * Kept as a plain field rather than a provider because getSessionClient returns it unchanged.
   */
  private final SessionClient setSessionClient;

  static {
    ReportUtil.addClassCallTime(213511453);
    ReportUtil.addClassCallTime(2020239175);
  }

  private DaggerEditorComponent(Activity setActivity, TaopaiParams setParams, SessionClient setSessionClient) {
    this.setSessionClient = setSessionClient;

    // Runs after the field assignment and only builds providers, so no DataService, cache or
    // FilterManager exists yet.
    initialize(setActivity, setParams, setSessionClient);
  }

  public static EditorComponent.Builder builder() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "138160")) {
      return (EditorComponent.Builder) change.ipc$dispatch("138160", new Object[0]);
    }
    return new DaggerEditorComponent.Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Activity setActivity, final TaopaiParams setParams, final SessionClient setSessionClient) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "138181")) {
      change.ipc$dispatch("138181", new Object[]{this, setActivity, setParams, setSessionClient});
      return;
    }
    // Order matters: setActivityProvider must exist before the cache factory uses it, and every
    // provider must exist before the filter manager factory, which takes them as arguments.
    this.setActivityProvider = InstanceFactory.create(setActivity);
    // SingleCheck memoizes without locking, so later get calls on this provider reuse the first
    // DataService.
    this.dataServiceProvider = SingleCheck.provider((Provider) DataService_Factory.create());
    // Left unwrapped, unlike the DataService and FilterManager providers, so no caching is added
    // here.
    this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    this.setParamsProvider = InstanceFactory.create(setParams);
    // DoubleCheck memoizes with locking, so even concurrent first calls to getFilterManager end up
    // with one FilterManager.
    this.newFilterManagerProvider = DoubleCheck.provider((Provider) EditorModule_NewFilterManagerFactory.create((Provider) setActivityProvider, dataServiceProvider, getDownloadableContentCacheProvider, setParamsProvider));
  }

  @Override
  public FilterManager getFilterManager() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "138167")) {
      return (FilterManager) change.ipc$dispatch("138167", new Object[]{this});
    }
    // The first call builds the FilterManager through the module factory; later calls return the
    // cached one.
    return newFilterManagerProvider.get();
  }

  @Override
  public SessionClient getSessionClient() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "138176")) {
      return (SessionClient) change.ipc$dispatch("138176", new Object[]{this});
    }
    return setSessionClient;
  }

  /**
   * Collects the three required inputs; each setter rejects null at once and returns the Builder
   * for chaining, and calling a setter again overwrites the earlier value.
   */
  public static final class Builder implements EditorComponent.Builder {
    private static transient IpChange $ipChange;

    private Activity setActivity;

    private TaopaiParams setParams;

    private SessionClient setSessionClient;

    static {
      ReportUtil.addClassCallTime(1994675956);
      ReportUtil.addClassCallTime(582289182);
    }

    /**
     * Private, so instances come only from DaggerEditorComponent.builder().
     */
    private Builder() {
    }

    @Override
    public DaggerEditorComponent.Builder setActivity(Activity activity) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "138132")) {
        return (DaggerEditorComponent.Builder) change.ipc$dispatch("138132", new Object[]{this, activity});
      }
      // Preconditions.checkNotNull throws NullPointerException on null, so a stored input is never
      // null.
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public DaggerEditorComponent.Builder setParams(TaopaiParams params) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "138137")) {
        return (DaggerEditorComponent.Builder) change.ipc$dispatch("138137", new Object[]{this, params});
      }
      this.setParams = Preconditions.checkNotNull(params);
      return this;
    }

    @Override
    public DaggerEditorComponent.Builder setSessionClient(SessionClient sessionClient) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "138141")) {
        return (DaggerEditorComponent.Builder) change.ipc$dispatch("138141", new Object[]{this, sessionClient});
      }
      this.setSessionClient = Preconditions.checkNotNull(sessionClient);
      return this;
    }

    @Override
    public EditorComponent get() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "138124")) {
        return (EditorComponent) change.ipc$dispatch("138124", new Object[]{this});
      }
      // Each unset input makes checkBuilderRequirement throw IllegalStateException naming its
      // type, so a component is never built with an input missing.
      Preconditions.checkBuilderRequirement(setActivity, Activity.class);
      Preconditions.checkBuilderRequirement(setParams, TaopaiParams.class);
      Preconditions.checkBuilderRequirement(setSessionClient, SessionClient.class);
      // Each get call creates a new component with its own providers, so FilterManager instances
      // are not shared between components.
      return new DaggerEditorComponent(setActivity, setParams, setSessionClient);
    }
  }
}
