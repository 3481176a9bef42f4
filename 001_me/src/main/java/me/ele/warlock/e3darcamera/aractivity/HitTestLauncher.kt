/*
 * Waits until the AR session finds a surface at the center of the surface view, then switches the
 * screen from the motion tip to the photo controls. One coroutine shows the tip after one second.
 * A second coroutine runs a hit test on each screenshotFlow value, and on the first hit it cancels
 * the first coroutine, emits a centered gesture start and enables the guide.
 */
package me.ele.warlock.e3darcamera.aractivity

import android.os.Build
import android.view.View
import com.google.ar.core.Point
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import me.ele.warlock.e3darcamera.arcore.ArSession
import java.util.concurrent.TimeUnit

class HitTestLauncher(
    val activity: Ar3DActivity,
    val arCore: ArSession,
) {
    fun launch(scope: CoroutineScope): Job {
        // Shows the motion tip if no surface has been hit after one second
        val waitTipJob = scope.launch(scope.coroutineContext) {
            delay(TimeUnit.SECONDS.toMillis(1))
            activity.motionTip.visibility = View.VISIBLE
        }
        return scope.launch(scope.coroutineContext) {
            // Waits until a hit test at the center of the view returns a result
            activity.screenshotFlow
                .filter {
                    val viewBounds = ViewBoundsUtils.boundsOf(activity.surfaceView)
                    // maxByOrNull only ranks Point trackables above other hits, so the result is
                    // null only when the hit list is empty. Any hit, Point or not, passes the
                    // filter.
                    val result = arCore.frame.hitTest(viewBounds.left + viewBounds.width / 2, viewBounds.top + viewBounds.height / 2)
                        .maxByOrNull {
                            it.trackable is Point
                        }
                    result != null
                }
                .first()
            waitTipJob.cancel()
            activity.motionTip.visibility = View.GONE
            activity.takePhotoView.visibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) View.VISIBLE else View.GONE
            val viewBounds = ViewBoundsUtils.boundsOf(activity.surfaceView)
            // The start point is the same center used in the hit test, taken from freshly read
            // bounds.
            val startPoint = GestureEvent.ScreenPoint(viewBounds.left + viewBounds.width / 2, viewBounds.top + viewBounds.height / 2)
            activity.gestureEvents.tryEmit(Pair(viewBounds, startPoint))
            activity.guideVisible = true
        }
    }

}
