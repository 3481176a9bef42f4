/*
 * Mist item controller for the classic shop detail page. Its constructor maps the page's action
 * names to handler classes. This includes the custom coupon exchange and bonus upgrade actions and
 * a showPopup replacement that checks login first. It also exposes this item's prefetched shop
 * data, looked up by the store id read from the item.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist;

import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.MistItem;

import me.ele.component.mist.ItemController;
import me.ele.shopdetail.mistaction.PopupSvipWindowAction;
import me.ele.shopdetail.mistaction.RefreshShopHeaderAction;
import me.ele.shopdetail.v2.ui.shop.classic.mist.action.BonusUpgradeAction;
import me.ele.shopdetail.v2.ui.shop.classic.mist.action.FoodieShowPopupAction;
import me.ele.shopdetail.v2.ui.shop.classic.mist.action.PopExChangeAction;
import me.ele.shopdetailv2.mist.actions.PopupRefreshAction;
import me.ele.shopdetailv2.utils.MistItemUtils;
import me.ele.wm.utils.ShopDetailPrefetchCache;

public class ShopDetailItemController extends ItemController {

    public static final String ON_POP_EXCHANGED = "onPopExChange";
    public static final String ON_BONUS_UPGRADE = "onBonusUpgrade";

    /**
     * Registration runs once per controller, in the constructor. The template's action names must
     * match these strings to reach the handlers.
     */
    public ShopDetailItemController(MistItem mistItem) {
        super(mistItem);
        registerAction("popupSVIPWindow", PopupSvipWindowAction.class);
        registerAction("refreshShopHeaderOnResume", RefreshShopHeaderAction.class);


        registerAction(ON_POP_EXCHANGED, PopExChangeAction.class);
        registerAction(ON_BONUS_UPGRADE, BonusUpgradeAction.class);
        // showPopup is handled by FoodieShowPopupAction, which asks for login first
        replaceAction("showPopup", FoodieShowPopupAction.class);
        // Registered as an instance rather than by class, unlike the other actions.
        registerAction(new PopupRefreshAction());
    }

    /**
     * Looks up the prefetch cache under the key "cacheHit" for this item's store id. It returns
     * null when the cache has nothing for it.
     */
    @Nullable
    public Object shopPrefetchValueForKey() {
        return ShopDetailPrefetchCache.getPrefetchedShop(getShopId(), "cacheHit");
    }

    @Nullable
    private String getShopId() {
        return MistItemUtils.getStoreId(this);
    }


}
