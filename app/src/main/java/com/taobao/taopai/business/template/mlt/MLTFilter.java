/*
 * Base for template filters: each has in and out times and a typed Property that records at least
 * a track. Subclasses supply the Property factory and the visitor dispatch, and seeAlso registers
 * three subclasses for polymorphic decoding.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(seeAlso = {MLTAnimationFilterElement.class,
        MLTOpenGLFilterElement.class,
        MLTGLFaceFilterElement.class
})
public abstract class MLTFilter<P extends MLTFilter.Property> {
    public static final MLTFilter[] EMPTY_ARRAY = new MLTFilter[0];
    public P property;
    public float in;
    public float out;


    public static class Property {
        public int track;
    }

    // Creates the Property lazily through newProperty before the first write; getTrack reports -1
    // while no property exists.
    public void setTrack(int track) {
        if (property == null) {
            property = newProperty();
        }
        property.track = track;
    }

    public int getTrack(){
        return property != null ? property.track : -1;
    }

    public abstract void accept(MLTFilterVisitor visitor);

    protected abstract P newProperty();
}
