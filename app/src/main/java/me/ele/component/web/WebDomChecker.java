/*
 * Reads the DOM of a WebView by loading javascript: URLs that run document.querySelector and write
 * each result to the console, prefixed with a marker unique to the query. Results come back only
 * when the caller forwards the WebView's console messages to onConsoleMessage. That method passes
 * every message to the single current MessageListener. Each query method replaces that listener,
 * so results of an earlier query that arrive later are no longer reported. SingleQueryCallback
 * serves one query, and MultiQueryCollector gathers several before reporting them together.
 */
package me.ele.component.web;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebDomChecker {
    private WebView webView;
    private MessageListener messageListener;

    public WebDomChecker(WebView webView) {
        this.webView = webView;
    }


    /**
     * Reads the attribute as a JavaScript property of the element (tag.attr). If no element
     * matches, only the bare marker is logged, so the listener receives an empty string.
     */
    public synchronized void extractAttribute(String cssSelector, String attributeName, ExtractListener extractListener) {
        DomQuery domQuery = new DomQuery.DomQueryBuilder(cssSelector)
                .attribute(attributeName)
                .build();

        domQuery.setMarker(newExtractMarker(domQuery));
        domQuery.extractListener = extractListener;
        messageListener = new SingleQueryCallback(domQuery);
        // The result is reported back through a console message that starts with the query's marker.
        String tmpl = "javascript:var tag = document.querySelector(\"%s\");console.log(\"%s\" + (tag ? tag.%s:''));";
        String js = String.format(tmpl, domQuery.selector, domQuery.marker, domQuery.attribute);

        this.webView.loadUrl(js);
    }

    /**
     * Example: selector "#a", attribute "href" and time 1000 give "extract_#a_href_1000_". The
     * timestamp keeps markers from calls made in different milliseconds apart.
     */
    private String newExtractMarker(DomQuery domQuery) {
        return String.format("%s%s_%s_%s_", DomQuery.EXTRACT_PREFIX, domQuery.selector, domQuery.attribute, System.currentTimeMillis());
    }

    private String newCheckMarker(DomQuery domQuery) {
        return String.format("%s%s_%s_", DomQuery.CHECK_PREFIX, domQuery.selector, System.currentTimeMillis());
    }

    /**
     * Sends every query in a single script. Each marker is set before the collector is created,
     * because the collector matches incoming messages by marker. Results are reported under each
     * query's key.
     */
    public synchronized void extractAttributes(List<DomQuery> domQueries, ResultsCallback resultsCallback) {
        StringBuilder jsBuilder = new StringBuilder("javascript:var tag;");

        for (DomQuery query : domQueries) {
            query.setMarker(newExtractMarker(query));
            String sub = String.format("tag = document.querySelector(\"%s\");console.log(\"%s\" + (tag ? tag.%s:''));", query.selector, query.marker, query.attribute);
            jsBuilder.append(sub);
        }

        messageListener = new MultiQueryCollector(domQueries, resultsCallback);
        this.webView.loadUrl(jsBuilder.toString());
    }


    /**
     * JavaScript string concatenation turns a missing element into the text "null". A found
     * element turns into some other text.
     */
    public synchronized void checkPresence(String selector, QueryListener queryListener) {
        DomQuery domQuery = new DomQuery.DomQueryBuilder(selector)
                .build();
        domQuery.setMarker(newCheckMarker(domQuery));
        domQuery.checkListener = queryListener;
        messageListener = new SingleQueryCallback(domQuery);
        String js = String.format("javascript:var tag = document.querySelector(\"%s\");console.log(\"%s\"+tag);", domQuery.selector, domQuery.marker);
        this.webView.loadUrl(js);
    }


    /**
     * Always returns false, so the message is not marked as handled here. Empty messages are
     * dropped. Every other message reaches the current listener, which ignores any message that
     * does not start with its marker.
     */
    public synchronized boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage == null) return false;

        String msg = consoleMessage.message();

        if (TextUtils.isEmpty(msg)) return false;

        if (messageListener != null) {
            messageListener.onMessage(msg);
        }
        return false;
    }

    /**
     * Holds the selector, attribute and marker of one query, and acts as its own listener by
     * forwarding to whichever callback was set.
     */
    public static class DomQuery implements QueryListener, ExtractListener {

        public static final String EXTRACT_PREFIX = "extract_";
        public static final String CHECK_PREFIX = "check_";
        private String marker;
        private String selector;
        private String attribute;
        private QueryListener checkListener;
        private ExtractListener extractListener;

        /**
         * Name under which MultiQueryCollector reports this query's result. It is null unless the
         * builder's key() was called.
         */
        private String key;


        private DomQuery(DomQueryBuilder domQueryBuilder) {
            key = domQueryBuilder.key;
            this.selector = domQueryBuilder.selector;
            this.attribute = domQueryBuilder.attribute;
        }

        void setMarker(String marker) {
            this.marker = marker;
        }

        /**
         * Needs setMarker to have been called first.
         */
        public boolean matches(String msg) {
            if (TextUtils.isEmpty(msg)) return false;
            return msg.startsWith(this.marker);
        }

        /**
         * Example: with marker "check_#x_1000_", the message "check_#x_1000_null" yields "null"
         * and leads to onMissing. The prefix of the marker decides whether extract or check
         * callbacks run.
         */
        public String handleResult(String msg) {
            String result = null;

            if (!matches(msg)) {
                return null;
            }

            result = msg.substring(this.marker.length());

            if (this.marker.startsWith(EXTRACT_PREFIX)) {
                onExtract(result);
            } else if (this.marker.startsWith(CHECK_PREFIX)) {
                if (!"null".equals(result)) {
                    onFound();
                } else {
                    onMissing();
                }
            }

            return result;
        }

        @Override
        public void onFound() {
            if (checkListener != null) {
                checkListener.onFound();
            }
        }

        @Override
        public void onMissing() {
            if (checkListener != null) {
                checkListener.onMissing();
            }

        }

        @Override
        public void onExtract(String result) {
            if (extractListener != null) {
                extractListener.onExtract(result);
            }
        }

        public static final class DomQueryBuilder {
            private String key;
            private String selector;
            private String attribute;

            public DomQueryBuilder(String cssSelector) {
                selector = cssSelector;
            }

            public DomQueryBuilder key(String key) {
                this.key = key;
                return this;
            }

            public DomQueryBuilder attribute(String attributeName) {
                attribute = attributeName;
                return this;
            }

            public DomQuery build() {
                return new DomQuery(this);
            }
        }
    }

    public interface ExtractListener {
        void onExtract(String result);
    }

    public interface QueryListener {
        void onFound();

        void onMissing();
    }

    public interface ResultsCallback {
        public void onResults(Map<String, String> results);
    }

    public interface MessageListener {
        void onMessage(String msg);
    }

    /**
     * Stays installed after its result arrives, so a later message with the same marker would fire
     * the listener again.
     */
    public static class SingleQueryCallback implements MessageListener {
        private final DomQuery query;

        public SingleQueryCallback(DomQuery query) {
            this.query = query;
        }

        @Override
        public void onMessage(String msg) {
            query.handleResult(msg);
        }
    }

    /**
     * DomQuery does not override equals or hashCode, so results are keyed by instance. A repeated
     * message for the same query overwrites its entry instead of counting twice.
     */
    public static class MultiQueryCollector implements MessageListener {

        private final List<DomQuery> queries;
        private Map<DomQuery, String> results;
        private final ResultsCallback callback;

        public MultiQueryCollector(List<DomQuery> queries, ResultsCallback callback) {
            this.queries = queries;
            this.callback = callback;
            this.results = new HashMap();
        }

        @Override
        public void onMessage(String msg) {
            boolean dispatchComplete = false;

            for (DomQuery domQuery : queries) {
                if (domQuery.matches(msg)) {
                    String result = domQuery.handleResult(msg);

                    results.put(domQuery, result);
                    dispatchComplete = true;
                }
            }

            // Fires once every query has a result. Because the map stays full, any later matching
            // message fires the callback again.
            if (dispatchComplete && results.size() == queries.size()) {
                // Rekeys by each query's key. Queries that share a key, including null, collapse
                // into one entry.
                Map complementResult = new HashMap();

                for (Map.Entry<DomQuery, String> entry : results.entrySet()) {
                    DomQuery q = entry.getKey();
                    complementResult.put(q.key, entry.getValue());
                }

                if (callback != null) {
                    callback.onResults(complementResult);
                }
            }
        }
    }


}
