/*
 * Dagger component whose Builder demands a HelperModule before build() will create it. inject
 * passes a TabBarStyler to a no-op members injector, so nothing on the styler is filled in.
 */
package me.ele.newretail.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.MembersInjectors;

public final class DaggerTabLayoutHelperComponent implements HelperComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, in which case the constructor skips its
     * null-builder check.
     */
    private static final boolean $assertionsOff = (!DaggerTabLayoutHelperComponent.class.desiredAssertionStatus());

    public static final class Builder {
        private static transient IpChange $ipChange;
        private HelperModule tabLayoutHelperModule;

        static {
            ReportUtil.addClassCallTime(-1165084319);
        }

        private Builder() {
        }

        /**
         * Null is rejected at once with a NullPointerException named after the module, so build()
         * can fail only if this setter was never called.
         */
        public Builder setTabLayoutHelperModule(HelperModule tabHeaderHelper_DaggerModule) {
            if (AndroidInstantRuntime.support($ipChange, "19522")) {
                return (Builder) $ipChange.ipc$dispatch("19522", new Object[]{this, tabHeaderHelper_DaggerModule});
            }
            if (tabHeaderHelper_DaggerModule == null) {
                throw new NullPointerException("tabLayoutHelper_DaggerModule");
            }
            this.tabLayoutHelperModule = tabHeaderHelper_DaggerModule;
            return this;
        }

        /**
         * Throws IllegalStateException when no module was set; otherwise the new component is
         * created from this builder.
         */
        public HelperComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "19513")) {
                return (HelperComponent) $ipChange.ipc$dispatch("19513", new Object[]{this});
            }
            if (this.tabLayoutHelperModule == null) {
                throw new IllegalStateException("tabLayoutHelper_DaggerModule must be set");
            }
            return new DaggerTabLayoutHelperComponent(this);
        }
    }

    static {
        ReportUtil.addClassCallTime(323980426);
        ReportUtil.addClassCallTime(1348294580);
    }

    private DaggerTabLayoutHelperComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    /**
     * Apart from the $ipChange dispatch this method has no body, so the component keeps no state
     * derived from the module.
     */
    private void initialize(final Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "19578")) {
            $ipChange.ipc$dispatch("19578", new Object[]{this, builder});
        }
    }

    @Override
    public void inject(TabBarStyler tabHeaderStyler) {
        if (AndroidInstantRuntime.support($ipChange, "19584")) {
            $ipChange.ipc$dispatch("19584", new Object[]{this, tabHeaderStyler});
        } else {
            // The styler is handed through unchanged; no members are injected.
            MembersInjectors.noOp().injectMembers(tabHeaderStyler);
        }
    }

    /**
     * Usage is newBuilder().setTabLayoutHelperModule(module).build(); each call returns a fresh
     * Builder.
     */
    public static Builder newBuilder() {
        return AndroidInstantRuntime.support($ipChange, "19569") ? (Builder) $ipChange.ipc$dispatch("19569", new Object[0]) : new Builder();
    }
}
