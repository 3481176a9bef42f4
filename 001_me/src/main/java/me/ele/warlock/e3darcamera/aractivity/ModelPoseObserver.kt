/*
 * Sends the activity's gesture events through PoseMappingFlow, which turns each bounds-and-point
 * pair into a ModelPose, and then into PoseForwarder, which hands each pose to the renderer.
 */
package me.ele.warlock.e3darcamera.aractivity

import me.ele.warlock.e3darcamera.arcore.ArSession
import me.ele.warlock.e3darcamera.render.ModelRenderer

class ModelPoseObserver(private val activity: Ar3DActivity, private val arCore: ArSession, private val modelRenderer: ModelRenderer) {

    suspend fun observe() {
        PoseMappingFlow(activity.gestureEvents)
            .collect(
                PoseForwarder(modelRenderer)
            )
    }
}
