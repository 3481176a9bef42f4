/*
 * Named action with no input or output, run by FunctionManager.invokeFunction(name).
 */
package com.taobao.taopai.container.base.function;

public abstract class FunctionNoParamNoResult extends Function {
    public FunctionNoParamNoResult(String functionName) {
        super(functionName);
    }

    public abstract void function();

}
