/*
 * Wire protobuf message carrying one route query: a bizType string plus three CodeItemList groups
 * for the scanned code, product details and user id, on tags 1 to 4 matching the TAG_ constants.
 * setField, equals and hashCode each first hand the call to $ipChange when AndroidInstantRuntime
 * reports support for their key, and otherwise run their own body.
 */
package me.ele.component.barcode.alipay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AlipayRouteRequest extends Message {

    private static transient IpChange $ipChange;
    public static final String EMPTY = "";

    public static final int TAG_BIZ_TYPE = 1;
    public static final int TAG_CODE_PARAMS = 2;
    public static final int TAG_PRODUCT_PARAMS = 3;
    public static final int TAG_USER_PARAMS = 4;

    @ProtoField(type = Datatype.STRING, tag = 1)
    public String bizType;

    /**
     * 扫码内容：code
     */
    @ProtoField(tag = 2)
    public CodeItemList codeParams;

    /**
     * 客户端参数：product、productId、productVersion、productChannel
     */
    @ProtoField(tag = 3)
    public CodeItemList productParams;

    /**
     * 用户参数：outUserId
     */
    @ProtoField(tag = 4)
    public CodeItemList userParams;

    /**
     * Copies field references, so the copy shares its CodeItemList objects with source; a null
     * source leaves every field null.
     */
    public AlipayRouteRequest(AlipayRouteRequest source) {
        super();
        if (source == null) {
            return;
        }

        bizType = source.bizType;
        codeParams = source.codeParams;
        productParams = source.productParams;
        userParams = source.userParams;
    }

    public AlipayRouteRequest() {
    }

    /**
     * type follows the proto tags, 1 for bizType through 4 for userParams; other values change
     * nothing, and an object of the wrong type throws ClassCastException. Returns this so calls
     * can be chained.
     */
    public AlipayRouteRequest setField(int type, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "134362")) {
            return (AlipayRouteRequest) $ipChange.ipc$dispatch("134362", new Object[]{this, type, object});
        }
        switch (type) {
            case 1:
                bizType = (String) object;
                break;
            case 2:
                codeParams = (CodeItemList) object;
                break;
            case 3:
                productParams = (CodeItemList) object;
                break;
            case 4:
                userParams = (CodeItemList) object;
                break;
        }
        return this;
    }


    @Override
    public boolean equals(Object object) {
        if (AndroidInstantRuntime.support($ipChange, "134357")) {
            return ((Boolean) $ipChange.ipc$dispatch("134357", new Object[]{this, object})).booleanValue();
        }
        if (object == this) {
            return true;
        } else if (!(object instanceof AlipayRouteRequest)) {
            return false;
        } else {
            AlipayRouteRequest other = (AlipayRouteRequest) object;
            // Compares field by field with Message's two-argument equals helper.
            return (equals(bizType, other.bizType) && equals(codeParams, other.codeParams)
                    && equals(productParams, other.productParams) && equals(userParams, other.userParams));
        }
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "134370")) {
            return ((Integer) $ipChange.ipc$dispatch("134370", new Object[]{this})).intValue();
        }
        // The result is cached in the inherited hashCode field, but a computed value of 0, e.g.
        // with all fields null, is recomputed on each call. With only bizType set, hashing to h,
        // the result is h*37*37*37 = h*50653.
        int result = hashCode;
        if (result == 0) {
            result = (bizType != null ? bizType.hashCode() : 0) * 37;
            result = (result + (codeParams != null ? codeParams.hashCode() : 0)) * 37;
            result = (result + (productParams != null ? productParams.hashCode() : 0)) * 37;
            result = (result + (userParams != null ? userParams.hashCode() : 0));
            hashCode = result;
        }
        return result;
    }
}
