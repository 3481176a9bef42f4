package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.impl.Elements;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.variable.ObjectVariable;
import com.taobao.tixel.dom.variable.Variable;

/**
 * A text of a drawing template. The text is either written out or names a template parameter,
 * such as "${title}", which is substituted when the template is instantiated.
 */
@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "text")
public class TextElement extends ShapeElement<DefaultText2D> {

    /* package */ static final String TYPE = "text";

    private ObjectVariable<String> text;

    public TextElement() {
        this(new DefaultText2D());
    }

    public TextElement(DefaultText2D target) {
        super(target);
    }

    @JSONField(name = "text")
    public void setText(String value) {
        text = Elements.parseStringValue(value);
        if (null != text.getValue()) {
            target.setTextContent(text.getValue());
        }
    }

    public float getFontSize() {
        return target.getFontSize();
    }

    public void setFontSize(float fontSize) {
        target.setFontSize(fontSize);
    }

    /**
     * "normal", "bold" or a weight from 100 to 900.
     */
    @JSONField(name = "fontWeight")
    public void setFontWeight(String value) {
        target.setFontWeight(DocumentSupport.parseFontWeight(value));
    }

    /**
     * Font family names, the first one preferred, separated by commas.
     */
    @JSONField(name = "fontFamily")
    public void setFontFamily(String value) {
        target.setFontFamily(value.split("\\s*,\\s*"));
    }

    /**
     * "left", "center" or "right".
     */
    @JSONField(name = "textAlign")
    public void setTextAlign(String value) {
        target.setTextAlign(DocumentSupport.parseTextAlign(value));
    }

    @JSONField(name = "textTransform")
    public void setTextTransform(String value) {
        target.setTextTransform(Elements.parseTextTransform(value));
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitTextElement(this);
    }

    /**
     * Hands the visitor the colours and the text that name a parameter.
     */
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
        super.acceptVariableVisitor(visitor);
        if (null != Variable.getNamed(text)) {
            // 5: the text content
            visitor.visitStringVariable(target, 5, text);
        }
    }
}
