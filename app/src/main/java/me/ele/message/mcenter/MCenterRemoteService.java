/*
 * Declares the message-center server operations. Each takes an IRemoteBaseListener that receives
 * the outcome, and none returns a value.
 */
package me.ele.message.mcenter;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.o.registry.TypeMarker;

@TypeMarker
public interface MCenterRemoteService {

    /**
     * 通过AccountId分页查询通知信息
     */
    void queryPageByAccountId(int accountId, IRemoteBaseListener listener);

    void clearMessage(int platformType, String id, IRemoteBaseListener listener);

    void refreshCards(IRemoteBaseListener listener);

    /**
     * Takes a string account code, whereas deleteAccountById takes the numeric id.
     */
    void deleteAccount(String msgAccountCode, IRemoteBaseListener listener);

    void clearAccount(int accountId, IRemoteBaseListener listener);

    void clearAll(IRemoteBaseListener listener);

    void deleteAccountById(int accountId, IRemoteBaseListener listener);

    void queryNotifyMessages(IRemoteBaseListener listener);

    void activateServiceCard(IRemoteBaseListener listener);

    void closeServiceCard(IRemoteBaseListener listener);
}
