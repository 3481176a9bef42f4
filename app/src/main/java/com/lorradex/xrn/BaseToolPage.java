package com.lorradex.xrn;

/**
 * One page of the SDK's test tools: it has a title and is told when it is shown and hidden.
 */
public abstract class BaseToolPage {

    public abstract String getPageTitle();

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }
}
