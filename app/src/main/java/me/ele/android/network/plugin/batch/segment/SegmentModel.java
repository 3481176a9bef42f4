/*
 * Marker type; parseModel casts every model it builds to this interface.
 */
package me.ele.android.network.plugin.batch.segment;

public interface SegmentModel {
}
