/*
 * Adds an "elevator" floating view to a floating container, filled from the JSON fields of a bound
 * component. When clicked, the view asks the home fragment to prepare an anchor jump and then
 * posts a message with the period and jump index to the host's data center. The view is found
 * again by the tag "tag_elevator", so the binding, removal and visibility methods all work on the
 * same child of the container. The elevatorVisible flag set by setElevatorEnabled is read on the
 * next bindData, and the cached elevatorView is what dismissElevator and isElevatorDisappeared act
 * on.
 */
package me.ele.homepage.view.component.floating.elevator;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.base.BaseApplication;
import me.ele.base.http.MainHandler;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.view.component.floating.FloatingComponent;
import me.ele.homepage.view.component.floating.FloatingContainerView;
import me.ele.homepage.view.component.floating.FloatingItem;
import me.ele.service.account.AccountFacade;
import me.ele.service.page.PageLoader;
import me.ele.shopping.agent.shoplist.HomePageTabAgent;

public class FloatingElevatorPresenter implements FloatingItem {

    /**
     * Each method of this class checks this hook first; when AndroidInstantRuntime supports the
     * method's key, the call is forwarded through ipc$dispatch and the body below it does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * This is null until bindData reaches its view step, and it is not cleared when the view is
     * removed from the container.
     */
    private FloatingElevatorView elevatorView;
    /**
     * Defaults to true and is changed only by setElevatorEnabled; bindData keeps the view GONE
     * while it is false.
     */
    private boolean elevatorVisible = true;
    private AccountFacade accountService;
    private PageLoader cartService;

    static {
        ReportUtil.addClassCallTime(677098745);
        ReportUtil.addClassCallTime(628179813);
    }

