package com.alibaba.ability.impl.utils

import com.alibaba.ability.MegaUtils
import java.io.File

/**
 * Resolves paths inside a business's sandbox: the folder the file ability keeps for each business
 * id under the app's private "mega" folder (as the file ability's PathUtils lays it out).
 */
object SandboxPathUtils {
    @JvmStatic
    fun getRealPath(businessId: String, path: String): String {
        val context = MegaUtils.getAppContext() ?: return path
        return File(File(File(context.filesDir, "mega"), businessId), path).absolutePath
    }
}
