/*
 * Abstract description of a render process ending, which exposes whether it crashed and its
 * priority at exit; subclasses supply both values.
 */
package com.uc.webview.export.extension;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
public abstract class RenderProcessGoneDetail {
    static {
        ReportUtil.addClassCallTime(-485305785);
    }

    public abstract boolean didCrash();
    public abstract int rendererPriorityAtExit();

}
