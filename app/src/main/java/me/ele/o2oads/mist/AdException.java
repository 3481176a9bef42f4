/*
 * Exception carrying a string code next to its message; toString defers to Exception, so the
 * output does not show the code.
 */
package me.ele.o2oads.mist;

public class AdException extends Exception {
    private String code;

    public AdException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
