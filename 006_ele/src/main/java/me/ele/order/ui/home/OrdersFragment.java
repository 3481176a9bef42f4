/*
 * Shows the user's orders in a home tab, or an error view when nobody is logged in. The first
 * bind, becoming shown, some resumes and error retries all load through refreshOrders, which also
 * updates a help menu entry from a callback. The refreshPending flag decides whether a resume
 * reloads: a resume that doesn't reload sets it, and an OrderListEvent clears it. Rate dialogs are
 * opened from handleRateResult and dismissed on pause.
 */
package me.ele.order.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.AddressChangedEvent;
import me.ele.BaseFragment;
import me.ele.DisplayUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.api.OrderListBatch;
import me.ele.order.biz.model.VipPromotion;
import me.ele.order.event.OrderListEvent;
import me.ele.order.ui.rate.RateGuideDialog;
import me.ele.order.ui.rate.RateOrderDialog;
import me.ele.order.utils.OrderUrls;
import me.ele.order.utils.RunningFeetHelper;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(value = "home_tab", priority = "300")
public class OrdersFragment extends BaseFragment {

    @Inject
    protected UserService userManager;

    @Inject
    protected OrderBizApi orderService;

    @BindView(R.id.getui_big_default_Content)
    protected FrameLayout errorViewParent;

    @BindView(R.id.getui_big_text_headsup)
    protected OrdersHomeContentView homeContentView;

    /**
     * True after a resume that did not reload. While it is true and the fragment is visible, each
     * resume reloads, until an OrderListEvent resets it.
     */
    private boolean refreshPending;

    private static final String helpMenuTitle = "帮买帮送";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setHeight(DisplayUtils.dp2px(40.0F));
        setContentLayout(R.layout.od_fragment_orders);
        getToolbar().setTitle("订单");
    }

    /**
     * force is passed down to the list. The help menu check runs on every call, whether or not the
     * user is logged in.
     */
    void refreshOrders(boolean force) {

        // The result arrives through a callback, and updateHelpMenu checks for a missing toolbar
        // before touching the menu.
        RunningFeetHelper.checkRunningFeet(new RunningFeetHelper.ResultCallback() {
            @Override
            public void onResult(boolean isRunningFeet) {
                updateHelpMenu(isRunningFeet);
            }
        });

        // 16 is the not-logged-in error state
        if (!userManager.isLoggedIn()) {
            showErrorView(16);
        } else {
            hideErrorView();
            homeContentView.loadOrders(force);
        }
    }

    /**
     * An error counts as shown only when a view with this tag is found inside errorViewParent.
     */
    public boolean isErrorShown() {
        return errorViewParent.findViewWithTag("errorview_tag") != null;
    }

    public void showErrorView(int resId) {
        super.showErrorView(resId, errorViewParent);
    }

    public void hideErrorView() {
        super.hideErrorView(errorViewParent);
    }

    /**
     * Status 16 opens the login route. Any other status retries with a forced reload.
     */
    public void onErrorAction(View view, int status) {
        if (status == 16) {
            UrlRouter.create(getContext(), "eleme://login").open();
        } else {
            refreshOrders(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume that doesn't reload sets the flag. Later resumes reload while the fragment is
        // visible and the flag stays set.
        if (isFragmentVisible() && this.refreshPending) {
            refreshOrders(false);
        } else {
            this.refreshPending = true;
        }
    }

    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();
        refreshOrders(false);
    }

    /**
     * While an error view is shown this does nothing. Otherwise it scrolls to the top or, if
     * already there, refreshes.
     */
    public void refreshContent() {
        if (!isErrorShown()) {
            homeContentView.scrollToTopOrRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both rate dialogs are closed through static calls, so neither stays up after the
        // fragment pauses.
        dismissRateDialogs();
    }

    @Override
    protected void onContentViewCreated(View contentView, Bundle savedInstanceState) {
        super.onContentViewCreated(contentView, savedInstanceState);
        // Replaces the plain title set in onCreate with the string resource once the content view
        // exists.
        getToolbar().setTitle(R.string.od_order_list_title);
    }

    /**
     * Runs with the views bound: it passes the fragment down to the list container, then makes the
     * first load a forced one.
     */
    protected void onViewsBound(View contentView) {
        homeContentView.setFragment(this);
        refreshOrders(true);
    }

    /**
     * An available rate guide takes priority. Otherwise the rate order dialog opens if info is
     * present, and with neither, nothing is shown.
     */
    public void handleRateResult(@NonNull OrderListBatch.OrderListResult orderListResult) {
        VipPromotion rateGuide = orderListResult.getRateGuide();
        if (rateGuide != null && rateGuide.isAvailable()) {
            RateGuideDialog.show(this, rateGuide);
        } else if (orderListResult.getInfo() != null) {
            RateOrderDialog.show(this, orderListResult.getInfo());
        }
    }

    void dismissRateDialogs() {
        RateOrderDialog.dismiss();
        RateGuideDialog.dismiss();
    }

    /**
     * An address change clears and reloads the list and hides the remind bar.
     */
    public void onEvent(AddressChangedEvent event) {
        homeContentView.refresh();
    }

    /**
     * Keeps the menu to the help entry or nothing. It adds the entry only when the menu is empty
     * and clears the whole menu when the entry should go, so repeated calls don't add duplicates.
     */
    private void updateHelpMenu(boolean showHelpEntrance) {
        Toolbar toolbar = this.getToolbar();
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (showHelpEntrance && menu.size() <= 0) {
                MenuItem menuItem = toolbar.getMenu().add(helpMenuTitle);
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        UrlRouter3.open(getContext(), OrderUrls.getHelpUrl());
                        return true;
                    }
                });
            } else if (menu.size() > 0 && !showHelpEntrance) {
                menu.clear();
            }
        }
    }

    /**
     * Stops resumes from reloading until a later resume sets the flag again.
     */
    public void onEvent(OrderListEvent event) {
        refreshPending = false;
    }

}
