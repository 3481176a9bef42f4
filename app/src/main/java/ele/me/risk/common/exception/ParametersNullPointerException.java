/*
 * Declares a checked exception whose only constructor takes a detail message string.
 */
package ele.me.risk.common.exception;

public class ParametersNullPointerException extends Exception {

    public ParametersNullPointerException(String msg) {
        super(msg);
    }

}
