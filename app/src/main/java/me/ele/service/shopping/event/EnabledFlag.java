/*
 * Carries one boolean fixed at construction, since no setter exists.
 */
package me.ele.service.shopping.event;

public class EnabledFlag {
	private boolean enabled;

	public EnabledFlag(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
