/*
 * Wires a RebuyButton's dependencies. Builder collects the one required RebuyButtonModule, and
 * build() creates the component, whose constructor runs initialize(). initialize() makes an
 * OrderApi factory and an AddressManager factory over that module and combines them into a members
 * injector. injectMembers() then passes each RebuyButton to that injector. The factories are used
 * without any caching wrapper, so each get() on them calls the module again.
 */
package me.ele.order.ui.detail.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.address.AddressManager;

public final class DaggerRebuyButtonComponent implements RebuyButtonComponent {
    private static transient IpChange $ipChange;
    private Provider<OrderApi> orderBizProvider;

    private Provider<AddressManager> addressServiceProvider;

    private MembersInjector<RebuyButton> rebuyButtonMembersInjector;

    static {
        ReportUtil.addClassCallTime(-295007202);
        ReportUtil.addClassCallTime(-1838229176);
    }

    private DaggerRebuyButtonComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        if (AndroidInstantRuntime.support($ipChange, "40913")) {
            return (Builder) $ipChange.ipc$dispatch("40913", new Object[0]);
        } else {
            return new Builder();
        }
    }

    /**
     * This must finish before injectMembers is usable, since all three fields stay null until
     * then; the two providers are built first because the injector is created from them.
     */
    private void initialize(final Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "40920")) {
            $ipChange.ipc$dispatch("40920", new Object[]{this, builder});
        } else {
            this.orderBizProvider = OrderBizFactory.create(builder.rebuyButtonModule);

            this.addressServiceProvider = AddressServiceFactory.create(builder.rebuyButtonModule);

            // noOp() supplies an injector that does nothing as the first argument; only the two
            // providers carry real dependencies.
            this.rebuyButtonMembersInjector = RebuyButtonMembersInjector.create(MembersInjectors.noOp(), orderBizProvider, addressServiceProvider);
        }
    }

    @Override
    public void injectMembers(RebuyButton rebuyButton) {
        if (AndroidInstantRuntime.support($ipChange, "40925")) {
            $ipChange.ipc$dispatch("40925", new Object[]{this, rebuyButton});
        } else {
            rebuyButtonMembersInjector.injectMembers(rebuyButton);
        }
    }


    public static final class Builder {
        private static transient IpChange $ipChange;
        private RebuyButtonModule rebuyButtonModule;

        static {
            ReportUtil.addClassCallTime(-1110809355);
        }

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        public RebuyButtonComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "40885")) {
                return (RebuyButtonComponent) $ipChange.ipc$dispatch("40885", new Object[]{this});
            } else {
                // A missing module is caught here at build time rather than as a failure inside
                // initialize().
                if (rebuyButtonModule == null) {
                    throw new IllegalStateException("rebuyButton_DaggerModule must be set");
                }
                return new DaggerRebuyButtonComponent(this);
            }
        }

        public Builder rebuyButtonModule(RebuyButtonModule rebuyButtonModule) {
            if (AndroidInstantRuntime.support($ipChange, "40891")) {
                return (Builder) $ipChange.ipc$dispatch("40891", new Object[]{this, rebuyButtonModule});
            } else {
                // Null is rejected in the setter, so build()'s own check only fires when this
                // setter was never called.
                if (rebuyButtonModule == null) {
                    throw new NullPointerException("rebuyButton_DaggerModule");
                }
                this.rebuyButtonModule = rebuyButtonModule;
                return this;
            }
        }
    }
}
