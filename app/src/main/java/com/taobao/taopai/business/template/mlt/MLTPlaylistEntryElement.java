/*
 * Playlist entry tagged "entry" that wraps another producer with in and out points.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTPlaylistEntryElement.TYPE)
public class MLTPlaylistEntryElement extends MLTProducer {
    public static final String TYPE = "entry";

    // in
    public float in = 0F;
    // out
    public float out = Float.NaN;
    public MLTProducer producer;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }
}
