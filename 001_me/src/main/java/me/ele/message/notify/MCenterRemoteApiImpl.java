/*
 * Sends message-center requests through the Mtop gateway. Each method fills one request object,
 * builds an MtopBusiness call, attaches the caller's listener and starts the call with the
 * matching response class. Most requests carry the current user id from the account bridge plus
 * the caller's arguments. Results reach the caller only through that listener, since nothing is
 * returned. The two service-card methods instead read their data from the shared Mist card holder
 * or the address service, and catch and print any exception they hit.
 */
package me.ele.message.notify;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.m.module.ModuleRegistration;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryByAccountIdRequest;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryByAccountIdResponse;
import me.ele.message.entity.ActiveServiceCardRequest;
import me.ele.message.entity.ActiveServiceCardResponse;
import me.ele.message.entity.CloseServiceCardRequest;
import me.ele.message.entity.CloseServiceCardResponse;
import me.ele.message.entity.MCenterClearAccountRequest;
import me.ele.message.entity.MCenterClearAccountResponse;
import me.ele.message.entity.MCenterClearAllRequest;
import me.ele.message.entity.MCenterClearAllResponse;
import me.ele.message.entity.MCenterClearRequest;
import me.ele.message.entity.MCenterClearResponse;
import me.ele.message.entity.MCenterDeleteAccountRequest;
import me.ele.message.entity.MCenterDeleteAccountResponse;
import me.ele.message.entity.MCenterNotifyByUserIdRequest;
import me.ele.message.entity.NotifyMessageResponse;
import me.ele.message.mist.MistCardManager;
import me.ele.message.mist.MistCardMessage;
import me.ele.message.util.ImTracker;
import me.ele.message.util.LocationHelper;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

/**
 * Registered as the implementation for MCenterRemoteApi.
 */
@ModuleRegistration(moduleClass = MCenterRemoteApi.class)
public class MCenterRemoteApiImpl implements MCenterRemoteApi {

