package me.ele.order.ui.rate.adapter.shop;

/**
 * Told whenever the user changes the content of a rating part (its text or sub-scores).
 */
public interface RateContentListener {
    void onContentChanged();
}
