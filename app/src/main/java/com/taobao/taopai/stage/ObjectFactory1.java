package com.taobao.taopai.stage;

/**
 * Makes an object from one argument, such as an extension for the host it is added to.
 */
public interface ObjectFactory1<A, T> {
    T create(A argument);
}
