// Stand-in for the search frame's request-rewriting debug tool (com.taobao.android.searchbaseframe.chitu.ChiTuRewriteUtils), written from its callers.
// The tool's debug panel, which holds the rewrite rules and reads the recorded requests, is not had
// here: requests go out as built and nothing is recorded.
package com.taobao.android.searchbaseframe.chitu;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

import java.util.Map;

/**
 * Rewrites request params with the rules of the debug panel and records requests for it.
 */
public class ChiTuRewriteUtils {
    /** Where the debug panel sends recorded requests; set by the host. */
    public String MTOP_RECORED_URL;

    public ChiTuRewriteUtils(SCore core) {
    }

    /** No panel, no rules: the params stay as they are. */
    public void rewriteParams(Map<String, String> params, @Nullable String alias) {
    }

    /** No panel to show them to: nothing is kept. */
    public void saveRequestInfo(Object request, Object data, @Nullable String alias) {
    }
}
