/*
 * Callbacks for applying a remark string, a list of label entries, or a single non-null label.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import androidx.annotation.NonNull;

import java.util.List;

public interface RemarkListener {
    void applyRemark(String remark);

    void applyRemarks(List<LabelEntry> entries);

    void applyLabel(@NonNull LabelEntry entry);
}
