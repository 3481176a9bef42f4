/*
 * Ends the pose pipeline by passing each ModelPose to the renderer's event stream with tryEmit.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.render.ModelRenderer

class PoseForwarder(private val modelRenderer: ModelRenderer) : FlowCollector<ModelRenderer.Light.ModelPose> {
    override suspend fun emit(value: ModelRenderer.Light.ModelPose) {
        modelRenderer.events().tryEmit(value)
    }
}
