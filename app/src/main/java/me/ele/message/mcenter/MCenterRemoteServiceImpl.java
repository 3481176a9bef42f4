/*
 * Sends message-center operations to the server over Mtop and reports results only through the
 * caller's IRemoteBaseListener. Most methods follow one pattern: fill a request object, usually
 * stamped with the current user id, build an MtopBusiness on the shared Mtop instance, register
 * the listener, and start the request with the response class it should be parsed into. Each call
 * returns right after starting the request, so callers must not expect results synchronously. The
 * two service-card methods also read shared state from the Mist card manager, the address service
 * and MessageTracker, and they swallow any Throwable. The class is registered through
 * ModuleRegistration as the MCenterRemoteService implementation.
 */
package me.ele.message.mcenter;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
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
import me.ele.message.util.LocationHelper;
import me.ele.message.util.MessageTracker;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

@ModuleRegistration(type = MCenterRemoteService.class)
public class MCenterRemoteServiceImpl implements MCenterRemoteService {

    /**
     * Looked up once when the object is created, but getUserId() is called on every request, so
     * each request carries the user signed in at call time.
     */
    protected AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);

    @Override
    public void queryPageByAccountId(int accountId, IRemoteBaseListener listener) {
        MtopAlscNotifyPageQueryByAccountIdRequest request = new MtopAlscNotifyPageQueryByAccountIdRequest();
        request.setUserId(accountFacade.getUserId());
        request.setAccountId(accountId);

        // Building on MtopManager's instance keeps every request on the same Mtop configuration;
        // the listener must be registered before startRequest so no callback is missed.
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(listener);
        // The response class tells Mtop what type to deserialize the reply into before it is
        // handed to the listener.
        business.startRequest(MtopAlscNotifyPageQueryByAccountIdResponse.class);
    }

    @Override
    public void clearAll(IRemoteBaseListener listener) {
        MCenterClearAllRequest request = new MCenterClearAllRequest();
        request.setUserId(accountFacade.getUserId());

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(listener);
        business.startRequest(MCenterClearAllResponse.class);
    }

    @Override
    public void clearMessage(int platformType, String id, IRemoteBaseListener listener) {
        MCenterClearRequest request = new MCenterClearRequest();
        request.setPlatformType(platformType);
        // The id is sent as given; together with platformType it picks the single message to
        // clear.
        request.setId(id);
        request.setUserId(accountFacade.getUserId());

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(listener);
        business.startRequest(MCenterClearResponse.class);
    }

    @Override
    public void clearAccount(int accountId, IRemoteBaseListener listener) {
        MCenterClearAccountRequest request = new MCenterClearAccountRequest();
        request.setAccountId(accountId);
        request.setUserId(accountFacade.getUserId());

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(listener);
        business.startRequest(MCenterClearAccountResponse.class);
    }

    @Override
    public void refreshCards(IRemoteBaseListener listener) {
    }

    @Override
    public void deleteAccount(String msgAccountCode, IRemoteBaseListener listener) {
        // Shares a request type with deleteAccountById, but only the message account code is set
        // here, so the account id is left at its default.
        MCenterDeleteAccountRequest request = new MCenterDeleteAccountRequest();
        request.setMsgAccountCode(msgAccountCode);
        request.setUserId(accountFacade.getUserId());

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(listener);
        business.startRequest(MCenterDeleteAccountResponse.class);
    }

    @Override
    public void deleteAccountById(int accountId, IRemoteBaseListener listener) {
        MCenterDeleteAccountRequest request = new MCenterDeleteAccountRequest();
        // Only the numeric account id is set here, so the message account code is left at its
        // default.
        request.setAccountId(accountId);
        request.setUserId(accountFacade.getUserId());

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(listener);
        business.startRequest(MCenterDeleteAccountResponse.class);
    }

    @Override
    public void queryNotifyMessages(IRemoteBaseListener listener) {
        MCenterNotifyByUserIdRequest request = new MCenterNotifyByUserIdRequest();
        // Coordinates, city and district come from LocationHelper at call time, so they reflect
        // the location known when the query starts.
        request.setLongitude(LocationHelper.getLongitude());
        request.setLatitude(LocationHelper.getLatitude());
        request.setCityId(LocationHelper.getCity());
        request.setDistrictId(LocationHelper.getAddress());

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(listener);
        business.startRequest(NotifyMessageResponse.class);
    }

    @Override
    public void closeServiceCard(IRemoteBaseListener listener) {
        // Any Throwable thrown while reading card data or starting the request is printed and
        // swallowed, so the caller never sees an exception.
        try {
            CloseServiceCardRequest request = new CloseServiceCardRequest();
            // The card fields are copied from the message MistCardManager currently holds; if that
            // lookup fails, the catch below ends the call.
            MistCardMessage message = MistCardManager.INT().getMessageData();
            request.setLayoutId(message.layoutId);
            request.setLayoutVersion(message.layoutVersion);
            request.setCardSource(message.cardSource);
            request.setBizExtraInfo(message.getBizMap());

            MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
            business.registerListener(listener);
            business.startRequest(CloseServiceCardResponse.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activateServiceCard(IRemoteBaseListener listener) {
        try {
            ActiveServiceCardRequest request = new ActiveServiceCardRequest();
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            // With no address service, no location fields are set and the request is still sent.
            if (addressService != null) {
                // [latitude, longitude]
                double[] pos = addressService.getLatLng();
                // Coordinates are set only when exactly two values come back; otherwise they keep
                // their defaults while city and district are still set.
                if (pos != null && pos.length == 2) {
                    request.setLongitude(pos[1]);
                    request.setLatitude(pos[0]);
                }
                request.setCityId(addressService.getCityId());
                request.setDistrictId(addressService.getDistrictId());
            }
            // The cold-start flag is read and then cleared, so only the first activation after
            // MessageTracker.enabled is set to true reports cold start, and later calls send
            // false.
            request.setColdStart(MessageTracker.enabled);
            MessageTracker.enabled = false;
            MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
            business.registerListener(listener);
            business.startRequest(ActiveServiceCardResponse.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
