/*
 * Static helpers for the bridge: asFunction turns any object into a request function, and
 * toIntegerArray boxes an int array.
 */
package com.lorradex.adbridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

@VersionInfo(version = {0, 1, 1578, 108})
public class DataSource {
	private static transient IpChange $ipChange;

	public static Function<SparseArray<Object>,Object> asFunction(Object obj) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203731")) {
			return (Function<SparseArray<Object>,Object>) ipChange.ipc$dispatch(
					"203731",
					new Object[]{obj});
		}
		// The cast is unchecked, so a Function with other type arguments is accepted;
		// non-Functions, null included, get the default function.
		if (obj instanceof Function) {
			return (Function<SparseArray<Object>,Object>)obj;
		}
		return ValueSetBuilder.defaultValueFunction;
	}

	public static Integer[] toIntegerArray(int[] array) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "203735")) {
			return (Integer[]) ipChange.ipc$dispatch(
					"203735",
					new Object[]{array});
		}
		// Null and empty input both give null, not an empty array.
		if (array == null || array.length == 0) {
			return null;
		}
		Integer[] ret = new Integer[array.length];
		for (int i = 0; i < array.length; i++) {
			// Each value is autoboxed in order, so {3, 5} becomes Integer[]{3, 5}.
			ret[i] = array[i];
		}
		return ret;
	}

}
