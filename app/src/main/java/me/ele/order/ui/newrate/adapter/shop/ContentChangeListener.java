package me.ele.order.ui.newrate.adapter.shop;

/**
 * Told whenever the user changes the content of a rating part (its text, tags or sub-scores).
 */
public interface ContentChangeListener {
    void onContentChanged();
}
