package me.ele.log;

/**
 * The module log utility under the name its callers use.
 */
public class ModuleLogger extends LogUtil2 {

    /** An error entry of the module, sent to the cloud log too when remote is set. */
    public static void error(String module, String tag, boolean remote, String msg) {
        logContent(module, tag, LEVEL_ERROR, msg, remote);
    }
}
