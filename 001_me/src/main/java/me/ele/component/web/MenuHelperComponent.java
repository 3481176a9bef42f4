/*
 * Dagger-style component for ShareMenuPresenter that requires a MenuHelperModule at build time but
 * takes no bindings from it. initialize wires nothing, and inject runs Dagger's no-op members
 * injector. The builder still enforces the module, so callers must supply one even though the
 * built component keeps no reference to it.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.MembersInjectors;

public final class MenuHelperComponent implements ShareMenuComponent {
    private static transient IpChange $ipChange;

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67210")) {
            return (Builder) ipChange.ipc$dispatch("67210", new Object[0]);
        }
        return new Builder();
    }

    private MenuHelperComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67215")) {
            ipChange.ipc$dispatch("67215", new Object[]{this, builder});
        }
    }

    @Override
    public void inject(ShareMenuPresenter shareMenuPresenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67222")) {
            ipChange.ipc$dispatch("67222", new Object[]{this, shareMenuPresenter});
            return;
        }
        // The no-op injector sets no fields, so the presenter's members are left as they were.
        MembersInjectors.noOp().injectMembers(shareMenuPresenter);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private MenuHelperModule module;

        private Builder() {}

        public ShareMenuComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67127")) {
                return (ShareMenuComponent) ipChange.ipc$dispatch("67127", new Object[]{this});
            }
            // Building without a module throws, even though the module is not used once the
            // component exists.
            if (module == null) {
                throw new IllegalStateException("menuHelper_DaggerModule must be set");
            }
            return new MenuHelperComponent(this);
        }

        public Builder menuHelperModule(MenuHelperModule menuHelperModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "67141")) {
                return (Builder) ipChange.ipc$dispatch("67141", new Object[]{this, menuHelperModule});
            }
            // Null is rejected at once. A later call replaces the stored module.
            if (menuHelperModule == null) {
                throw new NullPointerException("menuHelper_DaggerModule");
            }
            module = menuHelperModule;
            return this;
        }
    }
}
