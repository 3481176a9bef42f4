/*
 * Abstract base for business components that keep a non-null Android Context and leave loading and
 * the PlaceOrderCallback setter to subclasses.
 */
package me.ele.ebatchorder.biz.customized.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.placeorder.api.PlaceOrderCallback;

public abstract class BaseBiz {
    public static transient volatile IpChange $ipChange;

    @NonNull public Context context;

    static {
        ReportUtil.addClassCallTime(-7132168);
    }

    public BaseBiz(@NonNull Context context) {
        this.context = context;
    }

    @NonNull public Context getContext() {
        IpChange change = $ipChange;
        // When $ipChange holds a dispatcher, the call goes to it with this instance, and its
        // result replaces the stored context.
        if (change != null && change instanceof IpChange) {
            return (Context) change.ipc$dispatch("75941360", new Object[]{this});

        }
        return this.context;
    }

    public abstract void load();

    public abstract void setCallback(PlaceOrderCallback placeOrderCallback);
}
