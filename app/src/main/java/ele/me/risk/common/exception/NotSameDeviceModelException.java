/*
 * Declares a checked exception that can be thrown with or without a detail message.
 */
package ele.me.risk.common.exception;

public class NotSameDeviceModelException extends Exception{

    public NotSameDeviceModelException() {
        super();
    }

    public NotSameDeviceModelException(String msg) {
        super(msg);
    }

}
