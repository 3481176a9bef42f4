package me.ele.jsbridge;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.ele.jsbridge.client.BridgeEventListener;
import me.ele.jsbridge.client.JsPromptChromeClient;
import me.ele.jsbridge.message.BridgeMessage;
import me.ele.jsbridge.message.CallNativeMethod;
import me.ele.jsbridge.message.JsHandlerMessage;
import me.ele.jsbridge.message.JsResponse;
import me.ele.jsbridge.message.MessageType2;

/**
 * 使用 WebViewBridge 来给 webview 注入对象以及方便的进行 Native 和 Js 的交互
 */
public class WebViewBridge {

    /**
     * Shared parser with MessageDeserializer registered for each type in TYPE_TOKENS, so those
     * list types skip Gson's normal reflection.
     */
    public static final Gson GSON;
    private static final String SCHEME_FILE = "file";
    /**
     * Message list types the bridge can receive. setupMessageTypes keys each one by its element
     * class's MessageType2 value.
     */
    private static final List<TypeToken> TYPE_TOKENS = new ArrayList<TypeToken>() {
        {
            add(new TypeToken<List<CallNativeMethod>>() {
            });
            add(new TypeToken<List<JsResponse>>() {
            });
        }
    };

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        MessageDeserializer deserializer = new MessageDeserializer();
        for (TypeToken typeToken : TYPE_TOKENS) {
            gsonBuilder.registerTypeAdapter(typeToken.getType(), deserializer);
        }
        GSON = gsonBuilder.create();
    }

    /**
     * Static, so setDebug switches logging for every bridge at once.
     */
    private static boolean debugEnabled = false;
    private final JsInjectMap store = new JsInjectMap(this);
    private final WebView webView;
    private final boolean injectOnPageFinish;
    /**
     * Callbacks waiting for a JS reply, keyed by the id sent with the call.
     */
    private Map<String, ResponseCallback> callbacks = new HashMap();
    /**
     * Non-null until the first page finish. While it is non-null, callJs queues here instead of
     * dispatching.
     */
    private List<BridgeMessage> pendingMessages = new ArrayList();
    private long callbackCounter;

    /**
     * Maps "_" plus a message type name to its list Type, for lookup in dispatchReturnData.
     */
    private Map<String, Type> messageTypes = null;

    private final List<Pattern> allowedHostPatterns = new ArrayList<>();
    private boolean fileUrlsAllowed = false;

    @SuppressLint("SetJavaScriptEnabled")
    private WebViewBridge(WebView webView, WebViewClient webviewClient, WebChromeClient chromeClient, boolean injectOnPageFinish) {
        this.webView = webView;
        this.injectOnPageFinish = injectOnPageFinish;
        setupMessageTypes();
        webView.getSettings().setJavaScriptEnabled(true);
        BridgeClient client = new BridgeClient();
        webView.setWebViewClient(BridgeEventListener.WebViewClientFactory.wrap(client, webviewClient));
        webView.setWebChromeClient(new JsPromptChromeClient(client, chromeClient));
    }

    /**
     * 给 webview 设置对应的 client，即可建立双向调用通道
     *
     * @param webView 需要注入的 webview
     * @param client client
     * @param chromeClient chromeClient
     */
    public static WebViewBridge create(WebView webView, WebViewClient client, WebChromeClient chromeClient, boolean injectOnPageFinish) {
        return new WebViewBridge(webView, client, chromeClient, injectOnPageFinish);
    }

    public static WebViewBridge create(WebView webView, WebViewClient client, WebChromeClient chromeClient) {
        return create(webView, client, chromeClient, false);
    }

    public static WebViewBridge create(WebView webView) {
        return create(webView, false);
    }

    public static WebViewBridge create(WebView webView, boolean injectOnPageFinish) {
        return create(webView, null, null, injectOnPageFinish);
    }

    /**
     * 设置是否为 Debug 模式
     */
    public static void setDebug(boolean flag) {
        debugEnabled = flag;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * Compiles the pattern case-insensitively and adds it. An invalid regex is logged, nothing is
     * added and false is returned.
     */
    public boolean addAllowedHost(String allowedHost) {
        synchronized (allowedHostPatterns) {
            try {
                Pattern pattern = Pattern.compile(allowedHost, Pattern.CASE_INSENSITIVE);
                allowedHostPatterns.add(pattern);
            }catch (PatternSyntaxException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void enableFileUrls() {
        fileUrlsAllowed = true;
    }

    /**
     * Refuses a destroyed WebView, an empty URL and about:blank. A file: URL is accepted only if
     * enableFileUrls was called, and the host patterns are not consulted for it.
     */
    public boolean isInjectable() {
        if (webView.isDestroied()) {
            return false;
        }
        String url = webView.getUrl();
        synchronized (allowedHostPatterns) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if ("about:blank".equalsIgnoreCase(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (SCHEME_FILE.equals(uri.getScheme())) {
                return fileUrlsAllowed;
            } else {
                String host = uri.getHost();
                if (host == null) {
                    return false;
                }
                // Each pattern must match the whole host. For example, a\.b accepts host A.B,
                // since case is ignored, but rejects x.a.b. With no patterns added, every non-file
                // page is refused.
                for (Pattern p : allowedHostPatterns) {
                    if (p.matcher(host).matches()) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    public void putData(String key, Object object) {
        store.put(key, object);
    }

    /**
     * 调用 Js 的方法，调用结果通过 {@link ResponseCallback} 回调
     *
     * @param functionName 需要调用的 js 方法名
     * @param data 数据
     * @param callback 结果回调
     */
    public void callJs(final String functionName, final Object data, final ResponseCallback callback) {
        JsLog.logDebug("callJsFunction functionName: " + functionName + " data: " + data);
        JsHandlerMessage jsMethod = new JsHandlerMessage();
        if (data != null) {
            jsMethod.setData(GSON.toJson(data));
        }
        // The id joins the counter and the thread's running time; the third call at 120 ms gives
        // JAVA_CB_3_120. The counter alone keeps ids distinct within this bridge.
        if (callback != null) {
            callbackCounter++;
            String id = String.format("JAVA_CB_%s", callbackCounter + "_" + SystemClock.currentThreadTimeMillis());
            callbacks.put(id, callback);
            JsLog.logDebug("callJsFunction callback id: " + id);
            jsMethod.setCallbackId(id);
        }
        if (!TextUtils.isEmpty(functionName)) {
            jsMethod.setHandlerName(functionName);
        }
        // Before the first page finish the message waits in pendingMessages; after it, the message
        // is dispatched at once.
        if (pendingMessages != null) {
            pendingMessages.add(jsMethod);
        } else {
            jsMethod.dispatch(this);
        }
    }

    /**
     * Does nothing once the WebView is destroyed, and the script's result is discarded.
     */
    public void evaluateJs(final String javaScript) {
        if (webView.isDestroied()) {
            return;
        }
        webView.evaluateJavascript(javaScript, null);
    }

    /**
     * Returns null when the class has no MessageType2 annotation or its value is empty, so
     * setupMessageTypes leaves that class out.
     */
    private String getMessageTypeName(Class<? extends BridgeMessage> clazz) {
        MessageType2 marker = clazz.getAnnotation(MessageType2.class);
        if (marker == null) {
            return null;
        }
        if (marker.value().isEmpty()) {
            return null;
        }
        return marker.value();
    }

    private void handleUrl(String url) {
        if (!isInjectable()) {
            return;
        }
        // The queue signal asks the page's bridge script to run _fetchQueue. A return/ URL carries
        // its payload after the prefix, which is handed to Dispatcher2.post for parsing. Any other
        // bridge-scheme URL is ignored.
        if (url.equalsIgnoreCase("elemejsbridge://__ELM_QUEUE_MESSAGE__")) {
            webView.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
        } else if (url.startsWith("elemejsbridge://return/")) {
            final String payload = url.substring("elemejsbridge://return/".length());
            Dispatcher2.post(new Runnable() {
                public void run() {
                    dispatchReturnData(payload); // 此处修改了 dispatch 的线程
                }
            });
        }
    }

    /**
     * The payload is name/data pairs separated by slashes, e.g. _a/X/_b/Y gives URL-decoded JSON X
     * parsed as the _a type and Y as the _b type. An odd part count drops the whole payload.
     * Unknown names and pairs that fail to decode or parse are skipped. The remaining messages are
     * dispatched together, in order, through Dispatcher2.mainHandler.
     */
    private void dispatchReturnData(String payload) {
        JsLog.logDebug("dispatchReturnData: " + payload);
        // String.split drops trailing empty parts, so a trailing slash does not change the count.
        String[] parts = payload.split("/");
        if (parts.length % 2 != 0) {
            return;
        }
        final List<BridgeMessage> messages = new ArrayList();
        for (int i = 0; i < parts.length; i += 2) {
            Type type = messageTypes.get(parts[i]);
            if (type != null) {
                try {
                    String data = URLDecoder.decode(parts[i + 1], "UTF-8");
                    List<BridgeMessage> msgs = GSON.fromJson(data, type);
                    if (msgs != null) {
                        messages.addAll(msgs);
                    }
                } catch (Exception e) {
                    // exception when parsing
                    continue;
                }
            }
        }
        JsLog.logDebug("dispatch msg: " + messages.size() + " msg: " + messages);
        Dispatcher2.mainHandler.post(new Runnable() {
            public void run() {
                for (BridgeMessage msg : messages) {
                    msg.dispatch(WebViewBridge.this);
                }
            }
        });

    }

    /**
     * Each token must be a parameterized type whose argument is a class, or the cast fails.
     */
    private void setupMessageTypes() {
        messageTypes = new HashMap();
        for (TypeToken token : TYPE_TOKENS) {
            Type actualType = ((ParameterizedType) token.getType()).getActualTypeArguments()[0];
            String typeName = getMessageTypeName((Class) actualType);
            if (typeName == null) {
                continue;
            }
            messageTypes.put("_" + typeName, token.getType());
        }
        JsLog.logDebug("setupMessageTypeMap messageTypeMap " + messageTypes);
    }

    /**
     * Removing the entry means each callback is returned at most once. An unknown or already-taken
     * id gives null.
     */
    public @Nullable ResponseCallback takeCallback(@Nullable String id) {
        JsLog.logDebug("getResult responseId: " + id);
        return callbacks.remove(id);
    }

    public @Nullable Object getData(@NonNull String key) {
        return store.get(key);
    }

    public boolean hasData(@NonNull String key) {
        return store.get(key) != null;
    }

    public @NonNull JsInjectMap getDataStore() {
        return store;
    }

    public class BridgeClient implements BridgeEventListener {
        private BridgeClient() {
        }

        /**
         * Bridge-scheme URLs go to handleUrl and are reported as handled by returning true; all
         * other URLs return false.
         */
        @Override
        public boolean handleUrlLoading(WebView webView, String url) {
            JsLog.logDebug("shouldOverrideUrlLoading len: "  + url.length() +  " url: " + url);
            if (url.startsWith("elemejsbridge://")) {
                handleUrl(url);
                return true;
            }
            return false;
        }

        /**
         * Injects the data store only when injectOnPageFinish is set, but always injects events.
         * It then dispatches queued callJs messages in their original order. Setting
         * pendingMessages to null makes this flush happen once per bridge, so later page loads
         * dispatch directly.
         */
        @Override
        public void handlePageFinished(WebView webView, String url) {
            JsLog.logDebug("onPageFinished :" + url);
            if (injectOnPageFinish) {
                store.inject();
            }
            store.injectEvent();
            if (pendingMessages != null) {
                Iterator iter = pendingMessages.iterator();
                while (iter.hasNext()) {
                    BridgeMessage msg = (BridgeMessage) iter.next();
                    msg.dispatch(WebViewBridge.this);
                }
                pendingMessages = null;
            }
        }

        /**
         * A prompt whose message uses the bridge scheme is handled like a loaded URL and
         * confirmed, so the page's prompt call completes. Any other prompt returns false.
         */
        @Override
        public boolean handlePrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            JsLog.logDebug("onJsPrompt url: " + url + " defaultValue: " + defaultValue + " message: " + message);
            if (!TextUtils.isEmpty(message) && message.startsWith("elemejsbridge://")) {
                handleUrl(message);
                result.confirm();
                return true;
            } else {
                return false;
            }
        }
    }
}
