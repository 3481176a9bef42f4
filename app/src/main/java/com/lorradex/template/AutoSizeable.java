package com.lorradex.template;

/**
 * A text view that shrinks its text to fit, down to a smallest size.
 */
public interface AutoSizeable {
    void setMinTextSize(float minTextSize);
}
