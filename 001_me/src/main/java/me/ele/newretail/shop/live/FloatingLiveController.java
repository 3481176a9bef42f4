/*
 * Drives a floating live-stream view on a shop page and relays the view's user events to the
 * page's MUS instance. A caller fills a Builder with a context and a FloatingLiveView2, passes it
 * to bind on the shared controller from getInstance, and then calls startLive, stopLive,
 * resumeLive or destroyLive. Each of these forwards to the bound view and does nothing while no
 * view is bound. Events from the view arrive through the listener made in the constructor, which
 * finds the MUS instance through the activity behind the builder's context and sends it named
 * messages. destroyLive drops both the context and the view, so every later call is a no-op until
 * bind is called again.
 */
package me.ele.newretail.shop.live;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.common.track.event.TrackEvent;
import me.ele.newretail.muise.MuiseContainerActivity;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.live.ui.FloatingLiveView2;

public class FloatingLiveController {
    private static transient IpChange $ipChange;
    /**
     * Holds the context and view of the current binding. Each bind call replaces it, and it may be
     * null, which every method checks before use.
     */
    private Builder builder;
    /**
     * Created once per controller and handed to each view passed in through bind, so every bound
     * view reports to this same controller.
     */
    private FloatingLiveListener floatingListener;

    public interface FloatingLiveListener {
        void onClose();

        void onFloatingClick();

        void onShow();
    }

    /**
     * Mutable holder filled by chained setters. The controller reads its fields directly, and
     * destroyLive clears them.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        Context context;
        FloatingLiveView2 view;

        public Builder setContext(Context context) {
            IpChange change = $ipChange;
            // When the runtime reports support for this key, the call goes to the patch object and
            // its result is returned in place of the body below. Every method in this file opens
            // with the same check.
            if (AndroidInstantRuntime.support(change, "7917")) {
                return (Builder) change.ipc$dispatch("7917", new Object[]{this, context});
            }
            this.context = context;
            return this;
        }

        public Builder setView(FloatingLiveView2 view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "7923")) {
                return (Builder) change.ipc$dispatch("7923", new Object[]{this, view});
            }
            this.view = view;
            return this;
        }
    }

    // Lazily created singleton instance.
    private static class InstanceHolder {
        private static FloatingLiveController INSTANCE = new FloatingLiveController();
    }

    public FloatingLiveController() {
        this.floatingListener = new FloatingLiveListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClose() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8120")) {
                    change.ipc$dispatch("8120", new Object[]{this});
                    return;
                }
                // The close message must go out before destroyLive, because destroyLive clears the
                // builder's context and getMusInstance can then only return null.
                MUSInstance instance = FloatingLiveController.this.getMusInstance();
                if (instance != null) {
                    instance.sendInstanceMessage("MUISE", "nr_close_live", null);
                }
                FloatingLiveController.this.destroyLive();
            }

            @Override
            public void onFloatingClick() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8130")) {
                    change.ipc$dispatch("8130", new Object[]{this});
                    return;
                }
                // The tap is tracked only when a MUS instance was found, so a tap on a page with
                // no instance is neither relayed nor counted.
                MUSInstance instance = FloatingLiveController.this.getMusInstance();
                if (instance != null) {
                    instance.sendInstanceMessage("MUISE", "nr_floating_click_live", null);
                    TrackEvent.create("nr_float_live_click").send();
                }
            }

            @Override
            public void onShow() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8143")) {
                    change.ipc$dispatch("8143", new Object[]{this});
                    return;
                }
                MUSInstance instance = FloatingLiveController.this.getMusInstance();
                // Both messages are sent, in this order, only once the instance reports its UI
                // ready. Otherwise the show event is dropped, not queued.
                if (instance != null && instance.isUIReady()) {
                    instance.sendInstanceMessage("MUISE", "nr_close_show_live", null);
                    instance.sendInstanceMessage("MUISE", "nr_floating_show_live", null);
                }
            }
        };
    }

    public static FloatingLiveController getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7837")) {
            return (FloatingLiveController) change.ipc$dispatch("7837", new Object[0]);
        }
        // The holder class loads on the first call here, so the controller is built at that point.
        return InstanceHolder.INSTANCE;
    }

    public void bind(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7891")) {
            change.ipc$dispatch("7891", new Object[]{this, builder});
            return;
        }
        // Stored even when null or lacking a view, so bind(null) unbinds and turns every later
        // call into a no-op.
        this.builder = builder;
        if (this.builder != null && this.builder.view != null) {
            // Without this step the view has no listener from this controller, and its close, tap
            // and show events never reach the MUS instance.
            this.builder.view.setFloatingLiveAction(this.floatingListener);
        }
    }

    private MUSInstance getMusInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7847")) {
            return (MUSInstance) change.ipc$dispatch("7847", new Object[]{this});
        }
        if (this.builder != null && this.builder.context != null) {
            // Resolves the hosting Activity from the stored context. Only the two activity types
            // below yield a MUS instance; any other host gives null.
            Activity activity = ViewUtils5.getActivity(this.builder.context);
            if (activity instanceof RetailShopDetailActivity) {
                return ((RetailShopDetailActivity) activity).getMusInstance();
            }
            if (activity instanceof MuiseContainerActivity) {
                return ((MuiseContainerActivity) activity).getMusInstance();
            }
        }
        return null;
    }

    public void startLive(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7879")) {
            change.ipc$dispatch("7879", new Object[]{this, url});
            return;
        }
        if (this.builder != null && this.builder.view != null) {
            // isShown is also false when a parent is hidden. In either case setVisibility(0),
            // which is View.VISIBLE, runs before playback starts.
            if (!this.builder.view.isShown()) {
                this.builder.view.setVisibility(0);
            }
            this.builder.view.startLive(url);
        }
    }

    public void stopLive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7887")) {
            change.ipc$dispatch("7887", new Object[]{this});
            return;
        }
        if (this.builder != null && this.builder.view != null) {
            // Unlike destroyLive, stopping keeps the binding, so resumeLive or startLive can still
            // reach the same view.
            this.builder.view.stopLive();
        }
    }

    public void resumeLive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7875")) {
            change.ipc$dispatch("7875", new Object[]{this});
            return;
        }
        if (this.builder != null && this.builder.view != null) {
            this.builder.view.resumeLive();
        }
    }

    public void destroyLive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7866")) {
            change.ipc$dispatch("7866", new Object[]{this});
            return;
        }
        if (this.builder != null && this.builder.view != null) {
            this.builder.view.destroyLive();
            // Clearing both fields releases the context and view held by the long-lived singleton.
            // The builder itself stays referenced, so a later startLive finds a null view and does
            // nothing.
            this.builder.context = null;
            this.builder.view = null;
        }
    }
}
