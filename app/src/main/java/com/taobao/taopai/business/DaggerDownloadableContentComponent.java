/*
 * Builds a dependency graph from a Context and TaopaiParams and uses it to give one shared
 * DownloadableContentCatalog to the music selection fragment and activity. Callers go through
 * builder(), both setters and get(); get() passes the two values to the private constructor, which
 * creates every provider in initialize(). The inject methods then pull the catalog from its
 * provider and hand it to each class's members injector. Each method first reads the static
 * $ipChange and, when it is set, forwards its call to ipc$dispatch with a signature string and its
 * arguments instead of running its own body.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectMusicFragment_MembersInjector;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity_MembersInjector;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerDownloadableContentComponent implements DownloadableContentComponent {
    /**
     * When non-null, every method below skips its own body and returns whatever ipc$dispatch gives
     * back, so a value here replaces all of the wiring logic.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * All providers are assigned once in initialize() and never reassigned, so the graph is fixed
     * for the life of the component.
     */
    private Provider<DataService> dataServiceProvider;
    private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;
    /**
     * Wrapped in DoubleCheck, so every inject call receives the same catalog instance.
     */
    private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;
    private Provider<Context> setContextProvider;
    private Provider<TaopaiParams> setParamsProvider;

    public static final class Builder implements DownloadableContentComponent.Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Stays null until setContext is called, and get() refuses to build while it is null.
         */
        private Context setContext;
        private TaopaiParams setParams;

        static {
            ReportUtil.addClassCallTime(-206741904);
            ReportUtil.addClassCallTime(-2099395962);
        }

        private Builder() {
        }

        @Override
        public DownloadableContentComponent get() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // checkBuilderRequirement throws IllegalStateException if a setter was never
                // called, so both setContext and setParams must come before get().
                Preconditions.checkBuilderRequirement(this.setContext, Context.class);
                Preconditions.checkBuilderRequirement(this.setParams, TaopaiParams.class);
                // Each get() call builds a fresh component with its own providers, so two
                // components never share a catalog.
                return new DaggerDownloadableContentComponent(this.setContext, this.setParams);
            }
            return (DownloadableContentComponent) ipChange.ipc$dispatch("get.()Lcom/taobao/taopai/business/DownloadableContentComponent;", new Object[]{this});
        }

        @Override
        public Builder setContext(Context context) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // checkNotNull throws NullPointerException right away, so a null context fails at
                // the setter rather than later during injection.
                this.setContext = (Context) Preconditions.checkNotNull(context);
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setContext.(Landroid/content/Context;)Lcom/taobao/taopai/business/DaggerDownloadableContentComponent$Builder;", new Object[]{this, context});
        }

        @Override
        public Builder setParams(TaopaiParams params) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.setParams = (TaopaiParams) Preconditions.checkNotNull(params);
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setParams.(Lcom/taobao/taopai/business/common/model/TaopaiParams;)Lcom/taobao/taopai/business/DaggerDownloadableContentComponent$Builder;", new Object[]{this, params});
        }
    }

    static {
        ReportUtil.addClassCallTime(-984600423);
        ReportUtil.addClassCallTime(-1743189329);
    }

    /**
     * Private, so Builder.get() is the only way to create a component, and the builder's checks
     * always run first.
     */
    private DaggerDownloadableContentComponent(Context context, TaopaiParams params) {
        initialize(context, params);
    }

    public static DownloadableContentComponent.Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (DownloadableContentComponent.Builder) ipChange.ipc$dispatch("builder.()Lcom/taobao/taopai/business/DownloadableContentComponent$Builder;", new Object[0]);
    }

    private void initialize(Context context, TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.setContextProvider = InstanceFactory.create(context);
            // SingleCheck keeps the first DataService it creates and hands that one back on later
            // requests.
            this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
            // This provider is unscoped, so each get() on it calls the module method again; here
            // only the catalog factory reads it.
            this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create(this.setContextProvider);
            this.setParamsProvider = InstanceFactory.create(params);
            // The four providers passed here must already be assigned, which is why this line
            // comes last. DoubleCheck creates the catalog lazily on the first get() and caches it,
            // so the cache and data service are also first requested at that point.
            this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create(this.setContextProvider, this.dataServiceProvider, this.getDownloadableContentCacheProvider, this.setParamsProvider));
            return;
        }
        ipChange.ipc$dispatch("initialize.(Landroid/content/Context;Lcom/taobao/taopai/business/common/model/TaopaiParams;)V", new Object[]{this, context, params});
    }

    private TPSelectMusicFragment injectTPSelectMusicFragment(TPSelectMusicFragment fragment) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The first injection of either target triggers creation of the catalog; later
            // injections reuse it.
            TPSelectMusicFragment_MembersInjector.injectCatalog(fragment, this.getDownloadableContentCatalogProvider.get());
            return fragment;
        }
        return (TPSelectMusicFragment) ipChange.ipc$dispatch("injectTPSelectMusicFragment.(Lcom/taobao/taopai/business/music2/TPSelectMusicFragment;)Lcom/taobao/taopai/business/music2/TPSelectMusicFragment;", new Object[]{this, fragment});
    }

    private TPSelectOtherMusicActivity injectTPSelectOtherMusicActivity(TPSelectOtherMusicActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TPSelectOtherMusicActivity_MembersInjector.injectCatalog(activity, this.getDownloadableContentCatalogProvider.get());
            return activity;
        }
        return (TPSelectOtherMusicActivity) ipChange.ipc$dispatch("injectTPSelectOtherMusicActivity.(Lcom/taobao/taopai/business/music2/TPSelectOtherMusicActivity;)Lcom/taobao/taopai/business/music2/TPSelectOtherMusicActivity;", new Object[]{this, activity});
    }

    @Override
    public void inject(TPSelectMusicFragment fragment) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            injectTPSelectMusicFragment(fragment);
        } else {
            ipChange.ipc$dispatch("inject.(Lcom/taobao/taopai/business/music2/TPSelectMusicFragment;)V", new Object[]{this, fragment});
        }
    }

    @Override
    public void inject(TPSelectOtherMusicActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            injectTPSelectOtherMusicActivity(activity);
        } else {
            ipChange.ipc$dispatch("inject.(Lcom/taobao/taopai/business/music2/TPSelectOtherMusicActivity;)V", new Object[]{this, activity});
        }
    }
}
