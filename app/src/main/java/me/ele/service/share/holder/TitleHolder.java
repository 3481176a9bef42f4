/*
 * Holds one label string that is set once in the constructor.
 */
package me.ele.service.share.holder;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TitleHolder {

    final String label;

    static {
        ReportUtil.addClassCallTime(-2071587403);
    }

    public TitleHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
