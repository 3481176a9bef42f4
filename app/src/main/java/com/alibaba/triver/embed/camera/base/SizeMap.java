/*
 * Groups sizes into sorted sets keyed by aspect ratio, so a caller can list the ratios seen and
 * get the sizes for one ratio, smallest area first. add files a size under the first existing
 * ratio that matches it, or else opens a new ratio. sizes falls back to the closest ratio when the
 * exact one is absent.
 */
package com.alibaba.triver.embed.camera.base;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Keeps {@link Size}s organized by their {@link AspectRatio}.
 */
public class SizeMap {
	private static transient IpChange $ipChange;
    private final ArrayMap<AspectRatio, SortedSet<Size>> mRatios = new ArrayMap<>();

    public boolean add(Size size) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254422")) {
			return (boolean) ipChange.ipc$dispatch("254422", new Object[]{this, size});
		}
        // Only the first matching ratio gets the size, in the ArrayMap's iteration order.
        for (AspectRatio ratio : mRatios.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = mRatios.get(ratio);
				// contains on a TreeSet uses compareTo, so any size with the same area counts as a
				// duplicate and is rejected.
				if (sizes.contains(size)) { // Duplicate
					return false;
				} else {
					sizes.add(size);
					return true;
				}
            }
        }
        // Detected a new aspect ratio
		SortedSet<Size> sizes = new TreeSet<>();
		sizes.add(size);
		mRatios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
		return true;
    }

    public void remove(AspectRatio ratio) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254444")) {
			ipChange.ipc$dispatch("254444", new Object[]{this, ratio});
			return;
		}
        mRatios.remove(ratio);
    }

    public Set<AspectRatio> ratios() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254437")) {
			return (Set<AspectRatio>) ipChange.ipc$dispatch("254437", new Object[]{this});
		}
        return mRatios.keySet();
    }

    public SortedSet<Size> sizes(AspectRatio ratio) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254452")) {
			return (SortedSet<Size>) ipChange.ipc$dispatch("254452", new Object[]{this, ratio});
		}
        if (mRatios.get(ratio) == null) {
            // No exact match: fall back to the nearest known aspect ratio
            float ratioValue = (float) ratio.getX() / ratio.getY();
            AspectRatio curRatio = null;
            // Any ratio within 100 of the request qualifies, so in practice null comes back only
            // for an empty map.
            float mind = 100f;
            for (AspectRatio r : mRatios.keySet()) {
                float v = (float) r.getX() / r.getY();
                if (Math.abs(v - ratioValue) <= mind) {
                    mind = Math.abs(v - ratioValue);
                    curRatio = r;
                }
            }
            if (curRatio != null) {
                return mRatios.get(curRatio);
            } else {
                return null;
            }
        }

        return mRatios.get(ratio);
    }

    public void clear() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254427")) {
			ipChange.ipc$dispatch("254427", new Object[]{this});
			return;
		}
        mRatios.clear();
    }

    public boolean isEmpty() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254429")) {
			return (boolean) ipChange.ipc$dispatch("254429", new Object[]{this});
		}
        return mRatios.isEmpty();
    }

}
