/*
 * Wraps one string given to the constructor; no setter changes it later.
 */
package me.ele.service.shopping.event;

public class TextHolder {
	private String text;

	public String getText() {
		return this.text;
	}

	public TextHolder(String text) {
		this.text = text;
	}
}
