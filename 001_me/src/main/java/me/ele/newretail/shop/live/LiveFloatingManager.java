/*
 * Keeps one shared manager that drives a floating live view and relays that view's events to the
 * hosting page. bind stores a Builder holding the context and view and installs the listener on
 * the view; start, stop, resume and destroy forward to the view and do nothing while no builder or
 * view is bound. The close, click and show callbacks look up the MUS instance of the shop detail
 * or Muise container activity and send it messages.
 */
package me.ele.newretail.shop.live;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.android.weex_framework.MUSInstance;

import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.MuiseContainerActivity;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.live.ui.FloatingLiveView2;

public class LiveFloatingManager {
    private Builder builder;
    /**
     * One listener is shared by every view bound here, and each callback resolves the MUS instance
     * at call time, so messages reach the activity behind the current builder context.
     */
    private FloatingLiveListener listener = new FloatingLiveListener() {
        @Override
        public void onClose() {
            MUSInstance musInstance = getMusInstance();
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_close_live", null);
            }
            // This must come after the message, because destroyFloatingLive nulls builder.context
            // and getMusInstance then returns null; the live is destroyed even when no page
            // instance is found.
            destroyFloatingLive();
        }

        @Override
        public void onFloatingClick() {
            MUSInstance musInstance = getMusInstance();
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_floating_click_live", null);
                // The click is counted only when a page instance received the message.
                Tracking.newCountEvent("nr_float_live_click").track();
            }
        }

        @Override
        public void onShowLive() {
            MUSInstance musInstance = getMusInstance();
            // Nothing is sent until the page UI is ready, and the close-show message always goes
            // before the show message.
            if (musInstance != null && musInstance.isUIReady()) {
                musInstance.sendInstanceMessage("MUISE", "nr_close_show_live", null);
                musInstance.sendInstanceMessage("MUISE", "nr_floating_show_live", null);
            }
        }
    };

    public static LiveFloatingManager getInstance() {
        return InstanceHolder.instance;
    }

    public void bind(Builder builder) {
        this.builder = builder;
        if (this.builder != null && this.builder.floatingView != null) {
            this.builder.floatingView.setFloatingLiveAction(listener);
        }
    }

    // Resolves the page's MUS instance from the activity hosting the floating view.
    private MUSInstance getMusInstance() {
        if (builder != null && builder.context != null) {
            Activity activity = ViewUtils5.getActivity(builder.context);
            // Any other activity type, or a context that yields no activity, gives null.
            if (activity instanceof RetailShopDetailActivity) {
                return ((RetailShopDetailActivity) activity).getMusInstance();

            } else if (activity instanceof MuiseContainerActivity) {
                return ((MuiseContainerActivity) activity).getMusInstance();
            }
        }

        return null;
    }

    public void startFloatingLive(String liveUrl) {
        if (builder != null && builder.floatingView != null) {
            // isShown is also false when an ancestor is hidden or the view is detached, but only
            // this view's own visibility is set here.
            if (!builder.floatingView.isShown()) {
                builder.floatingView.setVisibility(View.VISIBLE);
            }

            builder.floatingView.startLive(liveUrl);
        }
    }

    public void stopFloatingLive() {
        if (builder != null && builder.floatingView != null) {
            builder.floatingView.stopLive();
        }
    }

    public void resumeFloatingLive() {
        if (builder != null && builder.floatingView != null) {
            builder.floatingView.resumeLive();
        }
    }

    public void destroyFloatingLive() {
        if (builder != null && builder.floatingView != null) {
            builder.floatingView.destroyLive();
            // Clearing these makes every later forwarding call a no-op until bind supplies a
            // builder with a view again.
            builder.context = null;
            builder.floatingView = null;
        }
    }

    // Holder for the lazily created shared instance.
    private static class InstanceHolder {
        private static LiveFloatingManager instance = new LiveFloatingManager();
    }

    public interface FloatingLiveListener {
        void onClose();

        void onFloatingClick();

        void onShowLive();
    }

    public static class Builder {
        Context context;
        FloatingLiveView2 floatingView;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withFloatingView(FloatingLiveView2 view) {
            this.floatingView = view;
            return this;
        }
    }
}
