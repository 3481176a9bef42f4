// Stand-in for the Honor ID SDK's Task (com.hihonor.cloudservice.tasks): only the members that the program calls.
// Tasks here are already finished when they are made, so listeners are told at once.
package com.hihonor.cloudservice.tasks;

/** The outcome of an Honor ID call: its result, or the error that stopped it. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (isSuccessful() && listener != null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful() && listener != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
