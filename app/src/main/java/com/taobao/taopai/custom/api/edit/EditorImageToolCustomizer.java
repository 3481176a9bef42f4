/*
 * Image editing tool customization that must also act as a module factory and supply a JSON
 * configuration for edit modules; it fills the image tool feature slot, 0x05.
 */
package com.taobao.taopai.custom.api.edit;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

/**
 * 图片编辑工具相关组件定制
 */
public abstract class EditorImageToolCustomizer extends TaopaiCustomizer implements IModuleFactory{

    static {
        ReportUtil.addClassCallTime(1501186301);
        ReportUtil.addClassCallTime(176023015);
    }

    /**
     * 返回图片编辑模块配置信息
     */
    public abstract JSONObject getEditModuleConfig();

    @Override
    public int getTargetFeature() {
        return TaopaiCustomizer.EDITOR_MODULE_IMAGE_TOOL_CUSTOMIZER;
    }
}
