/*
 * Declares a resource-load error as an abstract pair of an integer code and a readable
 * description.
 */
package com.uc.webview.export;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
public abstract class WebResourceError {
    static {
        ReportUtil.addClassCallTime(-1638261640);
    }

    public abstract CharSequence getDescription();

    public abstract int getErrorCode();
}
