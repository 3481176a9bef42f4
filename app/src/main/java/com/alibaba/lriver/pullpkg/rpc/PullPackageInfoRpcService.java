/*
 * Declares a single-call RPC interface that sends a package-info request and returns its response,
 * with framework annotations binding the call to an operation name.
 */
package com.alibaba.lriver.pullpkg.rpc;

import com.alibaba.lriver.pullpkg.rpc.request.PullPackageInfoRequest;
import com.alibaba.lriver.pullpkg.rpc.response.PullPackageInfoRpcResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

/**
 * 小程序包信息查询接口
 */
public interface PullPackageInfoRpcService {

    @OperationType("com.lorrezo.kbminiapp.packageInfo.pull")
    @SignCheck
    PullPackageInfoRpcResponse pullKbPackageInfo(PullPackageInfoRequest appInfoRequest);

}
