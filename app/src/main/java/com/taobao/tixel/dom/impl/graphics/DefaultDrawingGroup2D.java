/*
 * Represents a group drawing of kind 1, which fastjson reads and writes under the type name
 * "group" and whose children appear in JSON as the "childNodes" array.
 */
package com.taobao.tixel.dom.impl.graphics;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;

import java.util.ArrayList;

@JSONType(typeName = DefaultDrawingGroup2D.TYPE_NAME, serialzeFeatures = SerializerFeature.WriteClassName )
public class DefaultDrawingGroup2D extends AbstractDrawing2D implements DrawingGroup2D {

	static final String TYPE_NAME = "group";

	public DefaultDrawingGroup2D() {
		// 1: group kind
		super(1);
	}

	public DefaultDrawingGroup2D(DefaultDrawingGroup2D copyFrom) {
		super(copyFrom);
	}

	/**
	 * Every child must be an AbstractDrawing2D, or the cast throws ClassCastException.
	 */
	@JSONField(name = "childNodes")
	public AbstractDrawing2D[] getChildNodeArray() {
		ArrayList<AbstractDrawing2D> list = new ArrayList<>();
		for (Node childNode : this.getChildNodes()) {
			list.add((AbstractDrawing2D)childNode);
		}
		return list.toArray(new AbstractDrawing2D[0]);
	}

	/**
	 * Appends after any existing children rather than replacing them; a null array throws
	 * NullPointerException.
	 */
	@JSONField(name = "childNodes")
	public void setChildNodeArray(AbstractDrawing2D[] childNodes) {
		for (AbstractDrawing2D childNode : childNodes) {
			this.appendChild(childNode);
		}
	}
}
