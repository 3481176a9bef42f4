/*
 * Video editing customization that must act as a module factory and supply a JSON configuration
 * for edit modules; it fills the video editor feature slot, 0x02.
 */
package com.taobao.taopai.custom.api.edit;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

/**
 * 视频编辑模块定制化
 */
public abstract class EditorVideoCustomizer extends TaopaiCustomizer implements IModuleFactory{

    static {
        ReportUtil.addClassCallTime(-1683755163);
        ReportUtil.addClassCallTime(176023015);
    }

    /**
     * 返回视频编辑模块配置信息
     */
    public abstract JSONObject getEditModuleConfig();

    @Override
    public int getTargetFeature() {
        return TaopaiCustomizer.EDITOR_MODULE_VIDEO_CUSTOMIZER;
    }
}
