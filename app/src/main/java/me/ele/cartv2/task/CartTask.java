/*
 * Single-method unit of cart work that implementers run through execute.
 */
package me.ele.cartv2.task;

public interface CartTask {

    void execute();

}
