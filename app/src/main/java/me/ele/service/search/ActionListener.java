/*
 * Callbacks for search text edits, clearing and focus.
 */
package me.ele.service.search;

public interface ActionListener {
    void onTextChanged(String value);

    void onClear();

    void onFocus();
}
