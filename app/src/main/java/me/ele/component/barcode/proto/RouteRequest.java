/*
 * Carries the route request as a Wire protobuf message: a business-type string at tag 1, and three
 * BarcodeTextList groups at tags 2 to 4 for code, product and user parameters. Callers fill the
 * public fields directly or by tag through setField. equals and hashCode both cover all four
 * fields, and the hash is cached in the inherited hashCode field.
 */
package me.ele.component.barcode.proto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteRequest extends Message {
    private static transient IpChange $ipChange;
    public static final String DEFAULT_BIZ_TYPE = "";
    /**
     * The TAG_ constants repeat the ProtoField tags and are the numbers setField accepts.
     */
    public static final int TAG_BIZ_TYPE = 1;
    public static final int TAG_CODE_PARAMS = 2;
    public static final int TAG_PRODUCT_PARAMS = 3;
    public static final int TAG_USER_PARAMS = 4;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 2)
    public BarcodeTextList codeParams;
    @ProtoField(tag = 3)
    public BarcodeTextList productParams;
    @ProtoField(tag = 4)
    public BarcodeTextList userParams;

    /**
     * Copies references, so the copy shares the three BarcodeTextList objects with the source; a
     * null source leaves every field null.
     */
    public RouteRequest(RouteRequest routeRequest) {
        super();
        if (routeRequest != null) {
            this.bizType = routeRequest.bizType;
            this.codeParams = routeRequest.codeParams;
            this.productParams = routeRequest.productParams;
            this.userParams = routeRequest.userParams;
        }
    }

    public RouteRequest() {
    }

    /**
     * Assigns the field whose tag is i and returns this for chaining. Tag 4 is handled before the
     * switch, and any tag outside 1 to 4 is ignored. obj is cast to the field's type, so
     * setField(1, someList) throws ClassCastException.
     */
    public RouteRequest setField(int i, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103423")) {
            return (RouteRequest) ipChange.ipc$dispatch("103423", new Object[]{this, Integer.valueOf(i), obj});
        }
        if (!(i == 1 || i == 2 || i == 3)) {
            if (i == 4) {
                this.userParams = (BarcodeTextList) obj;
            }
            return this;
        }
        switch (i) {
            case 1:
                this.bizType = (String) obj;
                break;
            case 2:
                this.codeParams = (BarcodeTextList) obj;
                break;
            case 3:
                this.productParams = (BarcodeTextList) obj;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103414")) {
            return ((Boolean) ipChange.ipc$dispatch("103414", new Object[]{this, obj})).booleanValue();
        } else if (obj == this) {
            return true;
        } else {
            if (!(obj instanceof RouteRequest)) {
                return false;
            }
            RouteRequest routeRequest = (RouteRequest) obj;
            // Fields are compared in tag order through the inherited two-argument equals helper.
            if (equals(this.bizType, routeRequest.bizType) && equals(this.codeParams, routeRequest.codeParams) && equals(this.productParams, routeRequest.productParams) && equals(this.userParams, routeRequest.userParams)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103429")) {
            return ((Integer) ipChange.ipc$dispatch("103429", new Object[]{this})).intValue();
        }
        // A cached 0 means not yet computed, so a message whose hash really is 0, such as one with
        // all fields null, is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.bizType;
        int i2 = 0;
        // Fields combine with multiplier 37 and int wrap-around: bizType "a" (97) with the other
        // fields null gives 97*37=3589, then 132793, then 4913341.
        int hashCode2 = (str != null ? str.hashCode() : 0) * 37;
        BarcodeTextList barcodeTextList = this.codeParams;
        int hashCode3 = (hashCode2 + (barcodeTextList != null ? barcodeTextList.hashCode() : 0)) * 37;
        BarcodeTextList barcodeTextList2 = this.productParams;
        int hashCode4 = (hashCode3 + (barcodeTextList2 != null ? barcodeTextList2.hashCode() : 0)) * 37;
        BarcodeTextList barcodeTextList3 = this.userParams;
        if (barcodeTextList3 != null) {
            i2 = barcodeTextList3.hashCode();
        }
        int i3 = hashCode4 + i2;
        this.hashCode = i3;
        return i3;
    }
}
