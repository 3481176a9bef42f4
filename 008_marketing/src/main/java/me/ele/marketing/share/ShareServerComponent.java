/*
 * Component that injects a ShareManager with providers for QqShare, DingTalkShare and
 * WeChatShareManager. initialize creates each provider from the single ShareModule held by the
 * builder and hands all three to ShareActivityMembersInjector; inject then passes every instance
 * to that injector.
 */
package me.ele.marketing.share;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareServerComponent implements ShareComponent {
    private Provider<QqShare> qqShareProvider;

    private Provider<DingTalkShare> dingTalkShareProvider;

    private Provider<WeChatShareManager> entryProvider;

    private MembersInjector<ShareManager> instanceMembersInjector;

    private ShareServerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    private void initialize(final Builder builder) {

        // All three providers are built from the same module, so that module decides how each
        // share object is obtained.
        this.qqShareProvider = ShareModuleQqShareFactory.create(builder.module);

        this.dingTalkShareProvider = ShareModuleDingTalkShareFactory.create(builder.module);

        this.entryProvider = ShareModuleWeChatShareManagerFactory.create(builder.module);

        this.instanceMembersInjector =
                ShareActivityMembersInjector.create(qqShareProvider, dingTalkShareProvider, entryProvider);
    }

    @Override
    public void inject(ShareManager instance) {
        instanceMembersInjector.injectMembers(instance);
    }

    public static final class Builder {

        private ShareModule module;

        private Builder() {
        }

        public ShareComponent build() {
            // build refuses to run without a module and setModule rejects null, so initialize
            // always receives a module.
            if (module == null) {
                throw new IllegalStateException("shareServer_DaggerModule must be set");
            }
            return new ShareServerComponent(this);
        }

        public Builder setModule(ShareModule module) {
            if (module == null) {
                throw new NullPointerException("shareServer_DaggerModule");
            }
            this.module = module;
            return this;
        }

    }
}
