/*
 * Manages a home-page window view inside the floating container for logistics data. onCardBound
 * only remembers the container. notifyLogisticsDataUpdate then builds the window lazily through
 * TabPageProvider, and only for a logged-in user with a deliverable address. It passes the item to
 * the window when the window is a FloatLogisticsHelper and selects it. The page's checked callback
 * adjusts the container's bottom margin and tells an optional listener the inverse state. clear
 * and onContainerAttached remove the tagged view, while show and hide forward deselect and refresh
 * to the page.
 */
package me.ele.homepage.emagex.card.floating.logistics;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.FloatingContainerListener;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floating.floatlogistics.FloatLogisticsEntity;
import me.ele.homepage.floating.floatlogistics.FloatLogisticsHelper;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.tab.TabPageListener;
import me.ele.service.tab.TabPageProvider;
import me.ele.service.tab.TabPageView;
import me.ele.shopping.biz.ShopBizService;

public class FloatLogisticsPresenter implements FloatingContainerListener {

    private static final String TAG = "FloatLogisticsPresenter";
    private static transient IpChange $ipChange;
    /**
     * The window's view. Null means it must be built on the next updateHomeWindow call; it is
     * reset when removal goes through clear or the logged-out path.
     */
    View homeWindowView;
    /**
     * The page object behind homeWindowView. show, hide and notifyLogisticsDataUpdate act on it.
     */
    TabPageView homeWindow;
    /**
     * Set by onCardBound. Until then clear and updateBottomMargin do nothing, and
     * notifyLogisticsDataUpdate skips building the window.
     */
    ViewGroup container;
    protected ShopBizService shoppingService;
    protected AddressService configService;
    protected AccountFacade accountService;
    /**
     * Receives the inverse of the page's checked state.
     */
    VisibilityListener visibilityListener;

