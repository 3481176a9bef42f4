/*
 * Switches the orders home between the native order list and one WebView that is shared by the
 * breakfast and running-feet pages. setPage hides the old page, shows the new one, then asks the
 * fragment to refresh. refreshCurrent reloads whatever currentPage needs: a URL for the two web
 * pages or the list's own refresh. onRefreshTab on a web page calls the fragment directly, so
 * setFragment must have been called first.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.RiderPageUrlProvider;
import me.ele.WebUrl;
import me.ele.component.web.AppWebView;
import me.ele.order.R;

/**
 * 订单页主内容，可切换显示订单列表、早餐、跑腿等内容。
 * 内含两个页面：普通订单列表，或 WebView（可显示早餐、跑腿等页面）
 *
 */
public class OrdersHomeContentView extends FrameLayout {

    private static final String BLANK_PAGE_URL = "about:blank";

    /**
     * 订单列表页
     */
    private OrderListContainer orderList;

    /**
     * WebView页
     */
    private AppWebView webView;

    private OrderFilterPage currentPage = OrderFilterPage.ORDER;

    private OrdersFragment fragment;

    public OrdersHomeContentView(@NonNull Context context) {
        this(context, null);
    }

    public OrdersHomeContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_orders_home_content, this);
        orderList = (OrderListContainer) findViewById(R.id.order_list_container);
        webView = (AppWebView) findViewById(R.id.web_view);
    }

    void setPage(OrderFilterPage page) {
        // A null page or a repeat of the current one is ignored, so reselecting a page triggers no
        // refresh.
        if (page != null && currentPage != page) {
            OrderFilterPage lastPage = currentPage;
            currentPage = page;
            hidePage(lastPage);
            showPage(currentPage);
        }
    }

    /**
     * 显示指定页的内容
     *
     * @param newPage 待显示页
     */
    private void showPage(OrderFilterPage newPage) {
        switch (newPage) {
            case RUNNING_FEET:
            case BREAKFAST:
                webView.setVisibility(VISIBLE);
                break;
            case ORDER:
                orderList.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

        if (fragment != null) {
            // The fragment is asked to refresh only after the visibility change.
            fragment.refresh(true);
        }
    }

    /**
     * 刷新当前页面
     */
    void refreshCurrent(boolean reload) {
        switch (currentPage) {
            case BREAKFAST:
                webView.loadPage(WebUrl.BREAKFAST_ORDER.getUrl());
                break;

            case RUNNING_FEET:
                webView.loadPage(RiderPageUrlProvider.getUrl());
                break;

            case ORDER:
                orderList.refreshOrders(reload);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏指定页的内容
     *
     * @param oldPage 待隐藏页
     */
    private void hidePage(OrderFilterPage oldPage) {
        switch (oldPage) {
            case RUNNING_FEET:
            case BREAKFAST:
                webView.setVisibility(GONE);
                // The WebView is blanked when left, so the next page shown in it starts from a
                // blank page rather than the previous content.
                webView.loadPage(BLANK_PAGE_URL);
                break;
            case ORDER:
                orderList.setVisibility(GONE);
            default:
                break;
        }
    }

    void setFragment(OrdersFragment fragment) {
        // Passes the fragment down to the list container as well as keeping it here.
        orderList.setFragment(fragment);
        this.fragment = fragment;
    }

    void onShowReminders() {
        orderList.refreshReminders();
    }

    void onRefreshTab() {
        // On tab reselect, the order page scrolls to the top or refreshes, while web pages refresh
        // through the fragment.
        if (currentPage == OrderFilterPage.ORDER) {
            orderList.scrollOrRefresh();
        } else {
            fragment.refresh(true);
        }
    }
}
