/*
 * Sets up a plugin that builds six transfer-related service objects once, in its constructor, and
 * stores each in a map under a fixed string key. Callers reach a service either through the whole
 * map or by looking up one key. The register and unregister callbacks do nothing, so the services
 * are ready as soon as the plugin is constructed.
 */
package com.alipay.mobile.transfer;

import com.alipay.android.phone.inside.framework.plugin.IInsidePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.mobile.transfer.service.AlipayAppStatusService;
import com.alipay.mobile.transfer.service.StartAlipaySchemeService;
import com.alipay.mobile.transfer.service.TokenSaveService;
import com.alipay.mobile.transfer.service.TransferInfoService;
import com.alipay.mobile.transfer.service.TransferInitService;
import com.alipay.mobile.transfer.service.TransferSsoTokenCreatService;

import java.util.HashMap;
import java.util.Map;

public class TransferLoginPlugin implements IInsidePlugin {
    /**
     * These constants are the only keys put into the map, so they are the names getService can
     * resolve.
     */
    private static final String TRANSFER_LOGIN_INFO_SERVICE = "TRANSFER_LOGIN_INFO_SERVICE";
    private static final String TRANSFER_TOKEN_SAVE_SERVICE = "TRANSFER_TOKEN_SAVE_SERVICE";
    private static final String TRANSFER_SSOTOKEN_CREAT_SERVICE = "TRANSFER_SSOTOKEN_CREAT_SERVICE";
    private static final String TRANSFER_ALIPAY_APP_STATUS_SERVICE = "TRANSFER_ALIPAY_APP_STATUS_SERVICE";
    private static final String TRANSFER_INIT_SERVICE = "TRANSFER_INIT_SERVICE";
    private static final String TRANSFER_START_ALIPAY_SERVICE = "TRANSFER_START_ALIPAY_SERVICE";


    private static final String TAG = "TransferLoginPlugin";

    Map<String, IInsideService> mServices = new HashMap<String, IInsideService>();

    public TransferLoginPlugin(){
        // Each key is used once here; putting a repeated key would silently replace the earlier
        // service.
        mServices.put(TRANSFER_LOGIN_INFO_SERVICE, new TransferInfoService());
        mServices.put(TRANSFER_ALIPAY_APP_STATUS_SERVICE, new AlipayAppStatusService());
        mServices.put(TRANSFER_TOKEN_SAVE_SERVICE, new TokenSaveService());
        mServices.put(TRANSFER_SSOTOKEN_CREAT_SERVICE, new TransferSsoTokenCreatService());
        mServices.put(TRANSFER_INIT_SERVICE, new TransferInitService());
        mServices.put(TRANSFER_START_ALIPAY_SERVICE, new StartAlipaySchemeService());
        LoggerFactory.f().b(TAG, "TransferLoginPlugin init");
    }

    public void onRegisted(Object arg0) {
    }

    public void onUnRegisted(Object arg0) {

    }

    @Override
    public Map<String, IInsideService> getServiceMap() {
        // Returns the field itself rather than a copy, so changes made through it also affect
        // getService.
        return mServices;
    }

    public IInsideService getService(String name) {
        // An unknown name returns null, since HashMap.get finds no entry; callers must check for
        // null.
        return mServices.get(name);
    }

}
