/*
 * Callback contract for three events: a refresh, a selection tagged with a source string, and a
 * dismissal.
 */
package me.ele.message.ui;

public interface MessageActionListener {
    void onRefresh();

    void onSelect(String source);

    void onDismiss();
}
