// Stand-in for the search frame's request-rewriting debug tool (com.taobao.android.searchbaseframe.chitu.ChituWebviewSetter), written from its callers.
package com.taobao.android.searchbaseframe.chitu;

/**
 * Set by the host to prepare the web view of the debug panel; the frame only keeps it.
 */
public interface ChituWebviewSetter {
}
