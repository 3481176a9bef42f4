/*
 * Declares the message-center remote calls; each one starts a request and reports its outcome only
 * through the listener passed in. MCenterRemoteApiImpl registers itself as the implementation of
 * this interface.
 */
package me.ele.message.notify;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.m.module.RegistryMarker;

@RegistryMarker
public interface MCenterRemoteApi {

    void queryNotifyPageByAccountId(int entranceId, IRemoteBaseListener remoteBaseListener);
    void exposeCard(IRemoteBaseListener listener);

    void clearAll(IRemoteBaseListener remoteBaseListener);
    void clearMessages(int platformType, String id,  IRemoteBaseListener remoteBaseListener);

    /**
     * Two ways to delete a message account: by its code string or by its numeric id.
     */
    void deleteAccountByCode(String code, IRemoteBaseListener remoteBaseListener);
    void deleteAccount(int accountId, IRemoteBaseListener remoteBaseListener);
    void clearAccount(int accountId, IRemoteBaseListener remoteBaseListener);

    void queryNotifyByUser(IRemoteBaseListener remoteBaseListener);

    void activateServiceCard(IRemoteBaseListener listener);
    void closeServiceCard(IRemoteBaseListener listener);
}
