/*
 * Base for named callable functions; FunctionManager keys its registries by mFunctionName.
 */
package com.taobao.taopai.container.base.function;

/**
 * 暴露给外部的方法集合
 */
public abstract class Function {
    public String mFunctionName;
    public Function(String functionName){
        mFunctionName = functionName;
    }
}
