/*
 * Exposes the native "Localization" ability. Four read-only properties query it synchronously
 * through AbilityHubBridge on every read, and setLocale changes the locale asynchronously. Each
 * getter sends an empty map and reads the "result" key from the reply's data, so it yields null
 * when no data comes back. The nullable types let callers tell "no answer" apart from a real value
 * such as false.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

@MegabilityName("Localization")
object Localization {

    /**
     * 当前语言
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    val language: LocalizationLanguage?
        get() {
            val params = mutableMapOf<String, Any>()

            // No value is cached; each read makes a new bridge call. The returned string goes
            // through LocalizationLanguage.fromString, so an unlisted code such as "fr_FR" also
            // yields null.
            return AbilityHubBridge.syncCall(
                "Localization",
                "getLanguage",
                params
            ).data()?.getStringOrNull("result")?.let { rawValue ->
                LocalizationLanguage.fromString(rawValue)
            }
        }

    /**
     * 当前位置
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    val location: String?
        get() {
            val params = mutableMapOf<String, Any>()

            // The region is returned as the raw string, with no mapping or checking.
            return AbilityHubBridge.syncCall(
                "Localization",
                "getLocation",
                params
            ).data()?.getStringOrNull("result")
        }

    /**
     * 设置国际化语言
     * @param language 需要设置的语言, 格式为 aa_BB
     * @param location 需要设置的地区
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun setLocale(
        language: LocalizationLanguage,
        location: String,
        extParametersBuilder: (LocalizationSetLocaleExtParams.() -> Unit)? = null

    ) {
        // The language is sent as its raw code, so en_US becomes "en_US"; location is passed
        // through unchanged.
        val params = mutableMapOf<String, Any>().apply {
            this["language"] = language.rawValue
            this["location"] = location
        }
        // The builder is optional. Without it, the locale change is still requested, but neither
        // success nor failure is reported back.
        val extParams = extParametersBuilder?.let { LocalizationSetLocaleExtParams().apply(it) }
        AbilityHubBridge.asyncCall(
            "Localization",
            "setLocale",
            params
        ) { ret ->
            ret.handle({ event, data ->
                if (event == "onSuccess") {
                    // The success data is discarded and onSuccess gets no arguments; events other
                    // than "onSuccess" are ignored.
                    extParams?.onSuccess?.invoke()
                }
            }) { errorResult ->
                extParams?.onError?.invoke(errorResult)
            }
        }
    }

    /**
     * Site是否是CN
     *
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    val isCnSite: Boolean?
        get() {
            val params = mutableMapOf<String, Any>()

            // Null means the bridge returned no data, which is different from a false answer.
            return AbilityHubBridge.syncCall(
                "Localization",
                "isCnSite",
                params
            ).data()?.getBooleanOrNull("result")
        }

    /**
     * 是否是i18n版本
     *
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    val isI18nEdition: Boolean?
        get() {
            val params = mutableMapOf<String, Any>()

            // Works like isCnSite, but uses the "isI18nEdition" API.
            return AbilityHubBridge.syncCall(
                "Localization",
                "isI18nEdition",
                params
            ).data()?.getBooleanOrNull("result")
        }

}
