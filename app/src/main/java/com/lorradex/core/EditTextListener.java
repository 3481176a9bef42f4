package com.lorradex.core;

/**
 * Receives the view callbacks of a ugen view: measure, layout, attach, detach, focus and size.
 */
public interface EditTextListener {
    void onAttached();

    void onDetached();
}
