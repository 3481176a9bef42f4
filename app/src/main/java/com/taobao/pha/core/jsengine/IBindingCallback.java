package com.taobao.pha.core.jsengine;

/**
 * Java side of a function bound into the JS engine: called with the call's parameters, it
 * returns the value handed back to JS.
 */
public interface IBindingCallback {

    Object onCallback(IParams params);
}
