/*
 * Holds a token request as a Wire protobuf message with seventeen optional fields: fifteen
 * strings, one Boolean and one repeated string list. fillTagValue sets one field per call by its
 * tag, and the copy constructor takes every field from another instance. equals and hashCode both
 * walk all seventeen fields in tag order. Before running its own code, every method with a body
 * asks AndroidInstantRuntime whether the static $ipChange handles its key, and if so returns that
 * dispatch result instead.
 */
package com.alipay.android.phone.inside.barcode.rpc.otp;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.List;

public final class MobileTokenReq2PB extends Message {
    /**
     * Static and shared by all instances. fillTagValue, equals and hashCode each check it before
     * touching any field.
     */
    private static transient IpChange $ipChange;

    public static final String DEFAULT_LOGONID = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_SEPUBKEY = "";
    public static final String DEFAULT_LOCATION = "";
    public static final String DEFAULT_BASEBAND = "";
    public static final String DEFAULT_OSTYPE = "";
    public static final String DEFAULT_OSVERSION = "";
    public static final String DEFAULT_HASROOTED = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_CELLID = "";
    public static final String DEFAULT_MAC = "";
    public static final String DEFAULT_APPLICATIONNAME = "";
    public static final String DEFAULT_SCENE = "";
    public static final String DEFAULT_REQUIREDCODETYPE = "";
    public static final Boolean DEFAULT_AUTHREQUIRED = false;

    /**
     * Each constant matches the tag in the matching field's ProtoField annotation and the matching
     * case label in fillTagValue. Tag 16 is the only list field, so its case is handled
     * differently from the rest.
     */
    public static final int TAG_LOGONID = 1;
    public static final int TAG_TID = 2;
    public static final int TAG_SEPUBKEY = 3;
    public static final int TAG_LOCATION = 4;
    public static final int TAG_BASEBAND = 5;
    public static final int TAG_OSTYPE = 6;
    public static final int TAG_OSVERSION = 7;
    public static final int TAG_HASROOTED = 8;
    public static final int TAG_IMEI = 9;
    public static final int TAG_IMSI = 10;
    public static final int TAG_CELLID = 11;
    public static final int TAG_MAC = 12;
    public static final int TAG_APPLICATIONNAME = 13;
    public static final int TAG_SCENE = 14;
    public static final int TAG_AUTHREQUIRED = 15;
    public static final int TAG_SUPPORTEDCODETYPES = 16;
    public static final int TAG_REQUIREDCODETYPE = 17;

    /**
     * The field is marked deprecated both in Java and in its ProtoField annotation. Even so,
     * fillTagValue, the copy constructor, equals and hashCode all still handle it like every other
     * field.
     */
    @Deprecated
    @ProtoField(deprecated = true, tag = 1, type = Message.Datatype.STRING)
    public String logonId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String tid;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String sePubKey;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String location;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String baseBand;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String osType;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String osVersion;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String hasRooted;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String imei;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String imsi;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String cellId;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String mac;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String applicationName;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String scene;

    @ProtoField(tag = 15, type = Message.Datatype.BOOL)
    public Boolean authRequired;

    /**
     * REPEATED makes this the only list-valued field. equals compares it as a whole list, and
     * hashCode hashes it as a whole list.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 16, type = Message.Datatype.STRING)
    public List<String> supportedCodeTypes;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String requiredCodeType;
    /**
     * Collections.emptyList() is immutable, so code that receives this default cannot add elements
     * to it.
     */
    public static final List<String> DEFAULT_SUPPORTEDCODETYPES = Collections.emptyList();

    static {
        // Runs once when the class loads and reports the class to ReportUtil under a fixed numeric
        // id.
        ReportUtil.addClassCallTime(275391813);
    }

