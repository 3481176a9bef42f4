/*
 * Describes one media clip with in and out points, plus a resource and media type held in a nested
 * Property. The getters fall back to an unknown type or a null resource when data is absent.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Producer 基本元素
 */
@JSONType(typeName = MLTBasicProducerElement.TYPE)
public class MLTBasicProducerElement extends MLTProducer {
    public static final String TYPE = "producer";

    // in
    public float in = 0F;
    // out
    public float out = 0F;

    /**
     * The length is out minus in; with both defaults at 0 it is 0, and in 2.5 with out 7.5 gives
     * 5.
     */
    public float getDuration() {
        return out - in;
    }

    public Property property;

    @Keep
    public static class Property {
        public String resource;

        public MLTMediaType type;
    }

    public MLTMediaType getMediaType() {
        return property != null && property.type != null ? property.type : MLTMediaType.unknown;
    }

    public String getResource() {
        return property != null ? property.resource : null;
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }
}
