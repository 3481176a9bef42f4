/*
 * Holds the reply to a device-initialisation call as a Wire protobuf message with one Boolean
 * field and five string fields, all of them optional. Fields are filled one at a time by tag
 * through fillTagValue, or copied from another instance by the copy constructor. equals and
 * hashCode read the same six fields in the same order. Each method with a body first asks
 * AndroidInstantRuntime whether the static $ipChange handles its key, and if so returns that
 * dispatch result instead of running its own code.
 */
package com.alipay.android.phone.inside.barcode.rpc.otp;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class InitDeviceResultPB extends Message {
    private static transient IpChange $ipChange;

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_SERVERTIME = "";
    public static final String DEFAULT_ENCTRYPTEDFACTORS = "";
    public static final String DEFAULT_USERID = "";
    public static final Boolean DEFAULT_SUCCESS = false;

    /**
     * These numbers repeat the tags in the ProtoField annotations below and the case labels in
     * fillTagValue, so a change to one must be made to all three.
     */
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_SERVERTIME = 4;
    public static final int TAG_ENCTRYPTEDFACTORS = 5;
    public static final int TAG_USERID = 6;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String serverTime;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String enctryptedFactors;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String userId;

    static {
        // Runs once when the class loads and reports the class to ReportUtil under a fixed numeric
        // id.
        ReportUtil.addClassCallTime(-448195123);
    }

    /**
     * Stores fieldValue in the field whose tag equals fieldTag and returns this, so calls can be
     * chained. An unknown tag changes nothing, and a value of the wrong type for its tag throws
     * ClassCastException at the cast.
     */
    public InitDeviceResultPB fillTagValue(int fieldTag, Object fieldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160367")) {
            return (InitDeviceResultPB) ipChange.ipc$dispatch("160367", new Object[]{this, Integer.valueOf(fieldTag), fieldValue});
        }
        switch (fieldTag) {
            case 1:
                this.success = (Boolean) fieldValue;
                break;
            case 2:
                this.resultCode = (String) fieldValue;
                break;
            case 3:
                this.message = (String) fieldValue;
                break;
            case 4:
                this.serverTime = (String) fieldValue;
                break;
            case 5:
                this.enctryptedFactors = (String) fieldValue;
                break;
            case 6:
                this.userId = (String) fieldValue;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * A null builder leaves every field null. The inherited cached hash is not copied, so the new
     * instance computes its own.
     */
    public InitDeviceResultPB(InitDeviceResultPB builder) {
        super();
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.message = builder.message;
            this.serverTime = builder.serverTime;
            this.enctryptedFactors = builder.enctryptedFactors;
            this.userId = builder.userId;
        }
    }

    @Override
    public boolean equals(Object other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160354")) {
            return ((Boolean) ipChange.ipc$dispatch("160354", new Object[]{this, other})).booleanValue();
        } else if (other == this) {
            return true;
        } else {
            if (!(other instanceof InitDeviceResultPB)) {
                return false;
            }
            InitDeviceResultPB o = (InitDeviceResultPB) other;
            // The chain stops at the first field that differs.
            if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.message, o.message) && equals(this.serverTime, o.serverTime) && equals(this.enctryptedFactors, o.enctryptedFactors) && equals(this.userId, o.userId)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160385")) {
            return ((Integer) ipChange.ipc$dispatch("160385", new Object[]{this})).intValue();
        }
        // The inherited hashCode field caches the result, and 0 means not yet computed. When all
        // six fields are null the hash is itself 0, so it is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        Boolean bool = this.success;
        // A null field adds 0, and each running sum is multiplied by 37 before the next field is
        // added. So success is scaled by 37 five times and userId not at all, which makes field
        // order part of the result.
        int hashCode = (bool != null ? bool.hashCode() : 0) * 37;
        String str = this.resultCode;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        String str2 = this.message;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.serverTime;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.enctryptedFactors;
        int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 37;
        String str5 = this.userId;
        int result2 = hashCode5 + (str5 != null ? str5.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public InitDeviceResultPB() {
    }
}
