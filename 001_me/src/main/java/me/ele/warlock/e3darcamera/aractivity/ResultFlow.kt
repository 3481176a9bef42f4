/*
 * Wraps an ArEvent flow so collectors receive only events whose code is 1001, and delegates the
 * other Flow members to the wrapped flow.
 */
package me.ele.warlock.e3darcamera.aractivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import me.ele.warlock.e3darcamera.event.ArEvent

class ResultFlow(private val flow: Flow<ArEvent>) : Flow<ArEvent> by flow {
    override suspend fun collect(collector: FlowCollector<ArEvent>) {
        flow.collect {
            // Only events with code 1001 are passed on
            if (it.code != 1001) {
                // This skips only the current event, and collection of later events continues.
                return@collect
            }
            collector.emit(it)
        }
    }
}
