/*
 * Base type for business customizations: each subclass reports a name and the feature slot it
 * fills. A provider hands it out and lazily initializes it with the shared parameters, and
 * onInitialize runs again only when that parameter object changes.
 */
package com.taobao.taopai.custom.api;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * 塔拍定制化支持
 *
 * 每个业务需要定制化的地方集体的定制化类入口
 */
public abstract class TaopaiCustomizer {

    /**
    * 塔拍定制化内置特性标识
    * @see Constants
    * @see Constants.CAPTURE_MODE
    */
    public @interface CustomFeature {
    }

    /**
     * 预定义的一些常用常量
     */
    public interface Constants {
        /**
         * 定制化拍摄模式
         */
        interface CAPTURE_MODE {
            /**
             * 拍视频模式
             */
            String VIDEO = "record_mode_video";

            /**
             * 拍照片模式
             */
            String PICTURE = "record_mode_pic";
        }
    }

    /**
     * Feature identifiers returned by getTargetFeature and used to ask a provider for a
     * customizer; the values are not in declaration order.
     */
    public static final int MEDIA_CAPTURE_CUSTOMIZER = 0x00;
    public static final int MEDIA_CAPTURE_TOOL_CUSTOMIZER = 0x01;
    public static final int EDITOR_MODULE_VIDEO_CUSTOMIZER = 0x02;
    public static final int EDITOR_MODULE_IMAGE_CUSTOMIZER = 0x03;
    public static final int EDITOR_MODULE_IMAGE_TOOL_CUSTOMIZER = 0x05;
    public static final int EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER = 0x04;


    protected TaopaiParams taopaiParams;

    static {
        ReportUtil.addClassCallTime(419788498);
    }

    /**
     * 试图进行初始化工作，参数变化时重新初始化
     * @param params 塔拍参数
     */
    protected void tryInitializeIfNeeded(TaopaiParams params) {
        // The comparison is by identity, not equals: passing the same instance twice runs
        // onInitialize once, while a new but equal object reruns it. A null stored field,
        // including after a null argument, always triggers it.
        if (null == taopaiParams || params != taopaiParams) {
            taopaiParams = params;
            onInitialize();
        }
    }

    /**
     * 返回本定制化对应的定制化服务标识
     * @see AbstractCustomizerProvider#getCustomizer(int)
     * @return 定制内容
     */
    @CustomFeature
    public abstract int getTargetFeature();

    /**
     * 进行定制化业务名称声明
     * @return 业务名称
     */
    public abstract String getName();

    protected abstract void onInitialize();
}
