/*
 * Mutable enabled flag plus an optional message. The message stays null until set, and the setter
 * declares a non-null argument.
 */
package me.ele.service.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StateHolder {
    /**
     * Starts false until setEnabled is called.
     */
    private boolean enabled;
    @Nullable
    private String message;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@NonNull String message) {
        this.message = message;
    }
}
