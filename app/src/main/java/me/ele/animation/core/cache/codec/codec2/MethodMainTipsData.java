/*
 * Exposes a Timeline's grid segments to the codec base as one shared instance: fromFrame and write
 * pass through readPayload and writePayload, and delegate names the codec for the pair.
 */
package me.ele.animation.core.cache.codec.codec2;

import me.ele.animation.convert.Record;
import me.ele.animation.convert.Timeline;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.IndexedValueCodec;

/**
 * Reads and writes the grid segments of a {@link Timeline}.
 */
public class MethodMainTipsData extends BaseCodec {

	public static final BaseCodec<Timeline.ArrayPair<Record[][]>> INSTANCE = new MethodMainTipsData();

	@Override
	protected Object fromFrame(Timeline f1) {
		return readPayload(f1);
	}

	@Override
	protected void write(Timeline f1, Object object) {
		// The raw cast throws ClassCastException unless object is an ArrayPair; its element type
		// goes unchecked.
		writePayload(f1, (Timeline.ArrayPair) object);
	}

	@Override
	protected Codec2<Timeline.ArrayPair<Record[][]>> delegate() {
		return IndexedValueCodec.PAIR_ARRAY_CODEC;
	}

	protected Timeline.ArrayPair<Record[][]> readPayload(Timeline f1) {
		return f1.getGridSegments();
	}

	protected void writePayload(Timeline f1, Timeline.ArrayPair<Record[][]> pair) {
		f1.setGridSegments(pair);
	}

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private MethodMainTipsData() {
	}
}
