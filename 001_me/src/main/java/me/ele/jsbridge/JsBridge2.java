package me.ele.jsbridge;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import me.ele.jsbridge.message.BridgeMessage;
import me.ele.jsbridge.message.CallNativeMethod;
import me.ele.jsbridge.message.JsResponse;
import me.ele.jsbridge.message.MessageType2;
import me.ele.jsbridge.message.NativeRequest;
import me.ele.jsbridge.client.JsBridgeChromeClient;
import me.ele.jsbridge.client.JsBridgeListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class JsBridge2 {

    /**
     * Patch hook checked at the top of each method: when AndroidInstantRuntime.support reports a
     * replacement for that method's id string, the call goes to ipc$dispatch and the method's own
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Shared parser; for the message list types registered below it builds BridgeMessage objects
     * through JsMessageDeserializer, and JsObjectMap also uses it to decode call arguments.
     */
    public static final Gson GSON;
    private static final String FILE_SCHEME = "file";

    static {
        ReportUtil.addClassCallTime(-510923481);
    }

    /**
     * The message list types the bridge can receive; both the GSON adapter registration and the
     * incoming key map in setupMessageTypeMap are built from this list, so a new message type is
     * added here and needs a non-empty MessageType2 value to get a key.
     */
    private static final List<TypeToken> messageTypeTokens = new ArrayList<TypeToken>() {
        static {
            ReportUtil.addClassCallTime(-1371192332);
        }

        {
            add(new TypeToken<List<CallNativeMethod>>() {
                static {
                    ReportUtil.addClassCallTime(839129985);
                }
            });
            add(new TypeToken<List<JsResponse>>() {
                static {
                    ReportUtil.addClassCallTime(839129986);
                }
            });
        }
    };
    private static boolean debug;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        JsMessageDeserializer jsMessageDeserializer = new JsMessageDeserializer();
        // Each list type gets the same deserializer instance, so GSON.fromJson with one of these
        // types bypasses Gson's default reflection.
        for (TypeToken typeToken : messageTypeTokens) {
            gsonBuilder.registerTypeAdapter(typeToken.getType(), jsMessageDeserializer);
        }
        GSON = gsonBuilder.create();
        debug = false;
    }

    private final JsObjectMap jsObjects = new JsObjectMap(this);
    private final WebView webView;
    private final boolean injectObjects;
    private final List<Pattern> urlPatterns = new ArrayList<Pattern>();
    /**
     * Incremented before each id is built, so the first callback id uses 1.
     */
    private long callbackCounter;
    /**
     * Non-null until the first onPageFinished; while non-null, callJs queues requests here instead
     * of sending them, and afterwards they are sent at once.
     */
    private List<BridgeMessage> pendingMessages;
    /**
     * Callbacks waiting for a page response, keyed by generated id; an entry leaves only when
     * getResult removes it.
     */
    private Map<String, ResultCallback> callbacks;
    /**
     * Maps an incoming key, "_" plus a MessageType2 value, to the List type GSON parses its
     * payload into.
     */
    private Map<String, Type> messageTypes;
    private boolean localFilesAllowed;

    @SuppressLint("SetJavaScriptEnabled")
    private JsBridge2(WebView webView, WebViewClient webViewClient,
                      WebChromeClient webChromeClient, boolean injectObjects) {
        callbacks = new HashMap<String, ResultCallback>();
        pendingMessages = new ArrayList<BridgeMessage>();
        messageTypes = null;
        localFilesAllowed = false;

        this.webView = webView;
        this.injectObjects = injectObjects;

        // Filled before the clients are installed so the map exists before any bridge URL can
        // reach dispatchReturnData, which reads it without a null check.
        setupMessageTypeMap();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        WebViewHandler webViewHandler = new WebViewHandler();
        // The handler is passed together with the caller's clients, which are null when the caller
        // has none, so URL loads, page finish and prompts reach WebViewHandler.
        webView.setWebViewClient(JsBridgeListener.BridgeClientFactory.wrap(webViewHandler, webViewClient));
        webView.setWebChromeClient(new JsBridgeChromeClient(webViewHandler, webChromeClient));
    }

    /**
     * When injectObjects is true, the names and annotated methods of every registered object are
     * pushed to the page after each page finish.
     */
    public static JsBridge2 create(WebView webView, WebViewClient webViewClient,
                                   WebChromeClient webChromeClient, boolean injectObjects) {
        if (AndroidInstantRuntime.support($ipChange, "129041")) {
            return (JsBridge2) $ipChange.ipc$dispatch("129041", new Object[]{webView, webViewClient,
                    webChromeClient, injectObjects});
        }
        return new JsBridge2(webView, webViewClient, webChromeClient, injectObjects);
    }

    /**
     * Same as create with object injection turned off.
     */
    public static JsBridge2 createWithClients(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        if (AndroidInstantRuntime.support($ipChange, "129049")) {
            return (JsBridge2) $ipChange.ipc$dispatch("129049", new Object[]{webView, webViewClient,
                    webChromeClient});
        }
        return JsBridge2.create(webView, webViewClient, webChromeClient, false);
    }

    /**
     * No custom clients and no object injection.
     */
    public static JsBridge2 createDefault(WebView webView) {
        if (AndroidInstantRuntime.support($ipChange, "129059")) {
            return (JsBridge2) $ipChange.ipc$dispatch("129059", new Object[]{webView});
        }
        return JsBridge2.createForView(webView, false);
    }

    public static JsBridge2 createForView(WebView webView, boolean injectObjects) {
        if (AndroidInstantRuntime.support($ipChange, "129064")) {
            return (JsBridge2) $ipChange.ipc$dispatch("129064", new Object[]{webView, injectObjects});
        }
        return JsBridge2.create(webView, null, null, injectObjects);
    }

    public static void setDebug(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "129125")) {
            $ipChange.ipc$dispatch("129125", new Object[]{enable});
            return;
        }
        debug = enable;
    }

    public static boolean isDebug() {
        if (AndroidInstantRuntime.support($ipChange, "129099")) {
            return ((Boolean) $ipChange.ipc$dispatch("129099", new Object[0])).booleanValue();
        }
        return debug;
    }

    /**
     * Returns false and adds nothing when the regex does not compile.
     */
    public boolean addUrlPattern(String urlPattern) {
        if (AndroidInstantRuntime.support($ipChange, "129116")) {
            return ((Boolean) $ipChange.ipc$dispatch("129116", new Object[]{this, urlPattern}))
                    .booleanValue();
        }
        synchronized (urlPatterns) {
            boolean result;
            try {
                // Case-insensitive, and isUrlAllowed requires it to match the whole host, not a
                // part of it.
                Pattern pattern = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);
                this.urlPatterns.add(pattern);
                result = true;
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }
    }

    public void allowLocalFiles() {
        if (AndroidInstantRuntime.support($ipChange, "129112")) {
            $ipChange.ipc$dispatch("129112", new Object[]{this});
            return;
        }
        localFilesAllowed = true;
    }

    /**
     * Checks the page currently loaded in the WebView, not a URL passed in, so every bridge
     * message is judged by the host of the page showing it.
     */
    public boolean isUrlAllowed() {
        if (AndroidInstantRuntime.support($ipChange, "129122")) {
            return ((Boolean) $ipChange.ipc$dispatch("129122", new Object[]{this}))
                    .booleanValue();
        }
        if (webView.isDestroied()) return false;
        String url = webView.getUrl();
        synchronized (urlPatterns) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Blank or about:blank pages never pass, whatever patterns exist.
            if ("about:blank".equalsIgnoreCase(url)) {
                return false;
            }
            Uri parsedUri = Uri.parse(url);
            String scheme = parsedUri.getScheme();
            // file URLs have no host to match, so they depend only on allowLocalFiles having been
            // called.
            if (FILE_SCHEME.equals(scheme)) {
                return localFilesAllowed;
            }
            String host = parsedUri.getHost();
            if (host == null) {
                return false;
            }
            // A pattern "(.*\\.)?foo\\.test" allows host "a.foo.test" and "foo.test" but not
            // "foo.test.other", because matches() needs the whole host to match; with no patterns
            // added, only file URLs can pass.
            for (Pattern p : urlPatterns) {
                if (p.matcher(host).matches()) {
                    return true;
                }
            }
            return false;
        }
    }

    public void putObject(String name, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "129033")) {
            $ipChange.ipc$dispatch("129033", new Object[]{this, name, object});
            return;
        }
        this.jsObjects.put(name, object);
    }

    /**
     * Builds a NativeRequest for a page-side handler; data is sent as GSON JSON text, and the
     * callback, if any, is kept until the page answers with the returned id.
     */
    public void callJs(String functionName, Object data, ResultCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "129072")) {
            $ipChange.ipc$dispatch("129072", new Object[]{this, functionName, data, callback});
            return;
        }
        JsLog.logDebug("callJsFunction functionName: " + functionName + " data: " + data);
        NativeRequest nativeRequest = new NativeRequest();
        if (data != null) {
            nativeRequest.setData(GSON.toJson(data));
        }
        if (callback != null) {
            ++callbackCounter;
            long uniqueCounter = callbackCounter;
            long currentTime = SystemClock.currentThreadTimeMillis();
            // With counter 3 and thread time 120 the id is "JAVA_CB_3_120"; the counter keeps ids
            // distinct within this bridge.
            String callBackId = String.format("JAVA_CB_%s", uniqueCounter + "_" + currentTime);
            callbacks.put(callBackId, callback);

            JsLog.logDebug("callJsFunction callback id: " + callBackId);
            nativeRequest.setCallbackId(callBackId);
        }
        if (!TextUtils.isEmpty(functionName)) {
            nativeRequest.setHandlerName(functionName);
        }
        // Before the first page finish the request is queued and replayed by onPageFinished, so a
        // request is never sent before the page has loaded once.
        if (pendingMessages != null) {
            pendingMessages.add(nativeRequest);
        } else {
            nativeRequest.handle(this);
        }
    }

    /**
     * Does nothing once the view is destroyed; the script result is discarded.
     */
    public void evaluateJs(String js) {
        if (AndroidInstantRuntime.support($ipChange, "129091")) {
            $ipChange.ipc$dispatch("129091", new Object[]{this, js});
            return;
        }

        if (webView.isDestroied()) return;
        webView.evaluateJavascript(js, null);
    }

    /**
     * Returns null when the class has no MessageType2 annotation or its value is empty, and
     * setupMessageTypeMap then skips that class.
     */
    private String getMessageType(Class<? extends BridgeMessage> messageClass) {
        if (AndroidInstantRuntime.support($ipChange, "129096")) {
            return (String) $ipChange.ipc$dispatch("129096", new Object[]{this, messageClass});
        }
        MessageType2 jsMessageType = messageClass.getAnnotation(MessageType2.class);
        if (jsMessageType == null) return null;
        if (jsMessageType.value().isEmpty()) return null;
        return jsMessageType.value();
    }

    private void handleUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "129080")) {
            $ipChange.ipc$dispatch("129080", new Object[]{this, url});
            return;
        }
        if (!isUrlAllowed()) return;
        // This URL carries no data; it makes the page run WebViewJavascriptBridge._fetchQueue().
        if (url.equalsIgnoreCase("elemejsbridge://__ELM_QUEUE_MESSAGE__")) {
            this.webView.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
            return;
        }
        // Any other bridge URL that is not a return URL is dropped.
        if (!url.startsWith("elemejsbridge://return/")) {
            return;
        }
        // strip the "elemejsbridge://return/" prefix
        final String returnData = url.substring(23);
        // Parsing is posted to JsDispatcher instead of being done inside the WebView callback;
        // handling later moves to the main handler.
        JsDispatcher.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1371192331);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "129361")) {
                    $ipChange.ipc$dispatch("129361", new Object[]{this});
                    return;
                }
                JsBridge2.this.dispatchReturnData(returnData);
            }
        });
    }

    /**
     * The payload is key/value pairs separated by "/": "_x/%5B%7B%7D%5D" splits into key "_x" and
     * the URL-encoded JSON "[{}]", which is parsed into the List type mapped to "_x".
     */
    private void dispatchReturnData(String returnData) {
        if (AndroidInstantRuntime.support($ipChange, "129085")) {
            $ipChange.ipc$dispatch("129085", new Object[]{this, returnData});
            return;
        }
        JsLog.logDebug("dispatchReturnData: " + returnData);
        String[] data = returnData.split("/");
        // An odd number of segments drops the whole payload, since the pairs can no longer be
        // matched up.
        if (data.length % 2 != 0) return;
        final List<BridgeMessage> messages = new ArrayList<BridgeMessage>();
        for (int i = 0; i < data.length; i += 2) {
            Type rawType = messageTypes.get(data[i]);
            // Keys not in messageTypes are skipped, and parsing goes on with the next pair.
            if (rawType == null) continue;
            try {
                // A decoding or parsing failure loses only this pair; the exception is swallowed.
                String json = URLDecoder.decode(data[i + 1], "UTF-8");
                List<BridgeMessage> msg = GSON.fromJson(json, rawType);
                if (msg != null) messages.addAll(msg);
            } catch (Exception ignored) {
            }
        }

        JsLog.logDebug("dispatch msg: " + messages.size() + " msg: " + messages);
        // All messages from one payload are handled in their payload order, on the main handler.
        JsDispatcher.MAIN_HANDLER.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1371192330);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "129380")) {
                    $ipChange.ipc$dispatch("129380", new Object[]{this});
                    return;
                }
                for (BridgeMessage message : messages) {
                    message.handle(JsBridge2.this);
                }
            }
        });

    }

    /**
     * Makes the keys that dispatchReturnData uses to look up each payload's List type.
     */
    private void setupMessageTypeMap() {
        if (AndroidInstantRuntime.support($ipChange, "129127")) {
            $ipChange.ipc$dispatch("129127", new Object[]{this});
            return;
        }
        messageTypes = new HashMap<String, Type>();
        for (TypeToken tt : messageTypeTokens) {
            ParameterizedType type = (ParameterizedType) tt.getType();
            Type generic = type.getActualTypeArguments()[0];
            // Holds because every token in messageTypeTokens is a List of a plain message class.
            Class clazz = (Class) generic;
            String messageType = getMessageType(clazz);
            if (messageType == null) continue;
            // The "_" prefix must match the keys the page puts in return URLs; a class with
            // MessageType2 value "call" is found under "_call".
            messageTypes.put("_" + messageType, tt.getType());
        }
        JsLog.logDebug("setupMessageTypeMap messageTypeMap " + messageTypes);
    }

    @Nullable
    public ResultCallback getResult(@Nullable String responseId) {
        if (AndroidInstantRuntime.support($ipChange, "129110")) {
            return (ResultCallback) $ipChange.ipc$dispatch("129110", new Object[]{this, responseId});
        }
        JsLog.logDebug("getResult responseId: " + responseId);
        return callbacks.remove(responseId);
    }

    @Nullable
    public Object getObject(@NonNull String key) {
        if (AndroidInstantRuntime.support($ipChange, "129103")) {
            return $ipChange.ipc$dispatch("129103", new Object[]{this, key});
        }
        return jsObjects.get(key);
    }

    public boolean hasObject(@NonNull String key) {
        if (AndroidInstantRuntime.support($ipChange, "129119")) {
            return ((Boolean) $ipChange.ipc$dispatch("129119", new Object[]{this, key}))
                    .booleanValue();
        }
        // True only when the name maps to a non-null object.
        return jsObjects.get(key) == null ? false : true;
    }

    /**
     * Returns the live map, so changes to it affect what later injections and native calls see.
     */
    @NonNull
    public JsObjectMap getJsObjects() {
        if (AndroidInstantRuntime.support($ipChange, "129107")) {
            return (JsObjectMap) $ipChange.ipc$dispatch("129107", new Object[]{this});
        }
        return jsObjects;
    }

    /**
     * Receives the WebView events forwarded by the wrapped clients and routes bridge traffic into
     * the enclosing bridge.
     */
    public class WebViewHandler implements JsBridgeListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(889289813);
            ReportUtil.addClassCallTime(-2095405482);
        }

        private WebViewHandler() {
            // No-op
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AndroidInstantRuntime.support($ipChange, "129144")) {
                return ((Boolean) $ipChange.ipc$dispatch("129144", new Object[]{this, view, url}))
                        .booleanValue();
            }
            // webView load url
            JsLog.logDebug("shouldOverrideUrlLoading len: " + url.length() + " url: " + url);
            // Every bridge URL is consumed, whether or not handleUrl acts on it, so the WebView
            // never tries to open the custom scheme.
            if (url.startsWith("elemejsbridge://")) {
                JsBridge2.this.handleUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (AndroidInstantRuntime.support($ipChange, "129140")) {
                $ipChange.ipc$dispatch("129140", new Object[]{this, view, url});
                return;
            }
            JsLog.logDebug("onPageFinished :" + url);
            // Objects are pushed to the page only when requested at creation, but the event hook
            // script runs after every page finish.
            if (injectObjects) {
                jsObjects.inject();
            }
            jsObjects.injectEvent();
            // Queued calls are replayed once, after the first page finish, and the null value then
            // sends later callJs calls at once.
            if (pendingMessages != null) {
                for (BridgeMessage closure : pendingMessages) {
                    closure.handle(JsBridge2.this);
                }
                pendingMessages = null;
            }
        }

        @Override
        public boolean handleJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
            if (AndroidInstantRuntime.support($ipChange, "129135")) {
                return ((Boolean) $ipChange.ipc$dispatch("129135", new Object[]{this, view, url,
                        message, defaultValue, result})).booleanValue();
            }
            // webView js prompt
            JsLog.logDebug("onJsPrompt url: " + url + " defaultValue: " + defaultValue + " message: " + message);
            // Prompts that do not carry a bridge URL are left for the default prompt handling.
            if (TextUtils.isEmpty(message) || !message.startsWith("elemejsbridge://")) {
                return false;
            }
            handleUrl(message);
            // Confirming closes the prompt on the page side; returning true marks it as handled
            // here.
            result.confirm();
            return true;
        }
    }
}
