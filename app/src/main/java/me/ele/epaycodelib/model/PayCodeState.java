/*
 * Mutable holder of a state code, an enabled flag and optional text; the two factories tie enabled
 * to whether text is supplied.
 */
package me.ele.epaycodelib.model;

public class PayCodeState {

    private int code;
    private boolean enabled;
    private String text;

    /**
     * Always sets enabled to true, even if text is null.
     */
    public static PayCodeState createWithText(int code, String text) {
        return new PayCodeState(code, true, text);
    }

    public static PayCodeState createCode(int code) {
        // Always disabled with null text.
        return new PayCodeState(code, false, null);
    }

    /**
     * Leaves enabled false and text null, the same result as createCode.
     */
    public PayCodeState(int code) {
        this.code = code;
    }

    public PayCodeState(int code, boolean enabled, String text) {
        this.code = code;
        this.enabled = enabled;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
