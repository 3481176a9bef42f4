package com.taobao.themis.kernel.adapter

import android.content.Context
import android.os.Bundle
import com.taobao.themis.kernel.basic.TMSAdapter

/**
 * Opens a URL through the host's navigator; true when the host took it.
 */
interface INavigatorAdapter : TMSAdapter {

    fun openURL(context: Context, url: String, extras: Bundle?, opts: Bundle?, config: Map<String, Any>?): Boolean
}
