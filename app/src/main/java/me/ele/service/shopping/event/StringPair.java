/*
 * Pairs two strings in order; the constructor stores them unchecked, so either getter may return
 * null.
 */
package me.ele.service.shopping.event;

public class StringPair {

	private String first;
	private String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String getFirst() {
		return this.first;
	}

	public String getSecond() {
		return this.second;
	}
}
