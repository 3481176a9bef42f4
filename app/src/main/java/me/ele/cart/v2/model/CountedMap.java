/*
 * Holds extras with a count; a zero count drops the map.
 */
package me.ele.cart.v2.model;

import java.util.Map;

public class CountedMap {
	public Map<String, String> extras;
	public int count;

	public void clearExtrasIfEmpty() {
		if (count == 0) extras = null;
	}
}
