/*
 * Declares a checked exception with only a no-argument constructor, so it carries no message.
 */
package ele.me.risk.common.exception;

public class FileSystemNotPrepareException extends Exception {

    public FileSystemNotPrepareException() {
        super();
    }

}
