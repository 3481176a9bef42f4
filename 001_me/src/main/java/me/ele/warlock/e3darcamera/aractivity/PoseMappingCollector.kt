/*
 * Turns each view-bounds and screen-point pair into a ModelPose for the wrapped collector.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.render.ModelRenderer

class PoseMappingCollector(
    private val collector: FlowCollector<ModelRenderer.Light.ModelPose>
) : FlowCollector<Pair<ViewBounds, ScreenPoint>> {
    /**
     * Runs once per upstream pair, and awaits the downstream emit, so a slow collector holds back
     * the source.
     */
    override suspend fun emit(value: Pair<ViewBounds, ScreenPoint>) {
        val (bounds, point) = value
        // Scale the screen point into view-relative coordinates.
        collector.emit(ModelRenderer.Light.ModelPose(NormalizedPoint(
            x = point.x / bounds.width,
            y = point.y / bounds.height
        )))
    }
}
