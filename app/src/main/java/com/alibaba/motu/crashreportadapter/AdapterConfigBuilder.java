/*
 * Parses a sampling config string into a key-to-rate map: items are separated by & and each item
 * is a key and an integer joined by ^, so "a^500&b^0" becomes {a=500, b=0}.
 */
package com.alibaba.motu.crashreportadapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 组装配置文件
 */
public class AdapterConfigBuilder {
	private static transient IpChange $ipChange;

	public AdapterConfigBuilder(){

	}
	
	/**
	 * 组装数据，先按&分割
	 */
	public Map<String, Integer> builder(String content) {
		IpChange $ipChange = AdapterConfigBuilder.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232647")) {
			return (Map)$ipChange.ipc$dispatch("232647", new Object[]{this, content});
		} else {
			Map<String, Integer> map = null;
			if (content != null) {
				try {
					String[] businesstype = content.split("\\&");
					if (businesstype.length > 0) {
						// Any exception while building, such as an item with no ^ or a non-numeric
						// value, drops the whole result, and null is returned.
						map = this.buildBusinessType(businesstype);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return map;
		}
	}

	/**
	 * 每项再按^分割为key和value
	 */
	private Map<String, Integer> buildBusinessType(String[] type) {
		IpChange $ipChange = AdapterConfigBuilder.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "232630")) {
			return (Map)$ipChange.ipc$dispatch("232630", new Object[]{this, type});
		} else {
			Map<String, Integer> map = new HashMap<String, Integer>();

			for (int i = 0; i < type.length; i++) {
				// Only the first two parts are read, so anything after a second ^ is ignored.
				String[] businesstype = type[i].split("\\^");
				if (businesstype.length > 0) {
					String key = businesstype[0];
					String value = businesstype[1];
					if (key != null && value != null) {
						Integer keyInteger = Integer.valueOf(value);
						// A repeated key keeps the value of its last occurrence.
						map.put(key, keyInteger);
					}
				}
			}

			return map;
		}
	}
	
}
