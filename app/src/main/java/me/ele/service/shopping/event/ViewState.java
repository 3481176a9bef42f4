package me.ele.service.shopping.event;

/**
 * Mutable set of view flags plus a count, where only the checked flag comes from the constructor;
 * enabled, focused and visible start false and count starts at zero until their setters run.
 */
public class ViewState {
	public static final int LEVEL_LOW = 1;
	public static final int LEVEL_HIGH = 2;
	private boolean checked;
	private boolean enabled;
	private int count;
	private boolean focused;
	private boolean visible;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Stored as given with no range check, so negative counts are kept.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return this.count;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public ViewState(boolean checked) {
		this.checked = checked;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isFocused() {
		return this.focused;
	}
}
