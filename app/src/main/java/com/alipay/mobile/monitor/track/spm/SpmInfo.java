/*
 * Parcelable snapshot of one page's SPM context: page id, spm, page and global last-click spm,
 * refer, page key, chinfo and a Bundle of trace parameters. SpmMonitor.getCurrentPageInfo builds
 * it and setCurrentPageInfo reads it back; fields are set only in the constructors and exposed
 * through getters.
 */
package com.alipay.mobile.monitor.track.spm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SpmInfo implements Parcelable {
	/**
	 * 页面Id
	 */
	private String pageId;

	/**
	 * 页面SPM
	 */
	private String spm;

	/**
	 * 页面上一次点击的SPM
	 */
	private String lastClickSpm;

	/**
	 * 整个APP中最后一次点击的SPM
	 */
	private String globalLastClickSpm;

	/**
	 * 当前页面的来源页面
	 */
	private String refer;

	/**
	 * 各种页面参数
	 */
	private Bundle traceParams;


	/**
	 * 页面chinfo
	 */
	private String chinfo;

	private String pageKey;

	/**
	 * chInfo comes last, after pageKey, unlike the field order above; SpmMonitor passes
	 * PageInfo.chinfoNode in that slot.
	 */
	public SpmInfo(String pageId, String spm, String lastClickSpm, String globalLastClickSpm,
	               String refer, Bundle traceParams, String pageKey, String chInfo) {
		this.pageId = pageId;
		this.spm = spm;
		this.lastClickSpm = lastClickSpm;
		this.globalLastClickSpm = globalLastClickSpm;
		this.refer = refer;
		this.traceParams = traceParams;
		this.pageKey = pageKey;
		this.chinfo = chInfo;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; any new field must take the
	 * same position in both methods.
	 */
	protected SpmInfo(Parcel in) {
		pageId = in.readString();
		spm = in.readString();
		lastClickSpm = in.readString();
		globalLastClickSpm = in.readString();
		refer = in.readString();
		// Uses the Bundle class loader; the Bundle holds strings, ints, string and int arrays and
		// a nested Bundle.
		traceParams = in.readBundle(Bundle.class.getClassLoader());
		pageKey = in.readString();
		chinfo = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pageId);
		dest.writeString(spm);
		dest.writeString(lastClickSpm);
		dest.writeString(globalLastClickSpm);
		dest.writeString(refer);
		dest.writeBundle(traceParams);
		dest.writeString(pageKey);
		dest.writeString(chinfo);
	}

	/**
	 * Parcelable requires this static CREATOR to rebuild instances through the Parcel constructor.
	 */
	public static final Creator<SpmInfo> CREATOR = new Creator<SpmInfo>() {
		@Override
		public SpmInfo createFromParcel(Parcel in) {
			return new SpmInfo(in);
		}

		@Override
		public SpmInfo[] newArray(int size) {
			return new SpmInfo[size];
		}
	};

	public String getPageId() {
		return pageId;
	}

	public String getSpm() {
		return spm;
	}

	public String getLastClickSpm() {
		return lastClickSpm;
	}

	public String getGlobalLastClickSpm() {
		return globalLastClickSpm;
	}

	public String getRefer() {
		return refer;
	}

	/**
	 * Returns the stored Bundle itself, so changes by the caller are seen by this object.
	 */
	public Bundle getTraceParams() {
		return traceParams;
	}

	public String getPageKey() {
		return pageKey;
	}

	public String getChinfo() {
		return chinfo;
	}
}
