/*
 * Maps any Number to a LightIntensity whose diffuse value is that number.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.render.ModelRenderer

class ScaleMappingCollector(
    private val collector: FlowCollector<ModelRenderer.Light.LightIntensity>
) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        // Ambient is always zero, so an Int 2 becomes ambient 0.0 and diffuse 2.0.
        collector.emit(ModelRenderer.Light.LightIntensity(ambient = .0f, diffuse = value.toFloat()))
    }
}
