package com.alibaba.ability.impl.file

import android.content.Context
import java.io.File

/**
 * Where the file ability keeps each business's files: one folder per business id under the app's
 * private "mega" folder.
 */
internal object PathUtils {
    fun getMegaAbsolutePath(context: Context, businessId: String): String =
        File(File(context.filesDir, "mega"), businessId).absolutePath
}
