/*
 * Presents a flow of bounds-and-point pairs as a flow of ModelPoses, and each collect call
 * re-collects the source through a new PoseMappingCollector.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.render.ModelRenderer

class PoseMappingFlow(
    private val flow: Flow<Pair<ViewBounds, ScreenPoint>>
) : Flow<ModelRenderer.Light.ModelPose> {
    override suspend fun collect(collector: FlowCollector<ModelRenderer.Light.ModelPose>) {
        flow.collect(
            PoseMappingCollector(collector)
        )
    }
}
