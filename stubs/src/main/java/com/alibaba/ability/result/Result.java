// Stand-in for the ability framework's result type of the same name (com.alibaba.ability.result): the framework is not had here.
package com.alibaba.ability.result;

/** A synchronous call's answer: data, or an error. */
public class Result<T, E> {
    private final T data;
    private final E error;

    public Result() {
        this(null, null);
    }

    public Result(T data) {
        this(data, null);
    }

    public Result(T data, E error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public E getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isFailure() {
        return error != null;
    }
}
