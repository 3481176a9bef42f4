package com.taobao.android.job.core.task;

/**
 * A unit of work in a DAG stage, identified by its id. The stage runs it once every task it
 * depends on has finished.
 */
public abstract class Task<T, R> {

    private T id;
    private boolean runImmediately;

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    /**
     * A task that runs immediately is never handed to the stage's deferrer; it runs on the thread
     * that finds it ready.
     */
    public void shouldRunImmediately(boolean runImmediately) {
        this.runImmediately = runImmediately;
    }

    public boolean isRunImmediately() {
        return runImmediately;
    }

    public abstract R execute();

    /**
     * Decides, from the results of the tasks this one depends on, whether it is skipped. By
     * default a task is skipped when one of those was skipped.
     */
    public boolean intercept(ExecutionResults<T, R> parentResults) {
        return parentResults != null && parentResults.anySkipped();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + "]";
    }
}
