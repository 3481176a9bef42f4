/*
 * Carries the reply to the phone-availability check as a Wire protobuf message: a Boolean flag, an
 * Integer result code and five strings at tags 1 to 7. Fields are set directly or by tag number
 * through fillTagValue. equals and hashCode cover all seven fields in tag order. Each overridden
 * method first lets $ipChange take the call when the runtime reports a replacement for its key.
 */
package com.alipay.mobile.transfer.rpc.vo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 检查当前手机号码是否可被本人转账校验结果pb定义
 * available 是否能被转账
 * resultCode rpc 返回码
 * resultMsg rpc返回信息
 * phoneNo 手机号码
 * phoneRegion 手机号码抬头
 * phoneToken 手机号码token
 * userLabel 用户标签
 */
public final class CheckPhoneAvailableResultPB extends Message {

    private static transient IpChange $ipChange;

    /**
     * Neither constructor assigns these defaults, so a new message starts with every field null.
     */
    public static final Boolean DEFAULT_AVAILABLE = false;

    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_RESULTMSG = "";

    public static final String DEFAULT_PHONENO = "";

    public static final String DEFAULT_PHONEREGION = "";

    public static final String DEFAULT_PHONETOKEN = "";

    public static final String DEFAULT_USERLABEL = "";

    public static final int TAG_AVAILABLE = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTMSG = 3;

    public static final int TAG_PHONENO = 4;

    public static final int TAG_PHONEREGION = 5;

    public static final int TAG_PHONETOKEN = 6;

    public static final int TAG_USERLABEL = 7;

    /**
     * Boxed types keep an unset field distinct from a value, so equals treats a null available as
     * different from false and a null resultCode as different from 0.
     */
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean available;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultMsg;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String phoneNo;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String phoneRegion;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String phoneToken;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String userLabel;

    static {
        ReportUtil.addClassCallTime(372321940);
    }


    public CheckPhoneAvailableResultPB() {
    }


    /**
     * Copies all seven references one by one; a null source yields a message with every field null
     * rather than throwing.
     */
    public CheckPhoneAvailableResultPB(CheckPhoneAvailableResultPB checkphoneavailableresultpb) {
        super();
        if (checkphoneavailableresultpb == null) {
            return;
        }
        this.available = checkphoneavailableresultpb.available;
        this.resultCode = checkphoneavailableresultpb.resultCode;
        this.resultMsg = checkphoneavailableresultpb.resultMsg;
        this.phoneNo = checkphoneavailableresultpb.phoneNo;
        this.phoneRegion = checkphoneavailableresultpb.phoneRegion;
        this.phoneToken = checkphoneavailableresultpb.phoneToken;
        this.userLabel = checkphoneavailableresultpb.userLabel;
    }

    /**
     * Tag 1 expects a Boolean, tag 2 an Integer and tags 3 to 7 Strings; a mismatched value throws
     * ClassCastException at the cast, and tags outside 1 to 7 leave the message unchanged.
     */
    public CheckPhoneAvailableResultPB fillTagValue(int i, Object obj) {

        IpChange ipChange = $ipChange;
        // When support reports a replacement for this key, the dispatched result is cast back and
        // returned, and the switch below does not run.
        if (AndroidInstantRuntime.support(ipChange, "158365")) {
            return (CheckPhoneAvailableResultPB) ipChange.ipc$dispatch("158365", new Object[] { this, i, obj });
        }

        switch (i) {
            case 1:
                available = (Boolean) obj;
                break;
            case 2:
                resultCode = (Integer) obj;
                break;
            case 3:
                resultMsg = (String) obj;
                break;
            case 4:
                phoneNo = (String) obj;
                break;
            case 5:
                phoneRegion = (String) obj;
                break;
            case 6:
                phoneToken = (String) obj;
                break;
            case 7:
                userLabel = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }


    public boolean equals(Object o) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158351")) {
            return ((Boolean)ipChange.ipc$dispatch("158351", new Object[] { this, o })).booleanValue();
        }

        if (o == this) {
            return true;
        }
        if (!(o instanceof CheckPhoneAvailableResultPB)) {
            return false;
        }
        CheckPhoneAvailableResultPB checkPhoneAvailableResultPB = (CheckPhoneAvailableResultPB) o;
        // Fields are compared in tag order, and the && chain stops at the first mismatch.
        return equals(available, checkPhoneAvailableResultPB.available)
               && equals(resultCode, checkPhoneAvailableResultPB.resultCode)
               && equals(resultMsg, checkPhoneAvailableResultPB.resultMsg)
               && equals(phoneNo, checkPhoneAvailableResultPB.phoneNo)
               && equals(phoneRegion, checkPhoneAvailableResultPB.phoneRegion)
               && equals(phoneToken, checkPhoneAvailableResultPB.phoneToken)
               && equals(userLabel, checkPhoneAvailableResultPB.userLabel);
    }

    public int hashCode() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158388")) {
            return ((Integer)ipChange.ipc$dispatch("158388", new Object[] { this })).intValue();
        }

        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // field writes made after a nonzero result has been stored are not reflected.
        int i = hashCode;
        if (i == 0) {
            int i2 = 0;
            // Folds the first six fields with a multiply by 37 at each step, a null field adding
            // 0; userLabel is then added after one more multiply.
            int hashCode2 = ((((((((((available != null ? available.hashCode() : 0) * 37) + (resultCode != null ? resultCode.hashCode() : 0)) * 37)
                                + (resultMsg != null ? resultMsg.hashCode() : 0)) * 37) + (phoneNo != null ? phoneNo.hashCode() : 0)) * 37)
                            + (phoneRegion != null ? phoneRegion.hashCode() : 0)) * 37) + (phoneToken != null ? phoneToken.hashCode() : 0);
            if (userLabel != null) {
                i2 = userLabel.hashCode();
            }
            // Example: with only available set to true, whose hash is 1231, hashCode2 is 1231 *
            // 37^5 and the result is 1231 * 37^6, which exceeds the int range and wraps around as
            // Java int arithmetic does.
            i = i2 + (hashCode2 * 37);
            hashCode = i;
        }
        return i;
    }
}
