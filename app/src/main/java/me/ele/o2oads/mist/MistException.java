/*
 * A checked exception that carries a message plus a separate string code, readable through
 * getCode.
 */
package me.ele.o2oads.mist;

public class MistException extends Exception {

    private String code;

    public MistException(String msg, String code) {
        super(msg);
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
