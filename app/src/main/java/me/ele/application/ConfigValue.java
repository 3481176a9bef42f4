/*
 * Gson maps the JSON "value" field here, which is exposed read-only.
 */
package me.ele.application;

import com.google.gson.annotations.SerializedName;

public class ConfigValue {

	@SerializedName("value")
	private String value;

	public String getValue() {
		return value;
	}
}
