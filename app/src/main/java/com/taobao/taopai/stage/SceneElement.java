/*
 * Element with a native scene object that keeps its content as a child element.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SceneElement extends Element {
    static {
        ReportUtil.addClassCallTime(1399470727);
    }

    @Override
    long doInitialize() {
        return nInitialize();
    }

    @Deprecated
    public void setContent(Element content) {
        appendChild(content);
    }

    private static native long nInitialize();
}
