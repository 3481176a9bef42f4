/*
 * Holds a single int effect value and is tagged "effect" for fastjson, so reading the document
 * back rebuilds this class. The value stays 0 until setEffect runs.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.EffectTrack;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultEffectTrack.TYPE_NAME)
public class DefaultEffectTrack extends AbstractTrack implements EffectTrack {
    static final String TYPE_NAME = "effect";

    private int effect;

    @Override
    public int getEffect() {
        return effect;
    }

    @Override
    public void setEffect(int effect) {
        this.effect = effect;
    }
}
