/*
 * Line shape element backed by a DefaultLine2D. The start point comes from the inherited x and y,
 * and the end point from toX and toY, each written to the target by property id.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "line")
public class LineElement extends ShapeElement<DefaultLine2D> {
	/* package */static final String TYPE = "line";

	public LineElement() {
		this(new DefaultLine2D());
	}

	public LineElement(DefaultLine2D target) {
		super(target);
	}

	// Reads the end X from the target; setToX writes it through the generic property setter.
	public float getToX() {
        return target.getToX();
	}

	public void setToX(float toX) {
        target.setFloatProperty(17, toX);
	}

	public float getToY() {
        return target.getToY();
	}

	public void setToY(float toY) {
        target.setFloatProperty(18, toY);
	}

	@Override
	public void acceptElementVisitor(ElementVisitor visitor) {
		visitor.visitLineElement(this);
	}
}
