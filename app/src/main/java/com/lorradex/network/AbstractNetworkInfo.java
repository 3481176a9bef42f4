/*
 * Abstract base implementing DownloadResult that supplies overridable type and subtype name
 * getters, each returning an empty string by default.
 */
package com.lorradex.network;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 99, 39})
public abstract class AbstractNetworkInfo implements DownloadResult {
	public String getTypeName() {
		return "";
	}

	public String getSubtypeName() {
		return "";
	}
}
