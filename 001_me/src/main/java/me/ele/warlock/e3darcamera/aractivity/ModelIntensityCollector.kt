/*
 * Feeds the activity's rotation flow into the model renderer's intensity flow, with each rotation
 * number becoming a light intensity whose second value is 1.
 */
package me.ele.warlock.e3darcamera.aractivity

import me.ele.warlock.e3darcamera.arcore.ArSession
import me.ele.warlock.e3darcamera.renderer.ModelRenderer

internal class ModelIntensityCollector(
    private val activity: Ar3DActivity,
    private val arCore: ArSession,
    private val modelRenderer: ModelRenderer
) {

    suspend fun collectRotations() {
        IntensityMappingFlow(activity.rotateFlow)
            .collect(ModelRenderCollector(modelRenderer))
    }
}
