/*
 * Named function producing a Result from no input, returned by invokeFunction(name, class).
 */
package com.taobao.taopai.container.base.function;

/**
 * 带结果的函数
 */
public abstract class FunctionWithResultOnly<Result> extends Function{

    public FunctionWithResultOnly(String functionName){
        super(functionName);
    }
    public abstract Result function();
}
