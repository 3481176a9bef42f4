/*
 * Holds MistTemplate entries that fastjson reads from a JSON "data" key, exposed by a getter that
 * can be rerouted at runtime.
 */
package me.ele.component.mist.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.component.mist.download2.MistTemplate;

public class ComponentData {
    private static transient IpChange $ipChange;
    @JSONField(name = "data")
    private List<MistTemplate> dataList;

    static {
        ReportUtil.addClassCallTime(-1096770664);
    }

    public List<MistTemplate> getDataList() {
        IpChange change = $ipChange;
        // If the runtime supports this method key, the installed IpChange answers the call instead
        // of the field.
        if (AndroidInstantRuntime.support(change, "48595")) {
            return (List) change.ipc$dispatch("48595", new Object[]{this});
        }
        return this.dataList;
    }
}
