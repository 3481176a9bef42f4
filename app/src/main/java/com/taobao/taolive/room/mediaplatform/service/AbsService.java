/*
 * Base for live-room services, giving empty lifecycle hooks for subclasses to override and a
 * callback list that subclasses push string and power messages to through the two notify methods.
 * onDestroy clears the listeners, so a destroyed service notifies no one until callbacks are
 * registered again.
 */
package com.taobao.taolive.room.mediaplatform.service;

import com.taobao.taolive.room.mediaplatform.ILifeCycle;

import java.util.ArrayList;

public class AbsService implements ILifeCycle {
    // message消息通知接口
    public interface IMessageCallback {
        // string消息
        void onMessageReceived(String type, String data);

        // powerMessage消息
        void onPowerMessageReceived(String type, String data, int businessId);
    }

    // message消息通知接口list
    protected ArrayList<AbsService.IMessageCallback> mMessageCallbacks;

    // 注册消息回调
    public void registerMessageCallback(AbsService.IMessageCallback iMessageCallback) {
        // The list is created on the first registration, and until then both notify methods do
        // nothing.
        if (mMessageCallbacks == null) {
            mMessageCallbacks = new ArrayList<>();
        }
        // There is no duplicate check, so a callback registered twice is called twice for each
        // message.
        mMessageCallbacks.add(iMessageCallback);
    }

    // 解注册消息回调
    public void unRegisterMessageCallback(AbsService.IMessageCallback iMessageCallback) {
        if (mMessageCallbacks != null) {
            if (mMessageCallbacks.contains(iMessageCallback)) {
                // Removes only the first matching entry, so a callback added twice needs two
                // unregister calls.
                mMessageCallbacks.remove(iMessageCallback);
            }
        }
    }

    // 消息通知
    protected void notifyMessageCallback(String type, String data) {
        if (mMessageCallbacks != null) {
            // Callbacks run in registration order. Registering or unregistering from inside a
            // callback changes the list during iteration, and the ArrayList iterator rejects that
            // with ConcurrentModificationException.
            for (AbsService.IMessageCallback iMessageCallback : mMessageCallbacks) {
                iMessageCallback.onMessageReceived(type, data);
            }
        }
    }

    // powerMessage消息通知
    protected void notifyPowerMessageCallback(String messageType, String powerMessageType, int businessId) {
        if (mMessageCallbacks != null) {
            for (AbsService.IMessageCallback iMessageCallback : mMessageCallbacks) {
                iMessageCallback.onPowerMessageReceived(messageType, powerMessageType, businessId);
            }
        }
    }

    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (mMessageCallbacks != null) {
            mMessageCallbacks.clear();
        }
    }
}
