package com.taobao.android.launcher;

/**
 * Runs the wrapped executables in order on the same target, stopping at the first that returns true.
 */
public class ExecutorDecorator<T> implements IExecutable<T> {

    private final IExecutable[] executables;

    public ExecutorDecorator(IExecutable... executables) {
        this.executables = executables;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean execute(T target) {
        if (executables == null) {
            return false;
        }
        for (IExecutable executable : executables) {
            if (executable != null && executable.execute(target)) {
                return true;
            }
        }
        return false;
    }
}
