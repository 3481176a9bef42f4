// Stand-in for the PHA app worker's JS function contract (com.taobao.pha.core.appworker.IJSFunction).
package com.taobao.pha.core.appworker;

import java.util.ArrayList;

/** A JS function held on the Java side: called later, then released. */
public interface IJSFunction {

    /** @return false when the call failed */
    boolean call(ArrayList<Object> params);

    void release();
}
