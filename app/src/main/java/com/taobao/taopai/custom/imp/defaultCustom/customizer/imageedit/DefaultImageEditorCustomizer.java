/*
 * Image-editor customizer for the default scene that contributes one module: onCreateModule builds
 * a HubModule when asked for "customizer_hub" and returns null for any other name. Initialization
 * does nothing and getName reports null, unless the IpChange dispatch handles those calls.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.edit.EditorImageCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub.HubModule;

public class DefaultImageEditorCustomizer extends EditorImageCustomizer {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1227631016);
    }

    @Override
    protected void onInitialize() {
        IpChange change = $ipChange;
        // Whether or not the call is dispatched, nothing else runs, because the body ends after
        // this check.
        if (AndroidInstantRuntime.support(change, "140484")) {
            change.ipc$dispatch("140484", new Object[]{this});
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140468")) {
            return (String) change.ipc$dispatch("140468", new Object[]{this});
        }
        return null;
    }

    @Override
    public CustomModule onCreateModule(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "140475")) {
            return (CustomModule) change.ipc$dispatch("140475", new Object[]{this, name});
        }
        // A String switch throws NullPointerException when name is null, and each matching call
        // creates a new HubModule rather than reusing one.
        switch (name) {
            case "customizer_hub":
                return new HubModule();
            default:
                return null;
        }
    }
}
