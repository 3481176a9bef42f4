/*
 * Takes a download result, picks out the model bytes and starts the AR session on the main scope,
 * closing the activity once the session returns or throws.
 */
package me.ele.warlock.e3darcamera.aractivity

import android.webkit.ValueCallback
import kotlinx.coroutines.launch
import me.ele.pkg_sdk.core.request.Response
import me.ele.warlock.e3darcamera.exception.CancelledException

class ModelDownloadCallback(private val activity: Ar3DActivity) : ValueCallback<Any?> {
  override fun onReceiveValue(value: Any?) {
    handleResponse(value as Response?)
  }

  fun handleResponse(response: Response?) {
    // Body data is preferred over network response data; when both are null, no session starts.
    val modelBuffer: ByteArray? = when {
      response?.data != null -> response.data
      response?.networkResponse?.data != null -> response.networkResponse.data
      else -> null
    }

    activity.mainScope.launch {
      try {
        modelBuffer?.let { activity.startArSession(it) }
      } catch (t: Throwable) {
        // CancelledException is raised when the dialog is dismissed
        if (t !is CancelledException) t.printStackTrace()
      } finally {
        // This also runs when there are no model bytes, so an empty response closes the activity
        // at once.
        activity.finish()
      }
    }
  }
}
