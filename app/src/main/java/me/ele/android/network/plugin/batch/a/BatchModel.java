package me.ele.android.network.plugin.batch.a;

/**
 * Marker for target types of SegmentDeserializer. deserializeFields casts its result to this type.
 */
public interface BatchModel {
}
