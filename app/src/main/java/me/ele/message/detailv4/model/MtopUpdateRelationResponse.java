/*
 * Response object for the relation-update mtop call: it extends BaseOutDo and narrows getData to
 * the UpdateMsgCenterRelationResponse payload. Each accessor makes the same static hook check as
 * the request class before the field is returned or set.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class MtopUpdateRelationResponse extends BaseOutDo {
	private static transient IpChange $ipChange;

	private UpdateMsgCenterRelationResponse data;

	@Override
	public UpdateMsgCenterRelationResponse getData() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39041")) {
			return (UpdateMsgCenterRelationResponse) change.ipc$dispatch("39041", new Object[]{this});
		}
		return data;
	}

	public void setData(UpdateMsgCenterRelationResponse data) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39050")) {
			change.ipc$dispatch("39050", new Object[]{this, data});
			return;
		}
		this.data = data;
	}
}
