/*
 * Callback receiving pasted text together with the SmsEditText it went into.
 */
package me.ele.havana.fragment.ui.model;

import me.ele.havana.fragment.ui.widget.SmsEditText;

public interface SmsPasteListener {
    void onPaste(SmsEditText editText, String text);
}
