/*
 * Builds the component through which CartFloatingPresenter instances are injected. A caller gets a
 * builder from builder() and must pass a CartFloatingModule to setModule. It then calls build(),
 * which refuses to create the component without a module. Every method first checks the static
 * $ipChange hook: when AndroidInstantRuntime reports support for that method's key, the call and
 * its arguments go to the hook, and the hook's result replaces the method's own body.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.MembersInjectors;

public final class CartViewHelperComponent implements CartFloatingComponent {
    /**
     * Hook read at the start of each method; whenever support() accepts it for a key, the local
     * body below is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(822901763);
        ReportUtil.addClassCallTime(-1481866407);
    }

    /**
     * Reached only from the builder's build(), after its module check, so the assert, which runs
     * only when assertions are enabled, is not the real guard.
     */
    private CartViewHelperComponent(CartViewHelperComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static CartViewHelperComponentBuilder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7787")) {
            return (CartViewHelperComponentBuilder) change.ipc$dispatch("7787", new Object[0]);
        } else {
            return new CartViewHelperComponentBuilder();
        }
    }

    private void initialize(final CartViewHelperComponentBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7792")) {
            change.ipc$dispatch("7792", new Object[]{this, builder});
        }
    }

    @Override
    public void inject(CartFloatingPresenter cartFloatingPresenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7804")) {
            change.ipc$dispatch("7804", new Object[]{this, cartFloatingPresenter});
        } else {
            // Dagger's no-op members injector sets no fields, so the presenter comes out
            // unchanged.
            MembersInjectors.<CartFloatingPresenter>noOp().injectMembers(cartFloatingPresenter);
        }
    }

    public static final class CartViewHelperComponentBuilder {
        private static transient IpChange $ipChange;
        private CartFloatingModule module;

        static {
            ReportUtil.addClassCallTime(1413783514);
        }

        private CartViewHelperComponentBuilder() {
        }

        public CartFloatingComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7745")) {
                return (CartFloatingComponent) change.ipc$dispatch("7745", new Object[]{this});
            } else {
                // Failing here means a component can only exist once a module has been supplied.
                if (module == null) {
                    throw new IllegalStateException("cartViewHelper_DaggerModule must be set");
                }
                return new CartViewHelperComponent(this);
            }
        }

        public CartViewHelperComponentBuilder setModule(final CartFloatingModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7756")) {
                return (CartViewHelperComponentBuilder) change.ipc$dispatch("7756", new Object[]{this, module});
            } else {
                // Rejecting null up front means build() sees a null module only when setModule was
                // never called; returning this lets the calls chain.
                if (module == null) {
                    throw new NullPointerException("cartViewHelper_DaggerModule");
                }
                this.module = module;
                return this;
            }
        }
    }
}
