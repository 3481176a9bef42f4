/*
 * Stores the result of a user-log parse as a found flag plus the log, which is null whenever the
 * flag is false.
 */
package com.alibaba.ariver.tools.biz.userlog;

public class UserLogParseResult<T> {

    public final boolean containsUserLog;

    public final T userLog;

    private UserLogParseResult(boolean containsUserLog, T userLog) {
        this.containsUserLog = containsUserLog;
        this.userLog = userLog;
    }

    static UserLogParseResult noUserLogFound() {
        return new UserLogParseResult(false, null);
    }

    static<T> UserLogParseResult<T> foundUserLog(T userLog) {
        return new UserLogParseResult(true, userLog);
    }
}
