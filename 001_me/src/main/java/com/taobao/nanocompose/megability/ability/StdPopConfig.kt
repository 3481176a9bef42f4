/*
 * Holds popup settings as mutable properties with defaults and turns them into a string-keyed map
 * whose keys are spelled exactly like the property names. Callers set the properties they need,
 * then call toMap. The map is built at call time, so later changes to the object do not show up in
 * a map already returned.
 */
package com.taobao.nanocompose.megability.ability

// 弹窗配置，toMap 将各项配置转为键值表，枚举项取其 rawValue
class StdPopConfig {
    var maxHeight = 0.75
    var maxWidth = 1.0
    var offset = 0.0
    var panEnable = true
    var disableHorizontalPan = false
    var matchContent = false
    /**
     * The four enum properties without a question mark always have a value, so their map entries
     * always hold a rawValue.
     */
    var attachMode: StdPopAndroidAttachMode = StdPopAndroidAttachMode.view
    var pushType: StdPopIOSPushType = StdPopIOSPushType.outterJump
    var useViewMode = false
    var droidFullScreen = true
    var cornerRadius = 6.0
    var gravity: StdPopGravityMode = StdPopGravityMode.bottom
    var tapEnable = true
    var showLoading = false
    var backgroundMode: StdPopBackgroundMode = StdPopBackgroundMode.normal
    var backgroundStyle: String? = null
    var contentBackColor: String? = null
    var autoKeyboard = true
    /**
     * Null by default, so toMap still emits the "keyboardAvoidMode" key but with a null value. The
     * key is never left out.
     */
    var keyboardAvoidMode: StdPopKeyboardAvoidMode? = null
    var isOpaque = true

    var skipPage = false
    var shouldShowClose = false
    var useH5UTFlag = false
    var enableSendEventToFromPage = false
    var enableBindingX = false
    var enableWindowChangeNotify = false
    var animation: StdPopAnimationMode? = null
    var title: String? = null

    /**
     * Unset margins stay null and reach the map as null entries. This lets a reader of the map
     * tell an unset margin from an explicit 0.0.
     */
    var leftMargin: Double? = null
    var rightMargin: Double? = null
    var topMargin: Double? = null
    var bottomMargin: Double? = null
    var shouldHideTabBar = false

    /**
     * Returns 33 entries, one per property, in declaration order. A new property appears in the
     * map only if an entry is also added here.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
                "maxHeight" to maxHeight,
                "maxWidth" to maxWidth,
                "offset" to offset,
                "panEnable" to panEnable,
                "disableHorizontalPan" to disableHorizontalPan,
                "matchContent" to matchContent,
                "attachMode" to attachMode?.let { it.rawValue },
                "pushType" to pushType?.let { it.rawValue },
                "useViewMode" to useViewMode,
                "droidFullScreen" to droidFullScreen,
                "cornerRadius" to cornerRadius,
                "gravity" to gravity?.let { it.rawValue },
                "tapEnable" to tapEnable,
                "showLoading" to showLoading,
                "backgroundMode" to backgroundMode?.let { it.rawValue },
                "backgroundStyle" to backgroundStyle,
                "contentBackColor" to contentBackColor,
                "autoKeyboard" to autoKeyboard,
                "keyboardAvoidMode" to keyboardAvoidMode?.let { it.rawValue },
                "isOpaque" to isOpaque,
                "skipPage" to skipPage,
                "shouldShowClose" to shouldShowClose,
                "useH5UTFlag" to useH5UTFlag,
                "enableSendEventToFromPage" to enableSendEventToFromPage,
                "enableBindingX" to enableBindingX,
                "enableWindowChangeNotify" to enableWindowChangeNotify,
                "animation" to animation?.let { it.rawValue },
                "title" to title,
                "leftMargin" to leftMargin,
                "rightMargin" to rightMargin,
                "topMargin" to topMargin,
                "bottomMargin" to bottomMargin,
                "shouldHideTabBar" to shouldHideTabBar
        )
    }
}
