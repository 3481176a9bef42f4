/*
 * Holds a key string and a value string, set once by the constructor and only read afterwards.
 */
package me.ele.service.shopping.event;

public class KeyValue {

	private String key;
	private String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return this.key;
	}

	public String getValue() {
		return this.value;
	}
}