    /**
     * Looked up once per instance, but each request calls getUserId() at call time, so the id
     * matches whoever is signed in when the method runs.
     */
    protected AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);

    @Override
    public void queryNotifyPageByAccountId(int entranceId, IRemoteBaseListener remoteBaseListener) {
        MtopAlscNotifyPageQueryByAccountIdRequest mtopRequest = new MtopAlscNotifyPageQueryByAccountIdRequest();
        mtopRequest.setUserId(accountService.getUserId());
        // The caller's entrance id is sent in the request's account id field.
        mtopRequest.setAccountId(entranceId);
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
        // The listener is attached before startRequest so it is in place for the asynchronous
        // result; the class passed to startRequest names the type the reply is mapped to.
        business.registerListener(remoteBaseListener);
        business.startRequest(MtopAlscNotifyPageQueryByAccountIdResponse.class);
    }


    @Override
    public void clearAll(IRemoteBaseListener remoteBaseListener) {
        MCenterClearAllRequest mtopRequest = new MCenterClearAllRequest();
        mtopRequest.setUserId(accountService.getUserId());
        // Same build, register and start sequence as above; only the request type and response
        // class differ.
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
        business.registerListener(remoteBaseListener);
        business.startRequest(MCenterClearAllResponse.class);
    }

    @Override
    public void clearMessages(int platformType, String id, IRemoteBaseListener remoteBaseListener) {
        MCenterClearRequest mtopRequest = new MCenterClearRequest();
        mtopRequest.setPlatformType(platformType);
        mtopRequest.setId(id);
        mtopRequest.setUserId(accountService.getUserId());
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
        business.registerListener(remoteBaseListener);
        business.startRequest(MCenterClearResponse.class);
    }

    @Override
    public void clearAccount(int entranceId, IRemoteBaseListener remoteBaseListener) {
        MCenterClearAccountRequest mtopRequest = new MCenterClearAccountRequest();
        // The entrance id goes into the account id field, as in queryNotifyPageByAccountId.
        mtopRequest.setAccountId(entranceId);
        mtopRequest.setUserId(accountService.getUserId());
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
        business.registerListener(remoteBaseListener);
        business.startRequest(MCenterClearAccountResponse.class);
    }

    @Override
    public void deleteAccountByCode(String msgAccountCode, IRemoteBaseListener remoteBaseListener) {
        MCenterDeleteAccountRequest mtopRequest = new MCenterDeleteAccountRequest();
        // Shares its request type with deleteAccount; here only the code and user id are set, and
        // the account id field is not touched.
        mtopRequest.setMsgAccountCode(msgAccountCode);
        mtopRequest.setUserId(accountService.getUserId());
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
        business.registerListener(remoteBaseListener);
        business.startRequest(MCenterDeleteAccountResponse.class);
    }

    @Override
    public void deleteAccount(int entranceId, IRemoteBaseListener remoteBaseListener) {
        MCenterDeleteAccountRequest mtopRequest = new MCenterDeleteAccountRequest();
        // Same request type as deleteAccountByCode, but identified by the numeric id instead of
        // the code.
        mtopRequest.setAccountId(entranceId);
        mtopRequest.setUserId(accountService.getUserId());
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
        business.registerListener(remoteBaseListener);
        business.startRequest(MCenterDeleteAccountResponse.class);
    }

    @Override
    public void queryNotifyByUser(IRemoteBaseListener remoteBaseListener) {
        // Unlike the other queries, this request carries no user id, only the location values
        // LocationHelper returns at call time.
        MCenterNotifyByUserIdRequest mtopRequest = new MCenterNotifyByUserIdRequest();
        mtopRequest.setLongitude(LocationHelper.getLongitude());
        mtopRequest.setLatitude(LocationHelper.getLatitude());
        mtopRequest.setCityId(LocationHelper.getCityCode());
        mtopRequest.setDistrictId(LocationHelper.getDistrictId());
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
        business.registerListener(remoteBaseListener);
        business.startRequest(NotifyMessageResponse.class);
    }

    @Override
    public void exposeCard(IRemoteBaseListener listener) {

    }

    @Override
    public void closeServiceCard(IRemoteBaseListener listener) {
        // Any failure, including a missing card message from MistCardManager, is caught and
        // printed; when it happens before the request starts, the listener receives no callback.
        try {
            CloseServiceCardRequest mtopRequest = new CloseServiceCardRequest();
            // Layout id, version, source and business map all come from the card message
            // MistCardManager holds at the moment of the call.
            MistCardMessage cardMessage = MistCardManager.INT().getMessageData();
            mtopRequest.setLayoutId(cardMessage.layoutId);
            mtopRequest.setLayoutVersion(cardMessage.layoutVersion);
            mtopRequest.setCardSource(cardMessage.cardSource);
            mtopRequest.setBizExtraInfo(cardMessage.getBizMap());
            MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
            business.registerListener(listener);
            business.startRequest(CloseServiceCardResponse.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void activateServiceCard(IRemoteBaseListener listener) {
        try {
            ActiveServiceCardRequest mtopRequest = new ActiveServiceCardRequest();
            // Location is optional: if the address service is absent, the request is sent with
            // none of these fields set.
            AddressService service = BaseApplication.getInstance(AddressService.class);
            if (service != null) {
                double[] latLng = service.getLatLng();
                // Coordinates are used only when exactly two values come back, read as latitude
                // then longitude, so {30.2, 120.1} gives latitude 30.2 and longitude 120.1; city
                // and district are set even when the coordinates are missing.
                if (latLng != null && latLng.length == 2) {
                    mtopRequest.setLongitude(latLng[1]);
                    mtopRequest.setLatitude(latLng[0]);
                }
                mtopRequest.setCityId(service.getCityId());
                mtopRequest.setDistrictId(service.getDistrictId());
            }
            // the cold start flag is only reported with the first request
            mtopRequest.setColdStart(ImTracker.enabled);
            // Clearing the static flag right after reading it means any later call sends false; it
            // stays cleared even if building or starting the request then throws.
            ImTracker.enabled = false;
            MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest);
            business.registerListener(listener);
            business.startRequest(ActiveServiceCardResponse.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
