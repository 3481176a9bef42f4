/*
 * Hosts the order-list home tab: a Mist-rendered recycler list driven by an AgentManager, with a
 * swipe-refresh layout, a title that fades with scrolling, a rating button and an error container.
 * onCreate builds the AgentManager and a registry that resolves agent names; onActivityCreated
 * then finds the views, attaches a NewOrdersPresenter to that manager and binds the list, so
 * onCreate must run first. Loading funnels through refreshOrders, which shows a login error view
 * for logged-out users and otherwise asks the presenter to load; selection, resume, configuration
 * changes, refresh events and error-button clicks all lead there. Apart from ipc$super and the
 * super$ helpers, each method first offers its call to $ipChange before running its own body.
 */
package me.ele.order.ui.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;

import javax.inject.Inject;

import me.ele.android.agent.core.agent.Agent;
import me.ele.android.agent.core.agent.AgentRegistry;
import me.ele.android.agent.AgentManager;
import me.ele.base.route.Route;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.mist.MistRenderer;
import me.ele.component.mistagent.MistPageAgent;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.router.UrlRouter;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.RateInfo;
import me.ele.order.event.OrderRefreshEvent;
import me.ele.order.ui.home.view.OrderToolbarView;
import me.ele.order.ui.home.view.RatingFloatingButton;
import me.ele.order.ui.rate.RateDialogHelper;
import me.ele.order.ui.rate.RateOrderDialog;
import me.ele.order.ui.widget.FakeMapAddonNode;
import me.ele.order.utils.RatingUtils;
import me.ele.UserService;
import me.ele.service.account.event.LogoutEvent;

/**
 * The Route annotation ties this fragment to the given url and type for the router.
 */
@Route(url = "eleme://tab-container/order/mist", type = "2")
public class NewOrdersFragment extends BaseHomeTabFragment {
    /**
     * Hot-reload hook: when non-null, each guarded method passes its signature string and
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * View references are filled only in onActivityCreated and stay null if getView returned null
     * there.
     */
    public StatusBarView statusBarView;
    public FrameLayout errorContainer;
    public EMSwipeRefreshLayout swipeRefreshLayout;
    public EMRecyclerView recyclerView;
    public RatingFloatingButton ratingButton;
    public TextView titleView;
    public OrderToolbarView toolbarView;
    /**
     * Created only in onActivityCreated, so it is null before that; onDestroy checks for this.
     */
    public NewOrdersPresenter presenter;
    /**
     * Read only by scrollToTopOrRefresh to find the first fully visible item.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Null until onActivityCreated; showErrorView checks for null before disabling it.
     */
    public ScrollAlphaHelper scrollAlphaListener;
    /**
     * refreshOrders reads this to choose between the login error view and a load, so it must be
     * injected before any refresh runs.
     */
    @Inject
    public UserService accountService;
    /**
     * Built in onCreate and shared with the presenter and the recycler view; the lifecycle
     * callbacks below relay to it.
     */
    private AgentManager agentManager;
    /**
     * Set by onContentViewPresent and used once by the next onFragmentSelected as the isFromPull
     * flag, then cleared.
     */
    private boolean refreshOnSelect;

    static {
        ReportUtil.addClassCallTime(1349044407);
    }

