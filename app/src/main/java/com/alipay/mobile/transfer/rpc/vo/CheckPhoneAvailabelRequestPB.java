/*
 * Carries the request for a phone-availability check as a Wire protobuf message with four optional
 * fields, three strings and a nested string map, at tags 1 to 4. Callers set fields directly or by
 * tag number through fillTagValue. equals and hashCode cover all four fields. Each overridden
 * method first checks $ipChange and forwards the call instead of running its own body when the
 * runtime reports a replacement for that method's key.
 */
package com.alipay.mobile.transfer.rpc.vo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 检查当前手机号码是否可被本人转账校验接口请求对象
 * phoneToken 手机号token
 * ssoScene sso场景值
 */
public final class CheckPhoneAvailabelRequestPB extends Message {

    private static transient IpChange $ipChange;


    public static final String DEFAULT_PHONETOKEN = "";

    public static final String DEFAULT_SSOSCENE = "";

    public static final String DEFAULT_UUID = "";

    public static final int TAG_PHONETOKEN = 1;

    public static final int TAG_SSOSCENE = 2;

    public static final int TAG_UUID = 3;

    public static final int TAG_EXTPARAMS = 4;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String phoneToken;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String ssoScene;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String uuid;

    @ProtoField(tag = 4)
    public MapStringString extParams;

    static {
        ReportUtil.addClassCallTime(-511258066);
    }


    public CheckPhoneAvailabelRequestPB() {
    }


    /**
     * Copies field references, so extParams ends up as the same object in both messages; a null
     * source leaves all four fields null.
     */
    public CheckPhoneAvailabelRequestPB(CheckPhoneAvailabelRequestPB checkphoneavailabelrequestpb) {
        super();
        if (checkphoneavailabelrequestpb == null) {
            return;
        }
        this.phoneToken = checkphoneavailabelrequestpb.phoneToken;
        this.ssoScene = checkphoneavailabelrequestpb.ssoScene;
        this.uuid = checkphoneavailabelrequestpb.uuid;
        this.extParams = checkphoneavailabelrequestpb.extParams;
    }

    /**
     * Sets the field for tag i and returns this so calls can chain; an unknown tag is ignored, and
     * a value of the wrong type throws ClassCastException at the cast.
     */
    public CheckPhoneAvailabelRequestPB fillTagValue(int i, Object obj) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158371")) {
            return (CheckPhoneAvailabelRequestPB) ipChange.ipc$dispatch("158371", new Object[] { this, i, obj });
        }

        switch (i) {
            case 1:
                phoneToken = (String) obj;
                break;
            case 2:
                ssoScene = (String) obj;
                break;
            case 3:
                uuid = (String) obj;
                break;
            case 4:
                extParams = (MapStringString) obj;
                break;
            default:
                break;
        }
        return this;
    }


    public boolean equals(Object o) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158357")) {
            return ((Boolean)ipChange.ipc$dispatch("158357", new Object[] { this, o })).booleanValue();
        }

        if (o == this) {
            return true;
        }
        if (!(o instanceof CheckPhoneAvailabelRequestPB)) {
            return false;
        }
        CheckPhoneAvailabelRequestPB checkPhoneAvailabelRequestPB = (CheckPhoneAvailabelRequestPB) o;
        // Equal only when all four fields match pairwise through the inherited two-argument
        // equals, where a null field matches only another null.
        return equals(phoneToken, checkPhoneAvailabelRequestPB.phoneToken)
               && equals(ssoScene, checkPhoneAvailabelRequestPB.ssoScene)
               && equals(uuid, checkPhoneAvailabelRequestPB.uuid)
               && equals(extParams, checkPhoneAvailabelRequestPB.extParams);
    }

    public int hashCode() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158403")) {
            return ((Integer)ipChange.ipc$dispatch("158403", new Object[] { this })).intValue();
        }

        // The result is cached in the inherited hashCode field, and 0 means not yet computed;
        // nothing here clears it, so field writes after the first nonzero result do not change
        // what is returned.
        int i = hashCode;
        if (i == 0) {
            int i2 = 0;
            int hashCode2 = ((((phoneToken != null ? phoneToken.hashCode() : 0) * 37) + (ssoScene != null ? ssoScene.hashCode() : 0)) * 37) + (uuid != null ? uuid.hashCode() : 0);
            if (extParams != null) {
                i2 = extParams.hashCode();
            }
            // Example: with only uuid set, hashing to h, hashCode2 is h and the result is h * 37;
            // with every field null the result is 0, which fails the cache test and is recomputed
            // on each call.
            i = i2 + (hashCode2 * 37);
            hashCode = i;
        }
        return i;
    }
}
