/*
 * Mutable holder pairing an integer code with an enabled flag and an optional message.
 */
package me.ele.epaycodelib.model;

public class CodeMessage {
    private int code;

    private boolean enabled;

    private String message;

    /**
     * Marks the message enabled; for example, create(5, "x") gives code 5, enabled true and
     * message "x".
     */
    public static CodeMessage create(int errCode, String message) {
        return new CodeMessage(errCode, true, message);
    }

    /**
     * Code only: enabled is false and message is null, the same state the one-argument constructor
     * leaves.
     */
    public static CodeMessage ofCode(int errCode) {
        return new CodeMessage(errCode, false, null);
    }

    public CodeMessage(int code) {
        this.code = code;
    }

    public CodeMessage(int code, boolean enabled, String message) {
        this.code = code;
        this.enabled = enabled;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
