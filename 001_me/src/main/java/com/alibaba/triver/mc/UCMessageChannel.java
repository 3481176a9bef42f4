/*
 * Connects a page's render WebView to a V8 worker through a WebMessage port pair. prepare creates
 * the pair once per WebView. It keeps one port in the WebView tag mc_port_id, with a callback that
 * forwards render messages to the worker on the worker's handler. It sends the other port into the
 * page as "__RENDER_WORKER_IPC_MP__", right away or once the worker is ready. When a render
 * message first arrives, the tag mc_msg_id is set. Only after that does getMessagePort hand the
 * stored port to tryPostMessage for worker-to-render messages. enableMessageChannel checks the app
 * id against a config whitelist.
 */
package com.alibaba.triver.mc;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.V8Worker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebMessage;
import com.uc.webview.export.WebMessagePort;
import com.uc.webview.export.WebView;

import me.ele.R;

public class UCMessageChannel {
    /**
     * The same constant is stored as a tag and compared by reference, so it has to be this exact
     * instance.
     */
    private static final String GOT_RENDER_MSG_KEY = "$$MC_GOT_MSG$$";
    private static final String TAG = "MessageChannel";
    private static transient IpChange $ipChange = null;

    public UCMessageChannel() {
    }

    private static String makeLogMsg(String str) {
        if (AndroidInstantRuntime.support($ipChange, "256482")) {
            return (String) $ipChange.ipc$dispatch("256482", new Object[]{str});
        }
        // Example: 3000 characters are returned as they are. A 5000-character message becomes its
        // first 1500 characters, " ... ", then its last 1500, with each part trimmed.
        int length = str.length();
        if (length <= 3000) {
            return str;
        }
        // keep only the head and tail of long messages
        String substring = str.substring(0, 1500);
        String substring2 = str.substring(length - 1500);
        return substring.trim() + " ... " + substring2.trim();
    }

    @SuppressLint({"NewApi"})
    public static WebMessagePort getMessagePort(V8Worker v8Worker, int i) {
        if (AndroidInstantRuntime.support($ipChange, "256474")) {
            return (WebMessagePort) $ipChange.ipc$dispatch("256474", new Object[]{v8Worker, Integer.valueOf(i)});
        }
        // The worker's int id is looked up as a render id in string form.
        Render targetRender = getTargetRender(v8Worker, i);
        if (targetRender == null) {
            return null;
        }
        if (!(targetRender instanceof IMCEnableRender)) {
            return null;
        }
        WebView mCWebView = ((IMCEnableRender) targetRender).getMCWebView();
        if (mCWebView == null || mCWebView.isDestroied()) {
            return null;
        }
        // Both tag checks read state that only prepare and its message callback write.
        Object tag = mCWebView.getTag(R.id.mc_port_id);
        if (tag == null || !(tag instanceof WebMessagePort)) {
            return null;
        }
        // the port is only usable once the render has sent a message through it
        if (GOT_RENDER_MSG_KEY != mCWebView.getTag(R.id.mc_msg_id)) {
            return null;
        }
        return (WebMessagePort) tag;
    }

    /**
     * Returns null if the app, its engine proxy or its router is missing; otherwise the router
     * decides the result.
     */
    private static Render getTargetRender(V8Worker v8Worker, int i) {
        if (AndroidInstantRuntime.support($ipChange, "256479")) {
            return (Render) $ipChange.ipc$dispatch("256479", new Object[]{v8Worker, Integer.valueOf(i)});
        } else if (v8Worker.getApp() == null || v8Worker.getApp().getEngineProxy() == null || v8Worker.getApp().getEngineProxy().getEngineRouter() == null) {
            return null;
        } else {
            return v8Worker.getApp().getEngineProxy().getEngineRouter().getRenderById(String.valueOf(i));
        }
    }

