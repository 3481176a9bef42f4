/*
 * RPC interface obtained as a proxy from the RPC service; each method is bound to a remote
 * operation type and marked for signature checking, and routeQrCode calls requestConsult.
 */
package me.ele.component.barcode.route;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface RouteRpcService {

    @SignCheck
    @OperationType("alipay.mobilecodec.route")
    RouteResult requestRoute(RouteQuery query);

    @SignCheck
    @OperationType("alipay.mobilecodec.routeSDK")
    RouteResult requestRouteSdk(RouteQuery query);

    @SignCheck
    @OperationType("alipay.mobilecodec.consultRoute.pb")
    RouteResponse requestConsult(RouteRequest request);

}
