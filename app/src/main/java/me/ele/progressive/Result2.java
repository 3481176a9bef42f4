/*
 * Models a worker's outcome as one of two final subclasses, Success or Failure, each carrying an
 * output Payload. The no-argument factories use the shared Payload.EMPTY. The exception factory
 * stores the exception in a fresh Payload under the name "Exception", and Failure.getException
 * reads it back from there. isSuccess tests the concrete type, and equality compares the class and
 * the payload.
 */
package me.ele.progressive;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Objects;

public abstract class Result2 implements Serializable {
    private static transient IpChange $ipChange;

    public abstract Payload getOutputData();

    public static Result2 failure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83510")) {
            return (Result2) change.ipc$dispatch("83510", new Object[0]);
        }
        return new Failure();
    }

    public static Result2 failure(Payload data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83517")) {
            return (Result2) change.ipc$dispatch("83517", new Object[]{data});
        }
        return new Failure(data);
    }

    public static Result2 failure(Exception e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83522")) {
            return (Result2) change.ipc$dispatch("83522", new Object[]{e});
        }
        return new Failure(e);
    }

    public static Result2 success() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83539")) {
            return (Result2) change.ipc$dispatch("83539", new Object[0]);
        }
        return new Success();
    }

    public static Result2 success(Payload data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83546")) {
            return (Result2) change.ipc$dispatch("83546", new Object[]{data});
        }
        return new Success(data);
    }

    public boolean isSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83530")) {
            return (Boolean) change.ipc$dispatch("83530", new Object[]{this});
        }
        // Decided by type alone: a Failure is never a success, even with the same payload; equals
        // also checks getClass, so a Success and a Failure with equal payloads are not equal.
        return this instanceof Success;
    }

    public static final class Success extends Result2 {
        private static transient IpChange $ipChange;

        private final Payload mOutputData;

        public Success(Payload data) {
            // The payload is kept as given; null is accepted, and equals and hashCode handle it
            // through Objects.
            this.mOutputData = data;
        }

        public Success() {
            this(Payload.EMPTY);
        }

        @Override
        public Payload getOutputData() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83471")) {
                return (Payload) change.ipc$dispatch("83471", new Object[]{this});
            }
            return mOutputData;
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83495")) {
                return (String) change.ipc$dispatch("83495", new Object[]{this});
            }
            // Example: success() prints "[Success-output-Data[{}]]" because EMPTY's map is empty.
            return "[Success-output-" + mOutputData + "]";
        }

        @Override
        public boolean equals(Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83449")) {
                return (Boolean) change.ipc$dispatch("83449", new Object[]{this, o});
            }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Success success = (Success) o;
            return Objects.equals(mOutputData, success.mOutputData);
        }

        @Override
        public int hashCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83481")) {
                return (Integer) change.ipc$dispatch("83481", new Object[]{this});
            }
            return Objects.hash(mOutputData);
        }
    }

    public static final class Failure extends Result2 {
        private static transient IpChange $ipChange;

        private final Payload mOutputData;

        public Failure(Payload data) {
            this.mOutputData = data;
        }

        public Failure() {
            this(Payload.EMPTY);
        }

        public Failure(Exception e) {
            // Each such failure gets a fresh payload, so the exception is never written into the
            // shared EMPTY instance.
            mOutputData = new Payload();
            mOutputData.put("Exception", e);
        }

        @Override
        public Payload getOutputData() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83396")) {
                return (Payload) change.ipc$dispatch("83396", new Object[]{this});
            }
            return mOutputData;
        }

        public @Nullable
        Exception getException() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83387")) {
                return (Exception) change.ipc$dispatch("83387", new Object[]{this});
            }
            // Guards against a Failure built with a null payload.
            if (mOutputData == null) return null;

            Object object = mOutputData.get("Exception");
            // Only an Exception value counts: a payload from failure(Payload) with no "Exception"
            // entry, or with a non-Exception value under that name, gives null.
            if (object instanceof Exception) return (Exception) object;

            return null;
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83423")) {
                return (String) change.ipc$dispatch("83423", new Object[]{this});
            }
            // An exception failure shows its exception twice, inside the payload text and after
            // "-exception-"; with new IllegalStateException("x") this prints
            // "[Failure-Data[{Exception=java.lang.IllegalStateException:
            // x}]-exception-java.lang.IllegalStateException: x]".
            return "[Failure-" + mOutputData + "-exception-" + getException() + "]";
        }

        @Override
        public boolean equals(Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83372")) {
                return (Boolean) change.ipc$dispatch("83372", new Object[]{this, o});
            }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Failure failure = (Failure) o;
            // Payloads compare by their maps, and Exception keeps Object's identity equality, so
            // two failures built from different exception objects are unequal.
            return Objects.equals(mOutputData, failure.mOutputData);
        }

        @Override
        public int hashCode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "83411")) {
                return (Integer) change.ipc$dispatch("83411", new Object[]{this});
            }
            return Objects.hash(mOutputData);
        }
    }
}
