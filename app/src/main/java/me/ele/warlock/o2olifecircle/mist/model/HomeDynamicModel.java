/*
 * Holds a home block's id and a map of named sub-template models, and reports template validity as
 * whatever the parent check decided.
 */
package me.ele.warlock.o2olifecircle.mist.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeDynamicModel extends DynamicModel {
    private static transient IpChange $ipChange;
    public String id;
    /**
     * Starts empty, not null, so entries can be added directly; a repeated key replaces the
     * earlier model.
     */
    public Map<String, TemplateModel> subModels = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-971228602);
    }

    @Override
    public boolean isTemplateValid(boolean superValid) {
        IpChange ipChange$ = $ipChange;
        // If a dispatcher is set and handles this key, its result is returned instead of the value
        // below.
        if (AndroidInstantRuntime.support(ipChange$, "42028")) {
            return ((Boolean) ipChange$.ipc$dispatch("42028", new Object[]{this, superValid}))
                .booleanValue();
        }
        // Otherwise validity passes through unchanged: false in gives false out.
        return superValid;
    }
}
