// Stand-in for the PHA app worker's call-parameters contract (com.taobao.pha.core.appworker.IParams).
package com.taobao.pha.core.appworker;

import java.util.ArrayList;

/** The parameters of a call from JS, read by index. */
public interface IParams {

    int getCount();

    Object getObject(int index);

    ArrayList<Object> getParams();

    IJSFunction getFunction(int index);

    String getString(int index);

    Integer getInteger(int index);
}
