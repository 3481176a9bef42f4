/*
 * Collector that turns each incoming number into a light intensity, using the number as the first
 * value and 1 as the second, and passes it downstream.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.FlowCollector
import me.ele.warlock.e3darcamera.renderer.ModelRenderer

internal class IntensityMappingCollector(
    private val collector: FlowCollector<ModelRenderer.Light.LightIntensity>,
    private val flow: IntensityMappingFlow
) : FlowCollector<Number> {

    override suspend fun emit(value: Number) {
        val x = value.toFloat()
        val intensity = ModelRenderer.Light.LightIntensity(x, 1f)
        collector.emit(intensity)
    }
}
