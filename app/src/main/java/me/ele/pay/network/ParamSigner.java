/*
 * Builds an MD5 signature over a parameter map. Entries are serialized in ascending key order as
 * key=value pairs joined by '&', with null values skipped. Nested maps are wrapped in braces, and
 * lists or object arrays in brackets with comma-separated items. valueToString, joinParams and
 * joinList call each other recursively, so nesting follows the input's depth.
 */
package me.ele.pay.network;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ParamSigner {
	private static transient IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(-779079331);
	}

	public static String sign(Map<String, Object> source, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63163")) {
            return (java.lang.String) change.ipc$dispatch("63163", new java.lang.Object[]{source, key});
        }
		String re = joinParams(source);
		// For {b=2, a=1} and key k the hashed text is a=1&b=2&key=k, while an empty or null key
		// hashes just a=1&b=2.
		return DigestUtil.md5(TextUtils.isEmpty(key) ? re : re + "&key=" + key);
	}

	private static String valueToString(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63188")) {
            return (java.lang.String) change.ipc$dispatch("63188", new java.lang.Object[]{obj});
        }
		// Only reachable from joinList, since joinParams skips null values before calling here.
		if (obj == null) {
			return null;
		} else if (obj instanceof Map) {
			return "{" + joinParams((Map<String, Object>) obj) + "}";
		} else if (obj instanceof List) {
			return "[" + joinList((List) obj) + "]";
		} else if (obj instanceof Object[]) {
			return "[" + joinList(Arrays.<Object>asList((Object[]) obj)) + "]";
		} else {
			return obj.toString();
		}
	}

	// Joins entries sorted by key as "key=value&...", skipping null values.
	private static String joinParams(Map<String, Object> source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63180")) {
            return (java.lang.String) change.ipc$dispatch("63180", new java.lang.Object[]{source});
        }
		// Copying into a TreeMap sorts keys by natural order, so the signature does not depend on
		// the caller's iteration order; a TreeMap passed in keeps its own ordering.
		if (!(source instanceof TreeMap)) {
			source = new TreeMap<>(source);
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : source.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			sb.append(entry.getKey()).append('=').append(valueToString(entry.getValue())).append('&');
		}
		// Drops the trailing '&' left by the loop.
		return sb.substring(0, sb.length() - 1);
	}

	private static String joinList(List<Object> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63172")) {
            return (java.lang.String) change.ipc$dispatch("63172", new java.lang.Object[]{items});
        }
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			// A null item becomes the text null, because StringBuilder appends a null String that
			// way.
			sb.append(valueToString(item)).append(',');
		}
		// Drops the trailing comma.
		return sb.substring(0, sb.length() - 1);
	}
}
