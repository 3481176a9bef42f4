/*
 * Holds the reply to a check on whether a questionnaire should be shown. It carries a success
 * flag, a result code, a message and the show flag as Wire protobuf fields tagged 1 to 4. An
 * instance is filled either by the copy constructor or by one fillTagValue call per tag. Equality
 * and hashing both walk the same four fields in tag order.
 */
package com.alipay.antuxsys.mobilerpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class JudgeShowQuestionnaireResultPB extends Message {

	static {
		ReportUtil.addClassCallTime(160763343);
	}

	public static final Boolean DEFAULT_SUCCESS = true;
	public static final String DEFAULT_RESULTCODE = "SUCCESS";
	public static final String DEFAULT_MESSAGE = "";
	/**
	 * Takes the same value as DEFAULT_SUCCESS, so it is true. None of these defaults is written
	 * into the fields, which start as null.
	 */
	public static final Boolean DEFAULT_SHOWFLAG = DEFAULT_SUCCESS;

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
	 * 是否展示问卷
	 */
	@ProtoField(tag = 4, type = Datatype.BOOL)
	public Boolean showFlag;

	public JudgeShowQuestionnaireResultPB(JudgeShowQuestionnaireResultPB basePB) {
		super();
		if (basePB == null) {
			return;
		}
		success = basePB.success;
		resultCode = basePB.resultCode;
		message = basePB.message;
		showFlag = basePB.showFlag;
	}

	public JudgeShowQuestionnaireResultPB() {
	}

	/**
	 * Sets the field whose proto tag matches and ignores unknown tags. It returns this so calls
	 * can chain, and a value of the wrong type throws ClassCastException.
	 */
	public JudgeShowQuestionnaireResultPB fillTagValue(int tag, Object obj) {
		switch (tag) {
		case 4:
			showFlag = (Boolean) obj;
			break;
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
		if (!(o instanceof JudgeShowQuestionnaireResultPB)) {
			return false;
		}
		JudgeShowQuestionnaireResultPB other = (JudgeShowQuestionnaireResultPB) o;
		return equals(success, other.success) && equals(resultCode, other.resultCode) && equals(message, other.message)
				&& equals(showFlag, other.showFlag);
	}

	/**
	 * Caches the result in the inherited hashCode field, where 0 means not yet computed. With all
	 * four fields null the hash works out to 0, so it is recomputed on every call.
	 */
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			int hash = (success != null ? success.hashCode() : 0);
			hash = (37 * hash + (resultCode != null ? resultCode.hashCode() : 0));
			hash = (37 * hash + (message != null ? message.hashCode() : 0));
			hash = (37 * hash + (showFlag != null ? showFlag.hashCode() : 0));
			result = hash;
			hashCode = result;
		}
		return result;
	}

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_MESSAGE = 3;
	public static final int TAG_SHOWFLAG = 4;
}
