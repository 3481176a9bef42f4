/*
 * Holds the response of an mtop request whose JSON "data" object is parsed by fastjson into an
 * OrderPageData. getData, overriding the BaseOutDo method, returns that parsed object, and setData
 * replaces it; both read and write the same po field.
 */
package me.ele.orderdetail.mtop.fast;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.page.OrderPageData;
import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderMtopPagePO extends BaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * The field name differs from the JSON key, so the annotation is what binds the "data" entry
     * to po during parsing.
     */
    @JSONField(name = "data")
    public OrderPageData po;

    static {
        AppMethodBeat.i(44272);
        ReportUtil.addClassCallTime(158225248);
        AppMethodBeat.o(44272);
    }

    @Override
    public Object getData() {
        AppMethodBeat.i(44270);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33681")) {
            Object obj = ipChange.ipc$dispatch("33681", new Object[]{this});
            AppMethodBeat.o(44270);
            return obj;
        }
        // Returns the field unchanged, so it is null when the response carried no "data" entry.
        OrderPageData orderPageData = this.po;
        AppMethodBeat.o(44270);
        return orderPageData;
    }

    public void setData(OrderPageData orderPageData) {
        AppMethodBeat.i(44271);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33690")) {
            ipChange.ipc$dispatch("33690", new Object[]{this, orderPageData});
            AppMethodBeat.o(44271);
            return;
        }
        // Assigns the field directly, so the object passed in is what getData later returns.
        this.po = orderPageData;
        AppMethodBeat.o(44271);
    }
}
