/*
 * Named function consuming a Param without returning anything, run by invokeFunction(name, param).
 */
package com.taobao.taopai.container.base.function;

/**
 *
 * 带参数的方法
 */
public  abstract class FunctionWithParamOnly<Param> extends  Function {
    public FunctionWithParamOnly(String functionName){
        super(functionName);

    }
    public abstract void function(Param param) ;

}
