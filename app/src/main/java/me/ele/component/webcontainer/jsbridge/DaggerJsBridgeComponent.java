package me.ele.component.webcontainer.jsbridge;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.web.WebContainerImpl;

/**
 * Wires injection: a factory calling the module's provideWeb feeds the injector that sets
 * JsBridge2.webComponent.
 */
public final class DaggerJsBridgeComponent implements JsBridgeComponent {
    private MembersInjector<JsBridge2> membersInjector;
    private Provider<WebContainerImpl> webProvider;

    private DaggerJsBridgeComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The factory does no caching; each inject asks the module again.
        this.webProvider = JsBridgeModuleProvideFactory.create(builder.module);
        this.membersInjector = JsBridgeMembersInjector.create(webProvider);
    }

    @Override
    public void inject(JsBridge2 initializer) {
        membersInjector.injectMembers(initializer);
    }

    public static final class Builder {
        private JsBridgeModule module;

        private Builder() {
        }

        /**
         * Fails fast when jsBridgeModule was never called.
         */
        public JsBridgeComponent build() {
            if (module == null) {
                throw new IllegalStateException("jsBridgeAdapter_DaggerModule must be set");
            }
            return new DaggerJsBridgeComponent(this);
        }

        public Builder jsBridgeModule(JsBridgeModule module) {
            if (module == null) {
                throw new NullPointerException("jsBridgeAdapter_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
