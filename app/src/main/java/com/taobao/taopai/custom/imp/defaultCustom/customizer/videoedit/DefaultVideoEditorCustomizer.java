/*
 * Supplies the video editor's customization: onCreateModule builds a new HubModule for the module
 * type "customizer_hub" and returns null for any other type, while onInitialize does nothing.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub.HubModule;

public class DefaultVideoEditorCustomizer extends EditorVideoHubCustomizer {

    static {
        ReportUtil.addClassCallTime(-373043800);
    }

    @Override
    protected void onInitialize() {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public CustomModule onCreateModule(String type) {
        // A null type makes this String switch throw NullPointerException instead of reaching the
        // default branch.
        switch (type) {
            case "customizer_hub":
                return new HubModule();
            default:
                return null;
        }
    }
}
