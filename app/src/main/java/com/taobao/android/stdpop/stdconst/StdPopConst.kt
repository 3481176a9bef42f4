/*
 * Gathers the compile-time constants shared by the standard pop-up code. These are parameter keys
 * prefixed "stdpop_" or "std_pop_", container type names, tracking page and spm names, a component
 * exposure event id and a landscape screen ratio. Because each is a const val, Kotlin and Java
 * callers inline the value at compile time, so changing one only takes effect in recompiled
 * callers. A map lookup by one of these keys finds only entries spelled exactly the same, case
 * included. DEFAULT_NAMESPACE and DEFAULT_BIZ_ID hold the same text.
 */
package com.taobao.android.stdpop.stdconst

/**
 * 定义全局的static变量
 *
 * **/
object StdPopConst {

    /**
     * 默认的namespace
     * */
    const val DEFAULT_NAMESPACE = "AbilityKit"

    /**
     * 默认的bizId
     * */
    const val DEFAULT_BIZ_ID = "AbilityKit"

    /**
     * Pop的业务枚举处理参数一级key
     * */
    const val KEY_STD_POP_TYPE = "stdpop_type"

    /**
     * Pop的业务枚举处理参数二级key
     * */
    const val KEY_STD_POP_MODE = "stdpop_mode"

    /**
     * 蒙层类型key值
     * */
    const val KEY_STD_POP_MASK_TYPE = "stdpop_mask_type"

    /**
     * Pop的业务枚举处理参数三级key
     * */
    const val KEY_STD_POP_ID = "stdpop_popId"

    /**
     * Pop的bizId参数key
     * */
    const val KEY_STD_BIZ_ID = "stdpop_bizId"

    /**
     * Pop的自定义配置参数key
     * */
    const val KEY_STD_POP_CONFIG = "stdpop_config"

    /**
     * 子容器打开Pop时的Tag
     * */
    const val STD_POP_TAG = "stdPopTag"

    /**
     * 弹窗渲染引擎的标
     * */
    const val BIZ_STD_DX_POP = "DxStdPop"

    /**
     * 全屏容器类型
     * */
    const val TYPE_FULL_SCREEN = "fullscreen"

    /**
     * 全屏容器类型，并且需要计算偏移量
     * */
    const val TYPE_OFFSET_FULLSCREEN = "offsetFullscreen"

    /**
     * 模态容器类型
     * */
    const val TYPE_MODAL = "modal"

    /**
     * 半屏弹窗page
     * */
    const val PAGE_SEMI_POP = "Page_StdSemiPop"

    /**
     * 半屏弹窗pageFlag
     * */
    const val PAGE_SEMI_POP_FLAG = "StdSemiPop"

    /**
     * 半屏弹窗call函数spm
     * */
    const val SEMI_POP_CALL = "StdSemiPop_CallStdPop"

    /**
     * 半屏弹窗曝光spm
     * */
    const val SEMI_POP_EXPOSURE = "StdSemiPop_ShowStdPop"

    /**
     * 组件实例曝光事件id
     * */
    const val UT_EVENT_ID_COMP_EXP = 2201

    /**
     * PAD化横屏比例参数
     * */
    const val PAD_SCREEN_RATIO = 0.44f

    /**
     * 标准化弹窗命中组件的原始pkgName
     * */
    const val STD_POP_ORIGIN_COMPONENT_PKG_NAME = "std_pop_origin_component_pkg_name"

    /**
     * 标准化弹窗命中组件的原始clsName
     * */
    const val STD_POP_ORIGIN_COMPONENT_CLS_NAME = "std_pop_origin_component_cls_name"

    /**
     * 调用的目标Page
     * */
    const val STD_POP_TO_PAGE = "std_pop_to_page"

    /**
     * from参数
     * */
    const val KEY_FROM = "from"

    /**
     * Unlike DEFAULT_NAMESPACE, this value is the same text as the constant's own name. A string
     * comparison against it matches only that exact uppercase spelling, underscores included.
     */
    const val NAME_SPACE_MEGA_DESIGN = "NAME_SPACE_MEGA_DESIGN"
}
