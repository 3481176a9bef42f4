/*
 * Checked exception base that only forwards a message or cause to Exception.
 */
package me.ele.android.network.error;

@Deprecated
public class LegacyException extends Exception {

    public LegacyException(String message) {
        super(message);
    }

    public LegacyException(Throwable cause) {
        super(cause);
    }
}
