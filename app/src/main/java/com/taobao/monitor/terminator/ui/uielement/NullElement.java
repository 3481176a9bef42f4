/*
 * Placeholder web element whose line ends in "no detect" after the type word webview.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class NullElement extends BaseElement {
    public NullElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return "no detect";
    }

    @Override
    public String type() {
        return "webview";
    }
}
