/*
 * Runs compute synchronously on the calling thread inside execute. Either the returned value or
 * the thrown Exception is kept in an immutable Result. Callers chain ifSuccess and ifError on that
 * handler; each call runs its callback at most once and returns the same handler, so the calls can
 * come in either order.
 */
package me.ele.scan.text.async;

import androidx.annotation.NonNull;

public abstract class Task2<R> {
  protected abstract R compute() throws Exception;

  public interface SuccessCallback<R> {
    void then(R value);
  }

  public interface ErrorCallback {
    void handle(Exception exception);
  }

  public interface ResultHandler<R> {
    ResultHandler<R> ifSuccess(SuccessCallback<R> callback);

    ResultHandler<R> ifError(ErrorCallback errorCallback);
  }

  @NonNull
  public ResultHandler<R> execute() {
    try {
      // Only Exception is caught; an Error thrown by compute leaves execute.
      final R result = compute();
      return new Result<R>(result, null);
    } catch (Exception e) {
      return new Result<R>(null, e);
    }
  }

  @NonNull
  public static <R> ResultHandler<R> run(Task2<R> task) {
    return task.execute();
  }

  public final static class Result<R> implements ResultHandler<R> {
    private final R value;

    private final Exception error;

    private Result(R value, Exception error) {
      this.value = value;
      this.error = error;
    }

    @Override
    public ResultHandler<R> ifSuccess(SuccessCallback<R> callback) {
      // When compute returns null, error is null as well, so neither callback runs.
      if (value == null) {
        return this;
      }

      if (callback == null) {
        return this;
      }

      callback.then(value);

      return this;
    }

    @Override
    public ResultHandler<R> ifError(ErrorCallback errorCallback) {
      if (error == null) {
        return this;
      }

      if (errorCallback == null) {
        return this;
      }

      errorCallback.handle(error);
      return this;
    }
  }
}
