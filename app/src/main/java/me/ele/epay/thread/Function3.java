/*
 * Maps one parameter to one result; Task2 runs one of these.
 */
package me.ele.epay.thread;

public interface Function3<Param, Result> {
    Result apply(Param param);
}
