/*
 * Builds the component that injects a JsBridgePlugin from a JsBridgeModule. The Builder must get a
 * module before build(). initialize wraps the module in a provider factory and that provider in a
 * members injector, and inject() delegates to that injector. No caching provider sits in between,
 * so each inject call runs the module's provideWebView again.
 */
package me.ele.component.webcontainer.bridge;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

public final class DaggerJsBridgeComponent implements JsBridgeComponent {
    private Provider<WebContainerImpl> webProvider;

    private MembersInjector<JsBridgePlugin> membersInjector;

    private DaggerJsBridgeComponent(Builder builder) {
        // The assert runs only when assertions are enabled; build() already refuses a missing
        // module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The provider is created first because the members injector below captures it.
        this.webProvider = WebViewProvideFactory.create(builder.module);
        this.membersInjector = WebViewMembersInjector.create(webProvider);
    }

    @Override
    public void inject(JsBridgePlugin jsBridgeAdapter) {
        membersInjector.injectMembers(jsBridgeAdapter);
    }

    public static final class Builder {
        private JsBridgeModule module;

        private Builder() {
        }

        public JsBridgeComponent build() {
            // A Builder used without setModule fails here, not later during injection.
            if (module == null) {
                throw new IllegalStateException("jsBridgeAdapter_DaggerModule must be set");
            }
            return new DaggerJsBridgeComponent(this);
        }

        public Builder setModule(JsBridgeModule module) {
            if (module == null) {
                throw new NullPointerException("jsBridgeAdapter_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
