/*
 * Base for clickable spans drawn as plain text. Because super is not called, neither the underline
 * nor the link colour is applied. Subclasses supply onClick.
 */
package me.ele.account.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan{

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
