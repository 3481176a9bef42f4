/*
 * Group drawing element backed by a DefaultDrawingGroup2D whose child nodes are the nested drawing
 * elements, read and written through the "elements" JSON property.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "container")
public class ContainerElement extends DrawingElement<DefaultDrawingGroup2D> {

    /* package */ static final String TYPE = "container";

    public ContainerElement() {
        this(new DefaultDrawingGroup2D());
    }

    public ContainerElement(DefaultDrawingGroup2D target) {
        super(target);
    }

	@Override
	public void acceptElementVisitor(ElementVisitor visitor) {
		visitor.visitContainerElement(this);
	}

	@Override
	public void acceptVariableVisitor(VariableVisitor visitor) {

	}

	// Rebuilds an array from the current child nodes on every call, so changes to the returned
	// array do not affect the tree.
	public DrawingElement[] getElements() {
		ArrayList<DrawingElement> out = new ArrayList<>();
		for (Node item : getChildNodes()) {
			// Throws ClassCastException if a child that is not a DrawingElement was appended.
			out.add((DrawingElement)item);
		}
		return out.toArray(new DrawingElement[0]);
	}

    @JSONField(name = "elements")
    public void setElements(DrawingElement[] children) {
        // Appends after any existing children rather than replacing them.
        for (DrawingElement item : children) {
            appendChild(item);
        }
    }
}
