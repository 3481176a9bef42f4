/*
 * Runs JavaScript in a WebView to read DOM elements and gets the answers back through console
 * messages. Each query gets a token built from its selector, attribute and the current time. The
 * script logs that token followed by the value. handleConsoleMessage must be fed the WebView's
 * console messages and passes their text to the single current handler. Starting any new query
 * replaces that handler, so an earlier query's listener stops receiving answers. QueryForwarder
 * serves one query, while ResultCollector reports a map only after every query in its list has
 * answered.
 */
package me.ele.component.web;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebScriptRunner {

    /**
     * The one receiver of console text, replaced by each call to extractAttribute, extractAll or
     * checkElement.
     */
    private MessageListener handler;
    private WebView webView;

    public WebScriptRunner(WebView webView) {
        this.webView = webView;
    }

    public synchronized void extractAttribute(String selector, String attr, TextListener listener) {
        ScriptQuery query = new ScriptQuery.QueryBuilder(selector)
            .withAttribute(attr)
            .build();
        // The token must be set before the script is formatted, because the script logs it as the
        // prefix that parseValue later strips.
        query.setToken(newExtractToken(query));
        query.textListener = listener;
        handler = new QueryForwarder(query);

        // For a selector of #title and an attribute of innerText, the page logs the token followed
        // by tag.innerText. If nothing matches, the page logs the token alone, which parses to an
        // empty value.
        String script = "javascript:var tag = document.querySelector(\"%s\");"
            + "console.log(\"%s\" + (tag ? tag.%s:''));";
        webView.loadUrl(String.format(script, query.selector, query.token, query.attribute));
    }

    private String newExtractToken(ScriptQuery query) {
        // Selector a, attribute href and time 1000 give extract_a_href_1000_. The extract_ prefix
        // routes the value to onText, and the timestamp keeps tokens distinct across calls.
        return String.format("extract_%s_%s_%s_", query.selector, query.attribute, System.currentTimeMillis());
    }

    private String newCheckToken(ScriptQuery query) {
        // The check_ prefix makes parseValue report found or missing instead of text.
        return String.format("check_%s_%s_", query.selector, System.currentTimeMillis());
    }

    public synchronized void extractAll(List<ScriptQuery> queryList, MapListener listener) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:var tag;");
        // All queries run in one script, and each logs its own token, so ResultCollector can tell
        // which console line answers which query.
        for (ScriptQuery query : queryList) {
            query.setToken(newExtractToken(query));
            builder.append(String.format("tag = document.querySelector(\"%s\");"
                + "console.log(\"%s\" + (tag ? tag.%s:''));", query.selector, query.token, query.attribute));
        }
        // The handler is installed after every token is assigned and before the script runs, so
        // the first logged line can already be matched.
        handler = new ResultCollector(queryList, listener);
        webView.loadUrl(builder.toString());
    }

    public synchronized void checkElement(String selector, ElementListener listener) {
        ScriptQuery query = new ScriptQuery.QueryBuilder(selector)
            .build();
        query.setToken(newCheckToken(query));
        query.elementListener = listener;
        handler = new QueryForwarder(query);

        String script = "javascript:var tag = document.querySelector(\"%s\");"
            + "console.log(\"%s\"+tag);";
        webView.loadUrl(String.format(script, query.selector, query.token));
    }

    /**
     * Returns false on every path. Null or empty messages are dropped before they reach the
     * handler.
     */
    public synchronized boolean handleConsoleMessage(ConsoleMessage message) {
        if (message == null) {
            return false;
        }
        String text = message.message();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        if (handler != null) {
            handler.onMessage(text);
        }
        return false;
    }

    public interface ElementListener {
        void onFound();

        void onMissing();
    }

    public interface TextListener {
        void onText(String text);
    }

    public interface MapListener {
        void onResults(Map<String, String> results);
    }

    public interface MessageListener {
        void onMessage(String text);
    }

    /**
     * Passes every message to one query, and the query ignores any text that does not start with
     * its token.
     */
    public static class QueryForwarder implements MessageListener {

        private final ScriptQuery query;

        public QueryForwarder(ScriptQuery query) {
            this.query = query;
        }

        @Override
        public void onMessage(String text) {
            query.parseValue(text);
        }
    }

    public static class ResultCollector implements MessageListener {

        private final List<ScriptQuery> queries;

        private final MapListener callback;

        /**
         * Keyed by the query objects themselves, since ScriptQuery does not override equals. The
         * size reaches queries.size() only once each query has answered at least once.
         */
        private Map<ScriptQuery, String> results;

        public ResultCollector(List<ScriptQuery> queries, MapListener callback) {
            this.queries = queries;
            this.callback = callback;
            this.results = new HashMap<>();
        }

        @Override
        public void onMessage(String text) {
            boolean found = false;
            for (ScriptQuery query : queries) {
                if (query.matches(text)) {
                    found = true;
                    String value = query.parseValue(text);
                    results.put(query, value);
                }
            }

            // The found check stops unrelated messages from reporting. For two queries, the first
            // answer fills one entry and reports nothing, and the second fills both and calls
            // onResults with two entries.
            if (found && results.size() == queries.size()) {
                Map<String, String> reportResults = new HashMap<>();
                for (Map.Entry<ScriptQuery, String> entry : results.entrySet()) {
                    // Report keys come from withKey. Queries built without a key all map to null
                    // and collapse into a single entry.
                    reportResults.put(entry.getKey().key, entry.getValue());
                }
                if (callback != null) {
                    callback.onResults(reportResults);
                }
            }
        }
    }

    public static class ScriptQuery implements ElementListener, TextListener {
        /**
         * A prefix that both identifies this query's console lines and decides, through extract_
         * or check_, which listener is told.
         */
        private String token;

        private String key;
        private String selector;
        private String attribute;

        private ElementListener elementListener;
        private TextListener textListener;

        private ScriptQuery(QueryBuilder builder) {
            key = builder.key;
            selector = builder.selector;
            attribute = builder.attribute;
        }

        void setToken(String token) {
            this.token = token;
        }

        /**
         * setToken must be called first, because with a null token startsWith throws
         * NullPointerException.
         */
        public boolean matches(String text) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            return text.startsWith(token);
        }

        public String parseValue(String text) {
            if (!matches(text)) {
                return null;
            }
            String value = text.substring(token.length());
            // The token's prefix chooses the listener type to notify, and the stripped value is
            // returned either way.
            if (token.startsWith("extract_")) {
                onText(value);
            } else if (token.startsWith("check_")) {
                // Only the exact text null, which comes from concatenating a missing element,
                // counts as missing. Any other text, even an empty one, counts as found.
                if (!"null".equals(value)) {
                    onFound();
                } else {
                    onMissing();
                }
            }
            return value;
        }

        @Override
        public void onFound() {
            if (elementListener != null) {
                elementListener.onFound();
            }
        }

        @Override
        public void onMissing() {
            if (elementListener != null) {
                elementListener.onMissing();
            }
        }

        @Override
        public void onText(String text) {
            if (textListener != null) {
                textListener.onText(text);
            }
        }

        /**
         * Only the selector is required. The key and attribute stay null unless they are set.
         */
        public static final class QueryBuilder {
            private String key;
            private String selector;
            private String attribute;

            public QueryBuilder(String selector) {
                this.selector = selector;
            }

            public QueryBuilder withKey(String key) {
                this.key = key;
                return this;
            }

            public QueryBuilder withAttribute(String attribute) {
                this.attribute = attribute;
                return this;
            }

            public ScriptQuery build() {
                return new ScriptQuery(this);
            }
        }
    }
}
