package com.taobao.tixel.content.drawing;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.impl.Elements;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.Variable;

/**
 * A shape of a drawing template, with its fill and stroke colours. A colour is either written
 * out, such as "#ff0000", or names a template parameter, such as "${color}", which is
 * substituted when the template is instantiated.
 */
public abstract class ShapeElement<T extends AbstractShape> extends DrawingElement<T> {

    private ColorVariable fill;

    private ColorVariable stroke;

    protected ShapeElement(@NonNull T target) {
        super(target);
    }

    @JSONField(name = "fill")
    public void setFill(String value) {
        fill = Elements.parseColorValue(value);
        // 2: the fill paint
        target.setObjectProperty(2, new DefaultSolidColor(fill.getColor()));
    }

    @JSONField(name = "stroke")
    public void setStroke(String value) {
        stroke = Elements.parseColorValue(value);
        // 1: the stroke paint
        target.setObjectProperty(1, new DefaultSolidColor(stroke.getColor()));
    }

    public float getStrokeWidth() {
        return target.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        // 4: the stroke width
        target.setFloatProperty(4, strokeWidth);
    }

    /**
     * Hands the visitor the colours that name a parameter.
     */
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
        if (null != Variable.getNamed(fill)) {
            visitor.visitColorVariable(target, 2, fill);
        }
        if (null != Variable.getNamed(stroke)) {
            visitor.visitColorVariable(target, 1, stroke);
        }
    }
}
