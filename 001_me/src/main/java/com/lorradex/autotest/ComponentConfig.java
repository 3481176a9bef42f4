/*
 * Parses a JSON object's "components" array into a list of AdItem. It also offers null-safe static
 * lookups of that list through an AdInfo, where a missing info, config or list yields null or
 * false.
 */
package com.lorradex.autotest;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@com.lorradex.meta.VersionInfo(value = {0, 1, 347, 99})
public class ComponentConfig {

	// Stays null when the JSON or its components array is absent, and is empty for an empty array;
	// hasComponents returns false in both cases.
	public List<AdItem> components;

	public ComponentConfig(JSONObject json) {
		if (json == null) {
			return;
		}
		JSONArray jsonArray = json.optJSONArray("components");
		if (jsonArray != null) {
			components = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject j = jsonArray.optJSONObject(i);
				AdItem item = new AdItem(j, 3);
				components.add(item);
			}
		}
	}

	public static List<AdItem> getComponents(AdInfo info) {
		if (info == null) {
			return null;
		}
		ComponentConfig config = info.getComponentConfig();
		if (config == null) {
			return null;
		}
		return config.components;
	}

	public static boolean hasComponents(AdInfo info) {
		if (info == null) {
			return false;
		}
		ComponentConfig config = info.getComponentConfig();
		if (config == null) {
			return false;
		}
		return config.components != null && !config.components.isEmpty();
	}

}
