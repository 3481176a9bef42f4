/*
 * Reacts to the result of an add-address request by comparing the returned address count against
 * its limit. If nothing is over the limit, or the request fails, it runs the optional dismiss
 * callback. Otherwise it shows a dialog saying how many addresses must be deleted and logs an
 * exposure. The dialog's delete button can also open the address list, passing the biz type, and
 * both dialog buttons dismiss it and log a click.
 */
package me.ele.address.util.limit;

import android.content.Context;

import me.ele.address.entity.CountLimit;
import me.ele.address.AddressLogger;
import me.ele.address.util.ElderDensityUtils;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.router.RouteRequest;

/**
 * 新增地址返回预警，检测地址限额点击「去删除」跳转到地址列表
 * navigateOnClean 是否支持去删除跳转至地址列表
 */
public class AddAddressCallback extends LoadingCallback {

    private Context context;
    /**
     * When false, the delete button only closes the dialog and logs the click.
     */
    private boolean navigateOnClean;
    private String bizType;
    /**
     * May be null, and it runs only on paths where no dialog is shown.
     */
    private Runnable onDismiss;

    @Override
    public void onSuccess(Object data) {
        // The cast assumes the response body is a CountLimit; any other type throws
        // ClassCastException here.
        onAddSuccess((CountLimit) data);
    }

    public AddAddressCallback(Context context, boolean navigateOnClean, Runnable onDismiss) {
        this(context, navigateOnClean, null, onDismiss);
    }

    public AddAddressCallback(Context context, boolean navigateOnClean, String bizType,
                              Runnable onDismiss) {
        super(context);
        this.context = context;
        this.navigateOnClean = navigateOnClean;
        this.bizType = bizType;
        this.onDismiss = onDismiss;
    }

    public void onAddSuccess(CountLimit data) {
        AddressLogger.logAddressLimitDefault("add", true, "SUCCESS");
        if (data == null) {
            invokeCallback();
            return;
        }
        // One more than the surplus, because a new address needs a free slot: total 20 and limit
        // 20 give 1, while total 19 and limit 20 give 0.
        int exceed = data.getTotalCount() - data.getLimitNum() + 1;
        // A limit below 1 is treated as no limit; both early returns run the dismiss callback,
        // while the dialog path never does.
        if (data.getLimitNum() < 1 || exceed <= 0) {
            invokeCallback();
            return;
        }
        String content = String.format("删除%s个地址后可新增，可长按删除", exceed);
        DialogDisplayer.showDialog(DesignDialog.builder(context)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .elderMode(ElderDensityUtils.isElderModeEnabled())
                .showCloseButton(true)
                .onCloseClick(AddAddressCallback.this::onClosePopupClick)
                .title((CharSequence) "地址数量已达上限")
                .message(content)
                .positiveText("去删除")
                .onPositiveClick(AddAddressCallback.this::onCleanClick)
                .build());
        UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "exposure_addresslimitpop", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "addresslimitpop", 1));
    }

    private void onClosePopupClick(DesignDialog dialog) {
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_addresslimitpopclose", ParamsBuilder.create().build(),
                new SpmParams(UTTrackerUtil.getB(context), "addresslimitpopclose", 1));
    }

    private void onCleanClick(DesignDialog dialog) {
        DialogDisplayer.dismissDialog(dialog);
        UTTrackerUtil.trackClick(UTTrackerUtil.getPage(context), "click_addresslimitpopclean", ParamsBuilder.create().build(),
                new SpmParams(UTTrackerUtil.getB(context), "addresslimitpopclean", 1));
        if (navigateOnClean) {
            // bizType is null when the three-argument constructor was used.
            RouteRequest.newBuilder(context, "eleme://addresses")
                    .withParam("bizType", this.bizType)
                    .open();
        }
    }

    @Override
    public void onFailure(MtopRetCode ret) {
        // Failure is handled like the no-limit case: the callback runs first, then the return code
        // is logged.
        invokeCallback();
        AddressLogger.logAddressLimitDefault("add", false, ret.getRetCode());
    }

    private void invokeCallback() {
        if (this.onDismiss != null) {
            this.onDismiss.run();
        }
    }
}
