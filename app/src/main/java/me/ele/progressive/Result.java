/*
 * Outcome of a unit of work: a Success or a Failure, each carrying a Data2 output. Static
 * factories build them, and isSuccess tells them apart by runtime class. A Failure can wrap an
 * exception by storing it in its data under the key "Exception", which getException reads back.
 * Equality compares output data only, and a Success never equals a Failure because the classes
 * must match.
 */
package me.ele.progressive;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public abstract class Result implements Serializable {

  public boolean isSuccess() {
    return this instanceof Success;
  }

  public static Result failure() {
    return new Failure();
  }

  public static Result failure(Data2 outputData) {
    return new Failure(outputData);
  }

  public static Result failure(Exception e) {
    return new Failure(e);
  }

  public static Result success() {
    return new Success();
  }

  public static Result success(Data2 outputData) {
    return new Success(outputData);
  }

  public abstract Data2 getOutputData();

  public static final class Failure extends Result {

    private final Data2 mOutputData;

    public Failure() {
      this(Data2.EMPTY);
    }

    public Failure(Data2 outputData) {
      mOutputData = outputData;
    }

    /**
     * Uses a new Data2 rather than EMPTY, so the shared instance is not written to.
     */
    public Failure(Exception e) {
      mOutputData = new Data2();
      mOutputData.put("Exception", e);
    }

    public Data2 getOutputData() {
      return mOutputData;
    }

    /**
     * Returns null when the data is null, as Failure(null) allows, or when the "Exception" entry
     * is missing or is not an Exception.
     */
    public @Nullable
    Exception getException() {
      if (mOutputData == null) {
        return null;
      }

      Object obj = mOutputData.get("Exception");
      if (obj instanceof Exception) {
        return (Exception) obj;
      }

      return null;
    }

    public String toString() {
      return "[Failure-" + mOutputData + "-exception-" + getException() + "]";
    }

    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      Result.Failure failure = (Result.Failure) o;
      // Compares data maps, so two Failures wrapping the same exception object are equal, while
      // distinct exceptions compare by Exception's own equals.
      return Objects.equals(mOutputData, failure.mOutputData);
    }

    public int hashCode() {
      return Objects.hash(mOutputData);
    }
  }

  public static final class Success extends Result {

    private final Data2 mOutputData;

    public Success() {
      this(Data2.EMPTY);
    }

    /**
     * A null argument is kept as is, and getOutputData then returns null.
     */
    public Success(Data2 outputData) {
      mOutputData = outputData;
    }

    public Data2 getOutputData() {
      return mOutputData;
    }

    public String toString() {
      return "[Success-output-" + mOutputData + "]";
    }

    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      Result.Success success = (Result.Success) o;
      return Objects.equals(mOutputData, success.mOutputData);
    }

    public int hashCode() {
      return Objects.hash(mOutputData);
    }
  }
}
