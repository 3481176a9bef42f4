/*
 * Declares a checked exception whose only constructor takes a detail message.
 */
package ele.me.risk.common.exception;

public class PermissionNotDefineException extends Exception {

    public PermissionNotDefineException(String msg) {
        super(msg);
    }

}
