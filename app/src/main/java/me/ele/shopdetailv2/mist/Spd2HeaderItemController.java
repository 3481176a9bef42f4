/*
 * Item controller for the shop header that registers header refresh, coupon exchange and bonus
 * upgrade actions by name, and binds showPopup to LoginCheckedShowPopupAction through
 * replaceAction rather than registerAction.
 */
package me.ele.shopdetailv2.mist;

import com.lorrezo.android.mist.flex.MistItem;

import me.ele.component.mist.ItemController;
import me.ele.shopdetailv2.mist.actions.BonusUpgradeAction2;
import me.ele.shopdetailv2.mist.actions.CouponExchangeAction;
import me.ele.shopdetailv2.mist.actions.LoginCheckedShowPopupAction;
import me.ele.shopdetailv2.mist.actions.RefreshShopHeaderAction;

public class Spd2HeaderItemController extends ItemController {
    public static final String ON_BONUS_UPGRADE = "onBonusUpgrade";

    /**
     * The template action name is "onPopExChange" with this exact casing, which differs from the
     * constant's name.
     */
    public static final String ON_POP_EXCHANGED = "onPopExChange";
    public Spd2HeaderItemController(MistItem mistItem) {
        super(mistItem);
        this.registerAction("refreshShopHeaderOnResume", RefreshShopHeaderAction.class);
        this.registerAction(ON_POP_EXCHANGED, CouponExchangeAction.class);
        this.registerAction(ON_BONUS_UPGRADE, BonusUpgradeAction2.class);
        this.replaceAction("showPopup",LoginCheckedShowPopupAction.class);
    }
}
