/*
 * Holds an immutable width and height in pixels that compare by value, so two sizes with the same
 * sides are equal, hash alike and print the same text.
 */
package com.taobao.taopai.business.degrade.camera;

/**
 * The width and height of a camera preview or picture, in pixels.
 */
public class Size {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return mWidth == size.mWidth && mHeight == size.mHeight;
    }

    @Override
    public int hashCode() {
        // Example: 1920 by 1080 hashes to 1920 * 31 + 1080 = 60600.
        return mWidth * 31 + mHeight;
    }

    @Override
    public String toString() {
        // Prints as width, "x", then height, such as 1920x1080.
        return mWidth + "x" + mHeight;
    }
}
