/*
 * Runs compute synchronously inside execute and keeps only the caught Exception in VoidResult.
 * ifSuccess and ifError each call their callback at most once and return the same handler for
 * chaining.
 */
package me.ele.scan.text.async;

import androidx.annotation.NonNull;

public abstract class VoidTask {
  protected abstract void compute() throws Exception;

  public interface CompleteCallback {
    void then();
  }

  public interface ErrorCallback {
    void handle(Exception exception);
  }

  public interface VoidResultHandler {
    VoidResultHandler ifSuccess(CompleteCallback callback);

    VoidResultHandler ifError(ErrorCallback errorCallback);
  }

  @NonNull
  public VoidResultHandler execute() {
    try {
      compute();
      return new VoidResult(null);
    } catch (Exception e) {
      return new VoidResult(e);
    }
  }

  @NonNull
  public static VoidResultHandler run(VoidTask task) {
    return task.execute();
  }

  public final static class VoidResult implements VoidResultHandler {
    private final Exception error;

    private VoidResult(Exception error) {
      this.error = error;
    }

    @Override
    public VoidResultHandler ifSuccess(CompleteCallback callback) {
      // Success depends only on there being no error. A compute that finishes always reaches a
      // non-null callback, unlike Task2, where a null value skips it.
      if (error != null) {
        return this;
      }

      if (callback == null) {
        return this;
      }

      callback.then();

      return this;
    }

    @Override
    public VoidResultHandler ifError(ErrorCallback errorCallback) {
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
