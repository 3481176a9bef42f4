/*
 * Contract for message-center remote operations. Every method returns nothing and reports its
 * outcome only through the IRemoteBaseListener it is given.
 */
package me.ele.message.mcenter;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
public interface MessageRemoteApi {
   void deleteAccount(int accountId, IRemoteBaseListener listener);

   void queryNotices(IRemoteBaseListener listener);

   void clearAccountNotices(int accountId, IRemoteBaseListener listener);

   /**
    * msgType and itemId together identify the one notice to clear.
    */
   void clearNotice(int msgType, String itemId, IRemoteBaseListener listener);

   void clearAllNotices(IRemoteBaseListener listener);

   void queryNotifyPage(int accountId, IRemoteBaseListener listener);
}
