/*
 * Unchecked exception that FileReader throws when opening or reading its file fails.
 */
package me.ele.performance.cpu;

public class ParseException extends RuntimeException {

    ParseException(String msg) {
        super(msg);
    }

}
