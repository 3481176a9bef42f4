/*
 * Rectangle shape element backed by a DefaultRectangle2D, serialized with the "rect" type name and
 * adding a corner radius.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "rect")
public class RectangleElement extends ShapeElement<DefaultRectangle2D> {

    /* package */ static final String TYPE = "rect";

    public RectangleElement(DefaultRectangle2D target) {
        super(target);
    }

    public RectangleElement() {
        this(new DefaultRectangle2D());
    }

    public float getCornerRadius() {
        return target.getCornerRadius();
    }

    // Unlike the position and size setters, this calls the target's typed setter instead of a
    // numbered property.
    public void setCornerRadius(float radius) {
        target.setCornerRadius(radius);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitRectangleElement(this);
    }
}
