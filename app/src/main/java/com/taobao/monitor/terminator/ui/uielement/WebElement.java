/*
 * Element for web views; it prints the type word webview followed by the stored page URL, or null
 * if none was set.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class WebElement extends BaseElement {
    private String url;

    public WebElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return url;
    }

    public void setUrl(String host) {
        this.url = host;
    }

    @Override
    public String type() {
        return "webview";
    }
}
