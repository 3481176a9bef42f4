/*
 * Reads an auto-test parameter and a JSON array of host strings out of an extras map, keeping the
 * initial defaults when entries are missing.
 */
package com.lorradex.autotest;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@com.lorradex.meta.VersionInfo(value = {0, 1, 347, 218})
public class AutoTestConfig {

	public String autoTestParam = "";

	public List<String> hosts = new ArrayList<>();

	public AutoTestConfig(Map<String, Object> extra) {
		try {
			autoTestParam = (String) extra.get("auto_test_param");
			String autoTestHosts = (String) extra.get("auto_test_hosts");
			// A missing or empty hosts entry returns early and leaves hosts as the initial empty
			// list.
			if (TextUtils.isEmpty(autoTestHosts)) {
				return;
			}
			JSONArray jsonArray = new JSONArray(autoTestHosts);
			hosts = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Non-string entries in the array are added in their string form.
				String url = jsonArray.optString(i);
				hosts.add(url);
			}
		} catch (Exception ex) {
		}
	}

	public String getAutoTestParam() {
		return autoTestParam;
	}

	public List<String> getHosts() {
		return hosts;
	}

}
