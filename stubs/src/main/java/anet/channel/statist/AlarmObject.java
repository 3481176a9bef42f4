/*
 * Stand-in for the maker's network client SDK's AlarmObject: a success-or-failure point committed to the monitor.
 */
package anet.channel.statist;

public class AlarmObject {

    public String module;
    public String modulePoint;
    public String arg;
    public String errorCode;
    public String errorMsg;
    public boolean isSuccess;

    @Override
    public String toString() {
        return "AlarmObject[" + module + "/" + modulePoint + ", isSuccess=" + isSuccess + ", errorCode=" + errorCode + "]";
    }
}
