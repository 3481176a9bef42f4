/*
 * Immutable width and height pair for camera sizes, equal by both dimensions and ordered by pixel
 * area.
 */
package com.alibaba.triver.embed.camera.base;

import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Immutable class for describing width and height dimensions in pixels.
 */
public class Size implements Comparable<Size> {
	private static transient IpChange $ipChange;
    private final int mWidth;

    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254449")) {
			return (int) ipChange.ipc$dispatch("254449", new Object[]{this});
		}
        return mWidth;
    }

    public int getHeight() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254441")) {
			return (int) ipChange.ipc$dispatch("254441", new Object[]{this});
		}
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254431")) {
			return (boolean) ipChange.ipc$dispatch("254431", new Object[]{this, o});
		}
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof Size) {
            Size size = (Size) o;
            return mWidth == size.mWidth && mHeight == size.mHeight;
        } else if (o instanceof Camera.Size) {
            Camera.Size size = (Camera.Size) o;
            return mWidth == size.width && mHeight == size.height;
        }
        return false;
    }

    @Override
    public String toString() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254456")) {
			return (String) ipChange.ipc$dispatch("254456", new Object[]{this});
		}
        return mWidth + "x" + mHeight;
    }

    @Override
    public int hashCode() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254454")) {
			return (int) ipChange.ipc$dispatch("254454", new Object[]{this});
		}
        // Rotates width by 16 bits and XORs in height: for 480x640, 480<<16 = 31457280, which XOR
        // 640 gives 31457920.
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(@NonNull Size another) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254426")) {
			return (int) ipChange.ipc$dispatch("254426", new Object[]{this, another});
		}
        // Orders by area, so sizes of different shape with equal area compare as 0; a TreeSet
        // keeps only one of 480x640 and 640x480.
        return mWidth * mHeight - another.mWidth * another.mHeight;
    }

}
