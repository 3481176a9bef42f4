/*
 * Supplies the effect group's modules by name. Only "Effect-panel" yields a module, an
 * EffectPanelFragmentEditorModule built on the first request. Every other name yields null. When
 * the $ipChange runtime check passes, the call is dispatched through it with the same arguments,
 * and its result is returned instead.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public final class EffectModuleGroup extends CustomModuleGroup {
    private static transient IpChange $ipChange;
    private static final String MODULE_NAME_PANEL = "Effect-panel";
    private EffectPanelFragmentEditorModule mEffectEditorModule;

    static {
        ReportUtil.addClassCallTime(-135552438);
    }

    @Override
    protected CustomModule onCreateModule(String name) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"139275")){
           return (CustomModule) ipChange.ipc$dispatch("139275",new Object[]{this,name});
        }
        else
        {
            if (MODULE_NAME_PANEL.equals(name)) {
                // Lazy creation keeps one panel module per group instance, so every later request
                // for the panel returns that same object.
                if (mEffectEditorModule == null) {
                    mEffectEditorModule = new EffectPanelFragmentEditorModule();
                }
                return mEffectEditorModule;
            }
            return null;
        }
    }
}
