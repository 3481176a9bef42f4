/*
 * Element for text views; the stored text is printed as the last field, after the type word text.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class TextElement extends BaseElement {

    private String text;

    public TextElement(BaseInfo base) {
        super(base);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String extend() {
        return text;
    }

    @Override
    public String type() {
        return "text";
    }
}
