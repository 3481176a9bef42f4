/*
 * Immutable base for request results that carries only an integer status.
 */
package me.ele.wm.request.result;

public class BaseResult {
    public final int status;

    public BaseResult(int status) {
        this.status = status;
    }
}
