/*
 * Public mutable fields of a state report; strings start null, loading false.
 */
package me.ele.android.lmagex.state;

public class StateInfo {
    public String source;
    public String errorCode;
    public String errorMessage;
    public String state;
    public boolean loading;
    public String detail;
}
