/*
 * Carries an initialization failure's code and reason; the constructor leaves extraInfo null for
 * callers to set.
 */
package me.ele.im.base.init;

public class EIMInitError {
    /**
     * 错误码
     */
    public int code;
    /**
     * 错误原因说明
     */
    public String reason;
    /**
     *  额外的信息
     */
    public String extraInfo;

    public EIMInitError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
