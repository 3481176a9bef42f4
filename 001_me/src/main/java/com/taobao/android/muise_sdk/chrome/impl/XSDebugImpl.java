/*
 * Hosts the debugger's plugins. It keeps them by scope, by numeric id and by the server methods
 * they register, and runs each plugin's work on the main looper or on a private background
 * HandlerThread. connect turns a scanned URI into a WebSocket address, either directly or through
 * one or two HTTP lookups, and rawConnect runs XSConnectManager on its own thread. The manager
 * then drives onConnect, onDisconnect, onServerMessage and onReply, which fan events out to
 * plugins. Calls that register, unregister, reply or disconnect are posted through runInBg. init
 * must run first, because connecting and plugin creation both use the manager it creates.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.chrome.XSMessage;
import com.taobao.android.muise_sdk.chrome.XSMsgCallback;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class XSDebugImpl implements XSDebugger.XSDebuggerInterface {
    private static final String LOG_TAG = "XSDebugger";

    /**
     * Background looper named "xs-debug"; mBgHandler posts to it and mMainHandler posts to the
     * main looper.
     */
    private final HandlerThread mBgThread;
    private final Handler mBgHandler;
    private final Handler mMainHandler;
    private Application mContext;

    /**
     * Non-null while a connection thread is running and cleared by that thread when the connection
     * ends; connect and rawConnect use it to refuse a second connection.
     */
    private volatile Thread mWebSocketThread;

    private XSConnectManager mConnectManager;
    /**
     * Next id to hand out; makePlugin increments it after each successful create, and nothing here
     * resets it, so ids are not reused.
     */
    private int mPluginId = 0;

    /**
     * Set only by onConnect and onDisconnect; requirePlugin and releasePlugin read it to decide
     * whether to tell the server at once.
     */
    private volatile boolean mConnected = false;

    /**
     * Scope object to (plugin name to info/plugin pair), so one plugin name can exist once per
     * scope; lookups use the scope's equals and hashCode.
     */
    private Map<Object, Map<String, Pair<XSPluginInfo, AbsXSPlugin>>> mPluginMap = new HashMap<>();
    /**
     * Plugin id to plugin; onConnect, onDisconnect and onReply reach plugins through it.
     */
    private SparseArray<AbsXSPlugin> mIdPluginMap = new SparseArray<>();
    /**
     * Server method name to every plugin that registered it, in registration order; the key
     * "Muise.debug.*" collects all methods with that prefix.
     */
    private HashMap<String, List<AbsXSPlugin>> mMethodPluginMap = new HashMap<>();
    /**
     * Page name to template URL; any entry at all switches isDefTemplateDebug on.
     */
    private HashMap<String, String> mDxDefPageMap = new HashMap<>();

    public XSDebugImpl() {
        // The latch bounds the wait for the looper to one second; a timeout or interrupt makes
        // construction fail with IllegalStateException instead of blocking.
        final CountDownLatch latch = new CountDownLatch(1);
        mBgThread = new HandlerThread("xs-debug") {
            @Override
            public void onLooperPrepared() {
                latch.countDown();
            }
        };
        mBgThread.start();
        mMainHandler = new Handler(Looper.getMainLooper());

        try {
            if (!latch.await(1, TimeUnit.SECONDS))
                throw new IllegalStateException("XSDebugger Prepare thread err");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }

        mBgHandler = new Handler(mBgThread.getLooper());
    }


    /**
     * The tag is "pluginName:scopeInfo", so a plugin named "log" with scope info "A" gives
     * "log:A"; the thread is then chosen by the plugin's isMainThread flag.
     */
    public void runForPlugin(final AbsXSPlugin plugin, RunnableEx run) {
        run.setTag(plugin.getInfo().getPluginName() + ":" + plugin.getInfo().getScopeInfo());

        if (plugin.isMainThread()) {
            runInMain(run);
        } else {
            runInBg(run);
        }
    }

    /**
     * Already on the main looper means the task runs inline before returning; from any other
     * thread it is posted and runs later, in posting order.
     */
    public void runInMain(RunnableEx run) {
        if (Looper.myLooper() != Looper.getMainLooper())
            mMainHandler.post(run);
        else
            run.run();
    }

    /**
     * Same rule for the background looper, so work started on that thread runs synchronously and
     * keeps its order relative to the caller.
     */
    public void runInBg(RunnableEx run) {
        if (Looper.myLooper() != mBgThread.getLooper())
            mBgHandler.post(run);
        else
            run.run();
    }

    @Override
    public synchronized void init(Application context) {
        mContext = context;

        mConnectManager = new XSConnectManager(this, mContext);

    }

    @Override
    public synchronized void requirePlugin(String pluginName, Object scope, Map<String, Object> options) {
        if (XSDebugRegistry.getPluginClass(pluginName) == null) {
            Log.e(LOG_TAG, String.format("Plugin '%s' not registered", pluginName));
            return;
        }

        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> pluginMap = mPluginMap.get(scope);
        if (pluginMap == null) {
            pluginMap = new HashMap<>();
            mPluginMap.put(scope, pluginMap);
        }

        Pair<XSPluginInfo, AbsXSPlugin> created = pluginMap.get(pluginName);
        if (created != null) {
            Log.w(LOG_TAG, String.format("Plugin '%s' is already create under scope: %s", pluginName, scope));
            return;
        }

        created = makePlugin(pluginName, scope, options);

        if (created != null) {
            final Pair<XSPluginInfo, AbsXSPlugin> finalCreated = created;
            pluginMap.put(pluginName, created);
            mIdPluginMap.put(created.first.getId(), created.second);
            // Each method name returned here appends this plugin to that method's list, so two
            // plugins registering the same method both receive its messages.
            String[] methods = created.second.registerMethod();
            if (methods != null) {
                for (String method : methods) {
                    List<AbsXSPlugin> plugins = mMethodPluginMap.get(method);
                    if (plugins == null) {
                        plugins = new LinkedList<>();
                        mMethodPluginMap.put(method, plugins);
                    }

                    plugins.add(created.second);
                }
            }

            // While offline, registration is skipped here because onConnect registers every plugin
            // in mIdPluginMap once the connection comes up.
            if (mConnected) {
                runInBg(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        mConnectManager.registerPlugin(finalCreated.first);
                    }
                });
            }
        }
    }

    @Override
    public synchronized void releasePlugin(String pluginName, Object scope) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> pluginMap = mPluginMap.get(scope);
        if (pluginMap == null)
            return;

        Pair<XSPluginInfo, AbsXSPlugin> pair = pluginMap.remove(pluginName);
        if (pair == null)
            return;

        final AbsXSPlugin plugin = pair.second;
        mIdPluginMap.remove(pair.first.getId());
        for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
            List<AbsXSPlugin> plugins = entry.getValue();
            if (plugins == null)
                continue;
            plugins.remove(plugin);
        }

        // destroy runs on the plugin's own thread; for a background plugin it is queued ahead of
        // the unregister posted below.
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                plugin.destroy();
            }
        });

        if (mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.unregisterPlugin(plugin.getInfo().getId());
                }
            });
        }
    }

    @Override
    public synchronized void notifyPlugin(String pluginName, Object scope, final String type, final String msg, final Map<String, Object> options) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> pluginMap = mPluginMap.get(scope);
        if (pluginMap == null)
            return;

        Pair<XSPluginInfo, AbsXSPlugin> pair = pluginMap.get(pluginName);
        if (pair == null)
            return;

        final AbsXSPlugin plugin = pair.second;
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                plugin.notified(type, msg, options);
            }
        });
    }

    @Override
    public synchronized void releasePlugin(Object scope) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> pluginMap = mPluginMap.remove(scope);
        if (pluginMap == null)
            return;

        for (final Pair<XSPluginInfo, AbsXSPlugin> pair : pluginMap.values()) {
            for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
                List<AbsXSPlugin> plugins = entry.getValue();
                if (plugins == null)
                    continue;
                plugins.remove(pair.second);
            }

            runForPlugin(pair.second, new RunnableEx() {
                @Override
                public void safeRun() {
                    pair.second.destroy();
                }
            });
        }
    }

    @Override
    public synchronized boolean connect(String scanResult) {
        Uri uri;
        try {
            uri = Uri.parse(scanResult);
            if (MUSEnvironment.isDebuggable() && "ws".equals(uri.getScheme())) {
                rawConnect(scanResult);
                return true;
            }
            // An opaque URI has a null path, so this throws and lands in the catch, which returns
            // false.
            if (!(uri.getPath().startsWith("/xsdebugger_connect")
                    || uri.getPath().startsWith("/inspect_breakpt_connect") && uri.toString().contains("server_url")))
                return false;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Url err", e);
            return false;
        }

        String devUrl = uri.getQueryParameter("server_url");
        if (TextUtils.isEmpty(devUrl)) {
            MUSLog.makeToast("Debugger扫码 server_url为空");
        } else if (mWebSocketThread != null) {
            Log.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
        } else if (uri.getPath().startsWith("/xsdebugger_connect")) {
            // https 到 web_socket
            final MUSRequest musRequest = new MUSRequest();
            musRequest.url = devUrl;
            // First step of the two-step path: the response body is JSON whose "id" is the key for
            // requestConfigServer.
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(musRequest, new IMUSHttpAdapter.HttpRequestListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHeadersReceived(int i, Map<String, List<String>> map) {

                }

                @Override
                public void onHttpUploadProgress(int i) {

                }

                @Override
                public void onHttpResponseProgress(int i) {

                }

                @Override
                public void onHttpFinish(final MUSResponse musResponse) {
                    // The result is handled on the main looper; only the status string "200"
                    // counts as success, and JSON or key errors end in a toast.
                    runInMain(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            if ("200".equals(musResponse.statusCode)) {
                                try {
                                    JSONObject obj = JSON.parseObject(new String(musResponse.originalData));
                                    final String key = obj.getString("id");
                                    requestConfigServer(key);
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, "server数据错误", e);
                                    MUSLog.makeToast("请求Debug server数据错误");
                                }
                            } else {
                                MUSLog.makeToast("请求Debug server错误: " + musResponse.statusCode);
                            }
                        }
                    });
                }
            });
        } else {
            // The breakpoint path takes server_url directly as the WebSocket address, with no HTTP
            // lookup.
            rawConnect(Uri.parse(scanResult).getQueryParameter("server_url"));
        }
        return true;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    /**
     * An empty key stops here with a toast. Otherwise the key is added as an encoded "key" query
     * parameter to the fixed config endpoint.
     */
    private void requestConfigServer(String key) {
        if (TextUtils.isEmpty(key)) {
            MUSLog.makeToast("请求Debug server id为空");
            return;
        }

        String url = Uri.parse("https://debug-config.example/open/api/get").buildUpon().appendQueryParameter("key", key).build().toString();
        final MUSRequest request = new MUSRequest();
        request.url = url;
        MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHeadersReceived(int i, Map<String, List<String>> map) {

            }

            @Override
            public void onHttpUploadProgress(int i) {

            }

            @Override
            public void onHttpResponseProgress(int i) {

            }

            @Override
            public void onHttpFinish(final MUSResponse musResponse) {
                runInMain(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        if ("200".equals(musResponse.statusCode)) {
                            try {
                                JSONObject obj = JSON.parseObject(new String(musResponse.originalData));
                                // The "data" field holds the WebSocket address; a missing or empty
                                // value shows a toast and no connection is attempted.
                                String url = obj.getString("data");
                                if (TextUtils.isEmpty(url)) {
                                    MUSLog.makeToast("请求Debug config server没有websocket地址, 请重试");
                                } else {
                                    Uri.parse(url);
                                    rawConnect(url);
                                }
                            } catch (Exception e) {
                                Log.e(LOG_TAG, "config server数据错误", e);
                                MUSLog.makeToast("请求Debug config server数据错误");
                            }
                        } else {
                            MUSLog.makeToast("请求Debug config server错误: " + musResponse.statusCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Also called from a main-thread HTTP callback outside the lock, so the null check on the
     * volatile thread field is the only guard against a second connection.
     */
    private void rawConnect(final String url) {
        if (mWebSocketThread != null) {
            Log.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
            return;
        }

        mWebSocketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // run blocks this thread for the life of the connection; clearing the field
                // afterwards lets a later connect start a new one.
                mConnectManager.run(url);
                Log.e(LOG_TAG, "WebSocket conn closed");
                mWebSocketThread = null;
            }
        }, "xs-debug-ws");
        mWebSocketThread.start();
    }

    @Override
    public synchronized void disconnect() {
        runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.disconnectAll();
            }
        });
    }

    @Override
    public HashMap<String, String> getDefTemplateMap(){
        return mDxDefPageMap;
    }

    @Override
    public void setDefTemplateMap(String pagename, String tempUrl){
         mDxDefPageMap.put(pagename, tempUrl);
    }

    @Override
    public boolean isDefTemplateDebug() {
        if(mDxDefPageMap.size() <= 0){
            return false;
        }
        return true;
    }

    /**
     * Instantiates the registered class reflectively, which needs an accessible no-argument
     * constructor, then lets the plugin build its own info from scope and options. It then
     * attaches a server bound to this object and the current manager.
     */
    private Pair<XSPluginInfo, AbsXSPlugin> makePlugin(String pluginName, Object scope, Map<String, Object> options) {
        Class<?> cls = XSDebugRegistry.getPluginClass(pluginName);
        if (cls == null) {
            Log.w(LOG_TAG, String.format("Plugin '%s' is not registered", pluginName));
            return null;
        }

        try {
            AbsXSPlugin plugin = (AbsXSPlugin) cls.newInstance();
            XSPluginInfo pluginInfo = plugin.create(scope, options);
            plugin.setServer(new XSServerImpl(this, plugin, mConnectManager));
            // The id and type name are set after create, so create cannot see them; if create
            // throws, no id is used up, so three successful plugins get ids 0, 1 and 2.
            pluginInfo.setId(mPluginId++);
            pluginInfo.setTypeName(pluginName);
            return Pair.create(pluginInfo, plugin);
        } catch (Throwable e) {
            Log.e(LOG_TAG, String.format("Plugin '%s' construct exception", pluginName), e);
            return null;
        }
    }

    /**
     * Two passes: all registrations are posted to the background thread first, then
     * dispatchConnect goes to each plugin's thread. For background plugins this order guarantees
     * the server knows the plugin before the plugin learns it is connected.
     */
    public synchronized void onConnect() {
        mConnected = true;
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.registerPlugin(plugin.getInfo());
                }
            });
        }
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchConnect();
                }
            });
        }
    }

    /**
     * Only flips the flag and notifies plugins on their own threads; nothing is unregistered, so
     * registrations are made again on the next onConnect.
     */
    public synchronized void onDisconnect() {
        mConnected = false;
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchDisconnect();
                }
            });
        }
    }

    /**
     * Any method starting with "Muise.debug." is sent to the plugins registered under
     * "Muise.debug.*". For example, "Muise.debug.reload" reaches that list rather than an
     * exact-name entry; other methods need an exact match.
     */
    public synchronized void onServerMessage(final int msgId, final String method, final JSONObject params) {
        List<AbsXSPlugin> plugins = null;
        if (method.startsWith("Muise.debug.")) {
            plugins = mMethodPluginMap.get("Muise.debug.*");
        } else {
            plugins = mMethodPluginMap.get(method);
        }
        if (plugins == null) {
            Log.w(LOG_TAG, "Server message too late, invalid plugin: method: " + method + ", params: " + params);
            return;
        }

        // Every plugin in the list gets its own message object on its own thread, and each reply
        // call posts a replyMsg tagged with the server's original msgId.
        for (final AbsXSPlugin plugin : plugins) {
            if (plugin == null) {
                Log.w(LOG_TAG, "Server message too late, invalid plugin: method: " + method + ", params: " + params);
                continue;
            }

            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchMessage(new XSMessage() {
                        @Override
                        public String getMethod() {
                            return method;
                        }

                        @Override
                        public JSONObject getParams() {
                            return params;
                        }

                        @Override
                        public void reply(final JSONObject result) {
                            runInBg(new RunnableEx() {
                                @Override
                                public void safeRun() {
                                    mConnectManager.replyMsg(msgId, result);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * The callback runs on the plugin's thread only while the plugin id is still in mIdPluginMap;
     * replies for a released plugin are logged and dropped.
     */
    public synchronized void onReply(int pluginId, XSMsgCallback callback, final JSONObject result) {
        final AbsXSPlugin plugin = mIdPluginMap.get(pluginId);
        if (plugin == null) {
            Log.w(LOG_TAG, "Server reply too late, plugin destroyed: " + pluginId + " -> " + result);
            return;
        }

        final XSMsgCallback finalCallback = callback;
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                finalCallback.onResult(result);
            }
        });
    }
}
