/*
 * Builds the object graph that fills a SelectEventHandler's tyingSuperVIPHelper field. The
 * required order is builder(), then selectEventHandler_DaggerModule(module), then build(). build
 * constructs the component, whose initialize turns the module into a factory provider and passes
 * it to a SelectEventHandler members injector. inject hands each handler to that injector, which
 * fetches a TyingSuperVIPHelper from the provider every time. Each method checks the static
 * $ipChange hook first and, when it is set, forwards to ipc$dispatch and skips its own body.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.ui.checkout.dynamic.event.helper.TyingSuperVIPHelper;

public final class DaggerSelectEventHandler_DaggerComponent implements SelectEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Calls module.provideTyingSuperVIPHelper on each get(). Nothing here caches the result, so
     * repeated injections each ask the module again.
     */
    private Provider<TyingSuperVIPHelper> provideTyingSuperVIPHelperProvider;
    /**
     * Set once in initialize. inject depends on it, so the component is only ready when created
     * through Builder.build.
     */
    private MembersInjector<SelectEventHandler> selectEventHandlerMembersInjector;

    static {
        ReportUtil.addClassCallTime(-1273054757);
        ReportUtil.addClassCallTime(-1297262223);
    }

    @Override // me.ele.booking.ui.checkout.dynamic.event.SelectEventHandler_DaggerComponent
    public void inject(SelectEventHandler selectEventHandler) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            $ipChange2.ipc$dispatch("acf3474c", new Object[]{this, selectEventHandler});
            return;
        }
        // The injector throws NullPointerException for a null handler before any provider is
        // queried.
        this.selectEventHandlerMembersInjector.injectMembers(selectEventHandler);
    }

    private DaggerSelectEventHandler_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            return (Builder) $ipChange2.ipc$dispatch("c38f1161", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange $ipChange2 = $ipChange;
        if ($ipChange2 instanceof IpChange) {
            $ipChange2.ipc$dispatch("689a7d18", new Object[]{this, builder});
            return;
        }
        // Only the module reference is captured here. The actual helper lookup through the
        // module's OKProvider is deferred until get().
        this.provideTyingSuperVIPHelperProvider = SelectEventHandler_DaggerModule_ProvideTyingSuperVIPHelperFactory.create(builder.selectEventHandler_DaggerModule);
        // Because the supertype injector is noOp(), nothing is injected into BaseEventHandler's
        // own fields, and only tyingSuperVIPHelper is written.
        this.selectEventHandlerMembersInjector = SelectEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideTyingSuperVIPHelperProvider);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private SelectEventHandler_DaggerModule selectEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(226985394);
        }

        private Builder() {
        }

        public Builder selectEventHandler_DaggerModule(SelectEventHandler_DaggerModule selectEventHandler_DaggerModule2) {
            IpChange $ipChange2 = $ipChange;
            if ($ipChange2 instanceof IpChange) {
                return (Builder) $ipChange2.ipc$dispatch("9a590a6", new Object[]{this, selectEventHandler_DaggerModule2});
            }
            // A null module fails immediately with NullPointerException, which leaves build's
            // IllegalStateException for the never-set case.
            if (selectEventHandler_DaggerModule2 == null) {
                throw new NullPointerException("selectEventHandler_DaggerModule");
            }
            this.selectEventHandler_DaggerModule = selectEventHandler_DaggerModule2;
            return this;
        }

        public SelectEventHandler_DaggerComponent build() {
            IpChange $ipChange2 = $ipChange;
            if ($ipChange2 instanceof IpChange) {
                return (SelectEventHandler_DaggerComponent) $ipChange2.ipc$dispatch("45e3d855", new Object[]{this});
            } else if (this.selectEventHandler_DaggerModule != null) {
                return new DaggerSelectEventHandler_DaggerComponent(this);
            } else {
                throw new IllegalStateException("selectEventHandler_DaggerModule must be set");
            }
        }
    }
}
