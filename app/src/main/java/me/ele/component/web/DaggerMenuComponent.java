/*
 * Dagger component for the web menu, created through its nested Builder, which insists that a
 * WebMenuModule is supplied before build(). Injecting a ShareMenuController goes through a no-op
 * members injector.
 */
package me.ele.component.web;

import dagger.internal.MembersInjectors;

public final class DaggerMenuComponent implements WebMenuComponent {

    public static Builder builder() {
        return new Builder();
    }

    private DaggerMenuComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    @Override
    public void inject(ShareMenuController helper) {
        // The no-op injector sets no fields on the controller.
        MembersInjectors.noOp().injectMembers(helper);
    }

    private void initialize(Builder builder) {
    }

    public static final class Builder {
        private WebMenuModule webMenuModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException unless module() was called first, so every caller must
         * supply a module.
         */
        public WebMenuComponent build() {
            if (webMenuModule == null) {
                throw new IllegalStateException("menuHelper_DaggerModule must be set");
            }
            return new DaggerMenuComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException, so a module stored here is never null
         * when build() checks it.
         */
        public Builder module(WebMenuModule module) {
            if (module == null) {
                throw new NullPointerException("menuHelper_DaggerModule");
            }
            this.webMenuModule = module;
            return this;
        }
    }

}