    /**
     * Writes fieldValue into the field for fieldTag and returns this, so tag/value pairs can be
     * chained. An unknown tag is ignored. A value whose type does not match its tag throws
     * ClassCastException at the cast, and tag 16 requires a List.
     */
    public MobileTokenReq2PB fillTagValue(int fieldTag, Object fieldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160372")) {
            return (MobileTokenReq2PB) ipChange.ipc$dispatch("160372", new Object[]{this, Integer.valueOf(fieldTag), fieldValue});
        }
        switch (fieldTag) {
            case 1:
                this.logonId = (String) fieldValue;
                break;
            case 2:
                this.tid = (String) fieldValue;
                break;
            case 3:
                this.sePubKey = (String) fieldValue;
                break;
            case 4:
                this.location = (String) fieldValue;
                break;
            case 5:
                this.baseBand = (String) fieldValue;
                break;
            case 6:
                this.osType = (String) fieldValue;
                break;
            case 7:
                this.osVersion = (String) fieldValue;
                break;
            case 8:
                this.hasRooted = (String) fieldValue;
                break;
            case 9:
                this.imei = (String) fieldValue;
                break;
            case 10:
                this.imsi = (String) fieldValue;
                break;
            case 11:
                this.cellId = (String) fieldValue;
                break;
            case 12:
                this.mac = (String) fieldValue;
                break;
            case 13:
                this.applicationName = (String) fieldValue;
                break;
            case 14:
                this.scene = (String) fieldValue;
                break;
            case 15:
                this.authRequired = (Boolean) fieldValue;
                break;
            case 16:
                // Unlike every scalar case, the list is not stored as given. It is passed through
                // the inherited immutableCopyOf first.
                this.supportedCodeTypes = immutableCopyOf((List) fieldValue);
                break;
            case 17:
                this.requiredCodeType = (String) fieldValue;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * A null builder leaves all seventeen fields null, the list included. The list goes through
     * the inherited copyOf, while the other sixteen fields are assigned directly. The cached hash
     * is not copied, so the new instance starts uncomputed.
     */
    public MobileTokenReq2PB(MobileTokenReq2PB builder) {
        super();
        if (builder != null) {
            this.logonId = builder.logonId;
            this.tid = builder.tid;
            this.sePubKey = builder.sePubKey;
            this.location = builder.location;
            this.baseBand = builder.baseBand;
            this.osType = builder.osType;
            this.osVersion = builder.osVersion;
            this.hasRooted = builder.hasRooted;
            this.imei = builder.imei;
            this.imsi = builder.imsi;
            this.cellId = builder.cellId;
            this.mac = builder.mac;
            this.applicationName = builder.applicationName;
            this.scene = builder.scene;
            this.authRequired = builder.authRequired;
            this.supportedCodeTypes = copyOf(builder.supportedCodeTypes);
            this.requiredCodeType = builder.requiredCodeType;
        }
    }

    @Override
    public boolean equals(Object other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160355")) {
            return ((Boolean) ipChange.ipc$dispatch("160355", new Object[]{this, other})).booleanValue();
        } else if (other == this) {
            return true;
        } else {
            if (!(other instanceof MobileTokenReq2PB)) {
                return false;
            }
            MobileTokenReq2PB o = (MobileTokenReq2PB) other;
            // Fields are compared with the inherited two-argument equals helper in tag order, and
            // evaluation stops at the first mismatch. supportedCodeTypes is compared as a whole
            // list.
            if (equals(this.logonId, o.logonId) && equals(this.tid, o.tid) && equals(this.sePubKey, o.sePubKey) && equals(this.location, o.location) && equals(this.baseBand, o.baseBand) && equals(this.osType, o.osType) && equals(this.osVersion, o.osVersion) && equals(this.hasRooted, o.hasRooted) && equals(this.imei, o.imei) && equals(this.imsi, o.imsi) && equals(this.cellId, o.cellId) && equals(this.mac, o.mac) && equals(this.applicationName, o.applicationName) && equals(this.scene, o.scene) && equals(this.authRequired, o.authRequired) && equals(this.supportedCodeTypes, o.supportedCodeTypes) && equals(this.requiredCodeType, o.requiredCodeType)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160393")) {
            return ((Integer) ipChange.ipc$dispatch("160393", new Object[]{this})).intValue();
        }
        // The inherited hashCode field caches the result, and 0 stands for not yet computed. Any
        // instance whose real hash comes out as 0 therefore recomputes it on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        String str = this.logonId;
        // Every running sum is multiplied by 37 before the next field is added. Null fields other
        // than the list add 0. logonId ends up scaled by 37 sixteen times and requiredCodeType not
        // at all, so reordering these steps changes every hash.
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.tid;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.sePubKey;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.location;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 37;
        String str5 = this.baseBand;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 37;
        String str6 = this.osType;
        int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 37;
        String str7 = this.osVersion;
        int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 37;
        String str8 = this.hasRooted;
        int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 37;
        String str9 = this.imei;
        int hashCode9 = (hashCode8 + (str9 != null ? str9.hashCode() : 0)) * 37;
        String str10 = this.imsi;
        int hashCode10 = (hashCode9 + (str10 != null ? str10.hashCode() : 0)) * 37;
        String str11 = this.cellId;
        int hashCode11 = (hashCode10 + (str11 != null ? str11.hashCode() : 0)) * 37;
        String str12 = this.mac;
        int hashCode12 = (hashCode11 + (str12 != null ? str12.hashCode() : 0)) * 37;
        String str13 = this.applicationName;
        int hashCode13 = (hashCode12 + (str13 != null ? str13.hashCode() : 0)) * 37;
        String str14 = this.scene;
        int hashCode14 = (hashCode13 + (str14 != null ? str14.hashCode() : 0)) * 37;
        Boolean bool = this.authRequired;
        int hashCode15 = (hashCode14 + (bool != null ? bool.hashCode() : 0)) * 37;
        List<String> list = this.supportedCodeTypes;
        // A null list adds 1 rather than 0. Worked case: with all fields null, hashCode15 is 0 and
        // hashCode16 = (0 + 1) * 37 = 37, so the result is 37. Unlike an all-null
        // InitDeviceResultPB, this hash is nonzero and does get cached.
        int hashCode16 = (hashCode15 + (list != null ? list.hashCode() : 1)) * 37;
        String str15 = this.requiredCodeType;
        int result2 = hashCode16 + (str15 != null ? str15.hashCode() : 0);
        // The result is stored for later calls. Because fields are public and can change after
        // this point, a cached value is not refreshed by later assignments.
        this.hashCode = result2;
        return result2;
    }

    public MobileTokenReq2PB() {
    }
}
