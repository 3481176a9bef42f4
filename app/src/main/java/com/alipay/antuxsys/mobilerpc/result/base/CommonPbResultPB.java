/*
 * Holds the common reply fields of an RPC result: a success flag, a result code and a message, as
 * Wire protobuf fields tagged 1 to 3. The fields are filled by the copy constructor or by
 * fillTagValue, and equals and hashCode compare them field by field in tag order.
 */
package com.alipay.antuxsys.mobilerpc.result.base;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CommonPbResultPB extends Message {

	/**
	 * 成功
	 */
	@ProtoField(tag = 1, type = Datatype.BOOL)
	public Boolean success;

	/**
	 * 返回码
	 */
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String resultCode;

	/**
	 * 错误消息
	 */
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String message;

	/**
	 * A null source leaves every field null; otherwise the three references are shared with the
	 * source.
	 */
	public CommonPbResultPB(CommonPbResultPB basePB) {
		super();
		if (basePB == null) {
			return;
		}
		success = basePB.success;
		resultCode = basePB.resultCode;
		message = basePB.message;
	}

	public CommonPbResultPB() {
	}

	public CommonPbResultPB fillTagValue(int tag, Object obj) {
		switch (tag) {
		case 3:
			message = (String) obj;
			break;
		case 2:
			resultCode = (String) obj;
			break;
		case 1:
			success = (Boolean) obj;
			break;
		default:
			break;
		}
		return this;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof CommonPbResultPB)) {
			return false;
		}
		CommonPbResultPB other = (CommonPbResultPB) o;
		return equals(success, other.success) && equals(resultCode, other.resultCode) && equals(message, other.message);
	}

	/**
	 * Each step multiplies the running hash by 37 before adding the next field. With success true
	 * (hash 1231) and resultCode and message null, the result is 1231 * 37 * 37 = 1685239, which
	 * is then cached.
	 */
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			int hash = (success != null ? success.hashCode() : 0);
			hash = (37 * hash + (resultCode != null ? resultCode.hashCode() : 0));
			hash = (37 * hash + (message != null ? message.hashCode() : 0));
			result = hash;
			hashCode = result;
		}
		return result;
	}

	static {
		ReportUtil.addClassCallTime(816377145);
	}

	public static final Boolean DEFAULT_SUCCESS = true;
	public static final String DEFAULT_RESULTCODE = "SUCCESS";
	public static final String DEFAULT_MESSAGE = "";
	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_MESSAGE = 3;
}
