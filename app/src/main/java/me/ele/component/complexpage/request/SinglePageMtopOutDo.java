/*
 * Holds the body of a single-page MTOP response: fastjson fills the data field from the JSON key
 * "data" as a PageModel2, and getData returns it, which may be null.
 */
package me.ele.component.complexpage.request;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.model.PageModel2;
import mtopsdk.mtop.domain.BaseOutDo;

public class SinglePageMtopOutDo extends BaseOutDo {
    private static transient IpChange $ipChange;

    @JSONField(name = "data")
    @Nullable
    public PageModel2 data;

    @Override
    public PageModel2 getData() {
        // A registered runtime replacement supplies the value through ipc$dispatch; otherwise the
        // parsed field is returned as is.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "35938") ? (PageModel2) ipChange.ipc$dispatch("35938", new Object[]{this}) : this.data;
    }

}
