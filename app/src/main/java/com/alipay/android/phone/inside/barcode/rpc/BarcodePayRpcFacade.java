/*
 * Declares the six barcode RPC operations shared by the Alipay and SDK variants.
 * BarcodeFacadeFactory returns proxies typed as this interface, and the subinterfaces bind each
 * method to an operation.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseRequest;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;

public interface BarcodePayRpcFacade {

    void payResultAck(String dynamicId);

    QueryBuyerResWrapper queryPayResult(QueryBuyerReq req);

    InsideSdkCloseResult unauth(InsideSdkCloseRequest request);

    QueryBuyerResWrapper queryTaoPayResult(TaoQueryBuyerReq request);

    void taoPayResultAck(TaoQueryBuyerReq request);

    GetServerTimeResPB getServerTime();
}
