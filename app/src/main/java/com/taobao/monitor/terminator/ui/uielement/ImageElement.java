/*
 * Element for an image view; it prints with the type word img and its src, or null when no src was
 * set.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class ImageElement extends BaseElement {

    private String src;

    public ImageElement(BaseInfo base) {
        super(base);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public String extend() {
        return src;
    }

    @Override
    public String type() {
        return "img";
    }
}