    @SuppressLint({"NewApi"})
    public static void prepare(final V8Worker v8Worker, Page page) {
        if (AndroidInstantRuntime.support($ipChange, "256484")) {
            $ipChange.ipc$dispatch("256484", new Object[]{v8Worker, page});
        } else if (page != null && v8Worker != null) {
            Render render = page.getRender();
            final WebView webview;
            if ((render instanceof IMCEnableRender) && (webview = ((IMCEnableRender) render).getMCWebView()) != null) {
                // Unlocked fast check; the same check repeats inside the lock, because two callers
                // can pass it at the same time.
                if (webview.getTag(R.id.mc_port_id) != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("message has created,webview, ");
                    sb.append(page.getPageId());
                    sb.append(", viewId: ");
                    sb.append(render.getRenderId());
                    RVLogger.d(TAG, sb.toString());
                } else {
                    // When the view core type is 2, the config switch "enableSystemWebMC" (default
                    // true) can turn the channel off for this WebView.
                    if (webview.getCurrentViewCoreType() == 2) {
                        RVConfigService service = RVProxy.get(RVConfigService.class);
                        if (service != null && !service.getConfigBoolean("enableSystemWebMC", true)) {
                            RVLogger.d(TAG, "close message channel on system webview");
                            return;
                        }
                    }
                    // Locking on the shared TAG string serialises every prepare call, so at most
                    // one port pair is created for each WebView.
                    synchronized (TAG) {
                        if (webview.getTag(R.id.mc_port_id) != null) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("message has created,webview, ");
                            sb2.append(page.getPageId());
                            sb2.append(", viewId: ");
                            sb2.append(render.getRenderId());
                            RVLogger.d(TAG, sb2.toString());
                        } else {
                            try {
                                // A null result logs the fallback warning below. No tag is set, so
                                // a later prepare call tries again.
                                WebMessagePort[] createWebMessageChannel = webview.createWebMessageChannel();
                                if (createWebMessageChannel != null) {
                                    // Index 0 goes into the page. Index 1 stays in native code and
                                    // receives the render's messages.
                                    final WebMessagePort webMessagePort = createWebMessageChannel[0];
                                    final WebMessagePort webMessagePort2 = createWebMessageChannel[1];
                                    final String valueOf = String.valueOf(page.getNodeId());
                                    final String valueOf2 = String.valueOf(render.getRenderId());
                                    final Handler workerHandler = v8Worker.getWorkerHandler();
                                    // The callback is bound to the worker's handler, so forwarding
                                    // to doSendMessageToWorker runs on the worker's thread.
                                    webMessagePort2.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {
                                        private static transient IpChange $ipChange;

                                        @Override // com.uc.webview.export.WebMessagePort.WebMessageCallback
                                        public void onMessage(WebMessagePort webMessagePort, WebMessage webMessage) {
                                            if (AndroidInstantRuntime.support($ipChange, "256503")) {
                                                $ipChange.ipc$dispatch("256503", new Object[]{this, webMessagePort, webMessage});
                                                return;
                                            }
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("MessageChannel onMessage from Render: ");
                                            sb.append(v8Worker.mFullLogMsg ? webMessage.getData() : UCMessageChannel.makeLogMsg(webMessage.getData()));
                                            RVLogger.d(UCMessageChannel.TAG, sb.toString());
                                            // Only non-empty messages for a live worker are
                                            // forwarded. The first such message sets mc_msg_id,
                                            // which turns on worker-to-render sending through
                                            // getMessagePort.
                                            if (!v8Worker.isReleased() && webMessage != null && !TextUtils.isEmpty(webMessage.getData())) {
                                                webview.setTag(R.id.mc_msg_id, UCMessageChannel.GOT_RENDER_MSG_KEY);
                                                v8Worker.markRenderPostMsg();
                                                v8Worker.doSendMessageToWorker(webMessage.getData(), valueOf, valueOf2, null);
                                            }
                                        }
                                    }, workerHandler);
                                    // The page gets its port only once the worker is ready.
                                    // Otherwise posting waits for the ready callback.
                                    if (v8Worker.isWorkerReady()) {
                                        webview.postWebMessage(new WebMessage("__RENDER_WORKER_IPC_MP__", new WebMessagePort[]{webMessagePort}), Uri.EMPTY);
                                        StringBuilder sb3 = new StringBuilder();
                                        sb3.append("Successfully created message ports, pageId: ");
                                        sb3.append(valueOf);
                                        sb3.append(", viewId: ");
                                        sb3.append(valueOf2);
                                        RVLogger.d(TAG, sb3.toString());
                                    } else {
                                        v8Worker.registerWorkerReadyListener(new Worker.WorkerReadyListener() {
                                            private static transient IpChange $ipChange;

                                            @Override // com.alibaba.ariver.engine.api.Worker.WorkerReadyListener
                                            public void onWorkerReady() {
                                                if (AndroidInstantRuntime.support($ipChange, "256509")) {
                                                    $ipChange.ipc$dispatch("256509", new Object[]{this});
                                                    return;
                                                }
                                                // The ready callback posts on the main thread and
                                                // skips the post if the WebView was destroyed in the
                                                // meantime.
                                                ExecutorUtils.runOnMain(new Runnable() {
                                                    private static transient IpChange $ipChange;

                                                    @Override
                                                    public void run() {
                                                        if (AndroidInstantRuntime.support($ipChange, "256433")) {
                                                            $ipChange.ipc$dispatch("256433", new Object[]{this});
                                                            return;
                                                        }
                                                        if (!webview.isDestroied()) {
                                                            webview.postWebMessage(new WebMessage("__RENDER_WORKER_IPC_MP__", new WebMessagePort[]{webMessagePort}), Uri.EMPTY);
                                                            StringBuilder sb = new StringBuilder();
                                                            sb.append("Successfully created message ports, pageId: ");
                                                            sb.append(valueOf);
                                                            sb.append(", viewId: ");
                                                            sb.append(valueOf2);
                                                            RVLogger.d(UCMessageChannel.TAG, sb.toString());
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    // Set inside the lock, after the port is posted or its post is
                                    // scheduled. Later prepare calls then see the channel as
                                    // created and stop.
                                    webview.setTag(R.id.mc_port_id, webMessagePort2);
                                    return;
                                }
                                RVLogger.w(TAG, "Failed to create message ports, fallback to console message...");
                            } catch (Exception e) {
                                RVLogger.w("UCMessageChannel", "Failed to create message ports", e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false without sending when there is no port. True means the message was handed to
     * the port.
     */
    public static boolean tryPostMessage(V8Worker v8Worker, String str, WebMessagePort webMessagePort) {
        if (AndroidInstantRuntime.support($ipChange, "256486")) {
            return ((Boolean) $ipChange.ipc$dispatch("256486", new Object[]{v8Worker, str, webMessagePort})).booleanValue();
        } else if (webMessagePort == null) {
            return false;
        } else {
            // The worker is marked as having posted before the message is sent.
            v8Worker.markWorkerPostMsg();
            StringBuilder sb = new StringBuilder();
            sb.append("MessageChannel postMessage to Render: ");
            sb.append(v8Worker.mFullLogMsg ? str : makeLogMsg(str));
            RVLogger.d(TAG, sb.toString());
            webMessagePort.postMessage(new WebMessage(str));
            return true;
        }
    }

    public static boolean enableMessageChannel(String str) {
        if (AndroidInstantRuntime.support($ipChange, "256469")) {
            return ((Boolean) $ipChange.ipc$dispatch("256469", new Object[]{str})).booleanValue();
        }
        // Off by default: true only when the app id is listed in "ta_v8WorkerMCWhiteList" or the
        // list is "*".
        return ConfigUtil.isAppIdInList("ta_v8WorkerMCWhiteList", str, false);
    }
}
