/*
 * Element backed by a native object whose behaviour is picked by an integer effect code forwarded
 * to native code.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LegacyEffectElement extends Element {
    static {
        ReportUtil.addClassCallTime(832673099);
    }

    @Override
    long doInitialize() {
        return nInitialize();
    }

    public void setEffect(int effect) {
        // Passes the element's handle nPtr and the effect code to native code unchanged.
        nSetEffect(nPtr, effect);
    }

    private static native long nInitialize();
    private static native void nSetEffect(long ptr, int effect);
}
