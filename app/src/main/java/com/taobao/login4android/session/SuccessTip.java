/*
 * Holds a success message's title, content and submit button text, and is Serializable so Java
 * serialization can write it.
 */
package com.taobao.login4android.session;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SuccessTip implements Serializable {

    public String title;

    public String content;

    public String submitText;

    static {
        ReportUtil.addClassCallTime(-1396536625);
        ReportUtil.addClassCallTime(1028243835);
    }
}
