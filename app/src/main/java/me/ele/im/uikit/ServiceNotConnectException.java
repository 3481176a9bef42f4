/*
 * Checked exception whose only constructor always supplies the same fixed message.
 */
package me.ele.im.uikit;

public class ServiceNotConnectException extends Exception {

    public ServiceNotConnectException() {
        super("service not connect");
    }
}
