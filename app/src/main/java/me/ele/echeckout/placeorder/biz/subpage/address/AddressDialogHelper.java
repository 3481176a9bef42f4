/*
 * Builds and shows two confirmation dialogs on the given activity, one for an address outside the
 * delivery range and one for deleting an address; neither returns anything, and the user's choice
 * reaches the caller only through the passed ButtonCallback, so the caller decides what cancel and
 * confirm do.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.StableAlertDialogBuilder;

public class AddressDialogHelper {
    private static transient IpChange $ipChange;
    private Activity activity;

    public AddressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The positive button offers picking another shop and the negative one cancels; as in every
     * method here, when AndroidInstantRuntime reports that the installed IpChange supports this
     * key, the call goes to it and the local body is skipped.
     */
    public void showOutOfRangeDialog(MaterialDialog.ButtonCallback buttonCallback) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31886")) {
            instantPatch.ipc$dispatch("31886", new Object[]{this, buttonCallback});
        } else {
            new StableAlertDialogBuilder(this.activity).setTitle((CharSequence) "超出配送范围").setContent((CharSequence) "该地址与商家距离过远，需回首页重新选择商家").setNegativeText((CharSequence) "取消").setPositiveText((CharSequence) "重选商家").setButtonCallback(buttonCallback).buildAndShow();
        }
    }

    public void showDeleteDialog(MaterialDialog.ButtonCallback buttonCallback) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31891")) {
            instantPatch.ipc$dispatch("31891", new Object[]{this, buttonCallback});
        } else {
            new StableAlertDialogBuilder(this.activity).setTitle((CharSequence) "删除地址").setContent((CharSequence) "确定删除该收货地址？").setNegativeText((CharSequence) "取消").setPositiveText((CharSequence) "确定").setButtonCallback(buttonCallback).buildAndShow();
        }
    }
}
