/*
 * Wraps the MistTemplate list that fastjson binds from the "data" key. getData returns it, or null
 * when the key was absent, unless the $ipChange handler takes the call.
 */
package me.ele.component.mist.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.component.mist.download2.MistTemplate;

import java.util.List;

public class PageData2 {
    private static transient IpChange $ipChange;

    @JSONField(name = "data")
    private List<MistTemplate> data;

    public List<MistTemplate> getData() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55865") ? (List)change.ipc$dispatch("55865", new Object[]{this}) : data;
    }
}
