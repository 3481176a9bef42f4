/*
 * Declares a named bridge operation that runs against a page context with params and extra data,
 * returning a result.
 */
package me.ele.android.lmagex.action.transformer;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;

public interface BridgeMethod<T> {

  String getName();

  T execute(PageContext2 pageContext, Object params, Map<String, Object> extra);

}
