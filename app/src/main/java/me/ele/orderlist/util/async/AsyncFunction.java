package me.ele.orderlist.util.async;

/**
 * asynchronous functional interface
 *
 */
public interface AsyncFunction<P, R> {

    /**
     * execute the function body
     *
     * @param param function parameter
     * @return execution result, will be sent to callback for future using
     */
    R execute(P param);
}
