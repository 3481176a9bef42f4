// Stand-in for the tracing library's FalcoLoadActionSpan: the span of one user load action (tap to page shown).
package com.taobao.falco;

import com.taobao.analysis.v3.FalcoSpan;

/**
 * A span that covers one load action; callers only pass it along to the page that reports it.
 */
public interface FalcoLoadActionSpan extends FalcoSpan {
}
