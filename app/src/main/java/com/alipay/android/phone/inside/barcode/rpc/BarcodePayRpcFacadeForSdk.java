/*
 * SDK-side twin of the Alipay facade, proxied when StaticConfig.isAlipay() is false. Its operation
 * names and @SignCheck marks match the Alipay interface method for method.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseRequest;
import com.alipay.android.phone.inside.barcode.rpc.unauth.InsideSdkCloseResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface BarcodePayRpcFacadeForSdk extends BarcodePayRpcFacade {

    /**
     * Because the names match, changing an operation here without changing the Alipay interface
     * would make the two hosts call different operations.
     */
    @Override
    @OperationType("alipay.mobile.security.logic.getServerTime.pb")
    @SignCheck
    GetServerTimeResPB getServerTime();

    @Override
    @OperationType("alipay.livetradeprod.soundWave.payResultAck")
    @SignCheck
    void payResultAck(String dynamicId);

    @Override
    @OperationType("alipay.livetradeprod.soundWave.queryBuyerPayResult")
    @SignCheck
    QueryBuyerResWrapper queryPayResult(QueryBuyerReq req);

    @Override
    @OperationType("alipay.mdeduct.inside.auth.device.close")
    @SignCheck
    InsideSdkCloseResult unauth(InsideSdkCloseRequest request);

    @Override
    @OperationType("alipay.livetradeprod.facepay.sdk.inside.queryOrderStatus")
    QueryBuyerResWrapper queryTaoPayResult(TaoQueryBuyerReq request);

    @Override
    @OperationType("alipay.livetradeprod.facepay.sdk.inside.payResultAck")
    void taoPayResultAck(TaoQueryBuyerReq request);
}
