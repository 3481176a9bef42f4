/*
 * Wraps an app manifest as meta info and serves the app id, name, version, logo, biz info and
 * container data from it. At construction the manifest may be rewritten. This happens when base
 * info is given and config enables manifest variables: each variable's template, such as ${appId},
 * ${navigationUrl} or ${queryParams.key}, is resolved against the launch URL and app id and
 * written at the variable's path. The rewrite goes either through AppManifestVariableManager or
 * through a JSON copy that is edited and parsed back into a new AppManifest. Every getter reads
 * the manifest reference chosen once during construction.
 */
package com.taobao.themis.uniapp.metaInfo

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.metaInfo.IMetaInfoExtension
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.metaInfo.manifest.variable.AppManifestVariableManager
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.utils.TMSUrlUtils

class ManifestMetaInfoExtension(appManifest: AppManifest, baseInfo: TMSUniAppUtils.UniAppBaseInfo?) : IMetaInfoExtension {
    /**
     * Captures the text between ${ and }; for "${queryParams.from}" the group is
     * "queryParams.from". It must stay declared before mAppManifest, because property initializers
     * run in order and the transform below uses it.
     */
    private val regex = "\\$\\{([^}]+)\\}".toRegex()
    /**
     * Holds the rewritten manifest, or the given instance when no rewrite applies or the rewrite
     * fails.
     */
    private val mAppManifest: AppManifest = transformManifest(appManifest, baseInfo)

    override fun getAppId(): String? {
        // Reads "id" from bizInfo, which can differ from the appInfo.appId returned by uniAppId
        // and getSimpleMetaInfo.
        return mAppManifest.appInfo?.bizInfo?.getString("id")
    }

    override fun getAppFrameType(): String? {
        return null
    }

    override fun getAppVersion(): String? {
        return mAppManifest.appInfo?.version
    }

    override fun getAppSubType(): String? {
        return null
    }

    override fun getAppName(): String? {
        return mAppManifest.appInfo?.name
    }

    override fun getAppLogo(): String? {
        return mAppManifest.appInfo?.logo
    }

    override fun getAppDesc(): String? {
        return mAppManifest.appInfo?.bizInfo?.getString("appDesc")
    }

    override fun getAppKey(): String? {
        return mAppManifest.appInfo?.bizInfo?.getString("appKey")
    }

    override fun getDeveloper(): String? {
        return null
    }

    override fun getTemplateId(): String? {
        return null
    }

    /**
     * Builds a fresh object with appId, appName and appVersion; any Throwable is logged and an
     * empty object is returned instead.
     */
    override fun getSimpleMetaInfo(): JSONObject {
        try {
            val metaInfoJSONObject = JSONObject()
                metaInfoJSONObject["appId"] = mAppManifest.appInfo?.appId
                metaInfoJSONObject["appName"] = mAppManifest.appInfo?.name
                metaInfoJSONObject["appVersion"] = mAppManifest.appInfo?.version
                return metaInfoJSONObject
        } catch (exception: Throwable) {
            TMSLogger.e(TAG, exception)
        }
        return JSONObject()
    }

    override fun getBizType(): String? {
        return mAppManifest.appInfo?.bizType
    }

    override fun getHideAboutPage(): Boolean {
        // Only the exact string "true" counts; a missing bizInfo or key yields false.
        return mAppManifest.appInfo?.bizInfo?.getString("hideAboutPage") == "true"
    }

    override fun getUiMode(): String? {
        return mAppManifest.container?.solution?.type
    }

    override fun getBizInfo(): JSONObject? {
        return mAppManifest.appInfo?.bizInfo
    }

    fun getManifest(): AppManifest {
        return mAppManifest
    }

    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    val uniAppId: String?
        get() = mAppManifest.appInfo?.appId

    val manifestPages: List<AppManifest.Page>?
        get() = mAppManifest.container?.pages

    val offlineResourceConfig: AppManifest.OfflineResource?
        get() = mAppManifest.container?.performance?.offlineResource

