/*
 * Shows the confirmation dialogs used on the checkout delivery-address list: minimum order amount
 * not met, delivery fee changed, address out of range, address upgrade and address deletion. Each
 * method builds a DialogBuilder on the held activity, attaches the caller's ButtonCallback and
 * shows the dialog. All but the deletion dialog then log a tracking event. What each button does
 * is decided entirely by the caller's callback.
 */
package me.ele.booking.ui.checkout.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.TrackUtils;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity;

public class CheckoutAddressDialogs {

    /**
     * Serves as the dialog context and as the tracking context for every method.
     */
    private CheckoutDeliverAddressListActivity activity;

    public CheckoutAddressDialogs(CheckoutDeliverAddressListActivity activity) {
        this.activity = activity;
    }

    /**
     * 不足起送费弹窗
     */
    public void showMinimumAmountDialog(String content, MaterialDialog.ButtonCallback buttonCallback, int type) {
        new DialogBuilder(activity)
                .content(content)
                .titleRes(R.string.bk_fail_satisfy_minimum_deliver_amount_title)
                .negativeTextRes(R.string.cancel)
                .positiveTextRes(R.string.bk_enter_shop)
                .callback(buttonCallback)
                .show();
        // The caller-supplied type is sent with the tracking event, so the event can tell apart
        // which minimum-amount case was shown.
        TrackUtils.trackEventWithParam(activity, 1198, "type", type);
    }

    /**
     * 配送费变化弹窗
     */
    public void showAgentFeeChangeDialog(String content, MaterialDialog.ButtonCallback buttonCallback) {
        // Here the caller's text becomes the title and the body comes from a string resource,
        // which is the reverse of the minimum-amount dialog.
        new DialogBuilder(activity)
                .title(content)
                .contentRes(R.string.bk_agent_fee_change_dialog_content)
                .negativeTextRes(R.string.cancel)
                .positiveTextRes(R.string.bk_agent_fee_change_dialog_positive_btn)
                .callback(buttonCallback)
                .show();
        // Logs under the same event id as showMinimumAmountDialog, with the type fixed at 3.
        TrackUtils.trackEventWithParam(activity, 1198, "type", 3);
    }

    /**
     * 超范围弹窗
     */
    public void showOutOfRangeDialog(MaterialDialog.ButtonCallback buttonCallback) {
        new DialogBuilder(activity)
                .title("超出配送范围")
                .content("该地址与商家距离过远，需回首页重新选择商家")
                .negativeText("取消")
                .positiveText("重选商家")
                .callback(buttonCallback)
                .show();

        TrackUtils.trackEvent(activity, 1200);
    }

    /**
     * 升级弹窗
     */
    public void showUpgradeAddressDialog(MaterialDialog.ButtonCallback buttonCallback) {
        new DialogBuilder(activity)
                .title("升级地址")
                .content("很抱歉，为了满足商家对位置信息的要求，请您升级地址。")
                .negativeText("取消")
                .positiveText("去升级")
                .callback(buttonCallback)
                .show();
        TrackUtils.trackEvent(activity, 468);
    }

    /**
     * 删除收货地址
     */
    public void showDeleteAddressDialog(MaterialDialog.ButtonCallback buttonCallback){
        new DialogBuilder(activity)
                .title("删除地址")
                .content("确定删除该收货地址？")
                .negativeText("取消")
                .positiveText("确定")
                .callback(buttonCallback)
                .show();
    }
}
