/*
 * Carries a method name and its argument array as a plain value pair.
 */
package com.lorradex.invoke;

import com.lorradex.annotation.VersionInfo;

import java.util.Arrays;

@VersionInfo(value = {0, 1, 1071, 39})
public class MethodResult {
    public String methodName;
    public Object[] arguments;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        return "MethodResult{" +
                "methodName='" + methodName + '\'' +
                ", args=" + Arrays.toString(arguments) +
                '}';
    }
}
