/*
 * Element for a progress bar; the progress string it is given is printed as its extend after the
 * type word progress.
 */
package com.taobao.monitor.terminator.ui.uielement;

public class ProgressElement extends BaseElement {

    String progress;

    public ProgressElement(BaseInfo base) {
        super(base);
    }

    @Override
    public String extend() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public String type() {
        return "progress";
    }
}
