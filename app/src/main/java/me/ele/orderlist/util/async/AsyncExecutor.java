package me.ele.orderlist.util.async;

/**
 * dispatch threads wrapper
 *
 */
public interface AsyncExecutor {

    /**
     * execute on target thread
     *
     * @param work task
     */
    void execute(Runnable work);

}
