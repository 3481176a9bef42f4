/*
 * Drives one floating live-video view through a single shared controller instance. A caller builds
 * a LiveFloatingConfig with a Context and a FloatingLiveView2 and passes it to attach, which wires
 * the controller's listener into that view. startLive, stopLive, resumeLive and destroyLive then
 * forward to the view. View events travel the other way: the listener looks up the MUSInstance of
 * the hosting activity and sends it a named message on the "MUISE" channel. destroyLive clears the
 * config's view and context, so the forwarding methods and the listener do nothing until attach is
 * called again with a view.
 */
package me.ele.newretail.shop.live;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ViewHelper;
import me.ele.newretail.muise.MuiseContainerActivity;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.live.ui.FloatingLiveView2;

public class LiveFloatingController {
    /**
     * When AndroidInstantRuntime.support accepts this field and a method id, each method here
     * hands its arguments to $ipChange.ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    private LiveFloatingConfig config;
    /**
     * Given to the view in attach. Each callback looks up the player instance at the moment it
     * fires, so events are dropped silently when no context is attached or the host activity is of
     * another type.
     */
    private FloatingLiveListener listener = new FloatingLiveListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2041579754);
            ReportUtil.addClassCallTime(616011246);
        }

        @Override
        public void onCloseLive() {
            if (AndroidInstantRuntime.support($ipChange, "17941")) {
                $ipChange.ipc$dispatch("17941", new Object[]{this});
                return;
            }
            // The message goes out before destroyLive runs. destroyLive clears config.context, and
            // after that getPlayerInstance can only return null.
            MUSInstance musInstance = LiveFloatingController.this.getPlayerInstance();
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_close_live", null);
            }
            LiveFloatingController.this.destroyLive();
        }

        @Override
        public void onFloatingClick() {
            if (AndroidInstantRuntime.support($ipChange, "17946")) {
                $ipChange.ipc$dispatch("17946", new Object[]{this});
                return;
            }
            MUSInstance musInstance = LiveFloatingController.this.getPlayerInstance();
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_floating_click_live", null);
            }
        }

        @Override
        public void onShowLive() {
            if (AndroidInstantRuntime.support($ipChange, "17949")) {
                $ipChange.ipc$dispatch("17949", new Object[]{this});
                return;
            }
            MUSInstance musInstance = LiveFloatingController.this.getPlayerInstance();
            // Both messages are sent only once the instance reports its UI ready, and always in
            // this order. Before that point the show event is dropped, not queued.
            if (musInstance != null && musInstance.isUIReady()) {
                musInstance.sendInstanceMessage("MUISE", "nr_close_show_live", null);
                musInstance.sendInstanceMessage("MUISE", "nr_floating_show_live", null);
            }
        }
    };

    public interface FloatingLiveListener {
        void onCloseLive();

        void onFloatingClick();

        void onShowLive();
    }

    static {
        ReportUtil.addClassCallTime(-1481672803);
    }

    /**
     * Holder idiom: InstanceHolder is initialized, and the controller created, on the first call.
     * JVM class initialization makes that creation happen once, even across threads.
     */
    public static LiveFloatingController getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "17858")) {
            return (LiveFloatingController) $ipChange.ipc$dispatch("17858", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static LiveFloatingController instance;

        static {
            ReportUtil.addClassCallTime(493519968);
            instance = new LiveFloatingController();
        }
    }

    public void attach(LiveFloatingConfig cfg) {
        if (AndroidInstantRuntime.support($ipChange, "17895")) {
            $ipChange.ipc$dispatch("17895", new Object[]{this, cfg});
            return;
        }
        // The config is stored even when it is null or has no view, so later calls act only on
        // this config. The listener is wired only when a view is present.
        this.config = cfg;
        LiveFloatingConfig liveFloatingConfig = this.config;
        if (liveFloatingConfig != null && liveFloatingConfig.floatingView != null) {
            this.config.floatingView.setFloatingLiveAction(this.listener);
        }
    }

    private MUSInstance getPlayerInstance() {
        if (AndroidInstantRuntime.support($ipChange, "17867")) {
            return (MUSInstance) $ipChange.ipc$dispatch("17867", new Object[]{this});
        }
        // Resolves the activity behind the stored context. Only the two activity types below
        // expose a MUSInstance; any other host, or a missing context, yields null.
        if (!(this.config == null || this.config.context == null)) {
            Activity activity = ViewHelper.getActivity(this.config.context);
            if (activity instanceof RetailShopDetailActivity) {
                return ((RetailShopDetailActivity) activity).getMusInstance();
            }
            if (activity instanceof MuiseContainerActivity) {
                return ((MuiseContainerActivity) activity).getMusInstance();
            }
        }
        return null;
    }

    public void startLive(String source) {
        if (AndroidInstantRuntime.support($ipChange, "17883")) {
            $ipChange.ipc$dispatch("17883", new Object[]{this, source});
            return;
        }
        LiveFloatingConfig liveFloatingConfig = this.config;
        if (liveFloatingConfig != null && liveFloatingConfig.floatingView != null) {
            // setVisibility(0) is View.VISIBLE. isShown also checks ancestors, so this can run for
            // a view that is already visible itself but has a hidden parent.
            if (!this.config.floatingView.isShown()) {
                this.config.floatingView.setVisibility(0);
            }
            this.config.floatingView.startLive(source);
        }
    }

    public void stopLive() {
        if (AndroidInstantRuntime.support($ipChange, "17890")) {
            $ipChange.ipc$dispatch("17890", new Object[]{this});
            return;
        }
        LiveFloatingConfig liveFloatingConfig = this.config;
        if (liveFloatingConfig != null && liveFloatingConfig.floatingView != null) {
            this.config.floatingView.stopLive();
        }
    }

    public void resumeLive() {
        if (AndroidInstantRuntime.support($ipChange, "17879")) {
            $ipChange.ipc$dispatch("17879", new Object[]{this});
            return;
        }
        LiveFloatingConfig liveFloatingConfig = this.config;
        if (liveFloatingConfig != null && liveFloatingConfig.floatingView != null) {
            this.config.floatingView.resumeLive();
        }
    }

    public void destroyLive() {
        if (AndroidInstantRuntime.support($ipChange, "17874")) {
            $ipChange.ipc$dispatch("17874", new Object[]{this});
            return;
        }
        LiveFloatingConfig liveFloatingConfig = this.config;
        // Clearing the view and context turns startLive, stopLive, resumeLive and later
        // destroyLive calls into no-ops. It also drops the singleton's references to the view and
        // the context. The config object itself stays stored.
        if (liveFloatingConfig != null && liveFloatingConfig.floatingView != null) {
            this.config.floatingView.destroyLive();
            this.config.context = null;
            this.config.floatingView = null;
        }
    }

    /**
     * Fluent holder for what attach needs, for example new
     * LiveFloatingConfig().withContext(ctx).withFloatingView(view). Its fields are package-private
     * so the controller can read and null them directly.
     */
    public static class LiveFloatingConfig {
        private static transient IpChange $ipChange;
        Context context;
        FloatingLiveView2 floatingView;

        static {
            ReportUtil.addClassCallTime(-48118631);
        }

        public LiveFloatingConfig withContext(Context context) {
            if (AndroidInstantRuntime.support($ipChange, "17962")) {
                return (LiveFloatingConfig) $ipChange.ipc$dispatch("17962", new Object[]{this, context});
            }
            this.context = context;
            return this;
        }

        public LiveFloatingConfig withFloatingView(FloatingLiveView2 floatingView) {
            if (AndroidInstantRuntime.support($ipChange, "17965")) {
                return (LiveFloatingConfig) $ipChange.ipc$dispatch("17965", new Object[]{this, floatingView});
            }
            this.floatingView = floatingView;
            return this;
        }
    }
}