    public void bindData(final FloatingContainerView container, FloatingComponent magexHost, final JSONObject jo, final JSONObject track, int period) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10072")) {
            change.ipc$dispatch("10072", new Object[]{this, container, magexHost, jo, track, period});
            return;
        }
        // The page loader is fetched lazily, and a count of zero ends the binding before the
        // container or JSON is checked.
        ensureCartService();
        if (cartService.getCount() == 0) {
            return;
        }
        if (container == null || jo == null) {
            return;
        }
        // A logged-out user gets any existing elevator removed instead of a new one.
        if (!getAccountService().isLogin()) {
            removeElevator(container);
            return;
        } else {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                // When logged in, a bottom margin larger than the login margin dimension also
                // removes it: with a dimension of 48px, a margin of 60px removes the elevator and
                // a margin of 48px keeps it.
                if (container.getResources() != null && ((FrameLayout.LayoutParams) lp).bottomMargin > container.getResources().getDimensionPixelOffset(R.dimen.sp_floating_login_margin_bottom)) {
                    removeElevator(container);
                    return;
                }
            }
        }

        AgentHost host = magexHost.getAgentHost();
        if (!(host instanceof DefaultMagexHost) || jo == null) {
            return;
        }

        // A missing or empty title stops binding before any view is created or reused.
        String elevatorTitle = jo.getString("elevatorTitle");
        if (TextUtils.isEmpty(elevatorTitle)) {
            return;
        }

        String elevatorSubTitle = jo.getString("elevatorSubTitle");
        String elevatorBpImg = jo.getString("elevatorBpImg");
        // For absent keys, fastjson's getIntValue gives 0 and getBooleanValue gives false.
        final int elevatorJumpIndex = jo.getIntValue("elevatorJumpIndex");
        final boolean isNeedCDPFeedBack = jo.getBooleanValue("isNeedCDPFeedBack");
        final String cdpFeedBackCode = jo.getString("cdpFeedBackCode");
        final String cdpFeedBackId = jo.getString("cdpFeedBackId");

        // An elevator already in the container is reused, so repeated binds do not stack duplicate
        // views.
        elevatorView = (FloatingElevatorView) container.findViewWithTag("tag_elevator");

        // The fragment comes from the engine's init data under "Fragment"; if it is null, clicks
        // do nothing.
        final HomePageFragment homeFragment = (HomePageFragment) ((DefaultMagexHost) host).getEngine().getInitData().get("Fragment");
        if (elevatorView == null) {
            elevatorView = new FloatingElevatorView(container.getContext());
            elevatorView.setTag("tag_elevator");
        }

        MagexEngine engine1 = ((DefaultMagexHost) magexHost.getAgentHost()).getEngine();
        BaseAgent agent = engine1.getAgent(engine1.findCodeByBlockName("tab_viewpager_agent"));
        if (agent instanceof HomePageTabAgent) {
            ((HomePageTabAgent) agent).syncSectionState();
        }

        View flwItem = container.findViewWithTag("tag_flw");
        boolean fwlShowing = flwItem != null && flwItem.getVisibility() == View.VISIBLE;
        // The view is GONE when disabled or when a visible "tag_flw" sibling exists. For example,
        // if it is enabled and that sibling is VISIBLE, it becomes GONE; if the sibling is
        // INVISIBLE or absent, the view is VISIBLE.
        elevatorView.setVisibility(!elevatorVisible || fwlShowing ? View.GONE : View.VISIBLE);

        elevatorView.setData(elevatorBpImg, elevatorTitle, elevatorSubTitle, track, isNeedCDPFeedBack, cdpFeedBackCode, cdpFeedBackId);
        // The click handler captures the fragment, the host, the period and the jump index from
        // this bind, so a later bind replaces them.
        elevatorView.setBridgeOnclick(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2143133882);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "10039")) {
                    change.ipc$dispatch("10039", new Object[]{this});
                    return;
                }

                // The fragment prepares first, and the message is posted afterwards so that it is
                // handled after that preparation.
                if (homeFragment != null) {
                    homeFragment.prepareAnchorJump();
                    // the anchor jump is sent on the next main-thread loop
                    MainHandler.MAIN_HANDLER.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(2032642643);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {

                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "10026")) {
                                change.ipc$dispatch("10026", new Object[]{this});
                                return;
                            }
                            // The payload is {period, jumpIndex}; period 2 with elevatorJumpIndex
                            // 5 sends {2, 5}.
                            host.getDataCenter().sendMessage("event_elevator_anchor_point", new int[]{period, elevatorJumpIndex});
                        }
                    });
                }

            }
        });

        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // the view is detached before it is added.
        ViewGroup oldParent = (ViewGroup) elevatorView.getParent();
        if (oldParent != null) {
            oldParent.removeView(elevatorView);
        }

        container.addView(elevatorView);
    }

    @Override
    public void onUpdate(FloatingContainerView container, FloatingComponent magexHost) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10063")) {
            change.ipc$dispatch("10063", new Object[]{this, container, magexHost});
            return;
        }
    }

    @Override
    public void onRemove(FloatingContainerView container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10049")) {
            change.ipc$dispatch("10049", new Object[]{this, container});
            return;
        }
        removeElevator(container);
    }

    /**
     * The view is looked up by tag rather than through the field, so removal works even before
     * bindData has set elevatorView; its animation is cleared before it leaves the container.
     */
    private void removeElevator(FloatingContainerView container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10092")) {
            change.ipc$dispatch("10092", new Object[]{this, container});
            return;
        }
        FloatingElevatorView elevatorNew = (FloatingElevatorView) container.findViewWithTag("tag_elevator");
        if (elevatorNew != null) {
            elevatorNew.clearAnimation();
            container.removeView(elevatorNew);
        }
    }

    @Override
    public void onVisibilityChange(FloatingContainerView container, int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10100")) {
            change.ipc$dispatch("10100", new Object[]{this, container, visibility});
            return;
        }
        if (container != null) {
            View elevatorNew = container.findViewWithTag("tag_elevator");
            if (elevatorNew != null && elevatorNew.getVisibility() != View.GONE) {
                elevatorNew.setVisibility(visibility);
            }
        }
    }

    private AccountFacade getAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10055")) {
            return (AccountFacade) change.ipc$dispatch("10055", new Object[]{this});
        }

        if (accountService == null) {
            // The account service is fetched once and cached for later login checks.
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    /**
     * This does nothing before the first bind has set elevatorView.
     */
    public void dismissElevator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10085")) {
            change.ipc$dispatch("10085", new Object[]{this});
            return;
        }
        if (null != elevatorView) {
            elevatorView.disappear();
        }
    }

    /**
     * It reports true when no view has been bound yet.
     */
    public boolean isElevatorDisappeared() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10060")) {
            return (Boolean) change.ipc$dispatch("10060", new Object[]{this});
        }
        if (null != elevatorView) {
            return elevatorView.isDisappear();
        }
        return true;
    }

    /**
     * The flag affects the next bindData, and an existing view is shown or hidden immediately.
     */
    public void setElevatorEnabled(boolean enabled) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10096")) {
            change.ipc$dispatch("10096", new Object[]{this, enabled});
            return;
        }

        elevatorVisible = enabled;
        if (null != elevatorView) {
            elevatorView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This fills cartService on first use only; bindData calls it before reading the count.
     */
    private void ensureCartService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10088")) {
            change.ipc$dispatch("10088", new Object[]{this});
            return;
        }
        if (cartService == null) {
            cartService = BaseApplication.getInstance(PageLoader.class);
        }
    }
}
