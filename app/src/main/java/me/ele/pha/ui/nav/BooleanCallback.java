/*
 * Passes a single boolean result back to the caller through onResult.
 */
package me.ele.pha.ui.nav;

public interface BooleanCallback {
    void onResult(boolean result);
}
