/*
 * Declares a lifecycle contract of parameterless start, stop and release calls returning nothing.
 */
package me.ele.component.loading;

public interface Presenter {

    void start();

    void stop();

    void release();
}
