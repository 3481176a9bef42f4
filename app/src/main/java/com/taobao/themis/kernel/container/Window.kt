/*
 * Holds the nullable display settings of one page: title, colors, navigation and status bars,
 * orientation, aspect ratio and menu. A null field means "not specified". Builder produces a
 * Window in two ways. build() parses its string colors, and buildFromJson reads a JSON object
 * whose key names and value rules depend on the meta info type. merge overlays the non-null fields
 * of an update onto an original, so later configuration only overrides what it actually sets.
 */
package com.taobao.themis.kernel.container

import android.text.TextUtils
import androidx.annotation.ColorInt
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.utils.JSONExt
import com.taobao.themis.utils.TMSCommonUtils
import com.taobao.themis.utils.getBooleanSafely

/**
 * Window 配置
 */
data class Window(
    /**
     * 导航title
     */
    var title: String? = null,
    /**
     * 导航区域title图标地址
     */
    var titleImage: String? = null,
    /**
     * 导航区域title颜色
     */
    @ColorInt var titleColor: Int? = null,
    /**
     * 使用 document.title 作为 当前页面标题
     */
    val inheritDocumentTitle: Boolean? = null,
    /**
     * 导航区域背景色
     */
    @ColorInt var navBarBgColor: Int? = null,
    /**
     * 导航区域是否透明
     */
    var navBarImmersive: Boolean? = null,
    /**
     * 导航区域字体/icon颜色(黑色/白色)
     */
    var navBarTheme: Theme? = null,
    /**
     * 导航是否隐藏
     */
    var navBarHide: Boolean? = null,

    /**
     * 是否隐藏状态栏
     */
    var statusBarHide: Boolean? = null,
    /**
     * 页面背景色
     */
    @ColorInt
    val pageBgColor: Int? = null,

    var orientation: Orientation? = null,
    val hideHomeIndicator: Boolean? = null,
    val hideHomeTitleArea: Boolean? = null,
    val windowRatioConfig: WindowRatioConfig? = null,
    var showBackButton: Boolean? = null,
    var tabBarSafeArea: Boolean? = null,
    val menu: Menu? = null,
) {

    /**
     * hideItems is an array, and a data class would compare arrays by reference, so equals,
     * hashCode and toString are overridden to work on the array contents.
     */
    data class Menu(
        val hideMoreBtn: Boolean,
        val hideItems: Array<String>?,
    ) {

        /**
         * Two menus are equal when hideMoreBtn matches and hideItems hold the same elements in the
         * same order. Two null arrays count as equal, while a null array and an empty array do
         * not.
         */
        final override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Menu

            if (hideMoreBtn != other.hideMoreBtn) return false
            if (!hideItems.contentEquals(other.hideItems)) return false

            return true
        }

        /**
         * Matches equals because it hashes array contents, and contentHashCode gives 0 for a null
         * array. For example, hideMoreBtn=true with hideItems=null gives 31*1231+0 = 38161.
         */
        final override fun hashCode(): Int {
            var result = hideMoreBtn.hashCode()
            result = 31 * result + hideItems.contentHashCode()
            return result
        }

        /**
         * Prints the array elements rather than the array identity, for example
         * "Menu(hideMoreBtn=false, hideItems=[a, b])", or "hideItems=null" when absent.
         */
        final override fun toString(): String {
            return "Menu(hideMoreBtn=$hideMoreBtn, hideItems=${hideItems?.contentToString()})"
        }
    }

    /**
     * buildFromJson only ever yields PORTRAIT, LANDSCAPE or null, so UNSPECIFIED is set only by
     * code that assigns it directly.
     */
    enum class Orientation(val orientation: String) {
        /**
         * 纵向
         */
        PORTRAIT("portrait"),

        /**
         * 横向
         */
        LANDSCAPE("landscape"),

        /**
         * 不限定方向
         */
        UNSPECIFIED("unspecified"),
    }

    enum class Theme(val theme: String) {
        /**
         * 自适应
         */
        AUTO("auto"),

        /**
         * 明亮模式
         */
        LIGHT("light"),

        /**
         * 黑暗模式
         */
        DARK("dark")
    }

    /**
     * buildFromJson maps a missing or unrecognised value to NONE, so a parsed Window always has a
     * non-null ratio config, and merging such a Window always replaces the original's value.
     */
    enum class WindowRatioConfig(val config: String) {
        /**
         * 所有横纵比
         */
        ALL("all"),

        /**
         * 纵向
         */
        PORTRAIT("portrait"),

        /**
         * 横向
         */
        LANDSCAPE("landscape"),

        /**
         * 默认,不限定
         */
        NONE("none")
    }

    /**
     * Collects colors as raw strings and converts them only in build(). It has no showBackButton,
     * tabBarSafeArea or menu, so build() leaves those null.
     */
    class Builder {

        var title: String? = null

        var titleImage: String? = null

        var titleColor: String? = null

        var inheritDocumentTitle: Boolean? = null

        var navBarBgColor: String? = null

        var navBarImmersive: Boolean? = null

        var navBarTheme: Theme? = null

        var navBarHide: Boolean? = null

        var statusBarHide: Boolean? = null

        var pageBgColor: String? = null

        var orientation: Orientation? = null

        var hideHomeIndicator: Boolean? = null

        var hideHomeTitleArea: Boolean? = null

        var windowRatioConfig: WindowRatioConfig? = null

        /**
         * Copies each builder field across and passes the three color strings through
         * TMSCommonUtils.parseColor to get the Int color values.
         */
        final fun build(): Window {
            return Window(
                title = title,
                titleImage = titleImage,
                titleColor = TMSCommonUtils.parseColor(titleColor),
                inheritDocumentTitle = inheritDocumentTitle,
                navBarBgColor = TMSCommonUtils.parseColor(navBarBgColor),
                navBarImmersive = navBarImmersive,
                navBarTheme = navBarTheme,
                navBarHide = navBarHide,
                statusBarHide = statusBarHide,
                pageBgColor = TMSCommonUtils.parseColor(pageBgColor),
                orientation = orientation,
                hideHomeIndicator = hideHomeIndicator,
                hideHomeTitleArea = hideHomeTitleArea,
                windowRatioConfig = windowRatioConfig
            )
        }

        /**
         * Reads the window settings from json using the key names of the given type, which
         * defaults to AppInfo. Both branches build a complete Window directly, without using the
         * builder's fields.
         */
        final fun buildFromJson(
            json: JSONObject,
            type: TMSMetaInfoWrapper.Type = TMSMetaInfoWrapper.Type.AppInfo
        ): Window {
            return when (type) {
                TMSMetaInfoWrapper.Type.AppInfo -> {
                    // The AppInfo format names the title "defaultTitle" and the background color
                    // "titleBarColor". The Manifest branch uses the field names themselves.
                    val title = json.getString("defaultTitle")
                    val titleImage = json.getString("titleImage")
                    val titleColor = TMSCommonUtils.parseColor(json.getString("titleColor"))
                    val inheritDocumentTitle = json.getBooleanSafely("inheritDocumentTitle")
                    val navBarBgColor = TMSCommonUtils.parseColor(json.getString("titleBarColor"))
                    // transparentTitle is a string here, not a boolean.
                    val transparentTitle = json.getString("transparentTitle")
                    // Any non-empty value other than "none" turns immersion on. For example,
                    // "always" gives true, while "none" or a missing key gives false, so this
                    // field is never null for AppInfo.
                    val navBarImmersive = !TextUtils.isEmpty(transparentTitle) && "none" != transparentTitle
                    // The value is lowercased first, so "WHITE" maps to LIGHT. The aliases white
                    // and black are accepted only in this format, and unknown values give null.
                    val navBarTheme = json.getString("navigationBarTextStyle")?.lowercase()?.let {
                        when (it) {
                            "auto" -> Theme.AUTO
                            "light", "white" -> Theme.LIGHT
                            "dark", "black" -> Theme.DARK
                            else -> null
                        }
                    }
                    // The key states whether the bar is shown, so the value is negated. true
                    // becomes navBarHide=false, and a missing key stays null.
                    val navBarHide = json.getBoolean("showNavigationBar")?.let { !it }
                    val statusBarHide = json.getBooleanSafely("statusBarHide")
                    val pageBgColor = TMSCommonUtils.parseColor(json.getString("pageBgColor"))
                    // Only portrait and landscape are recognised. Any other value, including
                    // "unspecified", gives null.
                    val orientation = json.getString("deviceOrientation")?.lowercase()?.let {
                        when (it) {
                            "portrait" -> Orientation.PORTRAIT
                            "landscape" -> Orientation.LANDSCAPE
                            else -> null
                        }
                    }
                    // Unknown values fall to NONE inside the when, and a missing key falls to NONE
                    // through the elvis operator.
                    val windowRatioConfig = json.getString("aspectFitOrientation")?.lowercase()?.let {
                        when (it) {
                            "all" -> WindowRatioConfig.ALL
                            "landscape" -> WindowRatioConfig.LANDSCAPE
                            "portrait" -> WindowRatioConfig.PORTRAIT
                            else -> WindowRatioConfig.NONE
                        }
                    } ?: WindowRatioConfig.NONE
                    val hideHomeIndicator = json.getBooleanSafely("hideHomeIndicator")
                    // hideHomeTitleArea is read only in this format. The Manifest branch leaves it
                    // null.
                    val hideHomeTitleArea = json.getBooleanSafely("hideHomeTitleArea")

                    Window(
                        title = title,
                        titleImage = titleImage,
                        titleColor = titleColor,
                        inheritDocumentTitle = inheritDocumentTitle,
                        navBarBgColor = navBarBgColor,
                        navBarImmersive = navBarImmersive,
                        navBarTheme = navBarTheme,
                        navBarHide = navBarHide,
                        statusBarHide = statusBarHide,
                        pageBgColor = pageBgColor,
                        orientation = orientation,
                        hideHomeIndicator = hideHomeIndicator,
                        hideHomeTitleArea = hideHomeTitleArea,
                        windowRatioConfig = windowRatioConfig
                    )
                }

                // Keys here match the Window field names. Unlike AppInfo, navBarImmersive comes
                // straight from a boolean and may stay null.
                TMSMetaInfoWrapper.Type.Manifest -> {
                    val title = json.getString("title")
                    val titleImage = json.getString("titleImage")
                    val titleColor = TMSCommonUtils.parseColor(json.getString("titleColor"))
                    val inheritDocumentTitle = json.getBooleanSafely("inheritDocumentTitle")
                    val navBarBgColor = TMSCommonUtils.parseColor(json.getString("navBarBgColor"))
                    val navBarImmersive = json.getBooleanSafely("navBarImmersive")
                    // Accepts only auto, light and dark after lowercasing. The white and black
                    // aliases give null here.
                    val navBarTheme = json.getString("navBarTheme")?.lowercase()?.let {
                        when (it) {
                            "auto" -> Theme.AUTO
                            "light" -> Theme.LIGHT
                            "dark" -> Theme.DARK
                            else -> null
                        }
                    }
                    val navBarHide = json.getBooleanSafely("navBarHide")
                    val statusBarHide = json.getBooleanSafely("statusBarHide")
                    val pageBgColor = TMSCommonUtils.parseColor(json.getString("pageBgColor"))
                    val orientation = json.getString("orientation")?.lowercase()?.let {
                        when (it) {
                            "portrait" -> Orientation.PORTRAIT
                            "landscape" -> Orientation.LANDSCAPE
                            else -> null
                        }
                    }
                    // Same mapping as the AppInfo branch, so this field is never null.
                    val windowRatioConfig =
                        json.getString("aspectFitOrientation")?.lowercase()?.let {
                            when (it) {
                                "all" -> WindowRatioConfig.ALL
                                "landscape" -> WindowRatioConfig.LANDSCAPE
                                "portrait" -> WindowRatioConfig.PORTRAIT
                                else -> WindowRatioConfig.NONE
                            }
                        } ?: WindowRatioConfig.NONE
                    val hideHomeIndicator = json.getBooleanSafely("hideHomeIndicator")
                    // tabBarSafeArea and menu are read only in this format, so AppInfo windows
                    // always have them null.
                    val tabBarSafeArea = json.getBooleanSafely("tabBarSafeArea")
                    val menuObj = JSONExt.getJSONObjectSafely(json, "menu")
                    // A Menu exists only when "menu" is a JSON object. Inside it, a missing
                    // hideMoreBtn defaults to false, and a missing hideItems array stays null.
                    val menu = menuObj?.let {
                        Menu(
                            it.getBooleanSafely("hideMoreBtn") ?: false,
                            JSONExt.getJSONArraySafely(it, "hideItems")
                                ?.toArray(arrayOf<String>())
                        )
                    }
                    Window(
                        title = title,
                        titleImage = titleImage,
                        titleColor = titleColor,
                        inheritDocumentTitle = inheritDocumentTitle,
                        navBarBgColor = navBarBgColor,
                        navBarImmersive = navBarImmersive,
                        navBarTheme = navBarTheme,
                        navBarHide = navBarHide,
                        statusBarHide = statusBarHide,
                        pageBgColor = pageBgColor,
                        orientation = orientation,
                        hideHomeIndicator = hideHomeIndicator,
                        windowRatioConfig = windowRatioConfig,
                        tabBarSafeArea = tabBarSafeArea,
                        menu = menu
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Builds each field from updates when it is non-null and from original otherwise. Because
         * null means "keep", merge cannot clear a field back to null. For example, original title
         * "A" with navBarHide=true, merged with updates title=null and navBarHide=false, gives
         * title "A" and navBarHide=false. menu is replaced as a whole, not combined item by item.
         */
        final fun merge(original: Window, updates: Window): Window {
            return original.copy(
                title = updates.title ?: original.title,
                titleImage = updates.titleImage ?: original.titleImage,
                titleColor = updates.titleColor ?: original.titleColor,
                inheritDocumentTitle = updates.inheritDocumentTitle ?: original.inheritDocumentTitle,
                navBarBgColor = updates.navBarBgColor ?: original.navBarBgColor,
                navBarImmersive = updates.navBarImmersive ?: original.navBarImmersive,
                navBarTheme = updates.navBarTheme ?: original.navBarTheme,
                navBarHide = updates.navBarHide ?: original.navBarHide,
                statusBarHide = updates.statusBarHide ?: original.statusBarHide,
                pageBgColor = updates.pageBgColor ?: original.pageBgColor,
                orientation = updates.orientation ?: original.orientation,
                hideHomeIndicator = updates.hideHomeIndicator ?: original.hideHomeIndicator,
                hideHomeTitleArea = updates.hideHomeTitleArea ?: original.hideHomeTitleArea,
                windowRatioConfig = updates.windowRatioConfig ?: original.windowRatioConfig,
                showBackButton = updates.showBackButton ?: original.showBackButton,
                tabBarSafeArea = updates.tabBarSafeArea ?: original.tabBarSafeArea,
                menu = updates.menu ?: original.menu,
            )
        }
    }
}
