package me.ele.login.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable part of an agreement text. It keeps the colour given to its segment and draws no
 * underline; subclasses say what a tap opens.
 */
public abstract class LinkClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
