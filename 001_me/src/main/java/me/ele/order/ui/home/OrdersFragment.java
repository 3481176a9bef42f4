/*
 * Runs the orders home tab. onActivityCreated builds the OrderListPresenter, gives its adapter to
 * the list, and sets up a load-more listener that pages the first list before the second. Every
 * refresh path goes through refresh(), which shows the login error view when no user is signed in
 * and otherwise hands off to the presenter. Resume refreshes depend on the shouldRefreshWhenResume
 * flag, which SkipRefreshEvent can clear. Rating dialogs open through showRateOrderDialog and are
 * dismissed on pause.
 */
package me.ele.order.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.base.annotation.LaunchTaskGroup;
import me.ele.base.ui.StatusBarView;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.R;
import me.ele.order.biz.api.RateApi;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.event.OrderRefreshEvent;
import me.ele.order.event.SkipRefreshEvent;
import me.ele.order.ui.home.adapter.OrderListPresenter;
import me.ele.order.ui.home.view.RatingFloatingButton;
import me.ele.order.ui.rate.RateDialogHelper;
import me.ele.order.ui.rate.RateOrderDialog;
import me.ele.rc.RegistryModule;
import me.ele.router.UrlRouter;
import me.ele.UserService;
import me.ele.service.account.event.LogoutEvent;

@LaunchTaskGroup(url = "eleme://tab-container/order/native", type = "2")
@Keep
@RegistryModule(module = "home_tab", stringKey = "2")
public class OrdersFragment extends BaseHomeTabFragment {

    @BindView(R.id.status_bar_view)
    public StatusBarView statusBarView;

    @BindView(R.id.error_view)
    public FrameLayout errorView;

    @BindView(R.id.refresh_layout)
    public EMSwipeRefreshLayout refreshLayout;

    @BindView(R.id.list_view)
    public EMRecyclerView listView;

    @BindView(R.id.floatingButton)
    public RatingFloatingButton floatingButton;

    /**
     * Created in onActivityCreated, so refresh and the event handlers need that to have run first.
     */
    public OrderListPresenter presenter;

    @Inject
    public UserService userService;

    private LinearLayoutManager layoutManager;

    /**
     * Starts false, so the first onResume only arms the flag and does not refresh.
     */
    private boolean shouldRefreshWhenResume;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_orders_refactor;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        statusBarView.setBackgroundColor(Color.WHITE);
        // The presenter must exist before the adapter is set on the next lines, because the
        // adapter comes from it.
        presenter = new OrderListPresenter(this);

        layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(presenter.getAdapter());
        listView.getRecyclerView().addOnScrollListener(new ListScrollListener(floatingButton.getHandler()));

        listView.setOnMoreListener(new OnLoadMoreListener2() {
            @Override
            public void onMoreAsked(int i) {
                // The first list has priority: the second list is only paged when the first is not
                // in state 1, and at most one load runs per request.
                if (presenter.getFirstListState() == 1) {
                    presenter.loadMoreFirstList();
                    return;
                }

                if (presenter.getSecondListState() == 1) {
                    presenter.loadMoreSecondList(false);
                }
            }
        });
    }

    /**
     * showLoading is true for the first content display and for error-view retries; selection,
     * resume and events refresh without it.
     */
    public void refresh(boolean showLoading) {
        if (!userService.isLogin()) {
            // Code 16 is the one onErrorViewButtonClicked sends to the login route.
            showErrorView(16);
            return;
        }
        presenter.refresh(showLoading);
    }

    @Override
    public boolean isErrorViewShown() {
        // The error view counts as shown when any descendant of errorView carries the tag
        // "errorview_tag".
        return errorView.findViewWithTag("errorview_tag") != null;
    }

    @Override
    public void showErrorView(int err) {
        super.showErrorView(err, errorView);
    }

    @Override
    public void clearErrorView() {
        super.clearErrorView(errorView);
    }

    @Override
    public void onErrorViewButtonClicked(View v, int err) {
        // 16 is the not-logged-in code from refresh, so its button opens login. Any other error
        // retries with the loading view.
        if (err == 16) {
            UrlRouter.from(getContext(), "eleme://login").open();
            return;
        }
        refresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after a SkipRefreshEvent clears the flag, the next resume takes the else branch
        // and only re-arms it. The resume after that refreshes if the tab is selected, and the
        // flag stays true.
        if (isSelected() && shouldRefreshWhenResume) {
            refresh(false);
        } else {
            shouldRefreshWhenResume = true;
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        refresh(false);

        // Light status-bar mode is turned on only while this tab is selected and turned off again
        // in onFragmentUnSelected.
        StatusBarUtils.setLightMode(getActivity().getWindow(), true);
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        StatusBarUtils.setLightMode(getActivity().getWindow(), false);
    }

    @Override
    public void onSingleClicked() {
        // A tap on the tab does nothing while an error view covers the list.
        if (isErrorViewShown()) {
            return;
        }
        smoothlyScrollToTop();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();
    }

    /**
     * 根据评价结果展示评价弹窗
     */
    public void showRateOrderDialog(@NonNull RateApi.RateResult ratingResult) {
        OrderDetail order = ratingResult.getOrderDetail();
        if (order != null && order.isRatable()) {
            RateDialogHelper.show(this, order);
        } else if (ratingResult.getRateData() != null) {
            RateOrderDialog.show(this, ratingResult.getRateData());
        }
    }


    /**
     * Both dismiss calls are static, so this is called on every pause whether or not a dialog is
     * open.
     */
    public void dismissDialog() {
        RateOrderDialog.dismiss();
        RateDialogHelper.dismiss();
    }

    private void smoothlyScrollToTop() {
        // If the first item is not fully visible, the list jumps to the top without animation. A
        // tap when it is already at the top shows the spinner and reloads.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            listView.getRecyclerView().scrollToPosition(0);
        } else {
            refreshLayout.setRefreshing(true);
            presenter.refresh(false);
        }
    }

    /**
     * Event handlers are told apart only by their parameter type.
     */
    public void onEvent(LogoutEvent event) {
        presenter.onLogout();
    }

    public void onEvent(OrderRefreshEvent event) {
        refresh(false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
    }

    @Override
    public void onContentViewPresent(View contentView) {
        // Runs a loading-style refresh once the content view is present.
        refresh(true);
    }

    /**
     * 收到该事件后，下一次 onResume 不刷新列表
     */
    public void onEvent(SkipRefreshEvent event) {
        // Only the next onResume is affected, because that resume sets the flag back to true.
        shouldRefreshWhenResume = false;
    }

    @Override
    public String getPageName() {
        return "Page_OrderList";
    }

    @Override
    public String getSpmb() {
        return "11834828";
    }
}
