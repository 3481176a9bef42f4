/*
 * Implements ComplianceInfoImpl with an invokeHiddenApiRestrictions override that performs no work
 * when called.
 */
package com.lorradex.hiddenapi;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 1702, 39})
public class HiddenApiBypass implements ComplianceInfoImpl {
	

	@Override
	public void invokeHiddenApiRestrictions() {
		// Intentionally empty.
	}
}
