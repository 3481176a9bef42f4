// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx;

/** An error report of the DinamicX engine for one business. */
public class DXError {
    public String biztype;

    public DXError(String biztype) {
        this.biztype = biztype;
    }
}
