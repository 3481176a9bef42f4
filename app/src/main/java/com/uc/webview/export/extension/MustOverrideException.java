/*
 * Unchecked exception whose only constructor sets a fixed message saying an abstract function was
 * called without being overridden.
 */
package com.uc.webview.export.extension;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Interface;

@Interface
public class MustOverrideException extends RuntimeException {
    static {
        ReportUtil.addClassCallTime(-1695763976);
    }

    public MustOverrideException() {
        super("abstract function called: must be overriden!");
    }
}
