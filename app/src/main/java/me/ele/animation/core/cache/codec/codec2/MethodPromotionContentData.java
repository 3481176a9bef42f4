/*
 * Exposes a Timeline's record grid to the codec base as one shared instance: fromFrame and write
 * pass through readPayload and writePayload, and delegate names the triple codec.
 */
package me.ele.animation.core.cache.codec.codec2;

import me.ele.animation.convert.Record;
import me.ele.animation.convert.Timeline;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.TripleCodec;

/**
 * Reads and writes the record grid of a {@link Timeline}.
 */
public class MethodPromotionContentData extends BaseCodec {

	public static final BaseCodec<Timeline.Span2<Record[][]>> INSTANCE = new MethodPromotionContentData();

	@Override
	protected Object fromFrame(Timeline f1) {
		return readPayload(f1);
	}

	@Override
	protected void write(Timeline f1, Object object) {
		// The raw cast throws ClassCastException unless object is a Span2; its element type goes
		// unchecked.
		writePayload(f1, (Timeline.Span2) object);
	}

	@Override
	protected Codec2<Timeline.Span2<Record[][]>> delegate() {
		return TripleCodec.INSTANCE;
	}

	protected Timeline.Span2<Record[][]> readPayload(Timeline f1) {
		return f1.getRecordGrid();
	}

	protected void writePayload(Timeline f1, Timeline.Span2<Record[][]> pair) {
		f1.setRecordGrid(pair);
	}

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private MethodPromotionContentData() {
	}
}
