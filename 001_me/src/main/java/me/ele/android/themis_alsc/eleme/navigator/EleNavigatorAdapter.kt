/*
 * Opens a URL for the container in one of two ways and returns whether the launch call threw. It
 * starts an activity directly when the config holds both skipAllProcessor and className. Only the
 * presence of those keys decides this, not their values. Any other URL goes to the app's
 * SchemeDispatcher.
 */
package me.ele.android.themis_alsc.eleme.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.taobao.themis.kernel.adapter.INavigatorAdapter
import com.taobao.themis.kernel.basic.TMSLogger
import me.ele.base.utils.SchemeDispatcher

class EleNavigatorAdapter : INavigatorAdapter {
    private val tag = "EleTMSNavigatorAdapter"

    override fun openURL(context: Context, url: String, extras: Bundle?, opts: Bundle?, config: Map<String, Any>?): Boolean {
        //配置中带有skipAllProcessor和className时，直接启动指定的activity
        if (config != null && config.containsKey("skipAllProcessor") && config.containsKey("className")) {
            return try {
                TMSLogger.i(tag, "openURL start activity directly")
                val intent = Intent()
                intent.data = Uri.parse(url)
                if (extras != null) {
                    intent.putExtras(extras)
                }
                val className = config["className"]
                (className as? String)?.let {
                    intent.setClassName(context, it)
                }
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            return try {
                SchemeDispatcher.dispatchUrl(context, url)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

        }
    }
}
