/*
 * Reads DOM values from a WebView by loading javascript: URLs that write a tagged value to the
 * console, then matching console messages back to the pending request. Each query method builds
 * ProbeRequests, gives each a unique prefix, installs a collector as the single active listener,
 * and then loads the script. The host must pass console messages to handleConsoleMessage. The
 * collector strips the prefix and routes the rest to a value callback or an existence callback. A
 * new query replaces the listener, so only the latest query's messages are routed, and the
 * synchronized methods keep a listener swap and a dispatch from interleaving.
 */
package me.ele.component.web;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsTagProbe {
    /**
     * Collector for the most recent query. Each query method replaces it, and handleConsoleMessage
     * reads it.
     */
    private MessageListener listener;
    private WebView webView;

    public interface MessageListener {
        void onMessage(String message);
    }

    public JsTagProbe(WebView webView) {
        this.webView = webView;
    }

    public synchronized void queryAttribute(String selector, String attributeName, ValueCallback2 callback) {
        ProbeRequest request = new ProbeRequest.Builder(selector)
                .setAttribute(attributeName)
                .build();
        // The prefix must be set before any message is matched, because matches() passes it to
        // startsWith.
        request.setPrefix(buildExtractTag(request));
        request.valueCallback = callback;
        listener = new SingleResultCollector(request);

        // For selector "#a" and attribute "href", this logs the prefix followed by the element's
        // href. If no element matches, it logs the bare prefix, so resolve yields an empty value.
        String js = String.format("" +
                        "javascript:" +
                        "var tag = document.querySelector(\"%s\");" +
                        "console.log(\"%s\" + (tag ? tag.%s:''));",
                request.selector, request.prefix, request.attribute);
        webView.loadUrl(js);
    }

    /**
     * 查询元素 <attribute>
     */
    private String buildExtractTag(ProbeRequest request) {
        // The current millis makes repeated queries for the same selector and attribute produce
        // distinct prefixes, such as extract_#a_href_<millis>_.
        return String.format("extract_%s_%s_%s_", request.selector, request.attribute, System.currentTimeMillis());
    }

    /**
     * 查询元素是否存在
     */
    private String buildCheckTag(ProbeRequest request) {
        // The "check_" start is what makes resolve treat the message as an existence result
        // instead of a value.
        return String.format("check_%s_%s_", request.selector, System.currentTimeMillis());
    }

    public interface ProbeCallback {
        void onFound();

        void onNotFound();
    }

    public interface ValueCallback2 {
        void onValue(String value);
    }

    /**
     * The request forwards its own callback methods to whichever of valueCallback or checkCallback
     * was set; callbacks left null are skipped.
     */
    public static class ProbeRequest implements ProbeCallback, ValueCallback2 {
        private String name;
        private String selector;
        private String attribute;
        private String prefix;
        private ValueCallback2 valueCallback;
        private ProbeCallback checkCallback;

        private ProbeRequest(Builder builder) {
            this.name = builder.name;
            this.selector = builder.selector;
            this.attribute = builder.attribute;
        }

        void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void onFound() {
            if (checkCallback != null) {
                checkCallback.onFound();
            }
        }

        @Override
        public void onNotFound() {
            if (checkCallback != null) {
                checkCallback.onNotFound();
            }
        }

        @Override
        public void onValue(String value) {
            if (valueCallback != null) {
                valueCallback.onValue(value);
            }
        }

        public boolean matches(String message) {
            // Null and empty console messages never match, so they are ignored.
            if (TextUtils.isEmpty(message)) {
                return false;
            }
            return message.startsWith(prefix);
        }

        /**
         * Returns null for foreign messages. Otherwise it returns the text after the prefix and
         * dispatches on how the prefix starts.
         */
        public String resolve(String message) {
            if (!matches(message)) {
                return null;
            }
            String value = message.substring(prefix.length());
            if (prefix.startsWith("extract_")) {
                onValue(value);
            } else if (prefix.startsWith("check_")) {
                // JavaScript string concatenation turns a missing element into the text "null",
                // while an element becomes text such as "[object HTMLDivElement]". Only the exact
                // text "null" counts as not found.
                if (!"null".equals(value)) {
                    onFound();
                } else {
                    onNotFound();
                }
            }
            return value;
        }

        public static final class Builder {
            private String name;
            private String selector;
            private String attribute;

            public Builder(String selector) {
                this.selector = selector;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setAttribute(String attribute) {
                this.attribute = attribute;
                return this;
            }

            public ProbeRequest build() {
                return new ProbeRequest(this);
            }
        }
    }

    public static class SingleResultCollector implements MessageListener {
        private final ProbeRequest request;

        public SingleResultCollector(ProbeRequest request) {
            this.request = request;
        }

        @Override
        public void onMessage(String message) {
            request.resolve(message);
        }
    }

    /**
     * Waits for one result per request and then reports them together, keyed by request name.
     */
    public static class MultiResultCollector implements MessageListener {
        private final List<ProbeRequest> requests;
        private final BatchCallback callback;
        /**
         * Keys are the request objects themselves. A repeated message for the same request
         * overwrites its entry instead of adding another.
         */
        private Map<ProbeRequest, String> results;

        public MultiResultCollector(List<ProbeRequest> requests, BatchCallback callback) {
            this.requests = requests;
            this.callback = callback;
            this.results = new HashMap<>();
        }

        @Override
        public void onMessage(String message) {
            boolean matched = false;
            for (ProbeRequest request : requests) {
                if (request.matches(message)) {
                    String value = request.resolve(message);
                    results.put(request, value);
                    matched = true;
                }
            }
            // Unrelated page logs return here. Because the map holds at most one entry per
            // request, equal sizes mean every request has reported.
            if (!matched || results.size() != requests.size()) {
                return;
            }
            // all received

            Map<String, String> map = new HashMap<>();
            for (Map.Entry<ProbeRequest, String> entry : results.entrySet()) {
                // Requests that share a name, or that have no name, collapse into one key, and the
                // last one iterated wins.
                map.put(entry.getKey().name, entry.getValue());
            }

            if (callback != null) {
                callback.onResults(map);
            }
        }
    }

    public synchronized void queryAttributes(List<ProbeRequest> requests, BatchCallback callback) {
        StringBuilder sb = new StringBuilder();
        // One shared tag variable is reused by every statement, and each statement logs with its
        // own prefix.
        sb.append("javascript:var tag;");
        for (ProbeRequest request : requests) {
            String prefix = buildExtractTag(request);
            request.setPrefix(prefix);

            String js = String.format("" +
                            "tag = document.querySelector(\"%s\");" +
                            "console.log(\"%s\" + (tag ? tag.%s:''));",
                    request.selector, request.prefix, request.attribute);
            sb.append(js);
        }

        // Installing the collector before loading the script means it is already in place when the
        // logs come back.
        this.listener = new MultiResultCollector(requests, callback);

        String js = sb.toString();
        webView.loadUrl(js);
    }

    public synchronized void checkExists(String selector, ProbeCallback callback) {
        ProbeRequest request = new ProbeRequest.Builder(selector)
                .build();
        request.setPrefix(buildCheckTag(request));
        request.checkCallback = callback;
        this.listener = new SingleResultCollector(request);

        // Logs the prefix joined directly to the element, which the check branch of resolve
        // interprets.
        String js = String.format("javascript:" +
                "var tag = document.querySelector(\"%s\");" +
                "console.log(\"%s\"+tag" + ");", request.selector, request.prefix);
        webView.loadUrl(js);
    }

    /**
     * Passes each non-empty message to the current listener.
     */
    public synchronized boolean handleConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage == null) {
            return false;
        }

        String message = consoleMessage.message();
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        if (listener != null) {
            listener.onMessage(message);
        }

        // Returns false even after a message has been dispatched.
        return false;
    }

    public interface BatchCallback {
        void onResults(Map<String, String> values);
    }
}
