/*
 * Collects up to nine optional place-order hooks in a Builder and exposes them through read-only
 * getters on HookRegistry. Callers start with newBuilder, chain the with methods and then call
 * build. Any hook that is never set stays null, and its getter returns null. The registry keeps
 * the Builder itself rather than copying its fields, so a with call made on the same Builder after
 * build still changes what the registry returns. Each method first offers its call to the class's
 * static $ipChange dispatcher.
 */
package me.ele.echeckout.placeorder.api.hook;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.placeorder.api.hook.handler.CustomDataProvider;
import me.ele.echeckout.placeorder.api.hook.handler.EventHandler;
import me.ele.echeckout.placeorder.api.hook.handler.OrderAdjustAdapter;
import me.ele.echeckout.placeorder.api.hook.handler.MakeOrderHook;
import me.ele.echeckout.placeorder.api.hook.handler.OrderLifecycleHook;
import me.ele.echeckout.placeorder.api.hook.handler.PopupHook;
import me.ele.echeckout.placeorder.api.hook.handler.PageReloadHook;
import me.ele.echeckout.placeorder.api.hook.handler.RenderHook;
import me.ele.echeckout.placeorder.api.hook.handler.IvrHook;

public class HookRegistry {

    /**
     * Shared by every HookRegistry instance. When AndroidInstantRuntime.support accepts it for a
     * method's key, that method returns whatever ipc$dispatch gives instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * Holds the Builder that created this registry. Every getter reads the Builder's
     * package-private fields directly, so the Builder is the only storage for the hooks.
     */
    @NonNull
    private final Builder builder;

    /**
     * Private, so instances can only be made inside this class; here that means Builder.build.
     */
    private HookRegistry(@NonNull Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns the provider set by withCustomDataProvider, or null if none was set; when with is
     * called more than once, only the last value is kept.
     */
    public CustomDataProvider getCustomDataProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32414")) {
            return (CustomDataProvider) change.ipc$dispatch("32414", new Object[]{this});
        }
        return builder.customDataProvider;
    }

    /**
     * Reads the adjustAdapter field, which withAdjustAdapter writes.
     */
    public OrderAdjustAdapter getAdjustAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32423")) {
            return (OrderAdjustAdapter) change.ipc$dispatch("32423", new Object[]{this});
        }
        return builder.adjustAdapter;
    }

    public MakeOrderHook getMakeOrderHook() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32428")) {
            return (MakeOrderHook) change.ipc$dispatch("32428", new Object[]{this});
        }
        return builder.makeOrderHook;
    }

    public PopupHook getPopupHook() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32435")) {
            return (PopupHook) change.ipc$dispatch("32435", new Object[]{this});
        }
        return builder.popupHook;
    }

    /**
     * Backed by the reloadHook field, which withReloadHook writes.
     */
    public PageReloadHook getReloadHook() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32442")) {
            return (PageReloadHook) change.ipc$dispatch("32442", new Object[]{this});
        }
        return builder.reloadHook;
    }

    public RenderHook getRenderHook() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32446")) {
            return (RenderHook) change.ipc$dispatch("32446", new Object[]{this});
        }
        return builder.renderHook;
    }

    /**
     * Backed by the lifecycleHook field, which withLifecycleHook writes.
     */
    public OrderLifecycleHook getLifecycleHook() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32430")) {
            return (OrderLifecycleHook) change.ipc$dispatch("32430", new Object[]{this});
        }
        return builder.lifecycleHook;
    }

    public IvrHook getIvrHook() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32452")) {
            return (IvrHook) change.ipc$dispatch("32452", new Object[]{this});
        }
        return builder.ivrHook;
    }

    /**
     * Returns the handler given to withEventHandler, or null; the base EventHandler's
     * onHandleEvent does nothing of its own.
     */
    public EventHandler getEventHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32420")) {
            return (EventHandler) change.ipc$dispatch("32420", new Object[]{this});
        }
        return builder.eventHandler;
    }

    /**
     * Each call creates a fresh, empty Builder with all nine hooks null. This is the only public
     * way to get one, because the Builder constructor is private.
     */
    public static Builder newBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32407")) {
            return (Builder) change.ipc$dispatch("32407", new Object[0]);
        }
        return new Builder();
    }

    /**
     * Mutable holder for the hooks. It has its own $ipChange, separate from the outer class's, so
     * its methods are dispatched independently.
     */
    public static class Builder {

        private static transient IpChange $ipChange;

        /**
         * Package-private so that HookRegistry's getters can read them; any field left unset is
         * null.
         */
        CustomDataProvider customDataProvider;
        OrderAdjustAdapter adjustAdapter;
        MakeOrderHook makeOrderHook;
        PopupHook popupHook;
        PageReloadHook reloadHook;
        RenderHook renderHook;
        OrderLifecycleHook lifecycleHook;
        EventHandler eventHandler;
        IvrHook ivrHook;

        private Builder() {}

        /**
         * Stores the provider and returns this for chaining. Passing null clears an earlier value.
         */
        public Builder withCustomDataProvider(CustomDataProvider provider) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32467")) {
                return (Builder) change.ipc$dispatch("32467", new Object[]{this, provider});
            }
            this.customDataProvider = provider;
            return this;
        }

        public Builder withAdjustAdapter(OrderAdjustAdapter adjustAdapter) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32493")) {
                return (Builder) change.ipc$dispatch("32493", new Object[]{this, adjustAdapter});
            }
            this.adjustAdapter = adjustAdapter;
            return this;
        }

        /**
         * The with methods may be called in any order. Each one writes a single field and leaves
         * the others alone.
         */
        public Builder withLifecycleHook(OrderLifecycleHook hook) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32509")) {
                return (Builder) change.ipc$dispatch("32509", new Object[]{this, hook});
            }
            this.lifecycleHook = hook;
            return this;
        }

        public Builder withMakeOrderHook(MakeOrderHook hook) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32504")) {
                return (Builder) change.ipc$dispatch("32504", new Object[]{this, hook});
            }
            this.makeOrderHook = hook;
            return this;
        }

        public Builder withPopupHook(PopupHook popupHook) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32519")) {
                return (Builder) change.ipc$dispatch("32519", new Object[]{this, popupHook});
            }
            this.popupHook = popupHook;
            return this;
        }

        public Builder withReloadHook(PageReloadHook hook) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32527")) {
                return (Builder) change.ipc$dispatch("32527", new Object[]{this, hook});
            }
            this.reloadHook = hook;
            return this;
        }

        public Builder withRenderHook(RenderHook hook) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32535")) {
                return (Builder) change.ipc$dispatch("32535", new Object[]{this, hook});
            }
            this.renderHook = hook;
            return this;
        }

        public Builder withIvrHook(IvrHook hook) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32539")) {
                return (Builder) change.ipc$dispatch("32539", new Object[]{this, hook});
            }
            this.ivrHook = hook;
            return this;
        }

        public Builder withEventHandler(EventHandler eventHandler) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32480")) {
                return (Builder) change.ipc$dispatch("32480", new Object[]{this, eventHandler});
            }
            this.eventHandler = eventHandler;
            return this;
        }

        /**
         * Wraps this Builder without copying it, so two build calls give two registries that share
         * the same fields and both see later changes to them.
         */
        public HookRegistry build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32461")) {
                return (HookRegistry) change.ipc$dispatch("32461", new Object[]{this});
            }
            return new HookRegistry(this);
        }
    }
}
