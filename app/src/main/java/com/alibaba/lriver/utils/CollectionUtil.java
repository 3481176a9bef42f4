/*
 * Turns a map with arbitrary value types into a fresh HashMap of strings, for places that expect
 * string-only parameters.
 */
package com.alibaba.lriver.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 集合转换工具
 */
public class CollectionUtil {
	private static transient IpChange $ipChange;

    /**
     * 功能描述：Map<String,Object> ---> HashMap<String,String>
     */
    public static HashMap<String, String> convertObjectToString(Map<String, ? extends Object> map) {
		IpChange $ipChange = CollectionUtil.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "58880")) {
			return (HashMap) $ipChange.ipc$dispatch("58880", new Object[] {map});
		} else {
			HashMap<String, String> paramap = new HashMap<>();
			// A null or empty input yields an empty map, never null.
			if (map != null && !map.isEmpty()) {
				Iterator mapIterator = map.entrySet().iterator();

				while(true) {
					while(mapIterator.hasNext()) {
						Map.Entry entry = (Map.Entry)mapIterator.next();
						String paraValue;
						// Null values become empty strings and others use toString; for example,
						// {a=1, b=null} becomes {a="1", b=""}.
						if (entry.getValue() == null) {
							paraValue = "";
						} else {
							Object o = entry.getValue();
							paraValue = o.toString();
						}

						// Keys are cast, so a non-String key throws ClassCastException.
						paramap.put((String) entry.getKey(), paraValue);
					}

					return paramap;
				}
			} else {
				return paramap;
			}
		}
	}
}
