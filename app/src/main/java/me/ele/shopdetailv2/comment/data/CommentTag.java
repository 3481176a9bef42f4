/*
 * Holds one public, mutable label string, stored by the constructor without checks.
 */
package me.ele.shopdetailv2.comment.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommentTag {
    public String label;

    static {
        ReportUtil.addClassCallTime(1523594878);
    }

    public CommentTag(String label) {
        this.label = label;
    }
}
