/*
 * Mutable holder pairing a chinfo string with a page key, plus a back-navigation flag that starts
 * false and changes only through setBack.
 */
package com.alipay.mobile.monitor.track.spm;

public class PageChinfo {
	private String chinfo;
	private String pageKey;
	private boolean isBack;  //是否是页面回退

	public PageChinfo(String chinfo, String pageKey) {
		this.chinfo = chinfo;
		this.pageKey = pageKey;
	}

	public String getChinfo() {
		return chinfo;
	}

	public String getPageKey() {
		return pageKey;
	}

	public boolean isBack() {
		return isBack;
	}

	public void setChinfo(String chinfo) {
		this.chinfo = chinfo;
	}

	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}

	public void setBack(boolean back) {
		isBack = back;
	}
}
