package me.ele.base.http.mtop;

/** Turns a response into the value its caller wants. */
public interface ResponseMapper<T, R> {

    R map(T input);
}
