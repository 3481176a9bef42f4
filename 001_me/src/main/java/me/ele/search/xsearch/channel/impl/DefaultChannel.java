/*
 * Fallback channel that keeps every BaseChannel default unchanged; the factory uses it for types
 * up to 100.
 */
package me.ele.search.xsearch.channel.impl;

import android.content.Context;

/**
 * 基础默认兜底的专用频道
 */
public class DefaultChannel extends BaseChannel {
    public DefaultChannel(int type, Context context) {
        super(type, context);
    }
}
