/*
 * Reads the AppModel stored under the "appInfo" key of a TinyApp's scene parameters, and its
 * AppInfoModel, returning null when either is absent.
 */
package com.alibaba.triver.kit.api.ext

import android.os.Bundle
import com.alibaba.ariver.resource.api.models.AppInfoModel
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.triver.kit.api.TinyApp

fun TinyApp.getAppModel(): AppModel? {
    val sceneParams = sceneParams
    // A sceneParams value that is not a Bundle, including null, gives null.
    if (sceneParams is Bundle) {
        val serializable = sceneParams.getSerializable("appInfo")
        if (serializable is AppModel) {
            return serializable
        }
    }
    return null
}

fun TinyApp.getAppInfoModel(): AppInfoModel? {
    return getAppModel()?.appInfoModel
}
