/*
 * of() reduces x:y by their gcd and looks the result up by x, then by y, so equal ratios come back
 * as one object, and inverse() goes through the same lookup; ordering compares the float value
 * x/y.
 */
package com.alibaba.triver.embed.camera.base;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

/**
 * An aspect ratio such as 16:9, always kept reduced. Immutable; of() hands out one shared instance
 * a ratio until clearCache.
 */
public class AspectRatio implements Comparable<AspectRatio> {

    /**
     * The outer array is keyed by reduced x and the inner one by reduced y; it is read and written
     * only under the class lock held by of() and clearCache.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> sCache = new SparseArrayCompat<>(16);

    private final int mX;
    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    /** The ratio x:y reduced, e.g. of(1920, 1080) is 16:9. */
    public static synchronized AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        // gcd is zero only when x and y are both zero; then no division happens and the ratio
        // stays 0:0, while of(5, 0) reduces to 1:0.
        if (gcd != 0) {
            x /= gcd;
            y /= gcd;
        }
        SparseArrayCompat<AspectRatio> arrayX = sCache.get(x);
        if (arrayX == null) {
            arrayX = new SparseArrayCompat<>();
            sCache.put(x, arrayX);
        }
        AspectRatio ratio = arrayX.get(y);
        if (ratio == null) {
            ratio = new AspectRatio(x, y);
            arrayX.put(y, ratio);
        }
        return ratio;
    }

    public static synchronized void clearCache() {
        sCache.clear();
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    /** Whether the size, reduced, is this ratio: 1280x720 matches 16:9. */
    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        if (gcd == 0) {
            // A 0x0 size gives a gcd of zero, so it matches only the 0:0 ratio.
            return mX == 0 && mY == 0;
        }
        return mX == size.getWidth() / gcd && mY == size.getHeight() / gcd;
    }

    public float toFloat() {
        // This is float division, so a zero y gives infinity or NaN instead of throwing.
        return (float) mX / mY;
    }

    public AspectRatio inverse() {
        return AspectRatio.of(mY, mX);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AspectRatio)) {
            return false;
        }
        AspectRatio other = (AspectRatio) obj;
        return mX == other.mX && mY == other.mY;
    }

    @Override
    public int hashCode() {
        // Swaps the high and low 16-bit halves of mX and XORs in mY; for 16:9 that is (16 << 16) ^
        // 9 = 1048585.
        return mY ^ ((mX << (Integer.SIZE / 2)) | (mX >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return mX + ":" + mY;
    }

    @Override
    public int compareTo(@NonNull AspectRatio another) {
        if (equals(another)) {
            return 0;
        }
        // For unequal ratios, the sign comes from the float values: 16:9 (about 1.78) against 4:3
        // (about 1.33) gives 1.
        return toFloat() - another.toFloat() > 0 ? 1 : -1;
    }

    private static int gcd(int a, int b) {
        // Euclid's loop; gcd(1920, 1080) steps b through 840, 240, 120 and 0 and returns 120,
        // which gives 16:9.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }
}
