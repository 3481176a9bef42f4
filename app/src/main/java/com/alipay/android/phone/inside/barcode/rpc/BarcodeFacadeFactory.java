/*
 * Hands out RPC proxies for three facades. Each method picks between an Alipay-tagged and an
 * SDK-tagged interface based on StaticConfig.isAlipay(). It fetches the shared RpcService from
 * CommonServiceFactory and returns the proxy typed as the common parent interface, so callers
 * never see which variant was chosen.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;

public class BarcodeFacadeFactory {

    public static BarcodePayRpcFacade getPayRpcFacade() {
        // isAlipay() is checked on every call rather than cached here. The branch therefore
        // follows whatever that method reports when each proxy is requested.
        RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();
        if (StaticConfig.isAlipay()) {
            return rpcService.getRpcProxy(BarcodePayRpcFacadeForAlipay.class);
        } else {
            return rpcService.getRpcProxy(BarcodePayRpcFacadeForSdk.class);
        }
    }

    public static MobileDeviceFacade getMobileDeviceFacade() {
        RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();
        if (StaticConfig.isAlipay()) {
            return rpcService.getRpcProxy(MobileDeviceFacadeForAlipay.class);
        } else {
            return rpcService.getRpcProxy(MobileDeviceFacadeForSdk.class);
        }
    }

    public static Face2FacePayRpcService getFace2FacePayRpcService() {
        RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();
        if (StaticConfig.isAlipay()) {
            return rpcService.getRpcProxy(Face2FacePayRpcServiceForAlipay.class);
        } else {
            return rpcService.getRpcProxy(Face2FacePayRpcServiceForSdk.class);
        }
    }
}
