/*
 * Builds a fixed registry that maps ability names to AbilityBuilderBox entries and returns it
 * through the IMapBuilder contract. Each entry wraps a ReflexAbilityBuilder. That builder receives
 * an implementation class name as a string, the number 3, a map from API method names to ApiSpec
 * values, and a wrapper class name as a string. Six entries also pass a set of strings to
 * AbilityBuilderBox: Container, EleNavBar, LifeCycle, NavBar, RUM and Router. No state is kept
 * between calls, because buildMap creates the whole map and every builder again each time it runs.
 */
package me.ele.android.abilityidl.hub

import com.alibaba.ability.builder.AbilityBuilderBox
import com.alibaba.ability.builder.ApiSpec
import com.alibaba.ability.builder.ReflexAbilityBuilder
import com.alibaba.ability.map.IMapBuilder

/**
 * Has no fields and only one member, buildMap, so any instance gives the same table as any other.
 */
class AbilityBuilderBoxMapBuilder : IMapBuilder<AbilityBuilderBox> {

    /**
     * Gets its result by listing every entry inline, so there is no computation beyond
     * constructing objects. Lookups by callers match keys exactly and are case-sensitive. For
     * example, get("toast") returns the box whose builder names ToastAbility and has a single API,
     * "show" with ApiSpec(1), while get("Toast") returns null. The class names are plain strings,
     * not class references, so the compiler does not check them. A renamed or moved implementation
     * or wrapper class must be updated here by hand.
     */
    override fun buildMap(): Map<String, AbilityBuilderBox> {

        // mapOf gives a read-only map that keeps the order in which the pairs are listed. If a key
        // is repeated, the later pair replaces the earlier one without any error, so adding an
        // entry under an existing name such as "navigator" would silently drop the first one. Each
        // entry's API map is independent, so the same method name can appear under several
        // abilities. For example, "show" is listed under Alert, toast, loading and NavBar, among
        // others. ApiSpec values in this table are only 1, 2 or 3. Every ReflexAbilityBuilder here
        // receives 3 as its second argument.
        val map = mapOf<String, AbilityBuilderBox>(
            "Alert" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.AlertAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ALSCAlertAbilityWrapper",
                )
            ),
            "GlobalMenu" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ShowMenuAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ALSCGlobalMenuAbilityWrapper",
                )
            ),
            "loading" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.LoadingAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                        "hide" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ALSCLoadingAbilityWrapper",
                )
            ),
            "toast" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ToastAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ALSCToastAbilityWrapper",
                )
            ),
            "Accelerometer" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.sensor.AccelerometerAbility",
                    3,
                    mapOf(
                        "setShakeListener" to ApiSpec(2),
                        "unsetShakeListener" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.AccelerometerAbilityWrapper",
                )
            ),
            "accs" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.taobao.accs.mega.MegaAccsAbility",
                    3,
                    mapOf(
                        "connection" to ApiSpec(2),
                        "addConnectionListener" to ApiSpec(2),
                        "removeConnectionListener" to ApiSpec(2),
                        "bindService" to ApiSpec(2),
                        "unBindService" to ApiSpec(2),
                        "send" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.AccsAbilityWrapper",
                )
            ),
            "aluWVJSBridge" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.havana.mega.AluWVJSBridgeAbility",
                    3,
                    mapOf(
                        "userIsLogin" to ApiSpec(2),
                        "getLoginMaskPhone" to ApiSpec(2),
                        "getAppKey" to ApiSpec(2),
                        "getSdkVersion" to ApiSpec(2),
                        "aluGetSign" to ApiSpec(2),
                        "enableHookNativeBack" to ApiSpec(2),
                        "getOneKeyToken" to ApiSpec(2),
                        "closeWebView" to ApiSpec(2),
                        "aluCloseWebView" to ApiSpec(2),
                        "aluOpenWebViewByUrl" to ApiSpec(2),
                        "sdkLogin" to ApiSpec(2),
                        "getWua" to ApiSpec(2),
                        "openWebView" to ApiSpec(2),
                        "isMemberSDK" to ApiSpec(2),
                        "sdkRegister" to ApiSpec(2),
                        "getUmid" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.AluWVJSBridgeAbilityWrapper",
                )
            ),
            "app" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.AppAbility",
                    3,
                    mapOf(
                        "getInfo" to ApiSpec(2),
                        "getVersion" to ApiSpec(2),
                        "getUTDID" to ApiSpec(2),
                        "getTTID" to ApiSpec(2),
                        "isForeground" to ApiSpec(2),
                        "getNavBarHeight" to ApiSpec(2),
                        "getBottomBarHeight" to ApiSpec(2),
                        "suspend" to ApiSpec(2),
                        "getEnv" to ApiSpec(2),
                        "isDarkMode" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.AppAbilityWrapper",
                )
            ),
            "appEdition" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMAppEditionAbility",
                    3,
                    mapOf(
                        "checkVersionCode" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.AppEditionAbilityWrapper",
                )
            ),
            "appMonitor" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.utimpl.AppMonitorAbility",
                    3,
                    mapOf(
                        "alarmSuccess" to ApiSpec(2),
                        "alarmFail" to ApiSpec(2),
                        "counter" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.AppMonitorAbilityWrapper",
                )
            ),
            "Base" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.BaseAbility",
                    3,
                    mapOf(
                        "openBrowser" to ApiSpec(2),
                        "checkPermissions" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.BaseAbilityWrapper",
                )
            ),
            "broadcast" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.broadcast.BroadcastAbility",
                    3,
                    mapOf(
                        "addEventListener" to ApiSpec(2),
                        "dispatchEvent" to ApiSpec(2),
                        "removeEventListener" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.BroadcastAbilityWrapper",
                )
            ),
            "ClientPrerender" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.taobao.themis.ability.basic.prerender.TMSClientPrerenderAbility",
                    3,
                    mapOf(
                        "start" to ApiSpec(1),
                        "prerender" to ApiSpec(2),
                        "cancelPrerender" to ApiSpec(2),
                        "reportPrerenderStatus" to ApiSpec(1),
                        "addPrerenderAttachEventListener" to ApiSpec(1),
                        "removePrerenderAttachEventListener" to ApiSpec(1),
                        "updateData" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.ClientPrerenderAbilityWrapper",
                )
            ),
            "Container" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.taobao.themis.ability.basic.container.TMSContainerAbility",
                    3,
                    mapOf(
                        "registerPage" to ApiSpec(1),
                        "showErrorPage" to ApiSpec(1),
                        "hideErrorPage" to ApiSpec(1),
                        "setPageBgColor" to ApiSpec(1),
                        "addPageResizeListener" to ApiSpec(1),
                        "removePageResizeListener" to ApiSpec(1),
                        "interceptPageClose" to ApiSpec(1),
                        "disableInterceptPageClose" to ApiSpec(1),
                        "preRenderSubPage" to ApiSpec(1),
                        "reportSubPagePreRenderStatus" to ApiSpec(1),
                        "addTabSwitchListener" to ApiSpec(1),
                        "removeTabSwitchListener" to ApiSpec(1),
                        "showTab" to ApiSpec(1),
                        "hideTab" to ApiSpec(1),
                        "switchTab" to ApiSpec(1),
                        "setTabBarMode" to ApiSpec(1),
                        "setTabBarItem" to ApiSpec(1),
                        "swizzleTab" to ApiSpec(1),
                        "interceptTabBarClick" to ApiSpec(1),
                        "setTabBarBadge" to ApiSpec(1),
                        "removeTabBarBadge" to ApiSpec(1),
                        "addSwiperSwitchListener" to ApiSpec(1),
                        "removeSwiperSwitchListener" to ApiSpec(1),
                        "slideTo" to ApiSpec(1),
                        "showSwiperHeader" to ApiSpec(1),
                        "hideSwiperHeader" to ApiSpec(1),
                        "setSwiperEnable" to ApiSpec(1),
                        "addSwiperItem" to ApiSpec(1),
                        "removeSwiperItem" to ApiSpec(1),
                        "addTabItem" to ApiSpec(1),
                        "removeTabItem" to ApiSpec(1),
                        "setOrientation" to ApiSpec(1),
                        "requestContainerPosition" to ApiSpec(1),
                        "prewarmResource" to ApiSpec(1),
                        "prewarmMultiResource" to ApiSpec(1),
                        "requestDocumentInfo" to ApiSpec(2),
                        "setAccessibility" to ApiSpec(2),
                        "setPageKeepAlive" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.ContainerAbilityWrapper",
                ), setOf("weex", "windvane", "canvas", "miniapp")
            ),
            "DeviceOrientation" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.sensor.DeviceOrientationAbility",
                    3,
                    mapOf(
                        "setEventListener" to ApiSpec(2),
                        "unsetEventListener" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.DeviceOrientationAbilityWrapper",
                )
            ),
            "Downloader" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.downloader.DownloaderAbility",
                    3,
                    mapOf(
                        "download" to ApiSpec(2),
                        "cancel" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.DownloaderAbilityWrapper",
                )
            ),
            "ELMActionSheet" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMActionSheetAbility",
                    3,
                    mapOf(
                        "showCustomActionSheet" to ApiSpec(1),
                        "show" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMActionSheetAbilityWrapper",
                )
            ),
            "ELMDialog" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMDialogAbility",
                    3,
                    mapOf(
                        "showCustomDialog" to ApiSpec(1),
                        "alert" to ApiSpec(1),
                        "confirm" to ApiSpec(1),
                        "show" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMDialogAbilityWrapper",
                )
            ),
            "ELMEnvironment" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMEnvironmentAbility",
                    3,
                    mapOf(
                        "getELMEnv" to ApiSpec(2),
                        "getAliEnv" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.ELMEnvironmentAbilityWrapper",
                )
            ),
            "ELMHomeContainer" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMHomeContainerAbility",
                    3,
                    mapOf(
                        "pageRefreshed" to ApiSpec(1),
                        "updateNavigationTabBarButtonStatus" to ApiSpec(1),
                        "refreshNavigationHeadView" to ApiSpec(1),
                        "updateSystemStatusBarColor" to ApiSpec(1),
                        "backToHomepage" to ApiSpec(1),
                        "updateNavigationHeadViewPosition" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMHomeContainerAbilityWrapper",
                )
            ),
            "ELMLoading" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMLoadingAbility",
                    3,
                    mapOf(
                        "startLoading" to ApiSpec(1),
                        "hideLoading" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMLoadingAbilityWrapper",
                )
            ),
            "ELMRewardedAd" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMRewardedAdAbility",
                    3,
                    mapOf(
                        "init" to ApiSpec(1),
                        "preload" to ApiSpec(1),
                        "show" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMRewardedAdAbilityWrapper",
                )
            ),
            "ELMScanCode" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMScanCodeAbility",
                    3,
                    mapOf(
                        "scanCode" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMScanCodeAbilityWrapper",
                )
            ),
            "ELMTab" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMTabAbility",
                    3,
                    mapOf(
                        "downloadLottieResources" to ApiSpec(2),
                        "playLottieAnimationAtTab" to ApiSpec(1),
                        "removeLottieAnimationAtTab" to ApiSpec(1),
                        "getAIChatTabIndex" to ApiSpec(1),
                        "jumpToAIChatPage" to ApiSpec(1),
                        "canPlayAIChatStrongPromoteAnimation" to ApiSpec(1),
                        "setGreyMode" to ApiSpec(1),
                        "executePromote" to ApiSpec(1),
                        "notifyPromoteEnd" to ApiSpec(2),
                        "getPromoteData" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMTabAbilityWrapper",
                )
            ),
            "ELMThirdParty" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMThirdPartyAbility",
                    3,
                    mapOf(
                        "launchWxMiniApp" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMThirdPartyAbilityWrapper",
                )
            ),
            "ELMToast" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMToastAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.ELMToastAbilityWrapper",
                )
            ),
            "ELMWVDeviceId" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMWVDeviceIdAbility",
                    3,
                    mapOf(
                        "getDeviceIds" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.ELMWVDeviceIdAbilityWrapper",
                )
            ),
            "ELMWVPizzaBridge" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMWVPizzaBridgeAbility",
                    3,
                    mapOf(
                        "sendPizza" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.ELMWVPizzaBridgeAbilityWrapper",
                )
            ),
            "ELMWVThirdPayAPIPlugin" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMWVThirdPayAPIPluginAbility",
                    3,
                    mapOf(
                        "alipay" to ApiSpec(2),
                        "wechatPay" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.ELMWVThirdPayAPIPluginAbilityWrapper",
                )
            ),
            "ETFlashSale" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.taobao.flash.sale.ability.ETFlashSaleAbility",
                    3,
                    mapOf(
                        "requestTorchPass" to ApiSpec(2),
                        "requestBaseTrackParams" to ApiSpec(2),
                        "observeUEF" to ApiSpec(2),
                        "unobserveUEF" to ApiSpec(2),
                        "sendUEFEvent" to ApiSpec(2),
                        "sendUEFEventSync" to ApiSpec(2),
                        "queryFeature" to ApiSpec(2),
                        "observeRawOpportunities" to ApiSpec(2),
                        "unobserveRawOpportunities" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.ETFlashSaleAbilityWrapper",
                )
            ),
            "EWVLocation" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.EWVLocationAbility",
                    3,
                    mapOf(
                        "getFullLocation" to ApiSpec(2),
                        "getGPSLocation" to ApiSpec(2),
                        "getSyncLocation" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.EWVLocationAbilityWrapper",
                )
            ),
            "EleNavBar" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.EleNavBarAbility",
                    3,
                    mapOf(
                        "setNavType" to ApiSpec(1),
                        "setTitle" to ApiSpec(1),
                        "setTitleColor" to ApiSpec(1),
                        "setBgColor" to ApiSpec(1),
                        "show" to ApiSpec(1),
                        "hide" to ApiSpec(1),
                        "setImmersive" to ApiSpec(1),
                        "showRightItems" to ApiSpec(1),
                        "hideRightItems" to ApiSpec(1),
                        "setLightStatusBar" to ApiSpec(1),
                        "isImmersiveMode" to ApiSpec(2),
                        "setTriggerHeight" to ApiSpec(1),
                        "getNavStyle" to ApiSpec(2),
                        "defaultHeightOfTopBar" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.EleNavBarAbilityWrapper",
                ), setOf("weex", "windvane")
            ),
            "EleNavigator" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.EleNavigatorAbility",
                    3,
                    mapOf(
                        "close" to ApiSpec(1),
                        "hookGoback" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.EleNavigatorAbilityWrapper",
                )
            ),
            "EleWVCamera" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.EleWVCameraAbility",
                    3,
                    mapOf(
                        "takePhoto" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.EleWVCameraAbilityWrapper",
                )
            ),
            "EleWVDeviceInfo" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.EleWVDeviceInfoAbility",
                    3,
                    mapOf(
                        "networkType" to ApiSpec(2),
                        "getFrom" to ApiSpec(2),
                        "getOsVersion" to ApiSpec(2),
                        "getDevice" to ApiSpec(2),
                        "getAppVersion" to ApiSpec(2),
                        "getCuid" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.EleWVDeviceInfoAbilityWrapper",
                )
            ),
            "EleWVHybridAPI" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.EleWVHybridAPIAbility",
                    3,
                    mapOf(
                        "getUserInfo" to ApiSpec(2),
                        "getUserID" to ApiSpec(2),
                        "getCuid" to ApiSpec(2),
                        "networkType" to ApiSpec(2),
                        "closePage" to ApiSpec(1),
                        "getSyncLocation" to ApiSpec(2),
                        "getCityId" to ApiSpec(2),
                        "defaultHeightOfTopBar" to ApiSpec(2),
                        "setNaviBarHidden" to ApiSpec(1),
                        "setLightStatusBar" to ApiSpec(1),
                        "scanCode" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.EleWVHybridAPIAbilityWrapper",
                )
            ),
            "EleWVPhoto" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.EleWVPhotoAbility",
                    3,
                    mapOf(
                        "saveImage" to ApiSpec(2),
                        "takeFromLibrary" to ApiSpec(2),
                        "takeFromFiles" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.EleWVPhotoAbilityWrapper",
                )
            ),
            "EleWVUserInfo" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.EleWVUserInfoAbility",
                    3,
                    mapOf(
                        "getUserInfo" to ApiSpec(2),
                        "getUserID" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.EleWVUserInfoAbilityWrapper",
                )
            ),
            "ElemeJarvis" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ElemeJarvisAbility",
                    3,
                    mapOf(
                        "getExperimentConfig" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.ElemeJarvisAbilityWrapper",
                )
            ),
            "Executor" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.executor.BatchExecutorAbility",
                    3,
                    mapOf(
                        "batchExecute" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.ExecutorAbilityWrapper",
                )
            ),
            "File" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.file.FileAbility",
                    3,
                    mapOf(
                        "exists" to ApiSpec(2),
                        "existsSync" to ApiSpec(2),
                        "getDirInfo" to ApiSpec(2),
                        "getDirInfoSync" to ApiSpec(2),
                        "makeDir" to ApiSpec(2),
                        "makeDirSync" to ApiSpec(2),
                        "removeDir" to ApiSpec(2),
                        "removeDirSync" to ApiSpec(2),
                        "readAsString" to ApiSpec(2),
                        "readAsStringSync" to ApiSpec(2),
                        "copyFile" to ApiSpec(2),
                        "copyFileSync" to ApiSpec(2),
                        "writeFile" to ApiSpec(2),
                        "writeFileSync" to ApiSpec(2),
                        "appendFile" to ApiSpec(2),
                        "appendFileSync" to ApiSpec(2),
                        "removeFile" to ApiSpec(2),
                        "removeFileSync" to ApiSpec(2),
                        "getFileInfo" to ApiSpec(2),
                        "getFileInfoSync" to ApiSpec(2),
                        "rename" to ApiSpec(2),
                        "renameSync" to ApiSpec(2),
                        "unzip" to ApiSpec(2),
                        "unzipSync" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.FileAbilityWrapper",
                )
            ),
            "FilePicker" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.file.FilePickerAbility",
                    3,
                    mapOf(
                        "open" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.FilePickerAbilityWrapper",
                )
            ),
            "FontSetting" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMFontSettingAbility",
                    3,
                    mapOf(
                        "getAppFontSetting" to ApiSpec(2),
                        "isSystemFontScaled" to ApiSpec(2),
                        "setScaleLevel" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.FontSettingAbilityWrapper",
                )
            ),
            "HTTPRequest" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.http_request.HttpRequestAbility",
                    3,
                    mapOf(
                        "send" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.HTTPRequestAbilityWrapper",
                )
            ),
            "ImagePreview" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ImagePreviewAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                        "remove" to ApiSpec(1),
                        "insert" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.ImagePreviewAbilityWrapper",
                )
            ),
            "kvStorage" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.kvstorage.KVStorageAbility",
                    3,
                    mapOf(
                        "setItem" to ApiSpec(2),
                        "getItem" to ApiSpec(2),
                        "removeItem" to ApiSpec(2),
                        "getAllKeys" to ApiSpec(2),
                        "clear" to ApiSpec(2),
                        "getCurrentInfo" to ApiSpec(2),
                        "getCurrentInfoAndKeys" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.KVStorageAbilityWrapper",
                )
            ),
            "LMageX" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.LMageXAbility",
                    3,
                    mapOf(
                        "addGlobalData" to ApiSpec(2),
                        "getGlobalData" to ApiSpec(2),
                        "setStorageSync" to ApiSpec(2),
                        "getStorageSync" to ApiSpec(2),
                        "postNotification" to ApiSpec(2),
                        "addNotificationListener" to ApiSpec(2),
                        "removeNotificationListener" to ApiSpec(2),
                        "postMessage" to ApiSpec(2),
                        "subscribeMessage" to ApiSpec(2),
                        "unsubscribeMessage" to ApiSpec(2),
                        "deleteCard" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.LMageXAbilityWrapper",
                )
            ),
            "LTracker" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.LTrackerAbility",
                    3,
                    mapOf(
                        "requestTrafficSrc" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.LTrackerAbilityWrapper",
                )
            ),
            "LifeCycle" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMLifeCycleAbility",
                    3,
                    mapOf(
                        "addPageLifeCycleListener" to ApiSpec(1),
                        "removePageLifeCycleListener" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.LifeCycleAbilityWrapper",
                ), setOf("weex", "windvane", "canvas")
            ),
            "location" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.LocationAbility",
                    3,
                    mapOf(
                        "request" to ApiSpec(2),
                        "getCache" to ApiSpec(2),
                        "requestGD" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.LocationAbilityWrapper",
                )
            ),
            "log" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.log.LogAbility",
                    3,
                    mapOf(
                        "error" to ApiSpec(2),
                        "warn" to ApiSpec(2),
                        "info" to ApiSpec(2),
                        "debug" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.LogAbilityWrapper",
                )
            ),
            "MEMKVStorage" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.memkvstorage.MEMKVStorageAbility",
                    3,
                    mapOf(
                        "setItem" to ApiSpec(2),
                        "getItem" to ApiSpec(2),
                        "removeItem" to ApiSpec(2),
                        "setItemTTL" to ApiSpec(2),
                        "getItemTTL" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.MEMKVStorageAbilityWrapper",
                )
            ),
            "NVMWVMapBridge" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.NVMWVMapBridgeAbility",
                    3,
                    mapOf(
                        "openMapOptionSheet" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.NVMWVMapBridgeAbilityWrapper",
                )
            ),
            "NavBar" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.taobao.themis.ability.basic.navbar.TMSNavBarAbility",
                    3,
                    mapOf(
                        "show" to ApiSpec(1),
                        "hide" to ApiSpec(1),
                        "setShareConfig" to ApiSpec(3),
                        "setMenuPageUserInfo" to ApiSpec(3),
                        "setTitle" to ApiSpec(1),
                        "setTitleImage" to ApiSpec(1),
                        "setTitleColor" to ApiSpec(1),
                        "setBgColor" to ApiSpec(1),
                        "setTheme" to ApiSpec(1),
                        "setImmersive" to ApiSpec(1),
                        "showStatusBar" to ApiSpec(1),
                        "hideStatusBar" to ApiSpec(1),
                        "setRightItem" to ApiSpec(1),
                        "hideRightItem" to ApiSpec(1),
                        "showBackButton" to ApiSpec(1),
                        "hideBackButton" to ApiSpec(1),
                        "interceptMenuClick" to ApiSpec(1),
                        "disableInterceptMenuClick" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.NavBarAbilityWrapper",
                ), setOf("weex", "windvane", "canvas", "miniapp")
            ),
            "navigator" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.NavigatorAbility",
                    3,
                    mapOf(
                        "openURL" to ApiSpec(1),
                        "openExternalURL" to ApiSpec(1),
                        "close" to ApiSpec(1),
                        "replace" to ApiSpec(1),
                        "setSystemBackBlockListener" to ApiSpec(1),
                        "removeSystemBackBlockListener" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.NavigatorAbilityWrapper",
                )
            ),
            "Orange" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.orange.OrangeAbility",
                    3,
                    mapOf(
                        "get" to ApiSpec(2),
                        "getStandardGroup" to ApiSpec(2),
                        "getCustomGroup" to ApiSpec(2),
                        "getIndexAndConfigs" to ApiSpec(2),
                        "downloadConfigWithParams" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.OrangeAbilityWrapper",
                )
            ),
            "OrangeListener" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.orange.OrangeListenerAbility",
                    3,
                    mapOf(
                        "setListener" to ApiSpec(2),
                        "unsetListener" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.OrangeListenerAbilityWrapper",
                )
            ),
            "permission" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.MegaPermissionAbility",
                    3,
                    mapOf(
                        "requestPermission" to ApiSpec(1),
                        "check" to ApiSpec(1),
                        "request" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.PermissionAbilityWrapper",
                )
            ),
            "photo" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.PhotoAbility",
                    3,
                    mapOf(
                        "takeFromPhotoLibrary" to ApiSpec(1),
                        "takeFromCamera" to ApiSpec(1),
                        "takeFromScreen" to ApiSpec(1),
                        "saveToAlbum" to ApiSpec(1),
                        "saveMediaToAlbum" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.PhotoAbilityWrapper",
                )
            ),
            "Preference" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.preference.PreferenceAbility",
                    3,
                    mapOf(
                        "setItem" to ApiSpec(2),
                        "getItem" to ApiSpec(2),
                        "removeItem" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.PreferenceAbilityWrapper",
                )
            ),
            "RUM" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.taobao.themis.ability.basic.rum.TMSRUMAbility",
                    3,
                    mapOf(
                        "addStandardStage" to ApiSpec(3),
                        "addStandardProperty" to ApiSpec(3),
                        "addContainerStage" to ApiSpec(3),
                        "addContainerProperty" to ApiSpec(3),
                        "addCustomStage" to ApiSpec(3),
                        "addCustomProperty" to ApiSpec(3),
                        "getCurrentPageData" to ApiSpec(2),
                        "addProperties" to ApiSpec(3),
                        "addStages" to ApiSpec(3),
                    ),
                    "com.taobao.android.abilityidl.ability.RUMAbilityWrapper",
                ), setOf("weex", "windvane", "canvas")
            ),
            "Router" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.taobao.themis.ability.basic.router.TMSRouterAbility",
                    3,
                    mapOf(
                        "pushPage" to ApiSpec(1),
                        "popPage" to ApiSpec(1),
                        "popToRoot" to ApiSpec(1),
                        "popTo" to ApiSpec(1),
                        "closeApp" to ApiSpec(1),
                        "replacePage" to ApiSpec(1),
                        "resetToPage" to ApiSpec(1),
                        "getPageProps" to ApiSpec(2),
                        "getRouteStack" to ApiSpec(1),
                        "setExitTransition" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.RouterAbilityWrapper",
                ), setOf("weex", "windvane", "canvas", "miniapp")
            ),
            "ScanCode" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ScanCodeAbility",
                    3,
                    mapOf(
                        "scan" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.ScanCodeAbilityWrapper",
                )
            ),
            "screen" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.screen.ScreenAbility",
                    3,
                    mapOf(
                        "keepOn" to ApiSpec(1),
                        "getOrientation" to ApiSpec(2),
                        "getInfo" to ApiSpec(2),
                        "getStatusBarHeight" to ApiSpec(2),
                        "getBrightness" to ApiSpec(2),
                        "requestBrightness" to ApiSpec(2),
                        "setBrightness" to ApiSpec(1),
                        "setCaptureEnabledForAndroid" to ApiSpec(1),
                        "setCaptureEnabled" to ApiSpec(1),
                        "setOrientation" to ApiSpec(1),
                        "setCaptureListener" to ApiSpec(2),
                        "unsetCaptureListener" to ApiSpec(2),
                        "setOrientationListener" to ApiSpec(2),
                        "unsetOrientationListener" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.ScreenAbilityWrapper",
                )
            ),
            "SessionKVStorage" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.sessionkvstorage.SessionKVStorageAbility",
                    3,
                    mapOf(
                        "setItem" to ApiSpec(2),
                        "getItem" to ApiSpec(2),
                        "removeItem" to ApiSpec(2),
                        "getAllKeys" to ApiSpec(2),
                        "clear" to ApiSpec(2),
                        "getCurrentInfo" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.SessionKVStorageAbilityWrapper",
                )
            ),
            "SpeechRecognition" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.SpeechRecognitionAbility",
                    3,
                    mapOf(
                        "isSupport" to ApiSpec(2),
                        "showPanel" to ApiSpec(1),
                        "prepare" to ApiSpec(2),
                        "start" to ApiSpec(2),
                        "stop" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.SpeechRecognitionAbilityWrapper",
                )
            ),
            "system" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.system.SystemAbility",
                    3,
                    mapOf(
                        "checkAppInstallStatus" to ApiSpec(2),
                        "openAppSettings" to ApiSpec(2),
                        "openNotificationSettings" to ApiSpec(2),
                        "checkLocation" to ApiSpec(2),
                        "openLocationSettings" to ApiSpec(2),
                        "isNFCReadingSupported" to ApiSpec(2),
                        "isVoiceOverOn" to ApiSpec(2),
                        "requestNotificationSettings" to ApiSpec(2),
                        "openBrowser" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.SystemAbilityWrapper",
                )
            ),
            "ut" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMUTAbility",
                    3,
                    mapOf(
                        "commitEvent" to ApiSpec(2),
                        "pageAppear" to ApiSpec(1),
                        "pageDisAppear" to ApiSpec(1),
                        "skipPage" to ApiSpec(1),
                        "pageAppearDonotSkip" to ApiSpec(1),
                        "updatePageName" to ApiSpec(1),
                        "updatePageUrl" to ApiSpec(1),
                        "updatePageStatus" to ApiSpec(1),
                        "updatePageUtparam" to ApiSpec(1),
                        "updateNextPageUtparam" to ApiSpec(1),
                        "updatePageProperties" to ApiSpec(1),
                        "updateNextPageProperties" to ApiSpec(1),
                        "updateSessionProperties" to ApiSpec(1),
                        "updateNextPageUtparamCnt" to ApiSpec(1),
                        "getPageSpmUrl" to ApiSpec(1),
                        "getPageSpmPre" to ApiSpec(1),
                        "requestPageAllProperties" to ApiSpec(1),
                    ),
                    "com.taobao.android.abilityidl.ability.UTAbilityWrapper",
                )
            ),
            "Uploader" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.http_uploader.HttpUploaderAbility",
                    3,
                    mapOf(
                        "upload" to ApiSpec(2),
                        "cancel" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.UploaderAbilityWrapper",
                )
            ),
            "user" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.havana.mega.UserAbility",
                    3,
                    mapOf(
                        "isLogin" to ApiSpec(2),
                        "login" to ApiSpec(1),
                        "recordAndCheckNeedLogin" to ApiSpec(1),
                        "getSid" to ApiSpec(2),
                        "getEncryptSid" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.UserAbilityWrapper",
                )
            ),
            "userKVStorage" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.userkvstorage.UserKVStorageAbility",
                    3,
                    mapOf(
                        "setItem" to ApiSpec(2),
                        "getItem" to ApiSpec(2),
                        "removeItem" to ApiSpec(2),
                        "getAllKeys" to ApiSpec(2),
                        "clear" to ApiSpec(2),
                        "getCurrentInfo" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.UserKVStorageAbilityWrapper",
                )
            ),
            "WVApplication" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.WVApplicationAbility",
                    3,
                    mapOf(
                        "getNotificationSettings" to ApiSpec(1),
                    ),
                    "me.ele.android.abilityidl.ability.WVApplicationAbilityWrapper",
                )
            ),
            "WVCashierPlugin" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.WVCashierPluginAbility",
                    3,
                    mapOf(
                        "WXOpenBusinessWebView" to ApiSpec(1),
                        "payOrder" to ApiSpec(1),
                        "payTerminalParams" to ApiSpec(1),
                        "startUnionPay" to ApiSpec(1),
                        "preLaunchAlipayService" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.WVCashierPluginAbilityWrapper",
                )
            ),
            "WVFile" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.ELMWVFileAbility",
                    3,
                    mapOf(
                        "read" to ApiSpec(2),
                        "write" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.WVFileAbilityWrapper",
                )
            ),
            "WVMotion" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.WVMotionAbility",
                    3,
                    mapOf(
                        "listenGyro" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.WVMotionAbilityWrapper",
                )
            ),
            "WVReporter" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "me.ele.android.mega_kit.ability.WVReporterAbility",
                    3,
                    mapOf(
                        "commitUTEvent" to ApiSpec(2),
                        "reportError" to ApiSpec(2),
                        "commitAppMonitorStat" to ApiSpec(2),
                        "metaChanged" to ApiSpec(2),
                        "reportPrerenderStatus" to ApiSpec(2),
                        "reportDomLoad" to ApiSpec(2),
                    ),
                    "me.ele.android.abilityidl.ability.WVReporterAbilityWrapper",
                )
            ),
            "WiFi" to AbilityBuilderBox(
                ReflexAbilityBuilder(
                    "com.alibaba.ability.impl.wifi.WifiAbility",
                    3,
                    mapOf(
                        "requestInfo" to ApiSpec(2),
                    ),
                    "com.taobao.android.abilityidl.ability.WiFiAbilityWrapper",
                )
            ),
        )
        // Returns the freshly built map, typed as the read-only Map interface, so callers cannot
        // add or remove entries through this reference.
        return map
    }
}
