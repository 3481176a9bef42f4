/*
 * Catch-all element whose extend is text set from outside, such as a content description or class
 * name, printed after the type word other.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class OtherElement extends BaseElement {
    private String extend;

    public OtherElement(BaseInfo base) {
        super(base);
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String extend() {
        return extend;
    }

    @Override
    public String type() {
        return "other";
    }
}
