// Stand-in for the prefetch scheduler SDK's expression input (com.taobao.android.tschedule.parser.ExprParserParams).
package com.taobao.android.tschedule.parser;

import android.content.Intent;

import java.util.List;

/** The page an expression is resolved for: its URL, query keys that must not be read, and the opening intent. */
public class ExprParserParams {
    public final String targetUrl;
    public final List<String> queryBlackList;
    public final Intent intent;

    public ExprParserParams(String targetUrl, List<String> queryBlackList, Intent intent) {
        this.targetUrl = targetUrl;
        this.queryBlackList = queryBlackList;
        this.intent = intent;
    }
}
