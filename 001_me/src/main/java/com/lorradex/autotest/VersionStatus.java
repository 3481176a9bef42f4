/*
 * Adapts an AdInfo's ShopHeaderListener to the InfoRouter interface by forwarding each getter to
 * that listener. The listener is read once in the constructor and is not refreshed by this class.
 * With no AdInfo, or no listener from it, the field stays null: getId, getTitle, getLabel and
 * getSubtitle then return empty strings, while getExtras, getUrl, getPath, getToken and getKey
 * return null.
 */
package com.lorradex.autotest;

import com.lorradex.bridge5.InfoRouter;

import java.util.Map;

@com.lorradex.meta.VersionInfo(value = {0, 1, 347, 29})
public class VersionStatus extends InfoRouter {

	public ShopHeaderListener listener;

	public VersionStatus(AdInfo item) {
		if (item == null) {
			return;
		}
		listener = item.getListener();
	}

	@Override
	public String getId() {
		if (listener == null) {
			return "";
		}
		return listener.getId();
	}

	@Override
	public String getTitle() {
		if (listener == null) {
			return "";
		}
		return listener.getTitle();
	}

	@Override
	public String getLabel() {
		if (listener == null) {
			return "";
		}
		return listener.getLabel();
	}

	@Override
	public String getSubtitle() {
		if (listener == null) {
			return "";
		}
		return listener.getSubtitle();
	}

	@Override
	public Map<String, String> getExtras() {
		if (listener == null) {
			return null;
		}
		return listener.getExtras();
	}

	@Override
	public String getUrl() {
		if (listener == null) {
			return null;
		}
		return listener.getUrl();
	}

	@Override
	public String getPath() {
		if (listener == null) {
			return null;
		}
		return listener.getPath();
	}

	@Override
	public String getToken() {
		if (listener == null) {
			return null;
		}
		return listener.getToken();
	}

	@Override
	public String getKey() {
		if (listener == null) {
			return null;
		}
		return listener.getKey();
	}

}
