/*
 * Declares a checked exception with a message; NetWorkUtil.getIP throws it with the missing
 * permission's name.
 */
package ele.me.risk.common.exception;

public class PermissionNotConfigException extends Exception {

    public PermissionNotConfigException(String msg) {
        super(msg);
    }

}
