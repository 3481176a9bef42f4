/*
 * Manages debugger plugins and their link to a remote debugging server over a websocket. Plugins
 * are created per scope from a registry, indexed by scope and name, by numeric id and by the
 * server methods they handle, and every plugin callback is run either on the main looper or on one
 * background handler, chosen per plugin. A URL, usually from a scan, starts the connection,
 * sometimes after one or two HTTP lookups that yield the websocket address, and the connection
 * runs on its own thread. The connection manager then calls back onConnect, onDisconnect,
 * onServerMessage and onReply, which fan the events out to the matching plugins.
 */
package com.taobao.android.weex_framework.chrome.impl;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.chrome.XSMessage;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.chrome.XSPluginInfo;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.pool.thread.AsyncHandler;
import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class XSDebugImpl implements XSDebugger.XSDebuggerInterface {

    /**
     * Tags the task with "pluginName:scopeInfo" so it can be identified, then sends it to the main
     * or background thread according to the plugin's own isMainThread choice.
     */
    public void runForPlugin(AbsXSPlugin plugin, RunnableEx task) {
        task.setTag(plugin.getInfo().getPluginName() + ":" + plugin.getInfo().getScopeInfo());
        if (plugin.isMainThread()) {
            runInMain(task);
        } else {
            runInBg(task);
        }
    }

    public void runInMain(RunnableEx task) {
        // Runs inline when already on the main looper, so the task completes before this returns
        // and may run while the caller still holds this object's lock; from any other thread it is
        // only queued.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(task);
        } else {
            task.run();
        }
    }

    public void runInBg(RunnableEx task) {
        // Same inline-or-post rule as runInMain, but against the background handler's looper, so
        // every background task for this class runs on that one looper.
        if (Looper.myLooper() != mBgHandler.getLooper()) {
            mBgHandler.post(task);
        } else {
            task.run();
        }
    }

    private static final String LOG_TAG = "XSDebugger";

    /**
     * Next id handed to a new plugin; ids start at 0 and only grow, so a released plugin's id is
     * not reused while this object lives.
     */
    private int mPluginId = 0;

    private XSConnectManager mConnectManager;

    /**
     * Set while a websocket thread exists and cleared by that thread once the connection manager's
     * run returns; connect uses it to refuse a second link.
     */
    private volatile Thread mWebSocketThread;

    /**
     * Written only inside synchronized onConnect and onDisconnect, and volatile so isConnected can
     * read it without the lock.
     */
    private volatile boolean mConnected = false;

    /**
     * Scope object to plugin name to its info and instance; scope keys are matched by the scope's
     * equals and hashCode, and a name can appear once per scope.
     */
    private Map<Object, Map<String, Pair<XSPluginInfo, AbsXSPlugin>>> mPluginMap = new HashMap<>();

    /**
     * Plugin id to instance, used to route replies and to walk every live plugin on connect or
     * disconnect.
     */
    private SparseArray<AbsXSPlugin> mIdPluginMap = new SparseArray<>();

    /**
     * Server method name to every plugin that registered it, in registration order; a method can
     * map to several plugins and each one gets the message.
     */
    private HashMap<String, List<AbsXSPlugin>> mMethodPluginMap = new HashMap<>();

    private HashMap<String, String> mDxDefPageMap = new HashMap<>();

    private HashMap<String, byte[]> mDxOriginalMap = new HashMap<>();

    private Application mContext;


    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final IMUSHandler mBgHandler = new AsyncHandler(true);

    /**
     * Must run before any plugin is created or any connection is made, because makePlugin and the
     * connect path use the connection manager built here.
     */
    @Override
    public synchronized void init(Application context) {
        this.mContext = context;
        mConnectManager = new XSConnectManager(this, mContext);
    }

    @Override
    public synchronized void requirePlugin(final String name, Object scope, Map<String, Object> options) {
        // Checked up front so an unknown name fails before an empty scope map gets created for it.
        if (XSDebugRegistry.getPluginClass(name) == null) {
            MUSLog.e(LOG_TAG, String.format("Plugin '%s' not registered", name));
            return;
        }

        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopedPlugins = mPluginMap.get(scope);
        if (scopedPlugins == null) {
            scopedPlugins = new HashMap<>();
            mPluginMap.put(scope, scopedPlugins);
        }

        Pair<XSPluginInfo, AbsXSPlugin> existed = scopedPlugins.get(name);
        // A second request for the same name in the same scope is ignored, keeping the first
        // instance and its options.
        if (existed != null) {
            MUSLog.i(LOG_TAG, String.format("Plugin '%s' is already create under scope: %s", name, scope));
            return;
        }

        final Pair<XSPluginInfo, AbsXSPlugin> finalPair = makePlugin(name, scope, options);
        if (finalPair == null) {
            return;
        }

        // The plugin is indexed only after makePlugin succeeds; a failed construction leaves no
        // entries apart from a possibly empty scope map.
        scopedPlugins.put(name, finalPair);
        mIdPluginMap.put(finalPair.first.getId(), finalPair.second);

        String[] methods = finalPair.second.registerMethod();
        if (methods != null) {
            for (String m : methods) {
                List<AbsXSPlugin> plugins = mMethodPluginMap.get(m);
                if (plugins == null) {
                    plugins = new LinkedList<>();
                    mMethodPluginMap.put(m, plugins);
                }

                plugins.add(finalPair.second);
            }
        }

        // When not yet connected, registration with the server is left to onConnect, which
        // registers every plugin in the id map.
        if (mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.registerPlugin(finalPair.first);
                }
            });
        }
    }

    @Override
    public synchronized void releasePlugin(String name, Object scope) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopedPlugins = mPluginMap.get(scope);
        if (scopedPlugins == null) {
            return;
        }

        final Pair<XSPluginInfo, AbsXSPlugin> plugin = scopedPlugins.remove(name);
        if (plugin == null) {
            return;
        }

        final AbsXSPlugin oldPlugin = plugin.second;
        // Removing the plugin from the id map and from every method list before destroy is
        // scheduled means replies and server messages arriving afterwards no longer reach it; a
        // method key whose list becomes empty stays in the map.
        mIdPluginMap.remove(plugin.first.getId());
        for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
            List<AbsXSPlugin> plugins = entry.getValue();
            if (plugins != null) {
                plugins.remove(oldPlugin);
            }
        }
        // Destroy runs on the plugin's own thread, so it is queued behind any earlier task for
        // that plugin on the same looper.
        runForPlugin(plugin.second, new RunnableEx() {
            @Override
            public void safeRun() {
                oldPlugin.destroy();
            }
        });

        if (mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.unregisterPlugin(oldPlugin.getInfo().getId());
                }
            });
        }
    }

    /**
     * Delivers a local notification to one named plugin in a scope; unknown scopes or names are
     * dropped silently.
     */
    @Override
    public synchronized void notifyPlugin(String name, Object scope, final String subject, final String message, final Map<String, Object> options) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopedPlugins = mPluginMap.get(scope);
        if (scopedPlugins == null) {
            return;
        }

        Pair<XSPluginInfo, AbsXSPlugin> plugin = scopedPlugins.get(name);
        if (plugin == null) {
            return;
        }
        final AbsXSPlugin finalPlugin = plugin.second;
        runForPlugin(plugin.second, new RunnableEx() {
            @Override
            public void safeRun() {
                finalPlugin.notified(subject, message, options);
            }
        });
    }

    /**
     * Drops the whole scope at once and tears down each of its plugins the same way as the
     * single-plugin release, except that no unregister message is sent to the server here.
     */
    @Override
    public synchronized void releasePlugin(Object scope) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopedPlugins = mPluginMap.remove(scope);
        if (scopedPlugins == null) {
            return;
        }

        for (final Pair<XSPluginInfo, AbsXSPlugin> plugin : scopedPlugins.values()) {
            mIdPluginMap.remove(plugin.first.getId());
            for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
                List<AbsXSPlugin> plugins = entry.getValue();
                if (plugins != null) {
                    plugins.remove(plugin.second);
                }
            }
            runForPlugin(plugin.second, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.second.destroy();
                }
            });
        }
    }

    @Override
    public synchronized boolean connect(String urlStr) {
        // magic scan, http or ws
        final Uri url;
        try {
            url = Uri.parse(urlStr);
            if (MUSEnvironment.isDebuggable() && "ws".equals(url.getScheme())) {
                rawConnect(urlStr);
                return true;
            }

            // Accepted forms: a path starting with "/xsdebugger_connect", or a path starting with
            // "/inspect_breakpt_connect" whose full URL also contains "server_url"; for example
            // "/inspect_breakpt_connect?x=1" without server_url returns false. Any exception here,
            // such as from a missing path, also yields false.
            if (!url.getPath().startsWith("/xsdebugger_connect")
                    && (!url.getPath().startsWith("/inspect_breakpt_connect") || !url.toString().contains("server_url"))
                    ) {
                return false;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Url err", e);
            return false;
        }

        String configServer = url.getQueryParameter("server_url");

        if (TextUtils.isEmpty(configServer)) {
            MUSLog.makeToast("Debugger扫码 server_url为空");
            return true;
        }

        // A live websocket thread blocks a new connection; the method still reports the URL as
        // handled.
        if (mWebSocketThread != null) {
            MUSLog.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
            return true;
        }

        // For xsdebugger_connect, server_url names a config server that returns JSON with an "id";
        // that id is then exchanged for the websocket address in requestConfigServer, so the
        // connect happens later, asynchronously.
        if (url.getPath().startsWith("/xsdebugger_connect")) {
            // request config server
            MUSRequest request = new MUSRequest();
            request.url = configServer;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
                @Override
                public void onHttpResponseProgress(int loadedLength) {

                }

                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {

                }

                @Override
                public void onHttpFinish(final MUSResponse response) {
                    // The response is handled on the main looper because it may show toasts and
                    // chains into the next request.
                    runInMain(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            if ("200".equals(response.statusCode)) {
                                try {
                                    JSONObject data = JSON.parseObject(new String(response.originalData));
                                    String id = data.getString("id");
                                    requestConfigServer(id);
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, "server数据错误", e);
                                    MUSLog.makeToast("请求Debug server数据错误");
                                }
                            } else {
                                MUSLog.makeToast("请求Debug server错误: " + response.statusCode);
                            }

                        }
                    });
                }
            });

        } else {
            // For inspect_breakpt_connect the server_url value is itself the websocket address and
            // is connected without any HTTP lookup.
            final String httpServer = url.getQueryParameter("server_url");
            rawConnect(httpServer);
        }

        return true;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Second lookup step: sends the id as the "key" query parameter to a fixed endpoint and
     * expects JSON whose "data" field holds the websocket address.
     */
    private void requestConfigServer(String id) {
        // validate
        if (TextUtils.isEmpty(id)) {
            MUSLog.makeToast("请求Debug server id为空");
            return;
        }

        // assemble
        String uri = "https://debug-config.example/open/api/get";
        String query = Uri.parse(uri)
                .buildUpon()
                .appendQueryParameter("key", id)
                .build()
                .toString();

        MUSRequest request = new MUSRequest();
        request.url = query;
        MUSDKManager.getInstance().getHttpAdapter().sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {

            @Override
            public void onHttpResponseProgress(int loadedLength) {

            }

            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {

            }

            @Override
            public void onHttpFinish(final MUSResponse response) {
                runInMain(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        if ("200".equals(response.statusCode)) {
                            try {
                                // A non-JSON body or a missing "data" field ends here with a toast
                                // and no connection attempt.
                                final JSONObject data = JSON.parseObject(new String(response.originalData));
                                String httpServer = data.getString("data");
                                if (TextUtils.isEmpty(httpServer)) {
                                    MUSLog.makeToast("请求Debug config server没有websocket地址, 请重试");
                                    return;
                                }
                                Uri.parse(httpServer);
                                rawConnect(httpServer);
                            } catch (Exception e) {
                                Log.e(LOG_TAG, "config server数据错误", e);
                                MUSLog.makeToast("请求Debug config server数据错误");
                            }
                        } else {
                            MUSLog.makeToast("请求Debug config server错误: " + response.statusCode);
                        }

                    }
                });
            }
        });
    }


    /**
     * Starts a thread named "xs-debug-ws" that hands the address to the connection manager; the
     * field is reset after run returns so a later connect can start a fresh thread.
     */
    private void rawConnect(final String wsUrl) {
        if (mWebSocketThread != null) {
            MUSLog.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
        }

        mWebSocketThread = new Thread(new Runnable() {

            @Override
            public void run() {
                mConnectManager.run(wsUrl);
                MUSLog.e(LOG_TAG, "WebSocket conn closed");
                mWebSocketThread = null;
            }

        }, "xs-debug-ws");

        mWebSocketThread.start();
    }

    /**
     * Queued to the background thread so it is ordered after any pending register, unregister or
     * reply tasks already posted there.
     */
    @Override
    public synchronized void disconnect() {
        runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.disconnectAll();
            }
        });
    }

    /**
     * Returns the map object itself, so callers read and change the same entries this class holds.
     */
    @Override
    public HashMap<String, String> getDefTemplateMap() {
        return mDxDefPageMap;
    }
    @Override
    public void setDefTemplateMap(String templateName, String scope) {
        mDxDefPageMap.put(templateName, scope);
    }

    @Override
    public boolean isDefTemplateDebug() {
        // True as soon as at least one template name has been recorded.
        return mDxDefPageMap.size() > 0;
    }

    @Override
    public HashMap<String, byte[]> getDxOriginalMap() {
        // Returns the map object itself; entries are keyed by template URL and keep the byte array
        // passed in.
        return mDxOriginalMap;
    }

    @Override
    public void setDxOriginalMap(String templateUrl, byte[] originalSource) {
        mDxOriginalMap.put(templateUrl, originalSource);
    }

    /**
     * Instantiates the registered class through its no-argument constructor, lets the plugin build
     * its own info from scope and options, gives it a server bound to this debugger, then stamps
     * the id and registry name on the info.
     */
    private Pair<XSPluginInfo, AbsXSPlugin> makePlugin(String name, Object scope, Map<String, Object> options) {
        Class cls = XSDebugRegistry.getPluginClass(name);
        if (cls == null) {
            MUSLog.i(LOG_TAG, String.format("Plugin '%s' is not registered", name));
            return null;
        }

        try {
            AbsXSPlugin plugin = (AbsXSPlugin) cls.newInstance();
            XSPluginInfo info = plugin.create(scope, options);
            plugin.setServer(new XSServerImpl(this, plugin, mConnectManager));
            // Called only from synchronized requirePlugin, so the post-increment hands out
            // distinct ids; the first plugin gets 0, the next 1.
            info.setId(mPluginId++);
            info.setTypeName(name);
            return Pair.create(info, plugin);

        } catch (Throwable e) {
            Log.e(LOG_TAG, String.format("Plugin '%s' construct exception", name), e);
        }

        return null;
    }

    /**
     * Called by the connection manager once the socket is up.
     */
    public synchronized void onConnect() {
        mConnected = true;

        // The first loop queues registration of every live plugin's info with the server; only
        // then does the second loop let each plugin react on its own thread.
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
     * Marks the link down and lets each plugin react on its own thread; plugins stay indexed so a
     * later onConnect registers them again.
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

    public synchronized void onServerMessage(final int msgId, final String method, final JSONObject params) {
        List<AbsXSPlugin> methodPlugins;
        // Any method with the "Muise.debug." prefix goes to the plugins registered under the
        // wildcard key "Muise.debug.*"; for example "Muise.debug.pause" looks up that wildcard
        // list, while other methods need an exact match.
        if (method.startsWith("Muise.debug.")) {
            methodPlugins = mMethodPluginMap.get("Muise.debug.*");
        } else {
            methodPlugins = mMethodPluginMap.get(method);
        }
        // A method no plugin registered is logged and dropped; a method whose plugins were all
        // released has an empty list, so the loop below simply does nothing.
        if (methodPlugins == null) {
            MUSLog.i(LOG_TAG, "Server message too late, invalid plugin: method: "
                    + method
                    + ", params: "
                    + params);
            return;
        }
        for (final AbsXSPlugin plugin : methodPlugins) {
            if (plugin == null) {
                MUSLog.i(LOG_TAG, "Server message too late, invalid plugin: method: "
                        + method
                        + ", params: "
                        + params);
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

                        // The reply carries the server's original message id and is sent from the
                        // background thread, whatever thread the plugin replies from.
                        @Override
                        public void reply(final JSONObject message) {
                            runInBg(new RunnableEx() {
                                @Override
                                public void safeRun() {
                                    mConnectManager.replyMsg(msgId, message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Routes a server reply to the callback of the plugin that sent the request, found by its id;
     * if that plugin was released meanwhile the reply is logged and dropped.
     */
    public synchronized void onReply(int pluginId, final XSMsgCallback callback, final JSONObject reply) {
        final AbsXSPlugin plugin = mIdPluginMap.get(pluginId);
        if (plugin == null) {
            MUSLog.i(LOG_TAG, "Server reply too late, plugin destroyed: " + pluginId + " -> " + reply);
            return;
        }
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                callback.onResult(reply);
            }
        });
    }

}
