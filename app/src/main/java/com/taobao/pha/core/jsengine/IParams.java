package com.taobao.pha.core.jsengine;

import java.util.ArrayList;

/**
 * The parameters of a call from JS, read by index.
 */
public interface IParams {

    int getCount();

    Object getObject(int index);

    ArrayList<Object> getParams();

    IFunction getFunction(int index);

    String getString(int index);

    Integer getInteger(int index);
}
