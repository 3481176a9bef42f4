/*
 * Starts API pre-execution for a page URI when the app is in the experiment group, and hands the
 * resulting extension to whoever later asks for that URI. Extensions are keyed by the URI's string
 * form in a concurrent map. A lookup removes the entry, so each extension is handed out once and a
 * second lookup returns null.
 */
package com.taobao.themis.kernel.manager

import android.app.Application
import android.content.Context
import android.net.Uri
import com.taobao.themis.kernel.extension.page.HomePageAPIPreExecutePageExtension
import com.taobao.themis.kernel.extension.page.IAPIPreExecutePageExtension
import com.taobao.themis.kernel.utils.TMSABTestManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object TMSAPIPreExecutePageExtensionManager {

    private val apiPreExecutePageExtensionMap = ConcurrentHashMap<String, IAPIPreExecutePageExtension>()

    @JvmStatic
    fun createAPIPreExecutePageExtension(uri: Uri, context: Context) {
        val abGroup = TMSABTestManager.getExperimentGroupDetail(context.applicationContext as Application, TMSABTestManager.FeatureName.ENABLE_API_PRE_EXECUTE_FEATURE)
        if (!abGroup.isExperimentGroup) { // 未命中 AB实验的情况下 不启用该特性
            return
        }
        val apiPreExecutePageExtension = HomePageAPIPreExecutePageExtension(uri)
        // The extension is stored before preExecute is called; a repeated URI overwrites the
        // earlier one.
        apiPreExecutePageExtensionMap[uri.toString()] = apiPreExecutePageExtension
        apiPreExecutePageExtension.preExecute()
    }

    @JvmStatic
    fun getAPIPreExecutePageExtension(uri: String): IAPIPreExecutePageExtension? {
        return apiPreExecutePageExtensionMap.remove(uri)
    }
}
