/*
 * Handles the reply to an address-deletion request made from the edit screen. On success it runs
 * local cleanup for the activity's business type, reports the outcome, posts the deleted address
 * as an event and closes the screen. On failure it reports the server return code and shows the
 * server's message.
 */
package me.ele.address.app;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.address.LocationMonitor;
import me.ele.address.util.AddressUtil;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.holder.DeliverAddressHolder;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressEditActivityV3$19 extends LoadingCallback {
    /**
     * When set, and AndroidInstantRuntime.support accepts a method's id, that method forwards its
     * arguments through this hook and skips its own body.
     */
    private static transient IpChange $ipChange;
    final /* synthetic */ DeliverAddressEditActivityV3 activity;
    final /* synthetic */ DeliverAddress address;

    static {
        ReportUtil.addClassCallTime(-915861242);
    }

    DeliverAddressEditActivityV3$19(DeliverAddressEditActivityV3 deliverAddressEditActivityV3, Context context, DeliverAddress deliverAddress) {
        super(context);
        this.activity = deliverAddressEditActivityV3;
        this.address = deliverAddress;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Void, so a successful reply carries no payload.
        handleSuccess((Void) result);
    }

    public void handleSuccess(Void result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "105805")) {
            change.ipc$dispatch("105805", new Object[]{this, result});
            return;
        }
        AddressUtil.deleteAddress(this.activity.getApplicationContext(), this.activity.mBizType);
        LocationMonitor.AddressMonitor.reportDeleteOutcome("edit", true, "SUCCESS");
        // The event wraps the address captured at construction, so listeners receive the deleted
        // entry, and it is posted before finish() closes the screen.
        this.activity.delayedPostEvent(new DeliverAddressHolder(this.address));
        this.activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Map headers, MtopRetCode errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "105800")) {
            change.ipc$dispatch("105800", new Object[]{this, statusCode, headers, errorCode});
            return;
        }
        // Failures report the server return code where success passes the literal SUCCESS.
        LocationMonitor.AddressMonitor.reportDeleteOutcome("edit", false, errorCode.getRetCode());
        NaiveToast.makeText(errorCode.getRetMsg(), 2500).show();
    }
}