    /**
     * A lazy lookup cached in the field, so later calls reuse the first non-null instance.
     */
    private AccountFacade getAccountService() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a registered replacement for this method id, the call is handed
        // to it and the body is skipped. Every method here, including those of the anonymous
        // listener, starts this way.
        if (AndroidInstantRuntime.support(ipChange, "44195")) {
            return (AccountFacade) ipChange.ipc$dispatch("44195", new Object[]{this});
        }
        if (this.accountService == null) {
            this.accountService = HomePageUtils.getCachedInstance(
                AccountFacade.class);
        }
        return this.accountService;
    }

    private AddressService getConfigService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44186")) {
            return (AddressService) ipChange.ipc$dispatch("44186", new Object[]{this});
        }
        if (this.configService == null) {
            this.configService = HomePageUtils.getCachedInstance(
                AddressService.class);
        }
        return this.configService;
    }

    @Override
    public void onCardBound(FloatingContainerView floatingContainerView, BaseCard baseCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44198")) {
            ipChange.ipc$dispatch(
                "44198", new Object[]{this, floatingContainerView, baseCard});
            return;
        }
        if (floatingContainerView == null) {
            return;
        }
        if (floatingContainerView.getContext() == null) {
            return;
        }
        // Only stores the container; no view is added until logistics data arrives.
        this.container = floatingContainerView;
    }

    private void updateHomeWindow(final ViewGroup viewGroup, boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44159")) {
            ipChange.ipc$dispatch(
                "44159", new Object[]{this, viewGroup, Boolean.valueOf(visible)});
        } else if (!getAccountService().isLogin() || !getConfigService().isDeliverable()) {
            removeTaggedView(viewGroup);
            this.homeWindowView = null;
        } else if (this.homeWindowView == null) {
            TabPageView pageView = HomePageUtils.getCachedInstance(
                TabPageProvider.class).createPage(viewGroup.getContext(), "HOME_PAGE");
            this.homeWindowView = pageView.getView();
            pageView.setListener(new TabPageListener() {
                private static transient IpChange $ipChange;
                @Override
                public void onClick() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(
                        ipChange, "44130")) {
                        ipChange.ipc$dispatch(
                            "44130", new Object[]{this});
                    }
                }

                @Override
                public void onChecked(boolean checked) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(
                        ipChange, "44135")) {
                        ipChange.ipc$dispatch(
                            "44135", new Object[]{this, Boolean.valueOf(checked)});
                        return;
                    }
                    // When checked, the container's bottom margin shrinks and the window is
                    // reported as not visible. When unchecked, the full margin is restored and the
                    // window is reported as visible.
                    FloatLogisticsPresenter.this.updateBottomMargin(checked);
                    if (FloatLogisticsPresenter.this.visibilityListener != null) {
                        FloatLogisticsPresenter.this.visibilityListener
                            .onVisibilityChanged(!checked);
                    }
                }
            });
            this.homeWindow = pageView;
            attachView(viewGroup, this.homeWindowView);
            // notifyLogisticsDataUpdate passes false, so a newly created window starts out GONE.
            if (!visible) {
                setHomeWindowVisible(false);
            }
        }
    }

    /**
     * Returns true only when the item has a title, asks for the home window, and the page is a
     * FloatLogisticsHelper. In that case the item is stored on the page, marked as requested, and
     * the page is selected.
     */
    public boolean notifyLogisticsDataUpdate(
        FloatLogisticsEntity.FloatLogisticsItem floatLogisticsItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44208")) {
            return ((Boolean) ipChange.ipc$dispatch(
                "44208", new Object[]{this, floatLogisticsItem}))
                .booleanValue();
        }
        // A null item or an empty title is rejected before anything is created.
        if (floatLogisticsItem == null || TextUtils.isEmpty(floatLogisticsItem.title)) {
            Log.i(TAG, "notifyLogisticsDataUpdate data or title is null");
            return false;
        }
        Log.i(
            TAG, "notifyLogisticsDataUpdate isNeedHomeWindow=" + floatLogisticsItem.isNeedHomeWindow);
        if (floatLogisticsItem.isNeedHomeWindow) {
            // Without a container no window is built, but a homeWindow created earlier is still
            // used below.
            if (this.container != null) {
                updateHomeWindow(this.container, false);
            }
            TabPageView tabPageView = this.homeWindow;
            if (tabPageView instanceof FloatLogisticsHelper) {
                ((FloatLogisticsHelper) tabPageView).setEntity(floatLogisticsItem);
                ((FloatLogisticsHelper) this.homeWindow).setRequested(true);
                this.homeWindow.select();
                return true;
            }
        }
        return false;
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44232")) {
            ipChange.ipc$dispatch("44232", new Object[]{this});
        } else if (this.container != null) {
            removeTaggedView(this.container);
            this.homeWindowView = null;
        }
    }


    private void attachView(ViewGroup viewGroup, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44145")) {
            ipChange.ipc$dispatch(
                "44145", new Object[]{this, viewGroup, view});
            return;
        }
        // A view already found by the tag is removed. The new view is tagged and inserted only
        // when no such view was found.
        View existing = viewGroup.findViewWithTag("");
        if (existing != null) {
            viewGroup.removeView(existing);
        }
        if (existing == null) {
            view.setTag("");
            // Uses the index of the view found by the tag lookup, or -1 when there is none. An
            // index that is out of range falls back to appending.
            int index =
                viewGroup.findViewWithTag("") != null ? viewGroup
                    .indexOfChild(viewGroup.findViewWithTag("")) : -1;
            if (index >= 0 && index < viewGroup.getChildCount()) {
                viewGroup.addView(view, index);
            } else {
                viewGroup.addView(view);
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Params are adjusted only for LinearLayout params. Gravity 5 is Gravity.RIGHT, the
            // top and right margins are 4dp, and -2 is WRAP_CONTENT in both directions.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                linearParams.gravity = 5;
                linearParams.topMargin = ScreenUtil2.dpToPx(4.0f);
                linearParams.rightMargin = ScreenUtil2.dpToPx(4.0f);
                linearParams.width = -2;
                linearParams.height = -2;
                view.setLayoutParams(linearParams);
            }
        }
    }

    private void updateBottomMargin(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44215")) {
            ipChange.ipc$dispatch(
                "44215", new Object[]{this, Boolean.valueOf(checked)});
        } else if (this.container == null) {
        } else {
            ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
            // A container whose params carry no margins is left unchanged.
            if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            } else {
                ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
                int offset = ScreenUtil2.dpToPx(4.0f);
                // Example: the dimension resolves to 48px and 4dp is 12px at a density of 3.
                // Checked gives a margin of 36px, and unchecked gives 48px.
                int bottomMargin = (int) this.container.getResources()
                    .getDimension(R.dimen.sp_floating_login_margin_bottom);
                if (checked) {
                    bottomMargin -= offset;
                }
                marginLayoutParams.bottomMargin = bottomMargin;
                this.container.setLayoutParams(marginLayoutParams);
            }
        }
    }

    private void removeTaggedView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44240")) {
            ipChange.ipc$dispatch(
                "44240", new Object[]{this, viewGroup});
        } else if (viewGroup == null) {
        } else {
            // A null group is ignored; otherwise only the first child found with the tag is
            // removed.
            View taggedView = viewGroup.findViewWithTag("");
            if (taggedView != null) {
                viewGroup.removeView(taggedView);
            }
        }
    }

    public void setHomeWindowVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44152")) {
            ipChange.ipc$dispatch("44152", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        // 0 is VISIBLE and 8 is GONE. Visibility is written only when it actually changes.
        int i = visible ? 0 : 8;
        if (this.homeWindowView != null && this.homeWindowView.getVisibility() != i) {
            this.homeWindowView.setVisibility(i);
        }
    }

    /**
     * show deselects the page, and hide (below) refreshes it. Both do nothing until a window has
     * been created.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44227")) {
            ipChange.ipc$dispatch(
                "44227", new Object[]{this});
        } else if (this.homeWindow != null) {
            this.homeWindow.deselect();
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44221")) {
            ipChange.ipc$dispatch(
                "44221", new Object[]{this});
        } else if (this.homeWindow != null) {
            this.homeWindow.refresh();
        }
    }

    @Override
    public void onContainerOffsetChanged(FloatingContainerView floatingContainerView,
                                         int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44255")) {
            ipChange.ipc$dispatch(
                "44255", new Object[]{this, floatingContainerView, Integer.valueOf(i)});
        } else if (floatingContainerView != null) {
            View taggedView = floatingContainerView.findViewWithTag("");
            // A GONE view stays gone; otherwise the given value becomes the view's visibility.
            if (taggedView != null && taggedView.getVisibility() != 8) {
                taggedView.setVisibility(i);
            }
        }
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44249")) {
            ipChange.ipc$dispatch(
                "44249", new Object[]{this, visibilityListener});
        } else {
            this.visibilityListener = visibilityListener;
        }
    }

    @Override
    public void onContainerAttached(FloatingContainerView floatingContainerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44181")) {
            ipChange.ipc$dispatch(
                "44181", new Object[]{this, floatingContainerView});
        } else {
            // Removes any child that carries the tag without clearing homeWindowView.
            removeTaggedView(floatingContainerView);
        }
    }

    /**
     * Gets true when the page becomes unchecked and false when it becomes checked.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
