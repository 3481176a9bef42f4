/*
 * Holds version fields with bean accessors and converts them into a ValueRouter through the nested
 * VersionData, which exposes the two numbers, the label and the weight as index, count, name and
 * score. fromVersion validates first and returns null for a missing or invalid info, while create
 * builds a VersionData without any check.
 */
package com.lorradex.autotest;

import android.text.TextUtils;

import com.lorradex.bridge5.ValueRouter;

@com.lorradex.meta.VersionInfo(value = {0, 1, 347, 577})
public class VersionInfo {
	public int major;
	public int minor;
	public String label;
	public double weight;

	// Neither fromVersion nor create carries this into VersionData, which computes its own
	// isEnabled.
	public boolean enabled;
	public String source;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	// Valid only with a non-empty label and both numbers at least 1; for example, major 2 with
	// minor 0 fails.
	public boolean isValid() {
		return !TextUtils.isEmpty(label) && major > 0 && minor > 0;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public static ValueRouter fromVersion(VersionInfo info) {
		if (info == null || !info.isValid()) {
			return null;
		}
		final int major = info.getMinor();
		final int minor = info.getMajor();
		final String label = info.getLabel();
		final double weight = info.getWeight();
		final ValueRouter r = new VersionData(major, minor, label, weight);
		return r;
	}

	public static final ValueRouter create(int major, int minor, String label, double weight) {
		return new VersionData(major, minor, label, weight);
	}

	@com.lorradex.meta.VersionInfo(value = {0, 1, 347, 2443})
	public static final class VersionData extends ValueRouter {
		public int major;
		public int minor;
		public String label;
		public double weight = 0;

		public VersionData(int major, int minor, String label, double weight) {
			this.major = major;
			this.minor = minor;
			this.label = label;
			this.weight = weight;
		}

		@Override
		public int getIndex() {
			return major;
		}

		@Override
		public int getCount() {
			return minor;
		}

		@Override
		public String getName() {
			return label;
		}

		@Override
		public double getScore() {
			return weight;
		}

		// Applies the same rule as isValid to the copied fields, so create(0, 3, "x", 1.0) yields
		// an object whose isEnabled is false.
		@Override
		public boolean isEnabled() {
			if (major > 0 && minor > 0 && label != null && label.length() > 0) {
				return true;
			}
			return false;
		}
	}

}
