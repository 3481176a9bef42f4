/*
 * Created by FunctionManager for an unknown name, caught there and only printed.
 */
package com.taobao.taopai.container.base.function;

public class FunctionException extends Exception {

    public FunctionException(String message) {
        super(message);
    }

}
