/*
 * Builds a CacheImpl from a Context in init and hands it out through getArtifact, so callers reach
 * the cache only through the ArtifactFetcher interface. Each method first checks the static
 * $ipChange hook. When AndroidInstantRuntime.support accepts the method's key, it returns the
 * hook's ipc$dispatch result instead of running its own body.
 */
package com.alibaba.doraemon.impl.cache;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CacheFetcher implements ArtifactFetcher {

    private static transient IpChange $ipChange;

    private CacheImpl mCache; // 缓存容器

    static {
        ReportUtil.addClassCallTime(1638313332);
        ReportUtil.addClassCallTime(-67575256);
    }

    /**
     * @see com.alibaba.doraemon.ArtifactFetcher#getArtifact()
     */
    @Override
    public Object getArtifact() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154643")) {
            return change.ipc$dispatch("154643", new Object[]{this});
        }
        // Null until init has run; after a later init this is the newer CacheImpl, not the one
        // handed out before.
        return mCache;
    }

    /**
     * @see com.alibaba.doraemon.ArtifactFetcher#init(android.content.Context)
     */
    @Override
    public void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154647")) {
            change.ipc$dispatch("154647", new Object[]{this, context});
            return;
        }
        // 创建容器
        mCache = new CacheImpl(context);
    }

}
