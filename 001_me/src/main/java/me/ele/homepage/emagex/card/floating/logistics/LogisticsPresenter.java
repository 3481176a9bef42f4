/*
 * Manages a logistics "home window" view inside the floating container. attach only remembers the
 * container. The view is created later, when notifyLogisticsDataUpdate receives titled data that
 * asks for it, and only for VIP users with a located address. The view comes from a TabProvider,
 * is inserted at the shopping cart's position and starts hidden. The data is pushed into the
 * provider when it is a FloatLogisticsHelper. The provider's expand callback adjusts the
 * container's bottom margin and informs the Listener. resume and pause forward to the provider,
 * while detach and clear take the view out of the container.
 */
package me.ele.homepage.emagex.card.floating.logistics;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.FloatingViewCallback;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floating.floatlogistics.FloatLogisticsEntity;
import me.ele.homepage.floating.floatlogistics.FloatLogisticsHelper;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.service.navigation.tab.FloatLogisticsListener;
import me.ele.service.navigation.tab.FloatLogisticsProvider;
import me.ele.service.navigation.tab.TabProvider;
import me.ele.shopping.biz.ShopBiz;

public class LogisticsPresenter implements FloatingViewCallback {

    private static final String TAG = "FloatLogisticsPresenter";

    protected AccountBridge account;
    protected AddressService bizService;
    protected ShopBiz shopping;

    /**
     * Provider and view are created together in showHomeWindow. A null homeWindowView means no
     * view has been built, and clear and showHomeWindow reset it to null.
     */
    FloatLogisticsProvider homeWindow;
    View homeWindowView;
    /**
     * Set by attach and null until then. While it is null, notifyLogisticsDataUpdate cannot create
     * the view.
     */
    ViewGroup container;
    Listener listener;

    /**
     * Cached lookup, repeated only while the previous result was null. getBizService below works
     * the same way.
     */
    private AccountBridge getAccount() {
        if (account == null) {
            account = HomePageUtils.getCachedInstance(AccountBridge.class);
        }
        return account;
    }

    private AddressService getBizService() {
        if (bizService == null) {
            bizService = HomePageUtils.getCachedInstance(AddressService.class);
        }
        return bizService;
    }

    @Override
    public void attach(FloatingContainerView container, BaseCard bizCard) {
        // Only a container with a context is stored. Otherwise the previously stored container is
        // kept.
        if (container != null && container.getContext() != null) {
            this.container = container;
        }
    }

    @Override
    public void detach(FloatingContainerView container) {
        // Removes the tagged view from the given container. The provider and view fields are left
        // untouched.
        removeHomeWindowView(container);
    }

    @Override
    public void setVisibility(FloatingContainerView container, int visibility) {
        if (container != null) {
            // Only a popup that is not GONE is toggled, so a hidden window is not revived here.
            View popup = container.findViewWithTag("");
            if (popup != null && popup.getVisibility() != View.GONE) {
                popup.setVisibility(visibility);
            }
        }
    }

    public interface Listener {

        void onShowChanged(boolean isExpanded);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void resume() {
        // Before the window exists these lifecycle calls do nothing.
        if (homeWindow != null) {
            homeWindow.onResume();
        }
    }

    public void pause() {
        if (homeWindow != null) {
            homeWindow.onPause();
        }
    }

