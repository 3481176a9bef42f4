/*
 * Groups nine checkout callbacks (build, adjust, pay, popup, lifecycle, page update, result, risk
 * control and event) into one object assembled through a fluent builder. Callers get a Builder
 * from newBuilder, chain setters, then call build. The resulting OrderHandlers keeps a reference
 * to that same Builder, and each getter reads the builder's field at call time. So a setter called
 * on the builder after build still changes what the built object returns, and a handler that was
 * never set comes back as null.
 */
package me.ele.echeckout.placeorder.api.interceptor;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.interceptor.base.EventHandler;
import me.ele.echeckout.placeorder.api.interceptor.base.AdjustHandler;
import me.ele.echeckout.placeorder.api.interceptor.base.PayInterceptor;
import me.ele.echeckout.placeorder.api.interceptor.base.OrderResultHandler;
import me.ele.echeckout.placeorder.api.interceptor.base.PopupHandler;
import me.ele.echeckout.placeorder.api.interceptor.base.LifecycleHandler;
import me.ele.echeckout.placeorder.api.interceptor.base.PageUpdateHandler;
import me.ele.echeckout.placeorder.api.interceptor.base.RiskControlHandler;
import me.ele.echeckout.placeorder.api.interceptor.base.BuildHandler;

public class OrderHandlers {

    /**
     * Shared with the Builder rather than copied, so this object holds no handler fields of its
     * own and mirrors the builder's current state.
     */
    @NonNull
    private final Builder builder;

    private OrderHandlers(@NonNull Builder builder) {
        this.builder = builder;
    }

    public BuildHandler getBuildHandler() {
        return builder.buildHandler;
    }

    public AdjustHandler getAdjustHandler() {
        return builder.adjustHandler;
    }

    public PayInterceptor getPayInterceptor() {
        return builder.payInterceptor;
    }

    public PopupHandler getPopupHandler() {
        return builder.popupHandler;
    }

    public LifecycleHandler getLifecycleHandler() {
        return builder.lifecycleHandler;
    }

    public PageUpdateHandler getPageUpdateHandler() {
        return builder.pageUpdateHandler;
    }

    public OrderResultHandler getResultHandler() {
        return builder.resultHandler;
    }

    /**
     * Returns whatever setErrorHandler stored; the getter and setter names differ from the
     * RiskControlHandler type they carry.
     */
    public RiskControlHandler getErrorHandler() {
        return builder.errorHandler;
    }

    public EventHandler getEventHandler() {
        return builder.eventHandler;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fields are package-private so the enclosing class can read them directly. Each setter
     * overwrites any earlier value, so the last call for a slot wins, and passing null clears it.
     */
    public static class Builder {
        BuildHandler buildHandler;
        AdjustHandler adjustHandler;
        PayInterceptor payInterceptor;
        PopupHandler popupHandler;
        LifecycleHandler lifecycleHandler;
        PageUpdateHandler pageUpdateHandler;
        OrderResultHandler resultHandler;
        RiskControlHandler errorHandler;
        EventHandler eventHandler;

        /**
         * Private, so newBuilder is the only way to obtain an instance.
         */
        private Builder() {
        }

        public Builder setBuildHandler(BuildHandler buildHandler) {
            this.buildHandler = buildHandler;
            return this;
        }

        public Builder setAdjustHandler(AdjustHandler adjustHandler) {
            this.adjustHandler = adjustHandler;
            return this;
        }

        public Builder setPayInterceptor(PayInterceptor payInterceptor) {
            this.payInterceptor = payInterceptor;
            return this;
        }

        public Builder setPopupHandler(PopupHandler popupHandler) {
            this.popupHandler = popupHandler;
            return this;
        }

        public Builder setLifecycleHandler(LifecycleHandler lifecycleHandler) {
            this.lifecycleHandler = lifecycleHandler;
            return this;
        }

        public Builder setPageUpdateHandler(PageUpdateHandler pageUpdateHandler) {
            this.pageUpdateHandler = pageUpdateHandler;
            return this;
        }

        public Builder setResultHandler(OrderResultHandler resultHandler) {
            this.resultHandler = resultHandler;
            return this;
        }

        public Builder setErrorHandler(RiskControlHandler errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder setEventHandler(EventHandler eventHandler) {
            this.eventHandler = eventHandler;
            return this;
        }

        /**
         * Each call wraps the same builder, so two objects built from it share state and both see
         * later setter calls.
         */
        public OrderHandlers build() {
            return new OrderHandlers(this);
        }
    }
}
