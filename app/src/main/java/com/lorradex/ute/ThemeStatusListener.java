package com.lorradex.ute;

/**
 * Told when the host app switches its theme; the status is the value the broadcast carries.
 */
public interface ThemeStatusListener {

    void onThemeStatusChanged(int status);
}
