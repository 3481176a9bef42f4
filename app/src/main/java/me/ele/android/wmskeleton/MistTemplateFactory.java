/*
 * Builds a TemplateModel from a MistTemplate by handing it to MistManager, unless a registered
 * change object takes over the call first.
 */
package me.ele.android.wmskeleton;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class MistTemplateFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1070609599);
    }

    public static TemplateModel createTemplate(MistTemplate templateInfo) {
        IpChange change = $ipChange;
        // When the runtime reports support for this change under key "102601", the argument is
        // passed to it and its result replaces the code below.
        if (AndroidInstantRuntime.support(change, "102601")) {
            return (TemplateModel) change.ipc$dispatch("102601", new Object[]{templateInfo});
        }
        // The model comes from MistManager as it stands and is returned unchanged.
        TemplateModel templateModel =
                MistManager.createTemplateModel(templateInfo);
        return templateModel;
    }
}
