/*
 * Base for JSON-mapped drawing elements, each wrapping an AbstractDrawing2D target that holds the
 * real state. Setters write numbered properties on the target and getters read them back through
 * its typed getters. Subtypes are chosen during deserialization by the "type" key, and each routes
 * visitors to its own visit method.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;

/**
 * fastjson uses this list together with the "type" key to pick the concrete subclass when
 * deserializing.
 */
@JSONType(seeAlso = {
    LineElement.class,
    CircleElement.class,
    ContainerElement.class,
    RectangleElement.class,
    TextElement.class,
}, typeKey = "type")
public abstract class DrawingElement<T extends AbstractDrawing2D> extends AbstractElement {

    /* package */ static final String TYPE_KEY = "type";

    // Holds the geometry and style; the element getters and setters are views onto it.
    protected final T target;
    // Kept alongside the target so getMask can return the wrapper and not just the target's mask
    // object.
    private DrawingElement<?> mask;

    protected DrawingElement(@NonNull T target) {
        this.target = target;
    }

    public float getX() {
        return target.getX();
    }

    public void setX(float x) {
        // Writes through the target's generic property setter by id, while getX reads the typed
        // getter.
        target.setFloatProperty(6, x);
    }

    public float getY() {
        return target.getY();
    }

    public void setY(float y) {
        target.setFloatProperty(7, y);
    }

    public float getWidth() {
        return target.getWidth();
    }

    public void setWidth(float width) {
        target.setFloatProperty(8, width);
    }

    public float getHeight() {
        return target.getHeight();
    }

    public void setHeight(float height) {
        target.setFloatProperty(9, height);
    }

    public float getAlpha() {
        return target.getAlpha();
    }

    public void setAlpha(float alpha) {
        target.setFloatProperty(21, alpha);
    }

    public DrawingElement<? extends Drawing2D> getMask() {
        return mask;
    }

    // Sets both the wrapper field and the target's mask property so the two stay in step.
    public final void setMask(@NonNull DrawingElement<?> mask) {
        this.mask = mask;
        target.setObjectProperty(19, mask.target);
    }

    abstract public void acceptElementVisitor(ElementVisitor visitor);

    abstract public void acceptVariableVisitor(VariableVisitor visitor);

	// Exists so deserialization of the "type" key does not fail; the value is discarded.
	public final void setType(String type) {
        // accepts and ignores the serialized type key
    }
}
