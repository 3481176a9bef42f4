/*
 * Serializable record keyed by module, point and arg, holding a success flag plus an error code
 * and message.
 */
package me.ele.monitor;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AlarmData implements Serializable {

    public String module;
    public String point;

    public String arg;
    public boolean isSuccess;
    public String errorCode;
    public String errorMsg;
}
