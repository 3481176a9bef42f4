/*
 * Per-frame ARCore callback: if any plane updated in this frame is tracking, it signals the
 * activity's screenshot flow, then passes the frame to the light and model renderers for updating.
 */
package me.ele.warlock.e3darcamera.aractivity

import com.google.ar.core.Frame
import com.google.ar.core.Plane
import com.google.ar.core.TrackingState
import me.ele.warlock.e3darcamera.renderer.LightRenderer
import me.ele.warlock.e3darcamera.renderer.ModelRenderer

internal class ArFrameHandler(
    private val activity: Ar3DActivity,
    private val lightRenderer: LightRenderer,
    private val modelRenderer: ModelRenderer
) : (Frame) -> Unit {

    override fun invoke(frame: Frame) {
        //检测是否已经识别到Plane
        val isReady = frame.getUpdatedTrackables(Plane::class.java)
            .any { it.trackingState == TrackingState.TRACKING }

        if (isReady) {
            // Fires on every such frame, not only the first; tryEmit does not suspend.
            activity.screenshotFlow.tryEmit(Unit)
        }

        lightRenderer.update(frame)
        modelRenderer.update(frame)
    }
}
