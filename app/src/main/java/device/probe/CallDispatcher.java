package device.probe;

/**
 * Holds the base of the tasks that the native side of the device probe runs by id.
 */
public final class CallDispatcher {

    private CallDispatcher() {
    }

    /**
     * One task. doCall gets the target id, the method name and its arguments, and returns the
     * task's result.
     */
    public abstract static class Handler {

        public abstract Object doCall(long dstId, String methodName, Object args) throws Throwable;
    }
}
