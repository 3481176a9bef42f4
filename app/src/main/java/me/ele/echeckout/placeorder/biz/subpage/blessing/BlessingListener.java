/*
 * Callbacks for edited text and updated remark labels; the two default methods do nothing unless
 * overridden.
 */
package me.ele.echeckout.placeorder.biz.subpage.blessing;

import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;

public interface BlessingListener {
    void onTextChanged(String text);

    void onRemarksUpdated(List<LabelEntry> remarks);

    default void onAiTextReceived(String text) {
    }

    default void onBottomDrawableClicked() {
    }
}