    /**
     * * 展示首页橱窗*
     */
    private void showHomeWindow(ViewGroup container, boolean delay) {
        // Both VIP status and a located address are required. Otherwise the view is removed and
        // its reference dropped, so a later qualifying call builds a fresh one.
        if (getAccount().isVip() && getBizService().isLocated()) {
            // 确保只创建一次
            if (homeWindowView == null) {
                FloatLogisticsProvider provider = HomePageUtils.getCachedInstance(TabProvider.class).createTab(container.getContext(), "HOME_PAGE");
                homeWindowView = provider.getView();
                provider.setListener(
                        new FloatLogisticsListener() {

                            @Override
                            public void onExpandChanged(boolean isExpanded) {
                                // The listener gets the inverse flag: an expanded window reports
                                // onShowChanged(false).
                                updateBottomMargin(isExpanded);
                                if (listener != null) {
                                    listener.onShowChanged(!isExpanded);
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                homeWindow = provider;
                addHomeWindowView(container, homeWindowView);
                // notifyLogisticsDataUpdate passes false, so a new window starts GONE until
                // setHomeWindowVisible(true) is called.
                if (!delay) {
                    setHomeWindowVisible(false);
                }
            }
        } else {
            removeHomeWindowView(container);
            homeWindowView = null;
        }
    }

    public boolean notifyLogisticsDataUpdate(FloatLogisticsEntity.FloatLogisticsInfo data) {
        // Null data or an empty title returns false without touching any view.
        if (data == null || TextUtils.isEmpty(data.title)) {
            Log.i(TAG, "notifyLogisticsDataUpdate data or title is null");
            return false;
        }
        Log.i(TAG, "notifyLogisticsDataUpdate isNeedHomeWindow=" + data.isNeedHomeWindow);
        if (data.isNeedHomeWindow) {
            if (container != null) {
                showHomeWindow(container, false);
            }
            // Data is applied, and true returned, only when the provider is a
            // FloatLogisticsHelper. If the window was never created, homeWindow is null and this
            // returns false.
            if (homeWindow instanceof FloatLogisticsHelper) {
                FloatLogisticsHelper windowInstanceHelper = (FloatLogisticsHelper) homeWindow;
                windowInstanceHelper.setCurrentItem(data);
                windowInstanceHelper.setRequested(true);
                homeWindow.refresh();
                return true;
            }
        }
        return false;
    }

    public void clear() {
        // Does nothing until attach has stored a container.
        if (container != null) {
            removeHomeWindowView(container);
            homeWindowView = null;
        }
    }

    private void addHomeWindowView(ViewGroup container, View homeWindowView) {

        View old = container.findViewWithTag("");
        if (old != null) {
            container.removeView(old);
        }
        if (old == null) {
            homeWindowView.setTag("");
            // The window is inserted at the shopping cart's current index, which puts it just
            // before the cart. If no cart is found the index stays -1 and the window is appended
            // at the end.
            int index = -1;
            View shoppingCart = container.findViewWithTag("");
            if (shoppingCart != null) {
                index = container.indexOfChild(shoppingCart);
            }
            if (index >= 0 && index < container.getChildCount()) {
                container.addView(homeWindowView, index);
            } else {
                container.addView(homeWindowView);
            }
            ViewGroup.LayoutParams params = homeWindowView.getLayoutParams();
            // Only LinearLayout params are adjusted: right gravity, 4dp top and right margins, and
            // -2 (WRAP_CONTENT) for both sizes. Other param types are left as the container
            // created them.
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
                lp.gravity = Gravity.RIGHT;
                lp.topMargin = ScreenUtil2.dpToPx(4.0F);
                lp.rightMargin = ScreenUtil2.dpToPx(4.0F);
                lp.width = -2;
                lp.height = -2;
                homeWindowView.setLayoutParams(lp);
            }
        }
    }

    private void updateBottomMargin(final boolean haveExpanded) {
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            int margin = ScreenUtil2.dpToPx(4.0F);
            int bottom = (int) container.getResources().getDimension(R.dimen.sp_floating_login_margin_bottom);
            // When expanded, the margin shrinks by 4dp. For example, a 60px dimen on a density-3
            // screen becomes 60 - 12 = 48px. Containers without MarginLayoutParams are not
            // changed.
            lp.bottomMargin = haveExpanded ? bottom - margin : bottom;
            container.setLayoutParams(lp);
        }
    }

    // 将首页橱窗移除父ViewGroup
    private void removeHomeWindowView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            View v = viewGroup.findViewWithTag("");
            if (v != null) {
                viewGroup.removeView(v);
            }
        }
    }

    /**
     * 设置首页橱窗可见*
     */
    public void setHomeWindowVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // setVisibility is called only when the state actually differs. Calls made before the
        // window exists are ignored.
        if (homeWindowView != null && homeWindowView.getVisibility() != visibility) {
            homeWindowView.setVisibility(visibility);
        }
    }
}
