package com.taobao.taopai.custom.api;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;

import java.io.Serializable;

/**
 * 组件提供抽象类
 *
 * 每个业务需要定制化的地方集体的定制化类入口
 */
public abstract class AbstractCustomizerProvider implements Serializable {

    /**
     * Returned by getResourceId when the name maps to no resource. Callers compare against this
     * constant instead of treating the result as a valid id.
     */
    public static final int INVALIED_RESID = Integer.MIN_VALUE;

    protected TaopaiParams taopaiParams;

    static {
        ReportUtil.addClassCallTime(-1530241265);
        ReportUtil.addClassCallTime(1028243835);
    }

    public AbstractCustomizerProvider() {
    }

    /**
     * 获得业务名称
     * @return 业务名称
     */
    public abstract String getBizName();

    /**
     * 通过资源名称获取指定资源 id
     *
     * @param resName 资源名称
     * @return 资源 id
     *
     * @see #INVALIED_RESID
     */
    public int getResourceId(final String resName) {
        // By default no name is known, so subclasses override this to supply their own ids.
        return INVALIED_RESID;
    }

    /**
     * 设置塔拍参数
     */
    public void setTaopaiParameters(TaopaiParams params) {
        taopaiParams = params;
    }

    /**
     * 获取自定义对象提供
     *
     * @see TaopaiCustomizer
     * @see TaopaiCustomizer.Constants
     * @see TaopaiCustomizer.Constants.CAPTURE_MODE
     *
     * @param feature 具体哪个客户需求标识，  @see TaopaiCustomizer#getTargetFeature()
     * @return 指定的自定义提供，不存在情况下返回 null
     */
    public final TaopaiCustomizer getCustomizer(@TaopaiCustomizer.CustomFeature int feature) {
        // Each lookup hands the current params to the customizer, so it initializes again once
        // setTaopaiParameters supplies a different params object. A null result is returned
        // unchanged.
        TaopaiCustomizer customizer = onGetCustomizer(feature);
        if (null != customizer) {
            customizer.tryInitializeIfNeeded(taopaiParams);
        }
        return customizer;
    }

    /**
     * 进行资源加载
     */
    public final void load() {
        // Final wrappers, so subclasses hook in only through onLoaded and onRelease.
        onLoaded();
    }

    /**
     * 进行资源释放
     */
    public final void release() {
        onRelease();
    }


    protected abstract void onLoaded();

    protected abstract void onRelease();

    /**
     * 创建自定义对象提供
     *
     * @param feature 具体哪个客户需求标识，  @see TaopaiCustomizer#getTargetFeature()
     * @return 指定的自定义提供，不存在情况下返回 null
     */
    public abstract TaopaiCustomizer onGetCustomizer(@TaopaiCustomizer.CustomFeature int feature);
}
