package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.LinkedHashMap;

/**
 * The root of a drawing template: its top-level elements, and the parameters that the
 * template's variables name, each with a display name, a type and a default value, by key.
 */
public class DrawingDocumentElement extends DrawingElement<DefaultDrawingGroup2D> {

    public LinkedHashMap<String, String> paramsName;

    public LinkedHashMap<String, AnimationParameter.Type> paramsTypes;

    public LinkedHashMap<String, String> defaultParams;

    public DrawingDocumentElement() {
        this(new DefaultDrawingGroup2D());
    }

    public DrawingDocumentElement(DefaultDrawingGroup2D target) {
        super(target);
    }

    /**
     * Appends the elements after any already there.
     */
    @JSONField(name = "elements")
    public void setElements(DrawingElement[] children) {
        for (DrawingElement child : children) {
            appendChild(child);
        }
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitDocumentElement(this);
    }

    /**
     * The document's own properties take no parameters.
     */
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
    }
}
