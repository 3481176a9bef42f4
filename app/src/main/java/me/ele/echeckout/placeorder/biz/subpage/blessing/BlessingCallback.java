/*
 * Receives greeting-page events; only onAction and onRemarksChanged must be implemented, while the
 * AI-text and customer-service hooks default to doing nothing.
 */
package me.ele.echeckout.placeorder.biz.subpage.blessing;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;

public interface BlessingCallback {

    void onAction(String text, @NonNull Runnable afterAction);

    void onRemarksChanged(List<LabelEntry> selectLabels);

    default void onAiText(String text) {

    }

    default void onCustomerService() {

    }
}
