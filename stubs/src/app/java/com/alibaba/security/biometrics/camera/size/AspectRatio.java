// Stand-in for the maker's face SDK aspect ratio class: only the members that the program calls.
package com.alibaba.security.biometrics.camera.size;

import com.alibaba.security.biometrics.build.Size2;

/**
 * A width to height ratio in lowest terms, e.g. 1920x1080 gives 16:9.
 */
public class AspectRatio implements Comparable<AspectRatio> {
    /** The ratio that camera previews prefer. */
    public static final AspectRatio DEFAULT = of(4, 3);

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int divisor = gcd(x, y);
        if (divisor != 0) {
            x /= divisor;
            y /= divisor;
        }
        return new AspectRatio(x, y);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** True when the size has exactly this ratio. */
    public boolean matches(Size2 size) {
        int divisor = gcd(size.getWidth(), size.getHeight());
        if (divisor == 0) {
            return false;
        }
        return x == size.getWidth() / divisor && y == size.getHeight() / divisor;
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio other = (AspectRatio) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        if (equals(another)) {
            return 0;
        }
        return toFloat() - another.toFloat() > 0 ? 1 : -1;
    }
}
