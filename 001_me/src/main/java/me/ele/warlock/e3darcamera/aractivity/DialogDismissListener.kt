/*
 * Turns a dialog's dismissal into cancellation: the held continuation is resumed with
 * CancelledException, so the coroutine waiting on the dialog fails instead of continuing.
 */
package me.ele.warlock.e3darcamera.aractivity

import android.content.DialogInterface
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import me.ele.warlock.e3darcamera.exception.CancelledException

class DialogDismissListener(private val continuation: CancellableContinuation<*>) : DialogInterface.OnDismissListener {
  override fun onDismiss(dialog: DialogInterface?) {
    continuation.resumeWithException(CancelledException)
  }
}
