package com.taobao.accs;

/**
 * An ACCS call that could not be made, e.g. with an incomplete config or before init.
 */
public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}
