/*
 * Implements MenuCallback for the retail shop detail screen. It inflates the menu and gives the
 * "more" item a themed icon and a custom action view. It relays taps on that item as
 * "nr_click_more" to the activity's script instance. Favoriting is delegated to a FavorHandler
 * built in onShopBound from the stored status, and a listener set before or after that is carried
 * over. Required order: setShopInfo before onShopBound, and onShopBound before any favorite-icon
 * tap reaches onViewClicked.
 */
package me.ele.newretail.shop.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.taobao.android.weex_framework.MUSInstance;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.model.FavorInfo;
import me.ele.newretail.shop.model.ShopInfo;
import me.ele.newretail.shop.model.ShopStatus;
import me.ele.newretail.shop.menu.mode.ShopDataView;
import me.ele.newretail.shop.util.IconRes;
import me.ele.newretail.shop.util.MenuUtils;
import me.ele.service.account.AccountFacade;

public class ShopMenuPresenter implements MenuCallback {

    protected Activity activity;
    /**
     * Read only in onShopBound. While it is null, no FavorHandler is created.
     */
    private ShopStatus shopInfo;
    private ShopInfo shopData;
    private FavorHandler favorHandler;
    /**
     * Kept so that a listener set before the handler exists can be passed on in onShopBound.
     */
    private FavorInfo favorListener;
    private View moreView;
    AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    public ShopMenuPresenter(Activity activity) {
        this.activity = activity;
        LeakWatcher.watchObject(this);
    }

    @Override
    public void setShopInfo(ShopStatus data) {
        this.shopInfo = data;
    }

    @Override
    public void setCallbackListener(FavorInfo listener) {
        favorListener = listener;
        // With a handler already present the listener is forwarded now. Otherwise onShopBound
        // applies it later, so either call order works.
        if (favorHandler != null) {
            favorHandler.setFavorListener(listener);
        }
    }

    @Override
    public void setShopData(ShopInfo data) {
        this.shopData = data;
    }

    @Override
    public boolean onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.nr_menu_classic_shop_v90, menu);
        return true;
    }

    @Override
    public boolean onCreateMenuWithTheme(Menu menu, IconRes.ThemeStyle2 theme) {
        MenuItem item = menu.findItem(R.id.action_more);
        // Returns false without theming if the menu has no action_more item, for instance when
        // onCreateMenu did not inflate it first.
        if (item == null) {
            return false;
        }
        item.setActionView(R.layout.nr_menu_layout_action_more_v90);
        moreView = item.getActionView();
        item.setIcon(IconRes.getIconRes(theme, IconRes.IconType.MORE_V));
        // Resets the themed icon to full opacity, 255 of 255.
        item.getIcon().setAlpha(255);
        if (moreView != null) {
            // Both this listener and onMenuItemClick end in sendMoreMessage.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMoreMessage();
                }
            });
        }
        return true;
    }

    @Override
    public void onShopBound(ShopDataView shopDataView, IconRes.ThemeStyle2 theme) {
        if (shopInfo == null) {
            return;
        }
        // Each call replaces any earlier handler. Its flag is rebuilt from the current shopInfo.
        favorHandler = new FavorHandler(shopDataView);
        favorHandler.bindShopInfo(shopInfo, theme);
        favorHandler.setFavorListener(favorListener);
    }

    @Override
    public boolean onPrepareMenu(int featureId, Menu menu) {
        // 108 is the feature id of the support action bar
        if (featureId == 108) {
            MenuUtils.setOptionalIconsVisible(menu, true);
            MenuUtils.setItemLayout(R.layout.nr_custom_popup_menu_item_layout);
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_more) {
            sendMoreMessage();
        }
        // Returns false even after handling action_more, so the click is not reported as consumed.
        return false;
    }

    /**
     * Sends a null payload. It does nothing when the activity is not a RetailShopDetailActivity or
     * its instance is missing or not UI-ready.
     */
    private void sendMoreMessage() {
        Activity activity = this.activity;
        if (activity instanceof RetailShopDetailActivity) {
            MUSInstance instance = ((RetailShopDetailActivity) activity).getMusInstance();
            if (instance != null && instance.isUIReady()) {
                instance.sendInstanceMessage("MUISE", "nr_click_more", null);
            }
        }
    }

    @Override
    public void onViewClicked(View view) {
        if (view == null) {
            return;
        }
        int resId = view.getId();
        // The light and dark icon ids share one path. It needs favorHandler from onShopBound and
        // passes the activity as the login context.
        if (resId == R.id.collect_icon_view
                || resId == R.id.collect_dark_icon_view) {
            favorHandler.handleFavorClick(activity, view);
        }
    }
}