    /**
     * Returns the input unchanged when base info is null, the variable switch is off, there are no
     * variables, or the JSON round trip fails as a whole.
     */
    private fun transformManifest(appManifest: AppManifest, baseInfo: TMSUniAppUtils.UniAppBaseInfo?): AppManifest {
        if (baseInfo == null) {
            return appManifest
        }
        if (!TMSConfigUtils.enableManifestVariable()) {
            return appManifest
        }
        /**
         * 解析查询参数模板
         * 暂仅支持以下格式：
         * appId: ${appId}
         * navigationUrl: ${navigationUrl}
         * query参数: ${queryParams.key}
         */
        val parseQueryWithArray: (String) -> String? = { valueTemplate ->
            val errorMessage = "valueTemplate is not allowed: $valueTemplate"
            val param = regex.findAll(valueTemplate).toList()[0].groupValues[1]
            when {
                // Only the first ${...} in the template is used; navigationUrl maps to the launch
                // URL and appId to the base info's app id.
                param == "navigationUrl" -> {
                    baseInfo.originUrl
                }

                param == "appId" -> {
                    baseInfo.uniAppId
                }

                else -> {
                    // 校验格式, 支持queryParams.name格式
                    val paramSplit = param.split(".")
                    when {
                        // Anything but exactly two dot-separated parts with "queryParams" first
                        // resolves to null, so the variable is skipped.
                        paramSplit.size != 2 -> {
                            null
                        }

                        paramSplit[0] != "queryParams" -> {
                            null
                        }

                        else -> {
                            // For "${queryParams.spm}" and an origin URL with ?spm=abc, this
                            // returns "abc", or null when the parameter is absent.
                            val key = paramSplit[1]
                            val originUrl = baseInfo.originUrl
                            val uri = TMSUrlUtils.parseUrl(originUrl)
                            uri.getQueryParameter(key)
                        }

                    }
                }
            }
        }

        if (TMSConfigUtils.enableOptManifestTransform()) {
            // This branch hands the manifest to the manager and then returns the same instance at
            // the end of the method.
            AppManifestVariableManager.transform(appManifest, baseInfo)
        } else {
            if (appManifest.variables == null) {
                return appManifest
            }
            val beginTime = SystemClock.uptimeMillis()
            try {
                // 将各变量的值按路径写入manifest的JSON副本，再解析回AppManifest
                var manifestJSONObject: JSONObject = JSONObject.toJSON(appManifest) as? JSONObject ?: return appManifest
                // Each variable is applied on its own; an exception in one, including a failed
                // cast while walking the path, is logged and the rest still run.
                appManifest.variables?.forEach { variableItem ->
                    try {
                        applyVariable(manifestJSONObject, variableItem, parseQueryWithArray)
                    } catch (exception: Exception) {
                        TMSLogger.e(TAG, "transform manifest failed", exception)
                    }
                }
                val costTime = SystemClock.uptimeMillis() - beginTime
                TMSLogger.i(TAG, "transform manifest cost $costTime")
                // Round-trips through a string so the result is a new AppManifest built from the
                // edited copy; a parse failure falls to the outer catch and the original is kept.
                return JSONObject.parseObject(manifestJSONObject.toString(), AppManifest::class.java)
            } catch (exception: Exception) {
                TMSLogger.e(TAG, "transform manifest failed", exception)
            }
        }
        return appManifest
    }

    private fun applyVariable(
        originalManifest: JSON,
        variableItem: Any?,
        parseQueryWithArray: (String) -> String?
    ) {
        if (variableItem !is JSONObject) {
            return
        }
        val path = variableItem.getString("path")
        val valueTemplate = variableItem.getString("value")
        // 解析模板
        val value = parseQueryWithArray(valueTemplate)
        // An unsupported template leaves the manifest unchanged for this variable.
        if (value == null) {
            TMSLogger.e(TAG, "transform manifest failed, value is not allowed: $valueTemplate")
            return
        }
        var currentValue: JSON = originalManifest
        // Splits on brackets, dots and dollar signs and drops empty pieces, so
        // "container.pages[0].path" becomes container, pages, 0, path.
        val fields = path.split(Regex("\\[|\\]|\\.|\\$")).filter { it.isNotEmpty() }
        if (fields.isEmpty()) {
            return
        }
        // Walks every field but the last; an array index that is not a number or is out of range
        // stops without writing.
        for (field in fields.subList(0, fields.size - 1)) {
            currentValue = if (currentValue is JSONArray) {
                    val index = field.trim('[', ']').toIntOrNull()
                if (index == null || index < 0 || index >= currentValue.size) {
                    return
                }
                currentValue[index] as JSON
            } else if (currentValue is JSONObject) {
                currentValue[field] as JSON
            } else {
                currentValue
            }
        }
        val lastField = fields.last()
        // The last field is replaced only if it already holds a String, so a variable never adds
        // keys or overwrites objects, arrays or numbers.
        when (currentValue) {
            is JSONArray -> {
                val index = lastField.trim('[', ']').toIntOrNull()
                if (index != null && index >= 0 && index < currentValue.size
                    && currentValue[index] is String
                ) {
                    currentValue[index] = value
                }
            }

            is JSONObject -> {
                if (currentValue[lastField] is String) {
                    currentValue[lastField] = value
                }
            }

            else -> {
                TMSLogger.e(TAG, "transform manifest failed, currentValue is not JSONObject or JSONArray")
            }
        }
    }

    companion object {
        private const val TAG = "ManifestMetaInfoExtension"
    }
}
