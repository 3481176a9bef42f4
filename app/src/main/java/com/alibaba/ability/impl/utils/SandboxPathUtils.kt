package com.alibaba.ability.impl.utils

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.impl.file.PathUtils
import java.io.File

/**
 * Resolves paths inside a business's sandbox: the folder the file ability keeps for each business
 * id under the app's private "mega" folder, as the file ability's PathUtils gives it.
 */
object SandboxPathUtils {
    @JvmStatic
    fun getRealPath(businessId: String, path: String): String {
        val context = MegaUtils.getAppContext() ?: return path
        return File(PathUtils.getMegaAbsolutePath(context, businessId), path).absolutePath
    }
}
