/*
 * Writes a span context into a string key-value carrier and rebuilds one from it, with optional
 * URL encoding. inject stores the trace and span ids under fixed keys and each baggage item under
 * a prefixed key. Only the baggage keys and values pass through encoding. extract walks every
 * carrier entry, decodes its key and value, and sorts them by key. The urlEncoding flag set at
 * construction drives both directions, so injecting and extracting sides must use the same
 * setting.
 */
package com.taobao.opentracing.impl.propagation;

import android.text.TextUtils;

import com.taobao.opentracing.api.propagation.TextMap;
import com.taobao.opentracing.impl.OTSpanContext;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Propagates the span context via TextMap or HttpHeaders format.
 */
public class TextMapCodec implements Codec<TextMap> {

    private final boolean      urlEncoding;

    private final String       KEY_TRACE_ID           = "span-context-trace-id";
    private final String       KEY_SPAN_ID            = "span-context-span-id";
    private final String       KEY_BAGGAGE_PREFIX     = "span-context-baggage-";

    public TextMapCodec(boolean urlEncoding) {
        this.urlEncoding = urlEncoding;
    }

    @Override
    public void inject(OTSpanContext spanContext, TextMap carrier) {
        carrier.put(KEY_TRACE_ID, spanContext.toTraceId());
        carrier.put(KEY_SPAN_ID, spanContext.toSpanId());
        for (Map.Entry<String, String> entry : spanContext.baggageItems()) {
            // The prefix is joined before encoding, so with urlEncoding a baggage key "a b" is
            // written as "span-context-baggage-a+b".
            carrier.put(encodedString(KEY_BAGGAGE_PREFIX + entry.getKey()), encodedString(entry.getValue()));
        }
    }

    @Override
    public OTSpanContext extract(TextMap carrier) {
        Iterator<Map.Entry<String, String>> it = carrier.iterator();
        String                              traceId     = null;
        String                              spanId      = null;
        Map<String, String>                 baggage = new HashMap<String, String>();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String                    key   = decodedString(entry.getKey());
            String                    value = decodedString(entry.getValue());
            if (key.equals(KEY_TRACE_ID)) {
                traceId = value;
            } else if (key.equals(KEY_SPAN_ID)) {
                spanId = value;
            } else if (key.startsWith(KEY_BAGGAGE_PREFIX)) {
                // The prefix is stripped after decoding, and a later entry with the same baggage
                // key overwrites an earlier one.
                baggage.put(key.substring(KEY_BAGGAGE_PREFIX.length()), value);
            }
        }

        // Both ids are required; if either is missing or empty, null is returned and any collected
        // baggage is dropped.
        if (TextUtils.isEmpty(spanId) || TextUtils.isEmpty(traceId)) {
            return null;
        }

        return new OTSpanContext(traceId, spanId, baggage);
    }

    private String encodedString(String input) {
        if (!urlEncoding) {
            return input;
        }

        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return input;
        }
    }

    private String decodedString(String input) {
        if (!urlEncoding) {
            return input;
        }

        try {
            return URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return input;
        }
    }

}
