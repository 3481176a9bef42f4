package com.taobao.opentracing.api.propagation;

import java.util.Iterator;
import java.util.Map;

/**
 * A carrier that a span context is read from, as text entries.
 */
public interface TextMapExtract extends Iterable<Map.Entry<String, String>> {
    @Override
    Iterator<Map.Entry<String, String>> iterator();
}
