/*
 * Converts a MistTemplate into a TemplateModel by delegating to MistManager, unless the static
 * IpChange hook takes the call instead.
 */
package me.ele.android.wmskeleton;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.component.mist.MistManager;
import me.ele.component.mist.queue.MistTemplate;

public class MistTemplates {

    private static transient IpChange $ipChange;

    public static TemplateModel toTemplateModel(MistTemplate mistTemplate) {
        IpChange $ipChange = MistTemplates.$ipChange;
        // When support accepts the hook for this id, the dispatched result is cast to
        // TemplateModel and returned, and MistManager is never called.
        if (AndroidInstantRuntime.support($ipChange, "115312")) {
            return (TemplateModel) $ipChange.ipc$dispatch("115312", new Object[]{mistTemplate});
        }
        return MistManager.createTemplateModel(mistTemplate);
    }
}
