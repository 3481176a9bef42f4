/*
 * Base ViewHolder for order-detail rows: subclasses implement bindOrder to fill their views from
 * an OrderDetail, and use the helpers to reach context, resources and formatted strings through
 * itemView. No context is passed in, because itemView already carries one.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.biz.model.OrderDetail;

/**
 * 包含常用的方法，避免每次都将 itemView获取一遍
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1013797746);
    }

    /**
     * Package-private, so only holders in this package can extend it.
     */
    BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each subclass copies what it needs from the given order into its own views.
     */
    public abstract void bindOrder(OrderDetail orderDetail);

    /**
     * Works from construction on, since itemView is set by the super constructor.
     */
    protected Context getContext2() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40570")) {
            return (Context) ipChange$iv.ipc$dispatch("40570", new Object[]{this});
        }
        return itemView.getContext();
    }

    protected Resources getResources2() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40581")) {
            return (Resources) ipChange$iv.ipc$dispatch("40581", new Object[]{this});
        }
        // Resolves through getContext2, so a hook on that method also affects this one.
        return getContext2().getResources();
    }

    protected String getString2(@StringRes int strId, Object... formatArgs) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "40585")) {
            return (String) ipChange$iv.ipc$dispatch("40585", new Object[]{this, Integer.valueOf(strId), formatArgs});
        }
        // The arguments are forwarded to Context.getString, which substitutes them into the
        // resource's format placeholders.
        return getContext2().getString(strId, formatArgs);
    }
}
