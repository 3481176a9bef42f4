package com.taobao.pha.core.jsengine;

import java.util.ArrayList;

/**
 * A JS function held on the Java side, to be called later and released when done.
 */
public interface IFunction {

    void call(ArrayList<Object> params);

    void release();
}
