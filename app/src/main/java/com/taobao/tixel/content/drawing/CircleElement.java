/*
 * Circle drawing element backed by a DefaultCircle2D, serialized with the "circle" type name.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "circle")
public class CircleElement extends ShapeElement<DefaultCircle2D> {
	/* package */static final String TYPE = "circle";

	// The no-argument constructor lets JSON deserialization build an element around a fresh circle
	// target.
	public CircleElement() {
		this(new DefaultCircle2D());
	}

	public CircleElement(DefaultCircle2D target) {
		super(target);
	}

	@Override
	public void acceptElementVisitor(ElementVisitor visitor) {
		visitor.visitCircleElement(this);
	}
}