    @Override
    public int getContentViewId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getContentViewId.()I", new Object[]{this})).intValue();
        }
        return 2131493973;
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            // Registers FakeMapAddonNode under the "list-map" addon name with the shared
            // MistRenderer, before onActivityCreated prepares any list content.
            MistRenderer.getInstance().registerAddon("list-map", FakeMapAddonNode.class.getName());
            this.agentManager = new AgentManager();
            // init gets the same kind of bundle that onSaveInstanceState fills through
            // agentManager.onSaveInstanceState.
            this.agentManager.init(bundle, getContext());
            this.agentManager.setAgentRegistry(new AgentRegistry() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void put(String name, Class<? extends Agent> agentClass) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        return;
                    }
                    ipChange2.ipc$dispatch("put.(Ljava/lang/String;Ljava/lang/Class;)V", new Object[]{this, name, agentClass});
                }

                @Override
                public Class<? extends Agent> getAgentClass(@NonNull String name) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        return MistPageAgent.class;
                    }
                    return (Class) ipChange2.ipc$dispatch("getAgentClass.(Ljava/lang/String;)Ljava/lang/Class;", new Object[]{this, name});
                }
            });
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onConfigurationChanged(newConfig);
            // Reloads with isFromPull false, going through the same login check as every other
            // refresh.
            refreshOrders(false);
            return;
        }
        ipChange.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V", new Object[]{this, newConfig});
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityCreated(savedInstanceState);
            // When there is no content view, nothing is bound, and presenter, scrollAlphaListener
            // and the view fields stay null.
            View view = getView();
            if (view != null) {
                this.statusBarView = (StatusBarView) view.findViewById(2131299362);
                this.statusBarView.setBackgroundColor(ResourceUtils.getColor(2131100754));
                this.errorContainer = (FrameLayout) view.findViewById(2131297709);
                this.swipeRefreshLayout = (EMSwipeRefreshLayout) view.findViewById(2131299803);
                this.recyclerView = (EMRecyclerView) view.findViewById(2131298774);
                this.ratingButton = (RatingFloatingButton) view.findViewById(2131297936);
                this.titleView = (TextView) view.findViewById(2131301134);
                this.toolbarView = (OrderToolbarView) view.findViewById(2131299365);
                this.toolbarView.setMenuTitle("\u5176\u4ed6\u8ba2\u5355");
                // The presenter is attached to the AgentManager built in onCreate, which is why
                // onCreate must have run before this.
                this.presenter = new NewOrdersPresenter(this);
                this.presenter.attach(this.agentManager);
                this.layoutManager = new LinearLayoutManager(getContext());
                this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                this.recyclerView.getRecyclerView().addOnScrollListener(new ListScrollListener(this.ratingButton.getHandler()));
                // ScrollAlphaHelper reports an alpha value as the inner RecyclerView scrolls, and
                // the callback applies it to titleView.
                this.scrollAlphaListener = new ScrollAlphaHelper(this.recyclerView.getRecyclerView(), new ScrollAlphaHelper.AlphaListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAlphaChanged(float alpha) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("a.(F)V", new Object[]{this, new Float(alpha)});
                        } else {
                            NewOrdersFragment.this.titleView.setAlpha(alpha);
                        }
                    }
                });
                // Registered as a scroll listener so it receives scroll events; showErrorView(int,
                // ViewGroup) disables it later.
                this.recyclerView.getRecyclerView().addOnScrollListener(this.scrollAlphaListener);
                // The manager must be bound to the inner RecyclerView and prepared before the next
                // line, which reads the adapter from that inner view.
                this.agentManager.bindRecyclerView(this.recyclerView.getRecyclerView());
                this.agentManager.prepare();
                // Whatever adapter sits on the inner RecyclerView after binding and prepare is
                // also set on the EMRecyclerView wrapper.
                this.recyclerView.setAdapter(this.recyclerView.getRecyclerView().getAdapter());
            }
        } else {
            ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    /**
     * Logged-out users get error code 16, which onErrorViewButtonClicked answers by opening login,
     * and the toolbar and rating button are rendered with null. Logged-in users trigger
     * presenter.loadOrders with the pull flag. It dereferences accountService, presenter,
     * toolbarView and ratingButton, so it relies on injection and onActivityCreated having run.
     */
    public void refreshOrders(boolean isFromPull) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!this.accountService.isLoggedIn()) {
                showErrorView(16);
                this.toolbarView.update(null);
                this.ratingButton.render(null);
                return;
            }
            this.presenter.loadOrders(isFromPull);
            return;
        }
        ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(isFromPull)});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // The manager resumes on every resume, selected or not. A reload happens only when this
        // tab is selected and the presenter reports that one is needed.
        this.agentManager.onResume();
        if (isSelected() && this.presenter.isRefreshNeeded()) {
            refreshOrders(false);
        }
        if (isSelected()) {
            // Page properties are tagged with from=new_order_list only while this tab is selected.
            UTTrackerUtil.updatePageProperties(Collections.singletonMap("from", "new_order_list"));
        }
        // Runs on every resume, regardless of selection.
        RatingUtils.checkRating();
    }

    @Override
    public void onFragmentSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onFragmentSelected();
            this.toolbarView.onViewSelected();
            // Each selection reloads. The flag is true only on the first selection after
            // onContentViewPresent, and clearing it right after makes later selections load with
            // false.
            refreshOrders(this.refreshOnSelect);
            this.refreshOnSelect = false;
            UTTrackerUtil.updatePageProperties(Collections.singletonMap("from", "new_order_list"));
            // Light status-bar mode is turned on here and off in onFragmentUnSelected, so the two
            // calls stay paired with selection.
            StatusBarUtils.setStatusBarLightMode(getActivity().getWindow(), true);
            return;
        }
        ipChange.ipc$dispatch("onFragmentSelected.()V", new Object[]{this});
    }

    @Override
    public void onFragmentUnSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onFragmentUnSelected();
            this.toolbarView.onViewUnSelected();
            StatusBarUtils.setStatusBarLightMode(getActivity().getWindow(), false);
            return;
        }
        ipChange.ipc$dispatch("onFragmentUnSelected.()V", new Object[]{this});
    }

    @Override
    public void onSingleClicked() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A tab tap does nothing while the error view is shown; otherwise it scrolls to the
            // top or reloads.
            if (!isErrorViewShown()) {
                scrollToTopOrRefresh();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSingleClicked.()V", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            // Both kinds of rating dialog are dismissed on every pause, before the manager pauses.
            releaseRateDialogs();
            this.agentManager.onPause();
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStart();
            // The manager's start and stop track the fragment's own onStart and onStop.
            this.agentManager.onStart();
            return;
        }
        ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStop();
            this.agentManager.onStop();
            return;
        }
        ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
    }

    /**
     * Shows at most one dialog. A rateable orderDetail wins and opens RateDialogHelper; otherwise
     * a non-null ratingOrder opens RateOrderDialog. If neither applies, nothing is shown.
     */
    public void handleOrderRating(@NonNull RateInfo rateInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            OrderDetail orderDetail = rateInfo.orderDetail;
            if (orderDetail != null && orderDetail.isRateable()) {
                RateDialogHelper.show(this, orderDetail);
            } else if (rateInfo.ratingOrder != null) {
                RateOrderDialog.show(this, rateInfo.ratingOrder);
            }
        } else {
            ipChange.ipc$dispatch("a.(Lme/ele/order/biz/model/ar;)V", new Object[]{this, rateInfo});
        }
    }

    public void releaseRateDialogs() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RateOrderDialog.dismiss();
            RateDialogHelper.dismiss();
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    /**
     * When the first fully visible item is not 0, it only jumps to position 0. NO_POSITION (-1),
     * returned when no item is fully visible, also counts as not at the top. At the top it shows
     * the spinner and calls presenter.loadOrders(false) directly, skipping the login check in
     * refreshOrders. For example, first visible item 3 scrolls, and item 0 reloads.
     */
    private void scrollToTopOrRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                this.recyclerView.getRecyclerView().scrollToPosition(0);
                return;
            }
            this.swipeRefreshLayout.setRefreshing(true);
            this.presenter.loadOrders(false);
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSaveInstanceState(outState);
            // The manager writes its state into the bundle that a later onCreate passes to
            // agentManager.init.
            this.agentManager.onSaveInstanceState(outState);
            return;
        }
        ipChange.ipc$dispatch("onSaveInstanceState.(Landroid/os/Bundle;)V", new Object[]{this, outState});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            // Both are null-checked because either may never have been created; for example,
            // presenter stays null when getView returned null in onActivityCreated.
            if (this.presenter != null) {
                this.presenter.destroy();
            }
            if (this.agentManager != null) {
                this.agentManager.onDestroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDetach();
            this.agentManager.onDetach();
            return;
        }
        ipChange.ipc$dispatch("onDetach.()V", new Object[]{this});
    }

    @Override
    public void showErrorView(int code, ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // After the base class shows the error, the title alpha listener is switched off, so
            // scrolling no longer changes the title.
            super.showErrorView(code, container);
            if (this.scrollAlphaListener != null) {
                this.scrollAlphaListener.setEnabled(false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showErrorView.(ILandroid/view/ViewGroup;)V", new Object[]{this, new Integer(code), container});
    }

    @Override
    public boolean isErrorViewShown() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The error view counts as shown when errorContainer holds a view tagged
            // "errorview_tag".
            return this.errorContainer.findViewWithTag("errorview_tag") != null;
        }
        return ((Boolean) ipChange.ipc$dispatch("isErrorViewShown.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public void showErrorView(int code) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The container is always errorContainer. Calling super's two-argument version
            // directly means the override above, which disables the alpha listener, does not run
            // on this path.
            super.showErrorView(code, this.errorContainer);
            return;
        }
        ipChange.ipc$dispatch("showErrorView.(I)V", new Object[]{this, new Integer(code)});
    }

    @Override
    public void clearErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clears whatever the base class placed in errorContainer, the same container
            // showErrorView(int) uses.
            super.clearErrorView(this.errorContainer);
        } else {
            ipChange.ipc$dispatch("clearErrorView.()V", new Object[]{this});
        }
    }

    @Override
    public void onErrorViewButtonClicked(View button, int code) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Code 16 is the logged-out error set by refreshOrders, so its button opens the login
            // route. Any other code retries as a pull refresh.
            if (code == 16) {
                UrlRouter.from(getContext(), "eleme://login").open();
            } else {
                refreshOrders(true);
            }
        } else {
            ipChange.ipc$dispatch("onErrorViewButtonClicked.(Landroid/view/View;I)V", new Object[]{this, button, new Integer(code)});
        }
    }

    public void onEvent(LogoutEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/service/account/a/d;)V", new Object[]{this, event});
        }
    }

    public void onEvent(OrderRefreshEvent orderRefreshEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Every OrderRefreshEvent reloads with isFromPull false, subject to the login check.
            refreshOrders(false);
        } else {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/order/event/y;)V", new Object[]{this, orderRefreshEvent});
        }
    }

    @Override
    public void onContentViewPresent(View contentView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only marks that the next selection should load as a pull; the load itself waits for
            // onFragmentSelected.
            this.refreshOnSelect = true;
        } else {
            ipChange.ipc$dispatch("onContentViewPresent.(Landroid/view/View;)V", new Object[]{this, contentView});
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "Page_OrderList";
        }
        return (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "11834828";
        }
        return (String) ipChange.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this});
    }

    // Routes hot-reload calls to the superclass implementations.
    public static Object ipc$super(NewOrdersFragment fragment, String s, Object... os) throws InstantReloadException {
        // Switches on the hash of the method-signature string. Each case calls the matching super$
        // helper with arguments cast from os; an unknown string throws InstantReloadException
        // naming the string, its hash and this class.
        switch (s.hashCode()) {
            case -2147180915:
                fragment.super$onSaveInstanceState((Bundle) os[0]);
                break;
            case -1512649357:
                fragment.super$onResume();
                break;
            case -1504501726:
                fragment.super$onDestroy();
                break;
            case -641568046:
                fragment.super$onCreate((Bundle) os[0]);
                break;
            case -638415727:
                fragment.super$onFragmentSelected();
                break;
            case -349229044:
                fragment.super$onConfigurationChanged((Configuration) os[0]);
                break;
            case 156740427:
                fragment.super$showErrorView(((Number) os[0]).intValue(), (ViewGroup) os[1]);
                break;
            case 188604040:
                fragment.super$onStop();
                break;
            case 797441118:
                fragment.super$onPause();
                break;
            case 892516550:
                fragment.super$clearErrorView((ViewGroup) os[0]);
                break;
            case 1002290867:
                fragment.super$onActivityCreated((Bundle) os[0]);
                break;
            case 1406980618:
                fragment.super$onFragmentUnSelected();
                break;
            case 2127624665:
                fragment.super$onDetach();
                break;
            case 2133689546:
                fragment.super$onStart();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "me/ele/order/ui/home/NewOrdersFragment"));
        }
        // Every handled case returns null, since each wrapped superclass method is void.
        return null;
    }

    /**
     * These helpers exist so the static ipc$super can reach the superclass versions, which a super
     * call cannot do outside an instance method.
     */
    private void super$onSaveInstanceState(Bundle p0) {
        super.onSaveInstanceState(p0);
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle p0) {
        super.onCreate(p0);
    }

    private void super$onFragmentSelected() {
        super.onFragmentSelected();
    }

    private void super$onConfigurationChanged(Configuration p0) {
        super.onConfigurationChanged(p0);
    }

    /**
     * Argument order matches the dispatcher case that reads os[0] as a Number code and os[1] as
     * the container.
     */
    private void super$showErrorView(int p0, ViewGroup p1) {
        super.showErrorView(p0, p1);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$clearErrorView(ViewGroup p0) {
        super.clearErrorView(p0);
    }

    private void super$onActivityCreated(Bundle p0) {
        super.onActivityCreated(p0);
    }

    private void super$onFragmentUnSelected() {
        super.onFragmentUnSelected();
    }

    private void super$onDetach() {
        super.onDetach();
    }

    private void super$onStart() {
        super.onStart();
    }
}
