/*
 * Pairs an int kind with a list of ImageSearchResult items; both fields are public and mutable,
 * and the constructor stores the list reference without copying it.
 */
package me.ele.shopdetailv2.comment.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.shopdetailv2.model.ImageSearchResult;

public class CommentSection {
    public int kind;
    public ArrayList<ImageSearchResult> items;

    static {
        ReportUtil.addClassCallTime(-1800440896);
    }

    public CommentSection(int kind, ArrayList<ImageSearchResult> items) {
        this.kind = kind;
        this.items = items;
    }
}
