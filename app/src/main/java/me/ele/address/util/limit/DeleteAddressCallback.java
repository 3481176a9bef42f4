/*
 * Shows a toast after an address delete request. It says either how many more addresses must be
 * deleted before a new one can be added, or that adding is possible again. The outcome is logged,
 * and a toast exposure is tracked while still over the limit.
 */
package me.ele.address.util.limit;

import android.content.Context;

import me.ele.address.entity.CountLimit;
import me.ele.address.AddressLogger;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;

/**
 * @see AddAddressCallback
 */
public class DeleteAddressCallback extends LoadingCallback {

    private Context context;

    @Override
    public void onSuccess(Object data) {
        handleSuccess((CountLimit) data);
    }

    public DeleteAddressCallback(Context context) {
        super(context);
        this.context = context;
    }

    public void handleSuccess(CountLimit data) {
        AddressLogger.logAddressLimitDefault("delete", true, "SUCCESS");
        // A null body or a limit of 0 or less shows nothing; exceed follows the add flow's rule,
        // so total 21 and limit 20 give 2.
        if (data != null && data.getLimitNum() > 0) {
            int exceed = data.getTotalCount() - data.getLimitNum() + 1;
            if (exceed > 0) {
                NaiveToast.makeText(context, String.format("再删除%s个地址后可新增", exceed), 3000).cancel();
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(context), "exposure_addresslimittoast", ParamsBuilder.create().build(), new SpmParams(UTTrackerUtil.getB(context), "addresslimittoast", 1));
            } else {
                NaiveToast.makeText(context, "地址删除成功，可新增地址", 2000).cancel();
            }
        }
    }

    @Override
    public void onFailure(MtopRetCode ret) {
        // The failure path also shows a toast, then logs the return code.
        NaiveToast.makeText(context, "删除成功", 3000).cancel();
        AddressLogger.logAddressLimitDefault("delete", false, ret.getRetCode());
    }

}
