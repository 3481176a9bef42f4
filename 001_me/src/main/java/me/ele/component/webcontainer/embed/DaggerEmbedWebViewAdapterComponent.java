/*
 * Builds a dependency-injection component that fills the injected members of an
 * EmbedWebViewAdapter with a WebContainerImpl. A caller gets a Builder, sets a non-null
 * EmbedModule, then calls build, whose constructor wires a provider from that module into a
 * members injector. inject then hands the adapter to that injector. Most methods first check the
 * static $ipChange hook and, when it supports their key, return whatever ipc$dispatch yields
 * instead of running their own body.
 */
package me.ele.component.webcontainer.embed;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

/**
 * 组件化
 */
public final class DaggerEmbedWebViewAdapterComponent implements EmbedWebViewAdapterComponent {

    private static transient IpChange $ipChange;
    private Provider<WebContainerImpl> containerProvider;
    private MembersInjector<EmbedWebViewAdapter> membersInjector;

    /**
     * The constructor is private, so only Builder.build reaches it, and only after a module is
     * set.
     */
    private DaggerEmbedWebViewAdapterComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52578") ? (Builder) ipChange.ipc$dispatch("52578", new Object[0]) : new Builder();
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52581")) {
            Object[] objArr = {this, builder};
            ipChange.ipc$dispatch("52581", objArr);
            return;
        }
        // The provider is created first because the members injector below is built around it.
        this.containerProvider = EmbedModuleProvideWebServiceFactory.create(builder.module);
        this.membersInjector = EmbedWebViewAdapterMembersInjector.create(this.containerProvider);
    }

    @Override
    public void inject(EmbedWebViewAdapter componentJsApiHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52585")) {
            Object[] objArr = {this, componentJsApiHandler};
            ipChange.ipc$dispatch("52585", objArr);
        } else {
            // Relies on initialize having set membersInjector during construction.
            this.membersInjector.injectMembers(componentJsApiHandler);
        }
    }

    public static final class Builder {

        private static transient IpChange $ipChange;
        private EmbedModule module;

        private Builder() {
        }

        public EmbedWebViewAdapterComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52557")) {
                return (EmbedWebViewAdapterComponent) ipChange.ipc$dispatch("52557", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerEmbedWebViewAdapterComponent(this);
            } else {
                throw new IllegalStateException("embedWebViewAdapter_DaggerModule must be set");
            }
        }

        public Builder setModule(EmbedModule module2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52564")) {
                return (Builder) ipChange.ipc$dispatch("52564", new Object[]{this, module2});
            } else if (module2 != null) {
                this.module = module2;
                return this;
            } else {
                throw new NullPointerException("embedWebViewAdapter_DaggerModule");
            }
        }
    }
}
