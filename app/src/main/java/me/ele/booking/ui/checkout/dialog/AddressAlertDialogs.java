/*
 * Builds and shows checkout alert dialogs about delivery and addresses, each with a cancel button
 * and a confirm button whose clicks go to the caller's ButtonCallback. Every method except the
 * delete-address one also logs an analytics event after its dialog is shown. All dialogs and
 * events use the Activity given to the constructor.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AnalyticsTracker;

public class AddressAlertDialogs {
    /**
     * Hosts every dialog and is the context passed to the tracker, so it must still be usable when
     * a method is called.
     */
    private Activity activity;

    public AddressAlertDialogs(Activity activity) {
        this.activity = activity;
    }

    /**
     * The caller's type is logged as the "type" parameter of event 1198.
     */
    public void showMinDeliverAmountDialog(String content, MaterialDialog.ButtonCallback callback, int type) {
        new StableAlertDialogBuilder(activity).
                setContent(content).
                setTitleRes(R.string.bk_fail_satisfy_minimum_deliver_amount_title).
                setNegativeTextRes(R.string.cancel).setPositiveTextRes(R.string.bk_enter_shop).
                setButtonCallback(callback).
                buildAndShow();
        AnalyticsTracker.trackEvent(activity, 1198, "type", type);
    }

    public void showAgentFeeChangeDialog(String content, MaterialDialog.ButtonCallback callback) {
        // Unlike the other dialogs, the passed text becomes the title and the body comes from a
        // fixed resource.
        new StableAlertDialogBuilder(activity).setTitle(content).setContentRes(R.string.bk_agent_fee_change_dialog_content)
                .setNegativeTextRes(R.string.cancel).setPositiveTextRes(R.string.bk_agent_fee_change_dialog_positive_btn).setButtonCallback(callback).buildAndShow();
        // Shares event 1198 with the minimum-amount dialog, with type fixed at 3, so the two are
        // told apart only by that value.
        AnalyticsTracker.trackEvent(activity, 1198, "type", 3);
    }

    public void showOutOfRangeDialog(MaterialDialog.ButtonCallback callback) {
        new StableAlertDialogBuilder(activity).
                setTitle("超出配送范围").
                setContent("该地址与商家距离过远，需回首页重新选择商家").
                setNegativeText("取消").setPositiveText("重选商家").
                setButtonCallback(callback).
                buildAndShow();
        AnalyticsTracker.trackEvent(activity, 1200);
    }

    public void showUpgradeAddressDialog(MaterialDialog.ButtonCallback callback) {
        new StableAlertDialogBuilder(activity).
                setTitle("升级地址").
                setContent("很抱歉，为了满足商家对位置信息的要求，请您升级地址。").
                setNegativeText("取消").setPositiveText("去升级").
                setButtonCallback(callback).
                buildAndShow();
        AnalyticsTracker.trackEvent(activity, 468);
    }

    /**
     * The only dialog that logs no analytics event.
     */
    public void showDeleteAddressDialog(MaterialDialog.ButtonCallback callback) {
        new StableAlertDialogBuilder(activity).
                setTitle("删除地址").
                setContent("确定删除该收货地址？").
                setNegativeText("取消").setPositiveText("确定").
                setButtonCallback(callback).
                buildAndShow();
    }
}
