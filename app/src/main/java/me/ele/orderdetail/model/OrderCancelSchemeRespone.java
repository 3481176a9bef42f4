/*
 * Response wrapper extending mtop's BaseOutDo, whose data field receives the JSON "data" object as
 * an OrderCancelScheme. getData overrides the base accessor with a narrower return type, so
 * callers get the typed payload without a cast. Both accessors route through $ipChange first.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderCancelSchemeRespone extends BaseOutDo {
    private static transient IpChange $ipChange;
    @JSONField(name = "data")
    public OrderCancelScheme data;

    @Override
    public OrderCancelScheme getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "969")) {
            return (OrderCancelScheme) ipChange.ipc$dispatch("969", new Object[]{this});
        }
        return this.data;
    }

    public void setData(OrderCancelScheme data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "976")) {
            ipChange.ipc$dispatch("976", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
