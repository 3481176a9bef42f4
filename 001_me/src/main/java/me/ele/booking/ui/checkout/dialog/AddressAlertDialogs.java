/*
 * Builds and shows checkout confirmation dialogs on the held activity, each passing the caller's
 * button callback to a cancel and confirm button pair. Most of them record an analytics event
 * right after showing. Several use literal texts instead of string resources, and the caller
 * decides what each button does through the callback.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AnalyticsTracker;

public class AddressAlertDialogs {
    /**
     * The activity is both the dialogs' host and the analytics context; it is set once and never
     * replaced.
     */
    private Activity activity;

    public AddressAlertDialogs(Activity activity) {
        this.activity = activity;
    }

    public void showMinDeliverAmountDialog(String content, MaterialDialog.ButtonCallback callback, int type) {
        new StableAlertDialogBuilder(activity).
                content(content).
                title(R.string.bk_fail_satisfy_minimum_deliver_amount_title).
                negativeText(R.string.cancel).positiveText(R.string.bk_enter_shop).
                callback(callback).
                show();
        // Event 1198 carries the caller's type value and is shared with the agent-fee dialog,
        // which fixes type at 3.
        AnalyticsTracker.trackEvent(activity, 1198, "type", type);
    }

    public void showAgentFeeChangeDialog(String content, MaterialDialog.ButtonCallback callback) {
        // The caller's string becomes the title here while the body comes from a resource, the
        // reverse of the minimum-amount dialog.
        new StableAlertDialogBuilder(activity).title(content).content(R.string.bk_agent_fee_change_dialog_content)
                .negativeText(R.string.cancel).positiveText(R.string.bk_agent_fee_change_dialog_positive_btn).callback(callback).show();
        AnalyticsTracker.trackEvent(activity, 1198, "type", 3);
    }

    public void showOutOfRangeDialog(MaterialDialog.ButtonCallback callback) {
        new StableAlertDialogBuilder(activity).
                title("超出配送范围").
                content("该地址与商家距离过远，需回首页重新选择商家").
                negativeText("取消").positiveText("重选商家").
                callback(callback).
                show();
        AnalyticsTracker.trackEvent(activity, 1200);
    }

    public void showUpgradeAddressDialog(MaterialDialog.ButtonCallback callback) {
        new StableAlertDialogBuilder(activity).
                title("升级地址").
                content("很抱歉，为了满足商家对位置信息的要求，请您升级地址。").
                negativeText("取消").positiveText("去升级").
                callback(callback).
                show();
        AnalyticsTracker.trackEvent(activity, 468);
    }

    /**
     * Unlike most others, this dialog records no analytics event.
     */
    public void showDeleteAddressDialog(MaterialDialog.ButtonCallback callback) {
        new StableAlertDialogBuilder(activity).
                title("删除地址").
                content("确定删除该收货地址？").
                negativeText("取消").positiveText("确定").
                callback(callback).
                show();
    }
}
