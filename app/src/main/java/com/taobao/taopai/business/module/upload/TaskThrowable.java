/*
 * Failure carrying a reason code and message; TaskManager logs a missing local file when an upload
 * error has this type.
 */
package com.taobao.taopai.business.module.upload;

public class TaskThrowable extends Throwable {
    private static final long serialVersionUID = -1440734638240776223L;

    public static final int NO_FILE = 1;
    public int reasonType;
    public String msg;

    public TaskThrowable(int reasonType, String msg) {
        this.reasonType = reasonType;
        this.msg = msg;
    }
}
