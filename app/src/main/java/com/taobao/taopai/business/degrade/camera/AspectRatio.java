/*
 * Represents a width-to-height ratio such as 16:9 in lowest terms and hands out shared instances.
 * The constructor is private and is only called from of, which divides both terms by their
 * greatest common divisor and looks the pair up in a two-level cache. parse, inverse and Parcel
 * reading all go through of, so they also return reduced, cached values. Because every instance is
 * reduced, equals, matches and hashCode compare the stored terms directly, while compareTo orders
 * by the floating-point quotient.
 */
package com.taobao.taopai.business.degrade.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Represents an aspect ratio, such as 16:9. Immutable.
 */
@SuppressWarnings("SuspiciousNameCombination")
public class AspectRatio implements Parcelable, Comparable<AspectRatio> {

    /**
     * Each method first asks AndroidInstantRuntime.support whether this handler covers the
     * method's key. If it does, the arguments go to ipc$dispatch and its result is returned in
     * place of the method body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1254917237);
        ReportUtil.addClassCallTime(415966670);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * Outer key is the reduced x and inner key the reduced y, so each reduced pair maps to exactly
     * one cached instance.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> S_CACHE = new SparseArrayCompat<>(16);

    /**
     * Create an instance from {@param x} and {@param y} values.
     *
     * @param x the x-value
     * @param y the y-value
     * @return the created instance
     */
    public static AspectRatio of(int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136038")) {
            return (AspectRatio) change.ipc$dispatch("136038", new Object[]{x, y});
        }
        // Example: of(1920, 1080) gives gcd 120 and reduces to 16:9, the same cached object that
        // of(16, 9) returns. of(0, 0) gives gcd 0, so the division throws ArithmeticException.
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = S_CACHE.get(x);
        if (arrayX == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            S_CACHE.put(x, arrayX);
            return ratio;
        } else {
            AspectRatio ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
            return ratio;
        }
    }

    /**
     * Parse an aspect ratio from a {@link String} in the form {@code "x:y"}.
     *
     * @param s the string representation of the aspect ratio
     * @return the aspect ratio
     * @throws IllegalArgumentException when the given string is not in the valid format
     */
    public static AspectRatio parse(@NonNull String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136045")) {
            return (AspectRatio) change.ipc$dispatch("136045", new Object[]{s});
        }
        // Only the first colon splits the input. "4:3:2" leaves "3:2" for y, which fails parseInt.
        // A leading space also fails. Both NumberFormatException cases are rethrown as
        // IllegalArgumentException with the cause kept.
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private final int mX, mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136009")) {
            return (Integer) change.ipc$dispatch("136009", new Object[]{this});
        }
        return mX;
    }

    public int getY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136016")) {
            return (Integer) change.ipc$dispatch("136016", new Object[]{this});
        }
        return mY;
    }

    /**
     * Check if the given size has this aspect ratio.
     *
     * @return {@code true} if the reduced width and height equal this ratio
     */
    public boolean matches(Size size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136032")) {
            return (Boolean) change.ipc$dispatch("136032", new Object[]{this, size});
        }
        // The size is reduced the same way as in of, so 1280x720 (gcd 80) becomes 16:9 and
        // matches. A 0x0 size divides by zero.
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return mX == x && mY == y;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135997")) {
            return (Boolean) change.ipc$dispatch("135997", new Object[]{this, obj});
        }
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) obj;
            // Comparing the fields is enough because every instance holds reduced terms; 32:18 can
            // never exist separately from 16:9.
            return mX == ratio.mX && mY == ratio.mY;
        }
        return false;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136054")) {
            return (String) change.ipc$dispatch("136054", new Object[]{this});
        }
        // The "x:y" output is the same format parse accepts, so the two round-trip.
        return mX + ":" + mY;
    }

    public float toFloat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136050")) {
            return (Float) change.ipc$dispatch("136050", new Object[]{this});
        }
        // The cast makes this floating-point division: 16:9 gives about 1.778. A ratio with y of
        // 0, such as of(5, 0) reduced to 1:0, gives Infinity rather than throwing.
        return (float) mX / mY;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136019")) {
            return (Integer) change.ipc$dispatch("136019", new Object[]{this});
        }
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return mY ^ ((mX << (Integer.SIZE / 2)) | (mX >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(@NonNull AspectRatio another) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135986")) {
            return (Integer) change.ipc$dispatch("135986", new Object[]{this, another});
        }
        if (equals(another)) {
            return 0;
        } else if (toFloat() - another.toFloat() > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    public AspectRatio inverse() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136026")) {
            return (AspectRatio) change.ipc$dispatch("136026", new Object[]{this});
        }
        // Swaps the terms through of, so 16:9 yields the cached 9:16 instance.
        return of(mY, mX);
    }

    /**
     * 获取a，b的greatest common divisor
     */
    private static int gcd(int a, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136005")) {
            return (Integer) change.ipc$dispatch("136005", new Object[]{a, b});
        }
        // Euclid's algorithm, for example gcd(1920, 1080): the remainders run 840, 240, 120, 0,
        // leaving 120. When b is 0 from the start, a is returned unchanged.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }


    /********* Parcelable ***********/


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136059")) {
            change.ipc$dispatch("136059", new Object[]{this, parcel, i});
            return;
        }
        // Written as x then y. createFromParcel must read in the same order.
        parcel.writeInt(mX);
        parcel.writeInt(mY);
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "135992")) {
            return (Integer) change.ipc$dispatch("135992", new Object[]{this});
        }
        // Only two ints are written, so no special contents are flagged.
        return 0;
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(910346584);
            ReportUtil.addClassCallTime(-1712646186);
        }

        @Override
        public AspectRatio createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "135945")) {
                return (AspectRatio) change.ipc$dispatch("135945", new Object[]{this, parcel});
            }
            // Java evaluates arguments left to right, so the first readInt becomes x. Going
            // through of returns the cached instance rather than a fresh copy.
            return AspectRatio.of(parcel.readInt(), parcel.readInt());
        }

        @Override
        public AspectRatio[] newArray(int i) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "135956")) {
                return (AspectRatio[]) change.ipc$dispatch("135956", new Object[]{this, i});
            }
            // Returns an empty array of the requested length, which the Parcelable machinery fills
            // when reading arrays of this type.
            return new AspectRatio[i];
        }
    };
}
