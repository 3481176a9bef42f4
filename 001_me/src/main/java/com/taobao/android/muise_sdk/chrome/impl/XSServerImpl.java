/*
 * Gives one plugin its XSServer view of the debug link. Each send is posted through
 * XSDebugImpl.runInBg and then passed to the shared XSConnectManager with this plugin's info, so
 * callers on any thread never touch the socket directly.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSServer;
import com.taobao.android.muise_sdk.util.RunnableEx;

public class XSServerImpl implements XSServer {

    private final XSDebugImpl mXsDebug;
    private final AbsXSPlugin mPlugin;
    private final int mCacheSize;
    private final XSConnectManager mConnectManager;

    public XSServerImpl(XSDebugImpl xsDebugImpl, AbsXSPlugin plugin, XSConnectManager connectManager) {
        mXsDebug = xsDebugImpl;
        mPlugin = plugin;
        mConnectManager = connectManager;
        // The sticky cache size is read once from the plugin when this object is constructed.
        mCacheSize = plugin.getStickyMsgCacheSize();
    }

    @Override
    public boolean isConnected() {
        // Reads the manager's volatile flag directly instead of going through the background
        // runner.
        return mConnectManager.isConnect();
    }

    @Override
    public void sendMsg(final String method, final JSONObject data) {
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                // getInfo is read when the background task runs, not when sendMsg is called.
                mConnectManager.sendMsg(mPlugin.getInfo(), method, data);
            }
        });
    }

    @Override
    public void sendMsgSticky(final String method, final JSONObject data) {
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.sendMsgSticky(mPlugin.getInfo(), method, data);
            }
        });
    }

    @Override
    public void sendMsgWithCallback(final String method, final JSONObject data, final XSMsgCallback callback) {
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.sendMsgWithCallback(mPlugin.getInfo(), method, data, callback);
            }
        });
    }

}
