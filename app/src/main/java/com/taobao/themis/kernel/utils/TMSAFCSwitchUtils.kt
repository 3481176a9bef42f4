/*
 * Decides whether a target page should switch to the themis kernel by checking two whitelists read
 * from local config "themis_mini_kernel_white_config", falling back to the lists held in this
 * object. A match on host and path against any listed URL returns true first. Otherwise the
 * target's pageId query value is compared with the listed ids.
 */
package com.taobao.themis.kernel.utils

import android.net.Uri
import android.text.TextUtils
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.utils.TMSUrlUtils

internal object TMSAFCSwitchUtils {

    private const val TAG = "TMSAFCSwitchUtils"

    /**
     * Fallback used when config has no value; its format is "[a,b,...]", and only the host and
     * path of each entry are compared.
     */
    var miniKernelPathList: String = "[https://delivery.example/app/takeout/et-home/home," +
            "https://portal.example/app/ug/crowd-weex2/newuser-foreign," +
            "https://delivery.example/app/user-growth/sgyx/home," +
            "https://landing.example/wow/z/deals/town/home," +
            "https://landing.example/wow/z/app/ug/crowd/newuser-foreign]"

    var miniKernelPageIdList: String = "[landing_v2_1120,landing_v2_1119,landing_v2_1121,landing_v2_1122]"

    @JvmStatic
    fun switchByPathOrPageId(targetUri: Uri, targetUrl: String?): Boolean {
        val miniKernelPathListConfig = TMSConfigUtils.getStringConfigLocal("themis_mini_kernel_white_config",
                "miniKernelPathList", miniKernelPathList)
        // A length over 2 requires something between the brackets; substring drops the first and
        // last characters without checking that they are brackets, so "[x,y]" yields "x,y".
        if (!TextUtils.isEmpty(miniKernelPathListConfig) && miniKernelPathListConfig.length > 2) {
            val fetchContent = miniKernelPathListConfig.substring(1, miniKernelPathListConfig.length - 1)
            val strArray = fetchContent.split(",")
            for (str in strArray) {
                val distUri = TMSUrlUtils.parseUrl(str)
                // Scheme, query and fragment are not compared, so a target with any query string
                // still matches a listed path.
                if (TextUtils.equals(distUri.host, targetUri.host) &&
                        TextUtils.equals(distUri.path, targetUri.path)) {
                    TMSLogger.e(TAG, "switch themis Kernel")
                    return true
                }
            }
        }

        val miniKernelPageIdListConfig = TMSConfigUtils.getStringConfigLocal("themis_mini_kernel_white_config",
                "miniKernelPageIdList", miniKernelPageIdList)
        if (!TextUtils.isEmpty(miniKernelPageIdListConfig) && miniKernelPageIdListConfig.length > 2) {
            val fetchContent = miniKernelPageIdListConfig.substring(1, miniKernelPageIdListConfig.length - 1)
            val pageIdArray = fetchContent.split(",")
            // With pageId=landing_v2_1120 and the default list, the list is stripped to
            // "landing_v2_1120,...", split, and matches on the first entry.
            val targetPageId = TMSUrlUtils.getUrlParamByKey(targetUrl, "pageId")
            if (!TextUtils.isEmpty(targetPageId) && !TextUtils.isEmpty(miniKernelPageIdListConfig)) {
                for (pageId in pageIdArray) {
                    // Ids are trimmed before comparing, so "[a, b]" still matches b; URL entries
                    // above are not trimmed.
                    if (TextUtils.equals(pageId.trim(), targetPageId)) {
                        TMSLogger.e(TAG, "switch themis Kernel")
                        return true
                    }
                }
            }
        }
        // Reached when neither list matches, or when both lists are empty or too short to hold
        // entries.
        return false
    }
}
