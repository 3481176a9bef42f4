/*
 * Named function mapping a Param to a Result. FunctionManager casts that result to the class the
 * caller asks for.
 */
package com.taobao.taopai.container.base.function;

/**
 * 带参数、带结果的方法
 */
public abstract class FunctionWithParamAndResult<Result,Param> extends Function {
    public FunctionWithParamAndResult(String functionName) {
        super(functionName);
    }

    public abstract Result function(Param param);

}
