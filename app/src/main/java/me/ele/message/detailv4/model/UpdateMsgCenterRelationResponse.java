/*
 * Payload of the relation-update response: the refreshed exposure message detail and the unread
 * count, kept as a string and converted on demand. isValid checks only that both are present,
 * while getUnreadCount does the numeric parse.
 */
package me.ele.message.detailv4.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class UpdateMsgCenterRelationResponse {
	private static transient IpChange $ipChange;

	private ExposureMsgDetailInfo exposureMsgDetailInfo;//详情
	private String notifyMsgUnreadCount;//未读数量

	public boolean isValid(){
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39053")) {
			return (Boolean) change.ipc$dispatch("39053", new Object[]{this});
		}
		// This checks presence only: a count of "abc" passes here, though getUnreadCount would
		// turn it into 0.
		return exposureMsgDetailInfo != null && !TextUtils.isEmpty(notifyMsgUnreadCount);
	}


	public String getNotifyMsgUnreadCount() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39017")) {
			return (String) change.ipc$dispatch("39017", new Object[]{this});
		}
		return notifyMsgUnreadCount;
	}

	public int getUnreadCount() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39026")) {
			// The result is cast to Integer and unboxed, so the dispatcher must not return null.
			return (Integer) change.ipc$dispatch("39026", new Object[]{this});
		}
		try {
			// Integer.valueOf parses the text and the result is unboxed to int: "5" gives 5. null,
			// "", "5.0" or a value beyond int range throw and map to 0.
			return Integer.valueOf(notifyMsgUnreadCount);
		} catch (Exception e){
			return 0;
		}
	}

	public void setNotifyMsgUnreadCount(String notifyMsgUnreadCount) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39087")) {
			change.ipc$dispatch("39087", new Object[]{this, notifyMsgUnreadCount});
			return;
		}
		this.notifyMsgUnreadCount = notifyMsgUnreadCount;
	}

	public ExposureMsgDetailInfo getExposureMsgDetailInfo() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "38991")) {
			return (ExposureMsgDetailInfo) change.ipc$dispatch("38991", new Object[]{this});
		}
		return exposureMsgDetailInfo;
	}

	public void setExposureMsgDetailInfo(ExposureMsgDetailInfo exposureMsgDetailInfo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39070")) {
			change.ipc$dispatch("39070", new Object[]{this, exposureMsgDetailInfo});
			return;
		}
		this.exposureMsgDetailInfo = exposureMsgDetailInfo;
	}
}
