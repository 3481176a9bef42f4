/*
 * Image editing customization that hands out custom modules by name. It creates each one through
 * the subclass hook on first request and caches it, so later requests return the same instance,
 * and it fills the image editor feature slot.
 */
package com.taobao.taopai.custom.api.edit;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.HashMap;

/**
 * 图片编辑模块
 *
 * 按名称缓存 module，同一名称只创建一次
 */
public abstract class EditorImageCustomizer extends TaopaiCustomizer {

    public static final String NAME_HUB = "customizer_hub";

    /**
     * Per-instance cache keyed by module name; only non-null results are stored.
     */
    protected final HashMap<String, CustomModule> mModules = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(98692165);
    }

    /**
     * 获取指定的 module
     * @param module 模块名称
     * @return 指定的模块单例
     *
     * @see #onCreateModule(String module)
     */
    public final CustomModule getModule(final String module) {
        // Null or empty names return null without consulting the subclass.
        if (TextUtils.isEmpty(module)) {
            return null;
        }

        CustomModule targetModule;
        if (!mModules.containsKey(module)) {
            targetModule = onCreateModule(module);
            // A null creation is not cached, so onCreateModule is tried again on every later
            // request for that name.
            if (null != targetModule) {
                mModules.put(module, targetModule);
            }
        } else {
            targetModule = mModules.get(module);
        }

        return targetModule;
    }

    /**
     * 创建新的 module 或者返回空
     * @param module 需要创建的模块名称
     * @return module 实例
     *
     * @see #getModule(String)
     */
    public abstract CustomModule onCreateModule(String module);

    /**
     * 获取当前定制化对应的能力
     */
    @Override
    public int getTargetFeature() {
        return TaopaiCustomizer.EDITOR_MODULE_IMAGE_CUSTOMIZER;
    }
}
