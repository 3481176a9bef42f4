/*
 * Immutable pairing of a remark's text with its RemarkType, handed from the label screen to
 * RemarkHandler.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import me.ele.echeckout.placeorder.biz.subpage.RemarkType;

public class LabelEntry {
    public final String label;
    public final RemarkType labelType;

    public LabelEntry(String label, RemarkType labelType) {
        this.label = label;
        this.labelType = labelType;
    }

    @Override
    public String toString() {
        // Debug form with the label text in single quotes.
        return "LabelEntry{" +
                "label='" + label + '\'' +
                ", labelType=" + labelType +
                '}';
    }
}
