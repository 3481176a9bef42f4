/*
 * Shared constants for inter-process messaging: one process name string plus integer message
 * codes, client codes numbered from 101 and server codes from 201.
 */
package com.alibaba.triver.ipc;

public class TriverIpcConstants {

    public static final String BIZ_PROCESS = "triver_process";

    /**
     * Client codes run from 101 to 105, so none equals any server code.
     */
    public static final int CLIENT_MSG_APP_MOVE_BACKGROUND = 101;
    public static final int CLIENT_MSG_APP_MOVE_FOREGROUND = 102;
    public static final int CLIENT_MSG_APP_OPEN_APP = 103;
    public static final int CLIENT_MSG_APP_ZCACHE = 104;
    public static final int CLIENT_MSG_APP_PRELAUNCH = 105;

    /**
     * Server codes run from 201 to 204, apart from the client range.
     */
    public static final int SERVER_MSG_RELEASE_PROCESS = 201;
    public static final int SERVER_MSG_RELEASE_PROXY = 202;
    public static final int SERVER_MSG_TMQ = 203;
    public static final int SERVER_MSG_DATA_PREFETCH = 204;

}
