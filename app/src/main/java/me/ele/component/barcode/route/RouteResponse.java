/*
 * Protobuf reply to the consult operation. routeQrCode reads success and hasRoute to decide
 * whether to look for a route, takes the scheme from routeInfos, and on failure reports resultCode
 * and memo. needAuth and extraInfo are carried but not read by the handler.
 */
package me.ele.component.barcode.route;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteResponse extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULT_CODE = 2;
    public static final int TAG_MEMO = 3;
    public static final int TAG_NEED_AUTH = 4;
    public static final int TAG_HAS_ROUTE = 5;
    public static final int TAG_ROUTE_INFOS = 6;
    public static final int TAG_EXTRA_INFO = 7;

    /**
     * These defaults mirror protobuf zero values, but nothing here assigns them, so a field
     * missing from a reply stays null.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULT_CODE = 0;
    public static final String DEFAULT_MEMO = "";
    public static final Boolean DEFAULT_NEED_AUTH = false;
    public static final Boolean DEFAULT_HAS_ROUTE = false;
    public static final String DEFAULT_EXTRA_INFO = "";

    /**
     * Boxed, so the value is null when the field was not set.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * resultCode and memo go to the failure log and alarm; String.valueOf turns a null code into
     * the text null.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String memo;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean needAuth;

    /**
     * Checked together with success, and both must be true before routeInfos is read.
     */
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean hasRoute;

    /**
     * Pairs from the service; routeQrCode converts them with toMap and looks for the
     * alipayRouteScheme key.
     */
    @ProtoField(tag = 6)
    public KeyValueList routeInfos;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String extraInfo;

    /**
     * Shallow copy, so routeInfos is shared with the source message.
     */
    public RouteResponse(RouteResponse message) {
        super();
        if (message == null) {
            return;
        }
        this.success = message.success;
        this.resultCode = message.resultCode;
        this.memo = message.memo;
        this.needAuth = message.needAuth;
        this.hasRoute = message.hasRoute;
        this.routeInfos = message.routeInfos;
        this.extraInfo = message.extraInfo;
    }

    public RouteResponse() {
    }

    /**
     * Field numbers 1 to 7 follow the TAG constants, and each value is cast to that field's type.
     */
    public RouteResponse setField(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1: {
                this.success = (Boolean) value;
                break;
            }
            case 2: {
                this.resultCode = (Integer) value;
                break;
            }
            case 3: {
                this.memo = (String) value;
                break;
            }
            case 4: {
                this.needAuth = (Boolean) value;
                break;
            }
            case 5: {
                this.hasRoute = (Boolean) value;
                break;
            }
            case 6: {
                this.routeInfos = (KeyValueList) value;
                break;
            }
            case 7: {
                this.extraInfo = (String) value;
                break;
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RouteResponse)) return false;
        RouteResponse o2 = (RouteResponse) o;
        return equals(success, o2.success)
                && equals(resultCode, o2.resultCode)
                && equals(memo, o2.memo)
                && equals(needAuth, o2.needAuth)
                && equals(hasRoute, o2.hasRoute)
                && equals(routeInfos, o2.routeInfos)
                && equals(extraInfo, o2.extraInfo);
    }

    /**
     * Combines all seven field hashes with multiplier 37 in tag order, counting null fields as 0,
     * and caches the result. Example: with only success set to false, the result is
     * Boolean.FALSE.hashCode() multiplied by 37 six times, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (memo != null ? memo.hashCode() : 0);
            result = result * 37 + (needAuth != null ? needAuth.hashCode() : 0);
            result = result * 37 + (hasRoute != null ? hasRoute.hashCode() : 0);
            result = result * 37 + (routeInfos != null ? routeInfos.hashCode() : 0);
            result = result * 37 + (extraInfo != null ? extraInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
