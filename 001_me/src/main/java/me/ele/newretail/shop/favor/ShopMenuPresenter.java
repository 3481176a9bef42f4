/*
 * Drives a shop screen's options menu and favor button for an Activity. The host inflates the
 * menu, then setupMoreAction attaches a themed action view. Taps on that view, like selecting the
 * item, send nr_click_more to the page's MUS instance. Shop data must be set before bindPresenter,
 * which creates the FavorPresenter that onViewClick later uses for favor taps. The favor listener
 * is forwarded whether it arrives before or after binding. Each method lets AndroidInstantRuntime
 * send the call to $ipChange.ipc$dispatch when support returns true for its key.
 */
package me.ele.newretail.shop.favor;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ObjectWatcherUtils;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.injection.callback.FavorView;
import me.ele.newretail.shop.layout.MenuHelper;
import me.ele.newretail.shop.layout.ThemeIcons;
import me.ele.newretail.shop.layout.ThemeIcons.IconType;
import me.ele.newretail.shop.layout.ThemeIcons.ThemeMode;
import me.ele.newretail.shop.model.FavorState;
import me.ele.newretail.shop.model.ShopState;
import me.ele.newretail.shop.model.ShopStatus;
import me.ele.service.account.AccountFacade;

public class ShopMenuPresenter implements ShopMenuView {
    private static transient IpChange $ipChange;
    @Inject
    AccountFacade accountService;
    protected Activity activity;
    private View collectView;
    /**
     * Null until bindPresenter runs with shop data set; each successful bind replaces it with a
     * new instance.
     */
    private FavorPresenter favorPresenter;
    private ShopStatus shopData;
    private ShopState shopInfo;
    private FavorState shopListener;

    static {
        ReportUtil.addClassCallTime(2089209037);
        ReportUtil.addClassCallTime(-1532198785);
    }

    public ShopMenuPresenter(Activity activity) {
        this.activity = activity;
        ObjectWatcherUtils.watchObject(this);
    }

    @Override
    public boolean inflateMenu(Menu menu, MenuInflater inflater) {
        if (AndroidInstantRuntime.support($ipChange, "17882")) {
            return ((Boolean) $ipChange.ipc$dispatch("17882", new Object[]{this, menu, inflater})).booleanValue();
        }
        inflater.inflate(R.menu.nr_menu_classic_shop_v90, menu);
        return true;
    }

    @Override
    public boolean setupMoreAction(Menu menu, ThemeMode iconThemeMode) {
        if (AndroidInstantRuntime.support($ipChange, "17916")) {
            return ((Boolean) $ipChange.ipc$dispatch("17916", new Object[]{this, menu, iconThemeMode})).booleanValue();
        }
        MenuItem collectMenuItem = menu.findItem(R.id.action_more);
        // Returns false without touching collectView when the menu has no action_more item, for
        // example if inflateMenu was not called first.
        if (collectMenuItem == null) {
            return false;
        }
        // Setting an action view replaces the item's standard button, so taps on the shown view
        // reach the listener below rather than arriving as a menu item selection.
        collectMenuItem.setActionView((int) R.layout.nr_menu_layout_action_more_v90);
        this.collectView = collectMenuItem.getActionView();
        collectMenuItem.setIcon(ThemeIcons.getIconRes(iconThemeMode, IconType.MORE_V));
        // Alpha 255 is full opacity on Drawable's 0 to 255 scale, and it is reapplied on every
        // setup call.
        collectMenuItem.getIcon().setAlpha(255);
        if (this.collectView != null) {
            this.collectView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1980158490);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "17843")) {
                        $ipChange.ipc$dispatch("17843", new Object[]{this, v});
                        return;
                    }
                    // The listener calls back into the enclosing presenter, so the action view
                    // keeps a reference to it for as long as the view lives.
                    ShopMenuPresenter.this.onMoreClicked();
                }
            });
        }
        return true;
    }

    @Override
    public void setShopData(ShopStatus shopData) {
        if (AndroidInstantRuntime.support($ipChange, "17875")) {
            $ipChange.ipc$dispatch("17875", new Object[]{this, shopData});
        } else {
            this.shopData = shopData;
        }
    }

    @Override
    public void setShopListener(FavorState shopListener) {
        if (AndroidInstantRuntime.support($ipChange, "18009")) {
            $ipChange.ipc$dispatch("18009", new Object[]{this, shopListener});
            return;
        }
        this.shopListener = shopListener;
        // Forwarding only when a presenter exists is enough, because bindPresenter also passes
        // shopListener to each presenter it creates.
        if (this.favorPresenter != null) {
            this.favorPresenter.setShopListener(this.shopListener);
        }
    }

    @Override
    public void setShopInfo(ShopState shopInfo) {
        if (AndroidInstantRuntime.support($ipChange, "18015")) {
            $ipChange.ipc$dispatch("18015", new Object[]{this, shopInfo});
        } else {
            this.shopInfo = shopInfo;
        }
    }

    @Override
    public void bindPresenter(FavorView favorView, ThemeMode iconThemeMode) {
        if (AndroidInstantRuntime.support($ipChange, "17901")) {
            $ipChange.ipc$dispatch("17901", new Object[]{this, favorView, iconThemeMode});
        } else if (this.shopData != null) {
            this.favorPresenter = new FavorPresenter(favorView);
            this.favorPresenter.bind(this.shopData, iconThemeMode);
            this.favorPresenter.setShopListener(this.shopListener);
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (AndroidInstantRuntime.support($ipChange, "17889")) {
            return ((Boolean) $ipChange.ipc$dispatch("17889", new Object[]{this, Integer.valueOf(featureId), menu})).booleanValue();
        }
        // 108 is the support action bar's feature id.
        if (featureId == 108) {
            // Only this feature id gets optional icons and the custom item layout, but every id
            // still returns true.
            MenuHelper.setOptionalIconsVisible(menu, true);
            MenuHelper.setItemLayout(R.layout.nr_custom_popup_menu_item_layout);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (AndroidInstantRuntime.support($ipChange, "17906")) {
            return ((Boolean) $ipChange.ipc$dispatch("17906", new Object[]{this, item})).booleanValue();
        }
        // Returns false even after handling action_more, so callers see the item as not consumed.
        if (item.getItemId() == R.id.action_more) {
            onMoreClicked();
        }
        return false;
    }

    private void onMoreClicked() {
        if (AndroidInstantRuntime.support($ipChange, "17922")) {
            $ipChange.ipc$dispatch("17922", new Object[]{this});
            return;
        }
        Activity activity = this.activity;
        // Outside RetailShopDetailActivity, or when its MUS instance is null or not UI-ready, the
        // click is ignored; the message carries no payload.
        if (activity instanceof RetailShopDetailActivity) {
            MUSInstance musInstance = ((RetailShopDetailActivity) activity).getMusInstance();
            if (musInstance != null && musInstance.isUIReady()) {
                musInstance.sendInstanceMessage("MUISE", "nr_click_more", null);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "17910")) {
            $ipChange.ipc$dispatch("17910", new Object[]{this, v});
            return;
        }
        if (v != null) {
            int id = v.getId();
            // Both the light and dark collect icons go to the favor presenter, with the activity
            // as the login context. bindPresenter must have succeeded first, or favorPresenter is
            // null here.
            if (id == R.id.collect_icon_view || id == R.id.collect_dark_icon_view) {
                this.favorPresenter.onFavorClick(this.activity, v);
            }
        }
    }
}
