/*
 * Holds the body of a complex-page MTOP response: fastjson fills the data field from the JSON key
 * "data" as a ComplexPageData, and getData hands that object back, which may be null when the key
 * is absent.
 */
package me.ele.component.complexpage.request;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.complexpage.model.ComplexPageData;
import mtopsdk.mtop.domain.BaseOutDo;

public class ComplexPageMtopOutDo extends BaseOutDo {
    private static transient IpChange $ipChange;

    @JSONField(name = "data")
    @Nullable
    public ComplexPageData data;

    @Override
    public ComplexPageData getData() {
        // When AndroidInstantRuntime reports a replacement for this method, the value comes from
        // ipc$dispatch; otherwise it is the parsed field.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36003") ? (ComplexPageData) ipChange.ipc$dispatch("36003", new Object[]{this}) : this.data;
    }

}
