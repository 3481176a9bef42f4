/*
 * Backs the shop detail toolbar menu for one Activity and routes its taps: the "more" item and its
 * action view send "nr_click_more" to the page's MUSInstance, and taps on either collect icon view
 * go to a FavorPresenter. The setters only store shop data, business info and theme; bindPresenter
 * then builds the FavorPresenter from the stored shop data, so setShopData has to run before
 * bindPresenter. Shop info set after binding is forwarded to the existing FavorPresenter.
 * onCreateMenu inflates the menu, and onPrepareMenu attaches the "more" action view and icon. Each
 * method first offers the call to $ipChange through AndroidInstantRuntime.support and skips its
 * own body when that accepts the key.
 */
package me.ele.newretail.shop.detail;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.detail.mode.ShopDetailHost;
import me.ele.newretail.shop.display.MenuUtils;
import me.ele.newretail.shop.display.ShopIconRes;
import me.ele.newretail.shop.model.BizData;
import me.ele.newretail.shop.model2.ShopData;
import me.ele.newretail.shop.model2.ShopSearchCondition;
import me.ele.service.account.AccountBridge;

public class ShopMenuPresenter implements ShopMenuCallbacks {
    private static transient IpChange $ipChange;

    /**
     * Used both as the type check target in openMore and as the context handed to
     * FavorPresenter.onCollectClick.
     */
    protected Activity activity;

    AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);

    /**
     * Null until a bindPresenter call finds shop data; onClick4 dereferences it for collect icon
     * taps.
     */
    private FavorPresenter favorPresenter;
    protected ShopData themeSetting;
    private ShopSearchCondition shopData;
    private View moreActionView;
    private BizData shopInfo;

    public ShopMenuPresenter(Activity activity) {
        this.activity = activity;
        LifecycleUtils.watch(this);
    }

    @Override
    public void setShopData(ShopSearchCondition shopData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7788")) {
            change.ipc$dispatch("7788", new Object[]{this, shopData});
            return;
        }
        this.shopData = shopData;
    }

    @Override
    public void setShopInfo(BizData shopInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7874")) {
            change.ipc$dispatch("7874", new Object[]{this, shopInfo});
            return;
        }
        // Kept so that bindPresenter can pass it to a FavorPresenter created later; if one already
        // exists it is updated now, so either call order ends with the presenter holding the
        // latest info.
        this.shopInfo = shopInfo;
        if (favorPresenter != null) {
            favorPresenter.setShopInfo(this.shopInfo);
        }
    }

    @Override
    public void setTheme(ShopData detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7880")) {
            change.ipc$dispatch("7880", new Object[]{this, detail});
            return;
        }
        themeSetting = detail;
    }

    @Override
    public boolean onCreateMenu(Menu menu, MenuInflater menuInflater) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7795")) {
            return ((Boolean) change.ipc$dispatch("7795", new Object[]{this, menu, menuInflater})).booleanValue();
        }
        menuInflater.inflate(R.menu.nr_menu_classic_shop_v90, menu);
        return true;
    }

    @Override
    public boolean onPrepareMenu(Menu menu, ShopIconRes.IconTheme defaultTheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7858")) {
            return ((Boolean) change.ipc$dispatch("7858", new Object[]{this, menu, defaultTheme})).booleanValue();
        }
        // Returns false when the inflated menu has no action_more item, leaving the menu
        // untouched.
        MenuItem item = menu.findItem(R.id.action_more);
        if (item == null) {
            return false;
        }
        // setActionView with a layout id inflates a new view on each prepare, so the click
        // listener below is attached to that fresh view every time.
        item.setActionView(R.layout.nr_menu_layout_action_more_v90);
        moreActionView = item.getActionView();
        item.setIcon(ShopIconRes.getIconRes(defaultTheme, ShopIconRes.IconKind.MORE_V));
        // 255 is full opacity for the drawable's alpha.
        item.getIcon().setAlpha(255);
        if (moreActionView != null) {
            moreActionView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "7749")) {
                        change.ipc$dispatch("7749", new Object[]{this, v});
                        return;
                    }
                    openMore();
                }
            });
        }
        return true;
    }

    @Override
    public void bindPresenter(ShopDetailHost host, ShopIconRes.IconTheme defaultTheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7828")) {
            change.ipc$dispatch("7828", new Object[]{this, host, defaultTheme});
            return;
        }
        // Without shop data no FavorPresenter is built, so an earlier one, or null on first call,
        // stays in place.
        if (shopData == null) {
            return;
        }
        // Each successful call replaces the previous FavorPresenter; the new one takes its context
        // from host and its favor state from shopData.
        favorPresenter = new FavorPresenter(host);
        favorPresenter.bind(shopData, defaultTheme);
        favorPresenter.setShopInfo(shopInfo);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7816")) {
            return ((Boolean) change.ipc$dispatch("7816", new Object[]{this, featureId, menu})).booleanValue();
        }
        // 108 is the support action bar feature id
        if (featureId == 108) {
            // For that feature id the popup shows item icons and uses the custom item layout;
            // other ids fall through and still return true.
            MenuUtils.setMenuIconsVisible(menu, true);
            MenuUtils.setItemLayoutRes(R.layout.nr_custom_popup_menu_item_layout);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7830")) {
            return ((Boolean) change.ipc$dispatch("7830", new Object[]{this, item})).booleanValue();
        }
        switch (item.getItemId()) {
            case R.id.action_more:
                openMore();
                break;
        }
        // Returns false even after handling action_more.
        return false;
    }

    private void openMore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7869")) {
            change.ipc$dispatch("7869", new Object[]{this});
            return;
        }
        // Only a RetailShopDetailActivity with a ready MUSInstance gets the message, and it
        // carries no payload (null).
        if (activity instanceof RetailShopDetailActivity) {
            MUSInstance mInstance = ((RetailShopDetailActivity) activity).getMusInstance();
            if (mInstance != null && mInstance.isUIReady()) {
                mInstance.sendInstanceMessage("MUISE", "nr_click_more", null);
            }
        }
    }

    @Override
    public void onClick4(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7844")) {
            change.ipc$dispatch("7844", new Object[]{this, v});
            return;
        }
        // A null view is ignored; both collect icon ids take the same path to the FavorPresenter.
        if (v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.collect_icon_view:
            case R.id.collect_dark_icon_view:
                favorPresenter.onCollectClick(activity, v);
                break;
        }
    }
}
