/*
 * Response object for an MTOP call whose JSON "data" member is parsed into a PageModel2 page
 * model. getData and setData read and write that single field.
 */
package me.ele.shopdetailv2.magex;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.model.PageModel2;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPO extends BaseOutDo {
    private static transient IpChange $ipChange;

    @JSONField(name = "data")
    public PageModel2 payload;

    @Override
    public Object getData() {
        IpChange change = $ipChange;
        // When a replacement handler is registered for this id, its result is returned and payload
        // is not read.
        if (AndroidInstantRuntime.support(change, "23940")) {
            return change.ipc$dispatch("23940", new Object[]{this});
        }

        return payload;
    }

    public void setData(PageModel2 data) {
        IpChange change = $ipChange;
        // When a handler is registered, it receives the value and payload stays unchanged.
        if (AndroidInstantRuntime.support(change, "23947")) {
            change.ipc$dispatch("23947", new Object[]{this, data});
            return;
        }

        payload = data;
    }
}
